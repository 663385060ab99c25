/*
 * Fills a RecyclerView with one numbered row per proof entry in the list given to the constructor.
 * onCreateViewHolder inflates the row layout, the ViewHolder looks its views up once, and
 * onBindViewHolder copies the entry at each position into them. The list is kept by reference, so
 * changes to it show once the RecyclerView is told to refresh.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class UploadProofDetailsTextViewAdapter extends RecyclerView.Adapter<UploadProofDetailsTextViewAdapter.ViewHolder> {
    /**
     * Read by getItemCount and onBindViewHolder; a null list fails on the first count.
     */
    private List<ProofDetailsDTO> proofDetails;
    private Context context;

    public UploadProofDetailsTextViewAdapter(Context context, List<ProofDetailsDTO> proofDetails) {
        this.context = context;
        this.proofDetails = proofDetails;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView proofType;
        public TextView proofNo;
        public TextView fileNo;
        /**
         * A TextView, not an image view: it holds the proof's display file name, set in
         * onBindViewHolder.
         */
        public TextView imageView;
        public ImageView deleteIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in the row layout inflated in onCreateViewHolder; a missing one
            // makes findViewById return null and binding then throws.
            fileNo = (TextView) itemView.findViewById(R.id.fileNo);
            proofType = (TextView)itemView.findViewById(R.id.idProofTypeStatus);
            proofNo = (TextView)itemView.findViewById(R.id.idProofNoStatus);
            imageView = (TextView)itemView.findViewById(R.id.imageView);
            deleteIcon = (ImageView)itemView.findViewById(R.id.deleteImage);
        }
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
     * parent's layout params still size it.
     */
    @Override
    public UploadProofDetailsTextViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_viewproofdetails, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new UploadProofDetailsTextViewAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadProofDetailsTextViewAdapter.ViewHolder holder, final int position) {

        final ProofDetailsDTO proofDetailsDTO = proofDetails.get(position);
        // Numbers are 1-based: position 0 shows "1. " and position 4 shows "5. ".
        holder.fileNo.setText((position+1)+". ");
        holder.proofType.setText(proofDetailsDTO.getProofType());
        holder.imageView.setText(proofDetailsDTO.getProofDisplayFileName());
        // Number, verification icon and delete icon are set only when a proof number is present;
        // otherwise they are cleared so a recycled row shows nothing from an earlier item.
        if(proofDetailsDTO.getProofNumber() != null && !proofDetailsDTO.getProofNumber().isEmpty()) {
            holder.proofNo.setText(proofDetailsDTO.getProofNumber());
            // A verified proof gets verifyimage18 and any other gets notverify18, drawn at the end
            // of the number text because it is passed as the third argument.
            int drawableId = proofDetailsDTO.isProofVerified() ? R.drawable.verifyimage18 : R.drawable.notverify18;
            holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.proofNo.setText("");
            holder.proofNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.deleteIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return proofDetails.size();
    }
}
