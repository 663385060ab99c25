/*
 * Renders a list of provider addresses as rows, one per ProviderAddressDTO, each with a "Primary
 * Address" or "Alternate Address" heading followed by the non-empty parts of that address. The
 * adapter holds the list and a listener given by its creator. onCreateViewHolder inflates a row
 * and caches its views in ViewHolder. onBindViewHolder fills those views for a position and,
 * through ViewHolder.bind, wires the row's edit icon to the listener. Tapping edit hands the bound
 * DTO back through OnItemClickListener.editAddress, so the caller decides what editing does.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ProviderAddressDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    /**
     * The list is held by reference, so entries the owner adds or removes appear only after the
     * adapter is notified. A null list is allowed and shows as an empty list.
     */
    private List<ProviderAddressDTO> addressDetails;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public AddressAdapter(Context context, List<ProviderAddressDTO> addressDetails, OnItemClickListener itemClickListener) {
        this.addressDetails = addressDetails;
        this.itemClickListener = itemClickListener;
        this.context = context;

    }

    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_details, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An exception while binding is caught and printed, and the recycled row keeps whatever it
     * showed before. A null entry in the list is skipped the same way, with nothing rebound.
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            final ProviderAddressDTO item = addressDetails.get(position);
            if (item != null) {
                // The edit listener is set again on every bind, so a recycled row reports the item
                // now at this position rather than one it held earlier.
                holder.bind(item, itemClickListener);

                if (item.isPrimaryAddress()) {
                    holder.tv_IAD_addressDetails.setText("Primary Address");

                } else {
                    holder.tv_IAD_addressDetails.setText("Alternate Address");
                }


                // Each optional field sets visibility in both branches because rows are reused. If
                // only the empty case set GONE, a row that once held an item with no country would
                // keep that line hidden for the next item too. Example: a non-empty country is
                // shown, while a null or "" country hides the line without leaving a gap.
                if (item.getCountry() != null && !item.getCountry().isEmpty()) {
                    holder.tv_IAD_country.setText(item.getCountry());
                    holder.tv_IAD_country.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_country.setVisibility(View.GONE);
                }

                if (item.getState() != null && !item.getState().isEmpty()) {
                    holder.tv_IAD_state.setText(item.getState());
                    holder.tv_IAD_state.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_state.setVisibility(View.GONE);
                }
                if (item.getCity() != null && !item.getCity().isEmpty()) {
                    holder.tv_IAD_city.setText(item.getCity());
                    holder.tv_IAD_city.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_city.setVisibility(View.GONE);
                }
                if (item.getHouseno() != null && !item.getHouseno().isEmpty()) {
                    holder.tv_IAD_houseNo.setText(item.getHouseno());
                    holder.tv_IAD_houseNo.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_houseNo.setVisibility(View.GONE);
                }
                if (item.getStreet() != null && !item.getStreet().isEmpty()) {
                    holder.tv_IAD_street.setText(item.getStreet());
                    holder.tv_IAD_street.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_street.setVisibility(View.GONE);
                }
                if (item.getAddress() != null && !item.getAddress().isEmpty()) {
                    holder.tv_IAD_address.setText(item.getAddress());
                    holder.tv_IAD_address.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_address.setVisibility(View.GONE);
                }
                if (item.getLandmark() != null && !item.getLandmark().isEmpty()) {
                    holder.tv_IAD_landMark.setText(item.getLandmark());
                    holder.tv_IAD_landMark.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_landMark.setVisibility(View.GONE);
                }
                if (item.getPincode() != null && !item.getPincode().isEmpty()) {
                    holder.tv_IAD_pincode.setText(item.getPincode());
                    holder.tv_IAD_pincode.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IAD_pincode.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        if (addressDetails != null) {
            return addressDetails.size();
        }
        return 0;
    }


    /**
     * Caches the row's views, looked up once when the row is created, so binding does not search
     * the layout again on each scroll.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IAD_addressDetails;
        ImageView img_IAD_addressEdit;
        ImageView img_IMN_editMobileNumber;
        ImageView img_IMN_editPrimaryMobileNumber;
        LinearLayout ll_IAD_addressLayout;
        View v_IAD_viewLine;
        TextView tv_IAD_country;
        TextView tv_IAD_state;
        TextView tv_IAD_city;
        TextView tv_IAD_houseNo;
        TextView tv_IAD_street;
        TextView tv_IAD_address;
        TextView tv_IAD_landMark;
        TextView tv_IAD_pincode;

        LinearLayout ll_IMN_mobilePrimaryLayout;
        View v_IMN_mobilePrimaryView;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_IAD_addressDetails = (TextView) view.findViewById(R.id.tv_IAD_addressDetails);
            img_IAD_addressEdit = (ImageView) view.findViewById(R.id.img_IAD_addressEdit);
            ll_IAD_addressLayout = (LinearLayout) view.findViewById(R.id.ll_IAD_addressLayout);
            v_IAD_viewLine = view.findViewById(R.id.v_IAD_viewLine);
            tv_IAD_country = (TextView) view.findViewById(R.id.tv_IAD_country);
            tv_IAD_state = (TextView) view.findViewById(R.id.tv_IAD_state);
            tv_IAD_city = (TextView) view.findViewById(R.id.tv_IAD_city);
            tv_IAD_houseNo = (TextView) view.findViewById(R.id.tv_IAD_houseNo);
            tv_IAD_street = (TextView) view.findViewById(R.id.tv_IAD_street);
            tv_IAD_address = (TextView) view.findViewById(R.id.tv_IAD_address);
            tv_IAD_landMark = (TextView) view.findViewById(R.id.tv_IAD_landMark);
            tv_IAD_pincode = (TextView) view.findViewById(R.id.tv_IAD_pincode);


        }

        /**
         * The item and listener are captured by the click handler, so it must be set again on
         * every bind for the tap to report the current item.
         */
        public void bind(final ProviderAddressDTO item, final OnItemClickListener listener) {
            img_IAD_addressEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.editAddress(item);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list. editAddress receives the same DTO object that
     * is held in the list.
     */
    public interface OnItemClickListener {
        void editAddress(ProviderAddressDTO item);
    }
}
