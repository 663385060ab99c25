/*
 * Binds a list of NAReferredDTO items into rows of the item_narp_referred layout for a
 * RecyclerView and forwards row taps to a listener supplied by the caller. The adapter keeps the
 * list object it is given, and getItemCount reads its size on each call, so the caller's changes
 * show once the RecyclerView is notified. Each bind fills name, HRID, CRID, date and time, shows
 * the address only when present, and picks a single status label. It then replaces the row's click
 * handler so the row reports the item it now holds.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NAReferredAdapter extends RecyclerView.Adapter<NAReferredAdapter.ViewHolder>{
    List<NAReferredDTO> referredDTO;
    private Context context;
    /**
     * One listener shared by every row; onBindViewHolder hands it to the ViewHolder on each bind.
     */
    private final OnItemClickListener itemClickListener;


    public NAReferredAdapter(Context activity, List<NAReferredDTO> referredDTO, OnItemClickListener itemClickListener) {
        this.context = activity;
        this.referredDTO = referredDTO;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_narp_referred, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NAReferredDTO item = referredDTO.get(position);
        // Rebinding replaces the click handler set for the row's previous item, so a recycled row
        // reports the item it shows now.
        holder.bind(item, itemClickListener);
        holder.tv_INR_patientName.setText(item.getPatientName());
        holder.tv_INR_hrid.setText(item.getHRID());
        holder.tv_INR_crid.setText(item.getCRID());
        // Both branches set visibility because rows are reused: a row that hid its address for one
        // item must show it again for the next. A null or empty address hides the field.
        if (item.getAddress() != null && !item.getAddress().isEmpty()){
            holder.tv_INR_address.setVisibility(View.VISIBLE);
            holder.tv_INR_address.setText(item.getAddress());
        }else {
            holder.tv_INR_address.setVisibility(View.GONE);
        }
        holder.tv_INR_date.setText(item.getDate());
        holder.tv_INR_time.setText(item.getTime());
        // Status is picked in a fixed order: assigned, then denied, then approved, else pending.
        // An item flagged both assigned and approved shows "Assigned". Every branch sets the
        // visibility of both status views, so a reused row never shows two labels.
        if (item.isAssigned()){
            holder.tv_INR_statusApproved.setVisibility(View.VISIBLE);
            holder.tv_INR_statusPending.setVisibility(View.GONE);
            holder.tv_INR_statusApproved.setText("Assigned");
            holder.tv_INR_statusApproved.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.tv_INR_statusApproved.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tick_24dp_green_color,0);
        }else if (item.isDenied()){
            holder.tv_INR_statusApproved.setVisibility(View.VISIBLE);
            holder.tv_INR_statusPending.setVisibility(View.GONE);
            holder.tv_INR_statusApproved.setText("Denied");
            holder.tv_INR_statusApproved.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.tv_INR_statusApproved.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_cancel_red_24dp,0);
        }else if (item.isApproved()){
            holder.tv_INR_statusApproved.setVisibility(View.VISIBLE);
            holder.tv_INR_statusPending.setVisibility(View.GONE);
            holder.tv_INR_statusApproved.setText("Approved");
            holder.tv_INR_statusApproved.setTextColor(context.getResources().getColor(R.color.green_color));
            holder.tv_INR_statusApproved.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick_24dp_green_color,0);
        } else {
            // Pending uses the separate status view. The approved view is hidden, so any text and
            // icon left on it from an earlier item stay out of sight.
            holder.tv_INR_statusApproved.setVisibility(View.GONE);
            holder.tv_INR_statusPending.setVisibility(View.VISIBLE);
            holder.tv_INR_statusPending.setText("Pending  !");
            holder.tv_INR_statusPending.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public int getItemCount() {
        return referredDTO.size();
    }

    /**
     * Receives the DTO of the tapped row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(NAReferredDTO item);
    }

    /**
     * As an inner, non-static class, each holder keeps a reference to its adapter. Its views are
     * looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_INR_patientName;
        public TextView tv_INR_hrid;
        public TextView tv_INR_crid;
        public TextView tv_INR_address;
        public TextView tv_INR_date;
        public TextView tv_INR_time;
        public TextView tv_INR_statusApproved;
        public TextView tv_INR_statusPending;
        public ImageView iv_INR_more;
        public ImageView iv_INR_profile;

        public ViewHolder(View view) {
            super(view);
            tv_INR_patientName = view.findViewById(R.id.tv_INR_patientName);
            tv_INR_hrid = view.findViewById(R.id.tv_INR_hrid);
            tv_INR_crid = view.findViewById(R.id.tv_INR_crid);
            tv_INR_address = view.findViewById(R.id.tv_INR_address);
            tv_INR_date = view.findViewById(R.id.tv_INR_date);
            tv_INR_time = view.findViewById(R.id.tv_INR_time);
            tv_INR_statusApproved = view.findViewById(R.id.tv_INR_statusApproved);
            tv_INR_statusPending = view.findViewById(R.id.tv_INR_statusPending);
            iv_INR_more = view.findViewById(R.id.iv_INR_more);
            iv_INR_profile = view.findViewById(R.id.iv_INR_profile);
        }
        /**
         * Called from each onBindViewHolder. setOnClickListener replaces any earlier handler on
         * the row's root view, and the anonymous listener captures the final parameters.
         */
        public void bind(final NAReferredDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }

}
