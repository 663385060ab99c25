/*
 * Holds one list of MASTimingsAddDTO entries, storing and returning the caller's list reference
 * without copying it.
 */
package com.calvalio.getsetepidemiology.dto;

import java.util.List;

public class MASTimingsDTO {

	private List<MASTimingsAddDTO> timings;

	public List<MASTimingsAddDTO> getTimings() {
		return timings;
	}

	public void setTimings(List<MASTimingsAddDTO> timings) {
		this.timings = timings;
	}

}
