/*
 * Shows a list of CampDetailsDTO organization entries as cards inflated from activity_org_data,
 * one per entry. Each card gets a title from the entry's organization type, an "Admin" or "Teamed
 * Up" label, and the organization name. Its photo is loaded with Picasso from
 * ServerUtil.profileUrl plus the entry's photo path, or a bundled image when there is no path.
 * Taps on active entries are passed to the OnItemClickListener given to the constructor.
 * updateList swaps in a new list and redraws every row.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CampDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AccountRoomAdapter extends RecyclerView.Adapter<AccountRoomAdapter.ViewHolder> {
    /**
     * Backing list, indexed directly by position. updateList replaces it, and getItemCount calls
     * size() on it, so it must not be null.
     */
    private List<CampDetailsDTO> campDetailsDTOs;
    private Context context;
    AccountRoomActivity accountRoomActivity;
    Button submitButton, verifyemail_button;
    private AutoCompleteTextView selectReferencePerson;
    private EditText accessKey;
    /**
     * Set once in the constructor and handed to each active row's bind, so every row reports to
     * the same listener.
     */
    private final OnItemClickListener itemClickListener;

    /**
     * Receives the entry behind a tapped row; inactive entries never reach it.
     */
    public interface OnItemClickListener {
        void onItemClick(CampDetailsDTO item);
    }

    /**
     * The context given here is the one Picasso loads into the card images with.
     */
    public AccountRoomAdapter(Context context, List<CampDetailsDTO> campDetailsDTOs, AccountRoomActivity accountRoomActivity, OnItemClickListener listener) {
        this.campDetailsDTOs = campDetailsDTOs;
        this.context = context;
        this.itemClickListener = listener;
        this.accountRoomActivity = accountRoomActivity;
    }

    @Override
    public AccountRoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // Passing the parent lets the XML root's layout params apply. attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_org_data, parent, false);
        AccountRoomAdapter.ViewHolder viewHolder = new AccountRoomAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * Keeps the given list object rather than a copy. notifyDataSetChanged carries no diff, so all
     * visible rows are rebound.
     */
    public void updateList(List<CampDetailsDTO> campDetailsDTOs){
        this.campDetailsDTOs = campDetailsDTOs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AccountRoomAdapter.ViewHolder viewHolder, int position) {
        CampDetailsDTO campDetailsDTO = campDetailsDTOs.get(position);
        // A null entry is skipped entirely, so its row keeps whatever a recycled holder last
        // showed.
        if(campDetailsDTO != null) {
            // Inactive entries get no bind call, and the click listener a recycled holder kept
            // from its last active item is cleared, so tapping it reports nothing.
            if(!campDetailsDTO.isInactive()) {
                viewHolder.bind(campDetailsDTO, itemClickListener);
            } else {
                viewHolder.itemView.setOnClickListener(null);
            }

            // "Camp" in any letter case is shown under a fixed label: orgType "camp" gives
            // "Organization - Primary Care Center", while "Hospital" gives "Organization -
            // Hospital".
            if(campDetailsDTO.getOrgType().equalsIgnoreCase("Camp")) {
                viewHolder.orgAccountTitle.setText("Organization - " + "Primary Care Center");
            }else            {
                viewHolder.orgAccountTitle.setText("Organization - " + campDetailsDTO.getOrgType());
            }
            if(campDetailsDTO.isAdmin()) {
                viewHolder.orgCategory.setText("Admin");
            }else
            {
                viewHolder.orgCategory.setText("Teamed Up");
            }
            // Both branches set the image, so a recycled holder never keeps the previous entry's
            // photo. A path "p.jpg" loads from ServerUtil.profileUrl + "p.jpg".
            if(campDetailsDTO.getProfilePhotoUrl()!= null) {
                Picasso.with(context).load(ServerUtil.profileUrl + campDetailsDTO.getProfilePhotoUrl()).into(viewHolder.orgImage);
            }
            else
            {
                viewHolder.orgImage.setImageResource(R.drawable.clinic_image);
            }
            viewHolder.orgName.setText(campDetailsDTO.getOrganizationName());
        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null and inactive ones, which still take a row.
        return campDetailsDTOs.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding reuses the cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orgAccountTitle;
        public TextView orgCategory;
        public ImageView orgImage;
        public TextView orgName;
        public TextView orgDoctorName;
        public TextView orgDoctorBranch;
        public CardView orgCardView;

        public ViewHolder(View view) {
            super(view);
            orgAccountTitle = view.findViewById(R.id.orgAccountTitle);
            orgCategory = view.findViewById(R.id.orgCategory);
            orgImage = view.findViewById(R.id.orgImage);
            orgName = view.findViewById(R.id.orgName);
            orgDoctorName = view.findViewById(R.id.orgDoctorName);
            orgDoctorBranch = view.findViewById(R.id.orgDoctorBranch);
            orgCardView = view.findViewById(R.id.orgCardView);
        }

        /**
         * Installs a fresh listener on every bind, replacing the one a recycled row held, so a tap
         * reports the item bound last.
         */
        public void bind(final CampDetailsDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
