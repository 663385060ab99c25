/*
 * Binds a list of OrgContactFollowersOrg records to RecyclerView rows that show name, location, a
 * verified badge and a profile picture, plus follow and team-up controls. Each row's bind step
 * attaches click handlers that call one of five private request methods, either directly or after
 * a YES/NO confirmation dialog. Every request method builds a parameter map with the server URL
 * and the row's ids, runs it on an AsyncWorkerNetwork, parses the JSON reply with Gson and shows
 * the reply's message as a toast. When the reply's success flag holds, it also calls
 * OnItemClickListener.callOnResume. The adapter never edits the list after a request, so rows
 * change only when the data changes and is rebound.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class OrgFollowersOrganisationsAdapter extends RecyclerView.Adapter<OrgFollowersOrganisationsAdapter.ViewHolder> {
    /**
     * Backing list, held by reference rather than copied, so addData's insert also lands in the
     * list the caller passed in.
     */
    ArrayList<OrgContactFollowersOrg> data;
    /**
     * Used by every dialog, toast, Picasso load and network worker the adapter starts.
     */
    private Activity context;
    /**
     * A single listener serves all rows; only its callOnResume is invoked, and only after a
     * successful request.
     */
    private final OnItemClickListener itemClickListener;

    /*
    Using follow user api we can follow
    /rest/org/contact_book/follow
     */
    private String sendFollowRequestUrl = "rest/org/contact_book/follow";
    /*
    Using follow user api we can unfollow
    /rest/org/contact_book/unfollow
     */
    private String sendUnFollowRequestUrl = "rest/org/contact_book/unfollow";
    /*
    send a team up request to a referral center organization
    /rest/org/contact_book/referral_centre/teamup
     */
    private String sendTeamupRequestUrl = "rest/org/contact_book/referral_centre/teamup";
    /*
    org remove or delete that organization from teamed up referral center
    /rest/org/contact_book/remove/referral_center
     */
    private String removeTeamupRequestUrl = "rest/org/contact_book/remove/referral_center";
    /*
    org remove or delete request sent to referral center organization
    /rest/org/contact_book/referral_centre/sent/request/delete
     */
    private String deleteTeamupRequestUrl = "rest/org/contact_book/referral_centre/sent/request/delete";

    /**
     * The list is not copied: the adapter reads and mutates the caller's ArrayList.
     */
    public OrgFollowersOrganisationsAdapter(Activity context, ArrayList<OrgContactFollowersOrg> data, OnItemClickListener itemClickListener){
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_cont_followers_organisations, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Inserts at index 0 so the new organisation shows at the top; notifyDataSetChanged rebinds
     * every row rather than animating a single insert.
     */
    public void addData(OrgContactFollowersOrg org){
        data.add(0, org);
        notifyDataSetChanged();
    }
    /**
     * Ends up holding the caller's list by reference, so later addData calls insert into that
     * list.
     */
    public void addAllData(ArrayList<OrgContactFollowersOrg> data){
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Every field is set in both branches of its check, so a recycled row keeps no visibility or
     * image from the item it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, leaving the row with whatever was set
        // before the failure.
        try {
            // Listeners are attached again on every bind because holders are recycled across
            // positions; without this, a recycled row would act on the previous item's id.
            holder.bind(data.get(position).getId(), data.get(position).getType(), data.get(position).getSponsoredBy(), itemClickListener);
            holder.tv_IOCFO_name.setText(data.get(position).getOrganizationName());
            // A null address hides the view with GONE; an empty or blank string still shows, as an
            // empty line after trim.
            if (data.get(position).getAddress() != null){
                holder.tv_IOCFO_address.setVisibility(View.VISIBLE);
                holder.tv_IOCFO_address.setText(data.get(position).getAddress().trim());
            }else {
                holder.tv_IOCFO_address.setVisibility(View.GONE);
            }
            if (data.get(position).getDistrict() != null){
                holder.tv_IOCFO_area.setVisibility(View.VISIBLE);
                holder.tv_IOCFO_area.setText(data.get(position).getDistrict().trim());
            }else {
                holder.tv_IOCFO_area.setVisibility(View.GONE);
            }
            if (data.get(position).getState() != null){
                // The state value goes into the view named city, just as the district goes into
                // the area view.
                holder.tv_IOCFO_city.setVisibility(View.VISIBLE);
                holder.tv_IOCFO_city.setText(data.get(position).getState().trim());
            }else {
                holder.tv_IOCFO_city.setVisibility(View.GONE);
            }
            // Exactly one of the two follow controls is visible, so a tap can only follow when not
            // following and only unfollow when following.
            if (data.get(position).isFollow()){
                holder.ll_IOCFO_following.setVisibility(View.VISIBLE);
                holder.ll_IOCFO_follow.setVisibility(View.GONE);
            }else {
                holder.ll_IOCFO_following.setVisibility(View.GONE);
                holder.ll_IOCFO_follow.setVisibility(View.VISIBLE);
            }
            // Three-way team-up state with isReferral checked first, so an item flagged as both
            // referral and request-sent shows as teamed up. Example: isReferral false and
            // isReferralRequestSent true shows only the request-sent control, whose tap offers to
            // delete the request.
            if (data.get(position).isReferral()){
                holder.ll_IOCFO_teamedup.setVisibility(View.VISIBLE);
                holder.ll_IOCFO_teamup.setVisibility(View.GONE);
                holder.ll_IOCFO_requestSent.setVisibility(View.GONE);
            }else if (data.get(position).isReferralRequestSent()){
                holder.ll_IOCFO_teamedup.setVisibility(View.GONE);
                holder.ll_IOCFO_teamup.setVisibility(View.GONE);
                holder.ll_IOCFO_requestSent.setVisibility(View.VISIBLE);
            }else {
                holder.ll_IOCFO_teamedup.setVisibility(View.GONE);
                holder.ll_IOCFO_teamup.setVisibility(View.VISIBLE);
                holder.ll_IOCFO_requestSent.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the badge's space in the layout for unverified
            // items.
            if (data.get(position).isVerified()){
                holder.iv_IOCFO_verify.setVisibility(View.VISIBLE);
            }else {
                holder.iv_IOCFO_verify.setVisibility(View.INVISIBLE);
            }
            //check profile pic is null or empty
            if (data.get(position).getProfilePhotoUrl() != null && !data.get(position).getProfilePhotoUrl().isEmpty()) {
                // Every SDK branch below issues the same Picasso request: ServerUtil.profileUrl
                // followed by the trimmed photo path, resized to 100x100 pixels. Together the
                // branches cover every API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IOCFO_profile);
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        Picasso.with(context)
                                .load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim())
                                .resize(100, 100)
                                .into(holder.iv_IOCFO_profile);
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                        Picasso.with(context)
                                .load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim())
                                .resize(100, 100)
                                .into(holder.iv_IOCFO_profile);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(context)
                                .load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim())
                                .resize(100, 100)
                                .into(holder.iv_IOCFO_profile);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Picasso.with(context)
                                .load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim())
                                .resize(100, 100)
                                .into(holder.iv_IOCFO_profile);
                    }
                }
            }else {
                // With no photo path the row shows the bundled clinic placeholder, replacing any
                // image a recycled holder still shows.
                holder.iv_IOCFO_profile.setImageResource(R.drawable.clinic_pic_120dp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count reflects addData and addAllData at once.
        return data.size();
    }

    /**
     * An inner, non-static class, so its click handlers can reach the adapter's context and
     * private request methods.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_IOCFO_profile, iv_IOCFO_verify;
        TextView tv_IOCFO_name, tv_IOCFO_address, tv_IOCFO_area, tv_IOCFO_city;
        LinearLayout ll_IOCFO_following, ll_IOCFO_follow, ll_IOCFO_teamedup, ll_IOCFO_teamup, ll_IOCFO_requestSent;
        /**
         * Looks up each child view once per holder, so binding never repeats findViewById.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            iv_IOCFO_profile = view.findViewById(R.id.iv_IOCFO_profile);
            iv_IOCFO_verify = view.findViewById(R.id.iv_IOCFO_verify);
            tv_IOCFO_name = view.findViewById(R.id.tv_IOCFO_name);
            tv_IOCFO_address = view.findViewById(R.id.tv_IOCFO_address);
            tv_IOCFO_area = view.findViewById(R.id.tv_IOCFO_area);
            tv_IOCFO_city = view.findViewById(R.id.tv_IOCFO_city);
            ll_IOCFO_following = view.findViewById(R.id.ll_IOCFO_following);
            ll_IOCFO_follow = view.findViewById(R.id.ll_IOCFO_follow);
            ll_IOCFO_teamedup = view.findViewById(R.id.ll_IOCFO_teamedup);
            ll_IOCFO_teamup = view.findViewById(R.id.ll_IOCFO_teamup);
            ll_IOCFO_requestSent = view.findViewById(R.id.ll_IOCFO_requestSent);
        }
        /**
         * Captures the row's id, type and sponsoredBy in final parameters, and each handler passes
         * them to the matching request method. Follow and team-up fire at once. Unfollow, removing
         * a referral centre and deleting a sent request first ask for YES/NO confirmation, and NO
         * does nothing.
         */
        public void bind(final long id, final String type, final String sponsoredBy, final OnItemClickListener listener){
            ll_IOCFO_follow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    sendFollowRequest(id, type, sponsoredBy, listener);
                }
            });
            ll_IOCFO_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context,
                            "Alert!",
                            "Are you sure you want to Un-follow?",
                            "YES",
                            "NO",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String items) {
                                    sendUnFollowRequest(id, type, sponsoredBy, listener);
                                }

                                @Override
                                public void negativeButton(String items) {

                                }
                            });
                }
            });
            ll_IOCFO_teamup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendReferralRequest(id, type, sponsoredBy, listener);
                }
            });
            ll_IOCFO_teamedup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context,
                            "Alert!",
                            "Are you sure you want to remove Referral Center?",
                            "YES",
                            "NO",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String items) {
                                    removeReferralRequest(id, type, sponsoredBy, listener);
                                }

                                @Override
                                public void negativeButton(String items) {

                                }
                            });
                }
            });
            ll_IOCFO_requestSent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context,
                            "Alert!",
                            "Do You Want Delete Request?",
                            "YES",
                            "NO",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String items) {
                                    deleteSentRequest(id, type, sponsoredBy, listener);
                                }

                                @Override
                                public void negativeButton(String items) {

                                }
                            });
                }
            });
        }
    }
    /**
     * Host callback, invoked only from the success branch of each request's reply handler.
     */
    public interface OnItemClickListener{
        void callOnResume();
    }
    /**
     * Map keys are serverUrl (base URL plus the relative path), id, type, sponsoredBy only when it
     * is neither null nor empty, and operationType set to sendData.
     */
    private void sendFollowRequest(long id, String type, String sponsoredBy, final OnItemClickListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + sendFollowRequestUrl);
        map.put("id", String.valueOf(id));
        map.put("type", type);
        if (sponsoredBy != null && !sponsoredBy.isEmpty()) {
            map.put("sponsoredBy", sponsoredBy);
        }
        map.put("operationType", "sendData");
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                // The reply is handled only when the map is non-empty and result is present and
                // not the literal text null; otherwise no toast appears and the host is not
                // called.
                if (!map.isEmpty() && (map.get("result") != null && !"null".equals(map.get("result")))) {
                    Gson gson = new Gson();
                    // Gson parses the JSON object into a raw map, so a JSON true arrives as a
                    // Boolean and numbers arrive as Double.
                    HashMap<Object, Object> hashMap = gson.fromJson(map.get("result"), HashMap.class);

                    // Success needs a JSON boolean true under followed; the string "true" falls to
                    // the else branch, which shows the message without calling the listener.
                    if (hashMap != null && Boolean.TRUE.equals(hashMap.get("followed"))) {
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                        // The toast is shown first, then the host is notified.
                        listener.callOnResume();
                    }else if (hashMap != null){
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                    }
                }
            }
        }, "Sending data to server");
        // execute starts the worker with the map; nothing after this line waits for the reply,
        // which arrives in onCallback.
        worker.execute(map);
    }
    /**
     * Same map and reply handling as sendFollowRequest, but sent to the unfollow path; success is
     * a boolean true under unfollowed.
     */
    private void sendUnFollowRequest(long id, String type, String sponsoredBy, final OnItemClickListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + sendUnFollowRequestUrl);
        map.put("id", String.valueOf(id));
        map.put("type", type);
        if (sponsoredBy != null && !sponsoredBy.isEmpty()) {
            map.put("sponsoredBy", sponsoredBy);
        }
        map.put("operationType", "sendData");
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                if (!map.isEmpty() && (map.get("result") != null && !"null".equals(map.get("result")))) {
                    Gson gson = new Gson();
                    HashMap<Object, Object> hashMap = gson.fromJson(map.get("result"), HashMap.class);

                    if (hashMap != null && Boolean.TRUE.equals(hashMap.get("unfollowed"))) {
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                        listener.callOnResume();
                    }else if (hashMap != null){
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                    }
                }
            }
        }, "Sending data to server");
        worker.execute(map);
    }
    /**
     * Same shape as sendFollowRequest, sent to the team-up path; success is a boolean true under
     * teamup.
     */
    private void sendReferralRequest(long id, String type, String sponsoredBy, final OnItemClickListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + sendTeamupRequestUrl);
        map.put("id", String.valueOf(id));
        map.put("type", type);
        if (sponsoredBy != null && !sponsoredBy.isEmpty()) {
            map.put("sponsoredBy", sponsoredBy);
        }
        map.put("operationType", "sendData");
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                if (!map.isEmpty() && (map.get("result") != null && !"null".equals(map.get("result")))) {
                    Gson gson = new Gson();
                    HashMap<Object, Object> hashMap = gson.fromJson(map.get("result"), HashMap.class);

                    if (hashMap != null && Boolean.TRUE.equals(hashMap.get("teamup"))) {
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                        listener.callOnResume();
                    }else if (hashMap != null){
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                    }
                }
            }
        }, "Sending data to server");
        worker.execute(map);
    }
    /**
     * Sends the row's id under fromId with no type key, and reads the reply's referralcenterremove
     * value as text rather than as a Boolean.
     */
    private void removeReferralRequest(long id, String type, String sponsoredBy, final OnItemClickListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + removeTeamupRequestUrl);
        map.put("fromId", String.valueOf(id));
        if (sponsoredBy != null && !sponsoredBy.isEmpty()) {
            map.put("sponsoredBy", sponsoredBy);
        }
        map.put("operationType", "sendData");
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                if (!map.isEmpty() && (map.get("result") != null && !"null".equals(map.get("result")))) {
                    Gson gson = new Gson();
                    HashMap<Object, Object> hashMap = gson.fromJson(map.get("result"), HashMap.class);

                    // Boolean.valueOf returns true for the text true in any letter case and false
                    // for null or any other text. For example, "TRUE" notifies the host, while
                    // "yes" only shows the toast.
                    if (hashMap != null && Boolean.valueOf((String) hashMap.get("referralcenterremove"))) {
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                        listener.callOnResume();
                    }else if (hashMap != null){
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                    }
                }
            }
        }, "Sending data to server");
        worker.execute(map);
    }
    /**
     * Sends the row's id under toId with no type key; success is a boolean true under
     * referralcenterdelete.
     */
    private void deleteSentRequest(long id, String type, String sponsoredBy, final OnItemClickListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + deleteTeamupRequestUrl);
        map.put("toId", String.valueOf(id));
        if (sponsoredBy != null && !sponsoredBy.isEmpty()) {
            map.put("sponsoredBy", sponsoredBy);
        }
        map.put("operationType", "sendData");
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                if (!map.isEmpty() && (map.get("result") != null && !"null".equals(map.get("result")))) {
                    Gson gson = new Gson();
                    HashMap<Object, Object> hashMap = gson.fromJson(map.get("result"), HashMap.class);

                    // As in the other handlers, a failed or false flag still shows the server's
                    // message, so the user sees why nothing changed.
                    if (hashMap != null && Boolean.TRUE.equals(hashMap.get("referralcenterdelete"))) {
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                        listener.callOnResume();
                    }else if (hashMap != null){
                        NAHelper.showLongToast(context, (String) hashMap.get("message"));
                    }
                }
            }
        }, "Sending data to server");
        worker.execute(map);
    }
}
