/*
 * Turns a list of clinical subcategory records into RecyclerView rows, using the same item layout
 * and the same structure as NAMainCategoryAdapter. Each row shows the subcategory id, name and
 * patient count. The adapter keeps the list it was given, so delete changes that same list. A row
 * click hands the record to the listener supplied at construction, which NASubCategoryActivity
 * uses to open the diseases screen.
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

import com.calvalio.getsetepidemiology.dto.ClinicalSubCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NASubCategoryAdapter extends RecyclerView.Adapter<NASubCategoryAdapter.ViewHolder> {

    private Context context;
    private List<ClinicalSubCategoryDTO> clinicalSubCategoryData;
    /**
     * One listener serves every row; it is attached again on each bind.
     */
    private final OnItemClickListener itemClickListener;

    public NASubCategoryAdapter(Context context, List<ClinicalSubCategoryDTO> clinicalSubCategoryData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.clinicalSubCategoryData = clinicalSubCategoryData;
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
        // A null entry is not bound, so its holder keeps the text and click handler it last
        // received.
        final ClinicalSubCategoryDTO data = clinicalSubCategoryData.get(position);
        if (data != null) {
            holder.bind(data, itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly; changes made to it outside delete need
        // their own notify call.
        return clinicalSubCategoryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cv_ICMD_diseasesView;
        private TextView tv_ICMD_diseasesCode, tv_ICMD_diseaseName,
                tv_ICMD_patientsCount;

        private ProgressBar pb_ICMD_progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            // The card is looked up here but gets no listener in this class; clicks are handled on
            // the whole item view in bind.
            cv_ICMD_diseasesView = (CardView) itemView.findViewById(R.id.cv_ICMD_diseasesView);
            tv_ICMD_diseasesCode = (TextView) itemView.findViewById(R.id.tv_ICMD_diseasesCode);
            tv_ICMD_diseaseName = (TextView) itemView.findViewById(R.id.tv_ICMD_diseaseName);
            tv_ICMD_patientsCount = (TextView) itemView.findViewById(R.id.tv_ICMD_patientsCount);
            pb_ICMD_progressBar = (ProgressBar) itemView.findViewById(R.id.pb_ICMD_progressBar);
        }

        /**
         * Fills code, name and patient count; the progress bar is not filled here.
         */
        public void bind(final ClinicalSubCategoryDTO item, final OnItemClickListener listener) {
            tv_ICMD_diseasesCode.setText(item.getIcdSubId());
            tv_ICMD_diseaseName.setText(item.getIcdSubCategoryName());
            // String.valueOf turns the count into text, so setText never takes the number as a
            // string resource id.
            tv_ICMD_patientsCount.setText(String.valueOf(item.getPatientsCount()));

            // Replacing the listener on every bind ties a recycled row's click to the item it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public void delete(int position) { //removes the row
        // The position must be within 0 to size minus one, or the list throws. Removing the item
        // before notifyItemRemoved means getItemCount already returns the new size when that
        // single row is animated out.
        clinicalSubCategoryData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Receives the record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ClinicalSubCategoryDTO item);
    }
}
