/*
 * Shows pending teammate requests as rows with name, qualification, profession, a verified badge
 * and a photo, and lets the user accept or deny each request. Tapping accept or deny opens a
 * confirmation dialog, and only YES sends the row's id to the matching endpoint through
 * AsyncWorkerNetwork. When the reply carries the expected flag, the server's message is toasted
 * and the host's OnItemClickListener.callOnResume is called. The adapter never removes a row
 * itself, so what the list shows afterwards depends on the host. The list passed in is held by
 * reference, so the caller and addData/addAllData all change the same data that binding reads.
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
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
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

public class OrgNotiTeammateReqAdapter extends RecyclerView.Adapter<OrgNotiTeammateReqAdapter.ViewHolder>{

    /**
     * Both URLs are built once, when the class loads, from ServerUtil.serverUrl. The accept and
     * deny requests send the same body shape and differ only in this URL and in the reply key they
     * check.
     */
    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/teamup/deny";

    private Activity context;
    /**
     * Held by reference, not copied, so a change the caller makes to this list shows up in
     * getItemCount and binding after the next notify.
     */
    ArrayList<OrgContactFollowersPract> data;
    private final OnItemClickListener itemClickListener;

    public OrgNotiTeammateReqAdapter(Activity context, ArrayList<OrgContactFollowersPract> data,OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_noti_requests_teammate, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inserting at index 0 puts the newest request on top, so [A, B] becomes [P, A, B]. The whole
     * list is redrawn through notifyDataSetChanged rather than a single-item insert notification.
     */
    public void addData(OrgContactFollowersPract practitioner){
        data.add(0, practitioner);
        notifyDataSetChanged();
    }

    /**
     * After this the adapter reads the caller's own list instance, so later mutations by the
     * caller affect what is displayed.
     */
    public void addAllData(ArrayList<OrgContactFollowersPract> data){
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed. Views set before the failure keep
        // their new values, and the rest keep whatever a recycled holder showed before.
        try {
            // bind runs on every rebind, so the click listeners are replaced and always capture
            // the id of the row currently shown.
            holder.bind(data.get(position).getId(),itemClickListener);
            holder.tv_IONRT_name.setText(data.get(position).getFirstname() + " " +data.get(position).getLastname());
            holder.tv_IONRT_qualification.setText(data.get(position).getQualification());
            holder.tv_IONRT_profession.setText(data.get(position).getProfession());
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between verified and unverified entries.
            if(data.get(position).isVerified()){
                holder.iv_IONRT_verify.setVisibility(View.VISIBLE);
            }else{
                holder.iv_IONRT_verify.setVisibility(View.INVISIBLE);
            }
            // The trimmed photo path is appended to ServerUtil.profileUrl. A null path sets the
            // bundled drawable, which also clears an image left over from a recycled row.
            if(data.get(position).getPhotoUrl() != null)
                Picasso.with(context).load(ServerUtil.profileUrl+data.get(position).getPhotoUrl().trim()).into(holder.iv_IONRT_profile);
            else
                holder.iv_IONRT_profile.setImageResource(R.drawable.doctor);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The class is non-static, so its listeners can reach the adapter's context and its private
     * request methods.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_IONRT_profile, iv_IONRT_verify;
        TextView tv_IONRT_name, tv_IONRT_qualification, tv_IONRT_profession;
        LinearLayout ll_IONRT_accept, ll_IONRT_deny;

        public ViewHolder(View view) {
            super(view);
            iv_IONRT_profile = (ImageView) view.findViewById(R.id.iv_IONRT_profile);
            iv_IONRT_verify = (ImageView) view.findViewById(R.id.iv_IONRT_verify);
            tv_IONRT_name = (TextView) view.findViewById(R.id.tv_IONRT_name);
            tv_IONRT_qualification = (TextView) view.findViewById(R.id.tv_IONRT_qualification);
            tv_IONRT_profession = (TextView) view.findViewById(R.id.tv_IONRT_profession);
            ll_IONRT_accept = (LinearLayout) view.findViewById(R.id.ll_IONRT_accept);
            ll_IONRT_deny = (LinearLayout) view.findViewById(R.id.ll_IONRT_deny);
        }

        /**
         * teammateId is what the request methods send to the server as fromId.
         */
        public void bind(final long teammateId, final OnItemClickListener listener) {

            ll_IONRT_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is sent only from positiveButton. CANCEL runs an empty handler,
                    // so nothing changes.
                    ActivityUtils.confirmationAlert(context,"Alert!","Accept Teammate Request","YES","CANCEL", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String positiveButton) {
                            teamUpAcceptRequest(teammateId,listener);
                        }

                        @Override
                        public void negativeButton(String negativeButton) {
                        }
                    });
                }
            });

            ll_IONRT_deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.confirmationAlert(context,"Alert!","Deny Teammate Request","YES","CANCEL", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String positiveButton) {
                            teamUpDeleteRequest(teammateId,listener);
                        }

                        @Override
                        public void negativeButton(String negativeButton) {
                        }
                    });
                }
            });

        }
    }

    /**
     * The body map carries the target URL, fromId as a decimal string and operationType
     * "sendData", which AsyncWorkerNetwork reads. The callback receives a map whose "result" entry
     * holds the raw JSON reply.
     */
    private void teamUpAcceptRequest(long fromId, final OnItemClickListener listener){

        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("serverUrl", orgTeamUpReceivedAcceptURL);
        jsonMap.put("fromId", String.valueOf(fromId));
        jsonMap.put("operationType", "sendData");

        AsyncWorkerNetwork mAsyncTask = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if(!result.isEmpty() && (result.get("result") !=null || result.get("result")!="null")){
                    Gson gson = new Gson();
                    // Gson parses the JSON into a generic map, so a JSON true arrives as a Boolean
                    // while a quoted "true" arrives as a String. This is why the check below
                    // accepts either form.
                    HashMap<String, Object> resultMap = gson.fromJson(result.get("result"), HashMap.class);
                    if(resultMap != null) {
                        if (resultMap.get("teamupaccept") != null) {
                            // the flag may come back as the string "true" or as a boolean
                            if ((resultMap.get("teamupaccept").equals("true")) || Boolean.TRUE.equals(resultMap.get("teamupaccept"))) {
                                // Only an accepted request triggers callOnResume. When the flag is
                                // false, the message is shown but the host is not asked to
                                // refresh.
                                NAHelper.showLongToast(context, (String) resultMap.get("message"));
                                listener.callOnResume();
                            } else {
                                NAHelper.showLongToast(context, (String) resultMap.get("message"));
                            }
                        }
                    }
                }
            }
        },"Sending data to server");
        mAsyncTask.execute(jsonMap);
    }

    /**
     * Sends the same body as the accept request, but to the deny URL.
     */
    private void teamUpDeleteRequest(long fromId, final OnItemClickListener listener){

        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("serverUrl", orgTeamUpReceivedDeleteURL);
        jsonMap.put("fromId", String.valueOf(fromId));
        jsonMap.put("operationType", "sendData");

        AsyncWorkerNetwork mAsyncTask = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if(!result.isEmpty() && (result.get("result") !=null || result.get("result")!="null")){
                    Gson gson = new Gson();
                    HashMap<String, Object> resultMap = gson.fromJson(result.get("result"), HashMap.class);
                    if(resultMap != null) {
                        // Unlike accept, any non-null teamupdelete value, true or false, shows the
                        // message and triggers callOnResume.
                        if (resultMap.get("teamupdelete") != null) {
                            NAHelper.showLongToast(context, (String) resultMap.get("message"));
                            listener.callOnResume();
                        }
                    }
                }
            }
        },"Sending data to server");
        mAsyncTask.execute(jsonMap);
    }

    /**
     * The host implements this. It is invoked after a handled server reply, and it is the only way
     * a processed request leaves the host's view.
     */
    public interface OnItemClickListener{
        void callOnResume();
    }
}
