/*
 * Shows uploaded case files as numbered rows, each with a display name and a delete icon. Tapping
 * a name hands that row's FileDetailsDTO to the listener. Tapping delete builds a JSON body
 * holding that file's id and caseId, stores it in the id field, and posts it through
 * deleteUploadFile. When the server reports the file deleted, the adapter shows the reply message
 * and asks the hosting NAHistoryTakingActivity to reload the case record form. For that reason the
 * adapter's context must be that activity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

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
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAUploadTextFileViewMoreAdapter extends RecyclerView.Adapter<NAUploadTextFileViewMoreAdapter.ViewHolder> {
    /**
     * Backing list for the rows. getItemCount reads its size, so it must not be null when the
     * RecyclerView queries it.
     */
    private List<FileDetailsDTO> fileNames;
    private Context context;
    /**
     * May be null; name clicks are then ignored.
     */
    private OnImageClickListener listener;
    /**
     * Rebuilt on each delete click to hold just the tapped row's file id.
     */
    private List<Long> fileIds;

    private static String uploadDeleteURL = ServerUtil.serverUrl+"rest/caserecord/attachment/delete";
    /**
     * JSON body from the last delete click. It must be set before deleteUploadFile runs, which
     * reads it as "uploadFile".
     */
    String id;
    /**
     * Message from the last delete reply, shown as a toast whether or not the delete succeeded.
     */
    String messageType;
    private String caseId;


    public NAUploadTextFileViewMoreAdapter(Context context, List<FileDetailsDTO> fileNames, OnImageClickListener listener) {
        this.fileNames = fileNames;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_certificates, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below keep the item bound at this position.
        final FileDetailsDTO data = fileNames.get(position);
        // Rows are numbered from 1, e.g. position 0 shows "1. ".
        holder.fileNo.setText((position+1) + ". ");
        holder.imageName.setText(data.getDisplayFileName());
        holder.imageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onImageClick(data);
                }
            }
        });

        // Set up delete icon click listener
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the whole list, not just this row; an empty list only toasts.
                if(fileNames!=null && !fileNames.isEmpty()){
                    fileIds = new ArrayList<>();
                    fileIds.add(data.getFileId());
                    if(fileIds!=null && !fileIds.isEmpty()){
                        Map<String, Object> fileMap = new HashMap<>();
                        fileMap.put("ids", fileIds);
                        fileMap.put("caseId", caseId);
                        // For a fileId of 17, the body is a JSON object whose ids array is [17]
                        // plus the caseId entry.
                        id = new Gson().toJson(fileMap);
                        deleteUploadFile();
                    }
                }else {
                    Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageName = itemView.findViewById(R.id.certificateimageName);
            fileNo = itemView.findViewById(R.id.fileNo);
            deleteIcon = itemView.findViewById(R.id.deletecertificateImage);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(FileDetailsDTO file);
    }


    /**
     * Sends the stored body with operationType "uploadData". The callback skips an empty result or
     * the literal text "null".
     */
    private void deleteUploadFile() {

        HashMap<String,String> inputMap = new HashMap<>();
        inputMap.put("serverUrl",uploadDeleteURL);
        inputMap.put("uploadFile", id);
        inputMap.put("operationType","uploadData");

        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if(!result.isEmpty() && (result.get("result")!=null && !"null".equals(result.get("result")))) {
                    // Parsing into a raw HashMap leaves JSON booleans as Boolean, so reading
                    // "deleted" as a String works only when the server sends it as a string.
                    HashMap<String,String> dataMap = new Gson().fromJson(result.get("result"),HashMap.class);
                    messageType = dataMap.get("message");
                    // On success the context is cast to NAHistoryTakingActivity to reload the
                    // form; a context of any other type throws here.
                    if(dataMap !=null && dataMap.get("deleted") != null && Boolean.valueOf(dataMap.get("deleted"))){
                        Toast.makeText(context,messageType,Toast.LENGTH_SHORT).show();
                        ((NAHistoryTakingActivity)context).getCaseRecordForm();
                    }else{
                        Toast.makeText(context,messageType,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Delete Upload File").execute(inputMap);
    }
}
