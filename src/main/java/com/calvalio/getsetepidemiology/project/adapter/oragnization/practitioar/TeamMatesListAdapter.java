/*
 * Shows an organization's team mates in a RecyclerView, one row per OrgTeamMatesDTO, with full
 * name, qualification, profession, title, a verified badge and a photo fetched by Picasso. The
 * adapter reads rows straight from the list it was given, and a null list shows none. Views are
 * looked up once per ViewHolder. Each bind fills them, reusing the address and city views for
 * qualification and profession, and rebinds the row's button so a tap passes the current team mate
 * to the OnItemClickListener.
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

import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamMatesListAdapter extends RecyclerView.Adapter<TeamMatesListAdapter.ViewHolder> {
    private List<OrgTeamMatesDTO> referDetails;
    private final OnItemClickListener itemClickListener;
    private List<String> filterList;
    private Context context;

    public TeamMatesListAdapter(Context context, List<OrgTeamMatesDTO> referDetails, List<String> filterList, OnItemClickListener itemClickListener) {
        this.referDetails = referDetails;
        this.itemClickListener = itemClickListener;
        this.filterList = filterList;
        this.context = context;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for Picasso in onBindViewHolder, replacing whatever the
        // constructor received.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_organisation_contact_teammates, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A failure while binding, such as trim on a null first name, last name or title, is
        // printed and stops binding this row partway.
        try {
            OrgTeamMatesDTO teamMate = referDetails.get(position);
            if (teamMate != null) {
                holder.bind(teamMate, itemClickListener);
                // Both parts are trimmed before joining, so " Asha " and "Rao " become "Asha Rao".
                holder.hospitalName.setText(teamMate.getFirstname().trim() + " " + teamMate.getLastname().trim());

                if (teamMate.isVerified()) {
                    holder.iv_verify.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space so the name does not shift between
                    // verified and unverified rows.
                    holder.iv_verify.setVisibility(View.INVISIBLE);
                }

                if (teamMate.getPhotoUrl() != null) {
                    // The trimmed photo path is appended to ServerUtil.profileUrl to build the URL
                    // Picasso loads into the row.
                    Picasso.with(context).load(ServerUtil.profileUrl + teamMate.getPhotoUrl().trim()).into(holder.orgImage);

                } else {
                    // Reset explicitly because a recycled row may still show the previous team
                    // mate's photo.
                    holder.orgImage.setImageResource(R.drawable.doctor);
                }

                // The address view holds the qualification in this list, shown only when one is
                // present.
                if (teamMate.getQualification() != null) {
                    holder.address.setVisibility(View.VISIBLE);
                    holder.address.setText(teamMate.getQualification().trim());
                } else {
                    holder.address.setVisibility(View.GONE);
                }

                // The city view holds the profession here, and is collapsed with GONE when it is
                // null.
                if (teamMate.getProfession() != null) {
                    holder.city.setVisibility(View.VISIBLE);
                    holder.city.setText(teamMate.getProfession().trim());
                } else {
                    holder.city.setVisibility(View.GONE);
                }

                // The title goes in the view the other lists use for the organization type.
                holder.hospitals.setText(teamMate.getTitle().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        if (referDetails != null) {
            return referDetails.size();
        } else {
            return 0;
        }

    }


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

        /**
         * Rebinding on each bind keeps the tap tied to the team mate currently shown in this
         * recycled row.
         */
        public void bind(OrgTeamMatesDTO item, OnItemClickListener listener) {
            Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(OrgTeamMatesDTO item);
    }


}
