/*
 * Read-only snapshot of a practitioner profile: identity, practice, registration, personal and
 * contact fields, plus four nested lists (degrees, addresses, proofs, mobile numbers). No
 * constructor or setter is shown, so fields are filled only by code that writes them directly,
 * such as a JSON mapper. Anything that code leaves out keeps the Java default: 0 for numbers,
 * false for booleans, null for strings and lists. Screens read the object through its getters
 * alone.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

/**
 * Practitioner profile of rest/provider/info as read by the profile settings screens.
 */
public class ProviderProfileDTO {

    private long id;
    /**
     * Plain int, so a missing value reads as 0, the same as a real zero.
     */
    private int profileCompletion;
    private int ageInYears;
    private String firstname;
    private String lastname;
    private String photoUrl;
    private String profession;
    private String organizationName;
    private String practiceArea;
    private String practiceExp;
    private String medicalRegNo;
    private String medicalCouncil;
    /**
     * Registration and certificate file details each arrive as one string, not a list; any
     * splitting into separate files is up to the reader.
     */
    private String medicalRegFileIds;
    private String medicalRegFileNames;
    private String medicalRegDisplayNames;
    private String certificateFileIds;
    private String certificateDisplayNames;
    private String certificateFileNames;
    /**
     * The birth date is kept as text beside ageInYears, and nothing here derives one from the
     * other.
     */
    private String dob;
    private String bloodGroup;
    private String gender;
    private String maritalStatus;
    private String email;
    /**
     * A single number and country code sit beside the mobileNumberDetails list, and nothing here
     * keeps them in step.
     */
    private String mobileNo;
    private String countryCode;
    private String country;
    private String state;
    private String city;
    private String pincode;
    /**
     * Degrees use ProviderEducationDTO, whose fields all come from educationDetailsDTO.
     */
    private List<ProviderEducationDTO> educationDetails;
    private List<ProviderAddressDTO> addressDetails;
    private List<ProviderProofDTO> proofDetails;
    private List<ProviderMobileDTO> mobileNumberDetails;

    public long getId() {
        return id;
    }

    public int getProfileCompletion() {
        return profileCompletion;
    }

    public int getAgeInYears() {
        return ageInYears;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProfession() {
        return profession;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPracticeArea() {
        return practiceArea;
    }

    public String getPracticeExp() {
        return practiceExp;
    }

    public String getMedicalRegNo() {
        return medicalRegNo;
    }

    public String getMedicalCouncil() {
        return medicalCouncil;
    }

    public String getMedicalRegFileIds() {
        return medicalRegFileIds;
    }

    public String getMedicalRegFileNames() {
        return medicalRegFileNames;
    }

    public String getMedicalRegDisplayNames() {
        return medicalRegDisplayNames;
    }

    public String getCertificateFileIds() {
        return certificateFileIds;
    }

    public String getCertificateDisplayNames() {
        return certificateDisplayNames;
    }

    public String getCertificateFileNames() {
        return certificateFileNames;
    }

    public String getDob() {
        return dob;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getGender() {
        return gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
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

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object; it is
     * null when the field was never filled.
     */
    public List<ProviderEducationDTO> getEducationDetails() {
        return educationDetails;
    }

    public List<ProviderAddressDTO> getAddressDetails() {
        return addressDetails;
    }

    public List<ProviderProofDTO> getProofDetails() {
        return proofDetails;
    }

    public List<ProviderMobileDTO> getMobileNumberDetails() {
        return mobileNumberDetails;
    }
}
