/*
 * Same shape as MASGlobalServiceDTO but standalone: it does not extend MASServiceDTO, so the two
 * types cannot stand in for one another.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Speciality entry, with the check state of the edit screen.
 */
public class MASSpecialityDTO {

    private String specialityName;
    private String imageUrl;
    /**
     * Only mutable field; false until setChecked is called.
     */
    private boolean checked;

    public String getSpecialityName() {
        return specialityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
