/*
 * Holds one ICD main category as three strings: its id, name and version. They are read and
 * written through plain accessors, and a new instance holds null in each until set.
 * DiseaseSubCategoryDTO nests it as mainCategory.
 */
package com.calvalio.getsetepidemiology.dto;

public class DiseaseCategoryDTO {

    private String icdMainId;
    private String icdMainCategoryName;
    private String icdMainVersion;

    public DiseaseCategoryDTO() {
    }

    public String getIcdMainId() {
        return icdMainId;
    }

    public void setIcdMainId(String icdMainId) {
        this.icdMainId = icdMainId;
    }

    public String getIcdMainCategoryName() {
        return icdMainCategoryName;
    }

    public void setIcdMainCategoryName(String icdMainCategoryName) {
        this.icdMainCategoryName = icdMainCategoryName;
    }

    public String getIcdMainVersion() {
        return icdMainVersion;
    }

    public void setIcdMainVersion(String icdMainVersion) {
        this.icdMainVersion = icdMainVersion;
    }
}
