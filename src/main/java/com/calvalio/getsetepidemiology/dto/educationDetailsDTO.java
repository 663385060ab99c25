/*
 * Mutable degree record with a getter and setter for each field, so a screen can fill one in field
 * by field. Being Serializable, it can be written whole with Java serialization, and
 * ProviderEducationDTO inherits all of this.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Degree of the practitioner profile.
 */
public class educationDetailsDTO implements Serializable {

    private String degreeType;
    private String country;
    private String state;
    private String mainDegree;
    private String subDegree;
    private String college;
    private String university;
    /**
     * The year is text, not a number, so no range or format is enforced here; any check is up to
     * the caller.
     */
    private String year;

    public String getDegreeType() {
        return degreeType;
    }

    /**
     * Setters store the value as given, null or empty included, with no trimming or validation.
     */
    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMainDegree() {
        return mainDegree;
    }

    public void setMainDegree(String mainDegree) {
        this.mainDegree = mainDegree;
    }

    public String getSubDegree() {
        return subDegree;
    }

    public void setSubDegree(String subDegree) {
        this.subDegree = subDegree;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
