/*
 * Groups one profile's professional, personal and educational parts into a single object. Each
 * part is reached through its own getter and setter with no checks, and each stays null until set.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

public class CompleteProfileDTO {
    private ProfessionalDetailsDTONew professionalDetailsDTONew;
    private PersonalDetailsDTONew personalDetailsDTONew;
    /**
     * Has no access modifier, so code in the same package can read or replace the list without the
     * setter. The setter stores the given list itself rather than a copy.
     */
    List<EducationalDetailsDTONew> educationalDetailsDTONewList;

    public ProfessionalDetailsDTONew getProfessionalDetailsDTONew() {
        return professionalDetailsDTONew;
    }

    public void setProfessionalDetailsDTONew(ProfessionalDetailsDTONew professionalDetailsDTONew) {
        this.professionalDetailsDTONew = professionalDetailsDTONew;
    }

    public PersonalDetailsDTONew getPersonalDetailsDTONew() {
        return personalDetailsDTONew;
    }

    public void setPersonalDetailsDTONew(PersonalDetailsDTONew personalDetailsDTONew) {
        this.personalDetailsDTONew = personalDetailsDTONew;
    }

    public List<EducationalDetailsDTONew> getEducationalDetailsDTONewList() {
        return educationalDetailsDTONewList;
    }

    public void setEducationalDetailsDTONewList(List<EducationalDetailsDTONew> educationalDetailsDTONewList) {
        this.educationalDetailsDTONewList = educationalDetailsDTONewList;
    }
}
