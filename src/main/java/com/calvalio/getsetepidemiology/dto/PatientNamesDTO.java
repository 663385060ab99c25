/*
 * Minimal read-only pair of a text id and a name, both null on an unfilled instance.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Patient id and name of rest/org/patients.
 */
public class PatientNamesDTO {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
