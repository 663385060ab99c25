/*
 * Binds received PatientDetailsDTO rows to item_received_view cards showing the patient name and
 * id, creator, referring organization, address and state, plus one status label. The label is
 * chosen from the DTO's own flags in a fixed order: denied first, then added, then assigned. A row
 * flagged both denied and added therefore shows "Denied", and with none of the flags set the label
 * is hidden. Row taps reach the listener passed in through ViewHolder.bind.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NAReceivedPatientAdapter extends RecyclerView.Adapter<NAReceivedPatientAdapter.ViewHolder>{
    private List<PatientDetailsDTO> patientDetails;
    private final NAReceivedPatientAdapter.OnItemClickListener itemClickListener;
    private Context context;
    public NAReceivedPatientAdapter(Context context,List<PatientDetailsDTO> patientDetails, NAReceivedPatientAdapter.OnItemClickListener itemClickListener){
        this.patientDetails = patientDetails;
        this.itemClickListener=itemClickListener;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(PatientDetailsDTO item);
    }

    @NonNull
    @Override
    public NAReceivedPatientAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_received_view, parent, false);
        return new NAReceivedPatientAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NAReceivedPatientAdapter.ViewHolder holder, int position) {
        final PatientDetailsDTO data= patientDetails.get(position);
        if(data != null){
            // Setting the click on every bind keeps recycled holders pointing at their current
            // row.
            holder.bind(data,itemClickListener);
            holder.tv_IRV_patientName.setText(data.getPatientName());
            holder.tv_IRV_hridDetails.setText(data.getPatientId());
            holder.tv_IRV_doctorName.setText(data.getCreatorName());
            holder.tv_IRV_organizationDetails.setText(data.getReferredFromOrgName() );
            // The trailing ", " separates address from state; for example, the address "Ward 4" is
            // shown as "Ward 4, ".
            holder.tv_IRV_address.setText(data.getOrgAddress()+", ");
            holder.tv_IRV_state.setText(data.getOrgState());
            if(data.isDenied()){
                holder.tv_IRV_receviedText.setVisibility(View.VISIBLE);
                holder.tv_IRV_receviedText.setText("Denied");
                holder.tv_IRV_receviedText.setTextColor(context.getResources().getColor(R.color.red));
                // The icon is drawn to the right of the text, and the zeros mean no drawable on
                // the other sides.
                holder.tv_IRV_receviedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_red_24dp, 0);
            }else if(data.isAdded()){
                holder.tv_IRV_receviedText.setVisibility(View.VISIBLE);
                holder.tv_IRV_receviedText.setText("Added");
                holder.tv_IRV_receviedText.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.tv_IRV_receviedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_24dp_green_color, 0);
            }else{
                if(data.isAssigned()){
                    holder.tv_IRV_receviedText.setVisibility(View.VISIBLE);
                    holder.tv_IRV_receviedText.setText("Assigned");
                    holder.tv_IRV_receviedText.setTextColor(context.getResources().getColor(R.color.green_color));
                    holder.tv_IRV_receviedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_24dp_green_color, 0);
                }else{
                    // Holders are recycled, so hiding the label here keeps a row without a status
                    // from showing an earlier row's label.
                    holder.tv_IRV_receviedText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return patientDetails.size();
    }
    /**
     * Removes the row from the list shared with the caller and animates only that slot.
     */
    public void delete(int position) {
        patientDetails.remove(position);
        notifyItemRemoved(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_IRV_patientName;
        private TextView tv_IRV_hridDetails,tv_IRV_doctorName,tv_IRV_organizationDetails,tv_IRV_receviedText;
        private TextView tv_IRV_address, tv_IRV_state;
        private ImageView iv_IRV_orgImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_IRV_patientName=(TextView) itemView.findViewById(R.id.tv_IRV_patientName);
            tv_IRV_hridDetails = (TextView)itemView.findViewById(R.id.tv_IRV_hridDetails);
            tv_IRV_doctorName = (TextView)itemView.findViewById(R.id.tv_IRV_doctorName);
            tv_IRV_organizationDetails = (TextView)itemView.findViewById(R.id.tv_IRV_organizationDetails);
            tv_IRV_receviedText = (TextView)itemView.findViewById(R.id.tv_IRV_receviedText);
            tv_IRV_address = (TextView)itemView.findViewById(R.id.tv_IRV_address);
            tv_IRV_state = (TextView)itemView.findViewById(R.id.tv_IRV_state);
            iv_IRV_orgImage = (ImageView)itemView.findViewById(R.id.iv_IRV_orgImage);
        }
        /**
         * Makes the whole card clickable and passes item to the listener.
         */
        public void bind(final PatientDetailsDTO item, final NAReceivedPatientAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
