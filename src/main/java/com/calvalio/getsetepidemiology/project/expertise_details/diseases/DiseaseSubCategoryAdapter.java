/*
 * Shows a list of disease subcategory DTOs in a RecyclerView, one row per entry with the
 * subcategory name, and hands row taps to a listener the caller supplies. The caller owns the
 * list. The adapter keeps a reference to it, and delete removes entries from that same list before
 * animating the row away.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.DiseaseSubCategoryDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class DiseaseSubCategoryAdapter extends RecyclerView.Adapter<DiseaseSubCategoryAdapter.ViewHolder> {

    private final OnItemClickListener itemClickListener;
    /**
     * The caller's list is stored as is, not copied, so removals made through delete are visible
     * to whoever passed it in.
     */
    private List<DiseaseSubCategoryDTO> diseaseSubCategoryData;
    private Context context;

    public interface OnItemClickListener
    {
        public void onItemClick(DiseaseSubCategoryDTO diseaseSubCategoryDTO);
    }

    public DiseaseSubCategoryAdapter(Context context, List<DiseaseSubCategoryDTO> diseaseCategoryData, OnItemClickListener itemClickListener)
    {
        this.context = context;
        this.diseaseSubCategoryData = diseaseCategoryData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_disease_subcategory, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiseaseSubCategoryDTO  diseaseSubCategoryDTO = diseaseSubCategoryData.get(position);
        // A null entry skips binding entirely, so a recycled holder keeps the text and click
        // listener it last had.
        if(diseaseSubCategoryDTO != null){
            String icdSubCategoryName = diseaseSubCategoryDTO.getIcdSubCategoryName();
            // Called on every bind so that a recycled holder's click listener is replaced with one
            // for its new item.
            holder.bind(diseaseSubCategoryDTO,itemClickListener);
            holder.tv_ADSC_diseaseSubData.setText(icdSubCategoryName);
        }
    }

    @Override
    public int getItemCount() {
        return diseaseSubCategoryData.size();
    }

    /**
     * The position must lie between zero and size minus one, or List.remove throws.
     * notifyItemRemoved animates only that row instead of rebinding the whole list.
     */
    public void delete(int position) { //removes the row
        diseaseSubCategoryData.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView tv_ADSC_diseaseSubData;
        private ImageView iv_ADSC_diseaseSubCategory;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_ADSC_diseaseSubData = (TextView) itemView.findViewById(R.id.tv_ADSC_diseaseSubData);
            iv_ADSC_diseaseSubCategory = (ImageView) itemView.findViewById(R.id.iv_ADSC_diseaseSubCategory);
        }

        /**
         * Each call installs a fresh anonymous listener that captures this item and listener,
         * overwriting the one set for any earlier item.
         */
        public void bind(final DiseaseSubCategoryDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
