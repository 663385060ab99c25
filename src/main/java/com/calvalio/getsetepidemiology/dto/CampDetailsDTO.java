/*
 * Read-only view of one organisation: names, contact, type, photo URL and two status flags.
 * Nothing in the class writes the fields, so they return whatever filled the instance, or else
 * null and false.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Organisation card shown in the account room.
 */
public class CampDetailsDTO {

    private String organizationName;
    private String organizationUserName;
    private String email;
    private String orgType;
    private String profilePhotoUrl;
    /**
     * Both flags read false on an instance that was never filled.
     */
    private boolean admin;
    private boolean inactive;

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationUserName() {
        return organizationUserName;
    }

    public String getEmail() {
        return email;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isInactive() {
        return inactive;
    }
}
