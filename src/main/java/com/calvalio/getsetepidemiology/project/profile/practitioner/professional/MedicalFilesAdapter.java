/*
 * Shows medical certificate files as rows of text, one per MedicalCertificatesFileDTO, each
 * showing the file's display name. RecyclerView asks getItemCount for the row count, inflates rows
 * from item_medical_attachments in onCreateViewHolder, and fills each row's TextView in
 * onBindViewHolder. The constructor keeps the list by reference, so later changes to it appear
 * once the caller notifies the adapter.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.professional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MedicalCertificatesFileDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class MedicalFilesAdapter  extends RecyclerView.Adapter<MedicalFilesAdapter.ViewHolder> {
    private Context context;
    private List<MedicalCertificatesFileDTO> fileNames;

    public MedicalFilesAdapter(Context context, List<MedicalCertificatesFileDTO> fileNames) {
        this.context = context;
        this.fileNames = fileNames;
    }

    @NonNull
    @Override
    public MedicalFilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medical_attachments, parent,  false);
        return new MedicalFilesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            MedicalCertificatesFileDTO data = fileNames.get(position);
            if (data != null) {
                holder.tv_IMA_medicalAttachmentView.setText(data.getDisplayFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        if(fileNames!=null) {
            return fileNames.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IMA_medicalAttachmentView;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_IMA_medicalAttachmentView = itemView.findViewById(R.id.tv_IMA_medicalAttachmentView);

        }

    }
}
