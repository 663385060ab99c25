/*
 * Plain mutable holder that pairs a display title with a list of FormFieldsDTO entries; both
 * fields stay null until their setters run.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

public class FormTitleDTO {
	private String displayTitle;
	private List<FormFieldsDTO> forms;
	public String getDisplayTitle() {
		return displayTitle;
	}
	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}
	public List<FormFieldsDTO> getForms() {
		return forms;
	}
	public void setForms(List<FormFieldsDTO> forms) {
		this.forms = forms;
	}
	

}
