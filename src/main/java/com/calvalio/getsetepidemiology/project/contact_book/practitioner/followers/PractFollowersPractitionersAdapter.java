/*
 * Binds each OrgContactFollowersPract to a row with name, qualification, profession, verified
 * badge and photo, and shows either a follow or a following control according to isFollow. Tapping
 * follow posts the item's id and type to the follow endpoint; tapping following asks for
 * confirmation and then posts to the unfollow endpoint. When the response carries the expected
 * key, the server's message is shown as a toast and callOnResume is called so the host screen
 * reloads. The list is held by reference and swapped whole by addAllData.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers;

import android.app.Activity;
import android.os.Build;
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

public class PractFollowersPractitionersAdapter extends RecyclerView.Adapter<PractFollowersPractitionersAdapter.ViewHolder> {
    private Activity context;
    /**
     * Not copied: after construction or addAllData this is the same list object the caller passed
     * in.
     */
    ArrayList<OrgContactFollowersPract> data;
    private final OnItemClickListener itemClickListener;

    /**
     * Relative paths; ServerUtil.serverUrl is prefixed when a request is sent.
     */
    private String sendFollowRequestUrl="rest/provider/contact_book/follow";
    private String sendUnFollowRequestUrl="rest/provider/contact_book/unfollow";

    /**
     * Lets the host refresh its data after the server changes a follow state.
     */
    public interface OnItemClickListener {
        void callOnResume();
    }

    public PractFollowersPractitionersAdapter(Activity context, ArrayList<OrgContactFollowersPract> data, OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pract_cont_followers_practitioners, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    public void addData(OrgContactFollowersPract obj) {
        // Inserts at the top, shifting every existing position by one, and then redraws all rows.
        data.add(0, obj);
        notifyDataSetChanged();
    }

    public void addAllData(ArrayList<OrgContactFollowersPract> data) {
        // The empty list is replaced at once by the argument, so the adapter ends up sharing the
        // caller's list and later changes to it show at the next notify.
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // Listeners are rebound on every bind because holders are recycled; the id and type
            // they capture belong to the current position.
            holder.bind(data.get(position).getId(),data.get(position).getType(), itemClickListener);

            holder.tv_IPCFP_name.setText(data.get(position).getFirstname() + " " + data.get(position).getLastname());

            holder.tv_IPCFP_qualification.setText(data.get(position).getQualification());
            holder.tv_IPCFP_profession.setText(data.get(position).getProfession());

            // Exactly one of the two controls is visible in each row.
            if (data.get(position).isFollow()) {
                holder.ll_IPCFP_following.setVisibility(View.VISIBLE);
                holder.ll_IPCFP_follow.setVisibility(View.GONE);
            } else {
                holder.ll_IPCFP_following.setVisibility(View.GONE);
                holder.ll_IPCFP_follow.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the badge's space in the row when it is hidden.
            if (data.get(position).isVerified())
                holder.iv_IPCFP_verify.setVisibility(View.VISIBLE);
            else
                holder.iv_IPCFP_verify.setVisibility(View.INVISIBLE);

            // Photos are loaded on every SDK level, the branches below N, N, O, P and Q onwards alike.
            if (data.get(position).getPhotoUrl() != null && !data.get(position).getPhotoUrl().isEmpty()) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                    // The trimmed photo path is appended to ServerUtil.profileUrl and scaled to
                    // 100 by 100 pixels.
                    Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim()).resize(100, 100).into(holder.iv_IPCFP_profile);

                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {


                    Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim()).resize(100, 100).into(holder.iv_IPCFP_profile);

                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {

                    Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim()).resize(100, 100).into(holder.iv_IPCFP_profile);

                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {

                    Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim()).resize(100, 100).into(holder.iv_IPCFP_profile);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getPhotoUrl().trim()).resize(100, 100).into(holder.iv_IPCFP_profile);

                }
            } else {

                // Without a photo URL the default drawable is set, so a recycled row does not keep
                // the previous item's picture.
                holder.iv_IPCFP_profile.setImageResource(R.drawable.doctor);

            }
        } catch (Exception e) {
            // Any failure while binding is only logged, so the row may stay partly filled.
            e.printStackTrace();

        }

    }


    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts whichever list addAllData last set.
        return data.size();
    }


    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_IPCFP_verify;
        TextView tv_IPCFP_name;
        TextView tv_IPCFP_qualification;
        TextView tv_IPCFP_profession;
        ImageView iv_IPCFP_profile;
        LinearLayout ll_IPCFP_following;
        LinearLayout ll_IPCFP_follow;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_IPCFP_profile = itemLayoutView.findViewById(R.id.iv_IPCFP_profile);
            iv_IPCFP_verify = itemLayoutView.findViewById(R.id.iv_IPCFP_verify);
            tv_IPCFP_name = itemLayoutView.findViewById(R.id.tv_IPCFP_name);

            tv_IPCFP_qualification = itemLayoutView.findViewById(R.id.tv_IPCFP_qualification);
            tv_IPCFP_profession = itemLayoutView.findViewById(R.id.tv_IPCFP_profession);

            ll_IPCFP_following = itemLayoutView.findViewById(R.id.ll_IPCFP_following);
            ll_IPCFP_follow = itemLayoutView.findViewById(R.id.ll_IPCFP_follow);

        }

        /**
         * The id and type are captured as finals so each click sends the values of the item bound
         * at that moment.
         */
        public void bind(final long id,final String type, final OnItemClickListener listener) {

            ll_IPCFP_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sendFollowRequest(id, type,listener);

                }
            });

            ll_IPCFP_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The unfollow request goes out only after YES; NO closes the dialog without a
                    // request.
                    ActivityUtils.confirmationAlert(context, "Alert!", "Do You Want Un-Follow?", "YES", "NO", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String dialog) {

                            sendUnFollowRequest(id, type,listener);
                        }

                        @Override
                        public void negativeButton(String dialog) {

                        }
                    });
                }
            });

        }

    }

    private void sendFollowRequest(long id,String type, OnItemClickListener listener) {
        // Sends the id as a decimal string, the type, and the "sendData" operation type.
        Map dataMap = new HashMap<String, String>();
        dataMap.put("serverUrl", ServerUtil.serverUrl + sendFollowRequestUrl);
        dataMap.put("id", String.valueOf(id));
        dataMap.put("type",type);
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork task = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> map) {


                if (!map.isEmpty()) {
                    if (map.get("result") != null || map.get("result") != "null") {

                        // The result is parsed into an untyped HashMap, so nested values arrive as
                        // Gson's default types.
                        HashMap dataMap = new Gson().fromJson(map.get("result"), HashMap.class);

                        // Success depends on the "followed" key being present, not on its value:
                        // {"followed":false,"message":"x"} still shows "x" and reloads.
                        if (dataMap != null && dataMap.get("followed") != null) {

                            NAHelper.showLongToast(context, (String) dataMap.get("message"));
                            // The reload refetches the list so the row's isFollow matches the
                            // server.
                            listener.callOnResume();

                        }
                    }
                }
            }
        }, "Sending data to server");
        task.execute(dataMap);

    }

    private void sendUnFollowRequest(long id,String type, OnItemClickListener listener) {
        // Same request shape as the follow request, aimed at the unfollow path.
        Map dataMap = new HashMap<String, String>();
        dataMap.put("serverUrl", ServerUtil.serverUrl + sendUnFollowRequestUrl);
        dataMap.put("id", String.valueOf(id));
        dataMap.put("type",type);
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork task = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> map) {


                if (!map.isEmpty()) {
                    if (map.get("result") != null || map.get("result") != "null") {

                        HashMap dataMap = new Gson().fromJson(map.get("result"), HashMap.class);

                        // As with following, the mere presence of "unfollowed" counts as success
                        // and leads to the toast and the reload.
                        if (dataMap != null && dataMap.get("unfollowed") != null) {

                            NAHelper.showLongToast(context, (String) dataMap.get("message"));
                            listener.callOnResume();

                        }
                    }
                }
            }
        }, "Sending data to server");
        task.execute(dataMap);

    }

}
