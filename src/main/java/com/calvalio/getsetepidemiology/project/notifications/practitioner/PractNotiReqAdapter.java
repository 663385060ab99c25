/*
 * Binds each request item into a row showing the name, up to three address lines, a verified badge
 * and a profile photo, and lets the user accept or deny it. The accept and deny buttons each open
 * a confirmation dialog. On YES, the item's id is posted as fromId to the accept or delete
 * endpoint through AsyncWorkerNetwork. The JSON reply is read into a map; on a recognised reply a
 * toast shows the server message and OnItemClickListener is told to reload, which the list screen
 * handles by fetching again.
 */
package com.calvalio.getsetepidemiology.project.notifications.practitioner;

import android.app.Activity;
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

public class PractNotiReqAdapter extends RecyclerView.Adapter<PractNotiReqAdapter.ViewHolder> {
    private Activity context;
    /**
     * Package-visible and replaced wholesale by addAllData. Binding and getItemCount read
     * whichever list is current.
     */
    ArrayList<OrgContactFollowersOrg> data;
    private final OnItemClickListener itemClickListener;

    public PractNotiReqAdapter(Activity context, ArrayList<OrgContactFollowersOrg> data, OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    private static String orgTeamUpReceivedAcceptURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/accept";
    private static String orgTeamUpReceivedDeleteURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/delete";

    /**
     * The only callback, invoked after a successful accept or delete so the owner can refresh its
     * data.
     */
    public interface OnItemClickListener {
        void callOnResume();
    }

    @NonNull
    @Override
    public PractNotiReqAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_org_noti_requests_referral, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inserts at index 0 so the new item shows first. It mutates the current list, which may be
     * the caller's own list object.
     */
    public void addData(OrgContactFollowersOrg data) {
        this.data.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * The adapter ends up holding the passed list itself, not a copy, so later changes to that
     * list appear on the next notify. The full notify redraws every row.
     */
    public void addAllData(ArrayList<OrgContactFollowersOrg> data) {
        this.data = new ArrayList<>();
        this.data = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_IONRR_profile, iv_IONRR_verify;
        TextView tv_IONRR_name, tv_IONRR_add1, tv_IONRR_add2, tv_IONRR_add3;
        LinearLayout ll_IONRR_accept, ll_IONRR_deny;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_IONRR_profile = itemView.findViewById(R.id.iv_IONRR_profile);
            iv_IONRR_verify = itemView.findViewById(R.id.iv_IONRR_verify);
            tv_IONRR_name = itemView.findViewById(R.id.tv_IONRR_name);
            tv_IONRR_add1 = itemView.findViewById(R.id.tv_IONRR_add1);
            tv_IONRR_add2 = itemView.findViewById(R.id.tv_IONRR_add2);
            tv_IONRR_add3 = itemView.findViewById(R.id.tv_IONRR_add3);
            ll_IONRR_accept = itemView.findViewById(R.id.ll_IONRR_accept);
            ll_IONRR_deny = itemView.findViewById(R.id.ll_IONRR_deny);
        }

        /**
         * Installs fresh listeners on every bind, so a recycled holder always acts on the id of
         * the item it currently shows. Nothing is sent until the dialog's YES button is pressed;
         * CANCEL does nothing.
         */
        public void bind(final long teammateId, OnItemClickListener listener) {

            ll_IONRR_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context, "Alert!",
                            "Accept Referrel Center Request", "YES", "CANCEL",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String infoDialog) {
                                    teamUpAcceptRequest(teammateId, listener);
                                }

                                @Override
                                public void negativeButton(String infoDialog) {

                                }
                            });
                }
            });

            ll_IONRR_deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context, "Alert!",
                            "Deny Referrel Center Requests", "YES", "CANCEL",
                            new ActivityUtils.ConfirmationAlertListener() {
                                @Override
                                public void positiveButton(String infoDialog) {
                                    teamUpDeleteRequest(teammateId, listener);
                                }

                                @Override
                                public void negativeButton(String infoDialog) {

                                }
                            });
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PractNotiReqAdapter.ViewHolder holder, int position) {
        // Any exception while filling the fields is caught and logged. That can leave a row partly
        // showing values from the item it held before recycling.
        try {
            // Bound first, so the buttons act on this item even if filling a later field throws.
            holder.bind(data.get(position).getId(), itemClickListener);

            holder.tv_IONRR_name.setText(data.get(position).getOrganizationName());

            // Each optional line is hidden with GONE when its field is null, so the remaining
            // lines close up. Present values are trimmed before display.
            if (data.get(position).getAddress() != null) {
                holder.tv_IONRR_add1.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add1.setText(data.get(position).getAddress().trim());
            } else {
                holder.tv_IONRR_add1.setVisibility(View.GONE);
            }
            if (data.get(position).getDistrict() != null) {
                holder.tv_IONRR_add2.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add2.setText(data.get(position).getDistrict().trim());
            } else {
                holder.tv_IONRR_add2.setVisibility(View.GONE);
            }

            if (data.get(position).getState() != null) {
                holder.tv_IONRR_add3.setVisibility(View.VISIBLE);
                holder.tv_IONRR_add3.setText(data.get(position).getState().trim());
            } else {
                holder.tv_IONRR_add3.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the badge's space, so text does not shift between
            // verified and unverified rows.
            if (data.get(position).isVerified())
                holder.iv_IONRR_verify.setVisibility(View.VISIBLE);
            else
                holder.iv_IONRR_verify.setVisibility(View.INVISIBLE);

            // The stored path is trimmed and appended to ServerUtil.profileUrl. Without a path, a
            // bundled placeholder is set, which also replaces any photo left from a recycled row.
            if (data.get(position).getProfilePhotoUrl() != null) {
                Picasso.with(context).load(ServerUtil.profileUrl + data.get(position).getProfilePhotoUrl().trim()).into(holder.iv_IONRR_profile);
            } else {
                holder.iv_IONRR_profile.setImageResource(R.drawable.org_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void teamUpAcceptRequest(final long teammateId, final OnItemClickListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("serverUrl", orgTeamUpReceivedAcceptURL);
        // The item id is sent as text under fromId; for example, id 42 becomes "42".
        param.put("fromId", String.valueOf(teammateId));
        param.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {

                if (!response.isEmpty() &&
                        (response.get("result") != null ||
                                response.get("result")
                                        != "null")) {

                    // Gson reads a JSON object into a HashMap, with JSON booleans as Boolean and
                    // JSON strings as String.
                    HashMap<String, Object> resultMap = new Gson().fromJson(response.get("result"),
                            HashMap.class);

                    // A reply without a teamupaccept key is ignored: no toast and no reload.
                    if (
                            resultMap != null && resultMap.get("teamupaccept") != null) {

                        // The flag may come back as the string "true" or as a JSON boolean; any
                        // other value counts as a refusal.
                        if (resultMap.get("teamupaccept").equals("true") ||
                                Boolean.TRUE.equals(resultMap.get("teamupaccept"))) {

                            // The list reloads only on acceptance. A refusal shows the server's
                            // message but leaves the list as it is.
                            NAHelper.showLongToast(context, (String) resultMap.get("message"));
                            listener.callOnResume();

                        } else {
                            NAHelper.showLongToast(context, (String) resultMap.get("message"));
                        }

                    }
                }
            }
        }, "Sending data to server").execute(param);

    }

    private void teamUpDeleteRequest(final long teammateId, final OnItemClickListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("serverUrl", orgTeamUpReceivedDeleteURL);
        param.put("fromId", String.valueOf(teammateId));
        param.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {

                if (!response.isEmpty() &&
                        (response.get("result") != null ||
                                response.get("result")
                                        != "null")) {

                    HashMap<String, Object> resultMap = new Gson().fromJson(response.get("result"),
                            HashMap.class);

                    // Any non-null teamupdelete value, whether true or false, leads to the message
                    // toast and a reload. A reply without that key is ignored.
                    if (
                            resultMap != null && resultMap.get("teamupdelete") != null) {

                        NAHelper.showLongToast(context, (String) resultMap.get("message"));
                        listener.callOnResume();

                    }
                }
            }
        }, "Sending data to server").execute(param);

    }

}
