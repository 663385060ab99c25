/*
 * Describes one form template of a case: ids, names, dates, access and referral text, a selected
 * flag, an emergency flag and an untyped question-and-answer payload. The four-argument
 * constructor fills only id, the two names and the payload. Every other field stays null or false
 * until its setter runs.
 */
package com.calvalio.getsetepidemiology.dto;

public class FormDTO {
    private int id;
    /**
     * createdOn and modifiedOn are stored as text with no format check, and doctorNames and
     * referredToOrgs are single strings, not lists.
     */
    private String displayTemplateName, createdOn, accessibleTo, modifiedOn, doctorNames, referredToOrgs;

    /**
     * The field is named isSelected, so reading goes through isSelected(). The two setters,
     * setSelected and setIsSelected, both write this same field.
     */
    private boolean isSelected, emergency;
    private String templateName;
    /**
     * Typed as Object, so it can hold any structure. Callers must cast or inspect it before use,
     * because no type is checked here.
     */
    private Object quesAndAnws;

    public FormDTO() {
    }

    public FormDTO(int id, String displayTemplateName, String templateName, Object quesAndAnws) {
        this.id = id;
        this.displayTemplateName = displayTemplateName;
        this.templateName = templateName;
        this.quesAndAnws = quesAndAnws;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getQuesAndAnws() {
        return quesAndAnws;
    }

    public void setQuesAndAnws(Object quesAndAnws) {
        this.quesAndAnws = quesAndAnws;
    }

    public String getDisplayTemplateName() {
        return displayTemplateName;
    }

    public void setDisplayTemplateName(String displayTemplateName) {
        this.displayTemplateName = displayTemplateName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getAccessibleTo() {
        return accessibleTo;
    }

    public void setAccessibleTo(String accessibleTo) {
        this.accessibleTo = accessibleTo;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getDoctorNames() {
        return doctorNames;
    }

    public void setDoctorNames(String doctorNames) {
        this.doctorNames = doctorNames;
    }

    public String getReferredToOrgs() {
        return referredToOrgs;
    }

    public void setReferredToOrgs(String referredToOrgs) {
        this.referredToOrgs = referredToOrgs;
    }
}
