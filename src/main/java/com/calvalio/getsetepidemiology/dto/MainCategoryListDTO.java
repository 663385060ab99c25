/*
 * Aggregates ICD data in two forms: flat lists of ICDData, main categories, sub categories and
 * diseases, plus maps from Integer keys to lists of sub categories and diseases. The fields with
 * accessors are set and read through plain getters and setters that keep the caller's reference.
 * Nothing here builds, fills or checks the maps, so any agreement between the lists and the maps
 * depends on the code that populates this object.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;
import java.util.Map;

public class MainCategoryListDTO {
	private List<ICDData> icdData;
	private List<IcdMainCategoryDTO> maincategories;
	private List<IcdSubCategoryDTO> subcategories;
	private List<IcdDiseaseDTO> diseases;
	private Map<Integer, String> subCategoryMap;
	private Map<Integer, String> diseaseMap;
	/**
	 * A key with no entry makes Map.get return null rather than an empty list, so a reader must
	 * handle the null case.
	 */
	private Map<Integer, List<IcdSubCategoryDTO>> categoryData;
	/**
	 * Same shape as categoryData, but holding IcdDiseaseDTO lists.
	 */
	private Map<Integer, List<IcdDiseaseDTO>> diseaseData;
	

	public List<ICDData> getIcdData() {
		return icdData;
	}
	public void setIcdData(List<ICDData> icdData) {
		this.icdData = icdData;
	}
	public Map<Integer, List<IcdSubCategoryDTO>> getCategoryData() {
		return categoryData;
	}
	public void setCategoryData(Map<Integer, List<IcdSubCategoryDTO>> categoryData) {
		this.categoryData = categoryData;
	}
	public Map<Integer, List<IcdDiseaseDTO>> getDiseaseData() {
		return diseaseData;
	}
	public void setDiseaseData(Map<Integer, List<IcdDiseaseDTO>> diseaseData) {
		this.diseaseData = diseaseData;
	}
	public List<IcdMainCategoryDTO> getMaincategories() {
		return maincategories;
	}
	public void setMaincategories(List<IcdMainCategoryDTO> maincategories) {
		this.maincategories = maincategories;
	}
	public List<IcdSubCategoryDTO> getSubcategories() {
		return subcategories;
	}
	public void setSubcategories(List<IcdSubCategoryDTO> subcategories) {
		this.subcategories = subcategories;
	}
	public List<IcdDiseaseDTO> getDiseases() {
		return diseases;
	}
	public void setDiseases(List<IcdDiseaseDTO> diseases) {
		this.diseases = diseases;
	}

}
