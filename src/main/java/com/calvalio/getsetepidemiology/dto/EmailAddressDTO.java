/*
 * Immutable once built: the constructor sets both fields and nothing changes them afterwards. A
 * null address is stored as given.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * E-mail address of the practitioner, with its primary flag.
 */
public class EmailAddressDTO {

    private String emailAddress;
    private boolean primary;

    public EmailAddressDTO(String emailAddress, boolean primary) {
        this.emailAddress = emailAddress;
        this.primary = primary;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isPrimary() {
        return primary;
    }
}
