/*
 * Adds name, contact, location and reference-person strings to ReferralDTO. One object therefore
 * also carries the mutual flag, the list's selection state and everything from
 * OrgContactFollowersOrg. All fields declared here are read-only.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Referral centre of rest/org/contact_book/referral_centres with its contact and reference-person details.
 */
public class ReferralCenterDTO extends ReferralDTO {

    private String name;
    private String mobileNo;
    private String email;
    private String country;
    private String pincode;
    /**
     * providerEmail and providerMobileNo are fields separate from email and mobileNo, so each pair
     * is read on its own.
     */
    private String providerEmail;
    private String providerMobileNo;
    private String referencePerson;
    private String referencePersonMobileNo;

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }

    public String getProviderEmail() {
        return providerEmail;
    }

    public String getProviderMobileNo() {
        return providerMobileNo;
    }

    public String getReferencePerson() {
        return referencePerson;
    }

    public String getReferencePersonMobileNo() {
        return referencePersonMobileNo;
    }
}
