/*
 * Supplies the rows of the patient RecyclerView in PatientsList from a list of PatientsListDTO.
 * onBindViewHolder fills each row with the name, a verification badge, a gender icon with an
 * age/sex label and the case record count. ViewHolder.bind then wires taps on the row and on its
 * QR icon to the OnItemClickListener given by the activity. Lists passed to the constructor are
 * stored as given, and the item count follows the row list's size.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class PatientsListAdapter extends RecyclerView.Adapter<PatientsListAdapter.ViewHolder> {

    private final OnItemClickListener itemClickListener;
    private Context context;
    /**
     * The rows to show. A null list gives zero items.
     */
    private List<PatientsListDTO> referDetails;
    /**
     * Kept from the constructor but not read by any method of this adapter.
     */
    private List<String> filterList;

    public PatientsListAdapter(Context context, List<PatientsListDTO> referDetailsData, List<String> filtDetailsData, OnItemClickListener itemClickListener) {
        this.referDetails = referDetailsData;
        this.itemClickListener = itemClickListener;
        this.filterList = filtDetailsData;
        this.context = context;
    }

    /**
     * The activity implements both callbacks: one for a tap on the whole row, one for a tap on the
     * QR icon.
     */
    public interface OnItemClickListener {
        void onItemClick(PatientsListDTO item);

        void clickedOnQRCode(PatientsListDTO item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the RecyclerView's own context.
        context = parent.getContext();
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organisation_practice_patients, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is printed and the row is skipped. Because holders are
        // recycled, its views keep what they last showed.
        try {
            PatientsListDTO data = referDetails.get(position);
            if (data != null) {
                // Listeners are rebound on every bind, so a recycled holder reports the item it
                // now shows rather than an earlier one.
                holder.bind(data, itemClickListener);
                holder.tv_IOPP_patientName.setText(data.getFirstname() + " " + data.getLastname());
                // The badge appears when at least one of email, mobile or proof is verified.
                if (data.isEmailVerified() || data.isMobileVerified() || data.isProofVerified()) {
                    holder.iv_verify.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_verify.setVisibility(View.INVISIBLE);
                }
                if (data.getGender() != null) {
                    holder.tv_IOPP_gender.setVisibility(View.VISIBLE);
                    // Only "male", trimmed and in any case, gets the male icon and "/M". Every
                    // other non-null value gets the female icon and "/F". For example, age 34 with
                    // " Male " shows "34/M".
                    if (data.getGender().trim().equalsIgnoreCase("male")) {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_male);
                        holder.tv_IOPP_gender.setText(data.getAge() + "/M");
                    } else {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_female);
                        holder.tv_IOPP_gender.setText(data.getAge() + "/F");
                    }
                } else {
                    holder.tv_IOPP_gender.setVisibility(View.GONE);
                }
                if (data.getId() != null) {
                    holder.tv_IOPP_hrid.setVisibility(View.INVISIBLE);
                    holder.tv_IOPP_hrid.setText(data.getId());
                } else {
                    holder.tv_IOPP_hrid.setVisibility(View.INVISIBLE);
                }
                // Concatenating "" turns the number into text. TextView.setText(int) would treat a
                // bare int as a string resource id.
                holder.tv_IOPP_caseRecordsCount.setText(data.getCaseRecordCount() + "");
                holder.tv_IOPP_patients.setText("PATIENT");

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
     * Looks up every view of the row layout once, when the holder is created. onBindViewHolder
     * sets only some of them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IOPP_hrid, tv_IOPP_gender;
        TextView tv_IOPP_patientName;
        TextView tv_IOPP_patients;
        ImageView orgImage;
        TextView tv_IOPP_caseRecords;
        TextView tv_IOPP_register;
        Button referencepanel;
        ImageView iv_verify;
        TextView tv_IOPP_ghid;
        ImageView iv_IOPPL_qrCode;
        RelativeLayout rl_IOPP_itemCount;
        View v_IOPP_view;

        LinearLayout ll_IOPP_caserecords_count, ll_IOPP_emergency_count, ll_IOPP_clinic_count, ll_IOPP_notification_count;
        ImageView iv_IOPP_caserecordImage, iv_IOPP_emergencyImage, iv_IOPP_clinicImage, iv_IOPP_notificationImage;
        TextView tv_IOPP_caseRecordsCount, tv_IOPP_emergencyCount, tv_IOPP_clinicCount, tv_IOPP_notificationCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IOPP_hrid = itemView.findViewById(R.id.tv_IOPP_hrid);
            tv_IOPP_gender = itemView.findViewById(R.id.tv_IOPP_gender);
            tv_IOPP_patientName = itemView.findViewById(R.id.tv_IOPP_patientName);
            tv_IOPP_patients = itemView.findViewById(R.id.tv_IOPP_patients);
            tv_IOPP_caseRecords = itemView.findViewById(R.id.tv_IOPP_caseRecords);
            referencepanel = itemView.findViewById(R.id.referencepanel);
            orgImage = itemView.findViewById(R.id.orgImage);
            iv_verify = itemView.findViewById(R.id.iv_verify);
            iv_IOPPL_qrCode = itemView.findViewById(R.id.iv_IOPPL_qrCode);
            tv_IOPP_ghid = itemView.findViewById(R.id.tv_IOPP_ghid);
            tv_IOPP_register = itemView.findViewById(R.id.tv_IOPP_register);
            v_IOPP_view = itemView.findViewById(R.id.v_IOPP_view);
            rl_IOPP_itemCount = itemView.findViewById(R.id.rl_IOPP_itemCount);
            ll_IOPP_caserecords_count = itemView.findViewById(R.id.ll_IOPP_caserecords_count);
            iv_IOPP_caserecordImage = itemView.findViewById(R.id.iv_IOPP_caserecordImage);
            tv_IOPP_caseRecordsCount = itemView.findViewById(R.id.tv_IOPP_caseRecordsCount);
            ll_IOPP_clinic_count = itemView.findViewById(R.id.ll_IOPP_clinic_count);
            iv_IOPP_clinicImage = itemView.findViewById(R.id.iv_IOPP_clinicImage);
            tv_IOPP_clinicCount = itemView.findViewById(R.id.tv_IOPP_clinicCount);
            ll_IOPP_emergency_count = itemView.findViewById(R.id.ll_IOPP_emergency_count);
            iv_IOPP_emergencyImage = itemView.findViewById(R.id.iv_IOPP_emergencyImage);
            tv_IOPP_emergencyCount = itemView.findViewById(R.id.tv_IOPP_emergencyCount);
            ll_IOPP_notification_count = itemView.findViewById(R.id.ll_IOPP_notification_count);
            iv_IOPP_notificationImage = itemView.findViewById(R.id.iv_IOPP_notificationImage);
            tv_IOPP_notificationCount = itemView.findViewById(R.id.tv_IOPP_notificationCount);
        }

        /**
         * The click listeners capture the item and listener current at bind time. Each new bind
         * replaces them.
         */
        public void bind(final PatientsListDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });

            iv_IOPPL_qrCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.clickedOnQRCode(item);
                }
            });
        }
    }
}
