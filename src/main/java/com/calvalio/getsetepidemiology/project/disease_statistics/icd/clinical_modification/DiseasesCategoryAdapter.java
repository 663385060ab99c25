/*
 * Binds ICD disease categories to RecyclerView rows inflated from the clinical modification item
 * layout, and reports a tapped category to the listener given at construction. onBindViewHolder
 * reads the caller's list by position and hands the entry to the view holder, which writes code,
 * name and patient count and replaces the row's click handler. The list is the caller's own
 * object, so delete and outside changes act on the same data.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ClinicalDiseasesCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class DiseasesCategoryAdapter extends RecyclerView.Adapter<DiseasesCategoryAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list object, read directly by getItemCount and onBindViewHolder, so it must not
     * be null.
     */
    private List<ClinicalDiseasesCategoryDTO> clinicalDiseasesCategoryData;
    private final OnItemClickListener itemClickListener;

    public DiseasesCategoryAdapter(Context context, List<ClinicalDiseasesCategoryDTO> clinicalDiseasesCategoryData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.clinicalDiseasesCategoryData = clinicalDiseasesCategoryData;

        this.itemClickListener = itemClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent's layout
        // params are still used for inflation.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clinical_modification_diseases, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiseasesCategoryAdapter.ViewHolder holder, int pos) {
        ClinicalDiseasesCategoryDTO clinicalDiseasesCategory = clinicalDiseasesCategoryData.get(pos);
        // A null entry skips bind, so a recycled row keeps the texts and click target it last
        // showed.
        if (clinicalDiseasesCategory != null) {
            holder.bind(clinicalDiseasesCategory, itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return clinicalDiseasesCategoryData.size();
    }

    /**
     * Removes from the shared list and then notifies, so only that row animates out; pos must lie
     * in 0..size-1 or remove throws IndexOutOfBoundsException.
     */
    public void delete(int pos) {
        clinicalDiseasesCategoryData.remove(pos);
        notifyItemRemoved(pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cv_ICMD_diseasesView;
        private TextView tv_ICMD_diseasesCode,tv_ICMD_diseaseName,tv_ICMD_patientsCount;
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
         * Fills code, name and patient count; the progress view is not filled here.
         */
        public void bind(final ClinicalDiseasesCategoryDTO clinicalDiseasesCategory, final OnItemClickListener listener) {
            tv_ICMD_diseasesCode.setText(clinicalDiseasesCategory.getIcdDiseaseId());
            tv_ICMD_diseaseName.setText(clinicalDiseasesCategory.getIcdDiseaseName());
            // Converted to text first: a number passed straight to setText would be read as a
            // string resource id.
            tv_ICMD_patientsCount.setText(String.valueOf(clinicalDiseasesCategory.getPatientsCount()));
            // Replaced on every bind, so a recycled row reports the category last bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(clinicalDiseasesCategory);
                }
            });


        }

    }

    /**
     * The callback receives the DTO rather than a position, so a tap names the right category even
     * after delete shifts positions.
     */
    public interface OnItemClickListener {
        void onItemClick(ClinicalDiseasesCategoryDTO clinicalDiseasesCategory);
    }
}
