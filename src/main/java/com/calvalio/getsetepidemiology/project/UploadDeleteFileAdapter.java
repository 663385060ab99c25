/*
 * Lists a case's attached files as numbered rows, each with a name that reports taps to an
 * OnImageClickListener and a delete icon. A delete tap builds a JSON payload with the file id and
 * case id, stores it in the id field, and then calls deleteUploadFile, which sends it through
 * AsyncWorkerNetwork. When the reply says deleted is true, the file is dropped from the list,
 * every row is rebound, and the hosting HistoryTakingActivity reloads its case record; otherwise
 * only the server's message is toasted. The list given to the constructor is the one modified, so
 * the caller sees the removals.
 */
package com.calvalio.getsetepidemiology.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDeleteFileAdapter extends RecyclerView.Adapter<UploadDeleteFileAdapter.ViewHolder> {
    /**
     * Shared between the delete click and deleteUploadFile: id holds the JSON payload of the
     * latest delete request and messageType the server's last message.
     */
    String id, messageType;
    private Context context;
    private List<FileDetailsDTO> fileNames;
    /**
     * Rebuilt on each delete click and holds only that row's file id.
     */
    private List<Long> fileIds;
    private String caseId;
    private OnImageClickListener listener;
    private static String uploadDeleteURL = ServerUtil.serverUrl + "rest/caserecord/attachment/delete";


    public UploadDeleteFileAdapter(Context context, List<FileDetailsDTO> fileNames, String caseId, OnImageClickListener listener) {
        this.fileNames = fileNames;
        this.context = context;
        this.listener = listener;
        this.caseId = caseId;
    }

    @NonNull
    @Override
    public UploadDeleteFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_certificates, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UploadDeleteFileAdapter.ViewHolder holder, int position) {
        FileDetailsDTO data = fileNames.get(position);
        // Row numbers are 1-based, so position 0 shows "1. ". They follow list position, which is
        // why removals must rebind the later rows.
        holder.fileNo.setText((position + 1) + ". ");
        holder.imageName.setText(data.getDisplayFileName());

        holder.imageName.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With no listener, tapping the file name does nothing.
                if(listener != null) {
                    listener.onImageClick(data);
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileNames != null && !fileNames.isEmpty()) {
                    fileIds = new ArrayList<>();
                    fileIds.add(data.getFileId());

                    if (fileIds != null && !fileIds.isEmpty()) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("ids", fileIds);
                        m.put("caseId", caseId);
                        Gson gson = new Gson();
                        // Serialises the ids list and caseId into one JSON object; for file id 42
                        // it holds an ids array [42] next to caseId. It must be stored before
                        // deleteUploadFile reads the id field.
                        id = gson.toJson(m);
                        // position is the one captured at bind time; deleteUploadFile takes the
                        // row's item at once, so the reply removes that item even if rows shift.
                        deleteUploadFile(position);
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

    private void deleteUploadFile(int pos) {

        final FileDetailsDTO item = fileNames.get(pos);
        Map<String, Object> m = new HashMap<>();
        m.put("serverUrl", uploadDeleteURL);
        // The payload built in the click handler is sent under the uploadFile key with the
        // uploadData operation type.
        m.put("uploadFile", id);
        m.put("operationType", "uploadData");

        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                // A missing result, or the literal string null, is ignored silently, with no toast
                // and no change to the list.
                if (!resultMap.isEmpty() && (resultMap.get("result") != null && !"null".equals(resultMap.get("result")))) {

                    Gson gson = new Gson();
                    // With a raw HashMap target, Gson maps JSON true/false to Boolean and text to
                    // String. So deleted must be a JSON boolean and message a string for the casts
                    // below.
                    Map<String, Object> mapResultObject = gson.fromJson(resultMap.get("result"), HashMap.class);
                    messageType = mapResultObject != null ? (String) mapResultObject.get("message") : null;
                    if (mapResultObject != null && mapResultObject.get("deleted") != null && (Boolean) mapResultObject.get("deleted")) {
                        Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                        fileNames.remove(item);
                        // A full refresh renumbers every row. The context is then cast to
                        // HistoryTakingActivity to reload the case record, so this adapter must be
                        // created with that activity as its context.
                        notifyDataSetChanged();
                        ((HistoryTakingActivity) context).getCaseRecordForm();
                    } else {
                        Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Delete Upload File").execute(m);
    }

    /**
     * Removes by index without a server call. notifyItemRangeChanged rebinds the rows from
     * position onward, so in four rows, removing index 1 renumbers the old rows 3 and 4 as 2 and
     * 3.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }

    /**
     * Callback for a tap on a file name, given that row's FileDetailsDTO.
     */
    public interface OnImageClickListener {
        void onImageClick(FileDetailsDTO file);
    }

    /**
     * Caches the name, number and delete views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;

        public ViewHolder(@NonNull View view) {
            super(view);
            imageName = (TextView) view.findViewById(R.id.certificateimageName);
            fileNo = (TextView) view.findViewById(R.id.fileNo);
            deleteIcon = (ImageView) view.findViewById(R.id.deletecertificateImage);
        }


    }
}
