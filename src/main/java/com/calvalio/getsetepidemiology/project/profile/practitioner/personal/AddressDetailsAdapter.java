/*
 * Binds each provider address to a card row with edit and delete icons, and sends the delete
 * request itself. onBindViewHolder fills the card, hides empty fields, and sets the delete icon to
 * this adapter's own handler. That handler refuses to delete the primary address and otherwise
 * calls deleteAddress with the row's sno and position. deleteAddress posts the sno through
 * AsyncWorkerNetwork, and when the JSON reply says "deleted", it removes the item from the shared
 * list, shows the message and closes the owning AddressDetailsActivity. Edit taps go to the
 * OnItemClickListener supplied by the activity.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ProviderAddressDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDetailsAdapter extends RecyclerView.Adapter<AddressDetailsAdapter.ViewHolder> {
    /**
     * Built once, when the class loads, from ServerUtil.serverUrl.
     */
    private static String deleteAddressURL = ServerUtil.serverUrl + "rest/provider/profile/address/delete";
    /**
     * The same list object the activity holds, so an entry removed here is also gone from the
     * activity's list.
     */
    private List<ProviderAddressDTO> addressDetails;
    private final OnItemClickListener itemClickListener;
    /**
     * Used for toasts and, in the delete callback, cast to AddressDetailsActivity. The adapter
     * must be created with that activity as its context, or the cast throws and is only printed.
     */
    private Context context;

    public AddressDetailsAdapter(Context context, List<ProviderAddressDTO> addressDetails, OnItemClickListener itemClickListener) {
        this.addressDetails = addressDetails;
        this.itemClickListener = itemClickListener;
        this.context = context;

    }

    public AddressDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_address_details, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            final ProviderAddressDTO item = addressDetails.get(position);
            if (item != null) {
                holder.bind(item, itemClickListener);

                if (item.isPrimaryAddress()) {
                    holder.tv_ADD_addressDetails.setText("Primary Address");

                } else {
                    holder.tv_ADD_addressDetails.setText("Alternate Address");
                }


                // All optional lines are made visible first and then hidden one by one when empty.
                // A recycled row that hid a line for an earlier item therefore shows it again if
                // this item has that value.
                holder.tv_ADD_country.setVisibility(View.VISIBLE);
                holder.tv_ADD_state.setVisibility(View.VISIBLE);
                holder.tv_ADD_city.setVisibility(View.VISIBLE);
                holder.tv_ADD_houseNo.setVisibility(View.VISIBLE);
                holder.tv_ADD_street.setVisibility(View.VISIBLE);
                holder.tv_ADD_address.setVisibility(View.VISIBLE);
                holder.tv_ADD_landMark.setVisibility(View.VISIBLE);
                holder.tv_ADD_pincode.setVisibility(View.VISIBLE);
                if (item.getCountry() != null && !item.getCountry().isEmpty()) {
                    holder.tv_ADD_country.setText(item.getCountry());
                } else {
                    holder.tv_ADD_country.setVisibility(View.GONE);
                }

                if (item.getState() != null && !item.getState().isEmpty()) {
                    holder.tv_ADD_state.setText(item.getState());
                } else {
                    holder.tv_ADD_state.setVisibility(View.GONE);
                }
                if (item.getCity() != null && !item.getCity().isEmpty()) {
                    holder.tv_ADD_city.setText(item.getCity());
                } else {
                    holder.tv_ADD_city.setVisibility(View.GONE);
                }
                if (item.getHouseno() != null && !item.getHouseno().isEmpty()) {
                    holder.tv_ADD_houseNo.setText(item.getHouseno());
                } else {
                    holder.tv_ADD_houseNo.setVisibility(View.GONE);
                }
                if (item.getStreet() != null && !item.getStreet().isEmpty()) {
                    holder.tv_ADD_street.setText(item.getStreet());
                } else {
                    holder.tv_ADD_street.setVisibility(View.GONE);
                }
                if (item.getAddress() != null && !item.getAddress().isEmpty()) {
                    holder.tv_ADD_address.setText(item.getAddress());
                } else {
                    holder.tv_ADD_address.setVisibility(View.GONE);
                }
                if (item.getLandmark() != null && !item.getLandmark().isEmpty()) {
                    holder.tv_ADD_landMark.setText(item.getLandmark());
                } else {
                    holder.tv_ADD_landMark.setVisibility(View.GONE);
                }
                if (item.getPincode() != null && !item.getPincode().isEmpty()) {
                    holder.tv_ADD_pincode.setText(item.getPincode());
                } else {
                    holder.tv_ADD_pincode.setVisibility(View.GONE);
                }

                // Replaces the delete listener set in bind()
                if (holder.img_ADD_deleteAddress != null) {
                    holder.img_ADD_deleteAddress.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The primary flag is checked at tap time, and a primary address gets
                            // only a toast with no request sent. Other rows send their sno and the
                            // position captured at this bind.
                            if (item.isPrimaryAddress()) {
                                NAHelper.showShortToast(context, "Primary Address shouldn't be deleted");
                            } else {
                                deleteAddress(item.getSno(), position, holder.cv_ADD_addressCardView);
                            }
                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (addressDetails != null) {
            return addressDetails.size();
        }
        return 0;
    }

    /**
     * The call is asynchronous: execute hands the map to AsyncWorkerNetwork with the progress text
     * "Sending data to server". onCallback later receives a map whose "result" entry holds the
     * server's JSON reply.
     */
    private void deleteAddress(int sno, int position, CardView cv_ADD_addressCardView) {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", deleteAddressURL);
        // The sno is the only field of the address placed in the request map; the URL and
        // operation name travel in the same map.
        params.put("sno", String.valueOf(sno));
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> params) {
                try {
                    // With no "result" entry nothing happens: no toast, and the list is unchanged.
                    if (params.get("result") != null && !params.isEmpty()) {
                        // Gson parses into a raw HashMap, so JSON booleans come back as Boolean
                        // and strings as String, which the casts below rely on. If "deleted" is
                        // absent, unboxing its null throws, and the catch prints it without
                        // showing a message.
                        Map<String, Object> responseDict = new Gson().fromJson(params.get("result"), HashMap.class);
                        String message = (String) responseDict.get("message");
                        if (responseDict != null && (Boolean) responseDict.get("deleted")) {
                            // position is the index captured at bind time. Example: deleting the
                            // alternate at index 1 of [primary, alternate] leaves [primary].
                            addressDetails.remove(position);
                            AddressDetailsAdapter.this.notifyDataSetChanged();
                            // After the toast, the activity is closed through its onBackPressed,
                            // which finishes it with RESULT_OK for its caller.
                            NAHelper.showShortToast(context, message);

                            ((AddressDetailsActivity) context).onBackPressed();

                        } else {
                            // A reply with "deleted" false keeps the list and shows the server's
                            // message.
                            NAHelper.showShortToast(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, "Sending data to server").execute(params);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_ADD_addressCardView;
        TextView tv_ADD_addressDetails;
        ImageView img_ADD_editAddress;
        ImageView img_ADD_deleteAddress;
        TextView tv_ADD_country;
        TextView tv_ADD_state;
        TextView tv_ADD_city;
        TextView tv_ADD_houseNo;
        TextView tv_ADD_street;
        TextView tv_ADD_address;
        TextView tv_ADD_landMark;
        TextView tv_ADD_pincode;


        public ViewHolder(@NonNull View view) {
            super(view);
            cv_ADD_addressCardView = (CardView) view.findViewById(R.id.cv_ADD_addressCardView);
            tv_ADD_addressDetails = (TextView) view.findViewById(R.id.tv_ADD_addressDetails);
            img_ADD_editAddress = (ImageView) view.findViewById(R.id.img_ADD_editAddress);
            img_ADD_deleteAddress = (ImageView) view.findViewById(R.id.img_ADD_deleteAddress);
            tv_ADD_country = (TextView) view.findViewById(R.id.tv_ADD_country);
            tv_ADD_state = (TextView) view.findViewById(R.id.tv_ADD_state);
            tv_ADD_city = (TextView) view.findViewById(R.id.tv_ADD_city);
            tv_ADD_houseNo = (TextView) view.findViewById(R.id.tv_ADD_houseNo);
            tv_ADD_street = (TextView) view.findViewById(R.id.tv_ADD_street);
            tv_ADD_address = (TextView) view.findViewById(R.id.tv_ADD_address);
            tv_ADD_landMark = (TextView) view.findViewById(R.id.tv_ADD_landMark);
            tv_ADD_pincode = (TextView) view.findViewById(R.id.tv_ADD_pincode);

        }

        /**
         * Of the handlers set here, only the edit one stays in effect on a bound row.
         * onBindViewHolder calls bind first and sets its own delete handler afterwards, and that
         * order is what routes delete taps through the primary-address check.
         */
        public void bind(final ProviderAddressDTO item, final OnItemClickListener listener) {
            img_ADD_editAddress.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.editAddress(item);
                }
            });
            img_ADD_deleteAddress.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.deleteAddress(item);
                }
            });
        }
    }

    /**
     * The activity implements both methods, but row delete taps reach this adapter's deleteAddress
     * rather than this callback.
     */
    public interface OnItemClickListener {
        void editAddress(ProviderAddressDTO item);

        void deleteAddress(ProviderAddressDTO item);
    }
}
