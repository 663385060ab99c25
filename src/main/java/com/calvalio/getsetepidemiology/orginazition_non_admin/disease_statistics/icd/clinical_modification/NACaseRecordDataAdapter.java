/*
 * Feeds a list of case record DTOs into a RecyclerView, one item_diseases_list row per record.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the row's views once.
 * onBindViewHolder then fills those views from the record at that position and attaches a click
 * listener that passes the record to the OnItemClickListener given at construction. The adapter
 * keeps the caller's list reference, so delete and the caller work on the same list.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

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

public class NACaseRecordDataAdapter extends RecyclerView.Adapter<NACaseRecordDataAdapter.ViewHolder> {

    private Context context;
        /**
         * This is the same list object the caller passed in; the adapter reads and removes from it
         * directly, so its size is always the row count.
         */
        private List<CaseRecordDetailsDTO> caseRecordDetailsData;
        private final NACaseRecordDataAdapter.OnItemClickListener itemClickListener;

    public NACaseRecordDataAdapter(Context context,List<CaseRecordDetailsDTO> caseRecordDetailsData,
                                   NACaseRecordDataAdapter.OnItemClickListener itemClickListener) {
            this.context = context;
            this.caseRecordDetailsData = caseRecordDetailsData;
            this.itemClickListener = itemClickListener;
        }


        @Override
        public NACaseRecordDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for layout params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diseases_list, parent, false);
            return new NACaseRecordDataAdapter.ViewHolder(root);
        }
        @Override
        public void onBindViewHolder(NACaseRecordDataAdapter.ViewHolder holder, int position) {

        CaseRecordDetailsDTO data = caseRecordDetailsData.get(position);
            // A null entry skips bind, so a recycled row keeps the text and click target of the
            // record it last showed.
            if(data!=null){
                holder.bind(data,itemClickListener);


            }

    }


        @Override
        public int getItemCount() {
            return caseRecordDetailsData.size();
        }


    /**
     * position must be a valid index, or List.remove throws; notifyItemRemoved then updates only
     * that row instead of rebinding the whole list.
     */
    public void delete(int position) {
        caseRecordDetailsData.remove(position);
        notifyItemRemoved(position);
    }

        public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_IDL_caseRecordNo;
            private CardView cv_IDL_diseasesListView;
            private TextView tv_IDL_date;
            private TextView tv_IDL_time;
            private TextView tv_IDL_templatesCount;
            private TextView tv_IDL_patientName;
            private ImageView iv_IDL_gshLogo;
            private TextView tv_IDL_doctorName;
            private TextView tv_IDL_clinicName;
            private ImageView iv_IDL_emergency;
            private TextView tv_IDL_diseaseName;
            private ImageView iv_IDL_caseIcon;

        /**
         * Each view is looked up once here, so binding a recycled row needs no further
         * findViewById calls.
         */
        public ViewHolder(View v) {
            super(v);

            cv_IDL_diseasesListView = (CardView)v.findViewById(R.id.cv_IDL_diseasesListView);
            tv_IDL_caseRecordNo = (TextView)v.findViewById(R.id.tv_IDL_caseRecordNo);
            tv_IDL_date = (TextView)v.findViewById(R.id.tv_IDL_date);
            tv_IDL_time = (TextView)v.findViewById(R.id.tv_IDL_time);
            tv_IDL_templatesCount = (TextView)v.findViewById(R.id.tv_IDL_templatesCount);
            tv_IDL_patientName = (TextView)v.findViewById(R.id.tv_IDL_patientName);
            iv_IDL_gshLogo = (ImageView)v.findViewById(R.id.iv_IDL_gshLogo);
            tv_IDL_doctorName = (TextView)v.findViewById(R.id.tv_IDL_doctorName);
            tv_IDL_clinicName = (TextView)v.findViewById(R.id.tv_IDL_clinicName);
            iv_IDL_emergency = (ImageView)v.findViewById(R.id.iv_IDL_emergency);
            tv_IDL_diseaseName = (TextView)v.findViewById(R.id.tv_IDL_diseaseName);
            iv_IDL_caseIcon = (ImageView)v.findViewById(R.id.iv_IDL_caseIcon);
        }

            /**
             * Shows the record's number, date, patient and author, and sets a new listener on every
             * bind, so a recycled row always reports the item it is showing now.
             */
            public void bind(final CaseRecordDetailsDTO item, final NACaseRecordDataAdapter.OnItemClickListener listener) {
                tv_IDL_caseRecordNo.setText(item.getCaseRecordNo());
                tv_IDL_date.setText(Util.convertUnixTimeToDateMonth(item.getModifiedOn()));
                tv_IDL_patientName.setText(item.getPatientName());
                tv_IDL_doctorName.setText(item.getCreatedBy());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }

    }
    /**
     * Implemented by the screen that owns the list; it receives the record of the tapped row, not
     * its position.
     */
    public interface OnItemClickListener {
        void onItemClick(CaseRecordDetailsDTO item);
    }
}
