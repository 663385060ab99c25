/*
 * Flat mutable record for one case entry that gathers patient contact and proof fields, case and
 * record numbers, disease and diagnosis text, referral source and targets, assignment, and deny
 * details into one object. Every field has a plain getter and setter that store the value
 * unchanged. There is no constructor logic, validation or derived value, so all consistency
 * between related fields, such as denied with denyReason and deniedTime, rests on the code that
 * fills it.
 */
package com.calvalio.getsetepidemiology.dto;

public class PatientDetailsDTO {

	/**
	 * Primitive long that reads 0 until set, so an unset id looks the same as a stored 0.
	 */
	private long id;
	private String title;
	private String description;
	/**
	 * diseaseId and diseaseName are separate Strings; nothing here looks one up from the other, so
	 * they can disagree if set apart.
	 */
	private String diseaseId;
	private String diseaseName;
	/**
	 * caseRecordNo and newCaseRecordNo are independent fields, and setting one never touches the
	 * other, so code reading either must know which one its source filled.
	 */
	private String caseRecordNo;
	private String newCaseRecordNo;
	/**
	 * Held as a String rather than a date type, so no parsing or time-zone handling happens here,
	 * and sorting on it would compare text, not time.
	 */
	private String creationTime;
	private String doctorName;
	private String receivedFromApp;
	private String orgName;
	private String diagnosis;
	/**
	 * The boolean flags default to false, so an object built without their setters reports not
	 * provisional, not an emergency and not self.
	 */
	private boolean provisional;
	/**
	 * Primitive int with no bounds; it starts at 0 and the setter accepts any value, negatives
	 * included.
	 */
	private int count;
	private boolean emergency;
	private boolean self;
	/**
	 * groupId is a long defaulting to 0, like id and referredFromOrgId.
	 */
	private long groupId;
	/**
	 * A single String; if several attachments are packed into it, the format is set by whoever
	 * writes it, not by this class.
	 */
	private String attachments;
	private String referredToDoctorNames;
	/**
	 * referredToOrgNames and referredToOrgUserNames are separate from the singular
	 * referredToOrgName and referredToOrgUserName fields, and no code here keeps the plural and
	 * singular forms in step.
	 */
	private String referredToOrgNames;
	/**
	 * status and statusByOrg are both free Strings, with no set of allowed values enforced here.
	 */
	private String status;
	private String referredToOrgUserNames;
	/**
	 * A single String like attachments; any list encoding inside it is up to the writer.
	 */
	private String templateIds;
	private String referredDescription;
	private String statusByOrg;
	/**
	 * Proof type and number are stored as given, with no format check on the number.
	 */
	private String patientProofType;
	private String patientProofNumber;
	/**
	 * The referral source appears as an id, a user name and a name; the three are set one by one,
	 * and nothing checks that they name the same organisation.
	 */
	private long referredFromOrgId;
	private String referredFromOrgUserName;
	private boolean accomplished;
	/**
	 * Primitive int here, while other holder classes in this package keep sno as a String, so
	 * values moving between them need conversion.
	 */
	private int sno;
	/**
	 * Patient contact fields are plain Strings with no format or presence checks.
	 */
	private String patientMobileNo;
	private String patientEmail;
	private String patientName;
	private String referredToOrgName;
	/**
	 * assignedTo holds a String while assigned is a separate boolean, and setting one leaves the
	 * other unchanged.
	 */
	private String assignedTo;
	/**
	 * patientId and newPatientId are independent fields with no link kept between them.
	 */
	private String patientId;
	private String newPatientId;
	private String newCaseId;
	
	private boolean assigned;
	private boolean added;
	private String creatorName;
	private String referredFromOrgName;
	private String referredToOrgUserName;
	/**
	 * denied starts false; denyReason, denyComment and deniedTime have their own setters, so a
	 * denied record can lack them and a non-denied one can still hold old values.
	 */
	private boolean denied;
	/**
	 * orgState and orgAddress are filled independently of orgName.
	 */
	private String orgState;
	private String orgAddress;
	
	/**
	 * Another String timestamp, with the same limits as creationTime.
	 */
	private String deniedTime;

	private String denyReason;
	private String denyComment;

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

	public String getOrgAddress() {
		return orgAddress;
	}

	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}

	public String getOrgState() {
		return orgState;
	}

	public void setOrgState(String orgState) {
		this.orgState = orgState;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public boolean isDenied() {
		return denied;
	}

	public void setDenied(boolean denied) {
		this.denied = denied;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getReferredFromOrgName() {
		return referredFromOrgName;
	}

	public void setReferredFromOrgName(String referredFromOrgName) {
		this.referredFromOrgName = referredFromOrgName;
	}

	public String getReferredToOrgUserName() {
		return referredToOrgUserName;
	}

	public void setReferredToOrgUserName(String referredToOrgUserName) {
		this.referredToOrgUserName = referredToOrgUserName;
	}

	public int getSno() {
		return sno;
	}

	public void setSno(int sno) {
		this.sno = sno;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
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

	public String getReferredToOrgName() {
		return referredToOrgName;
	}

	public void setReferredToOrgName(String referredToOrgName) {
		this.referredToOrgName = referredToOrgName;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getNewCaseId() {
		return newCaseId;
	}

	public void setNewCaseId(String newCaseId) {
		this.newCaseId = newCaseId;
	}

	public String getNewPatientId() {
		return newPatientId;
	}

	public void setNewPatientId(String newPatientId) {
		this.newPatientId = newPatientId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getCaseRecordNo() {
		return caseRecordNo;
	}

	public void setCaseRecordNo(String caseRecordNo) {
		this.caseRecordNo = caseRecordNo;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public boolean isProvisional() {
		return provisional;
	}

	public void setProvisional(boolean provisional) {
		this.provisional = provisional;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isEmergency() {
		return emergency;
	}

	public void setEmergency(boolean emergency) {
		this.emergency = emergency;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public String getReferredToDoctorNames() {
		return referredToDoctorNames;
	}

	public void setReferredToDoctorNames(String referredToDoctorNames) {
		this.referredToDoctorNames = referredToDoctorNames;
	}

	public String getReferredToOrgNames() {
		return referredToOrgNames;
	}

	public void setReferredToOrgNames(String referredToOrgNames) {
		this.referredToOrgNames = referredToOrgNames;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReferredToOrgUserNames() {
		return referredToOrgUserNames;
	}

	public void setReferredToOrgUserNames(String referredToOrgUserNames) {
		this.referredToOrgUserNames = referredToOrgUserNames;
	}

	public String getReceivedFromApp() {
		return receivedFromApp;
	}

	public void setReceivedFromApp(String receivedFromApp) {
		this.receivedFromApp = receivedFromApp;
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

	public String getStatusByOrg() {
		return statusByOrg;
	}

	public void setStatusByOrg(String statusByOrg) {
		this.statusByOrg = statusByOrg;
	}

	public String getPatientProofType() {
		return patientProofType;
	}

	public void setPatientProofType(String patientProofType) {
		this.patientProofType = patientProofType;
	}

	public String getPatientProofNumber() {
		return patientProofNumber;
	}

	public void setPatientProofNumber(String patientProofNumber) {
		this.patientProofNumber = patientProofNumber;
	}

	public long getReferredFromOrgId() {
		return referredFromOrgId;
	}

	public void setReferredFromOrgId(long referredFromOrgId) {
		this.referredFromOrgId = referredFromOrgId;
	}

	public String getReferredFromOrgUserName() {
		return referredFromOrgUserName;
	}

	public void setReferredFromOrgUserName(String referredFromOrgUserName) {
		this.referredFromOrgUserName = referredFromOrgUserName;
	}

	public boolean isAccomplished() {
		return accomplished;
	}

	public void setAccomplished(boolean accomplished) {
		this.accomplished = accomplished;
	}

}
