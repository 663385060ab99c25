/*
 * Holds a list of CampDetailsDTO entries. The getter returns the list itself, so callers change it
 * directly.
 */
package com.calvalio.getsetepidemiology.project;

import com.calvalio.getsetepidemiology.dto.CampDetailsDTO;

import java.util.ArrayList;

public class CampData {
    private ArrayList<CampDetailsDTO> healthOrgs = new ArrayList<>();

    public ArrayList<CampDetailsDTO> getHealthOrg() {
        return healthOrgs;
    }
}
