/*
 * A RecyclerView adapter that lists attached proof files. Tapping a file name or its delete icon
 * passes that row's DTO to the listener. Binding a row that has a file name hides the host
 * screen's add button and attachment label. Deleting a row removes the same index from both
 * fileNames and filesList and shows those two views again, so the caller must keep the two lists
 * aligned in length and order.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvalio.getsetepidemiology.dto.ProviderProofDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class ProofAttachmentsAdapter extends RecyclerView.Adapter<ProofAttachmentsAdapter.ViewHolder> {

    /**
     * Drives the row count and contents; the caller's list itself is changed on delete.
     */
    private  List<ProviderProofDTO> fileNames;
    private  Context context;
    /**
     * Kept parallel to fileNames; it is only ever trimmed at the same index on delete.
     */
    List<String> filesList;
    private  String filepath;
    private int requestCode;
    private final OnItemClickListener itemClickListener;
    /**
     * The constructor fills this with the same listener as itemClickListener, so view and delete
     * taps both reach onItemClick.
     */
    private final OnItemClickListener deleteItemClickListener;
    private FloatingActionButton fb_PPD_addAttachments;
    private TextView tv_PPD_attachment;
    private EditText et_PDP_proofType, et_PDP_proofNumber;

    String id;
    public ProofAttachmentsAdapter(Context context, List<ProviderProofDTO> fileNames, List<String> filesList, String filepath, int requestCode, FloatingActionButton fb_PPD_addAttachments, TextView tv_PPD_attachment, EditText et_PDP_proofType, EditText et_PDP_proofNumber,  final OnItemClickListener itemClickListener) {
        this.fileNames = fileNames;
        this.context = context;
        this.filesList =filesList;
        this.filepath = filepath;
        this.requestCode=requestCode;
        this.itemClickListener =itemClickListener;
        this.deleteItemClickListener =itemClickListener;
        this.fb_PPD_addAttachments = fb_PPD_addAttachments;
        this.et_PDP_proofType = et_PDP_proofType;
        this.et_PDP_proofNumber = et_PDP_proofNumber;
        this.tv_PPD_attachment = tv_PPD_attachment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicalregistration_attachments, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ProviderProofDTO data= fileNames.get(position);
        if(data != null) {


            //Set the Image or file name TO TextView
            if(data.getProofDisplayFileName()  != null && !data.getProofDisplayFileName().isEmpty()) {
                holder.tv_IMRA_imagePath.setText(data.getProofDisplayFileName());
                // Hides the host screen's add button and label once a row with a file name is
                // shown.
                fb_PPD_addAttachments.setVisibility(View.GONE);
                tv_PPD_attachment.setVisibility(View.GONE);
                holder.tv_IMRA_imagePath.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(data);
                    }
                });
            }else {
                holder.tv_IMRA_imagePath.setVisibility(View.GONE);
            }

            //if Delete Image Is Clicked Then Image or File Will be Deleted
            if(holder.img_IMRA_delete != null) {
                holder.img_IMRA_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    deleteItemClickListener.onItemClick(data);
                    // Removes the index captured at bind time from both lists. For example,
                    // deleting row 1 of 3 removes element 1 of each list. notifyDataSetChanged
                    // then rebinds every row, so each delete listener captures its new position.
                    fileNames.remove(position);
                    filesList.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                        fb_PPD_addAttachments.setVisibility(View.VISIBLE);
                        tv_PPD_attachment.setVisibility(View.VISIBLE);

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Assumes fileNames is non-null; unlike ProofAdapter, there is no null check.
        return fileNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IMRA_imagePath;
        ImageView img_IMRA_delete;
        public ViewHolder(View itemView) {
            super(itemView);

            img_IMRA_delete =(ImageView) itemView.findViewById(R.id.img_IMRA_delete);
            tv_IMRA_imagePath = (TextView) itemView.findViewById(R.id.tv_IMRA_imagePath);
        }

        /**
         * Makes the whole row clickable for the given item.
         */
        public void bind(final ProviderProofDTO item , final ProofAttachmentsAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
    /**
     * Receives the DTO for both opening and deleting an attachment.
     */
    public interface OnItemClickListener {
        void onItemClick(ProviderProofDTO item);
    }
}
