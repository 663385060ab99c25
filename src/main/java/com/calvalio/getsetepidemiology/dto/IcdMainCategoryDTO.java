/*
 * Mutable bean holding two int values and a name String, each with a getter and setter that store
 * and return the value unchanged.
 */
package com.calvalio.getsetepidemiology.dto;

public class IcdMainCategoryDTO {
	/**
	 * Both int fields default to 0 when never set, and the setters accept any int, negatives
	 * included.
	 */
	private int icdMainId;
	private int icdMainVersion;
	private String icdMainCategoryName;

	public int getIcdMainId() {
		return icdMainId;
	}

	public void setIcdMainId(int icdMainId) {
		this.icdMainId = icdMainId;
	}

	public int getIcdMainVersion() {
		return icdMainVersion;
	}

	public void setIcdMainVersion(int icdMainVersion) {
		this.icdMainVersion = icdMainVersion;
	}

	public String getIcdMainCategoryName() {
		return icdMainCategoryName;
	}

	public void setIcdMainCategoryName(String icdMainCategoryName) {
		this.icdMainCategoryName = icdMainCategoryName;
	}

}
