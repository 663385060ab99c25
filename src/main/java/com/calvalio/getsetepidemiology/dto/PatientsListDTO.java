/*
 * Read-only row for one registered patient: identity, contact, proof, birth and country details,
 * an age, a case record count and four flags. PatientDataRetreiveDTO extends it. No shown code
 * assigns any field, so strings read null, numbers 0 and flags false until the instance is filled.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Row of the registered-patients list (rest/org/patients/all).
 */
public class PatientsListDTO {

    private String id;
    private String countryCode;
    private String mobileNo;
    private String email;
    /**
     * proofType names the kind of proof and proofNumber holds its value. proofVerified below is a
     * separate flag, not derived from them.
     */
    private String proofType;
    private String proofNumber;
    private String firstname;
    private String lastname;
    private String dob;
    private String gender;
    private String country;
    /**
     * age is an int independent of dob; nothing here recomputes it.
     */
    private int age;
    /**
     * Count as received; it also reads 0 on an unfilled instance.
     */
    private int caseRecordCount;
    /**
     * gshAccount is separate from the three verification flags that follow.
     */
    private boolean gshAccount;
    private boolean emailVerified;
    private boolean mobileVerified;
    private boolean proofVerified;

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getProofType() {
        return proofType;
    }

    public String getProofNumber() {
        return proofNumber;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public int getAge() {
        return age;
    }

    public int getCaseRecordCount() {
        return caseRecordCount;
    }

    public boolean isGshAccount() {
        return gshAccount;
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
