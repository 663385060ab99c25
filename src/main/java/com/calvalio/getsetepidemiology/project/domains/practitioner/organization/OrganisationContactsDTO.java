/*
 * Holds one contact's name, profession and education, with a getter and setter for each field. The
 * static data method builds a fixed list of four sample contacts, each made with the
 * three-argument constructor.
 */
package com.calvalio.getsetepidemiology.project.domains.practitioner.organization;

import java.util.ArrayList;
import java.util.List;

public class OrganisationContactsDTO {
    private String name;
    private String profession;
    private String education;

    List<OrganisationContactsDTO> contacts = null;

    /**
     * Arguments are taken in the order name, profession, education, so pro fills profession and
     * edu fills education.
     */
    public OrganisationContactsDTO(String name, String pro, String edu) {
        this.name = name;
        this.profession = pro;
        this.education = edu;
    }

    /**
     * Each call builds and returns a new list, so a caller that edits the result does not change
     * what later calls return.
     */
    public static List<OrganisationContactsDTO> data() {
        List<OrganisationContactsDTO> contacts = new ArrayList<OrganisationContactsDTO>();
        contacts.add(new OrganisationContactsDTO("anika", "engineer", "B.tech"));
        contacts.add(new OrganisationContactsDTO("Meera", "Dotcor", "MBBs"));
        contacts.add(new OrganisationContactsDTO("Kavya", "Lawyer", "LAw"));
        contacts.add(new OrganisationContactsDTO("Ravi", "Life", "B.tech"));
        return contacts;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
