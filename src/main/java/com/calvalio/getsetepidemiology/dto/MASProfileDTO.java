/*
 * Adds to OrganizationDTO the profile's display type, website, address parts, flags, picture id,
 * completion and coordinates. Only getters are declared, so each field keeps its Java default
 * (null, false, 0 or 0.0) unless something fills it reflectively.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Organisation profile of rest/org/info with the settings-screen fields.
 */
public class MASProfileDTO extends OrganizationDTO {

    private String displayOrgType;
    private String website;
    private String houseNo;
    private String landMark;
    /**
     * Both flags are primitives, so a profile that never sets them reads as false, never as
     * unknown.
     */
    private boolean verified;
    private boolean inactive;
    private int profileFileId;
    private int profileCompletion;
    /**
     * An unset coordinate reads as 0.0, which cannot be told apart from a real zero.
     */
    private double latitude;
    private double longitude;

    public String getDisplayOrgType() {
        return displayOrgType;
    }

    public String getWebsite() {
        return website;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public String getLandMark() {
        return landMark;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isInactive() {
        return inactive;
    }

    public int getProfileFileId() {
        return profileFileId;
    }

    public int getProfileCompletion() {
        return profileCompletion;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
