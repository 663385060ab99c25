package com.calvalio.getsetepidemiology.dto;

import java.util.List;

/**
 * Patient found by the registration search (rest/org/patient/search, rest/org/patient/cards).
 */
public class PatientDataRetreiveDTO {

    private boolean patientExist;
    private boolean gshAccount;
    private boolean schoolAccount;
    private boolean emailVerified;
    private boolean mobileVerified;
    private boolean proofVerified;
    private String id;
    private String hrid;
    private String hrId;
    private String gshId;
    private String mobileNo;
    private String email;
    private String countryCode;
    private String country;
    private String proofType;
    private String proofNumber;
    private String firstname;
    private String lastname;
    private String dob;
    private String gender;
    private String creatorName;
    private String profilePhotoUrl;
    private String profilePicUrl;
    private String patientPicUrl;
    private String photoUrl;
    private String photoDisplayName;
    private String photoFileName;
    private String filePath;
    private String standard;
    private String creationTime;
    private String city;
    private String state;
    private String pincode;
    private String relation;
    private String bloodGroup;
    private String schoolName;
    private String address;
    private String parentOrGuardianName;
    private String studentId;
    private String studentSchoolName;
    private String studentParentOrGuardianName;
    private String studentAddress;
    private int ageInYears;
    private int ageInMonths;
    private Long fileId;
    private List<StudentProofDetailsDTO> proofDetails;

    public boolean isPatientExist() {
        return patientExist;
    }

    public boolean isGshAccount() {
        return gshAccount;
    }

    public boolean isSchoolAccount() {
        return schoolAccount;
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

    public String getId() {
        return id;
    }

    public String getHrid() {
        return hrid;
    }

    public String getHrId() {
        return hrId;
    }

    public String getGshId() {
        return gshId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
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

    public String getCreatorName() {
        return creatorName;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getPatientPicUrl() {
        return patientPicUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoDisplayName() {
        return photoDisplayName;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStandard() {
        return standard;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getRelation() {
        return relation;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAddress() {
        return address;
    }

    public String getParentOrGuardianName() {
        return parentOrGuardianName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentSchoolName() {
        return studentSchoolName;
    }

    public String getStudentParentOrGuardianName() {
        return studentParentOrGuardianName;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public int getAgeInYears() {
        return ageInYears;
    }

    public int getAgeInMonths() {
        return ageInMonths;
    }

    public Long getFileId() {
        return fileId;
    }

    public List<StudentProofDetailsDTO> getProofDetails() {
        return proofDetails;
    }
}
