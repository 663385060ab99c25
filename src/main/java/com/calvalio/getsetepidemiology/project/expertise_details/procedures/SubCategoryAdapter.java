/*
 * Binds a list of DiseaseCategoryDTO to rows that show each item's category name. Row taps go to
 * the listener supplied by the owning activity. The owner passes a first list at construction and
 * later replaces it through addAllData, which redraws every row.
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

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; the owner's list and this field are the same object until
     * addAllData points it elsewhere.
     */
    private ArrayList<DiseaseCategoryDTO> data;
    private final OnItemClickListener itemClickListener;

    public SubCategoryAdapter(Context context, ArrayList<DiseaseCategoryDTO> data, OnItemClickListener listener)
    {
        this.context = context;
        this.data = data;
        this.itemClickListener = listener;
    }

    /**
     * Replaces the whole list with the given one, with no merge with the old entries, and calls
     * notifyDataSetChanged so every visible row rebinds.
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
        // A null element is skipped, so a recycled row keeps its previous text and click handler.
        DiseaseCategoryDTO categoryDTO = data.get(position);
        if(categoryDTO != null)
        {
            String categoryName = categoryDTO.getIcdMainCategoryName();
            // bind sets a fresh click listener on every bind, so a recycled row always reports the
            // item it now shows.
            holder.bind(categoryDTO,itemClickListener);
            holder.tv_ADC_diseaseData.setText(categoryName);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows whatever list was last set; with the empty starting list it is
        // zero.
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
         * Captures the item in the click handler; the tap calls listener.onItemClick with that
         * item.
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
