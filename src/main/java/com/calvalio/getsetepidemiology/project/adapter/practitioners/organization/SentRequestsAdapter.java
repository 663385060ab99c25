/*
 * Lists the organisation requests the user has sent and lets the user withdraw one. Each row shows
 * type, name, address, district, a verified icon and a logo. Tapping the request view opens a
 * confirmation dialog docked to the bottom of the screen, and confirming sends the item's id and
 * type to the cancel endpoint through AsyncWorkerNetwork. When the parsed reply has a
 * cancelrequest key, the item is removed from the shown list, from the full list and from
 * filterList, and then the adapter redraws. The constructor stores the caller's list references,
 * so these removals also change the caller's lists.
 */
package com.calvalio.getsetepidemiology.project.adapter.practitioners.organization;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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

public class SentRequestsAdapter extends RecyclerView.Adapter<SentRequestsAdapter.ViewHolder> {

    private List<ReferralDTO> sentRequestDetails;
    private List<String> filterList;
    /**
     * The removal step treats filterList as index-aligned with this list: the entry at an item's
     * index here is the one removed from filterList.
     */
    private List<ReferralDTO> allDetails;
    private Context context;
    /**
     * Holds the confirmation dialog opened most recently; the confirm and cancel handlers dismiss
     * it through this field.
     */
    Dialog dlg;
    /**
     * Built once when the class loads, from the server base URL as it is at that moment.
     */
    private static String orgSenRequestURL = ServerUtil.serverUrl   + "rest/provider/contact_book/org/request/cancel";

    public SentRequestsAdapter(Context context,
                               List<ReferralDTO> Data, List<String> filterList, List<ReferralDTO> all) {
        this.sentRequestDetails = Data;
        this.filterList = filterList;
        this.allDetails = all;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new row view replaces the stored context; Picasso and the confirmation dialog then
        // use it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pract_sent_requests, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ReferralDTO sentRequestData = sentRequestDetails.get(position);

        if(sentRequestData != null){
            // getDisplayOrgType is trimmed without a null check, so every bound item needs a
            // non-null display type.
            holder.hospitals.setText(sentRequestData.getDisplayOrgType().trim());
            if (sentRequestData.isVerified()){
                holder.iv_verify.setVisibility(View.VISIBLE);
            }else{
                holder.iv_verify.setVisibility(View.GONE);
            }
            // For name, address and district, both branches set the view's visibility: a null
            // value hides the view, and a present value shows it again on a recycled row that had
            // hidden it.
            if (sentRequestData.getOrganizationName() != null) {
                holder.hospitalName.setText(sentRequestData.getOrganizationName().trim());
                holder.hospitalName.setVisibility(View.VISIBLE);
            } else
                holder.hospitalName.setVisibility(View.GONE);
            if (sentRequestData.getAddress() != null) {
                holder.address.setText(sentRequestData.getAddress().trim());
                holder.address.setVisibility(View.VISIBLE);
            } else
                holder.address.setVisibility(View.GONE);
            if (sentRequestData.getDistrict() != null) {
                holder.city.setText(sentRequestData.getDistrict().trim());
                holder.city.setVisibility(View.VISIBLE);
            } else
                holder.city.setVisibility(View.GONE);
            // A null photo path falls back to the bundled clinic image; otherwise the path is
            // appended to the profile base URL.
            if(sentRequestData.getProfilePhotoUrl() != null){
                Picasso.with(context)
                        .load(ServerUtil.profileUrl + sentRequestData.getProfilePhotoUrl())
                        .into(holder.orgImage);
            }else{
                holder.orgImage.setImageResource(R.drawable.clinic_image);
            }
            holder.following.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.sentRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is set to full width and wrapped height, docked at the bottom of
                    // the screen, with a transparent window background.
                    dlg = new Dialog(context);
                    if (dlg != null) {
                        dlg.setContentView(R.layout.activity_sentrequestcancel_window);
                        dlg.getWindow().setGravity(Gravity.BOTTOM);
                        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.WRAP_CONTENT);
                        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        LinearLayout sentRequestCancelConfirmation = (LinearLayout) dlg.findViewById(R.id.sentRequestCancelConfirmation);
                        final TextView sentRequestCancel = (TextView) dlg.findViewById(R.id.sentRequestCancel);
                        final TextView clickSentRequest = (TextView) dlg.findViewById(R.id.clickSentRequest);
                        final TextView cancelConfirmation = (TextView) dlg.findViewById(R.id.cancelConfirmation);

                        dlg.show();
                        clickSentRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is the index captured when this row was bound;
                                // orgSentRequest reads the item at that index when the request is
                                // sent.
                                orgSentRequest(sentRequestData.getId(),sentRequestData.getType(),position);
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
        return sentRequestDetails != null ? sentRequestDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView hospitals,hospitalName,address,city;
        TextView following,sentRequest;
        ImageView orgImage,iv_verify;
        public ViewHolder(View itemView) {
            super(itemView);
            hospitals = itemView.findViewById(R.id.hospitals);
            iv_verify = itemView.findViewById(R.id.iv_verify);
            hospitalName = itemView.findViewById(R.id.hospitalName);
            address = itemView.findViewById(R.id.address);
            city = itemView.findViewById(R.id.city);
            orgImage = itemView.findViewById(R.id.orgImage);
            following = itemView.findViewById(R.id.Referencepanel1);
            sentRequest = itemView.findViewById(R.id.Referencepanel);
        }
    }

    /**
     * Sends the cancel request. The map gives AsyncWorkerNetwork the endpoint, the request id as a
     * decimal string (id 42 becomes "42"), the request type and the operation type "sendData".
     */
    private void orgSentRequest(long id, String type,  final int pos) {
        final Map<String, String> detailsMap = new HashMap<String, String>();
        detailsMap.put("serverUrl", orgSenRequestURL);
        detailsMap.put("fromId", String.valueOf(id));
        detailsMap.put("type", type);
        detailsMap.put("operationType", "sendData");
        // The item is read before the network call, so the callback removes this object by
        // identity even if the list changes before the reply comes back.
        final ReferralDTO sentItem = sentRequestDetails.get(pos);
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> resultMap) {
                if (!resultMap.isEmpty() && (resultMap.get("result") != null || resultMap.get("result") != "null")) {
                    Gson gson = new Gson();
                    // Gson returns null for a null string, and the next check catches that. Only
                    // the presence of the cancelrequest key is tested, and the reply's message
                    // becomes the toast text.
                    Map<String, String> result = gson.fromJson(resultMap.get("result"), HashMap.class);
                    if (result != null) {
                        if (result.get("cancelrequest") != null) {
                            Toast.makeText(context, result.get("message"),Toast.LENGTH_SHORT ).show();
                            // The item captured when the request was sent is removed by
                            // identity, so earlier removals do not shift it.
                            filterList.remove(allDetails.indexOf(sentItem));
                            // filterList is trimmed first because its index comes from allDetails.
                            // Since indexOf returns an int, remove uses the by-index overload on
                            // the String list. With allDetails [A, B, C], filterList [a, b, c] and
                            // item B, indexOf gives 1, so b is removed, and then allDetails
                            // becomes [A, C].
                            allDetails.remove(sentItem);
                            sentRequestDetails.remove(sentItem);
                            // A full refresh rebinds every row, so the positions captured by new
                            // binds match the shortened list.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }, "Sending data to server").execute(detailsMap);
    }
}
