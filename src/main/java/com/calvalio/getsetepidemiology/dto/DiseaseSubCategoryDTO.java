/*
 * Holds one ICD sub-category: its id and name, plus its parent both as a nested DiseaseCategoryDTO
 * and as a separate icdMainId string.
 */
package com.calvalio.getsetepidemiology.dto;

public class DiseaseSubCategoryDTO {

    private String icdSubId;
    private String icdSubCategoryName;
    private DiseaseCategoryDTO mainCategory;
    /**
     * Kept apart from mainCategory.getIcdMainId(); no setter copies one into the other, so the two
     * can differ or one can be null.
     */
    private String icdMainId;

    public DiseaseSubCategoryDTO() {
    }

    public DiseaseCategoryDTO getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(DiseaseCategoryDTO mainCategory) {
        this.mainCategory = mainCategory;
    }

    public String getIcdSubId() {
        return icdSubId;
    }

    public void setIcdSubId(String icdSubId) {
        this.icdSubId = icdSubId;
    }

    public String getIcdSubCategoryName() {
        return icdSubCategoryName;
    }

    public void setIcdSubCategoryName(String icdSubCategoryName) {
        this.icdSubCategoryName = icdSubCategoryName;
    }

    public String getIcdMainId() {
        return icdMainId;
    }

    public void setIcdMainId(String icdMainId) {
        this.icdMainId = icdMainId;
    }


}
