/*
 * Shows each global service as a row with a name, an image and a checkbox, and copies each
 * checkbox's state into the checked flag of the matching MASGlobalServiceDTO. The adapter holds
 * the list it is given by reference, so ticking a row changes the caller's DTOs. A click on the
 * separate updateDetails view gathers the checked DTOs into JSON and posts it through
 * AsyncWorkerNetwork. If the server reports success, the hosting ServicesEditActivity is closed. A
 * tap on a service name is passed to the caller's OnItemClickListener.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ServicesEditAdapter extends RecyclerView.Adapter<ServicesEditAdapter.ViewHolder>{
    private Context context;
    MASGlobalServiceDTO masDTO;
    private final OnItemClickListener itemClickListener;
    public ArrayList<String> selectedIds = new ArrayList<>();
    List<MASGlobalServiceDTO> globalServiceData;
    private TextView updateDetails;
    List<HashMap<String, Object>> serviceList;
    List<String> serviceNames;
    List<Integer> ids;
    /**
     * The endpoint is built once, when the class loads, from ServicesUtil.serverUrl's value at
     * that moment, so a later change to that base value is not picked up here.
     */
    private static String updateGlobalServicesUrl = ServerUtil.serverUrl+"rest/provider/update/services";


    public interface OnItemClickListener {
        void callOnMASGlobalService(MASGlobalServiceDTO masGlobalServiceDTO);
    }

    /**
     * updateDetails may be null. In that case no save action is wired, and the adapter only
     * displays the rows and tracks the ticks.
     */
    public ServicesEditAdapter(Context context, List<MASGlobalServiceDTO> globalServiceData, TextView updateDetails
            , OnItemClickListener itemClickListener) {
        this.context = context;
        this.globalServiceData = globalServiceData;
        this.updateDetails = updateDetails;
        this.itemClickListener = itemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_edit, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IS_name;
        ImageView  iv_ISE_serviceImage;
        CheckBox cb_ISE;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_IS_name = (TextView) itemView.findViewById(R.id.tv_IS_name);
            iv_ISE_serviceImage = (ImageView) itemView.findViewById(R.id.iv_ISE_serviceImage);
            cb_ISE = (CheckBox) itemView.findViewById(R.id.cb_ISE);
            // Each holder that is created sets a new listener on the same shared updateDetails
            // view, replacing the one before. Each listener reads the adapter's current
            // globalServiceData field, not anything of its own holder, so the last one set behaves
            // the same as any other.
            if(updateDetails != null) {
                updateDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // serviceList is rebuilt on each click, so it holds only the ticks as they
                        // are now. For example, with three services where the first and third are
                        // checked, two maps are sent. With none checked, the JSON is the empty
                        // array "[]". Null entries in the list are skipped.
                        serviceList = new ArrayList<>();
                        for(MASGlobalServiceDTO globalService : globalServiceData){

                            if(globalService != null){
                                if(globalService.isChecked()) {
                                    String serviceName = globalService.getServiceName();
                                    String imageUrl = globalService.getImageUrl();
                                    HashMap<String, Object> service = new HashMap<>();
                                    service.put("serviceName",serviceName);
                                    service.put("imageUrl",imageUrl);
                                    serviceList.add(service);

                                }
                            }
                        }


                        Gson gson = new Gson();
                        String serviceDetails = gson.toJson(serviceList);
                        Log.d("message",serviceList.toString());

                        updateGlobalServices(serviceDetails);


                    }
                });
            }

        }

        /**
         * This method binds only the name click. The checkbox and the image are set in
         * onBindViewHolder. The listener must be non-null, because the click calls it without a
         * check.
         */
        public void bind(MASGlobalServiceDTO masGlobalServiceDTO, OnItemClickListener listener) {

            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASGlobalService(masGlobalServiceDTO);
                }
            });
        }
    }

    /**
     * Inserts the item at the top and redraws the whole list. globalServiceData must already be
     * non-null here, unlike in getItemCount, which accepts null.
     */
    public void addData(MASGlobalServiceDTO masDTO) {
        globalServiceData.add(0, masDTO);
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's list itself, not a copy, so later ticks write into the DTOs the caller
     * holds.
     */
    public void addAllData(List<MASGlobalServiceDTO> services) {
        this.globalServiceData = new ArrayList<>();
        this.globalServiceData = services;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (globalServiceData != null) {
            return globalServiceData.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MASGlobalServiceDTO masGblService = globalServiceData.get(position);

        if (masGblService != null) {
            try {
                holder.bind(masGblService, itemClickListener);

                holder.tv_IS_name.setText(masGblService.getServiceName());
                if (masGblService.getImageUrl() != null) {
                    Picasso.with(context).load(masGblService.getImageUrl()).into(holder.iv_ISE_serviceImage);
                } else {
                    holder.iv_ISE_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
                // remove previous listener if any
                holder.cb_ISE.setOnCheckedChangeListener(null);
                holder.cb_ISE.setFocusable(false);
                // The old listener is removed above before the state is set, because a recycled
                // holder still carries the listener of the row it showed before. Setting the box
                // with that listener attached would write this row's state into the other row's
                // DTO.
                if (masGblService.isChecked()) {
                    holder.cb_ISE.setChecked(true);
                } else {
                    holder.cb_ISE.setChecked(false);
                }
                holder.cb_ISE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The DTO keeps the lasting record of the tick, because rows are recycled.
                        // Calling setChecked with the value the box already has fires no further
                        // change, so this does not loop.
                        if (isChecked) {
                            masGblService.setChecked(true);
                            holder.cb_ISE.setChecked(true);
                        } else {
                            masGblService.setChecked(false);
                            holder.cb_ISE.setChecked(false);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Puts the JSON under "serviceDetails", together with the target URL and the operation type
     * "sendData", into the map that AsyncWorkerNetwork is run with. The reply comes back through
     * onCallback.
     */
    private void updateGlobalServices(String data){

        Map<String, String> dat = new HashMap<>();
        dat.put("serviceDetails",data);
        dat.put("serverUrl", updateGlobalServicesUrl);
        dat.put("operationType", "sendData");

        AsyncWorkerNetwork userNetworkTask = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    // If there is no "result" entry, there is no reply to read and nothing is
                    // shown.
                    if(result.get("result") != null && !result.isEmpty()){
                        Gson gson = new Gson();
                        Map<String, String> msg = gson.fromJson(result.get("result"), HashMap.class);
                        String  message = msg.get("message");
                        // Boolean.valueOf is true only for the text "true" in any case. Any other
                        // value takes the else branch, which shows a failure and keeps the screen
                        // open so the selection can be saved again.
                        if(msg != null && msg.get("servicesUpdated") != null && Boolean.valueOf(msg.get("servicesUpdated"))){
                            // Finishing needs the adapter's context to be a ServicesEditActivity.
                            // Any other context makes the cast throw after the toast has shown,
                            // and the catch below prints the exception.
                            NAHelper.showShortToast(context, message);
                            ((ServicesEditActivity)context).finish();
                        }else{
                            NAHelper.showShortToast(context, message != null ? message : "Practitioner Services Update Failed");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}, "Sending data to server");
        userNetworkTask.execute(dat);
    }
}
