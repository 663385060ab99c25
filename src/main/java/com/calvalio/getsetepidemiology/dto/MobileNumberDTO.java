/*
 * Mutable holder for a mobile number String, a country code, a primary flag and an sno, with a
 * no-argument constructor and a two-argument constructor.
 */
package com.calvalio.getsetepidemiology.dto;

public class MobileNumberDTO {
	private String mobileno;
	private String countryCode;
	private boolean primary;
	private String sno;
	
	/**
	 * Leaves every String null and primary false, so the object can be filled through setters
	 * afterwards.
	 */
	public MobileNumberDTO() {
		
	}

	/**
	 * Sets only the number and the primary flag; countryCode and sno stay null.
	 */
	public MobileNumberDTO(String mobileno, boolean primary) {
		this.mobileno = mobileno;
		this.primary = primary;
	}

	public String getMobileno() {
		return mobileno;
	}

	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}
}
