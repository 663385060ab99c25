/*
 * A delete tap first maps deleteType to "degree" or "medical", replaces fileIds with a list
 * holding the tapped file's id, and stores the JSON body in the id field for deleteCertificates to
 * send. deleteCertificates copies the fileIds reference before sending, so a later tap that
 * replaces fileIds does not change which rows the reply removes. Rows and their paths are dropped
 * through removeDeleted. A name tap goes to the listener from the constructor, and the delete tap
 * does not call it.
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

/**
 * Lists uploaded certificates. A delete tap sends one file id plus a delete type to the server and
 * removes that file's row on success.
 */
public class UploadsViewMoreAdapter extends RecyclerView.Adapter<UploadsViewMoreAdapter.ViewHolder> {
    private List<FileDetailsDTO> fileNames;
    /**
     * File paths meant to sit at the same index as fileNames; removeDeleted edits them only while
     * both lists are the same length.
     */
    List<String> filesList;
    private final OnItemClickListener deleteItemClickListener;
    private final OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Replaced with a new one-element list on each delete tap.
     */
    private List<Long> fileIds;
    private static String uploadDeleteURL = ServerUtil.serverUrl+"rest/provider/accountauth/delete";
    String id;
    /**
     * Set by the constructor and rewritten by each delete tap to one of two values.
     */
    private String deleteType;
    private String deleteCertificates;
    public UploadsViewMoreAdapter(Context context, List<FileDetailsDTO> fileNames, List<String> filesList, String deleteType, OnItemClickListener listener) {
        this.fileNames = fileNames;
        this.filesList = filesList;
        this.itemClickListener = listener;
        this.context = context;
        this.deleteType = deleteType;
        this.deleteItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            imageName = (TextView) itemView.findViewById(R.id.image_Name);
            fileNo = (TextView) itemView.findViewById(R.id.fileNo);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteImage);
        }

        public void bind(final FileDetailsDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(FileDetailsDTO item);
    }

    @Override
    public UploadsViewMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_uploads_viewmore, parent, false);
        // Return a new holder instance
        UploadsViewMoreAdapter.ViewHolder viewHolder = new UploadsViewMoreAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadsViewMoreAdapter.ViewHolder holder, final int position) {

        final FileDetailsDTO data = fileNames.get(position);
        holder.fileNo.setText((position + 1) + ". ");
        holder.imageName.setText(data.getDisplayFileName());
        holder.imageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(data);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileNames != null && !fileNames.isEmpty()) {
                    // Calling equalsIgnoreCase on the literal keeps a null deleteType safe:
                    // "DEGREE" becomes "degree", while null or "license" becomes "medical".
                    if ("degree".equalsIgnoreCase(deleteType)) {
                        deleteType = "degree";
                    } else {
                        deleteType = "medical";
                    }
                    fileIds = new ArrayList<>();
                    fileIds.add(data.getFileId());
                    if (fileIds != null && !fileIds.isEmpty()) {
                        // For file id 42 with type medical, the body holds "fileIds" as [42] and
                        // "deleteType" as "medical", in no fixed key order.
                        HashMap<String, Object> request = new HashMap<>();
                        request.put("fileIds", fileIds);
                        request.put("deleteType", deleteType);
                        id = new Gson().toJson(request);
                        deleteCertificates();

                    }

                } else {
                    Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteCertificates() {
        // Copies the reference now so the callback removes this request's ids, even if another tap
        // replaces fileIds before the reply arrives.
        final List<Long> deletedIds = fileIds;
        Map<String, Object> serverRequest = new HashMap<>();
        // The URL, the JSON body under "certificate", and the operation type go to
        // AsyncWorkerNetwork in one map.
        serverRequest.put("serverUrl", uploadDeleteURL);
        serverRequest.put("certificate", id);
        serverRequest.put("operationType", "deleteCertificate");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(context,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> returnParams) {
                        // An empty return map is dropped without a toast.
                        if (!returnParams.isEmpty() && (returnParams.get("result") != null || returnParams.get("result") != "null")) {
                            HashMap<String, String> result = new Gson().fromJson(returnParams.get("result"), HashMap.class);
                            // Success is read from "isDeleted". On success only the deleted row is
                            // removed.
                            if (result != null && result.get("isDeleted") != null && Boolean.valueOf(result.get("isDeleted"))) {
                                Toast.makeText(context, "Uploaded Certificate Deleted", Toast.LENGTH_SHORT).show();
                                removeDeleted(deletedIds);
                            } else
                                Toast.makeText(context, "Uploaded Certificate Not Deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "Sending data to server");

        asyncWorkerNetwork.execute(serverRequest);
    }

    /**
     * Removes the rows of the deleted file ids, and their paths while both lists are the same
     * length, then redraws the whole list.
     */
    private void removeDeleted(List<Long> deletedIds) {
        if (fileNames == null || deletedIds == null) {
            return;
        }
        // Walking from the end means a removal only shifts indexes already visited. For file ids
        // [5, 7, 9] with 7 deleted, i=2 keeps 9, i=1 removes 7, and the result is [5, 9].
        for (int i = fileNames.size() - 1; i >= 0; i--) {
            if (deletedIds.contains(fileNames.get(i).getFileId())) {
                // If the lengths differ, filesList is left alone, since an index in fileNames
                // would not name the same path.
                if (filesList != null && filesList.size() == fileNames.size()) {
                    filesList.remove(i);
                }
                fileNames.remove(i);
            }
        }
        // A full redraw covers any number of removed rows and renumbers the rest.
        notifyDataSetChanged();
    }

    private void clearData() {
        // Clears nothing unless both lists exist, so one is never emptied without the other.
        if(fileNames != null && filesList != null) {
            fileNames.clear();
            filesList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    /**
     * Removes one row and rebinds the later rows so their numbers and captured positions move down
     * by one; a position outside the list throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
