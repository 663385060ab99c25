/*
 * Binds a list of ClinicalMainCategoryDTO rows into item_clinical_modification_diseases views,
 * showing each category's id, name and patient count. Each ViewHolder looks up its child views
 * once. bind then fills them and sends a tap on the whole row to the OnItemClickListener given at
 * construction. The adapter keeps a reference to the caller's list, so delete removes from that
 * same list and then tells the RecyclerView about the removal.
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

import com.calvalio.getsetepidemiology.dto.ClinicalMainCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    private List<ClinicalMainCategoryDTO> clinicalMainCategoryData;
    private Context context;
    private final OnItemClickListener itemClickListener;

    public MainCategoryAdapter(Context context, List<ClinicalMainCategoryDTO> list, OnItemClickListener onItemClickListener){
        this.context=context;
        // The list is held by reference, not copied; getItemCount reads its size, so it must not
        // be null.
        this.clinicalMainCategoryData=list;
        this.itemClickListener=onItemClickListener;
    }

    @Override
    public MainCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinical_modification_diseases, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ClinicalMainCategoryDTO clinicalMainCategory= clinicalMainCategoryData.get(position);
        // A null entry is skipped, so a recycled holder keeps showing the row it last bound, along
        // with that row's click listener.
        if (clinicalMainCategory == null){
            return;
        }else{
            holder.bind(clinicalMainCategory,itemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return clinicalMainCategoryData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_ICMD_diseasesView;
        private TextView tv_ICMD_diseasesCode,tv_ICMD_diseaseName,tv_ICMD_patientsCount;
        private ProgressBar pb_ICMD_progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            cv_ICMD_diseasesView = itemView.findViewById(R.id.cv_ICMD_diseasesView);
            tv_ICMD_diseasesCode = itemView.findViewById(R.id.tv_ICMD_diseasesCode);
            tv_ICMD_diseaseName = itemView.findViewById(R.id.tv_ICMD_diseaseName);
            tv_ICMD_patientsCount = itemView.findViewById(R.id.tv_ICMD_patientsCount);
            pb_ICMD_progressBar = itemView.findViewById(R.id.pb_ICMD_progressBar);
        }
       public void bind(final ClinicalMainCategoryDTO item, final OnItemClickListener listener){
            tv_ICMD_diseasesCode.setText(item.getIcdMainId());
            tv_ICMD_diseaseName.setText(item.getIcdMainCategoryName());
            // patientsCount goes through String.valueOf so that it is set as text.
            tv_ICMD_patientsCount.setText(String.valueOf(item.getPatientsCount()));
            // A new listener is set on every bind, replacing the one from the holder's earlier
            // row, so a tap reports the item currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * position must be between 0 and size-1, or List.remove throws. notifyItemRemoved updates only
     * that row instead of rebinding the whole list.
     */
    public void delete(int position) {
        clinicalMainCategoryData.remove(position);
        notifyItemRemoved( position);
    }

    public interface OnItemClickListener{
        void onItemClick(ClinicalMainCategoryDTO clinicalMainCategoryDTO);
    }

}
