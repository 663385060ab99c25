/*
 * Shows one row per referred patient: name, id, the organization it was referred to, mobile and
 * email when present, and a status badge. The status comes from the DTO's flags in a fixed order:
 * added, then denied, then assigned, else pending.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ViewHolder> {

    private Context context;
    List<PatientDetailsDTO> referenceFormDTOs;

    /**
     * Keeps the list by reference; changes to it appear only after the owner notifies the adapter.
     */
    public ReferenceAdapter(Context context, List<PatientDetailsDTO> referenceDtoList) {
        this.referenceFormDTOs = referenceDtoList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * statusApproved carries every decided status with its colour and icon, statusText only
         * the pending message; each bind leaves exactly one of the two visible.
         */
        public TextView patientName, patientHrid, mobileNo, mailId, refferedPerson, statusText, statusApproved;

        public ViewHolder(View view) {
            super(view);
            patientName = view.findViewById(R.id.patientName);
            patientHrid = view.findViewById(R.id.hrid);
            mobileNo = view.findViewById(R.id.mobileNo);
            mailId = view.findViewById(R.id.mailId);
            refferedPerson = view.findViewById(R.id.refferedPerson);
            statusText = view.findViewById(R.id.statusPending);
            statusApproved = view.findViewById(R.id.statusApproved);
        }
    }

    @Override
    public ReferenceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.referred_reference_activity, viewGroup, false);
        ReferenceAdapter.ViewHolder viewholder = new ReferenceAdapter.ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ReferenceAdapter.ViewHolder viewHolder, final int position) {
        PatientDetailsDTO patientDetailsDTO = referenceFormDTOs.get(position);

        viewHolder.patientName.setText(patientDetailsDTO.getPatientName());
        viewHolder.patientHrid.setText(patientDetailsDTO.getPatientId());

        // Null or blank contact details hide their line; both branches set visibility so a
        // recycled row doesn't show an earlier patient's number or address.
        if (patientDetailsDTO.getPatientMobileNo() != null && !patientDetailsDTO.getPatientMobileNo().trim().isEmpty()) {
            viewHolder.mobileNo.setVisibility(View.VISIBLE);
            viewHolder.mobileNo.setText(patientDetailsDTO.getPatientMobileNo());
        } else {
            viewHolder.mobileNo.setVisibility(View.GONE);
        }
        if (patientDetailsDTO.getPatientEmail() != null && !patientDetailsDTO.getPatientEmail().trim().isEmpty()) {
            viewHolder.mailId.setVisibility(View.VISIBLE);
            viewHolder.mailId.setText(patientDetailsDTO.getPatientEmail());
        } else {
            viewHolder.mailId.setVisibility(View.GONE);
        }

        viewHolder.refferedPerson.setText(patientDetailsDTO.getReferredToOrgName());

        // Checks run in order, so a DTO flagged both added and denied shows Added, and one flagged
        // denied and assigned shows Denied.
        if (patientDetailsDTO.isAdded()) {
            viewHolder.statusApproved.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusApproved.setText("Added");
            // Each decided branch sets text, colour and right-hand icon together, so nothing
            // carries over from a row bound earlier with another status.
            viewHolder.statusApproved.setTextColor(context.getResources().getColor(R.color.green_color));
            viewHolder.statusApproved.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_24dp_green_color, 0);

        } else if (patientDetailsDTO.isDenied()) {
            viewHolder.statusApproved.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusApproved.setText("Denied");
            viewHolder.statusApproved.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.statusApproved.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_red_24dp, 0);
        } else if (patientDetailsDTO.isAssigned()) {
            viewHolder.statusApproved.setVisibility(View.VISIBLE);
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.statusApproved.setText("Assigned");
            viewHolder.statusApproved.setTextColor(context.getResources().getColor(R.color.green_color));
            viewHolder.statusApproved.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_24dp_green_color, 0);
        } else {
            // With no flag set the badge is hidden and the grey pending text is shown.
            viewHolder.statusApproved.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("Pending  !");
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return referenceFormDTOs.size();
    }
}
