/*
 * Mutable bean holding an int main id, an int sub id and a name String, with plain getters and
 * setters.
 */
package com.calvalio.getsetepidemiology.dto;

public class IcdSubCategoryDTO {
	/**
	 * Primitive ints read as 0 when never set.
	 */
	private int icdMainId;
	private int icdSubId;
	private String icdSubCategoryName;

	public int getIcdMainId() {
		return icdMainId;
	}

	public void setIcdMainId(int icdMainId) {
		this.icdMainId = icdMainId;
	}

	public int getIcdSubId() {
		return icdSubId;
	}

	public void setIcdSubId(int icdSubId) {
		this.icdSubId = icdSubId;
	}

	public String getIcdSubCategoryName() {
		return icdSubCategoryName;
	}

	public void setIcdSubCategoryName(String icdSubCategoryName) {
		this.icdSubCategoryName = icdSubCategoryName;
	}

}
