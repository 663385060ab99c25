package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.content.Context;

import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.calvalio.getsetepidemiology.project.ReferenceAdapter;

import java.util.List;

/**
 * Rows of the cases this organisation referred, with the organisation each went to and its
 * status, for the non-admin Referred list: the admin list's rows.
 */
public class NAReferenceAdapter extends ReferenceAdapter {

    public NAReferenceAdapter(Context context, List<PatientDetailsDTO> referenceDtoList) {
        super(context, referenceDtoList);
    }
}
