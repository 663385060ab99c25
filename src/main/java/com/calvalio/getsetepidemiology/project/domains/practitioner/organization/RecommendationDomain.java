/*
 * Value object for one recommended contact; all fields are final and set in the constructor.
 */
package com.calvalio.getsetepidemiology.project.domains.practitioner.organization;

/**
 * A recommended contact (AppConstant's sample list): role, name, qualification, speciality and
 * years of experience.
 */
public class RecommendationDomain {
    private final String role;
    private final String name;
    private final String qualification;
    private final String speciality;
    private final int experience;

    /**
     * Values are kept unchecked, nulls included; experience is a whole number of years.
     */
    public RecommendationDomain(String role, String name, String qualification, String speciality, int experience) {
        this.role = role;
        this.name = name;
        this.qualification = qualification;
        this.speciality = speciality;
        this.experience = experience;
    }
}
