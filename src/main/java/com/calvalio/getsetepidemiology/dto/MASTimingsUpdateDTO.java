/*
 * Pairs a String sno with a list of MASTimingsAddDTO entries, the same shape as MASTimingsGetDTO
 * without the checked flag or Serializable.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

public class MASTimingsUpdateDTO {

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

}
