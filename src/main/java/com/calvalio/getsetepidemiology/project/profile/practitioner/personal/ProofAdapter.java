/*
 * A RecyclerView adapter that lists a provider's proof records. Each row shows the proof type,
 * number and display file name, and hides any that are null or empty. Each row has an edit icon
 * that passes that row's DTO to OnItemClickListener.editProof. The list passed to the constructor
 * is held directly, so later changes to it appear on the next bind or count.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.ProviderProofDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class ProofAdapter extends RecyclerView.Adapter<ProofAdapter.ViewHolder> {

    private List<ProviderProofDTO> proofDetails;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public ProofAdapter(Context context,List<ProviderProofDTO> proofDetails, OnItemClickListener listener) {
        this.proofDetails = proofDetails;
        this.itemClickListener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proof_details, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Any exception while binding is caught and printed, so one bad row does not stop the list
     * from drawing.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Views hidden for an empty field are set back to VISIBLE when a later item fills
            // that field.
            ProviderProofDTO proofDTO = proofDetails.get(position);
            if (proofDTO != null) {
                // Sets the edit listener again on every bind, so a recycled holder edits the item
                // it now shows, not the one it showed before.
                holder.bind(proofDTO, itemClickListener);

                if (proofDTO.getProofType() != null && !proofDTO.getProofType().isEmpty()) {
                    holder.tv_IPD_proofType.setText(proofDTO.getProofType());
                    holder.tv_IPD_proofType.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IPD_proofType.setVisibility(View.GONE);
                }

                if (proofDTO.getProofNumber() != null && !proofDTO.getProofNumber().isEmpty()) {
                    holder.tv_iPD_proofNumber.setText(proofDTO.getProofNumber());
                    holder.tv_iPD_proofNumber.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_iPD_proofNumber.setVisibility(View.GONE);
                }

                if (proofDTO.getProofDisplayFileName() != null && !proofDTO.getProofDisplayFileName().isEmpty()) {
                    holder.tv_IPD_proofView.setText(proofDTO.getProofDisplayFileName());
                    holder.tv_IPD_proofView.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_IPD_proofView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        if (proofDetails != null) {
            return proofDetails.size();
        }
        return 0;
    }

    /**
     * Looks up every row view once per holder. The adapter changes only the three value views and
     * the edit icon; the labels and verify icons come straight from the layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_IPD_editProofDetails;
        TextView tv_IPD_prooftypeLabel, tv_IPD_proofType;
        ImageView iv_IPD_proofVerify;
        TextView tv_IPD_proofNumberLabel, tv_iPD_proofNumber;
        ImageView iv_IPD_proofNoVerify;
        TextView tv_IPD_attechments, tv_IPD_proofView;

        public ViewHolder(View itemView) {
            super(itemView);
            img_IPD_editProofDetails = (ImageView) itemView.findViewById(R.id.img_IPD_editProofDetails);
            tv_IPD_prooftypeLabel = (TextView) itemView.findViewById(R.id.tv_IPD_prooftypeLabel);
            tv_IPD_proofType = (TextView) itemView.findViewById(R.id.tv_IPD_proofType);
            iv_IPD_proofVerify= (ImageView) itemView.findViewById(R.id.iv_IPD_proofVerify);
            tv_IPD_proofNumberLabel = (TextView) itemView.findViewById(R.id.tv_IPD_proofNumberLabel);
            tv_iPD_proofNumber = (TextView) itemView.findViewById(R.id.tv_iPD_proofNumber);
            iv_IPD_proofNoVerify = (ImageView) itemView.findViewById(R.id.iv_IPD_proofNoVerify);
            tv_IPD_attechments = (TextView) itemView.findViewById(R.id.tv_IPD_attechments);
            tv_IPD_proofView = (TextView) itemView.findViewById(R.id.tv_IPD_proofView);

        }

        /**
         * The listener captures this item, so an edit tap reports the DTO that was bound here.
         */
        public void bind(final ProviderProofDTO item, final OnItemClickListener listener) {
            img_IPD_editProofDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editProof(item);
                }
            });
        }
    }
    /**
     * Implemented by the host screen to open the editor for the chosen proof.
     */
    public interface OnItemClickListener {
        void editProof(ProviderProofDTO proofDTO);
    }
}
