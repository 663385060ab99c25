/*
 * Nested read-only tree for one expertise entry. The outer object links to a CategoryData, which
 * links to a SubCategory, which links to a MainCategory. Callers walk
 * getCategoryData().getSubCategory().getMainCategory(). Any link left unset is null, so each step
 * needs a null check before the next. No shown code writes any field.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Selected disease or procedure of the practitioner expertise, with its ICD category chain.
 */
public class ExpertiseDTO {

    /**
     * Plain int, so an entry that was never filled reads 0 rather than null.
     */
    private int sno;
    private CategoryData categoryData;

    public int getSno() {
        return sno;
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    /**
     * ICD disease entry; unlike ExpertiseDiseaseListDTO its category ids are ints.
     */
    public static class CategoryData {

        private int icdId;
        /**
         * Held as a String, separate from the int icdId above; neither value is derived from the
         * other.
         */
        private String icdDiseaseid;
        private String icdDiseaseName;
        private String icdDiseaseInclusion;
        private String icdDiseaseExclusion;
        private SubCategory subCategory;

        public int getIcdId() {
            return icdId;
        }

        public String getIcdDiseaseid() {
            return icdDiseaseid;
        }

        public String getIcdDiseaseName() {
            return icdDiseaseName;
        }

        public String getIcdDiseaseInclusion() {
            return icdDiseaseInclusion;
        }

        public String getIcdDiseaseExclusion() {
            return icdDiseaseExclusion;
        }

        public SubCategory getSubCategory() {
            return subCategory;
        }
    }

    /**
     * Middle level of the chain: one sub-category name plus the link upward to its main category.
     */
    public static class SubCategory {

        private int icdSubId;
        private String icdSubCategoryName;
        private MainCategory mainCategory;

        public int getIcdSubId() {
            return icdSubId;
        }

        public String getIcdSubCategoryName() {
            return icdSubCategoryName;
        }

        public MainCategory getMainCategory() {
            return mainCategory;
        }
    }

    public static class MainCategory {

        private int icdMainId;
        private String icdMainCategoryName;
        /**
         * Version is kept as free text; nothing here parses or compares it.
         */
        private String icdMainVersion;

        public int getIcdMainId() {
            return icdMainId;
        }

        public String getIcdMainCategoryName() {
            return icdMainCategoryName;
        }

        public String getIcdMainVersion() {
            return icdMainVersion;
        }
    }
}
