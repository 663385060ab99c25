/*
 * Binds each received-referral PatientDetailsDTO to a card showing the patient, creator, referring
 * organization, address and state, plus a status badge. The badge and the patient id shown come
 * from statusByOrg, a JSON array of per-organization entries parsed with Gson. Only entries whose
 * orgUserName matches User.organizationUserName, ignoring case, are used. An "added" or "denied"
 * status shows that label with its icon; any other status shows "Assigned" when the row is
 * assigned, and otherwise the badge is hidden. When the matched entry is accomplished, its
 * newPatientId replaces the DTO's own patient id.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.calvalio.getsetepidemiology.project.User;
import com.nortaria.getsetepidemiology.R;

import java.util.List;
import java.util.Map;

public class NAOthersRecyclerViewPatientsAdapter extends RecyclerView.Adapter<NAOthersRecyclerViewPatientsAdapter.ViewHolder>{
    private List<PatientDetailsDTO> patientDetails;
    private final NAOthersRecyclerViewPatientsAdapter.OnItemClickListener itemClickListener;
    private Context context;
    /**
     * These adapter-level fields are overwritten on each bind, so they hold the values of
     * whichever row was bound last, not of any one row.
     */
    private String status, statusByOrg;
    private long referredFromOrgId;
    private String referredFromOrgUserName;
    /**
     * Filled from a matching statusByOrg entry and not cleared at the start of a bind, so they
     * keep the last matched values until another match overwrites them.
     */
    private String newCaseId, newCaseRecordNo, newPatientId;
    /**
     * Reset to false on each bind; it decides which patient id the row shows.
     */
    private boolean accomplished = false;
    public NAOthersRecyclerViewPatientsAdapter(Context context,List<PatientDetailsDTO> patientDetails, NAOthersRecyclerViewPatientsAdapter.OnItemClickListener itemClickListener){
        this.patientDetails = patientDetails;
        this.itemClickListener=itemClickListener;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(PatientDetailsDTO item);
    }

    @NonNull
    @Override
    public NAOthersRecyclerViewPatientsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_received_others, parent, false);
        return new NAOthersRecyclerViewPatientsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NAOthersRecyclerViewPatientsAdapter.ViewHolder holder, int position) {
        final PatientDetailsDTO data= patientDetails.get(position);
        if(data != null){
            // The click handler is set on every bind so a recycled holder opens the row it now
            // shows.
            holder.bind(data,itemClickListener);
            holder.patientName.setText(data.getPatientName());
            holder.doctorName.setText(data.getCreatorName());
            holder.organizationName.setText(data.getReferredFromOrgName());
            holder.address.setText(data.getOrgAddress());
            holder.state.setText(data.getOrgState());
            status = data.getStatus();
            statusByOrg = data.getStatusByOrg();
            referredFromOrgId = data.getReferredFromOrgId();
            referredFromOrgUserName = data.getReferredFromOrgUserName();
            // The badge starts hidden and accomplished starts false, so a recycled holder does not
            // keep the previous row's badge or id when this row has no matching entry.
            accomplished = false;
            holder.ll_statusDetails.setVisibility(View.GONE);
            holder.iv_statusImage.setVisibility(View.GONE);
            holder.receviedText.setVisibility(View.GONE);
            if(statusByOrg !=null && !statusByOrg.isEmpty()){
                Gson gson = new Gson();
                // Turns, for example,
                // [{"orgUserName":"a","accomplished":true,"newPatientId":"P2","status":{"status":"added"}}]
                // into a list of maps. Nested objects come back as maps, and JSON true or false
                // comes back as Boolean, which the boolean cast below unboxes.
                List<Map<String, Object>> statusByOrgList = gson.fromJson(statusByOrg, new TypeToken<List<Map<String, Object>>>(){}.getType());
                for (int i = 0; i < statusByOrgList.size(); i++) {
                    Map<String, Object> orgStatus = statusByOrgList.get(i);
                    String orgUserName = (String) orgStatus.get("orgUserName");
                    // Every entry is scanned, so if several match the current organization, the
                    // later one's values win.
                    if (orgUserName.equalsIgnoreCase(User.organizationUserName)) {
                        newCaseId = (String) orgStatus.get("newCaseId");
                        newCaseRecordNo = (String) orgStatus.get("newCaseRecordNo");
                        newPatientId = (String) orgStatus.get("newPatientId");
                        accomplished = (boolean) orgStatus.get("accomplished");
                    }

                    // Check if the orgUserName matches the receiving organization
                    if (orgUserName.equalsIgnoreCase(User.organizationUserName)) {
                        // The "status" value is itself an object whose own "status" key holds the
                        // text compared below; it also overwrites the adapter's status field.
                        Map<String, Object> orgStatusDetails = (Map<String, Object>) orgStatus.get("status");
                        status = (String) orgStatusDetails.get("status");
                        if ("added".equalsIgnoreCase(status)) {
                            holder.ll_statusDetails.setVisibility(View.VISIBLE);
                            holder.iv_statusImage.setVisibility(View.VISIBLE);
                            holder.receviedText.setVisibility(View.VISIBLE);
                            holder.receviedText.setText("Added");
                            holder.receviedText.setTextColor(context.getResources().getColor(R.color.green_color));
                            holder.iv_statusImage.setImageResource(R.drawable.tick_24dp_green_color);
                        } else if ("denied".equalsIgnoreCase(status)) {
                            holder.ll_statusDetails.setVisibility(View.VISIBLE);
                            holder.iv_statusImage.setVisibility(View.VISIBLE);
                            holder.receviedText.setVisibility(View.VISIBLE);
                            holder.receviedText.setText("Denied");
                            holder.receviedText.setTextColor(context.getResources().getColor(R.color.red));
                            holder.iv_statusImage.setImageResource(R.drawable.ic_cancel_red_24dp);
                        } else {
                            if(data.isAssigned()){
                                holder.ll_statusDetails.setVisibility(View.VISIBLE);
                                holder.iv_statusImage.setVisibility(View.VISIBLE);
                                holder.receviedText.setVisibility(View.VISIBLE);
                                holder.receviedText.setText("Assigned");
                                holder.receviedText.setTextColor(context.getResources().getColor(R.color.green_color));
                                holder.iv_statusImage.setImageResource(R.drawable.tick_24dp_green_color);
                            }else{
                                holder.ll_statusDetails.setVisibility(View.GONE);
                                holder.iv_statusImage.setVisibility(View.GONE);
                                holder.receviedText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // Set the text for patientHrid based on conditions
            if (accomplished) {
                holder.patientHrid.setText(newPatientId);
            } else {
                holder.patientHrid.setText(data.getPatientId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return patientDetails.size();
    }
    /**
     * Removes the row from the list the adapter shares with its caller and animates only that
     * slot.
     */
    public void delete(int position) {
        patientDetails.remove(position);
        notifyItemRemoved(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView patientName,patientHrid,doctorName,organizationName,receviedText, address, state;
        private ImageView iv_statusImage;
        private LinearLayout ll_statusDetails;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            patientName=(TextView) itemView.findViewById(R.id.patientName);
            patientHrid = (TextView)itemView.findViewById(R.id.hridDetails);
            doctorName = (TextView)itemView.findViewById(R.id.doctorName);
            organizationName = (TextView)itemView.findViewById(R.id.organizationDetails);
            ll_statusDetails = itemView.findViewById(R.id.ll_statusDetails);
            receviedText = (TextView)itemView.findViewById(R.id.receviedText);
            iv_statusImage = (ImageView) itemView.findViewById(R.id.iv_statusImage);
            address = (TextView)itemView.findViewById(R.id.address);
            state = (TextView)itemView.findViewById(R.id.state);
        }
        /**
         * Makes the whole card clickable and passes item to the listener.
         */
        public void bind(final PatientDetailsDTO item, final NAOthersRecyclerViewPatientsAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
