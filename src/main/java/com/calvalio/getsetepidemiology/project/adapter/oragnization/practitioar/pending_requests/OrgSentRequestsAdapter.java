/*
 * Shows the organization's own pending outgoing referral requests and lets the user cancel one.
 * Each bound row gets a cancel button that opens a bottom confirmation dialog. Confirming posts
 * the row's id and referral type through AsyncWorkerNetwork, and a successful reply removes that
 * exact entry from the displayed list and from the caller's two shared lists. filterList is
 * removed from by the item's index in allDetails, so those two lists must stay parallel.
 */
package com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class OrgSentRequestsAdapter extends RecyclerView.Adapter<OrgSentRequestsAdapter.ViewHolder> {

    /**
     * Rows displayed; shared with the caller and shrunk on each successful cancel.
     */
    private List<ReferralDTO> sentRequestDetails;
    /**
     * Entries parallel to allDetails by index, which is how removal finds the one to drop.
     */
    private List<String> filterList;
    private List<ReferralDTO> allDetails;
    private Context context;
    /**
     * Latest dialog opened; its buttons dismiss through this field, so they act on whichever
     * dialog was created last.
     */
    Dialog dlg;

    public OrgSentRequestsAdapter(Context context, List<ReferralDTO> sentRequestDetails, List<String> filterList, List<ReferralDTO> all) {
        this.sentRequestDetails = sentRequestDetails;
        this.filterList = filterList;
        this.allDetails = all;
        this.context = context;
    }

    /**
     * Built once at class load from ServerUtil.serverUrl.
     */
    private static String orgSenRequestURL = ServerUtil.serverUrl + "rest/org/contact_book/referral/request/cancel";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Swaps in the RecyclerView's context for the dialogs, toasts and image loads that follow.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_org_cont_pen_org_sendrequest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ReferralDTO teamUpData = sentRequestDetails.get(position);
        // A null entry leaves the holder exactly as it was bound before.
        if (teamUpData != null) {

            // The label shown comes from getDisplayOrgType, while the cancel request below sends
            // getType.
            if (teamUpData.getDisplayOrgType() != null) {
                holder.hospitals.setVisibility(View.VISIBLE);
                holder.hospitals.setText(teamUpData.getDisplayOrgType().trim());
            } else {
                holder.hospitals.setVisibility(View.GONE);
            }

            // Trimmed with no null check, so each non-null entry needs an organization name.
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

            // Loads the remote photo through Picasso from profileUrl plus the stored path, or
            // otherwise shows the bundled clinic image.
            if (teamUpData.getProfilePhotoUrl() != null) {
                String imageUrl = ServerUtil.profileUrl + teamUpData.getProfilePhotoUrl();
                Picasso.with(context).load(imageUrl).into(holder.orgImage);
            } else {
                holder.orgImage.setImageResource(R.drawable.clinic_image);
            }

            holder.Referencepanel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                }
            });
            // Builds a full-width dialog anchored to the bottom with a transparent window
            // background; clickSentRequest confirms the cancel and cancelConfirmation only closes
            // it.
            holder.Referencepanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dlg = new Dialog(context);
                    if (dlg != null) {
                        dlg.setContentView(R.layout.activity_sentrequestcancel_window);
                        dlg.getWindow().setGravity(Gravity.BOTTOM);
                        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        final LinearLayout sentRequestCancelConfirmation = dlg.findViewById(R.id.sentRequestCancelConfirmation);
                        final TextView sentRequestCancel = dlg.findViewById(R.id.sentRequestCancel);
                        final TextView clickSentRequest = dlg.findViewById(R.id.clickSentRequest);
                        final TextView cancelConfirmation = dlg.findViewById(R.id.cancelConfirmation);
                        dlg.show();

                        clickSentRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request goes out first; the lists change only when the reply
                                // arrives.
                                orgSentRequest(teamUpData.getId(), teamUpData.getType(),position);
                                dlg.dismiss();
                            }
                        });
                        cancelConfirmation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
        return sentRequestDetails != null ? sentRequestDetails.size() : 0;
    }

    /**
     * Finds each row's views once per inflated layout; here both buttons are held as TextViews.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView hospitals, hospitalName, address, city;
        ImageView iv_verify;
        ImageView orgImage;
        TextView Referencepanel1, Referencepanel;

        public ViewHolder(View view) {
            super(view);
            this.hospitals = view.findViewById(R.id.hospitals);
            this.hospitalName = view.findViewById(R.id.hospitalName);
            this.address = view.findViewById(R.id.address);
            this.city = view.findViewById(R.id.city);
            this.iv_verify = view.findViewById(R.id.iv_verify);
            this.orgImage = view.findViewById(R.id.orgImage);
            this.Referencepanel1 = view.findViewById(R.id.Referencepanel1);
            this.Referencepanel = view.findViewById(R.id.Referencepanel);
        }
    }

    /**
     * Sends fromId and type with operationType sendData to the cancel endpoint. The entry at
     * position is read now, at send time, and held by the callback, so the reply removes that
     * object rather than whatever sits at the index later.
     */
    private void orgSentRequest(long activityDTOId, final String referral_type,final int position) {

        Map<String, String> data = new HashMap<String, String>();
        data.put("serverUrl", orgSenRequestURL);
        data.put("fromId", String.valueOf(activityDTOId));
        data.put("type", referral_type);
        data.put("operationType", "sendData");
        final ReferralDTO item = sentRequestDetails.get(position);

        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                // Parses the result entry as a JSON object; a cancelrequest key marks success and
                // message gives the toast text.
                if ((!data.isEmpty()) && ((data.get("result") != null) || (data.get("result") != "null"))) {
                    Gson gson = new Gson();
                    HashMap<String, String> map = gson.fromJson(data.get("result"), HashMap.class);
                    if (map != null) {
                        if ((map.get("cancelrequest") != null)) {
                            Toast.makeText(context, map.get("message"), Toast.LENGTH_SHORT).show();
                            // The entry captured when the request was sent is removed, since
                            // earlier removals may have shifted the list before this reply arrived.
                            filterList.remove(allDetails.indexOf(item));
                            // Removal by object drops the first equal entry, and the filterList
                            // index had to be read before this line changes allDetails. Example:
                            // allDetails [A,B], filterList [a,b], item B: index 1 removes b, then
                            // B leaves allDetails and the displayed list.
                            allDetails.remove(item);
                            sentRequestDetails.remove(item);
                            // Redraws every row, since any position after the removed one has
                            // shifted.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // The label is passed to the worker together with the callback it reports back to.
        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(context, callback, "Cancel Refferal Center Request");
        worker.execute(data);
    }
}
