/*
 * Displays MASSpecialityDTO items as rows with a name and an image. The image is loaded from its
 * URL with Picasso, or a bullet icon is shown when there is no URL. The list may be null, which
 * counts as no rows, and it is held by reference, not copied. A tap on a name passes that row's
 * DTO to the caller's OnItemClickListener.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.specialities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MASSpecialityDTO;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecialitiesAdapter extends RecyclerView.Adapter<SpecialitiesAdapter.ViewHolder>{

    private Context context;
    List<MASSpecialityDTO> specialityData;

    private final OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void callOnMASSpeciality(MASSpecialityDTO masSpecialityDTO);
    }

    public SpecialitiesAdapter(Context context, List<MASSpecialityDTO> specialityData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.specialityData = specialityData;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_IS_name;
        private ImageView iv_IS_serviceImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IS_name = (TextView) itemView.findViewById(R.id.tv_IS_name);
            iv_IS_serviceImage = (ImageView) itemView.findViewById(R.id.iv_IS_serviceImage);
        }

        /**
         * The listener is set again on every bind, so a recycled holder reports the DTO it shows
         * now, not the one it showed before. The listener must be non-null.
         */
        public void bind(MASSpecialityDTO masSpecialityDTO, OnItemClickListener listener) {
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASSpeciality(masSpecialityDTO);
                }
            });
        }
    }

    /**
     * Inserts at position 0 and redraws every row. The list must be non-null, for example one
     * already set by addAllData.
     */
    public void addData(MASSpecialityDTO masSpeciality) {
        specialityData.add(0, masSpeciality);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference with the one given. Null is allowed and gives zero rows.
     */
    public void addAllData(List<MASSpecialityDTO> specialities) {
        specialityData = new ArrayList<>();
        specialityData = specialities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (specialityData != null) {
            return specialityData.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MASSpecialityDTO masSpecialityService = specialityData.get(position);

        // A null entry is skipped, so that row is not bound. Any exception while binding is
        // printed, and the row is left as far as binding got.
        if (masSpecialityService != null) {
            try {
                holder.bind(masSpecialityService, itemClickListener);

                holder.tv_IS_name.setText(masSpecialityService.getSpecialityName());
                if (masSpecialityService.getImageUrl() != null) {
                    Picasso.with(context).load(masSpecialityService.getImageUrl()).into(holder.iv_IS_serviceImage);
                } else {
                    holder.iv_IS_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
