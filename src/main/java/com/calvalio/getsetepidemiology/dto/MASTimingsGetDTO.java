/*
 * Serializable holder of a checked flag, a String sno and a list of MASTimingsAddDTO entries, each
 * with its own accessor pair.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;
import java.util.List;

public class MASTimingsGetDTO implements Serializable {
	/**
	 * Defaults to false until setChecked is called.
	 */
	private boolean checked;
	private String sno;
	private List<MASTimingsAddDTO> timings;

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public List<MASTimingsAddDTO> getTimings() {
		return timings;
	}

	public void setTimings(List<MASTimingsAddDTO> timings) {
		this.timings = timings;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
