/*
 * Shows a list of referral organisations in a RecyclerView, one row per ReferralDTO, and reports a
 * tap on a row to the OnItemClickListener given to the constructor. Each row shows the
 * organisation name and display type, a verified badge, the address and district, and a logo. The
 * logo is loaded with Picasso from ServerUtil.profileUrl plus the item's photo path, or is a
 * bundled clinic image when the item has no path. Items are read from the list by position at bind
 * time, so a caller that changes the list has to notify the adapter before rows are rebound.
 */
package com.calvalio.getsetepidemiology.project.adapter.practitioners.organization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReferencePanelAdapter extends RecyclerView.Adapter<ReferencePanelAdapter.ViewHolder> {

    private List<ReferralDTO> referDetails;
    private List<String> filterList;
    private final OnItemClickListener itemClickListener;
    /**
     * Replaced by the parent's context each time a row view is created; the Picasso loads in
     * onBindViewHolder use whichever context was stored last.
     */
    private Context context;

    public ReferencePanelAdapter(Context context,List<ReferralDTO> Data,List<String> filterList, OnItemClickListener listener) {
        this.referDetails = Data;
        this.itemClickListener = listener;
        this.filterList = filterList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reference_panel, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry is skipped, so the holder keeps whatever it showed for the item it was last
        // bound to.
        final ReferralDTO referData = referDetails.get(position);
        if(referData != null){
            // Each bind replaces the row's click listener, so a tap reports the item now shown at
            // this position and not one from an earlier use of the recycled view.
            holder.bind(referData, itemClickListener);
            holder.tv_org_name.setText(referData.getOrganizationName());
            // Only verified organisations get the badge drawable; the other branch sets the text
            // and clears any badge left on a recycled row.
            if (referData.isVerified()){
                holder.tv_org_type.setText(referData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_greencolor_24dp, 0);
            }else{
                holder.tv_org_type.setText(referData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The photo path is appended to the profile base URL; a null path loads the bundled
            // clinic image instead, which also replaces any logo a recycled row still shows.
            if(referData.getProfilePhotoUrl() != null){
                Picasso.with(context)
                        .load(ServerUtil.profileUrl + referData.getProfilePhotoUrl())
                        .into(holder.img_logo);
            }else{
                holder.img_logo.setImageResource(R.drawable.clinic_image);
            }
            holder.tv_org_addr_1.setText(referData.getAddress());
            holder.tv_org_addr_2.setText(referData.getDistrict());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return referDetails != null ? referDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_org_type, tv_org_name, tv_org_addr_1, tv_org_addr_2,
                tv_associated_patners,tv_timings;
        Button btn_practice_panel;
        ImageView img_logo;
        RatingBar rb_rating;

        /**
         * Each view is looked up once, when the holder is created, so binding does not search the
         * row layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_org_type = itemView.findViewById(R.id.tv_org_type);
            tv_org_name = itemView.findViewById(R.id.tv_org_name);
            tv_org_addr_1 = itemView.findViewById(R.id.tv_org_addr_1);
            tv_org_addr_2 = itemView.findViewById(R.id.tv_org_addr_2);
            tv_timings = itemView.findViewById(R.id.tv_timings);
            tv_associated_patners = itemView.findViewById(R.id.tv_associated_patners);
            btn_practice_panel = itemView.findViewById(R.id.btn_practice_panel);
            img_logo = itemView.findViewById(R.id.img_logo);
            rb_rating = itemView.findViewById(R.id.rb_rating);
        }

        public void bind(final ReferralDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so any tap needs a non-null
                    // listener from the constructor.
                    listener.onItemClick(item);
                }
            });
        }
    }
    /**
     * Callback for a tap on a row; it receives the ReferralDTO that was bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(ReferralDTO item);
    }
}
