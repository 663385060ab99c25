/*
 * Shows a case's attached files as rows with a thumbnail, a name, and edit and delete controls,
 * and sends rename and delete requests for them to the server. Each bound row loads its thumbnail
 * from the download endpoint by file id through one shared Picasso, whose downloader adds the
 * CookieManager cookie for the host. Taps on the thumbnail or the name go to the caller's
 * OnImageClickListener. Delete asks for confirmation, stores a JSON body in the id field and then
 * calls deleteUploadFile. Rename goes straight to renameUploadFile. Both run through
 * AsyncWorkerNetwork, and a success calls getCaseRecordForm on the hosting
 * NAHistoryTakingActivity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.annotation.SuppressLint;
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
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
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

public class NAUploadDeleteFileView_Adapter extends RecyclerView.Adapter<NAUploadDeleteFileView_Adapter.ViewHolder>{

    /**
     * This is the caller's own list, not a copy, so a confirmed delete removes the entry from the
     * list the caller holds. It must not be null, because getItemCount reads its size.
     */
    private List<FileDetailsDTO> fileNames;
    private Context context;
    private OnImageClickListener listener;
    /**
     * A new dialog is stored here on every delete tap. The yes and no handlers dismiss whatever
     * this field holds when they are clicked.
     */
    private AlertDialog  dialog;
    /**
     * Rebuilt on each confirmation, holding exactly the one file id of the row that was tapped.
     */
    private List<Long> fileIds = null;
    /**
     * Static, so it is built once from ServerUtil.serverUrl when the class is first loaded.
     */
    private static String  uploadDeleteURL=  ServerUtil.serverUrl + "rest/caserecord/attachment/delete";

    /**
     * Holds the server's "message" from the latest delete or rename reply. That text is shown in
     * the toast whether the call succeeded or failed.
     */
    String messageType;
    /**
     * Set on confirmation to a JSON object of ids (a one-element array such as [42]) and caseId.
     * deleteUploadFile reads it, so it must be set before that call.
     */
    String id;
    private String caseidDownloadUrl = ServerUtil.serverUrl + "rest/caserecord/attachment/download";
    private String fileRenameURL = ServerUtil.serverUrl + "rest/caserecord/update/attachment/filename";
    private String caseId;
    /**
     * URL-decoded in place on each bind. Thumbnail requests take their cookie from CookieManager
     * instead of this field.
     */
    private String cookie;
    private static Picasso picasso;

    /**
     * Builds the instance lazily on the application context, so it does not hold on to an
     * activity. It is synchronized so that two first calls at the same moment cannot build two
     * instances.
     */
    private static synchronized Picasso getPicasso(Context context) {
        if (picasso == null) {
            Context appContext = context.getApplicationContext();
            picasso = new Picasso.Builder(appContext)
                    .downloader(new CookieImageDownloader(appContext)).build();
        }
        return picasso;
    }

    public NAUploadDeleteFileView_Adapter(Context context, List<FileDetailsDTO> fileNames, String caseId, String cookie, OnImageClickListener listener) {
        this.fileNames = fileNames;
        this.context = context;
        this.listener = listener;
        this.caseId = caseId;
        this.cookie = cookie;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_upload_view_delete, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Captured as final so every listener below acts on the item bound at this position.
        final FileDetailsDTO data = fileNames.get(position);
        if (cookie != null) {
            try {
                // If the charset is rejected, the stack trace is printed and the field keeps its
                // previous value.
                cookie = URLDecoder.decode(cookie, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // For file id 42 this gives serverUrl + "rest/caserecord/attachment/download?fileId=42".
        String url = caseidDownloadUrl
                +"?fileId="+data.getFileId();

        // Every branch does the same thing. It uses a shared Picasso with a cookie-sending
        // downloader and loads a 100x100 thumbnail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //below Nougat i.e. API 24
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }
        else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }
        else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }
        else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }else{
            getPicasso(context).load(url)
                    .resize(100,100)
                    .into(holder.img_AUVD_view);
        }

        // The thumbnail and the name label report the same item to the listener.
        holder.img_AUVD_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(data);
                }
            }
        });
        holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
        holder.tv_AUVD_image_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(data);
                }
            }
        });
        holder.iv_AUVD_deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated with no parent because the dialog takes ownership of the view through
                // setView.
                View view = LayoutInflater.from(context).inflate(R.layout.activity_popup_delete, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);

                TextView tv_APD_yes = (TextView)view.findViewById(R.id.tv_APD_yes);
                TextView tv_APD_no=  (TextView) view.findViewById(R.id.tv_APD_no);

                dialog = builder.create();

                // If the layout lacks either id, that button is simply left without a handler.
                if (tv_APD_yes != null) {

                    tv_APD_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // On an empty list only the toast appears and the dialog stays open,
                            // because dismiss is reached only in the else branch.
                            if (fileNames == null || fileNames.isEmpty()) {
                                Toast.makeText(context, "No File to delete", Toast.LENGTH_SHORT).show();

                            } else {
                                fileIds = new ArrayList<>();
                                fileIds.add(data.getFileId());
                                if (fileIds == null || fileIds.isEmpty()) {
                                } else {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ids", fileIds);
                                    map.put("caseId", caseId);
                                    id = new Gson().toJson(map);
                                    // Passes the position captured when the row was bound, and
                                    // deleteUploadFile reads fileNames at that index.
                                    deleteUploadFile(position);
                                }

                                dialog.dismiss();
                            }

                        }
                    });
                }
                if (tv_APD_no != null) {
                    tv_APD_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
        holder.iv_AUVD_editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the row to edit mode: the label is swapped for an editor filled with
                // the current name, edit and delete are hidden, and save is shown.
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
                // Trimmed, so " scan.png " becomes "scan.png", and input made only of spaces
                // counts as empty.
                String fileRenameName = holder.et_AUVD_image_Name.getText().toString().trim();

                // An empty name keeps the editor open and marks it with an error. Nothing is sent.
                if (TextUtils.isEmpty(fileRenameName)) {
                    holder.et_AUVD_image_Name.requestFocus();
                    holder.et_AUVD_image_Name.setError("File Rename is Required");
                } else {
                    // The row returns to display mode with the stored name. The new name is only
                    // sent to the server and is never written into data here.
                    holder.et_AUVD_image_Name.setError(null);
                    holder.tv_AUVD_image_Name.setVisibility(View.VISIBLE);
                    holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
                    holder.iv_AUVD_editImage.setVisibility(View.VISIBLE);
                    holder.iv_AUVD_deleteImage.setVisibility(View.VISIBLE);
                    holder.et_AUVD_image_Name.setVisibility(View.GONE);
                    holder.tv_AUVD_save.setVisibility(View.GONE);
                    // A name rejected by Util.isValidFile only shows the toast, and no request is
                    // made.
                    if (!Util.isValidFile(fileRenameName)) {
                        Toast.makeText(context, "Only jpg/png/jpeg Images are allowed", Toast.LENGTH_SHORT).show();
                        holder.tv_AUVD_image_Name.setText(data.getDisplayFileName());
                    } else {

                        renameUploadFile(position,data.getFileId(),fileRenameName);
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows fileNames, so additions and removals on the caller's list need a
        // notify call before they show.
        return fileNames.size();
    }

    /**
     * Looks up each child view once per inflated row. onBindViewHolder then reuses these
     * references for every file the row shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_AUVD_view;
        public TextView tv_AUVD_image_Name;
        public ImageView iv_AUVD_editImage;
        public ImageView iv_AUVD_deleteImage;
        public EditText et_AUVD_image_Name;
        public TextView tv_AUVD_save;

        public ViewHolder(View view) {
            super(view);

            img_AUVD_view = (ImageView) view.findViewById(R.id.img_AUVD_view);
            tv_AUVD_image_Name = (TextView)view.findViewById(R.id.tv_AUVD_image_Name);
            iv_AUVD_editImage = (ImageView)view.findViewById(R.id.iv_AUVD_editImage);
            iv_AUVD_deleteImage  = (ImageView)view.findViewById(R.id.iv_AUVD_deleteImage);
            et_AUVD_image_Name = (EditText)view.findViewById(R.id.et_AUVD_image_Name);
            tv_AUVD_save = (TextView)view.findViewById(R.id.tv_AUVD_save);

        }


    }

    public interface OnImageClickListener {
        void onImageClick(FileDetailsDTO item);
    }

    /**
     * Adds the WebView CookieManager cookie for the request's host to every thumbnail download.
     * When there is no cookie, an empty header value is sent.
     */
    static class CookieImageDownloader extends UrlConnectionDownloader {

        public CookieImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            HttpURLConnection connection = super.openConnection(path);
            String cookie = CookieManager.getInstance().getCookie(connection.getURL().getHost());
            if (cookie == null)
                cookie = "";
            connection.setRequestProperty( "Cookie", cookie );
            return connection;
        }
    }

    /**
     * Sends the id JSON under "uploadFile" with operationType "uploadData". The item is read
     * before the asynchronous call, so the removal later targets that object and not an index.
     */
    private void deleteUploadFile(int pos) {

        final FileDetailsDTO item = fileNames.get(pos);
        Map<String, Object> ob = new HashMap<>();
        ob.put("serverUrl", uploadDeleteURL);
        ob.put("uploadFile", id);
        ob.put("operationType", "uploadData");

        new AsyncWorkerNetwork(context,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                // An empty result map, a missing result, or the literal text "null" ends the
                // callback without any toast.
                if (!result.isEmpty()) {
                    if (result.get("result") != null && !"null".equals(result.get("result"))) {

                        // Parsed into a raw HashMap. Gson maps JSON booleans to Boolean and
                        // strings to String, which the casts below rely on.
                        HashMap responseHash = new Gson().fromJson(result.get("result"), HashMap.class);
                        messageType = responseHash != null ? (String) responseHash.get("message") : null;
                        // The file counts as removed only when "deleted" is present and true. Any
                        // other reply just shows the message.
                        if (responseHash != null && responseHash.get("deleted") != null && (Boolean) responseHash.get("deleted") == true) {
                            Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                            // The item was taken at pos when the delete was confirmed, so earlier
                            // removals do not change which file goes.
                            fileNames.remove(item);
                            // Redraws every row, since the positions captured by their listeners
                            // may have shifted. The next line casts the context, so this adapter
                            // must be created with an NAHistoryTakingActivity or a
                            // ClassCastException is thrown.
                            notifyDataSetChanged();
                            ((NAHistoryTakingActivity)context).getCaseRecordForm();
                        } else {
                            Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        },"Delete Upload File").execute(ob);
    }
    /**
     * Posts caseId, the file id as a string, and the new displayFileName with operationType
     * "sendData". The reply is handled the same way as a delete reply.
     */
    private void renameUploadFile(int position,Long fileId,String filerenameName) {
        Map<String, Object> ob = new HashMap<>();
        ob.put("serverUrl", fileRenameURL);
        ob.put("caseId", caseId);
        ob.put("fileId", String.valueOf(fileId));
        ob.put("displayFileName", filerenameName);
        ob.put("operationType", "sendData");

        new AsyncWorkerNetwork(context,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                if (!result.isEmpty()) {
                    if (result.get("result") != null && !"null".equals(result.get("result"))) {


                        HashMap responseData = new Gson().fromJson(result.get("result"), HashMap.class);
                        messageType = responseData != null ? (String) responseData.get("message") : null;
                        // Success requires "fileNameChange" to be present and true. Then the rows
                        // are redrawn and the host activity's getCaseRecordForm is called.
                        if (responseData != null && responseData.get("fileNameChange") != null && (Boolean) responseData.get("fileNameChange") == true) {
                            Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                            ((NAHistoryTakingActivity)context).getCaseRecordForm();
                        } else {
                            Toast.makeText(context, messageType, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        },"Delete Upload File").execute(ob);
    }

    /**
     * Removes a row locally without contacting the server. The range change rebinds the rows that
     * moved up, so their listeners capture the new positions.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
