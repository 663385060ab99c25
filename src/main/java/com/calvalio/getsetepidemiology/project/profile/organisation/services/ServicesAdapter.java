/*
 * Binds a list of MASServiceDTO objects to rows that show each service's name and image. The image
 * is loaded with Picasso when the item has a URL; otherwise a bundled bullet icon is used. The
 * adapter keeps the list reference it is given instead of a copy. Tapping a row's name passes that
 * row's item to the OnItemClickListener supplied by the owner.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MASServiceDTO;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null until addAllData is called; getItemCount treats null as zero rows.
     */
    List<MASServiceDTO> serviceData;
    private final OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void callOnMASService(MASServiceDTO item);
    }


    public ServicesAdapter(Context context, List<MASServiceDTO> serviceData, OnItemClickListener itemClickListener) {
        this.context = context;
        this.serviceData = serviceData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ServicesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services, parent, false);
        return new ServicesAdapter.ViewHolder(v);
    }

    /**
     * Inserts at the front, so the new service shows as the first row, then redraws the whole
     * list.
     */
    public void addData(MASServiceDTO aDto) {
        serviceData.add(0, aDto);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object, so later changes to that list appear after the next notify
     * call.
     */
    public void addAllData(List<MASServiceDTO> data) {
        serviceData = new ArrayList<>();
        serviceData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ServicesAdapter.ViewHolder holder, int position) {
        MASServiceDTO aItem = serviceData.get(position);
        if (aItem != null) {
            try {
                holder.bind(aItem, itemClickListener);
                holder.tv_IS_name.setText(aItem.getServiceName());

                // A null URL falls back to the bundled icon. Either branch sets the image view, so
                // a recycled row does not keep the picture of its previous item.
                if (aItem.getImageUrl() != null) {
                    Picasso.with(context)
                            .load(aItem.getImageUrl())
                            .into(holder.iv_IS_serviceImage);
                } else {
                    holder.iv_IS_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return serviceData != null ? serviceData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_IS_name;
        private ImageView iv_IS_serviceImage;

        public ViewHolder(View v) {
            super(v);
            tv_IS_name = v.findViewById(R.id.tv_IS_name);
            iv_IS_serviceImage = v.findViewById(R.id.iv_IS_serviceImage);
        }


        /**
         * Only the name text is clickable. A new listener is attached on every bind, so a recycled
         * row reports the item it currently shows, not the one it first held.
         */
        public void bind(final MASServiceDTO item, final OnItemClickListener listener) {
            this.tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASService(item );
                }
            });
        }
    }
}
