/*
 * Mutable bean holding two Integer ids and two Strings, each exposed through a getter and setter
 * that store the value unchanged.
 */
package com.calvalio.getsetepidemiology.dto;

public class ICDData {
	/**
	 * Boxed Integer rather than int, so both ids can stay null when unset, unlike the int ids in
	 * the other ICD holder classes.
	 */
	private Integer icdMainId;
	private Integer icdSubId;
	private String icdDiseaseId;
	private String icdDiseaseName;

	public Integer getIcdMainId() {
		return icdMainId;
	}

	public void setIcdMainId(Integer icdMainId) {
		this.icdMainId = icdMainId;
	}

	public Integer getIcdSubId() {
		return icdSubId;
	}

	public void setIcdSubId(Integer icdSubId) {
		this.icdSubId = icdSubId;
	}

	public String getIcdDiseaseId() {
		return icdDiseaseId;
	}

	public void setIcdDiseaseId(String icdDiseaseId) {
		this.icdDiseaseId = icdDiseaseId;
	}

	public String getIcdDiseaseName() {
		return icdDiseaseName;
	}

	public void setIcdDiseaseName(String icdDiseaseName) {
		this.icdDiseaseName = icdDiseaseName;
	}

}
