/*
 * Shows a read-only list of certificate files in a RecyclerView, with one inflated attachment row
 * per list entry and the row's text set to that entry's display file name. The row count comes
 * straight from the list's size, and a null list shows no rows.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CertificatesFileDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class CerificateFilesAdapter extends RecyclerView.Adapter<CerificateFilesAdapter.ViewHolder> {

    private Context context;
    private List<String> certificateDisplayNames;
    private List<String> certificateFileNames;
    private List<Integer> certificateFileIds;
    List<CertificatesFileDTO> uploadedCertificateFileList;


    /**
     * Keeps the caller's list by reference, so later edits to it appear only after the caller
     * notifies this adapter.
     */
    public CerificateFilesAdapter(Context context, List<CertificatesFileDTO> uploadedCertificateFileList) {
        this.context = context;
        this.uploadedCertificateFileList = uploadedCertificateFileList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_degree_attachments, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Any exception here, such as a position past the end of the list, is printed, and the row
        // keeps the text from its earlier binding.
        try {
            CertificatesFileDTO certificatesFileDTO = uploadedCertificateFileList.get(position);
            // A null entry is skipped the same way, leaving the row's text unchanged.
            if(certificatesFileDTO!=null){
                holder.tv_AEDD_attchments.setText(certificatesFileDTO.getDisplayFileName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        if (uploadedCertificateFileList != null) {
            return uploadedCertificateFileList.size();
        } else {
            return 0;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_IDA_attachments;
        TextView tv_AEDD_attchments;

        public ViewHolder(View vieww) {
            super(vieww);

            // Only the text view that onBindViewHolder fills is looked up.
            tv_AEDD_attchments = vieww.findViewById(R.id.tv_AEDD_attchments);

        }

    }
}
