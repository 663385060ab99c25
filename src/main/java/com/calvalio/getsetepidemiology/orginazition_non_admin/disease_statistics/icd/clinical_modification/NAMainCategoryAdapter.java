/*
 * Turns a list of clinical main-category records into RecyclerView rows, each showing a code, a
 * name and a patient count from the shared disease item layout. The adapter keeps the list it was
 * given rather than a copy, so the row count and content follow that list, and delete changes it
 * in place. A click on any row hands that row's record to the single listener supplied at
 * construction.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ClinicalMainCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NAMainCategoryAdapter extends RecyclerView.Adapter<NAMainCategoryAdapter.ViewHolder> {

    private Context context;
    private List<ClinicalMainCategoryDTO> clinicalMainCategoryData;
    /**
     * One listener serves every row; it is attached again each time a row is bound.
     */
    private final OnItemClickListener itemClickListener;

    public NAMainCategoryAdapter(Context context, List<ClinicalMainCategoryDTO> clinicalMainCategoryData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.clinicalMainCategoryData = clinicalMainCategoryData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clinical_modification_diseases, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is not bound, so its holder keeps whatever text and click handler it last
        // received.
        final ClinicalMainCategoryDTO data = clinicalMainCategoryData.get(position);
        if (data != null) {
            holder.bind(data, itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list on every call, so changes the caller makes to
        // that list only show after a matching notify call.
        return clinicalMainCategoryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cv_ICMD_diseasesView;
        private TextView tv_ICMD_diseasesCode, tv_ICMD_diseaseName,
                tv_ICMD_patientsCount;

        private ProgressBar pb_ICMD_progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_ICMD_diseasesView = (CardView) itemView.findViewById(R.id.cv_ICMD_diseasesView);
            tv_ICMD_diseasesCode = (TextView) itemView.findViewById(R.id.tv_ICMD_diseasesCode);
            tv_ICMD_diseaseName = (TextView) itemView.findViewById(R.id.tv_ICMD_diseaseName);
            tv_ICMD_patientsCount = (TextView) itemView.findViewById(R.id.tv_ICMD_patientsCount);
            pb_ICMD_progressBar = (ProgressBar) itemView.findViewById(R.id.pb_ICMD_progressBar);
        }

        /**
         * Fills code, name and patient count; the card and progress bar found in the constructor
         * are not filled here.
         */
        public void bind(final ClinicalMainCategoryDTO item, final OnItemClickListener listener) {
            tv_ICMD_diseasesCode.setText(item.getIcdMainId());
            tv_ICMD_diseaseName.setText(item.getIcdMainCategoryName());
            // String.valueOf turns the count into text, so setText never takes the number as a
            // string resource id.
            tv_ICMD_patientsCount.setText(String.valueOf(item.getPatientsCount()));

            // Setting a new listener on each bind replaces the one from the holder's previous
            // item, so a recycled row reports the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public void delete(int position) { //removes the row
        // The position must be from 0 to size minus one, or the list throws
        // IndexOutOfBoundsException. The list is changed before the notify call so that
        // getItemCount already returns the smaller size when RecyclerView animates the single row
        // out.
        clinicalMainCategoryData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Implemented by the screen that owns the list; it receives the record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ClinicalMainCategoryDTO item);
    }
}
