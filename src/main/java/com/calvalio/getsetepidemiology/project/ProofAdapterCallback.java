/*
 * Lets a listener handle an action on a ProofDetailsAdapter row, given its holder, list, position
 * and view.
 */
package com.calvalio.getsetepidemiology.project;

import android.view.View;

import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;

import java.util.List;

public interface ProofAdapterCallback {
    void onActionCallback(ProofDetailsAdapter.ViewHolder mHolder, List<ProofDetailsDTO> proofDetailsDTOS, int position, View v);
}
