/*
 * Shows referral organizations in a RecyclerView, one row per ReferralDTO, with name, organization
 * type, address, district, a verified badge and a photo fetched by Picasso. The adapter reads rows
 * straight from the list it was given, so getItemCount and onBindViewHolder see whatever that list
 * holds when they run. Each ViewHolder looks up its views once, when it is created.
 * onBindViewHolder then fills those views and rebinds the row's button to the current item, and a
 * tap hands that item to the caller's OnItemClickListener.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReferalCentersAdapter extends RecyclerView.Adapter<ReferalCentersAdapter.ViewHolder> {
    private List<ReferralDTO> referDetails;
    private final OnItemClickListener itemClickListener;
    private List<String> filterList;
    private Context context;

    public ReferalCentersAdapter(Context context, List<ReferralDTO> referDetails, List<String> filterList, OnItemClickListener itemClickListener) {
        this.referDetails = referDetails;
        this.itemClickListener = itemClickListener;
        this.filterList = filterList;
        this.context = context;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one passed to the constructor, so the Picasso calls in
        // onBindViewHolder use the RecyclerView's context even if the constructor got null.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent lets the row's layout params apply, while false leaves attaching the
        // row to the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_organisation_contact_referalcenter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception here, such as trim on a null name or type, is printed and ends binding for
        // this row, so views not yet set keep what a recycled row showed before.
        try {
            ReferralDTO orgItems = referDetails.get(position);
            if (orgItems != null) {
                // Holders are recycled, so the click handler must be rebound on every bind or a
                // tap would report the item the row showed earlier.
                holder.bind(orgItems, itemClickListener);
                holder.hospitalName.setText(orgItems.getOrganizationName().trim());

                if (orgItems.isVerified()) {
                    holder.iv_verify.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the
                    // same whether or not the item is verified.
                    holder.iv_verify.setVisibility(View.INVISIBLE);
                }

                if (orgItems.getProfilePhotoUrl() != null) {
                    // The trimmed relative path is appended to ServerUtil.profileUrl, so a path of
                    // " a.jpg " loads the profileUrl prefix followed by "a.jpg".
                    Picasso.with(context).load(ServerUtil.profileUrl + orgItems.getProfilePhotoUrl().trim()).into(holder.orgImage);

                } else {
                    // Setting the placeholder explicitly clears any photo a recycled row still
                    // shows.
                    holder.orgImage.setImageResource(R.drawable.doctor);
                }

                if (orgItems.getAddress() != null) {
                    holder.address.setVisibility(View.VISIBLE);
                    holder.address.setText(orgItems.getAddress().trim());
                } else {
                    // Both branches set visibility because a recycled row may have hidden or shown
                    // this view for its previous item.
                    holder.address.setVisibility(View.GONE);
                }

                if (orgItems.getDistrict() != null) {
                    holder.city.setVisibility(View.VISIBLE);
                    holder.city.setText(orgItems.getDistrict().trim());
                } else {
                    holder.city.setVisibility(View.GONE);
                }

                holder.hospitals.setText(orgItems.getDisplayOrgType().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (referDetails != null) {
            return referDetails.size();
        } else {
            return 0;
        }

    }


    /**
     * Non-static, so each holder keeps a reference to its adapter; fields are package-visible so
     * onBindViewHolder can set them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView city, address, hospitalName, hospitals;
        Button Referencepanel;
        ImageView orgImage, iv_verify;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            city = itemView.findViewById(R.id.city);
            address = itemView.findViewById(R.id.address);
            hospitalName = itemView.findViewById(R.id.hospitalName);
            hospitals = itemView.findViewById(R.id.hospitals);
            Referencepanel = itemView.findViewById(R.id.Referencepanel);
            orgImage = itemView.findViewById(R.id.orgImage);
            iv_verify = itemView.findViewById(R.id.iv_verify);
        }

        public void bind(ReferralDTO item, OnItemClickListener listener) {
            Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

    /**
     * Implemented by the screen that hosts the list; it receives the ReferralDTO of the row whose
     * button was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ReferralDTO item);
    }


}
