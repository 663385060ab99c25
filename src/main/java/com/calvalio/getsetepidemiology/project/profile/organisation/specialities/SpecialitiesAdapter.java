/*
 * Draws each MASSpecialityDTO as an item_services row with the speciality name and an image. The
 * list it reads is the caller's own reference, set in the constructor or swapped in by addAllData.
 * That list may be null, which getItemCount reports as zero rows. Each bound row forwards taps on
 * its name text to the OnItemClickListener given at construction.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MASSpecialityDTO;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecialitiesAdapter extends RecyclerView.Adapter<SpecialitiesAdapter.ViewHolder> {

    private Context context;
    /**
     * Package-private and shared with the caller, so changes the caller makes to that list show up
     * the next time rows are bound.
     */
    List<MASSpecialityDTO> specialityData;
    private final OnItemClickListener itemClickListener;

    public SpecialitiesAdapter(Context context, List<MASSpecialityDTO> specialityData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.specialityData = specialityData;
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_IS_name;
        private ImageView iv_IS_serviceImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IS_name = itemView.findViewById(R.id.tv_IS_name);
            iv_IS_serviceImage = itemView.findViewById(R.id.iv_IS_serviceImage);

        }

        /**
         * The listener goes on the name text only, so taps elsewhere in the row are not forwarded;
         * rebinding replaces it, so a recycled row reports its current item.
         */
        public void bind(final MASSpecialityDTO item, final OnItemClickListener listener) {
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.callOnMASSpeciality(item);
                }
            });
        }
    }

    @Override
    public SpecialitiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services, parent, false);
        return new SpecialitiesAdapter.ViewHolder(v);
    }

    public void addData (MASSpecialityDTO masSpeciality) {
        // Inserts at the top and needs a non-null list, so call it only after a list has been
        // supplied.
        specialityData.add(0, masSpeciality);
        notifyDataSetChanged();
    }

    public void addAllData(List<MASSpecialityDTO> data){
        specialityData = new ArrayList<>();
        // The list passed in replaces the old one outright, and the whole view is redrawn.
        this.specialityData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SpecialitiesAdapter.ViewHolder holder, int position) {
        MASSpecialityDTO item = specialityData.get(position);
        // A null entry is skipped, so that row keeps whatever its recycled view last showed.
        if (item != null) {
            try {
                holder.bind(item, itemClickListener);

                holder.tv_IS_name.setText(item.getSpecialityName());
                // Rows are recycled, so the else branch must reset the image; without it a row
                // with no URL would keep the picture of the item it last showed.
                if (item.getImageUrl() != null) {
                    Picasso.with(context).
                            load(item.getImageUrl()).
                            into(holder.iv_IS_serviceImage);
                } else {
                    holder.iv_IS_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
            } catch (Exception e) {
                // Any failure while binding is printed and the row is left partly filled, so one
                // bad item does not stop the list from drawing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The null case matters because both activities build the adapter before their first
        // fetch.
        if (specialityData != null) {
            return specialityData.size();
        } else {
            return 0;
        }
    }

    public interface OnItemClickListener {
        void callOnMASSpeciality(MASSpecialityDTO specialityDTO);
    }
}
