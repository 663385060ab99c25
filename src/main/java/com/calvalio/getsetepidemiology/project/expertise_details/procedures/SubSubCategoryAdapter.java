/*
 * Binds a list of DiseaseCategoryDTO to rows that show each item's category name and forwards row
 * taps to the owning activity's listener. The first list comes in through the constructor;
 * addAllData later replaces it and redraws all rows.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.procedures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.DiseaseCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class SubSubCategoryAdapter extends RecyclerView.Adapter<SubSubCategoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Shares the owner's list object rather than copying it, until addAllData points this field at
     * a new list.
     */
    private ArrayList<DiseaseCategoryDTO> data;
    private final OnItemClickListener itemClickListener;

    public SubSubCategoryAdapter(Context context, ArrayList<DiseaseCategoryDTO> data, OnItemClickListener listener)
    {
        this.context = context;
        this.data = data;
        this.itemClickListener = listener;
    }

    /**
     * Swaps in the given list as a whole, with no merging, and notifyDataSetChanged makes every
     * visible row rebind.
     */
    public void addAllData(ArrayList<DiseaseCategoryDTO> data)
    {
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // A null entry is skipped, so the recycled row keeps its old text and old click handler.
        DiseaseCategoryDTO categoryDTO = data.get(position);
        if(categoryDTO != null)
        {
            String categoryName = categoryDTO.getIcdMainCategoryName();
            // A new click listener is set on each bind, so a reused row reports its current item
            // and not the one it showed before.
            holder.bind(categoryDTO,itemClickListener);
            holder.tv_ADC_diseaseData.setText(categoryName);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first non-empty download; after that, the size of the last list passed to
        // addAllData.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_ADC_diseaseData;
        private ImageView iv_ADC_diseaseCategory;
        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_ADC_diseaseData = itemView.findViewById(R.id.tv_ADC_diseaseData);
            iv_ADC_diseaseCategory = itemView.findViewById(R.id.iv_ADC_diseaseCategory);
        }

        /**
         * The handler holds the bound item and passes it to listener.onItemClick when the row is
         * tapped.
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

    public interface OnItemClickListener
    {
        void onItemClick(DiseaseCategoryDTO item);
    }

}
