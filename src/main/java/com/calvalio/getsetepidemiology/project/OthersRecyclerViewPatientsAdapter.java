/*
 * Exposes the non-admin received-cases adapter under the admin package without adding any
 * behaviour.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;

import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAOthersRecyclerViewPatientsAdapter;

import java.util.List;

/**
 * Rows of the cases received from other organisations, for the admin's Received tab: the same
 * rows and per-organisation status as the non-admin list, whose OnItemClickListener it shares.
 */
public class OthersRecyclerViewPatientsAdapter extends NAOthersRecyclerViewPatientsAdapter {

    public OthersRecyclerViewPatientsAdapter(Context context, List<PatientDetailsDTO> patientDetails, OnItemClickListener itemClickListener) {
        // Only forwards to the parent constructor; rows, status and clicks all come from
        // NAOthersRecyclerViewPatientsAdapter.
        super(context, patientDetails, itemClickListener);
    }
}
