/*
 * Shows organisations as rows in a RecyclerView and lets the user follow, unfollow, request a
 * team-up, remove a team-up or withdraw a sent team-up request for each one. onBindViewHolder
 * fills a row from the OrgContactFollowersOrg at that position and picks which action buttons are
 * visible from its follow and team-up flags, and ViewHolder.bind wires those buttons to the
 * private request methods with the row's id and type. Each request method builds a parameter map
 * with a full server URL and passes it to an AsyncWorkerNetwork. When the reply holds the expected
 * key, the reply's message is toasted and the listener's callOnResume is called. The adapter never
 * changes a row's flags itself, so rows only change when new data comes in through addData or
 * addAllData.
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

public class PractFollowersOrganisationsAdapter extends RecyclerView.Adapter<PractFollowersOrganisationsAdapter.ViewHolder> {

    /**
     * The rows shown, held by reference rather than copied, so the caller and the adapter share
     * one list object.
     */
    ArrayList<OrgContactFollowersOrg> data;
    /**
     * Used for Picasso loads, the confirmation dialogs, the toasts and as the context given to
     * every network worker.
     */
    private Activity context;
    /**
     * Called after each action the server confirms, so the host screen can reload the list with
     * fresh flags.
     */
    private final OnItemClickListener itemClickListener;

    /**
     * Paths relative to ServerUtil.serverUrl, which each request method puts in front. The follow,
     * unfollow and team-up calls send id and type, while the remove and delete calls send toId
     * only.
     */
    private String sendFollowRequestUrl = "rest/provider/contact_book/org/follow";
    private String sendUnFollowRequestUrl = "rest/provider/contact_book/org/unfollow";
    private String sendTeamupRequestUrl = "rest/provider/contact_book/org/teamup";
    private String removeTeamupRequestUrl = "rest/provider/contact_book/remove/org/teammate";
    private String deleteTeamupRequestUrl = "rest/provider/contact_book/teamup/sent/request/delete";

    /**
     * The list must not be null, because getItemCount reads its size as soon as the RecyclerView
     * asks.
     */
    public PractFollowersOrganisationsAdapter(Activity context, ArrayList<OrgContactFollowersOrg> data, OnItemClickListener itemClickListener) {
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pract_cont_followers_organisations, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Inserts at index 0 so the new organisation shows at the top, and notifyDataSetChanged
     * rebinds every visible row.
     */
    public void addData(OrgContactFollowersOrg org) {
        data.add(0, org);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown list with the caller's own list object, so the caller and the adapter
     * share it from here on.
     */
    public void addAllData(ArrayList<OrgContactFollowersOrg> orgs) {
        this.data=new ArrayList<>();
        this.data = orgs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PractFollowersOrganisationsAdapter.ViewHolder holder, int position) {
        // Any exception while binding a row is printed, and that row's views after the failing
        // step keep whatever the holder showed before.
        try {
            // Binds first so the click handlers carry this row's id and type. setOnClickListener
            // replaces the handlers left on a recycled holder.
            holder.bind(this.data.get(position).getId(), this.data.get(position).getType(), this.itemClickListener);

            holder.tv_IPCFO_name.setText(this.data.get(position).getOrganizationName());

            // Hidden only when null. An empty address still shows the view, with empty text after
            // trim.
            if (this.data.get(position).getAddress() != null) {
                holder.tv_IPCFO_address.setVisibility(View.VISIBLE);
                holder.tv_IPCFO_address.setText(this.data.get(position).getAddress().trim());
            } else {
                holder.tv_IPCFO_address.setVisibility(View.GONE);
            }

            // Same rule as the address: a null district hides the view, and any other value is
            // shown trimmed.
            if (this.data.get(position).getDistrict() != null) {
                holder.tv_IPCFO_area.setVisibility(View.VISIBLE);
                holder.tv_IPCFO_area.setText(this.data.get(position).getDistrict().trim());
            } else {
                holder.tv_IPCFO_area.setVisibility(View.GONE);
            }

            // The city view is hidden on every row of this list.
            holder.tv_IPCFO_city.setVisibility(View.GONE);

            // Exactly one of the two follow buttons is visible. Tapping "following" asks for
            // confirmation before unfollowing, while "follow" sends at once.
            if (this.data.get(position).isFollow()) {
                holder.ll_IPCFO_following.setVisibility(View.VISIBLE);
                holder.ll_IPCFO_follow.setVisibility(View.GONE);
            } else {
                holder.ll_IPCFO_following.setVisibility(View.GONE);
                holder.ll_IPCFO_follow.setVisibility(View.VISIBLE);
            }

            // An active team-up takes priority over a pending request, and the team-up button
            // shows only when neither is set. For example, isTeamUp false with isTeamUpRequestSent
            // true shows only requestSent, and isTeamUp true shows only teamedup whatever the
            // request flag is.
            if (this.data.get(position).isTeamUp()) {
                holder.ll_IPCFO_teamedup.setVisibility(View.VISIBLE);
                holder.ll_IPCFO_teamup.setVisibility(View.GONE);
                holder.ll_IPCFO_requestSent.setVisibility(View.GONE);
            } else {
                if (this.data.get(position).isTeamUpRequestSent()) {
                    holder.ll_IPCFO_teamedup.setVisibility(View.GONE);
                    holder.ll_IPCFO_teamup.setVisibility(View.GONE);
                    holder.ll_IPCFO_requestSent.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_IPCFO_teamedup.setVisibility(View.GONE);
                    holder.ll_IPCFO_teamup.setVisibility(View.VISIBLE);
                    holder.ll_IPCFO_requestSent.setVisibility(View.GONE);
                }
            }

            // INVISIBLE rather than GONE keeps the badge's space reserved, so verified and
            // unverified rows keep the same layout.
            if (this.data.get(position).isVerified()) {
                holder.iv_IPCFO_verify.setVisibility(View.VISIBLE);
            } else {
                holder.iv_IPCFO_verify.setVisibility(View.INVISIBLE);
            }

            // The image URL is ServerUtil.profileUrl plus the trimmed path, loaded resized to 100
            // by 100, and each SDK branch below does the same load. A path of only spaces passes
            // this check, and after trim it loads the bare base URL.
            if (this.data.get(position).getProfilePhotoUrl() != null && !this.data.get(position).getProfilePhotoUrl().isEmpty()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + this.data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IPCFO_profile);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + this.data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IPCFO_profile);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + this.data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IPCFO_profile);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + this.data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IPCFO_profile);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + this.data.get(position).getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IPCFO_profile);
                }
            } else {
                // Also resets a recycled ImageView to the placeholder, so a photo from an earlier
                // row does not stay on screen.
                holder.iv_IPCFO_profile.setImageResource(R.drawable.org_image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so it matches whatever list addAllData last set.
        return this.data.size();
    }

    /**
     * An inner, non-static class so its click handlers can call the adapter's private request
     * methods and use its context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_IPCFO_profile, iv_IPCFO_verify;
        TextView tv_IPCFO_name, tv_IPCFO_address, tv_IPCFO_area, tv_IPCFO_city;
        LinearLayout ll_IPCFO_following, ll_IPCFO_follow, ll_IPCFO_teamedup, ll_IPCFO_teamup, ll_IPCFO_requestSent;

        /**
         * Looks up each view once per inflated row, so that binding a row reuses these references.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            this.iv_IPCFO_profile = view.findViewById(R.id.iv_IPCFO_profile);
            this.iv_IPCFO_verify = view.findViewById(R.id.iv_IPCFO_verify);
            this.tv_IPCFO_name = view.findViewById(R.id.tv_IPCFO_name);
            this.tv_IPCFO_address = view.findViewById(R.id.tv_IPCFO_address);
            this.tv_IPCFO_area = view.findViewById(R.id.tv_IPCFO_area);
            this.tv_IPCFO_city = view.findViewById(R.id.tv_IPCFO_city);
            this.ll_IPCFO_following = view.findViewById(R.id.ll_IPCFO_following);
            this.ll_IPCFO_follow = view.findViewById(R.id.ll_IPCFO_follow);
            this.ll_IPCFO_teamedup = view.findViewById(R.id.ll_IPCFO_teamedup);
            this.ll_IPCFO_teamup = view.findViewById(R.id.ll_IPCFO_teamup);
            this.ll_IPCFO_requestSent = view.findViewById(R.id.ll_IPCFO_requestSent);
        }

        /**
         * id and type are captured as finals by each handler, so a tap acts on the row that was
         * bound last to this holder.
         */
        public void bind(final long id, final String type, final OnItemClickListener listener) {

            ll_IPCFO_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFollowRequest(id, type, listener);
                }
            });

            ll_IPCFO_following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfollow, removal and deletion go through a YES/NO dialog. NO does nothing,
                    // and the string handed to positiveButton is not used.
                    ActivityUtils.confirmationAlert(context, "Alert!", "Do You Want Un-Follow?", "YES", "NO", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String data) {
                            sendUnFollowRequest(id, type, listener);
                        }

                        @Override
                        public void negativeButton(String data) {

                        }
                    });
                }
            });

            ll_IPCFO_teamup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like follow, a team-up request is sent at once with no confirmation.
                    sendReferralRequest(id, type, listener);
                }
            });

            ll_IPCFO_teamedup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context, "Alert!", "Do You Want Remove Referral Center?", "YES", "NO", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String data) {
                            removeReferralRequest(id, type, listener);
                        }

                        @Override
                        public void negativeButton(String data) {

                        }
                    });
                }
            });

            ll_IPCFO_requestSent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.confirmationAlert(context, "Alert!", "Do You Want Delete Request?", "YES", "NO", new ActivityUtils.ConfirmationAlertListener() {
                        @Override
                        public void positiveButton(String data) {
                            deleteSentRequest(id, type, listener);
                        }

                        @Override
                        public void negativeButton(String data) {

                        }
                    });
                }
            });
        }
    }

    /**
     * The request map has four keys: serverUrl with the full URL, id as a decimal string (id 42
     * becomes "42"), type, and operationType set to sendData.
     */
    private void sendFollowRequest(long id, String type, final OnItemClickListener listener) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", ServerUtil.serverUrl + sendFollowRequestUrl);
        requestData.put("id", String.valueOf(id));
        requestData.put("type", type);
        requestData.put("operationType", "sendData");

        // The reply map's "result" entry is parsed as JSON, and only the presence of "followed"
        // counts as success. If that key is absent, nothing is shown and the list is not reloaded.
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty()) {
                    if (result.get("result") != null || result.get("result") != "null") {
                        Gson gson = new Gson();
                        // Gson fills a raw HashMap, so JSON numbers come back as Double and
                        // strings as String. A message that is not a JSON string makes the cast
                        // below throw ClassCastException.
                        HashMap<String, Object> resultData = gson.fromJson(result.get("result"), HashMap.class);
                        if (resultData != null) {
                            if (resultData.get("followed") != null) {
                                NAHelper.showLongToast(context, (String) resultData.get("message"));
                                listener.callOnResume();
                            }
                        }
                    }

                }
            }
        }, "Sending data to server").execute(requestData);
    }

    /**
     * Same request shape as follow, sent to the unfollow path. Success is marked by an
     * "unfollowed" key in the reply.
     */
    private void sendUnFollowRequest(long id, String type, final OnItemClickListener listener) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", ServerUtil.serverUrl + sendUnFollowRequestUrl);
        requestData.put("id", String.valueOf(id));
        requestData.put("type", type);
        requestData.put("operationType", "sendData");

        // On success the reply's message is toasted and callOnResume lets the host reload, which
        // turns the row's button back to "follow".
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty()) {
                    if (result.get("result") != null || result.get("result") != "null") {
                        Gson gson = new Gson();
                        HashMap<String, Object> resultData = gson.fromJson(result.get("result"), HashMap.class);
                        if (resultData != null) {
                            if (resultData.get("unfollowed") != null) {
                                NAHelper.showLongToast(context, (String) resultData.get("message"));
                                listener.callOnResume();
                            }
                        }
                    }

                }
            }
        }, "Sending data to server").execute(requestData);
    }

    /**
     * Sends the team-up request with id and type. Success is marked by a "teamup" key, after which
     * the reloaded row should show the request as sent.
     */
    private void sendReferralRequest(long id, String type, final OnItemClickListener listener) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", ServerUtil.serverUrl + sendTeamupRequestUrl);
        requestData.put("id", String.valueOf(id));
        requestData.put("type", type);
        requestData.put("operationType", "sendData");

        // Same reply handling as follow: toast the message and reload only when the "teamup" key
        // is present.
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty()) {
                    if (result.get("result") != null || result.get("result") != "null") {
                        Gson gson = new Gson();
                        HashMap<String, Object> resultData = gson.fromJson(result.get("result"), HashMap.class);
                        if (resultData != null) {
                            if (resultData.get("teamup") != null) {
                                NAHelper.showLongToast(context, (String) resultData.get("message"));
                                listener.callOnResume();
                            }
                        }
                    }
                }
            }
        }, "Sending data to server").execute(requestData);
    }

    /**
     * The type argument is not sent. The row id goes out as toId, and success is marked by a
     * "teammatedelete" key.
     */
    private void removeReferralRequest(long id, String type, final OnItemClickListener listener) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", ServerUtil.serverUrl + removeTeamupRequestUrl);
        requestData.put("toId", String.valueOf(id));
        requestData.put("operationType", "sendData");

        // On success the reply's message is toasted and the host reloads, so the row's team-up
        // buttons come from fresh flags.
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty()) {
                    if (result.get("result") != null || result.get("result") != "null") {
                        Gson gson = new Gson();
                        HashMap<String, Object> resultData = gson.fromJson(result.get("result"), HashMap.class);
                        if (resultData != null) {
                            if (resultData.get("teammatedelete") != null) {
                                NAHelper.showLongToast(context, (String) resultData.get("message"));
                                listener.callOnResume();
                            }
                        }
                    }

                }
            }
        }, "Sending data to server").execute(requestData);
    }

    /**
     * Withdraws a pending team-up request, sending the row id as toId with no type. Success is
     * marked by a "teamupdelete" key.
     */
    private void deleteSentRequest(long id, String type, final OnItemClickListener listener) {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("serverUrl", ServerUtil.serverUrl + deleteTeamupRequestUrl);
        requestData.put("toId", String.valueOf(id));
        requestData.put("operationType", "sendData");

        // As with the other actions, nothing is shown and nothing reloads unless the reply holds
        // the success key.
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty()) {
                    if (result.get("result") != null || result.get("result") != "null") {
                        Gson gson = new Gson();
                        HashMap<String, Object> resultData = gson.fromJson(result.get("result"), HashMap.class);
                        if (resultData != null) {
                            if (resultData.get("teamupdelete") != null) {
                                NAHelper.showLongToast(context, (String) resultData.get("message"));
                                listener.callOnResume();
                            }
                        }
                    }

                }
            }
        }, "Sending data to server").execute(requestData);
    }

    /**
     * The host's only hook. The adapter relies on the reload it triggers to refresh the buttons
     * after an action, because it never edits the row's flags itself.
     */
    public interface OnItemClickListener {
        void callOnResume();
    }
}
