package com.calvalio.getsetepidemiology.dto;

/**
 * One ICD main category (chapter) of the organisation's disease statistics, with its patient count.
 */
public class ClinicalMainCategoryDTO {
    private String icdMainId;
    private String icdMainCategoryName;
    private int patientsCount;

    public String getIcdMainId() {
        return icdMainId;
    }

    public String getIcdMainCategoryName() {
        return icdMainCategoryName;
    }

    public int getPatientsCount() {
        return patientsCount;
    }
}
