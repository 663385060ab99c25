/*
 * Lists attached files as numbered rows that can be opened or deleted on the server. A name tap
 * passes the row's FileDetailsDTO to the OnImageClickListener. A delete tap builds a JSON body for
 * that one file id and stores it in the id field, then calls deleteUploadFile, which reads that
 * field, so the two steps must stay in this order. The reply comes back through an ActionCallback.
 * On success the hosting HistoryTakingActivity reloads the case record form, and this adapter's
 * own list is left unchanged.
 */
package com.calvalio.getsetepidemiology.project;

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
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadTextFileViewMoreAdapter extends RecyclerView.Adapter<UploadTextFileViewMoreAdapter.ViewHolder> {

    private List<FileDetailsDTO> fileNames;
    private OnImageClickListener listener;
    private Context context;
    private List<Long> fileIds;
    /**
     * Static, so it is built once from ServerUtil.serverUrl when the class loads; a later change
     * to serverUrl does not reach it.
     */
    private static String uploadDeleteURL = ServerUtil.serverUrl+"rest/caserecord/attachment/delete";
    /**
     * JSON body of the latest delete request, written by the delete tap handler and read by
     * deleteUploadFile.
     */
    String id;
    private String caseId;
    /**
     * The "message" text of the latest delete reply, shown as a toast whether or not the delete
     * worked.
     */
    String messageType;
    public UploadTextFileViewMoreAdapter(Context context, List<FileDetailsDTO> fileNames, OnImageClickListener listener) {
        this.fileNames = fileNames;
        this.context = context;
        this.listener = listener;
    }

    public interface OnImageClickListener{
        void onImageClick(FileDetailsDTO fileDetailsDTO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            imageName = (TextView) itemView.findViewById(R.id.certificateimageName);
            fileNo = (TextView) itemView.findViewById(R.id.fileNo);
            deleteIcon = (ImageView)itemView.findViewById(R.id.deletecertificateImage);
        }
    }

    @Override
    public UploadTextFileViewMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_certificates, parent, false);
        // Return a new holder instance
        UploadTextFileViewMoreAdapter.ViewHolder viewHolder = new UploadTextFileViewMoreAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadTextFileViewMoreAdapter.ViewHolder holder, int position) {

            final FileDetailsDTO data = fileNames.get(position);
            holder.fileNo.setText((position+1)+". ");
            holder.imageName.setText(data.getDisplayFileName());
            holder.imageName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; name taps then do nothing.
                    if(listener != null) {
                        listener.onImageClick(data);
                    }
                }
            });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list a toast is shown and no request is sent.
                if (fileNames != null && !fileNames.isEmpty()) {
                    fileIds = new ArrayList<>();
                    fileIds.add(data.getFileId());
                    if (fileIds != null && !fileIds.isEmpty()) {
                        // For a file id of 42 the body is built from "ids" mapped to [42] plus
                        // "caseId"; HashMap gives no fixed key order.
                        HashMap<String, Object> request = new HashMap<>();
                        request.put("ids", fileIds);
                        request.put("caseId", caseId);
                        id = new Gson().toJson(request);
                        deleteUploadFile();
                    }
                } else {
                    Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    private void deleteUploadFile() {
        // Every request detail goes to AsyncWorkerNetwork in one map: the URL, the JSON body under
        // "uploadFile", and the operation type.
        HashMap<String, Object> serverRequest = new HashMap<String, Object>();
        serverRequest.put("serverUrl", uploadDeleteURL);
        serverRequest.put("uploadFile", id);
        serverRequest.put("operationType", "uploadData");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(context,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> returnParams) {
                        // A reply with no entries, no result, or the text "null" shows nothing.
                        if (!returnParams.isEmpty() && returnParams.get("result") != null && !"null".equals(returnParams.get("result"))) {
                            HashMap<String, String> result = new Gson().fromJson(returnParams.get("result"), HashMap.class);
                            messageType = result.get("message");
                            // Boolean.valueOf accepts only "true" in any letter case. A missing or
                            // different value counts as not deleted, and the message is still
                            // shown.
                            if (result != null && result.get("deleted") != null && Boolean.valueOf(result.get("deleted"))) {
                                // The context must be a HistoryTakingActivity on the success path,
                                // or the cast throws after the toast is shown.
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                                ((HistoryTakingActivity) context).getCaseRecordForm();
                            } else {
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, "Delete Upload File");

        asyncWorkerNetwork.execute(serverRequest);
    }
}
