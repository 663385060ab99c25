/*
 * Carries one case-record row of a richer list: identifiers, patient contact and proof fields,
 * disease, organisation, department and unit names, deny details, and flags for the row's state.
 * Every field is a plain value read and written only through its own getter and setter, with no
 * checks and no links between fields. A fresh instance holds false in each flag, 0 in each int and
 * null in each string until a setter runs.
 */
package com.calvalio.getsetepidemiology.dto;

public class CaseRecordListDTONew {
    /**
     * Ten independent flags; nothing here ties them together, so denied may be true while
     * denyReason and deniedTime stay null, and self, added, assigned and referred can all be true
     * at once.
     */
    private boolean emergency, imported, gshAccount, finaldiagnosis, accessible, self, denied, referred, added, assigned;
    /**
     * All three ints default to 0, so a reader cannot tell an unset sno, count or templateId from
     * one set to 0.
     */
    private int templateId, count, sno;
    /**
     * Ids such as caseId, patientId and diseaseId are kept as strings, so they are stored and
     * compared as text, not numbers; modifiedOn is also a string and is returned exactly as set.
     */
    private String caseId, caseRecordNo, newCaseRecordNo, patientName, modifiedOn, fromApp, patientId, diseaseId, diseaseName, orgName, patientProofType, patientProofNumber;
    /**
     * templates and attachments are single strings here, not lists, so any structure inside them
     * is for the caller to parse; deniedTime is text with no format enforced.
     */
    private String patientMobileNo, patientEmail, templates, attachments, denyReason, denyComment, deniedTime, caseRecordMessage, departmentName, unitName;
    private String createdBy;

    /**
     * sno is only stored; nothing in this class numbers rows or keeps sno unique.
     */
    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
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

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    /**
     * count is a stored number, not computed from any other field of this row.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * isGshAccount only returns the stored flag; the class derives it from nothing else.
     */
    public boolean isGshAccount() {
        return gshAccount;
    }

    public void setGshAccount(boolean gshAccount) {
        this.gshAccount = gshAccount;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isFinaldiagnosis() {
        return finaldiagnosis;
    }

    public void setFinaldiagnosis(boolean finaldiagnosis) {
        this.finaldiagnosis = finaldiagnosis;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    /**
     * fromApp is a string rather than a flag, so it can hold any text or null.
     */
    public String getFromApp() {
        return fromApp;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public String getPatientProofType() {
        return patientProofType;
    }

    public void setPatientProofType(String patientProofType) {
        this.patientProofType = patientProofType;
    }

    public String getPatientMobileNo() {
        return patientMobileNo;
    }

    public void setPatientMobileNo(String patientMobileNo) {
        this.patientMobileNo = patientMobileNo;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public String getPatientProofNumber() {
        return patientProofNumber;
    }

    public void setPatientProofNumber(String patientProofNumber) {
        this.patientProofNumber = patientProofNumber;
    }

    public String getTemplates() {
        return templates;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * newCaseRecordNo is separate from caseRecordNo; setting one leaves the other as it was.
     */
    public String getNewCaseRecordNo() {
        return newCaseRecordNo;
    }

    public void setNewCaseRecordNo(String newCaseRecordNo) {
        this.newCaseRecordNo = newCaseRecordNo;
    }

    /**
     * denyReason, denyComment and deniedTime are set one by one, and setDenied(false) does not
     * clear them.
     */
    public String getDenyReason() {
        return denyReason;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }

    public String getDenyComment() {
        return denyComment;
    }

    public void setDenyComment(String denyComment) {
        this.denyComment = denyComment;
    }

    public String getDeniedTime() {
        return deniedTime;
    }

    public void setDeniedTime(String deniedTime) {
        this.deniedTime = deniedTime;
    }

    public boolean isDenied() {
        return denied;
    }

    public void setDenied(boolean denied) {
        this.denied = denied;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public boolean isReferred() {
        return referred;
    }

    public void setReferred(boolean referred) {
        this.referred = referred;
    }

    /**
     * templateId is an int while templates is a string; the class does not check that they agree.
     */
    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCaseRecordMessage() {
        return caseRecordMessage;
    }

    public void setCaseRecordMessage(String caseRecordMessage) {
        this.caseRecordMessage = caseRecordMessage;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
