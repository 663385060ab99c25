/*
 * Binds a list of clinical sub-category records to item cards for a RecyclerView, one card per
 * entry, showing code, name and patient count. The adapter keeps the list reference it is given,
 * so removals made through delete change that same list. Taps on a card are passed to the
 * OnItemClickListener supplied by the caller, which receives the record behind the card.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ClinicalSubCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in; the item count and binding read it directly.
     */
    private List<ClinicalSubCategoryDTO> clinicalSubCategoryData;
    private Context context;
    private final OnItemClickListener itemClickListener;

    public SubCategoryAdapter(Context context, List<ClinicalSubCategoryDTO> clinicalSubCategoryData, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.clinicalSubCategoryData = clinicalSubCategoryData;
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets RecyclerView attach the view
        // itself while layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinical_modification_diseases, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryAdapter.ViewHolder holder, int position) {
        final ClinicalSubCategoryDTO item = clinicalSubCategoryData.get(position);
        // Null entries are skipped, so bind never receives a null record.
        if (item != null) {
            holder.bind(item, itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return clinicalSubCategoryData.size();
    }

    /**
     * Removes the entry and reports only that position, so later rows shift up with an animation
     * instead of a full rebind.
     */
    public void delete(int position) {
        clinicalSubCategoryData.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_ICMD_diseasesView;
        private TextView tv_ICMD_diseasesCode, tv_ICMD_diseaseName, tv_ICMD_patientsCount;
        private ProgressBar pb_ICMD_progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_ICMD_diseasesView = itemView.findViewById(R.id.cv_ICMD_diseasesView);
            tv_ICMD_diseasesCode = itemView.findViewById(R.id.tv_ICMD_diseasesCode);
            tv_ICMD_diseaseName = itemView.findViewById(R.id.tv_ICMD_diseaseName);
            tv_ICMD_patientsCount = itemView.findViewById(R.id.tv_ICMD_patientsCount);
            pb_ICMD_progressBar = itemView.findViewById(R.id.pb_ICMD_progressBar);
        }

        /**
         * Fills code, name and patient count; the progress bar is left as the layout set it.
         */
        public void bind(final ClinicalSubCategoryDTO item, final OnItemClickListener listener) {
            tv_ICMD_diseasesCode.setText(item.getIcdSubId());
            tv_ICMD_diseaseName.setText(item.getIcdSubCategoryName());
            tv_ICMD_patientsCount.setText(String.valueOf(item.getPatientsCount()));
            // The listener is set again on each bind, so a recycled holder always reports the
            // record it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Implemented by the caller to react to a tapped card; the activity uses it to open the
     * diseases of that sub-category.
     */
    public interface OnItemClickListener {
        void onItemClick(ClinicalSubCategoryDTO item);
    }
}
