package com.calvalio.getsetepidemiology.dto;

/**
 * One case record of the disease-statistics list: its ids, patient, author, disease and the time it
 * was last changed (Unix seconds).
 */
public class CaseRecordDetailsDTO {
    private String caseId;
    private String caseRecordNo;
    private String patientId;
    private String patientName;
    private String createdBy;
    private String diseaseName;
    private String modifiedOn;

    public String getCaseId() {
        return caseId;
    }

    public String getCaseRecordNo() {
        return caseRecordNo;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }
}
