/*
 * Lists the medical certificate files on a profile and lets the user remove them one at a time.
 * Each row shows a file's display name, and tapping the row or the name calls the one listener
 * given to the constructor. Tapping the delete icon either drops the entry locally, when its id
 * serializes as null, or sends a delete request through AsyncWorkerNetwork and removes the entry
 * once the server's reply confirms it. The delete click writes the request JSON into the id field
 * and deleteMedicalFiles then reads it, so the two must run in that order. Rows come from
 * uploadedMedicalFileList, which is kept by reference and changed in place.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.professional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MedicalCertificatesFileDTO;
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

public class MedicalFilesAttachmentsAdapter extends RecyclerView.Adapter<MedicalFilesAttachmentsAdapter.ViewHolder>{
    private Context context;
    private FloatingActionButton fb_APMR_addAttachments;
    private String filepath;
    private List<Long> fileIds;
    List<String> fileDetailsList;
    private List<String> medicalRegFileNames, medicalRegDisplayNames;
    private List<Integer> medicalRegFileIds;
    private TextView tv_APMR_attachment;
    private final OnItemClickListener itemClickListener;
    private final OnItemClickListener deleteItemClickListener;

    String id;
    List<String> filesList;
    List<MedicalCertificatesFileDTO> uploadedMedicalFileList;

    /**
     * Built once from ServerUtil.serverUrl when the class loads, so any later change to serverUrl
     * does not reach this URL.
     */
    private static String deleteMedicalRecordsURL = ServerUtil.serverUrl+ "rest/provider/profile/medical/certificates/delete";

    //constructor
    public MedicalFilesAttachmentsAdapter(Context context, List<MedicalCertificatesFileDTO> uploadedMedicalFileList, List<String> filesList,
                                          String filepath,FloatingActionButton fb_APMR_addAttachments,
                                          TextView tv_APMR_attachment, OnItemClickListener itemClickListener) {
        this.context = context;
        this.uploadedMedicalFileList = uploadedMedicalFileList;
        this.filesList = filesList;
        this.filepath = filepath;
        this.fb_APMR_addAttachments = fb_APMR_addAttachments;
        this.tv_APMR_attachment = tv_APMR_attachment;
        this.itemClickListener    = itemClickListener;
        this.deleteItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicalregistration_attachments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is final so that the click handlers below act on the file this row was bound
        // to; a null entry gets no text and no handlers, so the recycled row keeps its old ones.
        final MedicalCertificatesFileDTO medicalFilesData = uploadedMedicalFileList.get(position);
        if (medicalFilesData != null) {
            // Makes the whole row clickable; the name has its own listener below that calls the
            // same callback, so both kinds of tap reach the callback.
            holder.bind(itemClickListener);
            holder.tv_IMRA_imagePath.setText(medicalFilesData.getDisplayFileName());
            holder.tv_IMRA_imagePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick();

                }
            });

                // -----------------------------------Remove Specific Files from UploadedMedicalFileList------------------------------------------------
            if (holder.img_IMRA_delete != null) {
                // Each click rebuilds fileIds with only this row's id, so one request deletes one
                // file.
                holder.img_IMRA_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (uploadedMedicalFileList != null && (!uploadedMedicalFileList.isEmpty()) ) {
                            fileIds = new ArrayList<>();
                            fileIds.add(medicalFilesData.getFileId());
                            if (fileIds != null && !fileIds.isEmpty()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("fileIds", fileIds);
                                map.put("deleteType", "medical");
                                // Serializes the request with Gson into the shared id field, for
                                // example fileIds [42] with deleteType medical; deleteMedicalFiles
                                // later sends this string as uploadFile.
                                id = new Gson().toJson(map);
                                try{
                                    JSONObject jsonObject = new JSONObject(id);
                                    // Reading the array back as a string gives its JSON text, such
                                    // as [42], or [null] when the file id is null.
                                    String array = jsonObject.getString("fileIds");
                                    // a file without an id was never uploaded, so it is only dropped locally
                                    if(array.equalsIgnoreCase("[null]")){
                                        uploadedMedicalFileList.remove(position);
                                        // notifyDataSetChanged after the removal rebinds every
                                        // remaining row, so each click handler then captures the
                                        // row's new position.
                                        notifyItemRemoved(position);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }catch (JSONException e){
                                    // A parse failure is only printed, and the code goes on to the
                                    // server delete.
                                    e.printStackTrace();
                                }

                                deleteMedicalFiles(medicalFilesData, holder.tv_IMRA_imagePath, holder.img_IMRA_delete, holder.v_IMRA_view );
                            }
                        }else {
                            // Shown when the list is null or empty at the moment of the click.
                            Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                        }

                    }

                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if(uploadedMedicalFileList!=null) {
            return uploadedMedicalFileList.size();
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IMRA_imagePath;
        ImageView img_IMRA_delete;
        View v_IMRA_view;

        public ViewHolder(View itemView) {
            super(itemView);
            img_IMRA_delete = itemView.findViewById(R.id.img_IMRA_delete);
            tv_IMRA_imagePath = itemView.findViewById(R.id.tv_IMRA_imagePath);
            v_IMRA_view = itemView.findViewById(R.id.v_IMRA_view);

        }

        /**
         * A tap anywhere on the row calls the listener; the callback takes no argument, so it
         * cannot tell which file was tapped.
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
     * Posts the JSON that the delete click stored in id to the delete endpoint under the key
     * uploadFile, with operationType uploadData passed on for AsyncWorkerNetwork to act on;
     * deletedFile is the entry to remove if the server agrees.
     */
    private void deleteMedicalFiles(final MedicalCertificatesFileDTO deletedFile, TextView tv_imagePath, ImageView img_delete, View v_view){
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", deleteMedicalRecordsURL);
        data.put("uploadFile", id);
        data.put("operationType", "uploadData");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultList) {
                try {
                    // Goes on only when the callback map holds a non-null result, which is parsed
                    // as the server's JSON reply.
                    if (resultList.get("result") != null && !resultList.isEmpty()) {
                        Gson gson = new Gson();
                        HashMap response = gson.fromJson(resultList.get("result"), HashMap.class);
                        String msg = (String) response.get("message");

                        // The entry is removed only when delete is the string true, in any letter
                        // case. Removal is by object rather than by position, so it still finds
                        // the file if rows shifted while the request ran. The server's message is
                        // shown in both branches.
                        if (response != null && Boolean.valueOf((String) response.get("delete"))) {
                            uploadedMedicalFileList.remove(deletedFile);
                            notifyDataSetChanged();
                            NAHelper.showShortToast(context, msg);
                        } else {
                            NAHelper.showShortToast(context, msg);
                        }
                    }
                }catch (Exception e){
                    // Any failure while parsing or updating is printed and not shown to the user.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        asyncWorkerNetwork.execute(data);

    }

}
