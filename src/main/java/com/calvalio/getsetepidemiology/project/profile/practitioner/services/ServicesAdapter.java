/*
 * Binds a list of MASServiceDTO items into rows showing each service's name and an image. The
 * image is loaded by URL with Picasso, or a bullet icon is used when there is no URL. The list may
 * start null and is replaced whole by addAllData after each fetch. A tap on a row's name goes to
 * the OnItemClickListener given at construction.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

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

public class ServicesAdapter  extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared by reference with the caller, and may be null until the first addAllData.
     */
    List<MASServiceDTO> serviceData;
    private final OnItemClickListener itemClickListener;


    public ServicesAdapter(Context context,List<MASServiceDTO> serviceData, OnItemClickListener listener) {
        this.context = context;
        this.serviceData = serviceData;
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services, parent, false);
        return new ViewHolder(view);
    }

    public void addData(MASServiceDTO data) {
        // Inserts at the top, so the list must already be non-null and allow additions.
        serviceData.add(0, data);
        notifyDataSetChanged();
    }


    public void addAllData(List<MASServiceDTO> services) {
        // The new ArrayList is replaced on the next line, so the adapter ends up holding the
        // caller's own list object.
        this.serviceData = new ArrayList<>();
        this.serviceData = services;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries are skipped without binding.
        final MASServiceDTO data = serviceData.get(position);
        if (data != null) {
            try {
                // Binding on every call replaces the click listener, so a recycled holder always
                // reports its current item.
                holder.bind(data, itemClickListener);

                holder.tv_IS_name.setText(data.getServiceName());
                // A null URL gets the bullet icon set explicitly, so a recycled row cannot keep
                // the previous service's picture.
                if(data.getImageUrl() != null)
                    Picasso.with(context).load(data.getImageUrl()).into(holder.iv_IS_serviceImage);
                else
                    holder.iv_IS_serviceImage.setImageResource(R.drawable.icon_services_bullet);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list reads as zero rows, which lets the adapter be built before any data exists.
        if (serviceData != null)
            return serviceData.size();
        else
            return 0;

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
         * Only the name label is clickable; the rest of the row has no listener.
         */
        public void bind(final MASServiceDTO item, final OnItemClickListener listener) {
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASService(item);
                }
            });
        }

    }
    public interface OnItemClickListener {
        void callOnMASService(MASServiceDTO item);
    }

}
