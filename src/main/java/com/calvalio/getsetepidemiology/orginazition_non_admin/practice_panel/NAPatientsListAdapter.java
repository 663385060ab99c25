/*
 * Turns a list of PatientsListDTO into RecyclerView rows showing name, a verification badge, a
 * gender icon with age, and the case-record count. Row taps and QR icon taps go to the
 * OnItemClickListener supplied by the activity. The adapter keeps the reference to the list it
 * receives, and the activity builds a new adapter whenever the shown list changes.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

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

public class NAPatientsListAdapter extends RecyclerView.Adapter<NAPatientsListAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<PatientsListDTO> referDetails;
    private final OnItemClickListener itemClickListener;
    private Context context;
    private List<String> filterList;

    /**
     * The activity implements both callbacks: onItemClick for a tap anywhere on the row, and
     * clickedOnQRCode for the QR icon alone.
     */
    public interface OnItemClickListener {
        void onItemClick(PatientsListDTO item);
        void clickedOnQRCode(PatientsListDTO item);
    }

    public NAPatientsListAdapter(Context context, List<PatientsListDTO> items, List<String> filterList, OnItemClickListener listener) {
        referDetails = items;
        itemClickListener = listener;
        this.filterList =filterList;
        this.context = context;
    }

    @Override
    public NAPatientsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the context of the RecyclerView's parent.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_organisation_practice_patients, parent, false);
        return new NAPatientsListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NAPatientsListAdapter.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which can leave the row partly
        // filled.
        try {

            PatientsListDTO item = referDetails.get(position);
            // A null entry leaves the row's views as they were.
            if (item != null) {
                holder.bind(item, itemClickListener);
                holder.tv_IOPP_patientName.setText(item.getFirstname()+" "+item.getLastname());

                // The badge shows when any one of email, mobile or proof is verified. It is hidden
                // only when all three are false; INVISIBLE keeps its space in the layout.
                if (!item.isEmailVerified() && !item.isMobileVerified() && !item.isProofVerified()) {
                    holder.iv_verify.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_verify.setVisibility(View.VISIBLE);
                }

                // With a null gender, the gender text is removed with GONE, and orgImage is not
                // set, so it keeps whatever image the view already held.
                if(item.getGender() != null){
                    holder.tv_IOPP_gender.setVisibility(View.VISIBLE);
                    // Only a trimmed, case-insensitive "male" selects the male icon. Any other
                    // non-null value, such as "Female" or "other", gets the female icon. An age of
                    // 34 shows as "34/M" or "34/F".
                    if (item.getGender().trim().equalsIgnoreCase("male")) {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_male);
                        holder.tv_IOPP_gender.setText(item.getAge()+"/M");
                    } else {
                        holder.orgImage.setImageResource(R.drawable.icon_patient_female);
                        holder.tv_IOPP_gender.setText(item.getAge()+"/F");
                    }
                }else
                    holder.tv_IOPP_gender.setVisibility(View.GONE);

                // In both branches the hrid text stays invisible; the id text is written only when
                // an id exists.
                if(item.getId() != null){
                    holder.tv_IOPP_hrid.setVisibility(View.INVISIBLE);
                    holder.tv_IOPP_hrid.setText(item.getId());
                }else
                    holder.tv_IOPP_hrid.setVisibility(View.INVISIBLE);

                // Adding "" turns the count into a String; passing an int to setText would instead
                // look it up as a string resource id.
                holder.tv_IOPP_caseRecordsCount.setText(item.getCaseRecordCount()+ "");
                holder.tv_IOPP_patients.setText("PATIENT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (referDetails != null) ? referDetails.size() : 0;
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_IOPP_patientName, tv_IOPP_hrid,tv_IOPP_register,tv_IOPP_gender;
        View v_IOPP_view;
        Button referencepanel;
        ImageView orgImage,iv_verify,iv_IOPPL_qrCode;
        TextView tv_IOPP_ghid,tv_IOPP_patients,tv_IOPP_caseRecords;

        RelativeLayout rl_IOPP_itemCount;

        LinearLayout ll_IOPP_caserecords_count;
        ImageView iv_IOPP_caserecordImage;
        TextView tv_IOPP_caseRecordsCount;

        LinearLayout ll_IOPP_clinic_count;
        ImageView iv_IOPP_clinicImage;
        TextView tv_IOPP_clinicCount;

        LinearLayout ll_IOPP_emergency_count;
        ImageView iv_IOPP_emergencyImage;
        TextView tv_IOPP_emergencyCount;

        LinearLayout ll_IOPP_notification_count;
        ImageView iv_IOPP_notificationImage;
        TextView tv_IOPP_notificationCount;

        public ViewHolder(View rowView) {
            super(rowView);

            tv_IOPP_hrid = rowView.findViewById(R.id.tv_IOPP_hrid);
            tv_IOPP_gender = rowView.findViewById(R.id.tv_IOPP_gender);
            tv_IOPP_patientName = rowView.findViewById(R.id.tv_IOPP_patientName);
            tv_IOPP_patients = rowView.findViewById(R.id.tv_IOPP_patients);
            tv_IOPP_caseRecords = rowView.findViewById(R.id.tv_IOPP_caseRecords);
            referencepanel = rowView.findViewById(R.id.referencepanel);
            orgImage = rowView.findViewById(R.id.orgImage);
            iv_verify = rowView.findViewById(R.id.iv_verify);
            iv_IOPPL_qrCode = rowView.findViewById(R.id.iv_IOPPL_qrCode);

            tv_IOPP_ghid = rowView.findViewById(R.id.tv_IOPP_ghid);
            tv_IOPP_register = rowView.findViewById(R.id.tv_IOPP_register);
            v_IOPP_view = rowView.findViewById(R.id.v_IOPP_view);


            rl_IOPP_itemCount = rowView.findViewById(R.id.rl_IOPP_itemCount);


            ll_IOPP_caserecords_count = rowView.findViewById(R.id.ll_IOPP_caserecords_count);
            iv_IOPP_caserecordImage = rowView.findViewById(R.id.iv_IOPP_caserecordImage);
            tv_IOPP_caseRecordsCount = rowView.findViewById(R.id.tv_IOPP_caseRecordsCount);

            ll_IOPP_clinic_count = rowView.findViewById(R.id.ll_IOPP_clinic_count);
            iv_IOPP_clinicImage = rowView.findViewById(R.id.iv_IOPP_clinicImage);
            tv_IOPP_clinicCount = rowView.findViewById(R.id.tv_IOPP_clinicCount);

            ll_IOPP_emergency_count = rowView.findViewById(R.id.ll_IOPP_emergency_count);
            iv_IOPP_emergencyImage = rowView.findViewById(R.id.iv_IOPP_emergencyImage);
            tv_IOPP_emergencyCount = rowView.findViewById(R.id.tv_IOPP_emergencyCount);

            ll_IOPP_notification_count = rowView.findViewById(R.id.ll_IOPP_notification_count);
            iv_IOPP_notificationImage = rowView.findViewById(R.id.iv_IOPP_notificationImage);
            tv_IOPP_notificationCount = rowView.findViewById(R.id.tv_IOPP_notificationCount);
        }

        /**
         * Called on every bind and sets new listeners each time, so a recycled row reports the
         * item it currently shows and not an earlier one.
         */
        public void bind(final PatientsListDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            iv_IOPPL_qrCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickedOnQRCode(item);
                }
            });
        }
    }
}
