/*
 * Binds fetched services to rows showing a name, an image and a check box, and sends the checked
 * ones back to the server. The checked state lives on each MASGlobalServiceDTO, so it survives row
 * recycling and is what the save step reads. The save view passed in from the activity gets a
 * click listener from each view holder. A click collects the checked services into name and image
 * maps, turns them into JSON and posts them with updateGlobalServices. A reply with
 * servicesUpdated true closes the hosting ServicesEditActivity; otherwise a message is shown.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MASGlobalServiceDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicesEditAdapter extends RecyclerView.Adapter<ServicesEditAdapter.ViewHolder> {
    private Context context;
    private TextView updateDetails;
    List<String> serviceNames;
    List<HashMap<String, Object>> serviceList;
    List<Integer> ids;
    /**
     * Held by reference, not copied: the list given to the constructor or addAllData is the one
     * rows and the save step read, and addData inserts into it. It may be null, which getItemCount
     * treats as empty.
     */
    List<MASGlobalServiceDTO> globalServiceData;
    MASGlobalServiceDTO masDTO;
    private static String updateGlobalServicesURL = ServerUtil.serverUrl + "rest/org/update/services";
    public ArrayList<String> selectedIds = new ArrayList<>();

    public ServicesEditAdapter(Context context, List<MASGlobalServiceDTO> globalServiceData,TextView updateDetails,OnItemClickListener listener) {
        this.context = context;
        this.globalServiceData = globalServiceData;
        this.updateDetails = updateDetails;
        this.itemClickListener=listener;
    }

    private final ServicesEditAdapter.OnItemClickListener itemClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_edit, parent, false);
        return new ViewHolder(view);
    }

    public void addData(MASGlobalServiceDTO servicesDTO) {
        // Inserting at index 0 puts the new service first; the list must already be non-null,
        // since add is called on it directly.
        globalServiceData.add(0, servicesDTO);
        this.notifyDataSetChanged();
    }

    public void addAllData(List<MASGlobalServiceDTO> globalServiceData) {

        this.globalServiceData = new ArrayList<>();
        // The caller's list object replaces the old one, and the full notify redraws every row.
        this.globalServiceData = globalServiceData;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MASGlobalServiceDTO data = globalServiceData.get(position);
        if (data != null) {
            try {
                holder.bind(data, itemClickListener);
                holder.tv_IS_name.setText(data.getServiceName());
                // A null URL gets the default bullet icon, which also clears any image a recycled
                // row still showed.
                if(data.getImageUrl()!=null)
                    Picasso.with(context).load(data.getImageUrl()).into(holder.iv_ISE_serviceImage);
                else
                    holder.iv_ISE_serviceImage.setImageResource(R.drawable.icon_services_bullet);

                // The old listener is removed before setChecked, because a recycled holder's
                // listener still points at the previous item's DTO and would otherwise change that
                // item's checked state.
                holder.cb_ISE.setOnCheckedChangeListener(null);
                holder.cb_ISE.setFocusable(false);


                if (data.isChecked()) {
                    holder.cb_ISE.setChecked(true);
                } else {
                    holder.cb_ISE.setChecked(false);
                }
                // Check box click listener
                holder.cb_ISE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Setting the check box to the state it already has does not fire the
                        // listener again, so these calls do not loop; the DTO update is what the
                        // save step reads.
                        if (isChecked) {
                            data.setChecked(true);
                            holder.cb_ISE.setChecked(true);
                        }else{
                            data.setChecked(false);
                            holder.cb_ISE.setChecked(false);
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which is the state before the first fetch.
        if (globalServiceData != null)
            return globalServiceData.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_IS_name;
        CheckBox cb_ISE;
        ImageView iv_ISE_serviceImage;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_IS_name = (TextView) itemView.findViewById(R.id.tv_IS_name);
            iv_ISE_serviceImage = (ImageView) itemView.findViewById(R.id.iv_ISE_serviceImage);
            cb_ISE = (CheckBox) itemView.findViewById(R.id.cb_ISE);
            // Every new holder sets a listener on the same shared save view, so only the last one
            // set stays; each reads the adapter's current list, so the result is the same
            // whichever holder set it.
            if(updateDetails!=null){
                updateDetails.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                        // Built fresh on each click so earlier selections are not sent twice. For
                        // example, with three services of which the first and third are checked,
                        // two maps are sent; with none checked, the JSON is an empty array, [].
                        serviceList = new ArrayList<>();
                        for (MASGlobalServiceDTO data : globalServiceData) {
                            if (data!=null && data.isChecked()==true) {
                                String name = data.getServiceName();
                                String imageUrl = data.getImageUrl();

                                HashMap<String, Object> serviceMap = new HashMap<>();
                                serviceMap.put("serviceName", name);
                                serviceMap.put("imageUrl", imageUrl);
                                serviceList.add(serviceMap);
                            }
                        }
                        String serviceDetails = new Gson().toJson(serviceList);
                        Log.d("message", serviceList.toString());
                        updateGlobalServices(serviceDetails);
                    }
                });
            }
        }

        /**
         * Re-sets the name's click listener on every bind so it reports the item now shown, not
         * the one the holder last displayed.
         */
        public void bind(final MASGlobalServiceDTO item, final ServicesEditAdapter.OnItemClickListener listener) {
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASGlobalService(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void callOnMASGlobalService(MASGlobalServiceDTO item);
    }

    /**
     * Sends the JSON array under serviceDetails with operation type sendData to the update URL;
     * the reply's result is parsed as a map carrying message and servicesUpdated.
     */
    private void updateGlobalServices(String param) {
        Map<String, String> data = new HashMap<>();
        data.put("serviceDetails", param);
        data.put("serverUrl", updateGlobalServicesURL);
        data.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> callback_data) {
                try {
                    if (callback_data.get("result") != null && !callback_data.isEmpty()) {
                        HashMap<String, String> map = new Gson().fromJson(callback_data.get("result"), HashMap.class);
                        // The message is read once so either branch can show it.
                        String message = map.get("message");
                        // Only a "servicesUpdated" value of exactly "true" in any case passes
                        // Boolean.valueOf; otherwise a failure is shown and the screen stays open
                        // so the selection can be saved again.
                        if (map != null && map.get("servicesUpdated") != null && Boolean.valueOf(map.get("servicesUpdated"))) {
                            // The context must be the ServicesEditActivity for the cast on the
                            // next line; any other context throws there after the toast, and the
                            // catch below swallows it.
                            NAHelper.showShortToast(context, message);
                            ((ServicesEditActivity) context).finish();

                        } else {
                            // Falls back to fixed text when the reply carries no message.
                            NAHelper.showShortToast(context, message != null ? message : "Organization Services Update Failed");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, "Sending data to server").execute(data);
    }
}
