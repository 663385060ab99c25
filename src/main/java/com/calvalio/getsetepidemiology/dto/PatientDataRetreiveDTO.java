/*
 * Extends the patient-list row with registration, school, address, photo and proof details.
 * Several values appear in more than one field: hrid and hrId, four photo URLs, school, guardian
 * and address both plain and with a student prefix, and two ages besides the inherited one.
 * Nothing in the class picks among them, so a caller must choose which field to read. All fields
 * are independent, and unset ones read null, 0 or false.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

/**
 * Patient found by the registration search (rest/org/patient/search, rest/org/patient/cards): the
 * patient-list fields plus registration, school and photo details.
 */
public class PatientDataRetreiveDTO extends PatientsListDTO {

    /**
     * An unfilled instance also reads false, so this flag alone cannot tell a missing patient from
     * an empty object.
     */
    private boolean patientExist;
    private boolean schoolAccount;
    /**
     * hrid and hrId differ only by letter case, yet they are distinct fields with distinct values.
     */
    private String hrid;
    private String hrId;
    private String gshId;
    private String creatorName;
    /**
     * One of four separate photo URL fields; none falls back to another when empty.
     */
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
    /**
     * ageInYears and ageInMonths are separate ints, neither derived from the other or from the
     * inherited age.
     */
    private int ageInYears;
    private int ageInMonths;
    /**
     * Boxed Long, so null can stand for no file.
     */
    private Long fileId;
    /**
     * Null when the list was never filled, so check it before iterating.
     */
    private List<StudentProofDetailsDTO> proofDetails;

    public boolean isPatientExist() {
        return patientExist;
    }

    public boolean isSchoolAccount() {
        return schoolAccount;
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

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<StudentProofDetailsDTO> getProofDetails() {
        return proofDetails;
    }
}
