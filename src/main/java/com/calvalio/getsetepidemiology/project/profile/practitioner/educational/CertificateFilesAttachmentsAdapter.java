/*
 * Lists certificate attachments, with each row showing a display file name and a delete icon.
 * Tapping the row or its name calls the no-argument listener. Tapping delete builds a JSON body
 * holding the row's file id and the delete type "degree". A null id only removes the row from the
 * list; otherwise the body goes through AsyncWorkerNetwork to the delete endpoint, and the row is
 * removed when the reply's delete flag is true. The caller's list is edited in place, and the id
 * field carries the JSON body from the click handler to deleteCertificateFiles.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.CertificatesFileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateFilesAttachmentsAdapter extends RecyclerView.Adapter<CertificateFilesAttachmentsAdapter.ViewHolder> {

    private Context context;
    private List<String> certificateDisplayNames;
    private List<String> certificateFileNames;
    private List<Integer> certificateFileIds;
    List<CertificatesFileDTO> uploadedCertificateFileList;
    /**
     * Holds the JSON body from the latest delete tap; deleteCertificateFiles sends whatever it
     * holds, so it must be set first.
     */
    String id;
    private String filepath;
    List<String> filesList;
    List<String> fileDetailsList;
    /**
     * Built once when the class loads, from the value ServerUtil.serverUrl has at that moment.
     */
    private static String deleteCertificteRecordsURL = ServerUtil.serverUrl + "rest/provider/profile/degree/certificates/delete";
    private List<Long> fileIds;
    private FloatingActionButton fb_AEEL_addAttachments;
    private TextView tv_AEEL_attachment;

    private final OnItemClickListener itemClickListener;
    private final OnItemClickListener deleteItemClickListener;


    /**
     * The list is kept by reference and rows are removed from it directly, so the caller's list
     * shrinks along with the view.
     */
    public CertificateFilesAttachmentsAdapter(Context context, List<CertificatesFileDTO> uploadedCertificateFileList, List<String> filesList, String filepath, FloatingActionButton fb_AEEL_addAttachments, TextView tv_AEEL_attachment, OnItemClickListener itemClickListener) {
        this.context = context;
        this.uploadedCertificateFileList = uploadedCertificateFileList;
        this.filesList = filesList;
        this.filepath = filepath;
        this.fb_AEEL_addAttachments = fb_AEEL_addAttachments;
        this.tv_AEEL_attachment = tv_AEEL_attachment;
        this.itemClickListener = itemClickListener;
        this.deleteItemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicalregistration_attachments, parent, false);
        return new ViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        CertificatesFileDTO certificteFilesData = uploadedCertificateFileList.get(position);
        if (certificteFilesData != null) {
            holder.bind(itemClickListener);
            holder.tv_IMRA_imagePath.setText(certificteFilesData.getDisplayFileName());
            // The name text gets its own click listener with the same callback, so a tap on the
            // text or elsewhere on the row reaches onItemClick.
            holder.tv_IMRA_imagePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick();
                }
            });
        }

        // Rows whose layout has no delete icon get no delete handling.
        if (holder.img_IMRA_delete != null) {
            holder.img_IMRA_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null or empty list shows a toast instead of sending anything.
                    if(uploadedCertificateFileList!=null && !uploadedCertificateFileList.isEmpty()) {
                        fileIds = new ArrayList<>();
                        fileIds.add(certificteFilesData.getFileId());
                        if (fileIds != null && !fileIds.isEmpty()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("fileIds", fileIds);
                            map.put("deleteType","degree");
                            Gson gson = new Gson();
                            // For a file id of 42 the body has "fileIds":[42] and
                            // "deleteType":"degree"; a null id gives "fileIds":[null].
                            id = gson.toJson(map);

                            try {
                                // getString on the fileIds array returns its JSON text, which is
                                // how the null-id case below reads as "[null]".
                                JSONObject jsonObject = new JSONObject(id);
                                // A file without a server id was never uploaded, so it is only removed locally
                                if (jsonObject.getString("fileIds").equalsIgnoreCase("[null]")) {
                                    // The list is changed before notifying, so the RecyclerView
                                    // sees the new size; the return skips the server request.
                                    uploadedCertificateFileList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached for a non-null id, or when parsing failed and the JSON
                            // exception was printed.
                            deleteCertificateFiles(position, holder.tv_IMRA_imagePath, holder.img_IMRA_delete, holder.v_IMRA_view);

                        }
                    }else {
                        Toast.makeText(context,"No File to delete",Toast.LENGTH_SHORT).show();
                    }
                }


            });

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

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_IMRA_delete;
        TextView tv_IMRA_imagePath;
        View v_IMRA_view;

        public ViewHolder(View itemView) {
            super(itemView);
            img_IMRA_delete = itemView.findViewById(R.id.img_IMRA_delete);
            tv_IMRA_imagePath = itemView.findViewById(R.id.tv_IMRA_imagePath);
            v_IMRA_view = itemView.findViewById(R.id.v_IMRA_view);
        }

        /**
         * Each bind replaces the row's click listener, so a recycled row never keeps an older one.
         */
        public void bind(final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick();
                }
            });
        }
    }


    /**
     * The callback gets no position or DTO, so the receiver cannot tell which row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }


    private void deleteCertificateFiles(final int position, TextView tv_IMRA_imagePath, ImageView img_IMRA_delete, View v_IMRA_view) {
        // The URL and the JSON body from id go into the string map that AsyncWorkerNetwork.execute
        // receives, under the keys serverUrl and uploadFile.
        Map<String,String> map = new HashMap();
        map.put("serverUrl", deleteCertificteRecordsURL);
        map.put("uploadFile",id);
        map.put("operationType", "uploadData");
        ActionCallback fileUploadCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    // A reply without a result leaves the list unchanged and shows no toast.
                    if (map.get("result") != null) {
                        if (!map.isEmpty()) {
                            Gson gson = new Gson();
                            // Gson yields a map of raw JSON values, so "delete" must arrive as a
                            // JSON string. "true" in any letter case removes the row, other text
                            // keeps it, and a JSON boolean makes the String cast throw into the
                            // catch below with no toast.
                            HashMap<String, Object> fileUploadMap = gson.fromJson(map.get("result"), HashMap.class);
                            String message = (String) fileUploadMap.get("message");
                            if (fileUploadMap != null && Boolean.valueOf((String)fileUploadMap.get("delete"))) {
                                // Removes at the position captured when the row was bound, then
                                // redraws the whole list.
                                uploadedCertificateFileList.remove(position);
                                notifyDataSetChanged();
                                NAHelper.showShortToast(context, message);
                            } else {
                                NAHelper.showShortToast(context, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // execute returns at once; the row goes away only later, inside the callback.
        new AsyncWorkerNetwork(context,fileUploadCallback,"Sending data to server").execute(map);
    }

}
