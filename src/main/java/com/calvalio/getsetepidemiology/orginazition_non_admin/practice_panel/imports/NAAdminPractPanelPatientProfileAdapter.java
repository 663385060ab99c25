/*
 * Turns a list of CaseRecordListDTONew objects into case-record rows for a RecyclerView and
 * reports row taps to the OnItemClickListener given at construction. onBindViewHolder hands each
 * record to the ViewHolder, whose bind attaches the click handler, and then setData fills the
 * row's text and icons. Records created by self are shown differently from the rest: they get the
 * patient icon and the word Self, and their clinic and disease details are hidden.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.project.Util;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NAAdminPractPanelPatientProfileAdapter
        extends RecyclerView.Adapter<NAAdminPractPanelPatientProfileAdapter.ViewHolder> {

    /**
     * Called with the tapped row's record; every row shares this one listener.
     */
    private final OnItemClickListener itemClickListener;
    /**
     * The list given to the constructor is kept by reference and must not be null, since
     * getItemCount and onBindViewHolder read it directly.
     */
    List<CaseRecordListDTONew> list;
    Context context;

    public NAAdminPractPanelPatientProfileAdapter
            (Context context, List<CaseRecordListDTONew> list,
             OnItemClickListener itemClickListener) {

        this.context = context;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ppadmin_import_patientprofile_caserecord_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CaseRecordListDTONew admindto = list.get(position);
        // A null entry is skipped entirely, so its row keeps whatever a recycled holder last
        // showed, including its click handler.
        if (admindto != null) {
            holder.bind(admindto, itemClickListener);
            setData(holder, admindto);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void setData(ViewHolder holder, CaseRecordListDTONew admindto) {

        // Holders are recycled, so the optional icons are hidden first and shown again only where
        // this record calls for them; without this an emergency icon from an earlier row could
        // stay visible.
        holder.img_caseIcon.setVisibility(View.INVISIBLE);
        holder.toImportCRIcon.setVisibility(View.INVISIBLE);
        holder.redEmergency.setVisibility(View.INVISIBLE);

        if(admindto.isEmergency()){
            holder.redEmergency.setVisibility(View.VISIBLE);
        }

        holder.caseRecordNo.setText(admindto.getCaseRecordNo());
        holder.date.setText(Util.convertUnixTimeToDateMonth(admindto.getModifiedOn()));
        // Prefixing an empty string passes a String to setText; passing the int itself would be
        // taken as a string resource id.
        holder.number.setText("" + admindto.getCount());

        // Each branch sets every view the other one changes, apart from the case icon, which the
        // reset above already hides for records not created by self.
        if (admindto.isSelf()) {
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
            holder.doctorName.setText(admindto.getCreatedBy());
            holder.img_AICR.setVisibility(View.VISIBLE);
            holder.clinicName.setVisibility(View.VISIBLE);
            holder.clinicName.setText(admindto.getOrgName());
            holder.diagnosis.setVisibility(View.VISIBLE);
            holder.diseaseName.setVisibility(View.VISIBLE);
            holder.diseaseName.setText(admindto.getDiseaseName());

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView caseRecordNo, date, time, number, doctorName, clinicName, diseaseName,
                diagnosis;
        private RelativeLayout rl_clinic, rl_diagnosos;
        private ImageView redEmergency, img_AICR, toImportCRIcon, img_IPPAIPPCA_doctoricon,
                img_caseIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            caseRecordNo = itemView.findViewById(R.id.tv_IPPIPPCA_caseRecordNo);
            date = itemView.findViewById(R.id.tv_IPPIPPCA_date);
            time = itemView.findViewById(R.id.tv_IPPIPPCA_time);
            number = itemView.findViewById(R.id.tv_IPPIPPCA_number);
            doctorName = itemView.findViewById(R.id.tv_IPPIPPCA_doctorName);
            clinicName = itemView.findViewById(R.id.tv_IPPIPPCA_clinicName);
            redEmergency = itemView.findViewById(R.id.img_IPPIPPCA_redEmergencyIcon);
            diseaseName = itemView.findViewById(R.id.tv_IPPIPPCA_diseaseName);
            toImportCRIcon = itemView.findViewById(R.id.img_abtoimportCRIcon);
            rl_clinic = itemView.findViewById(R.id.rl_clinic);
            rl_diagnosos = itemView.findViewById(R.id.rl_diagnosos);
            img_IPPAIPPCA_doctoricon = itemView.findViewById(R.id.img_IPPAIPPCA_doctoricon);
            img_AICR = itemView.findViewById(R.id.img_AICR);
            diagnosis = itemView.findViewById(R.id.diagnosis);
            img_caseIcon = itemView.findViewById(R.id.img_caseIcon);
        }

        /**
         * Runs again on every bind so a recycled row reports the record it currently shows rather
         * than the one it was first built for.
         */
        public void bind(final CaseRecordListDTONew item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CaseRecordListDTONew item);
    }

}
