/*
 * Practitioner profile record with personal, address, practice, registration and certificate
 * details, verification flags, a completion number and two lists. Besides the read-only instance
 * fields, it has one public mutable static string shared by the whole process, which any code can
 * overwrite. Certificate and registration files are each described by three parallel strings:
 * display names, file ids and file names.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

/**
 * Practitioner profile as returned by rest/provider/info.
 */
public class ProviderDTO {

    /**
     * Photo path of the signed-in practitioner, appended to ServerUtil.profileUrl.
     */
    public static String PROFILEIMAGE;

    private String firstname;
    private String lastname;
    private String title;
    private String profession;
    private String email;
    private String mobileNo;
    private String countryCode;
    private String dob;
    /**
     * ageInYears is a String here, unlike the int ages of the patient types, and is not computed
     * from dob.
     */
    private String ageInYears;
    private String gender;
    private String bloodGroup;
    private String maritalStatus;
    private String country;
    private String state;
    private String city;
    private String houseno;
    private String street;
    private String landmark;
    private String pincode;
    private String photoUrl;
    private String creationTime;
    /**
     * practiceArea and practiceExp are free text; nothing parses the experience as a number.
     */
    private String practiceArea;
    private String practiceExp;
    /**
     * diseases and procedures are single strings, not lists, so any splitting is left to the
     * caller.
     */
    private String diseases;
    private String procedures;
    private String medicalRegNo;
    private String medicalCouncil;
    /**
     * Three strings describe the same certificates side by side and are neither split nor matched
     * here. A caller that pairs names with ids must split each string the same way and keep the
     * positions aligned.
     */
    private String certificateDisplayNames;
    private String certificateFileIds;
    private String certificateFileNames;
    /**
     * The same three-part layout, used for registration files and unrelated to the certificate
     * strings above.
     */
    private String medicalRegDisplayNames;
    private String medicalRegFileIds;
    private String medicalRegFileNames;
    /**
     * adminEmail and orgAdminName are separate strings; either reads null when not filled.
     */
    private String adminEmail;
    private String orgAdminName;
    private boolean emailVerified;
    private boolean mobileVerified;
    /**
     * Plain int whose range is not checked here.
     */
    private int profileCompletion;
    /**
     * Null unless filled; the getter returns this same list, so changes made by a caller show up
     * here.
     */
    private List<educationDetailsDTO> educationDetails;
    /**
     * Holds ProofDetailsDTO entries, whereas PatientDataRetreiveDTO holds StudentProofDetailsDTO
     * entries.
     */
    private List<ProofDetailsDTO> proofDetails;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getTitle() {
        return title;
    }

    public String getProfession() {
        return profession;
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

    public String getDob() {
        return dob;
    }

    public String getAgeInYears() {
        return ageInYears;
    }

    public String getGender() {
        return gender;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getMaritalStatus() {
        return maritalStatus;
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

    public String getHouseno() {
        return houseno;
    }

    public String getStreet() {
        return street;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getPracticeArea() {
        return practiceArea;
    }

    public String getPracticeExp() {
        return practiceExp;
    }

    public String getDiseases() {
        return diseases;
    }

    public String getProcedures() {
        return procedures;
    }

    public String getMedicalRegNo() {
        return medicalRegNo;
    }

    public String getMedicalCouncil() {
        return medicalCouncil;
    }

    public String getCertificateDisplayNames() {
        return certificateDisplayNames;
    }

    public String getCertificateFileIds() {
        return certificateFileIds;
    }

    public String getCertificateFileNames() {
        return certificateFileNames;
    }

    public String getMedicalRegDisplayNames() {
        return medicalRegDisplayNames;
    }

    public String getMedicalRegFileIds() {
        return medicalRegFileIds;
    }

    public String getMedicalRegFileNames() {
        return medicalRegFileNames;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getOrgAdminName() {
        return orgAdminName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public int getProfileCompletion() {
        return profileCompletion;
    }

    public List<educationDetailsDTO> getEducationDetails() {
        return educationDetails;
    }

    /**
     * Returns the held list itself, or null when it was never filled.
     */
    public List<ProofDetailsDTO> getProofDetails() {
        return proofDetails;
    }
}
