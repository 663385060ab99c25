/*
 * Adapter behind OrgNotiRequestsActivity's list. It holds OrgTeamMatesDTO records and picks a row
 * layout by position, alternating between a teammate layout and a referral layout. addAllData
 * replaces the list reference and addData prepends one record; both then call notifyDataSetChanged
 * to redraw every row. Row actions are reported through the four-method OnItemClickListener passed
 * to the constructor.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class OrgNotiRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final OrgNotiRequestsAdapter.OnItemClickListener itemClickListener;
    /**
     * This is a reference to the caller's list, not a copy. getItemCount reads its size, so it
     * must not be null.
     */
    ArrayList<OrgTeamMatesDTO> data;

    public OrgNotiRequestsAdapter(Context context, ArrayList<OrgTeamMatesDTO> data,OrgNotiRequestsAdapter.OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position parity, not on the record. Positions 0, 2 and 4 give 0
        // (teammate layout); positions 1 and 3 give 1 (referral layout).
        return position % 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's context.
        context = parent.getContext();
        View row;
        switch (viewType) {
            case 0:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_noti_requests_teammate, parent, false);
                return new OrgNotiRequestsAdapter.ViewHolderTeammates(row);
            case 1:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_noti_requests_referral, parent, false);
                return new OrgNotiRequestsAdapter.ViewHolderReferralCenters(row);
            // getItemViewType returns only 0 or 1, so this adapter's own types never reach this
            // branch.
            default:
                return null;
        }
    }

    public void addData(OrgTeamMatesDTO network) {
        // Inserting at index 0 puts the new record at the top. This also changes the caller's
        // list, because data shares that reference.
        data.add(0, network);
        notifyDataSetChanged();
    }

    public void addAllData(ArrayList<OrgTeamMatesDTO> network) {
        data = new ArrayList<>();
        // The adapter now shows the caller's list itself, so later changes the caller makes to
        // that list appear after the next notify.
        data = network;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Each cast matches the holder class that onCreateViewHolder created for the same view
        // type.
        switch (holder.getItemViewType()) {
            case 0:
                final ViewHolderTeammates viewHolderTeammates = (ViewHolderTeammates) holder;
                break;
            case 1:
                final ViewHolderReferralCenters viewHolderReferralCenters = (ViewHolderReferralCenters) holder;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolderTeammates extends RecyclerView.ViewHolder {

        public ViewHolderTeammates(View itemView) {
            super(itemView);
        }

        public void bind(final String item, final OnItemClickListener listener) {

        }
    }

    class ViewHolderReferralCenters extends RecyclerView.ViewHolder {

        public ViewHolderReferralCenters(View itemView) {
            super(itemView);
        }

        public void bind(final String item, final OnItemClickListener listener) {

        }
    }

    /**
     * One callback for each accept or deny action, for each of the two row kinds, each identified
     * by a String id.
     */
    public interface OnItemClickListener {
        void teammateAccept(String id);

        void teammateDeny(String id);

        void referralAccept(String id);

        void referralDeny(String id);
    }
}
