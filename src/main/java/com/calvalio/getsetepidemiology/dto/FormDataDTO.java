/*
 * Carries the data of one case record for the form view: case and disease ids and names, patient
 * identity and contact text, attachment file details, the list of form templates and two
 * permission flags. Each value is read and written through its own accessor pair, with no checks
 * and no link between fields.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

public class FormDataDTO {
    /**
     * caseId and caseRecordNo are separate strings; setting one does not fill the other.
     */
    private String caseRecordNo, diseaseId, diseaseName, patientName, caseId, caseRecordMessage;
    /**
     * Patient proof and contact fields are plain text, with no format check on email or mobile
     * number.
     */
    private String patientProofType, patientProofNumber, patientEmail, patientMobileNo;
    /**
     * setAttachments stores the given list itself, so later changes the caller makes to it show
     * through getAttachments.
     */
    private List<FileDetailsDTO> attachments;
    /**
     * Both flags default to false and are independent; setting editPermission to true does not set
     * viewPermission.
     */
    private boolean editPermission, viewPermission;
    /**
     * Each entry is a FormDTO. Here templates is a list, unlike CaseRecordListDTONew where it is
     * one string, and it stays null until setTemplates runs.
     */
    private List<FormDTO> templates;

    public String getCaseRecordMessage() {
        return caseRecordMessage;
    }

    public void setCaseRecordMessage(String caseRecordMessage) {
        this.caseRecordMessage = caseRecordMessage;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getCaseRecordNo() {
        return caseRecordNo;
    }

    public void setCaseRecordNo(String caseRecordNo) {
        this.caseRecordNo = caseRecordNo;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientProofNumber() {
        return patientProofNumber;
    }

    public void setPatientProofNumber(String patientProofNumber) {
        this.patientProofNumber = patientProofNumber;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public String getPatientMobileNo() {
        return patientMobileNo;
    }

    public void setPatientMobileNo(String patientMobileNo) {
        this.patientMobileNo = patientMobileNo;
    }

    public String getPatientProofType() {
        return patientProofType;
    }

    public void setPatientProofType(String patientProofType) {
        this.patientProofType = patientProofType;
    }

    public List<FileDetailsDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<FileDetailsDTO> attachments) {
        this.attachments = attachments;
    }

    public boolean isEditPermission() {
        return editPermission;
    }

    public void setEditPermission(boolean editPermission) {
        this.editPermission = editPermission;
    }

    public boolean isViewPermission() {
        return viewPermission;
    }

    public void setViewPermission(boolean viewPermission) {
        this.viewPermission = viewPermission;
    }

    public List<FormDTO> getTemplates() {
        return templates;
    }

    public void setTemplates(List<FormDTO> templates) {
        this.templates = templates;
    }
}
