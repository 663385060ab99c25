/*
 * Binds disease items to rows that each have a name and a check box, and keeps the ticked ICD ids
 * as strings in selectedVal. Its context must be a DiseaseListActivity, because every box change
 * reads that activity's full data list and sets its select-all box. addAllData swaps the shown
 * list, while selectedVal survives the swap, so ticks persist through filtering.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ExpertiseDiseaseListDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class DiseaseListAdapter extends RecyclerView.Adapter<DiseaseListAdapter.ViewHolder> {
    /**
     * Ids are stored as "" + getIcdId(), so 42 becomes "42"; contains checks keep each id only
     * once.
     */
    public ArrayList<String> selectedVal = new ArrayList<>();
    ArrayList<ExpertiseDiseaseListDTO> data;

    private Context context;

    public DiseaseListAdapter(Context context, ArrayList<ExpertiseDiseaseListDTO> diseases) {
        this.context = context;
        this.data = diseases;
    }

    @Override
    public DiseaseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pract_expertise_disease, parent, false);
        DiseaseListAdapter.ViewHolder viewHolder = new DiseaseListAdapter.ViewHolder(view);
        return viewHolder;

    }

    public void addAllData(ArrayList<ExpertiseDiseaseListDTO> values) {
        // The passed list reference itself is kept, not copied, and every row is redrawn from it.
        data = new ArrayList<ExpertiseDiseaseListDTO>();
        data = values;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IPED_name;
        CheckBox cb_IPED;
        /**
         * Position of the item bound last, which the box listener reads when the box is clicked.
         */
        int pos;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IPED_name = (TextView) itemView.findViewById(R.id.tv_IPED_name);
            cb_IPED = (CheckBox) itemView.findViewById(R.id.cb_IPED);
        }
    }

    @Override
    public void onBindViewHolder(final DiseaseListAdapter.ViewHolder holder, final int position) {
        try {
            holder.pos = position;
            holder.tv_IPED_name.setText(data.get(position).getIcdDiseaseName());

            // Removes the listener left over from an earlier binding, so that setting the box from
            // selectedVal does not add or remove an id.
            holder.cb_IPED.setOnCheckedChangeListener(null);
            if (selectedVal.contains("" + data.get(position).getIcdId())) {
                holder.cb_IPED.setChecked(true);
            } else {
                holder.cb_IPED.setChecked(false);
            }

            holder.cb_IPED.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        if (!selectedVal.contains("" + data.get(holder.pos).getIcdId())) {
                            selectedVal.add("" + data.get(holder.pos).getIcdId());
                        }
                    } else {
                        if (selectedVal.contains("" + data.get(holder.pos).getIcdId())) {
                            selectedVal.remove("" + data.get(holder.pos).getIcdId());
                        }
                    }
                    // Only the counts are compared: with 3 items in the activity's full list and 3
                    // ids ticked, the select-all box gets checked.
                    if (selectedVal.size() == ((DiseaseListActivity) context).data.size()) {
                        ((DiseaseListActivity) context).cb_APED_all.setChecked(true);
                    } else {
                        ((DiseaseListActivity) context).cb_APED_all.setChecked(false);
                    }
                    // Redraws every row so that the boxes match selectedVal again.
                    notifyDataSetChanged();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
