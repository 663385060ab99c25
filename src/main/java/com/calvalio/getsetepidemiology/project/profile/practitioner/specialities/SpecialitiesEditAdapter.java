/*
 * Shows each speciality as a row with its name, an image and a checkbox. Each row's tick is stored
 * in the speciality object itself, so recycled rows always redraw the right state. A click on the
 * save view passed in collects the names of ticked items into a JSON array and posts it to the
 * update endpoint. If the reply says the update succeeded, the hosting screen is closed. The
 * context given must be a SpecialitiesEditActivity, because the success path casts it to close the
 * screen.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.specialities;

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

public class SpecialitiesEditAdapter extends RecyclerView.Adapter<SpecialitiesEditAdapter.ViewHolder> {
    private Context context;
    private TextView updateDetails;
    private final OnItemClickListener itemClickListener;
    /**
     * May be null until addAllData is called; getItemCount treats null as zero rows.
     */
    List<MASSpecialityDTO> globalSpecialityData;
    /**
     * Rebuilt from scratch on each save click and holds one map per ticked speciality.
     */
    List<HashMap<String, Object>> specialitiesList;
    public ArrayList<String> selectedIds =  new ArrayList<>();
    private static String updateGlobalSpecialitiesUrl = ServerUtil.serverUrl + "rest/provider/update/specialities";

    public SpecialitiesEditAdapter(Context context, List<MASSpecialityDTO> globalSpecialityData, TextView updateDetails, OnItemClickListener itemClickListener){
        this.context=context;
        this.updateDetails = updateDetails;
        this.globalSpecialityData= globalSpecialityData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_edit, parent, false);
        return new ViewHolder(v);
    }

    public void addData(MASSpecialityDTO speciality) {
        // Inserts the new speciality as the first row and then redraws the whole list.
        globalSpecialityData.add(0, speciality);
        notifyDataSetChanged();
    }

    public void addAllData(List<MASSpecialityDTO> specialities) {
        // The first assignment is replaced at once, so the adapter ends up holding the caller's
        // own list rather than a copy.
        this.globalSpecialityData = new ArrayList<>();
        this.globalSpecialityData = specialities;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(SpecialitiesEditAdapter.ViewHolder holder, int position) {
        MASSpecialityDTO globalSpeciality = globalSpecialityData.get(position);
        if(globalSpeciality != null) {
            try {
                holder.bind(globalSpeciality, itemClickListener);
                holder.tv_IS_name.setText(globalSpeciality.getSpecialityName());
                if(globalSpeciality.getImageUrl() != null){
                    Picasso.with(context).load(globalSpeciality.getImageUrl()).into(holder.iv_ISE_serviceImage);
                }
                else{
                    // Rows without an image URL get the bullet icon, which also replaces any image
                    // left by a recycled row.
                    holder.iv_ISE_serviceImage.setImageResource(R.drawable.icon_services_bullet);
                }
                // The old listener is removed before setChecked. Otherwise restoring a recycled
                // row's state would fire the previous row's listener and write the tick into the
                // wrong speciality.
                holder.cb_ISE.setOnCheckedChangeListener(null);
                holder.cb_ISE.setFocusable(false);
                if(globalSpeciality.isChecked()){
                    holder.cb_ISE.setChecked(true);

                }
                else{
                    holder.cb_ISE.setChecked(false);
                }
                // The new listener stores the tick in this row's speciality. The setChecked calls
                // inside pass the value the box already has, so they do not fire the listener
                // again.
                holder.cb_ISE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            globalSpeciality.setChecked(true);
                            holder.cb_ISE.setChecked(true);

                        }
                        else{
                            globalSpeciality.setChecked(false);
                            holder.cb_ISE.setChecked(false);
                        }
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {

        return globalSpecialityData != null ? globalSpecialityData.size() :0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IS_name;
        CheckBox cb_ISE;
        ImageView iv_ISE_serviceImage;

        public ViewHolder(View v) {
            super(v);
            tv_IS_name = (TextView) v.findViewById(R.id.tv_IS_name);
            iv_ISE_serviceImage = (ImageView) v.findViewById(R.id.iv_ISE_serviceImage);
            cb_ISE = (CheckBox) v.findViewById(R.id.cb_ISE);
            // Every new holder registers the same handler on the one shared save view, and each
            // registration replaces the last. The handler reads globalSpecialityData when clicked,
            // so it always sees the adapter's current list.
            if (updateDetails != null){
                updateDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        specialitiesList = new ArrayList<>();
                        // Example: with rows A, B and C where A and C are ticked, the body sent is
                        // [{"specialityName":"A"},{"specialityName":"C"}]. With nothing ticked,
                        // "[]" is still sent.
                        for(MASSpecialityDTO specialityDTO : globalSpecialityData){
                            if((specialityDTO != null) && specialityDTO.isChecked()){
                                String specialityName = specialityDTO.getSpecialityName();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("specialityName", specialityName);
                                specialitiesList.add(map);
                            }
                        }
                        Gson gson = new Gson();
                        String specialitiesDetails = gson.toJson(specialitiesList);

                        Log.d("message", specialitiesList.toString());
                        updateGlobalSpecialities(specialitiesDetails);
                    }

                });
            }
        }


        /**
         * Tapping the name passes that row's speciality to the listener supplied by the activity.
         */
        public void bind(final MASSpecialityDTO item, final OnItemClickListener listener) {
            tv_IS_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.callOnMASGlobalSpeciality(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void callOnMASGlobalSpeciality(MASSpecialityDTO globalspec);
    }

    /**
     * Posts the JSON under the key specialityDetails, with operationType "sendData" telling
     * AsyncWorkerNetwork to send data rather than fetch it.
     */
    private void updateGlobalSpecialities(String speciality) {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("specialityDetails", speciality);
        getParams.put("serverUrl", updateGlobalSpecialitiesUrl);
        getParams.put("operationType", "sendData");
        AsyncWorkerNetwork mAsyncWorkerNetwork = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    if (result.get("result") != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        // The reply is parsed into an untyped map; its message entry is read for
                        // the toast shown in either branch below.
                        HashMap<String, String> reply = gson.fromJson(result.get("result"), HashMap.class);
                        String message = reply.get("message");
                        // Only success finishes the activity; otherwise the server's message, or a
                        // fixed failure text, is shown and the screen stays open.
                        if (reply != null && reply.get("specialitiesUpdated") != null && Boolean.valueOf(reply.get("specialitiesUpdated"))) {
                            // The cast works only because this adapter is created by
                            // SpecialitiesEditActivity with itself as the context.
                            NAHelper.showShortToast(context, message);
                            ((SpecialitiesEditActivity) context).finish();

                        } else {
                            // This branch runs whenever the flag is absent or not "true".
                            NAHelper.showShortToast(context, message != null ? message : "Practitioner Specialities Not Updated");

                        }

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        // The request runs in the background, and the callback above handles the reply.
        mAsyncWorkerNetwork.execute(getParams);
    }

}
