/*
 * Pairs a display name with a key String, both stored and returned unchanged through plain
 * accessors.
 */
package com.calvalio.getsetepidemiology.dto;

public class MasterDegreeDTO {
	private String masterDegreeDisplayName;
	/**
	 * Nothing here ties the key to the display name, so keeping them matched falls to the caller.
	 */
	private String masterDegreeKey;

	public String getMasterDegreeDisplayName() {
		return masterDegreeDisplayName;
	}

	public void setMasterDegreeDisplayName(String masterDegreeDisplayName) {
		this.masterDegreeDisplayName = masterDegreeDisplayName;
	}

	public String getMasterDegreeKey() {
		return masterDegreeKey;
	}

	public void setMasterDegreeKey(String masterDegreeKey) {
		this.masterDegreeKey = masterDegreeKey;
	}

}
