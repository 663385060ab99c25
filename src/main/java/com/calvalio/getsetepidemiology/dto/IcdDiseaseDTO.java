/*
 * Mutable bean with four String fields and one int field, read and written only through matching
 * getters and setters that neither check nor convert values.
 */
package com.calvalio.getsetepidemiology.dto;

public class IcdDiseaseDTO {
	private String icdDiseaseid;
	private String icdDiseaseName;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null, and a caller cannot tell a
	 * real 0 from a missing one.
	 */
	private int icdSubId;
	private String icdDiseaseInclusion;
	private String icdDiseaseExclusion;

	/**
	 * Getter and setter keep the field's lowercase-d spelling icdDiseaseid, unlike icdDiseaseId in
	 * ICDData, so bean-style property names differ between the two classes.
	 */
	public String getIcdDiseaseid() {
		return icdDiseaseid;
	}

	public void setIcdDiseaseid(String icdDiseaseid) {
		this.icdDiseaseid = icdDiseaseid;
	}

	public String getIcdDiseaseName() {
		return icdDiseaseName;
	}

	public void setIcdDiseaseName(String icdDiseaseName) {
		this.icdDiseaseName = icdDiseaseName;
	}

	public int getIcdSubId() {
		return icdSubId;
	}

	public void setIcdSubId(int icdSubId) {
		this.icdSubId = icdSubId;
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

}
