/*
 * Shows the organization's sent practitioner requests as rows and cancels one when asked.
 * onBindViewHolder fills a reused row from one OrgTeamMatesDTO and wires a panel that opens a
 * bottom dialog. Confirming there calls orgSentRequest, which posts the request's id and type
 * through AsyncWorkerNetwork. When the reply carries a cancelrequest key, the callback removes the
 * item from the shown list, from filterList and from allDetails, then redraws every row.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Lists practitioner requests this organization has sent, and lets the user cancel one through a
 * bottom dialog. A removed row also leaves the fragment's full list and its aligned search strings.
 */
public class PractSentRequestsAdapter extends RecyclerView.Adapter<PractSentRequestsAdapter.ViewHolder>{
    /**
     * Built once when the class loads, by appending the cancel path to ServerUtil.serverUrl.
     */
    private static String orgSenRequestURL = ServerUtil.serverUrl+"rest/org/contact_book/practitioner/request/cancel";
    /**
     * The constructor stores the caller's list references as given, so removals made here through
     * sentRequestDetails, filterList and allDetails are seen by the caller too.
     */
    private List<OrgTeamMatesDTO> sentRequestDetails;
    private Context context;
    private List<String> filterList;
    private List<OrgTeamMatesDTO> allDetails;
    /**
     * Holds the dialog opened most recently; each tap replaces it, and the dialog's click handlers
     * read this field when they dismiss.
     */
    Dialog dlg;

    public PractSentRequestsAdapter(Context context, List<OrgTeamMatesDTO> sentRequestDetails, List<String> filter, List<OrgTeamMatesDTO> all){
        this.sentRequestDetails = sentRequestDetails;
        this.filterList = filter;
        this.allDetails = all;
        this.context = context;
    }

    @Override
    public PractSentRequestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's own, which Picasso loads and
        // new dialogs then use.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_cont_pen_pract_sendrequest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PractSentRequestsAdapter.ViewHolder holder, int position) {
        final OrgTeamMatesDTO teamUpData = sentRequestDetails.get(position);
        // A null entry skips all binding, so a reused row keeps the views the previous item set.
        if (teamUpData != null) {
            if(teamUpData.isVerified()){
                holder.iv_verify.setVisibility(View.VISIBLE);
            } else {
                holder.iv_verify.setVisibility(View.GONE);
            }

            // Each optional field sets visibility in both branches because holders are reused; a
            // row once hidden for a missing title would otherwise stay hidden for the next item
            // that has one.
            if (teamUpData.getTitle() != null) {
                holder.hospitals.setVisibility(View.VISIBLE);
                holder.hospitals.setText(teamUpData.getTitle().trim());
            }else{
                holder.hospitals.setVisibility(View.GONE);
            }
            // First and last name are trimmed without a null check, so both must be set on every
            // item.
            holder.hospitalName.setText(teamUpData.getFirstname().trim()+" "+teamUpData.getLastname().trim());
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

            // For an item with three associated organizations this reads "Associated Organizations
            // - 3".
            holder.footer.setText("Associated Organizations - "+teamUpData.getAssociatedOrgsCount());
            if(teamUpData.getPhotoUrl() != null){
                Picasso.with(context).load(ServerUtil.profileUrl+teamUpData.getPhotoUrl()).into(holder.orgImage);
            }else{
                holder.orgImage.setImageResource(R.drawable.clinic_image);
            }

            holder.Referencepanel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog pinned to the bottom edge, full width and as
                    // tall as its content, over a transparent background.
                    dlg = new Dialog(context);
                    if(dlg != null){
                        dlg.setContentView(R.layout.activity_sentrequestcancel_window);
                        dlg.getWindow().setGravity(Gravity.BOTTOM);
                        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        LinearLayout layout = dlg.findViewById(R.id.sentRequestCancelConfirmation);
                        TextView cancelTitle = (TextView)dlg.findViewById(R.id.sentRequestCancel);
                        TextView sentRequests = (TextView)dlg.findViewById(R.id.clickSentRequest);
                        TextView cancelConfirmation = (TextView) dlg.findViewById(R.id.cancelConfirmation);
                        dlg.show();
                        // The clickSentRequest view confirms the cancel; the cancelConfirmation
                        // view below only closes the dialog.
                        sentRequests.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is the one captured when the row was bound and is
                                // used to pick the item that is later removed.
                                orgSentRequest(teamUpData.getId(),teamUpData.getType(),position);
                                // The dialog closes at once, before the server replies; the list
                                // changes only later, in the callback.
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
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (sentRequestDetails != null) {
            return sentRequestDetails.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView hospitalName,hospitals;
        ImageView iv_verify;
        TextView footer,city;
        TextView address;
        ImageView orgImage;
        TextView Referencepanel1,Referencepanel;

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
    private void orgSentRequest(long id, String type,int pos) {
        // Fetches the item at pos when the request starts, so the callback can find it again by
        // equality even if rows shift before the reply.
        final OrgTeamMatesDTO sentItem = sentRequestDetails.get(pos);
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl", orgSenRequestURL);
        map.put("fromId", String.valueOf(id));
        map.put("type", type);
        map.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                HashMap<String, String> response = null;
                // An empty result map ends the callback with no change to any list.
                if (data.isEmpty() || (data.get("result") == null && data.get("result") == "null")) {
                    return;
                }
                response = new Gson().fromJson(data.get("result"), HashMap.class);
                // Only the presence of the cancelrequest key counts as success; its value is not
                // read, and the message value becomes the toast text.
                if (response != null && response.get("cancelrequest") != null) {
                    Toast.makeText(context, response.get("message"), Toast.LENGTH_SHORT).show();
                    // If the item is already gone, idx is -1 and no list is touched, though the
                    // views are still refreshed.
                    int idx = sentRequestDetails.indexOf(sentItem);
                    if (idx >= 0) {
                        // The filterList index comes from allDetails before allDetails is changed,
                        // keeping both lists aligned: an item at allDetails index 4 removes
                        // filterList entry 4, then the same item leaves allDetails. The item must
                        // still be in allDetails, since remove(-1) throws.
                        filterList.remove(allDetails.indexOf(sentItem));
                        // remove(idx) returns the removed item, which allDetails.remove(Object)
                        // then drops by equality.
                        allDetails.remove(sentRequestDetails.remove(idx));
                    }
                    // Rebinds every row, which also refreshes the positions the click handlers
                    // capture.
                    notifyDataSetChanged();
                }
            }
        }, "Cancel Practitioner Request").execute(map);
    }
}
