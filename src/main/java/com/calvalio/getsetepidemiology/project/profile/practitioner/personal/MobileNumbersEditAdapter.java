/*
 * Edit-screen list of a provider's mobile numbers. Alternate numbers show as rows with their own
 * edit and delete icons. The primary number fills header views passed in by the host, with the
 * header edit icon visible and delete hidden. Taps are routed to three OnItemClickListener
 * callbacks. A private helper sends a delete request by sno through AsyncWorkerNetwork. On a reply
 * whose "deleted" is true, it removes the entry at the given position, hides the given layouts and
 * calls onBackPressed on the context cast to MobileDetailsActivity.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ProviderMobileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileNumbersEditAdapter extends RecyclerView.Adapter<MobileNumbersEditAdapter.ViewHolder> {
    private Context context;
    private List<ProviderMobileDTO> mobileDetails;
    private String countryCode, mobileNumber;
    private RelativeLayout rl_AMD_mobileDetails;
    private TextView tv_ASPD_mobileNumber;
    private LinearLayout ll_AMD_editMobileNumber;
    private int sno;
    private ImageView img_MPDA_editMobileNo, img_AMD_deleteMobileNo;
    private String primary;
    private final OnItemClickListener itemClickListener;
    /**
     * Built once, when the adapter is created, from ServerUtil.serverUrl as it stands at that
     * moment.
     */
    private String deleteAlternateMobileNumberURL = ServerUtil.serverUrl + "rest/provider/profile/mobile/delete";
    private MobilePopUp mobilePopUp;

    /**
     * Holds the caller's list object itself, so removals made by this adapter change the host's
     * list too.
     */
    public MobileNumbersEditAdapter(Context context, List<ProviderMobileDTO> mobileDetails, String countryCode, String mobileNumber, RelativeLayout rl_AMD_mobileDetails, TextView tv_ASPD_mobileNumber, LinearLayout ll_AMD_editMobileNumber, ImageView img_MPDA_editMobileNo, ImageView img_AMD_deleteMobileNo, String primary, OnItemClickListener listener) {
        this.context = context;
        this.mobileDetails = mobileDetails;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.rl_AMD_mobileDetails = rl_AMD_mobileDetails;
        this.tv_ASPD_mobileNumber = tv_ASPD_mobileNumber;
        this.ll_AMD_editMobileNumber = ll_AMD_editMobileNumber;
        this.img_MPDA_editMobileNo = img_MPDA_editMobileNo;
        this.img_AMD_deleteMobileNo = img_AMD_deleteMobileNo;
        this.primary = primary;
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alternate_mobile_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            ProviderMobileDTO mobileDTO = mobileDetails.get(position);
            if (mobileDTO != null) {
                // Holds the sno of the last non-null DTO bound, not of any particular row.
                sno = mobileDTO.getSno();
                holder.bind(mobileDTO, itemClickListener);
                // This is the exact negation of the primary test in MobileNumbersAdapter. An entry
                // counts as alternate only when its flag is false and primary is not "primary" in
                // any case.
                if (!(mobileDTO.isPrimaryMobile()) && !"primary".equalsIgnoreCase(primary)) {
                    holder.ll_IAMN_alternateMobileNumber.setVisibility(View.VISIBLE);
                    holder.rl_IAMN_alternateMobileDetails.setVisibility(View.VISIBLE);
                    holder.ll_IAMN_editAlternateMobileNumber.setVisibility(View.VISIBLE);
                    // Text is set only when both parts are non-empty. Otherwise a recycled holder
                    // keeps the previous entry's number.
                    if (mobileDTO.getCountryCode() != null && !mobileDTO.getCountryCode().isEmpty() && mobileDTO.getMobileno() != null && !mobileDTO.getMobileno().isEmpty())
                        holder.tv_IAMN_alternateMobileNumber.setText(mobileDTO.getCountryCode() + " " + mobileDTO.getMobileno());
                } else {
                    // The primary entry writes into the shared header, so if several entries
                    // qualify, the last one bound wins.
                    rl_AMD_mobileDetails.setVisibility(View.VISIBLE);
                    ll_AMD_editMobileNumber.setVisibility(View.VISIBLE);
                    tv_ASPD_mobileNumber.setVisibility(View.VISIBLE);
                    if (mobileDTO.getCountryCode() != null && !mobileDTO.getCountryCode().isEmpty() && mobileDTO.getMobileno() != null && !mobileDTO.getMobileno().isEmpty())
                        tv_ASPD_mobileNumber.setText(mobileDTO.getCountryCode() + " " + mobileDTO.getMobileno());
                    img_MPDA_editMobileNo.setVisibility(View.VISIBLE);
                    // The delete icon is hidden for the primary number, so only alternates can be
                    // deleted from the list.
                    img_AMD_deleteMobileNo.setVisibility(View.GONE);
                    // The row is collapsed so the primary number is shown only in the header.
                    holder.ll_IAMN_alternateMobileNumber.setVisibility(View.GONE);
                    holder.rl_IAMN_alternateMobileDetails.setVisibility(View.GONE);
                    holder.ll_IAMN_editAlternateMobileNumber.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Binding failures are printed and leave the holder in whatever state it reached
            // before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mobileDetails != null ? mobileDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_IAMN_alternateMobileNumber;
        RelativeLayout rl_IAMN_alternateMobileDetails;
        TextView tv_IAMN_alternateMobileNumber;
        LinearLayout ll_IAMN_editAlternateMobileNumber;
        ImageView img_IAMN_editAlternateMobileNo, img_IAMN_deleteAlternateMobileNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.ll_IAMN_alternateMobileNumber = itemView.findViewById(R.id.ll_IAMN_alternateMobileNumber);
            this.rl_IAMN_alternateMobileDetails = itemView.findViewById(R.id.rl_IAMN_alternateMobileDetails);
            this.tv_IAMN_alternateMobileNumber = itemView.findViewById(R.id.tv_IAMN_alternateMobileNumber);
            this.ll_IAMN_editAlternateMobileNumber = itemView.findViewById(R.id.ll_IAMN_editAlternateMobileNumber);
            this.img_IAMN_editAlternateMobileNo = itemView.findViewById(R.id.img_IAMN_editAlternateMobileNo);
            this.img_IAMN_deleteAlternateMobileNo = itemView.findViewById(R.id.img_IAMN_deleteAlternateMobileNo);
        }

        /**
         * Called on every bind, so each listener captures the DTO for the current position.
         */
        public void bind(final ProviderMobileDTO item, final OnItemClickListener listener) {
            img_IAMN_editAlternateMobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editMobileNo(item);
                }
            });
            img_IAMN_deleteAlternateMobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.deleteMobileNo(item);
                }
            });
            // img_MPDA_editMobileNo is the one header view shared by all rows. Each bind replaces
            // its listener, so a tap passes whichever DTO was bound last, alternate or primary.
            img_MPDA_editMobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editPrimaryMobileNo(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void editMobileNo(ProviderMobileDTO mobileDetails);

        void deleteMobileNo(ProviderMobileDTO mobileDetails);

        void editPrimaryMobileNo(ProviderMobileDTO mobileDetails);
    }

    /**
     * pos indexes mobileDetails and the two layouts are the row views to hide once the server
     * confirms the delete.
     */
    private void deleteAlternateMobileNumbers(int sno, final int pos, final LinearLayout alternateMobileLinerLayout, final RelativeLayout alternateMobileRelativeLayout) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("serverUrl", deleteAlternateMobileNumberURL);
        eventMap.put("sno", String.valueOf(sno));
        // This key and serverUrl are read by AsyncWorkerNetwork to decide how the request is sent.
        eventMap.put("operationType", "sendData");
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // Continues only when the response carries a "result" entry holding the JSON
                    // body.
                    if (response.get("result") != null && !response.isEmpty()) {
                        // Gson maps JSON true/false to Boolean, which the cast on the next check
                        // depends on. If "deleted" is missing, unboxing throws and the catch below
                        // prints it.
                        HashMap<String, Object> jsonDataMap = new Gson().fromJson(response.get("result"), HashMap.class);
                        String responseMess = (String) jsonDataMap.get("message");
                        if (jsonDataMap != null && Boolean.valueOf((boolean) jsonDataMap.get("deleted"))) {
                            NAHelper.showShortToast(context, responseMess);
                            // Only the list entry is removed; the row views are hidden by hand
                            // rather than through adapter notifications.
                            mobileDetails.remove(pos);
                            alternateMobileLinerLayout.setVisibility(View.GONE);
                            alternateMobileRelativeLayout.setVisibility(View.GONE);
                            ((MobileDetailsActivity) context).onBackPressed();
                        } else NAHelper.showShortToast(context, responseMess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The request runs through AsyncWorkerNetwork with a progress message. The callback above
        // receives the response map.
        new AsyncWorkerNetwork(context, callback, "Sending data to server").execute(eventMap);
    }
}
