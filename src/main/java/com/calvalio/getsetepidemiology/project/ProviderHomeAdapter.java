/*
 * RecyclerView adapter that shows a list of MenuDetailsDTO entries as cards, each with a name and
 * an image resource. What a tap does depends only on the card's position: position 0 opens
 * practitioner notifications, position 2 opens the contacts screen with the user's full name, and
 * any other position does nothing. The list is held by reference, so getItemCount and each bind
 * read its current contents.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MenuDetailsDTO;
import com.calvalio.getsetepidemiology.project.activities.PractitionerContactsActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class ProviderHomeAdapter extends RecyclerView.Adapter<ProviderHomeAdapter.ProviderViewHolder> {
    private Activity context;
    /**
     * Public and read on every bind; after changing it, the adapter must be told through
     * RecyclerView's notify methods, or rows go stale.
     */
    public List<MenuDetailsDTO> homeDetails;

    public ProviderHomeAdapter(Activity context, List<MenuDetailsDTO> homeDetails) {
        this.context = context;
        this.homeDetails = homeDetails;
    }

    @NonNull
    @Override
    public ProviderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cardview_details, parent, false);
        return new ProviderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProviderViewHolder holder, final int pos) {
        holder.textViewName.setText(homeDetails.get(pos).getName());
        holder.photo.setImageResource(homeDetails.get(pos).getPhotoId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Actions follow list order, not item content: reordering the list changes which
                // card does what.
                switch (pos) {
                    case 0:
                        ActivityUtils.redirectToNotificats(context, false);
                        break;
                    case 1:
                        break;
                    case 2:
                        intent = new Intent(context, PractitionerContactsActivity.class);
                        intent.putExtra("name", User.firstname + " " + User.lastname);
                        intent.putExtra("isOrg", false);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return   homeDetails.size();
    }
    /**
     * Looks up the name and image views once per inflated card, so binds only set their content.
     */
    public static class ProviderViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        ImageView photo;

        public ProviderViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewDetails);
            photo = itemView.findViewById(R.id.imageViewDetails);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    Bundle bundle = null;
}
