/*
 * Binds a list of case records to RecyclerView rows inflated from the disease list item layout,
 * and hands the tapped record to a listener the caller supplies. The adapter holds the caller's
 * list object itself, so delete and any outside change to that list act on the same rows.
 * onBindViewHolder reads an entry by position and passes it, with the listener fixed at
 * construction, to the view holder, which fills the texts and sets the row's click.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CaseRecordDetailsDTO;
import com.calvalio.getsetepidemiology.project.Util;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class CaseRecordDataAdapter extends RecyclerView.Adapter<CaseRecordDataAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list object, read directly by getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    private List<CaseRecordDetailsDTO> caseRecordDetailsData;

    /**
     * Passed to every bind; a null listener only fails when a row is tapped.
     */
    private final OnItemClickListener itemClickListener;

    public CaseRecordDataAdapter(Context context, List<CaseRecordDetailsDTO> caseRecordDetailsData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.caseRecordDetailsData = caseRecordDetailsData;

        this.itemClickListener = itemClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent's layout
        // params are still used for inflation.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diseases_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaseRecordDataAdapter.ViewHolder holder, int pos) {
        CaseRecordDetailsDTO caseRecordDetails = caseRecordDetailsData.get(pos);
        // A null entry skips bind, so a recycled row keeps the texts and click target it last
        // showed.
        if (caseRecordDetails != null) {
            holder.bind(caseRecordDetails, itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return caseRecordDetailsData.size();
    }

    /**
     * Removes the entry from the shared list and then notifies, so RecyclerView animates just that
     * row; pos must lie in 0..size-1 or remove throws IndexOutOfBoundsException.
     */
    public void delete(int pos) {
        caseRecordDetailsData.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Shows the record's number, date, patient and author; only itemView gets a click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cv_IDL_diseasesListView;
        private TextView tv_IDL_caseRecordNo, tv_IDL_date, tv_IDL_time, tv_IDL_templatesCount, tv_IDL_patientName;
        private ImageView iv_IDL_gshLogo;

        private TextView tv_IDL_doctorName, tv_IDL_clinicName;

        private ImageView iv_IDL_emergency;

        private TextView tv_IDL_diseaseName;

        private ImageView iv_IDL_caseIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            cv_IDL_diseasesListView = (CardView) itemView.findViewById(R.id.cv_IDL_diseasesListView);
            tv_IDL_caseRecordNo = (TextView) itemView.findViewById(R.id.tv_IDL_caseRecordNo);
            tv_IDL_date = (TextView) itemView.findViewById(R.id.tv_IDL_date);
            tv_IDL_time = (TextView) itemView.findViewById(R.id.tv_IDL_time);
            tv_IDL_templatesCount = (TextView) itemView.findViewById(R.id.tv_IDL_templatesCount);
            tv_IDL_patientName = (TextView) itemView.findViewById(R.id.tv_IDL_patientName);
            iv_IDL_gshLogo = (ImageView) itemView.findViewById(R.id.iv_IDL_gshLogo);
            tv_IDL_doctorName = (TextView) itemView.findViewById(R.id.tv_IDL_doctorName);
            tv_IDL_clinicName = (TextView) itemView.findViewById(R.id.tv_IDL_clinicName);
            iv_IDL_emergency = (ImageView) itemView.findViewById(R.id.iv_IDL_emergency);
            tv_IDL_diseaseName = (TextView) itemView.findViewById(R.id.tv_IDL_diseaseName);
            iv_IDL_caseIcon = (ImageView) itemView.findViewById(R.id.iv_IDL_caseIcon);
        }

        /**
         * Time, template count, clinic, disease and both icons are found in the constructor but
         * not set here, so they keep whatever the layout or an earlier bind gave them. The click
         * listener is replaced on every bind, so a recycled row reports the record last bound to
         * it.
         */
        public void bind(final CaseRecordDetailsDTO caseRecordDetails, final OnItemClickListener listener) {
            tv_IDL_caseRecordNo.setText(caseRecordDetails.getCaseRecordNo());
            // The date shown is derived from the modification time through
            // Util.convertUnixTimeToDateMonth.
            tv_IDL_date.setText(Util.convertUnixTimeToDateMonth(caseRecordDetails.getModifiedOn()));
            tv_IDL_patientName.setText(caseRecordDetails.getPatientName());
            tv_IDL_doctorName.setText(caseRecordDetails.getCreatedBy());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(caseRecordDetails);
                }
            });
        }

    }

    /**
     * The callback receives the bound DTO rather than a position, so a tap still names the right
     * record after delete shifts positions.
     */
    public interface OnItemClickListener {
        void onItemClick(CaseRecordDetailsDTO caseRecordDetails);
    }
}
