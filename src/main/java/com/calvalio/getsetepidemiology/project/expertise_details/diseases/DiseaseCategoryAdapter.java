/*
 * Binds a list of DiseaseCategoryDTO to rows inflated from item_disease_category, showing each
 * item's main category name. Each row tap is passed, with its item, to the OnItemClickListener
 * given at construction. The adapter keeps the list object it was given and does not copy it, so
 * delete changes the caller's list too.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.DiseaseCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class DiseaseCategoryAdapter extends RecyclerView.Adapter<DiseaseCategoryAdapter.ViewHolder> {

    /**
     * This is the same list object the constructor received, and it must not be null because
     * getItemCount reads its size.
     */
    private List<DiseaseCategoryDTO> diseaseCategoryData;

    private Context context;
    private final OnItemClickListener itemClickListener;

    public DiseaseCategoryAdapter(Context context, List<DiseaseCategoryDTO> diseaseCategory, OnItemClickListener itemClickListener) {
        this.context = context;
        this.diseaseCategoryData = diseaseCategory;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_disease_category, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry is skipped, so a recycled holder keeps the text and click listener from its
        // last binding.
        DiseaseCategoryDTO data = diseaseCategoryData.get(position);
        if (null != data) {
            String category = data.getIcdMainCategoryName();
            // The listener is set again on every bind, so a recycled row reports the item at its
            // current position.
            holder.bind(data, itemClickListener);
            holder.tv_ADC_diseaseData.setText(category);
        }
    }

    @Override
    public int getItemCount() {
        return diseaseCategoryData.size();
    }

    /**
     * position must be in 0..size-1, or List.remove throws. notifyItemRemoved then animates only
     * that one row away.
     */
    public void delete(int position){
        diseaseCategoryData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Passes the tapped DiseaseCategoryDTO to the caller, which decides what happens, for example
     * opening a sub-category screen.
     */
    public interface OnItemClickListener {
        void onItemClick(DiseaseCategoryDTO item);
    }

    // View holder class, where all view components are defined.
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_ADC_diseaseData;
        private ImageView iv_ADC_diseaseCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_ADC_diseaseData = itemView.findViewById(R.id.tv_ADC_diseaseData);
            iv_ADC_diseaseCategory = itemView.findViewById(R.id.iv_ADC_diseaseCategory);
        }

        /**
         * The listener is attached to the whole row view, not to a single child view, so a tap
         * anywhere on the row counts.
         */
        public void bind(final DiseaseCategoryDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
