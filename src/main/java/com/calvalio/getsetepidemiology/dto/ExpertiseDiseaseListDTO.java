/*
 * Holds one ICD disease entry: its name, inclusion and exclusion text, numeric and string ids, and
 * its sub-category as a nested DiseaseSubCategoryDTO. Each value goes in and out through plain
 * accessors with no checks.
 */
package com.calvalio.getsetepidemiology.dto;

public class ExpertiseDiseaseListDTO {

 private int icdId;

 private String icdDiseaseName;

 private String icdDiseaseInclusion;

 private String icdDiseaseExclusion;

 /**
  * An int here, while DiseaseSubCategoryDTO.icdSubId is a string. Nothing links this value to
  * subCategory, so whoever sets them must keep the two in step.
  */
 private int icdSubId;

 /**
  * Distinct from the int icdId; the two ids are stored separately.
  */
 private String icdDiseaseid;

 private DiseaseSubCategoryDTO subCategory;

    public  ExpertiseDiseaseListDTO(){}

    public int getIcdId() {
        return icdId;
    }

    public void setIcdId(int icdId) {
        this.icdId = icdId;
    }

    public String getIcdDiseaseName() {
        return icdDiseaseName;
    }

    public void setIcdDiseaseName(String icdDiseaseName) {
        this.icdDiseaseName = icdDiseaseName;
    }

    public String getIcdDiseaseInclusion() {
        return icdDiseaseInclusion;
    }

    public void setIcdDiseaseInclusion(String icdDiseaseInclusion) {
        this.icdDiseaseInclusion = icdDiseaseInclusion;
    }

    public String getIcdDiseaseExclusion() {
        return icdDiseaseExclusion;
    }

    public void setIcdDiseaseExclusion(String icdDiseaseExclusion) {
        this.icdDiseaseExclusion = icdDiseaseExclusion;
    }

    public int getIcdSubId() {
        return icdSubId;
    }

    public void setIcdSubId(int icdSubId) {
        this.icdSubId = icdSubId;
    }

    public String getIcdDiseaseid() {
        return icdDiseaseid;
    }

    public void setIcdDiseaseid(String icdDiseaseid) {
        this.icdDiseaseid = icdDiseaseid;
    }

    public DiseaseSubCategoryDTO getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(DiseaseSubCategoryDTO subCategory) {
        this.subCategory = subCategory;
    }
}
