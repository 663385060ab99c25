/*
 * Lists team-up requests received from organisations and lets the user accept or delete each one.
 * Each row shows the type with a verified badge, the name, address and district, and a logo. The
 * accept and delete buttons open the same bottom-docked dialog layout with different confirmation
 * labels. Confirming sends the request id to the accept or delete endpoint through
 * AsyncWorkerNetwork. When the parsed reply holds the matching key, indexOfId finds the request
 * again, and it is removed from the shown list, the full list and filterList before the adapter
 * redraws.
 */
package com.calvalio.getsetepidemiology.project.adapter.practitioners.organization;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamUpRequestsAdapter extends RecyclerView.Adapter<TeamUpRequestsAdapter.ViewHolder> {

    private List<ReferralDTO> teamUpDetails;
    private List<String> filterList;
    /**
     * Full list of requests; when an entry is removed, filterList is treated as index-aligned with
     * this list.
     */
    private List<ReferralDTO> allDetails;
    private Context context;
    /**
     * Latest dialog opened by either button; its confirm and cancel handlers dismiss it through
     * this field.
     */
    Dialog dlg;
    /**
     * Both endpoint URLs are built once at class load from the server base URL.
     */
    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/delete";


    public TeamUpRequestsAdapter(Context context,List<ReferralDTO> Data,List<String> filterList,List<ReferralDTO> all) {
        this.teamUpDetails = Data;
        this.filterList = filterList;
        this.allDetails = all;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row view replaces the stored context, which the Picasso loads and the
        // confirmation dialogs then use.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_team_up_requests, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null entry skips binding, so the holder stays as it was last bound.
        final ReferralDTO teamUpData = teamUpDetails.get(position);
        if(teamUpData != null){
            // Only verified organisations get the badge drawable; the other branch sets the text
            // and clears a badge left on a recycled row.
            if (teamUpData.isVerified()){
                holder.tv_org_type.setText(teamUpData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_greencolor_24dp, 0);
            }else{
                holder.tv_org_type.setText(teamUpData.getDisplayOrgType());
                holder.tv_org_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.tv_org_name.setText(teamUpData.getOrganizationName());
            holder.tv_org_addr_1.setText(teamUpData.getAddress());
            holder.tv_org_addr_2.setText(teamUpData.getDistrict());
            // A null photo path shows the bundled clinic image, which also covers a logo left on a
            // recycled row; otherwise the path is appended to the profile base URL.
            if(teamUpData.getProfilePhotoUrl() != null){
                Picasso.with(context)
                        .load(ServerUtil.profileUrl + teamUpData.getProfilePhotoUrl())
                        .into(holder.img_logo);
            }else{
                holder.img_logo.setImageResource(R.drawable.clinic_image);
            }
            // Both buttons reuse activity_teamuprequest_window and differ only in the label
            // written to teamUpConfirmation; tapping that label is what confirms the action.
            holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    final TextView teamUpConfirmationText = (TextView) dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpConfirmationText.setText("Accept Team Up Request");
                    final TextView teamUpCancelRequest = (TextView) dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpConfirmationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id captured at bind time is what the reply handler later uses to
                            // find the entry again.
                            teamUpAcceptRequest(teamUpData.getId(),position);
                            dlg.dismiss();
                        }
                    });
                    teamUpCancelRequest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                }
            });
            // Delete follows the same dialog flow as accept, with its own label and its own
            // request method.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    final TextView teamUpConfirmationText = (TextView) dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpConfirmationText.setText("Delete Team Up request");
                    final TextView teamUpCancelRequest =(TextView) dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpConfirmationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teamUpDeleteRequest(teamUpData.getId(),position);
                            dlg.dismiss();
                        }
                    });
                    teamUpCancelRequest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return teamUpDetails != null ? teamUpDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_org_type, tv_org_name, tv_org_addr_1, tv_org_addr_2,
                tv_associated_patners,tv_timings;
        Button btn_accept,btn_delete;
        ImageView img_logo;
        RatingBar rb_rating;

        /**
         * Views are found once per holder, and every later bind reuses these references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_org_type = itemView.findViewById(R.id.tv_org_type);
            tv_org_name = itemView.findViewById(R.id.tv_org_name);
            tv_org_addr_1 = itemView.findViewById(R.id.tv_org_addr_1);
            tv_org_addr_2 = itemView.findViewById(R.id.tv_org_addr_2);
            tv_timings = itemView.findViewById(R.id.tv_timings);
            tv_associated_patners = itemView.findViewById(R.id.tv_associated_patners);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            img_logo = itemView.findViewById(R.id.img_logo);
            rb_rating = itemView.findViewById(R.id.rb_rating);
        }
    }
    /**
     * Linear scan for the first non-null entry with the given id. It returns -1 when no entry
     * matches, for example when the entry has already been removed. With ids [7, 9, 12] and id 9,
     * it returns 1.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < teamUpDetails.size(); i++) {
            ReferralDTO d = teamUpDetails.get(i);
            if (d != null && d.getId() == id) return i;
        }
        return -1;
    }

    /**
     * Posts the accept request: the map carries the endpoint, the id as a decimal string and the
     * operation type "sendData".
     */
    private void teamUpAcceptRequest(final long id,final int pos){
        final Map<String, String> detailsMap = new HashMap<String, String>();
        detailsMap.put("serverUrl", orgTeamUpReceivedAcceptURL);
        detailsMap.put("fromId", String.valueOf(id));
        detailsMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> resultMap) {
                if (!resultMap.isEmpty() && (resultMap.get("result") != null || resultMap.get("result") != "null")) {
                    Gson gson = new Gson();
                    // Gson returns null for a null string, and the next check handles that.
                    // Success is signalled only by a teamupaccept key, and the reply's message is
                    // shown as the toast.
                    Map<String, String> result = gson.fromJson(resultMap.get("result"), HashMap.class);
                    if (result != null) {
                        if (result.get("teamupaccept") != null) {
                            Toast.makeText(context, result.get("message"),Toast.LENGTH_SHORT ).show();
                            // The item is looked up by its id when the reply arrives, so earlier
                            // removals do not shift which entry is dropped.
                            int idx = indexOfId(id);
                            if (idx >= 0) {
                                // The filterList index is taken from allDetails before either list
                                // changes. teamUpDetails.remove(idx) returns the removed item,
                                // which allDetails then drops by equality. With allDetails [A, B,
                                // C], filterList [a, b, c] and item B, index 1 removes b and
                                // leaves [A, C].
                                filterList.remove(allDetails.indexOf(teamUpDetails.get(idx)));
                                allDetails.remove(teamUpDetails.remove(idx));
                                // A full refresh rebinds all rows, so the positions captured by
                                // later binds match the shortened list.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }, "Sending data to server").execute(detailsMap);

    }
    /**
     * Same flow as teamUpAcceptRequest but against the delete endpoint; success is signalled by
     * the teamupdelete key.
     */
    private void teamUpDeleteRequest(final long id,final int pos){
        final Map<String, String> detailsMap = new HashMap<String, String>();
        detailsMap.put("serverUrl", orgTeamUpReceivedDeleteURL);
        detailsMap.put("fromId", String.valueOf(id));
        detailsMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> resultMap) {
                if (!resultMap.isEmpty() && (resultMap.get("result") != null || resultMap.get("result") != "null")) {
                    Gson gson = new Gson();
                    Map<String, String> result = gson.fromJson(resultMap.get("result"), HashMap.class);
                    if (result != null) {
                        if (result.get("teamupdelete") != null) {
                            Toast.makeText(context, result.get("message"),Toast.LENGTH_SHORT ).show();
                            // idx is -1 when the id is no longer in the shown list, and in that
                            // case nothing is removed or redrawn.
                            int idx = indexOfId(id);
                            if (idx >= 0) {
                                filterList.remove(allDetails.indexOf(teamUpDetails.get(idx)));
                                allDetails.remove(teamUpDetails.remove(idx));
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }, "Sending data to server").execute(detailsMap);

    }
}
