/*
 * Shows one disease category name per row and reports taps through OnItemClickListener. It reads
 * from whatever list it was last given, first through the constructor and then through addAllData,
 * and redraws every row after each swap. Each bind attaches a new click handler that carries that
 * row's category, so recycled rows report the item they now show.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.procedures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.DiseaseCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {

    private Context context;
    private final OnItemClickListener itemClickListener;
    /**
     * Held by reference rather than copied; getItemCount needs it to be non-null.
     */
    private ArrayList<DiseaseCategoryDTO> data;

    public MainCategoryAdapter(Context context, ArrayList<DiseaseCategoryDTO> data, OnItemClickListener itemClickListener) {

        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference wholesale and redraws every row; earlier rows are not kept.
     */
    public void addAllData(ArrayList<DiseaseCategoryDTO> data) {

        this.data = new ArrayList<>();
        this.data = data;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease_category, parent, false);
        return new MainCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainCategoryAdapter.ViewHolder holder, int position) {

        DiseaseCategoryDTO selectedMainCategory = data.get(position);

        // A null entry is skipped, leaving that row's views as the holder last had them.
        if (selectedMainCategory != null) {

            String icdMainCategoryName = selectedMainCategory.getIcdMainCategoryName();

            holder.bind(selectedMainCategory, itemClickListener);

            holder.tv_ADC_diseaseData.setText(icdMainCategoryName);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(DiseaseCategoryDTO categoryDTO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_ADC_diseaseData;
        private ImageView iv_ADC_diseaseCategory;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_ADC_diseaseData = itemView.findViewById(R.id.tv_ADC_diseaseData);
            iv_ADC_diseaseCategory = itemView.findViewById(R.id.iv_ADC_diseaseCategory);
        }

        /**
         * Set on every bind because holders are reused across positions.
         */
        public void bind(final DiseaseCategoryDTO selectedMainCategory, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onItemClick(selectedMainCategory);
                }
            });
        }
    }
}
