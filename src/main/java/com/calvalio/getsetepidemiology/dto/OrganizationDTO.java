/*
 * Read-only organisation record of names, contact details, location, type, creation time and two
 * status flags. No shown code assigns its fields, so an unfilled instance returns null for every
 * string and false for both flags. MASProfileDTO extends it with more fields.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Organisation profile as returned by rest/org/info.
 */
public class OrganizationDTO {

    /**
     * organizationName, name and organizationUserName are three separate strings; none is derived
     * from another.
     */
    private String organizationName;
    private String name;
    private String organizationUserName;
    private String email;
    /**
     * mobileNo and countryCode are kept apart, so a caller that needs the full number must join
     * them itself.
     */
    private String mobileNo;
    private String countryCode;
    private String address;
    private String country;
    private String state;
    private String orgType;
    private String district;
    /**
     * Kept as text; nothing here parses it into a date or time.
     */
    private String creationTime;
    private boolean admin;
    private String profilePhotoUrl;
    private boolean upgraded;
    /**
     * A String, so leading zeros of a postal code are kept.
     */
    private String pincode;

    public String getOrganizationName() {
        return organizationName;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationUserName() {
        return organizationUserName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getDistrict() {
        return district;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public String getPincode() {
        return pincode;
    }
}
