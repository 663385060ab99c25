/*
 * Binds each CaseRecordListDTONew in the given list to one row of
 * item_ppadmin_import_patientprofile_caserecord_adapter and forwards row taps to the
 * OnItemClickListener supplied by the caller. onBindViewHolder first attaches the tap handler
 * through ViewHolder.bind, then setData resets the optional icons and fills the row. setData
 * switches between a self-created layout and one that shows creator, organisation and disease. The
 * list is kept as passed, and getItemCount and binding read it directly.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.project.Util;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public  class AdminPractPanelPatientProfileAdapter extends RecyclerView.Adapter<AdminPractPanelPatientProfileAdapter.ViewHolder> {
    private final OnItemClickListener itemClickListener;
    Context context;
    List<CaseRecordListDTONew> list;

    public AdminPractPanelPatientProfileAdapter(Context ctx, List<CaseRecordListDTONew> list,
                                        OnItemClickListener listener) {
        context = ctx;
        this.list = list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public AdminPractPanelPatientProfileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ppadmin_import_patientprofile_caserecord_adapter, parent, false);
        ViewHolder pcViewHolder = new ViewHolder(view);
        return pcViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdminPractPanelPatientProfileAdapter.ViewHolder holder, int position) {
        // A null entry is skipped, so a recycled row keeps whatever it showed last.
        CaseRecordListDTONew item = list.get(position);
        if (item != null) {
            // bind sets a fresh listener on every bind, so a recycled row reports the item now at
            // this position.
            holder.bind(item, itemClickListener);
            setData(holder, item);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the item that the tapped row was last bound to.
     */
    public interface OnItemClickListener {
        void onItemClick(CaseRecordListDTONew item);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView caseRecordNo;
        private TextView date;

        private TextView diagnosis;
        private TextView time;
        private TextView number;
        private RelativeLayout rl_clinic;
        private RelativeLayout rl_diagnosos;
        private TextView doctorName;
        private TextView clinicName;
        private ImageView redEmergency;
        private TextView diseaseName;
        private ImageView toImportCRIcon;
        private ImageView img_IPPAIPPCA_doctoricon;
        private ImageView img_AICR,img_caseIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            caseRecordNo = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_caseRecordNo);
            date = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_date);
            time = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_time);
            number = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_number);
            doctorName = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_doctorName);
            clinicName = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_clinicName);
            redEmergency = (ImageView) itemView.findViewById(R.id.img_IPPIPPCA_redEmergencyIcon);
            diseaseName = (TextView) itemView.findViewById(R.id.tv_IPPIPPCA_diseaseName);
            toImportCRIcon = (ImageView) itemView.findViewById(R.id.img_abtoimportCRIcon);
            rl_clinic = (RelativeLayout) itemView.findViewById(R.id.rl_clinic);
            rl_diagnosos = (RelativeLayout) itemView.findViewById(R.id.rl_diagnosos);
            img_IPPAIPPCA_doctoricon = (ImageView) itemView.findViewById(R.id.img_IPPAIPPCA_doctoricon);
            img_AICR = (ImageView) itemView.findViewById(R.id.img_AICR);
            diagnosis = (TextView) itemView.findViewById(R.id.diagnosis);
            img_caseIcon = (ImageView) itemView.findViewById(R.id.img_caseIcon);
        }

        public void bind(final CaseRecordListDTONew item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }





    /**
     * The three icons are reset to invisible first because rows are recycled; only the emergency
     * flag and the self branch turn them back on.
     */
    private void setData(ViewHolder holder, CaseRecordListDTONew item) {
        holder.img_caseIcon.setVisibility(View.INVISIBLE);
        holder.toImportCRIcon.setVisibility(View.INVISIBLE);
        holder.redEmergency.setVisibility(View.INVISIBLE);
        if (item.isEmergency()) {
            holder.redEmergency.setVisibility(View.VISIBLE);
        }
        holder.caseRecordNo.setText(item.getCaseRecordNo());
        holder.date.setText(Util.convertUnixTimeToDateMonth(item.getModifiedOn()));
        // Appending "" turns the int count into text, since TextView.setText with an int looks up
        // a string resource id.
        holder.number.setText(item.getCount() + "");
        // Self-created records show a patient icon and the word Self, and hide the clinic,
        // diagnosis and disease views; INVISIBLE keeps their space in the row.
        if (item.isSelf()) {
            holder.img_IPPAIPPCA_doctoricon.setImageResource(R.drawable.ic_patient120dp);
            holder.doctorName.setText("Self");
            holder.img_AICR.setVisibility(View.INVISIBLE);
            holder.clinicName.setVisibility(View.INVISIBLE);
            holder.diagnosis.setVisibility(View.INVISIBLE);
            holder.diseaseName.setVisibility(View.INVISIBLE);
            holder.img_caseIcon.setVisibility(View.VISIBLE);
            holder.img_caseIcon.setImageResource(R.drawable.ic_selfcreated_120dp_gray);
        } else {
            holder.img_IPPAIPPCA_doctoricon.setImageResource(R.drawable.ic_doctor120dp);
            holder.doctorName.setText(item.getCreatedBy());
            holder.img_AICR.setVisibility(View.VISIBLE);
            holder.clinicName.setVisibility(View.VISIBLE);
            holder.clinicName.setText(item.getOrgName());
            holder.diagnosis.setVisibility(View.VISIBLE);
            holder.diseaseName.setVisibility(View.VISIBLE);
            holder.diseaseName.setText(item.getDiseaseName());
        }
    }
}
