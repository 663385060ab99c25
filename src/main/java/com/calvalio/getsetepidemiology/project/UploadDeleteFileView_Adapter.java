/*
 * Shows a case record's attachments as rows with a thumbnail, a name, and delete and rename
 * controls. Thumbnails load through one static Picasso instance whose downloader adds the WebView
 * cookie for the request's host. Delete asks for confirmation first, puts the JSON body in the
 * field id, then deleteUploadFile posts it through AsyncWorkerNetwork. When the server reports
 * "deleted", the item is removed and HistoryTakingActivity is asked to reload the case form.
 * Rename switches the row into an editor, checks the typed name, then renameUploadFile sends it
 * and refreshes the same way on success; thumbnail and name taps go to OnImageClickListener.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDeleteFileView_Adapter extends RecyclerView.Adapter<UploadDeleteFileView_Adapter.ViewHolder> {

    /**
     * The caller's list itself, held by reference, so removals made here also change the caller's
     * list.
     */
    private List<FileDetailsDTO> fileNames;
    /**
     * Rebuilt on each confirmed delete, holding only the id of the row being deleted.
     */
    private List<Long> fileIds;
    private Context context;
    /**
     * Static, so it is built from ServerUtil.serverUrl once, when the class loads.
     */
    private static String uploadDeleteURL = ServerUtil.serverUrl + "rest/caserecord/attachment/delete";
    private OnImageClickListener listener;
    private AlertDialog dialog;
    /**
     * Shared by every adapter instance and created lazily by getPicasso, so it is built only once
     * per process.
     */
    private static Picasso picasso;
    /**
     * JSON body of the pending delete; the confirm handler must set it before calling
     * deleteUploadFile, which reads it.
     */
    String id;
    /**
     * Server message from the latest delete or rename result; it is shown in a toast and may be
     * null.
     */
    String messageType;
    private String caseId;
    private String cookie,caseidDownloadUrl = ServerUtil.serverUrl + "rest/caserecord/attachment/download";
    private  String fileRenameURL = ServerUtil.serverUrl + "rest/caserecord/update/attachment/filename";

    /**
     * Stores the arguments only; no network or image work starts until rows are bound.
     */
    public UploadDeleteFileView_Adapter(Context nCtx, List<FileDetailsDTO> nFileNames, String nCaseId, String cookie, OnImageClickListener listener) {
        this.fileNames = nFileNames;
        this.context = nCtx;
        this.listener = listener;
        this.caseId =nCaseId;
        this.cookie = cookie;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_upload_view_delete, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final FileDetailsDTO data = fileNames.get(position);
        if (cookie != null) {
            try {
                cookie = URLDecoder.decode(cookie, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Thumbnail address built from the file id, so fileId 42 gives
        // ".../attachment/download?fileId=42".
        String url = caseidDownloadUrl + "?fileId=" + data.getFileId();
        // A shared Picasso instance with a cookie-aware downloader loads the thumbnail on every
        // SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }
        else {
            // Remaining levels load the thumbnail the same way.
            Picasso picasso = getPicasso();
            picasso.load(url)
                    .resize(100, 100)
                    .into(holder.img_AUVD_view);
        }

        // Tapping the thumbnail passes the row's DTO to the listener, if one was given.
        holder.img_AUVD_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(data);
                }
            }
        });
        // The name label opens the file the same way the thumbnail does.
        holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
        holder.tv_AUVD_image_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(data);
                }

            }
        });
        // Each delete tap builds a new dialog and stores it in the dialog field, which the yes and
        // no handlers dismiss.
        holder.iv_AUVD_deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View addView = LayoutInflater.from(context).inflate(R.layout.activity_popup_delete, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(addView);

                TextView tvAPDYes = addView.findViewById(R.id.tv_APD_yes);
                TextView tvAPDNo = addView.findViewById(R.id.tv_APD_no);
                dialog = alert.create();

                // Each button is null-checked, so a popup layout without one still shows, but that
                // button does nothing.
                if (tvAPDYes != null) {
                    tvAPDYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With an empty list, nothing is sent and the dialog stays open with a
                            // toast.
                            if (null != fileNames && !fileNames.isEmpty()) {
                                fileIds = new ArrayList<>();
                                fileIds.add(data.getFileId());
                                if (fileIds != null && !fileIds.isEmpty()) {
                                    // For fileId 42 and case "7", the body holds ids [42] and
                                    // caseId "7".
                                    HashMap<String, Object> paramsMap = new HashMap<>();
                                    paramsMap.put("ids", fileIds);
                                    paramsMap.put("caseId", caseId);
                                    id = new Gson().toJson(paramsMap);
                                    // Uses the position captured when this row was bound.
                                    deleteUploadFile(position);
                                }
                                // Dismissed as soon as the request is started; the server result
                                // arrives later in the callback.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                if (tvAPDNo != null) {
                    tvAPDNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
        // Edit mode hides the label and both icons and shows the editor, filled with the current
        // name, plus save.
        holder.iv_AUVD_editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tv_AUVD_image_Name.setVisibility(View.GONE);
                holder.et_AUVD_image_Name.setVisibility(View.VISIBLE);
                holder.et_AUVD_image_Name.setText(data.getDisplayFileName());
                holder.iv_AUVD_editImage.setVisibility(View.GONE);
                holder.iv_AUVD_deleteImage.setVisibility(View.GONE);
                holder.tv_AUVD_save.setVisibility(View.VISIBLE);
            }
        });
        holder.tv_AUVD_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is trimmed first, so "  a.png " is sent as "a.png".
                String fileNameReName = holder.et_AUVD_image_Name.getText().toString().trim();

                // An empty or whitespace-only name stops the save and sets an error on the editor,
                // which stays shown.
                if (TextUtils.isEmpty(fileNameReName)) {
                    holder.et_AUVD_image_Name.requestFocus();
                    holder.et_AUVD_image_Name.setError("File Rename is Required");
                    return;
                }

                holder.et_AUVD_image_Name.setError(null);
                // A name is given: the row goes back to display mode.
                holder.tv_AUVD_image_Name.setVisibility(View.VISIBLE);
                // The label shows the stored name, not the typed one; data is not changed here,
                // and a new name appears only after the server refresh.
                holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
                holder.iv_AUVD_editImage.setVisibility(View.VISIBLE);
                holder.iv_AUVD_deleteImage.setVisibility(View.VISIBLE);
                holder.et_AUVD_image_Name.setVisibility(View.GONE);
                holder.tv_AUVD_save.setVisibility(View.GONE);

                // A name rejected by Util.isValidFile shows a toast, and no request is sent.
                if (!Util.isValidFile(fileNameReName)) {
                    Toast.makeText(context, "Only jpg/png/jpeg Images are allowed", Toast.LENGTH_SHORT).show();
                    holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
                    return;
                }
                renameUploadFile(position,data.getFileId(),fileNameReName);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows fileNames, so removals change it at once.
        return fileNames.size();
    }

    /**
     * Uses the application context, so the static instance does not hold onto the adapter's
     * context.
     */
    private Picasso getPicasso() {
        if (picasso == null) {
            Context appContext = context.getApplicationContext();
            picasso = new Picasso.Builder(appContext)
                    .downloader(new CookieImageDownloader(appContext))
                    .build();
        }
        return picasso;
    }


    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_AUVD_view;
        public TextView tv_AUVD_image_Name,tv_AUVD_save;
        public ImageView iv_AUVD_editImage, iv_AUVD_deleteImage;
        public EditText et_AUVD_image_Name;


        public ViewHolder(View v) {
            super(v);
            img_AUVD_view = (ImageView) v.findViewById(R.id.img_AUVD_view);
            tv_AUVD_image_Name = (TextView) v.findViewById(R.id.tv_AUVD_image_Name);
            iv_AUVD_editImage = (ImageView) v.findViewById(R.id.iv_AUVD_editImage);
            iv_AUVD_deleteImage = (ImageView) v.findViewById(R.id.iv_AUVD_deleteImage);
            et_AUVD_image_Name = (EditText) v.findViewById(R.id.et_AUVD_image_Name);
            tv_AUVD_save = (TextView) v.findViewById(R.id.tv_AUVD_save);
        }
    }

    /**
     * Posts the JSON held in id through AsyncWorkerNetwork with operationType "uploadData"; the
     * DTO is read at pos now, before the request starts.
     */
    private void deleteUploadFile(final int pos) {
        final FileDetailsDTO item = fileNames.get(pos);
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("serverUrl", uploadDeleteURL);
        jsonMap.put("uploadFile", id);
        jsonMap.put("operationType", "uploadData");
        AsyncWorkerNetwork async = new AsyncWorkerNetwork(context,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> data) {
                        // A missing result, or the text "null", ends the callback with no message
                        // shown.
                        if (!data.isEmpty() && (data.get("result") != null && !"null".equals(data.get("result")))) {
                            Gson gson = new Gson();
                            // Gson maps a JSON boolean to Boolean, which the cast of "deleted"
                            // below relies on.
                            Map<String, Object> result_data = gson.fromJson(data.get("result"), HashMap.class);
                            messageType = result_data != null ? (String) result_data.get("message") : null;
                            // Only a present, true "deleted" flag removes the row; any other reply
                            // only shows the message.
                            if (result_data != null && null != result_data.get("deleted") && ((boolean) result_data.get("deleted"))) {
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                                // The item was taken at pos when the delete was confirmed, so an
                                // earlier removal does not shift which row this removes.
                                fileNames.remove(item);
                               // Rebinds every row, so the remaining rows capture their new
                               // positions.
                               notifyDataSetChanged();
                                ((HistoryTakingActivity) context).getCaseRecordForm();
                            } else {
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, "Delete Upload File");
        async.execute(jsonMap);
    }

    /**
     * Sends case id, file id as text and the new display name with operationType "sendData".
     */
    private void renameUploadFile(final int position,Long fileId,String fileName) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("serverUrl", fileRenameURL);
        jsonMap.put("caseId", caseId);
        jsonMap.put("fileId",  String.valueOf(fileId));
        jsonMap.put("displayFileName",  fileName);
        jsonMap.put("operationType", "sendData");
        AsyncWorkerNetwork async = new AsyncWorkerNetwork(context,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> data) {
                        if (!data.isEmpty() && (data.get("result") != null && !"null".equals(data.get("result")))) {
                            Gson gson = new Gson();
                            Map<String, Object> result_data = gson.fromJson(data.get("result"), HashMap.class);
                            messageType = result_data != null ? (String) result_data.get("message") : null;
                            // Success is signalled by the "fileNameChange" flag, checked the same
                            // way as "deleted" in deleteUploadFile.
                            if (result_data != null && null != result_data.get("fileNameChange") && ((boolean) result_data.get("fileNameChange"))) {
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                                // No local list change is made; the new name comes back through
                                // getCaseRecordForm.
                                notifyDataSetChanged();
                                ((HistoryTakingActivity) context).getCaseRecordForm();
                            } else {
                                Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, "Delete Upload File");
        async.execute(jsonMap);
    }
    /**
     * Receives the DTO of a tapped thumbnail or name.
     */
    public interface OnImageClickListener {
        void onImageClick(FileDetailsDTO data);
    }

    /**
     * Removes by index, then rebinds the rows from that index on so their captured positions are
     * updated.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());

    }
    /**
     * Picasso downloader that copies the WebView cookie store into each image request.
     */
    static class CookieImageDownloader extends UrlConnectionDownloader {

        public CookieImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {

            HttpURLConnection connection = super.openConnection(path);
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie is looked up by the host of the URL; with no cookie, an empty Cookie
            // header is sent.
            String cookie = cookieManager.getCookie(connection.getURL().getHost());
            connection.setRequestProperty("Cookie", cookie != null ? cookie : "");
            return connection;
        }
    }
}
