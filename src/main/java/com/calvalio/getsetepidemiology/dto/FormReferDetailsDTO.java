/*
 * Read-only doctor and organisation names plus one mutable selection flag that a list can toggle
 * through setSelected. The flag lives on the object, so every holder of the same instance sees the
 * change.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Doctor and organisation a case record can be referred to.
 */
public class FormReferDetailsDTO {

    private String doctorName;
    private String doctorQualification;
    private String orgName;
    private String orgUserName;
    /**
     * Starts false; this is the only field with a setter.
     */
    private boolean selected;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorQualification() {
        return doctorQualification;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgUserName() {
        return orgUserName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
