/*
 * Lists case-record attachments numbered from 1. Tapping a name hands that file's DTO to the
 * OnImageClickListener. Tapping the delete icon posts the file id and case id to the delete
 * endpoint through AsyncWorkerNetwork. When the reply reports deleted as true, the entry is
 * removed from the list and the hosting NAHistoryTakingActivity reloads the case record form. The
 * context must be that activity for the cast in the reply handler to succeed.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAUploadDeleteFileAdapter extends RecyclerView.Adapter<NAUploadDeleteFileAdapter.ViewHolder> {

    private List<FileDetailsDTO> fileNames;
    private Context context;
    private OnImageClickListener listener;
    private String caseId;
    private List<Long> fileIds;
    String id,messageType;
    /**
     * The URL is static, so it is built from ServerUtil.serverUrl once, when the class is first
     * loaded.
     */
    private static String uploadDeleteURL = ServerUtil.serverUrl + "rest/caserecord/attachment/delete";

    /**
     * The file list is kept by reference, so removals here also change the caller's list.
     */
    public NAUploadDeleteFileAdapter(Context context, List<FileDetailsDTO> fileNames, String caseId, OnImageClickListener listener) {
        this.fileNames = fileNames;
        this.context = context;
        this.listener = listener;
        this.caseId = caseId;
    }
    @Override
    public NAUploadDeleteFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_certificates, parent, false);
        NAUploadDeleteFileAdapter.ViewHolder viewHolder = new NAUploadDeleteFileAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NAUploadDeleteFileAdapter.ViewHolder holder, int position) {
        final FileDetailsDTO data = fileNames.get(position);
        // Numbering is 1-based, so position 0 shows "1. ".
        holder.fileNo.setText((position + 1) + ". ");
        holder.imageName.setText(data.getDisplayFileName());
        holder.imageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(data);
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds at least this row whenever it is bound, so this toast can only
                // appear if the list was emptied after binding.
                if (fileNames == null || fileNames.isEmpty()) {
                    Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                } else {
                    fileIds = new ArrayList<>();
                    // Each tap sends exactly one file id, although the body holds it in a list
                    // under ids.
                    fileIds.add(data.getFileId());
                    if (fileIds != null && !fileIds.isEmpty()) {

                        Map<String, Object> data1 = new HashMap<>();
                        data1.put("ids", fileIds);
                        data1.put("caseId", caseId);
                        // The body is stored in the shared id field and read by deleteUploadFile
                        // straight away. Each tap overwrites it.
                        id = new Gson().toJson(data1);

                        // The entry's current position is passed on, and the entry itself is
                        // removed when the reply arrives, even if rows shift in the meantime.
                        deleteUploadFile(fileNames.indexOf(data));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    /**
     * Implemented by the host to open or preview a file when its name is tapped.
     */
    public interface OnImageClickListener {
        public void onImageClick(FileDetailsDTO file);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView imageName,fileNo;
        public ImageView deleteIcon;

        public ViewHolder(View v) {
            super(v);
            imageName = v.findViewById(R.id.certificateimageName);
            fileNo = v.findViewById(R.id.fileNo);
            deleteIcon = v.findViewById(R.id.deletecertificateImage);
        }
    }

    private void deleteUploadFile(int pos) {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", uploadDeleteURL);
        data.put("uploadFile", id);
        data.put("operationType", "uploadData");
        // The DTO is captured now so the reply removes that object, not whatever happens to sit at
        // pos by then.
        final FileDetailsDTO item = fileNames.get(pos);
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    Map<String, Object> resultData = new Gson().fromJson(result.get("result"), HashMap.class);
                    // The server's message is shown on both success and failure. It is null when
                    // the reply cannot be parsed into a map.
                    messageType = resultData != null ? (String) resultData.get("message") : null;
                    if (resultData != null && resultData.get("deleted") != null && (Boolean) resultData.get("deleted")) {
                        Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                        fileNames.remove(item);
                        notifyDataSetChanged();
                        // After deleting locally, the form is reloaded from the host activity. A
                        // context of any other type would throw a ClassCastException here.
                        NAHistoryTakingActivity activity = (NAHistoryTakingActivity) context;
                        activity.getCaseRecordForm();
                    } else {
                        Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Delete Upload File").execute(data);
    }

    /**
     * Removes by position and rebinds the rows after it, so their "n. " numbers shift down by one.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
