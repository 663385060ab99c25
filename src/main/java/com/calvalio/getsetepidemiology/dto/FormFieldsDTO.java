/*
 * Holds one form field entry: an internal name, a display name and a favourite flag.
 */
package com.calvalio.getsetepidemiology.dto;

public class FormFieldsDTO {
    private String name;
    private String displayName;
    private boolean favourite;

    public FormFieldsDTO() {
    }

    public FormFieldsDTO(String name, String displayName, boolean favourite) {
        this.name = name;
        this.displayName = displayName;
        this.favourite = favourite;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * getFormName and setFormName act on the name field, and getDisplayFormName and
     * setDisplayFormName act on displayName; there is no getName.
     */
    public String getFormName() {
        return name;
    }

    public void setFormName(String name) {
        this.name = name;
    }

    public String getDisplayFormName() {
        return displayName;
    }

    public void setDisplayFormName(String displayName) {
        this.displayName = displayName;
    }
}
