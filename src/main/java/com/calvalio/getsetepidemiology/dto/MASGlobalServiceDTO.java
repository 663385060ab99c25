/*
 * Adds only a mutable checked flag to the inherited service name and image URL. The flag starts
 * false and changes only through setChecked.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Entry of the global service list, with the check state of the edit screen.
 */
public class MASGlobalServiceDTO extends MASServiceDTO {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
