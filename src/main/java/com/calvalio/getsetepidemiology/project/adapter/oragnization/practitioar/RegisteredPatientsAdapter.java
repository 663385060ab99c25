/*
 * Shows registered patients in a RecyclerView, one row per PatientsListDTO, with full name, age
 * and sex, patient id, case record count and a verified badge. Rows come straight from the list
 * passed in, and a null list shows no rows. Views are looked up once per ViewHolder, and each bind
 * fills them and rebinds the row's button to the current patient. The button's handler calls the
 * listener's onClick; onItemClick is declared on the interface but no code in this adapter calls
 * it.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class RegisteredPatientsAdapter extends RecyclerView.Adapter<RegisteredPatientsAdapter.ViewHolder> {
    private List<PatientsListDTO> referDetails;
    private final OnItemClickListener itemClickListener;
    private List<String> filterList;
    private Context context;

    public RegisteredPatientsAdapter(Context context, List<PatientsListDTO> referDetails, List<String> filterList, OnItemClickListener itemClickListener) {
        this.referDetails = referDetails;
        this.itemClickListener = itemClickListener;
        this.filterList = filterList;
        this.context = context;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overrides the constructor's context with the parent's; nothing later in this adapter
        // reads it.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_organisation_contact_registered_patients, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An exception thrown while binding is printed and ends binding for this row, leaving the
        // remaining views as a recycled row last set them.
        try {
            PatientsListDTO patient = referDetails.get(position);
            if (patient != null) {
                holder.bind(patient, itemClickListener);
                holder.hospitalName.setText(patient.getFirstname() + " " + patient.getLastname());

                // The badge shows if any one of the three checks passed, e.g. email unverified but
                // proof verified still shows it.
                if ((patient.isEmailVerified() || patient.isMobileVerified())||patient.isProofVerified()) {
                    holder.iv_verify.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_verify.setVisibility(View.INVISIBLE);
                }

                if (patient.getGender() != null) {
                    holder.address.setVisibility(View.VISIBLE);
                    // The value is trimmed and compared ignoring case, so " Male " gives the male
                    // icon and "35/M"; every other non-null value, including "other", gives the
                    // female icon and "/F".
                    if (patient.getGender().trim().equalsIgnoreCase("male")) {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_male);
                        holder.address.setText(patient.getAge() + "/M");
                    } else {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_female);
                        holder.address.setText(patient.getAge() + "/F");
                    }
                } else {
                    // With no gender the image is not set here, so a recycled row keeps the icon
                    // from its previous patient.
                    holder.address.setVisibility(View.GONE);
                }

                if (patient.getId() != null) {
                    holder.city.setVisibility(View.VISIBLE);
                    holder.city.setText(patient.getId());
                } else {
                    holder.city.setVisibility(View.GONE);
                }
                // The count is appended as is, e.g. a count of 3 shows "Case Records : 3".
                holder.footer.setText("Case Records : " + patient.getCaseRecordCount());

                holder.hospitals.setText("PATIENT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (referDetails != null) {
            return referDetails.size();
        } else {
            return 0;
        }

    }


    /**
     * Adds a footer view for the case record count to the same view set the other list rows use.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView city, address, hospitalName, hospitals, footer;
        Button Referencepanel;
        ImageView orgImage, iv_verify;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            city = itemView.findViewById(R.id.city);
            address = itemView.findViewById(R.id.address);
            hospitalName = itemView.findViewById(R.id.hospitalName);
            hospitals = itemView.findViewById(R.id.hospitals);
            footer = itemView.findViewById(R.id.footer);
            Referencepanel = itemView.findViewById(R.id.Referencepanel);
            orgImage = itemView.findViewById(R.id.orgImage);
            iv_verify = itemView.findViewById(R.id.iv_verify);
        }

        /**
         * Passes the patient this row was last bound to, since bind replaces the previous handler
         * on each call.
         */
        public void bind(PatientsListDTO item, OnItemClickListener listener) {
            Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item);
                }
            });
        }

    }

    /**
     * Two callbacks must be implemented, though only onClick is reached from the row's button.
     */
    public interface OnItemClickListener {
        void onClick(PatientsListDTO item);

        void onItemClick(PatientsListDTO patient);
    }


}
