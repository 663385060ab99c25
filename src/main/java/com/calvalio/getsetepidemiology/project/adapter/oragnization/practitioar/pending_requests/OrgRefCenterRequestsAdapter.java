/*
 * Shows pending referral-centre team-up requests received by the organization as a RecyclerView
 * list and lets the user accept or delete each one. Binding fills a row from a ReferralDTO and
 * wires its two buttons to a bottom confirmation dialog. Confirming posts the row's id through
 * AsyncWorkerNetwork, and the reply callback removes that row from the displayed list and from the
 * two caller-supplied lists kept alongside it. The three lists are shared with the caller, and
 * filterList is removed from by the same index as allDetails, so those two must stay aligned entry
 * for entry.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class OrgRefCenterRequestsAdapter extends RecyclerView.Adapter<OrgRefCenterRequestsAdapter.ViewHolder> {

    /**
     * Rows actually displayed; getItemCount and binding read it, and each successful reply shrinks
     * it.
     */
    private List<ReferralDTO> teamUpDetails;
    /**
     * Strings kept parallel to allDetails: entry i here belongs to allDetails entry i, which is
     * why removal goes by index.
     */
    private List<String> filterList;
    /**
     * Full set the displayed rows are drawn from; removed items are dropped here too so the
     * caller's copy stays in step.
     */
    private List<ReferralDTO> allDetails;
    private Context context;
    /**
     * Holds the most recently opened confirmation dialog; each button click replaces it, and the
     * dialog's own listeners dismiss through this field.
     */
    Dialog dlg;

    /**
     * Stores the caller's lists by reference, so removals made here are seen by the caller and the
     * caller's changes are seen here.
     */
    public OrgRefCenterRequestsAdapter(Context context, List<ReferralDTO> teamUpDetails, List<String> filterList, List<ReferralDTO> all) {
        this.teamUpDetails = teamUpDetails;
        this.filterList = filterList;
        this.allDetails = all;
        this.context = context;
    }
    /**
     * Both endpoints are built once when the class loads, from whatever ServerUtil.serverUrl holds
     * at that moment.
     */
    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/teamup/delete";


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, which the later dialogs,
        // toasts and Picasso loads use.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_cont_pen_org_refcenreq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured by the click listeners below; the reply handlers look the row
        // up again by its id before removing it.
        final ReferralDTO teamUpData = teamUpDetails.get(position);
        // A null entry skips all binding, so a recycled holder keeps the text and listeners of its
        // previous row.
        if (teamUpData != null) {

            if (teamUpData.getType() != null) {
                holder.hospitals.setVisibility(View.VISIBLE);
                holder.hospitals.setText(teamUpData.getType().trim());
            } else {
                holder.hospitals.setVisibility(View.GONE);
            }

            // Unlike the optional fields around it, the organization name is trimmed without a
            // null check, so each non-null entry must carry one.
            holder.hospitalName.setText(teamUpData.getOrganizationName().trim());

            if (teamUpData.getAddress() != null) {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(teamUpData.getAddress().trim());
            } else {
                holder.address.setVisibility(View.GONE);
            }

            if (teamUpData.getDistrict() != null) {
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(teamUpData.getDistrict().trim());
            } else {
                holder.city.setVisibility(View.GONE);
            }

            // The stored photo path is appended to ServerUtil.profileUrl; with no path the bundled
            // clinic image is shown instead.
            if (teamUpData.getProfilePhotoUrl() != null) {
                String imageUrl = ServerUtil.profileUrl + teamUpData.getProfilePhotoUrl();
                Picasso.with(context).load(imageUrl).into(holder.orgImage);
            } else {
                holder.orgImage.setImageResource(R.drawable.clinic_image);
            }

            // This button opens the accept confirmation; the delete button below builds the same
            // dialog and differs only in its title and the request it sends.
            holder.Referencepanel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    // Anchors the dialog to the bottom of the screen, stretches it to full width
                    // and makes the window background transparent.
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    final TextView teamUpConfirmation = dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpConfirmation.setText("Accept Referrel Center Request");
                    final TextView teamUpCancelRequest = dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();

                    teamUpConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request is sent before the dialog closes; the list itself
                            // changes only later, when the server reply arrives.
                            teamUpAcceptRequest(teamUpData.getId(), position);
                            dlg.dismiss();
                        }
                    });

                    teamUpCancelRequest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlg.dismiss();
                        }
                    });
                }
            });
            // Same bottom dialog as above, but confirming sends the delete request instead.
            holder.Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    final TextView teamUpConfirmation = dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpConfirmation.setText("Delete Referrel Center Requests");
                    final TextView teamUpCancelRequest = dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();

                    teamUpConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            teamUpDeleteRequest(teamUpData.getId(), position);
                            dlg.dismiss();
                        }
                    });

                    teamUpCancelRequest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlg.dismiss();
                        }
                    });
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return teamUpDetails != null ? teamUpDetails.size() : 0;
    }

    /**
     * Looks up each row's views once per inflated layout, so binding only has to set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView hospitals, hospitalName, address, city;
        ImageView iv_verify;
        ImageView orgImage;
        Button Referencepanel1,Referencepanel;

        public ViewHolder(View view) {
            super(view);
            this.hospitals = view.findViewById(R.id.hospitals);
            this.hospitalName = view.findViewById(R.id.hospitalName);
            this.address = view.findViewById(R.id.address);
            this.city = view.findViewById(R.id.city);
            this.Referencepanel1 = view.findViewById(R.id.Referencepanel1);
            this.Referencepanel = view.findViewById(R.id.Referencepanel);
            this.iv_verify = view.findViewById(R.id.iv_verify);
            this.orgImage = view.findViewById(R.id.orgImage);
        }
    }

    /**
     * Posts an accept for the given id and, on a reply carrying a teamupaccept key, shows the
     * server's message and drops the row. The serverUrl, fromId and operationType entries are what
     * AsyncWorkerNetwork is handed, and it calls the callback with its reply map.
     */
    private void teamUpAcceptRequest(final long teamUpDTOToId, final int position) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("serverUrl", orgTeamUpReceivedAcceptURL);
        data.put("fromId", String.valueOf(teamUpDTOToId));
        data.put("operationType", "sendData");

        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                // The reply's result entry is parsed as a JSON object into a map; only the
                // presence of teamupaccept counts as success, and message supplies the toast text.
                if ((!data.isEmpty()) && ((data.get("result") != null) || (data.get("result") != "null"))) {
                    Gson gson = new Gson();
                    HashMap<String, String> map = gson.fromJson(data.get("result"), HashMap.class);
                    if (map != null) {
                        if ((map.get("teamupaccept") != null)) {
                            Toast.makeText(context, map.get("message"), Toast.LENGTH_SHORT).show();
                            // Looks the row up by id, since the list may have shifted since bind.
                            int current = indexOfId(teamUpDTOToId);
                            if (current != -1) {
                                // filterList must be trimmed first, because its index is read from
                                // allDetails before that item leaves it. Example: allDetails
                                // [A,B,C], filterList [a,b,c], displayed [B,C]; accepting C gives
                                // current 1 and allDetails index 2, so c goes, then C leaves
                                // displayed, giving [B], and allDetails, giving [A,B].
                                filterList.remove(allDetails.indexOf(teamUpDetails.get(current)));
                                // teamUpDetails.remove(int) returns the removed item, which
                                // allDetails.remove(Object) then drops by equality.
                                allDetails.remove(teamUpDetails.remove(current));
                            }
                            // Redraws every row, since positions after the removed one have
                            // shifted.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, callback, "Team Up Received Accept Request");
        worker.execute(data);
    }

    /**
     * Same flow as the accept request but against the delete endpoint, with a teamupdelete key
     * marking success.
     */
    private void teamUpDeleteRequest(final long teamUpDTOToId, final int position) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("serverUrl", orgTeamUpReceivedDeleteURL);
        data.put("fromId", String.valueOf(teamUpDTOToId));
        data.put("operationType", "sendData");

        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                if ((!data.isEmpty()) && ((data.get("result") != null) || (data.get("result") != "null"))) {
                    Gson gson = new Gson();
                    HashMap<String, String> map = gson.fromJson(data.get("result"), HashMap.class);
                    if (map != null) {
                        if ((map.get("teamupdelete") != null)) {
                            Toast.makeText(context, map.get("message"), Toast.LENGTH_SHORT).show();
                            // Located by id for the same reason as in the accept reply.
                            int current = indexOfId(teamUpDTOToId);
                            if (current != -1) {
                                filterList.remove(allDetails.indexOf(teamUpDetails.get(current)));
                                allDetails.remove(teamUpDetails.remove(current));
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, callback, "Team Up Received Accept Request");
        worker.execute(data);
    }

    /**
     * Linear scan of the displayed list for the first non-null entry with this id; returns -1 when
     * none matches, which the reply handlers use to skip removal.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < teamUpDetails.size(); i++) {
            ReferralDTO item = teamUpDetails.get(i);
            if (item != null && item.getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
