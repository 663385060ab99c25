/*
 * Shows a provider's mobile numbers in a RecyclerView, but the primary number goes into header
 * views that the host screen owns and passes in, not into a row. For each position,
 * onBindViewHolder picks a branch. If the DTO is flagged primary, or the adapter's primary string
 * equals "primary" ignoring case, the number is written into the header views and the row's own
 * layouts are hidden. Otherwise the row shows the number as an alternate. Each row's edit icon
 * hands its DTO to the OnItemClickListener.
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

import com.calvalio.getsetepidemiology.dto.ProviderMobileDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class MobileNumbersAdapter extends RecyclerView.Adapter<MobileNumbersAdapter.ViewHolder> {
    private List<ProviderMobileDTO> mobileDetails;
    private TextView tv_ASP_mobilePrimaryLabel, tv_ASP_mobilePrimaryNumber;
    private RelativeLayout rl_ASP_mobilePrimaryLayout;
    private ImageView img_ASP_editPrimaryMobileNumber;
    private LinearLayout ll_ASP_mobilePrimaryLayout;
    private TextView tv_ASP_mobileNumber;
    private View v_ASP_mobilePrimaryView;
    private String countryCode, mobileNumber;
    private String primary;
    private final OnItemClickListener itemClickListener;
    private Context context;

    /**
     * Only stores references to the host's header views and starting values. The
     * tv_ASP_mobilePrimaryNumber argument is kept in tv_ASP_mobileNumber, the field the primary
     * branch writes text into.
     */
    public MobileNumbersAdapter(Context context, List<ProviderMobileDTO> mobileDetails, String countryCode, String mobileNumber, String primary, RelativeLayout rl_ASP_mobilePrimaryLayout,
                                TextView tv_ASP_mobilePrimaryLabel, ImageView img_ASP_editPrimaryMobileNumber, LinearLayout ll_ASP_mobilePrimaryLayout, TextView tv_ASP_mobilePrimaryNumber, View v_ASP_mobilePrimaryView, OnItemClickListener listener) {
        this.mobileDetails = mobileDetails;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.primary = primary;
        this.itemClickListener = listener;
        this.context = context;
        this.rl_ASP_mobilePrimaryLayout = rl_ASP_mobilePrimaryLayout;
        this.tv_ASP_mobilePrimaryLabel = tv_ASP_mobilePrimaryLabel;
        this.img_ASP_editPrimaryMobileNumber = img_ASP_editPrimaryMobileNumber;
        this.ll_ASP_mobilePrimaryLayout = ll_ASP_mobilePrimaryLayout;
        this.tv_ASP_mobileNumber = tv_ASP_mobilePrimaryNumber;
        this.v_ASP_mobilePrimaryView = v_ASP_mobilePrimaryView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mobile_numbers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception during binding, such as a position past the list or a null header view, is
        // printed and the row is left as it was.
        try {
            ProviderMobileDTO mobileNumberDto = mobileDetails.get(position);
            // A null entry skips all binding, so a recycled holder keeps the visibility and text
            // from its previous item.
            if (mobileNumberDto != null) {
                holder.bind(mobileNumberDto, itemClickListener);
                // When primary is "primary" in any case, every row takes this branch whatever the
                // DTO's flag says.
                if (mobileNumberDto.isPrimaryMobile() || "primary".equalsIgnoreCase(primary)) {
                    // The fields are overwritten on each primary bind, so the header shows the
                    // primary DTO bound most recently.
                    this.countryCode = mobileNumberDto.getCountryCode();
                    this.mobileNumber = mobileNumberDto.getMobileno();
                    rl_ASP_mobilePrimaryLayout.setVisibility(View.VISIBLE);
                    tv_ASP_mobilePrimaryLabel.setVisibility(View.VISIBLE);
                    img_ASP_editPrimaryMobileNumber.setVisibility(View.VISIBLE);
                    ll_ASP_mobilePrimaryLayout.setVisibility(View.VISIBLE);
                    tv_ASP_mobileNumber.setVisibility(View.VISIBLE);
                    tv_ASP_mobilePrimaryLabel.setText("Mobile Number");
                    // The header text changes only when both parts are non-empty, so "+91" and
                    // "9876543210" give "+91 9876543210". If either is null or empty, the header
                    // keeps its earlier text.
                    if (countryCode != null && !countryCode.isEmpty() && mobileNumber != null && !mobileNumber.isEmpty())
                        tv_ASP_mobileNumber.setText(countryCode + " " + mobileNumber);
                    v_ASP_mobilePrimaryView.setVisibility(View.VISIBLE);
                    // The row is collapsed so the primary number appears only in the header.
                    holder.rl_IMN_mobileLayout.setVisibility(View.GONE);
                    holder.ll_IMN_mobileLayout.setVisibility(View.GONE);
                    holder.v_IMN_mobileView.setVisibility(View.GONE);
                } else {
                    // The row is made visible again because a recycled holder may have been hidden
                    // by the primary branch.
                    holder.rl_IMN_mobileLayout.setVisibility(View.VISIBLE);
                    holder.ll_IMN_mobileLayout.setVisibility(View.VISIBLE);
                    holder.tv_IMN_mobileLable.setText("Alternate Mobile Number");
                    if (mobileNumberDto.getCountryCode() != null && !mobileNumberDto.getCountryCode().isEmpty() && mobileNumberDto.getMobileno() != null && !mobileNumberDto.getMobileno().isEmpty())
                        holder.tv_IMN_mobileNumber.setText(mobileNumberDto.getCountryCode() + " " + mobileNumberDto.getMobileno());
                    holder.v_IMN_mobileView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return mobileDetails != null ? mobileDetails.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_IMN_mobileLayout;
        ImageView img_IMN_editMobileNumber;
        LinearLayout ll_IMN_mobileLayout;
        TextView tv_IMN_mobileLable, tv_IMN_mobileNumber;
        View v_IMN_mobileView;
        RelativeLayout rl_IMN_mobilePrimaryLayout;
        ImageView img_IMN_editPrimaryMobileNumber;
        LinearLayout ll_IMN_mobilePrimaryLayout;
        TextView tv_IMN_mobilePrimaryLabel, tv_IMN_mobilePrimaryNumber;
        View v_IMN_mobilePrimaryView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rl_IMN_mobileLayout = itemView.findViewById(R.id.rl_IMN_mobileLayout);
            this.img_IMN_editMobileNumber = itemView.findViewById(R.id.img_IMN_editMobileNumber);
            this.ll_IMN_mobileLayout = itemView.findViewById(R.id.ll_IMN_mobileLayout);
            this.tv_IMN_mobileLable = itemView.findViewById(R.id.tv_IMN_mobileLable);
            this.tv_IMN_mobileNumber = itemView.findViewById(R.id.tv_IMN_mobileNumber);
            this.v_IMN_mobileView = itemView.findViewById(R.id.v_IMN_mobileView);
        }

        /**
         * The click listener is replaced on every bind, so a recycled holder reports the DTO it
         * holds now, not the one it held before.
         */
        public void bind(final ProviderMobileDTO item, final OnItemClickListener listener) {
            img_IMN_editMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editMobileNo(item);
                }
            });
        }
    }

    /**
     * Implemented by the host screen to receive the DTO whose edit icon was tapped.
     */
    public interface OnItemClickListener {
        void editMobileNo(ProviderMobileDTO mobileDetails);
    }

    int i = 0;

}
