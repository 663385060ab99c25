/*
 * Shows team-up requests received from practitioners and lets the user accept or delete each one.
 * onBindViewHolder fills a reused row from one OrgTeamMatesDTO and wires two buttons. Each button
 * opens the same bottom dialog layout with a different title, and confirming calls
 * teamUpAcceptRequest or teamUpDeleteRequest, which post the item's id through AsyncWorkerNetwork.
 * On a reply with the expected key, the callback finds the row again by id with indexOfId, removes
 * it from filterList, allDetails and teamUpDetails, and redraws the list. The three lists are the
 * caller's own objects, so the removals reach the caller.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists team-up requests an organization has received from practitioners, with accept and delete
 * actions that each go through a bottom dialog. A removed row also leaves the fragment's full list
 * and its aligned search strings.
 */
public class PractTeamUpRequestsAdapter extends RecyclerView.Adapter<PractTeamUpRequestsAdapter.ViewHolder>{
    /**
     * Both endpoint URLs are built once at class load from ServerUtil.serverUrl.
     */
    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl+"rest/org/contact_book/practitioner/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl+"rest/org/contact_book/practitioner/teamup/delete";
    /**
     * The constructor keeps the caller's list references, so removals below change the caller's
     * lists as well.
     */
    private List<OrgTeamMatesDTO> teamUpDetails;
    private Context context;
    private List<String> filterList;
    private List<OrgTeamMatesDTO> allDetails;
    /**
     * Latest dialog opened by either button; the confirm and close handlers dismiss whatever this
     * field holds when they run.
     */
    Dialog dlg;

    public PractTeamUpRequestsAdapter(Context context, List<OrgTeamMatesDTO> teamUpDetails, List<String> filter, List<OrgTeamMatesDTO> all){
        this.teamUpDetails = teamUpDetails;
        this.filterList = filter;
        this.allDetails = all;
        this.context = context;
    }

    @Override
    public PractTeamUpRequestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // From here on Picasso and the dialogs use the RecyclerView's context instead of the
        // constructor's.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_cont_pen_pract_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PractTeamUpRequestsAdapter.ViewHolder holder, int position) {
        final OrgTeamMatesDTO teamUpData = teamUpDetails.get(position);
        // A null entry skips binding entirely, leaving a reused row showing the previous item's
        // data.
        if (teamUpData != null) {
            if(teamUpData.isVerified()){
                holder.iv_verify.setVisibility(View.VISIBLE);
            } else {
                holder.iv_verify.setVisibility(View.GONE);
            }
            // Type, first name and last name are trimmed without null checks, so each item must
            // carry all three; unlike the optional fields, this view's visibility is never
            // changed.
            holder.hospitals.setText(teamUpData.getType().trim());
            holder.hospitalName.setText(teamUpData.getFirstname().trim()+" "+teamUpData.getLastname().trim());
            // Qualification and profession set visibility in both branches so a reused holder
            // never keeps the previous item's state.
            if(teamUpData.getQualification() != null){
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText(teamUpData.getQualification().trim());
            }else{
                holder.address.setVisibility(View.GONE);
            }
            if(teamUpData.getProfession() != null){
                holder.city.setVisibility(View.VISIBLE);
                holder.city.setText(teamUpData.getProfession().trim());
            }else{
                holder.city.setVisibility(View.GONE);
            }
            holder.footer.setText("Associated Organizations - "+teamUpData.getAssociatedOrgsCount());

            // The stored photo path is appended to ServerUtil.profileUrl; items without one get
            // the clinic_image placeholder.
            if(teamUpData.getPhotoUrl() != null){
                Picasso.with(context).load(ServerUtil.profileUrl+teamUpData.getPhotoUrl()).into(holder.orgImage);
            }else{
                holder.orgImage.setImageResource(R.drawable.clinic_image);
            }

            holder.Referencepanel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    // The teamUpConfirmation view is both the dialog's title and its confirm
                    // control: its text names the action, here accept, and tapping it runs that
                    // action.
                    TextView teamUpTile = (TextView)dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpTile.setText("Accept Team up request");
                    // The teamUpCancelRequest view only closes the dialog.
                    TextView cancelConfirmation = (TextView) dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpTile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is the one captured at bind time; the row to remove is
                            // looked up by id when the reply arrives.
                            teamUpAcceptRequest(teamUpData.getId(),position);
                            // Closes the dialog right away; the row disappears only if the server
                            // reply arrives with success.
                            dlg.dismiss();
                        }
                    });
                    cancelConfirmation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                }
            });
            // Referencepanel opens the same layout in delete mode, differing only in the title
            // text and the method called.
            holder.Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg = new Dialog(context);
                    dlg.setContentView(R.layout.activity_teamuprequest_window);
                    dlg.getWindow().setGravity(Gravity.BOTTOM);
                    dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    TextView teamUpTile = (TextView)dlg.findViewById(R.id.teamUpConfirmation);
                    teamUpTile.setText("Delete Team up request");
                    TextView cancelConfirmation = (TextView) dlg.findViewById(R.id.teamUpCancelRequest);
                    dlg.show();
                    teamUpTile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teamUpDeleteRequest(teamUpData.getId(),position);
                            dlg.dismiss();
                        }
                    });
                    cancelConfirmation.setOnClickListener(new View.OnClickListener() {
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
        if (teamUpDetails != null) {
            return teamUpDetails.size();
        } else {
            return 0;
        }
    }

    /**
     * Both action views are Buttons here, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView hospitalName,hospitals;
        TextView footer, city;
        TextView address;
        ImageView orgImage,iv_verify;
        Button Referencepanel1;
        Button Referencepanel;

        public ViewHolder(View view) {
            super(view);
            hospitals = view.findViewById(R.id.hospitals);
            hospitalName = view.findViewById(R.id.hospitalName);
            address = view.findViewById(R.id.address);
            city = view.findViewById(R.id.city);
            footer = view.findViewById(R.id.footer);
            Referencepanel1 = view.findViewById(R.id.Referencepanel1);
            Referencepanel = view.findViewById(R.id.Referencepanel);
            iv_verify = view.findViewById(R.id.iv_verify);
            orgImage = view.findViewById(R.id.orgImage);
        }
    }


    /**
     * Linear scan returning the first index whose non-null item has the given id, or -1; with ids
     * 7, 9, 12 in order, id 9 yields 1 and id 5 yields -1.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < teamUpDetails.size(); i++) {
            OrgTeamMatesDTO d = teamUpDetails.get(i);
            if (d != null && d.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private void teamUpAcceptRequest(final long id,int pos) {
        // Only the id is sent; the item's type is not part of this request.
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl", orgTeamUpReceivedAcceptURL);
        map.put("fromId", String.valueOf(id));
        map.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                HashMap<String, String> response = null;
                // An empty result map leaves every list unchanged.
                if (data.isEmpty() || (data.get("result") == null && data.get("result") == "null")) {
                    return;
                }
                response = new Gson().fromJson(data.get("result"), HashMap.class);
                // Success means the teamupaccept key is present in the parsed JSON; its message
                // value is shown as the toast.
                if (response != null && response.get("teamupaccept") != null) {
                    Toast.makeText(context, response.get("message"), Toast.LENGTH_SHORT).show();
                    // The row is found again by id because the list may have shifted while the
                    // request was pending; if no row has the id, nothing is removed but the views
                    // still refresh.
                    int current = indexOfId(id);
                    if (current >= 0) {
                        // The filterList index is read from allDetails before allDetails changes,
                        // so the two stay aligned; the item must be in allDetails, as remove(-1)
                        // would throw.
                        filterList.remove(allDetails.indexOf(teamUpDetails.get(current)));
                        // The item removed from teamUpDetails is then removed from allDetails by
                        // equality.
                        allDetails.remove(teamUpDetails.remove(current));
                    }
                    // Rebinds every row, refreshing the positions captured in the click handlers.
                    notifyDataSetChanged();
                }
            }
        }, "Team Up Received Accept Request").execute(map);
    }

    /**
     * Same flow as teamUpAcceptRequest, but posting to the delete endpoint and expecting a
     * teamupdelete key in the reply.
     */
    private void teamUpDeleteRequest(final long id,int pos) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl", orgTeamUpReceivedDeleteURL);
        map.put("fromId", String.valueOf(id));
        map.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                HashMap<String, String> response = null;
                if (data.isEmpty() || (data.get("result") == null && data.get("result") == "null")) {
                    return;
                }
                response = new Gson().fromJson(data.get("result"), HashMap.class);
                // Only the presence of teamupdelete counts as success.
                if (response != null && response.get("teamupdelete") != null) {
                    Toast.makeText(context, response.get("message"), Toast.LENGTH_SHORT).show();
                    // Lookup by id and removal from all three lists mirror the accept callback,
                    // with the same ordering rule for filterList.
                    int current = indexOfId(id);
                    if (current >= 0) {
                        filterList.remove(allDetails.indexOf(teamUpDetails.get(current)));
                        allDetails.remove(teamUpDetails.remove(current));
                    }
                    notifyDataSetChanged();
                }
            }
        }, "Team Up Received Accept Request").execute(map);
    }
}
