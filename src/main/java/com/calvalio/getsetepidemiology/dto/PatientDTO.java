/*
 * Read-only patient record with identity, contact, birth and proof details plus three verification
 * flags. All fields are private with getters only, so they hold whatever filled the instance, or
 * else null, 0 or false.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Patient profile as returned by rest/org/patient.
 */
public class PatientDTO {

    private String id;
    private String firstname;
    private String lastname;
    private String email;
    private String countryCode;
    private String mobileNo;
    /**
     * dob is text and ageInMonths is a separate int. Nothing here computes one from the other, so
     * the two can disagree.
     */
    private String dob;
    private String gender;
    private String proofType;
    /**
     * Age in whole months; a fresh instance reads 0, the same value a newborn would have.
     */
    private int ageInMonths;
    private boolean emailVerified;
    private boolean mobileVerified;
    private boolean proofVerified;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getProofType() {
        return proofType;
    }

    public int getAgeInMonths() {
        return ageInMonths;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public boolean isProofVerified() {
        return proofVerified;
    }
}
