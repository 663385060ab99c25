/*
 * Fills a RecyclerView with one row per PatientDetailsDTO, each row inflated from the
 * assign_reference_activity layout. onCreateViewHolder inflates a row and lets ViewHolder find its
 * five TextViews once. onBindViewHolder then copies the list entry at that position into those
 * views.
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

public class AssignedRecyclerViewAdapter extends RecyclerView.Adapter<AssignedRecyclerViewAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list and does not copy it, so getItemCount and
     * onBindViewHolder read whatever that list holds when they run.
     */
    private List<PatientDetailsDTO> assignedDetails;
    private Context context;

    public AssignedRecyclerViewAdapter(Context context, List<PatientDetailsDTO> assignedDetails) {
        this.assignedDetails = assignedDetails;
        this.context = context;
    }

    @Override
    public AssignedRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assign_reference_activity, viewGroup, false);
        AssignedRecyclerViewAdapter.ViewHolder vh = new AssignedRecyclerViewAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AssignedRecyclerViewAdapter.ViewHolder viewHolder, int i) {

        PatientDetailsDTO patient = assignedDetails.get(i);
        // A null entry skips binding, so the row keeps whatever an earlier binding left in its
        // views.
        if (patient != null) {
            viewHolder.patientName.setText(patient.getPatientName());
            viewHolder.patientHrid.setText(patient.getPatientId());
            // A null, empty or whitespace-only number hides the view. The else branch must set
            // VISIBLE again, because a recycled holder may have been hidden while it showed an
            // earlier row.
            if ((patient.getPatientMobileNo() == null) || (patient.getPatientMobileNo()).trim().isEmpty())
            {
                viewHolder.mobileNo.setVisibility(View.GONE);

            }else{

                viewHolder.mobileNo.setVisibility(View.VISIBLE);
                viewHolder.mobileNo.setText(patient.getPatientMobileNo());
            }
            if ((patient.getPatientEmail() == null) || (patient.getPatientEmail()).trim().isEmpty())
            {
                viewHolder.mailId.setVisibility(View.GONE);

            }else{

                viewHolder.mailId.setVisibility(View.VISIBLE);
                viewHolder.mailId.setText(patient.getPatientEmail());
            }
            viewHolder.assignedPerson.setText(patient.getAssignedTo());
        }

    }

    @Override
    public int getItemCount() {
        return assignedDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per holder, so binding needs no findViewById calls.
         */
        public TextView patientName, patientHrid, assignedPerson, mobileNo, mailId;

        public ViewHolder(View view) {
            super(view);
            patientName = (TextView) view.findViewById(R.id.patientName);
            patientHrid = (TextView) view.findViewById(R.id.hridNumber);
            assignedPerson = (TextView) view.findViewById(R.id.refferedPerson);
            mobileNo = (TextView) view.findViewById(R.id.mobileNo);
            mailId = (TextView) view.findViewById(R.id.mailId);
        }
    }

}
