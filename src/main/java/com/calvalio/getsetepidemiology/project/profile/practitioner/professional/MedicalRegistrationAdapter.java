/*
 * Lists files described by FileDetailsDTO, with a delete icon on each row. Tapping a name passes
 * that row's item to the listener. Tapping delete stores the row's id in fileIds and builds a JSON
 * request into the id field, then calls deleteMedicalAttachments, which posts the ids to the
 * certificates delete endpoint through AsyncWorkerNetwork. When the reply reports success,
 * clearData empties the whole displayed list. refreshItems swaps in a copy of a new list.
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

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalRegistrationAdapter extends RecyclerView.Adapter<MedicalRegistrationAdapter.ViewHolder> {
    private Context context;
    private List<FileDetailsDTO> fileNames;
    /**
     * Starts empty and is cleared together with fileNames in clearData.
     */
    List<String> filesList = new ArrayList<>();
    private final OnItemClickListener itemClickListener;
    String id;
    private List<Long> fileIds;
    /**
     * Starts as null; the delete click changes degree to medical and otherwise passes the value on
     * unchanged.
     */
    private String deleteType;
    private String deleteCertificates;

    /**
     * Built once from ServerUtil.serverUrl when the class loads.
     */
    private static String uploadDeleteURL = ServerUtil.serverUrl + "rest/provider/profile/medical/certificates/delete";
    public interface OnItemClickListener {
        void onItemClick(FileDetailsDTO item);
    }

    public MedicalRegistrationAdapter(Context context, List<FileDetailsDTO> fileNames,OnItemClickListener itemClickListener) {
        this.context = context;
        this.fileNames = fileNames;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicalregistration_attachments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FileDetailsDTO data = fileNames.get(position);
        // Each bind replaces both click listeners, so a recycled row never keeps the previous
        // item's handlers.
        holder.tv_IMRA_imagePath.setText(data.getDisplayFileName());

        holder.tv_IMRA_imagePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(data);
            }
        });
        holder.img_IMRA_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fileNames !=null && !fileNames.isEmpty()){
                    if("degree".equalsIgnoreCase(deleteType)){
                        deleteType = "medical";
                    }
                    // fileIds is rebuilt with just this row's id, for example [42];
                    // deleteMedicalAttachments reads this field, so it must be set first.
                    fileIds = new ArrayList<>();
                    fileIds.add(data.getFileId());
                    if(fileIds!=null && !fileIds.isEmpty()){
                        Map<String, Object> map = new HashMap<>();
                        map.put("fileIds", fileIds);
                        map.put("deleteType", deleteType);
                        // Gson leaves out null map values by default, so while deleteType is null
                        // the JSON holds only fileIds.
                        id = new Gson().toJson(map);
                        deleteMedicalAttachments();
                    }

                }else{
                    Toast.makeText(context,"No File to delete",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void deleteMedicalAttachments(){
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", uploadDeleteURL);
        // fileIds is sent as the list's toString text, for example [42], and deleteType is always
        // sent as medical, whatever the field holds.
        data.put("fileIds", String.valueOf(fileIds));
        data.put("deleteType", "medical");
        data.put("operationType", "sendData");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // Parses the result only when it is neither null nor the literal text null.
                if (!result.isEmpty() && (result.get("result") != null && !"null".equals(result.get("result")))) {
                    Gson gson = new Gson();
                    HashMap response = gson.fromJson(result.get("result"), HashMap.class);
                    String msg = (String) response.get("message");
                    // Success means serviceAdded is the string true, in any letter case; a missing
                    // key counts as failure, and the server's message is shown either way.
                    if (response != null && response.get("serviceAdded") != null && Boolean.valueOf((String) response.get("serviceAdded"))) {
                        NAHelper.showShortToast(context, msg);
                        clearData();
                    } else {
                        NAHelper.showShortToast(context, msg);
                    }
                }
            }
        }, "Sending data to server");
        asyncWorkerNetwork.execute(data);

    }
    @Override
    public int getItemCount() {
        return fileNames.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_IMRA_imagePath;
        ImageView img_IMRA_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            img_IMRA_delete = itemView.findViewById(R.id.img_IMRA_delete);
            tv_IMRA_imagePath = itemView.findViewById(R.id.tv_IMRA_imagePath);
        }

        /**
         * Makes a tap anywhere on the row report the given item to the listener.
         */
        public void bind(final FileDetailsDTO item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
    /**
     * Replaces the displayed list with a copy of the given files.
     */
    public void refreshItems(List<FileDetailsDTO> fileDetailsList) {
        // Because the list is copied, a later clearData empties this copy and not the list the
        // caller passed in.
        this.fileNames = new ArrayList<>(fileDetailsList);
        this.notifyDataSetChanged();
    }

    private void clearData(){
        // Nothing is cleared unless both lists exist; after clearing, one notifyDataSetChanged
        // redraws the now empty list.
        if(fileNames !=null && filesList!=null){
        fileNames.clear();
        filesList.clear();
        this.notifyDataSetChanged();
        }
    }
}
