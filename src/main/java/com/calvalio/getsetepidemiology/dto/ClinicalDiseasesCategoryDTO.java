package com.calvalio.getsetepidemiology.dto;

/**
 * One ICD disease category of the organisation's disease statistics, with its patient count.
 */
public class ClinicalDiseasesCategoryDTO {
    private String icdDiseaseId;
    private String icdDiseaseName;
    private int patientsCount;

    public String getIcdDiseaseId() {
        return icdDiseaseId;
    }

    public String getIcdDiseaseName() {
        return icdDiseaseName;
    }

    public int getPatientsCount() {
        return patientsCount;
    }
}
