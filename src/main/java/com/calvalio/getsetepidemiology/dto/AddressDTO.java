/*
 * Holds two strings that no shown code assigns, so a plainly constructed instance returns null
 * from both getters.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Country or state entry returned by the address look-ups: a display name and an internal name.
 */
public class AddressDTO {

    private String displayName;
    private String name;

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }
}
