/*
 * Plain holder for one prescription line (drug name, instruction, frequency per day, number of
 * days) plus metadata about who created it and in which form and project. It has no parcel or
 * serialisation code of its own, so fields change only through the constructors and setters. Every
 * value is a String, including the counts, so no parsing or range check happens here.
 */
package com.calvalio.getsetepidemiology.dto;

public class PrescriptionDTO {

    /**
     * The first four fields are the prescription itself and are the only ones the four-argument
     * constructor sets.
     */
    private String prescFormDrugName;
    private String prescFormInstruction;
    private String prescFormFreqPerDay;
    private String prescFormNumberofDays;
    /**
     * These creator and form fields stay null unless a setter fills them; no constructor sets
     * them.
     */
    private String createdByUserName;
    private String displayProjName;
    private String createdLinkType;
    private String createdByFullName;
    private String createdUserType;
    private String displayFormName;
    private String formMainCategoryName;
    private String createdByCid;

    /**
     * Starts with all twelve fields null, for filling through setters one at a time.
     */
    public PrescriptionDTO() {
    }

    /**
     * Sets only the four prescription fields; the eight creator and form fields stay null. The
     * argument order is drug name, instruction, frequency per day, number of days, and callers
     * must keep that order because all four are Strings and a swap would not cause a compile
     * error.
     */
    public PrescriptionDTO(String prescFormDrugName, String prescFormInstruction, String prescFormFreqPerDay, String prescFormNumberofDays) {
        this.prescFormDrugName = prescFormDrugName;
        this.prescFormInstruction = prescFormInstruction;
        this.prescFormFreqPerDay = prescFormFreqPerDay;
        this.prescFormNumberofDays = prescFormNumberofDays;
    }

    public String getPrescFormDrugName() {
        return prescFormDrugName;
    }

    public void setPrescFormDrugName(String prescFormDrugName) {
        this.prescFormDrugName = prescFormDrugName;
    }

    public String getPrescFormInstruction() {
        return prescFormInstruction;
    }

    public void setPrescFormInstruction(String prescFormInstruction) {
        this.prescFormInstruction = prescFormInstruction;
    }

    /**
     * Returned as stored, for example "3"; any arithmetic needs the caller to parse it and handle
     * text that is not a number.
     */
    public String getPrescFormFreqPerDay() {
        return prescFormFreqPerDay;
    }

    public void setPrescFormFreqPerDay(String prescFormFreqPerDay) {
        this.prescFormFreqPerDay = prescFormFreqPerDay;
    }

    /**
     * Also a raw String, so a value such as "5" must be parsed by the caller before use as a
     * count.
     */
    public String getPrescFormNumberofDays() {
        return prescFormNumberofDays;
    }

    public void setPrescFormNumberofDays(String prescFormNumberofDays) {
        this.prescFormNumberofDays = prescFormNumberofDays;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getDisplayProjName() {
        return displayProjName;
    }

    public void setDisplayProjName(String displayProjName) {
        this.displayProjName = displayProjName;
    }

    public String getCreatedLinkType() {
        return createdLinkType;
    }

    public void setCreatedLinkType(String createdLinkType) {
        this.createdLinkType = createdLinkType;
    }

    public String getCreatedByFullName() {
        return createdByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.createdByFullName = createdByFullName;
    }

    public String getCreatedUserType() {
        return createdUserType;
    }

    public void setCreatedUserType(String createdUserType) {
        this.createdUserType = createdUserType;
    }

    public String getDisplayFormName() {
        return displayFormName;
    }

    public void setDisplayFormName(String displayFormName) {
        this.displayFormName = displayFormName;
    }

    public String getFormMainCategoryName() {
        return formMainCategoryName;
    }

    public void setFormMainCategoryName(String formMainCategoryName) {
        this.formMainCategoryName = formMainCategoryName;
    }

    /**
     * The id is held as a String, unlike the int ids used by the proof classes.
     */
    public String getCreatedByCid() {
        return createdByCid;
    }

    public void setCreatedByCid(String createdByCid) {
        this.createdByCid = createdByCid;
    }
}
