/*
 * Carries one case record as a plain mutable bean: identifiers for the case, disease and patient,
 * patient contact and proof details, permission and workflow flags, referral and denial details,
 * and the list of forms attached to the case. It holds no logic. Every field is read and written
 * only through its own getter and setter pair, and each of those stores or returns the value
 * unchanged. Because the class is Serializable, a whole instance, including its form list, can be
 * written out as one object graph.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization walks every instance field, so the FormDTO elements in templates and the List
 * implementation passed to setTemplates must themselves be serializable, or writing the object
 * throws NotSerializableException.
 */
public class TemplatesDataDTO implements Serializable {

	/**
	 * Identifiers are held as strings, so no numeric parsing or range check happens here, and a
	 * field that was never set stays null.
	 */
	private String caseId;
	private String diseaseId;
	private String caseRecordNo;
	private String diseaseName;
	private String patientName;
	private String patientProofNumber;
	private String patientEmail;
	private String patientMobileNo;
	private String patientProofType;
	/**
	 * The permission and status flags are primitive booleans, so an instance that was never
	 * configured reports false for each of them rather than null.
	 */
	private boolean editPermission;
	private boolean viewPermission;
	/**
	 * Holds whatever list reference setTemplates was given; it starts as null, not empty, so
	 * callers must check it before iterating.
	 */
	private List<FormDTO> templates;
	/**
	 * Time values such as this one and deniedTime are kept as text, so their format is whatever
	 * the producer wrote.
	 */
	private String modifiedOn;
	private boolean emergency;
	/**
	 * Both counters default to 0, and their setters accept any int, including negatives, without a
	 * bounds check.
	 */
	private int count, sno;
	/**
	 * Declared together on one line, but each flag still has its own is-accessor and setter below.
	 */
	private boolean added, accessible, denied, imported, referred, assigned,self,finaldiagnosis;
	private String orgName,fromApp,createdBy;
	private String newCaseRecordNo,caseRecordMessage;
	private String denyReason,denyComment,deniedTime,referredFromOrgUserName,status;

	/**
	 * This text field sits beside the int templateId declared below; the two are set independently
	 * and nothing in this class keeps them consistent.
	 */
	private String templateIds;
	private String referredDescription, statusByOrg, unitName,departmentName, referredToOrg,referToDoctorNames,referToOrgIds,referToOrgNames;
	private boolean gshAccount;
	/**
	 * Primitive long, so an unset referral source reads as 0 rather than null.
	 */
	private long referredFromId;
    private String patientId;
    /**
     * Defaults to 0 when it is never assigned.
     */
    private int templateId;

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

	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it are
	 * visible through this object as well.
	 */
	public List<FormDTO> getTemplates() {
		return templates;
	}

	/**
	 * Keeps the caller's reference, so later changes to that list show up here; passing null
	 * clears the templates.
	 */
	public void setTemplates(List<FormDTO> templates) {
		this.templates = templates;
	}

	public String getModifiedOn() {
		return modifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		this.modifiedOn = modifiedOn;
	}

	public boolean isEmergency() {
		return emergency;
	}

	public void setEmergency(boolean emergency) {
		this.emergency = emergency;
	}

	/**
	 * Returns the value last passed to setCount; nothing in this class derives it from the size of
	 * templates.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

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

	public String getFromApp() {
		return fromApp;
	}

	public void setFromApp(String fromApp) {
		this.fromApp = fromApp;
	}

	public int getSno() {
		return sno;
	}

	public void setSno(int sno) {
		this.sno = sno;
	}

	public String getNewCaseRecordNo() {
		return newCaseRecordNo;
	}

	public void setNewCaseRecordNo(String newCaseRecordNo) {
		this.newCaseRecordNo = newCaseRecordNo;
	}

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

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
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

	public int getTemplateId() {
		return templateId;
	}

	/**
	 * Accepts any int, including 0 and negative values, without validation.
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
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

	public String getReferToOrgNames() {
		return referToOrgNames;
	}

	public void setReferToOrgNames(String referToOrgNames) {
		this.referToOrgNames = referToOrgNames;
	}

	public String getStatusByOrg() {
		return statusByOrg;
	}

	public void setStatusByOrg(String statusByOrg) {
		this.statusByOrg = statusByOrg;
	}

	public String getReferredToOrg() {
		return referredToOrg;
	}

	public void setReferredToOrg(String referredToOrg) {
		this.referredToOrg = referredToOrg;
	}

	public long getReferredFromId() {
		return referredFromId;
	}

	public void setReferredFromId(long referredFromId) {
		this.referredFromId = referredFromId;
	}

	public String getReferToDoctorNames() {
		return referToDoctorNames;
	}

	public void setReferToDoctorNames(String referToDoctorNames) {
		this.referToDoctorNames = referToDoctorNames;
	}

	public String getReferToOrgIds() {
		return referToOrgIds;
	}

	public void setReferToOrgIds(String referToOrgIds) {
		this.referToOrgIds = referToOrgIds;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReferredFromOrgUserName() {
		return referredFromOrgUserName;
	}

	public void setReferredFromOrgUserName(String referredFromOrgUserName) {
		this.referredFromOrgUserName = referredFromOrgUserName;
	}

	public String getTemplateIds() {
		return templateIds;
	}

	public void setTemplateIds(String templateIds) {
		this.templateIds = templateIds;
	}

	public String getReferredDescription() {
		return referredDescription;
	}

	public void setReferredDescription(String referredDescription) {
		this.referredDescription = referredDescription;
	}
}
