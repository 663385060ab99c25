package com.calvalio.getsetepidemiology.dto;

/**
 * One ICD sub-category (block) of the organisation's disease statistics, with its patient count.
 */
public class ClinicalSubCategoryDTO {
    private String icdSubId;
    private String icdSubCategoryName;
    private int patientsCount;

    public String getIcdSubId() {
        return icdSubId;
    }

    public String getIcdSubCategoryName() {
        return icdSubCategoryName;
    }

    public int getPatientsCount() {
        return patientsCount;
    }
}
