/*
 * Binds referral center request items to rows and turns each row's accept and deny buttons into
 * confirmed server calls. The adapter reads whichever list it was last given, by the constructor
 * or addAllData, for the item count and for binding. Each bind attaches click handlers carrying
 * the row's id and sponsoredBy; after YES in the confirmation dialog, the accept or deny call
 * posts them, shows the server's message and, on success, calls back so the host activity reloads.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersOrg;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgNotiReferralCentersReqAdapter  extends RecyclerView.Adapter <OrgNotiReferralCentersReqAdapter.ViewHolder> {

    private Activity context;
    /**
     * The list currently shown; addAllData replaces the reference instead of copying items, so the
     * caller's own list is what gets displayed.
     */
    ArrayList<OrgContactFollowersOrg> data;

    /**
     * Accept and deny endpoints; both receive the same fromId and optional sponsoredBy fields.
     */
    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl+ "rest/org/contact_book/referral_centre/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl+ "rest/org/contact_book/referral_centre/teamup/deny";
    /**
     * Notified after a successful accept or deny so the host can fetch the list again.
     */
    private final OnItemClickListener itemClickListener;

    public OrgNotiReferralCentersReqAdapter(Activity context, ArrayList<OrgContactFollowersOrg> data, OnItemClickListener itemClickListener) {
        this.context =context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_noti_requests_referral, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Inserts at the top, index 0, and redraws every row.
     */
    public void addData(OrgContactFollowersOrg item){
        data.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Points the adapter at the given list and redraws everything; later changes to that list
     * appear on the next redraw.
     */
    public void addAllData(ArrayList<OrgContactFollowersOrg> data){
        this.data = new ArrayList<OrgContactFollowersOrg>();
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            // Click handlers are rebound on every bind, so a recycled row acts on its current item
            // rather than the one it first showed.
            holder.bind(data.get(position).getId(), data.get(position).getSponsoredBy(), itemClickListener);
            holder.tv_IONRR_name.setText(data.get(position).getOrganizationName());
            //address line1
            if(data.get(position).getAddress() != null){
                holder.tv_IONRR_add1.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add1.setText(data.get(position).getAddress().trim());
            }else{
                holder.tv_IONRR_add1.setVisibility(View.GONE);
            }

            //set district
            if(data.get(position).getDistrict() != null){
                holder.tv_IONRR_add2.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add2.setText(data.get(position).getDistrict().trim());
            }else{
                holder.tv_IONRR_add2.setVisibility(View.GONE);
            }

            //set state
            if(data.get(position).getState() != null){
                holder.tv_IONRR_add3.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add3.setText(data.get(position).getState().trim());
            }else{
                holder.tv_IONRR_add3.setVisibility(View.GONE);
            }

            if(data.get(position).isVerified()){
                holder.iv_IONRR_verify.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the badge's space, so rows do not shift between
                // verified and unverified items.
                holder.iv_IONRR_verify.setVisibility(View.INVISIBLE);
            }
            if(data.get(position).getProfilePhotoUrl() != null){
                // The stored photo path is trimmed and appended to ServerUtil.profileUrl; without
                // a path, a placeholder image is shown.
                Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim()).into(holder.iv_IONRR_profile);
            }else {
                holder.iv_IONRR_profile.setImageResource(R.drawable.clinic_pic_120dp);
            }
        }catch (Exception e){
            // A failing row is logged and left partly bound instead of breaking the whole list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row so that binding needs no further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_IONRR_profile;
        ImageView iv_IONRR_verify;
        TextView tv_IONRR_name;
        TextView tv_IONRR_add1;
        TextView tv_IONRR_add2;
        TextView tv_IONRR_add3;
        LinearLayout ll_IONRR_accept;
        LinearLayout ll_IONRR_deny;
        public ViewHolder(View view) {
            super(view);
            iv_IONRR_profile = (ImageView) view.findViewById(R.id.iv_IONRR_profile);
            iv_IONRR_verify = (ImageView) view.findViewById(R.id.iv_IONRR_verify);
            tv_IONRR_name = (TextView) view.findViewById(R.id.tv_IONRR_name);
            tv_IONRR_add1 = (TextView) view.findViewById(R.id.tv_IONRR_add1);
            tv_IONRR_add2 = (TextView) view.findViewById(R.id.tv_IONRR_add2);
            tv_IONRR_add3 = (TextView) view.findViewById(R.id.tv_IONRR_add3);
            ll_IONRR_accept = (LinearLayout) view.findViewById(R.id.ll_IONRR_accept);
            ll_IONRR_deny = (LinearLayout) view.findViewById(R.id.ll_IONRR_deny);
        }
        /**
         * Both buttons ask for confirmation first; CANCEL does nothing and YES sends the request
         * for this row's id.
         */
        public void bind(final long teammateId, final String sponsoredBy,final OnItemClickListener listener) {
            ll_IONRR_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.confirmationAlert(context, "Alert!", "Accept Referrel Center Request", "YES", "CANCEL",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String value) {
                                    teamUpAcceptRequest(teammateId, sponsoredBy, listener);
                                }

                                @Override
                                public void negativeButton(String value) {

                                }
                            });

                }
            });
            ll_IONRR_deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.confirmationAlert(context, "Alert!", "Deny Referrel Center Requests", "YES", "CANCEL",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String value) {
                                    teamUpDeleteRequest(teammateId, sponsoredBy, listener);
                                }

                                @Override
                                public void negativeButton(String value) {

                                }
                            });
                }
            });
        }
    }

    /**
     * Posts the accept for the sender with id fromId, adding sponsoredBy only when it is
     * non-empty, and with operationType sendData passed to AsyncWorkerNetwork.
     */
    private void teamUpAcceptRequest(long fromId, String sponsoredBy, final OnItemClickListener listener) {
        Map<String, String> dataToSend = new HashMap <String, String>();
        dataToSend.put("serverUrl", orgTeamUpReceivedAcceptURL);
        dataToSend.put("fromId", String.valueOf(fromId));
        if(sponsoredBy != null && !sponsoredBy.isEmpty()){
            dataToSend.put("sponsoredBy", sponsoredBy);
        }
        dataToSend.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map <String, String> result) {
                // An empty result, a missing result or the literal text "null" is ignored without
                // any message.
                if(!result.isEmpty() && (result.get("result") != null && !"null".equals(result.get("result")))){
                    HashMap<String, Object> serverResponse = new Gson().fromJson(result.get("result"), HashMap.class);
                    // The flag may come back as the string "true" or as a Boolean; both are
                    // compared as text, and any other or missing value counts as failure.
                    if(serverResponse != null && "true".equals(String.valueOf(serverResponse.get("teamupaccept")))){
                        NAHelper.showLongToast(context, (String)serverResponse.get("message"));
                        // On success the host reloads, so the list is fetched again from the
                        // server.
                        listener.callOnResume();
                    }else{
                        NAHelper.showLongToast(context, (String)serverResponse.get("message"));
                    }
                }
            }
        },"Sending data to server"

        ).execute(dataToSend);
    }

    /**
     * Same flow as teamUpAcceptRequest, against the deny endpoint.
     */
    private void teamUpDeleteRequest (long fromId, String sponsoredBy, final OnItemClickListener listener) {
        Map<String, String> dataToSend = new HashMap <String, String>();
        dataToSend.put("serverUrl", orgTeamUpReceivedDeleteURL);
        dataToSend.put("fromId", String.valueOf(fromId));
        if(sponsoredBy != null && !sponsoredBy.isEmpty()){
            dataToSend.put("sponsoredBy", sponsoredBy);
        }

        dataToSend.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map <String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null && !"null".equals(result.get("result")))) {
                    HashMap<String, Object> serverResponse = new Gson().fromJson(result.get("result"), HashMap.class);
                    // Success is read from the teamupdelete flag, compared as text in the same way
                    // as teamupaccept.
                    if(serverResponse != null && "true".equals(String.valueOf(serverResponse.get("teamupdelete")))){
                        NAHelper.showLongToast(context, (String)serverResponse.get("message"));
                        listener.callOnResume();
                    }else{
                        NAHelper.showLongToast(context, (String)serverResponse.get("message"));
                    }
                }
            }
        },"Sending data to server"

        ).execute(dataToSend);
    }

    /**
     * Implemented by the host to reload its data; the activity's implementation reruns its
     * onResume.
     */
    public interface OnItemClickListener {
        void callOnResume();
    }
}
