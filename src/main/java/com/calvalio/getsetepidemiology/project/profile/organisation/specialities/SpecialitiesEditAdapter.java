/*
 * Shows a checkable list of speciality DTOs and sends the checked ones to the server when the
 * update view is tapped. Binding copies each row's check box state into its DTO's checked flag, so
 * the DTO list is the only record of what is selected. The click handler on updateDetails walks
 * that list, builds a JSON array holding only the checked names, and posts it through
 * AsyncWorkerNetwork. Tapping a row's name hands its DTO to the caller's OnItemClickListener. On a
 * positive reply the context is cast to SpecialitiesEditActivity and finished, so the adapter has
 * to be created with that activity as its context.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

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
import com.calvalio.getsetepidemiology.dto.MASSpecialityDTO;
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

public class SpecialitiesEditAdapter extends RecyclerView.Adapter<SpecialitiesEditAdapter.ViewHolder>{
    List<MASSpecialityDTO> globalSpecialityData;
    private final OnItemClickListener itemClickListener;
    private Context context;
    private TextView updateDetails;
    public ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * Static, so it is built from ServerUtil.serverUrl once, when the class loads.
     */
    private static String updateGlobalSpecialitiesURL = ServerUtil.serverUrl + "rest/org/update/specialities";
    /**
     * Rebuilt on every update tap, with one map for each checked speciality.
     */
    List<HashMap<String, Object>> specialitiesList;

    public SpecialitiesEditAdapter(Context context, List<MASSpecialityDTO> globalSpecialityData, TextView updateDetails, OnItemClickListener itemClickListener) {
        this.context = context;
        this.updateDetails = updateDetails;
        this.globalSpecialityData = globalSpecialityData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_services_edit, viewGroup, false);
        return new ViewHolder(item);
    }

    /**
     * Inserts at index 0 so the new item shows first, and changes the same list the constructor
     * received.
     */
    public void addData(MASSpecialityDTO data) {
        this.globalSpecialityData.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here; a null list gives a
     * count of zero.
     */
    public void addAllData(List<MASSpecialityDTO> globalSpecialityData) {
        this.globalSpecialityData = new ArrayList<>();
        this.globalSpecialityData = globalSpecialityData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MASSpecialityDTO data = globalSpecialityData.get(position);
        if(data!=null) {
            try {
                holder.bind(data, this.itemClickListener);
                holder.tv_IS_name.setText(data.getSpecialityName());
                if (data.getImageUrl() != null) {
                    Picasso.with(context).load(data.getImageUrl()).into(holder.iv_ISE_serviceImage);
                }else{
                    holder.iv_ISE_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
                // The old listener is removed before the check state is restored, so that
                // rebinding a recycled holder cannot fire the previous row's listener and write
                // this state into another row's DTO.
                holder.cb_ISE.setOnCheckedChangeListener(null);
                holder.cb_ISE.setFocusable(false);
                if (data.isChecked()) {
                    holder.cb_ISE.setChecked(true);
                } else {
                    holder.cb_ISE.setChecked(false);
                }
                // Writes each toggle into the DTO captured for this position. The inner setChecked
                // passes the state the box already has, so CompoundButton does not notify again.
                holder.cb_ISE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            data.setChecked(true);
                            holder.cb_ISE.setChecked(true);
                        } else {
                            data.setChecked(false);
                            holder.cb_ISE.setChecked(false);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return globalSpecialityData!=null?globalSpecialityData.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IS_name;
        ImageView iv_ISE_serviceImage;
        CheckBox cb_ISE;

        public ViewHolder(View view) {
            super(view);
            tv_IS_name = view.findViewById(R.id.tv_IS_name);
            iv_ISE_serviceImage = view.findViewById(R.id.iv_ISE_serviceImage);
            cb_ISE = view.findViewById(R.id.cb_ISE);
            // Every holder that is created sets the listener on the same shared view, and each one
            // replaces the last. One handler therefore runs per tap, and it reads the adapter's
            // current list.
            if (updateDetails != null) {
                updateDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        specialitiesList = new ArrayList<>();
                        // Example: with three DTOs where "A" and "C" are checked, the JSON sent is
                        // [{"specialityName":"A"},{"specialityName":"C"}].
                        for(MASSpecialityDTO data : globalSpecialityData){
                            if(data!=null && data.isChecked()){
                                String specialityName = data.getSpecialityName();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("specialityName", specialityName);
                                specialitiesList.add(map);
                            }
                        }
                        String specialities = new Gson().toJson(specialitiesList);
                        Log.d("message", specialitiesList.toString());
                        updateGlobalSpecialities(specialities);
                    }
                });

            }
        }

        public void bind(final MASSpecialityDTO item, final OnItemClickListener listener) {
            // Set again on every bind, so a name tap reports the DTO now at this position, not the
            // one shown when the holder was created.
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASGlobalSpeciality(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void callOnMASGlobalSpeciality(MASSpecialityDTO item);
    }

    /**
     * The request goes to AsyncWorkerNetwork as one string map through execute. The callback
     * receives the reply as a map whose result entry holds JSON.
     */
    private void updateGlobalSpecialities(String details) {
        Map<String, String> map = new HashMap<>();
        map.put("specialityDetails", details);
        map.put("serverUrl", updateGlobalSpecialitiesURL);
        map.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null && !map.isEmpty()) {
                        HashMap<String, Object> result_hash = new Gson().fromJson(map.get("result"), HashMap.class);
                        String message = (String) result_hash.get("message");
                        // The flag is read as a string and parsed with Boolean.valueOf, so only a
                        // case-insensitive "true" counts as success. The server's message is shown
                        // in both branches, with a fixed text on failure when no message is
                        // present.
                        if(result_hash!=null && result_hash.get("specialitiesUpdated")!=null && Boolean.valueOf((String) result_hash.get("specialitiesUpdated"))){
                            NAHelper.showShortToast(context, message);
                            ((SpecialitiesEditActivity)context).finish();
                        }else{
                            NAHelper.showShortToast(context, message != null ? message : "Organization Specialities Not Updated");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(map);
    }
}
