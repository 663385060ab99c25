/*
 * Lists files picked from the camera or gallery before upload, keeping two parallel lists indexed
 * by row: fileNames for display and filesList for local paths. requestCode 0 shows image rows that
 * can be renamed, 2 shows image rows with delete only, and any other code leaves visibility as the
 * layout sets it. Delete tells the listener, removes the row from both lists, and calls
 * FormsDisplayActivity once no paths remain. Rename renames the file on disk within its folder and
 * stores the new path at the same index.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.io.File;
import java.util.List;

public class UploadMultipleFile_Camera_Gallery_Adapter extends RecyclerView.Adapter<UploadMultipleFile_Camera_Gallery_Adapter.ViewHolder> {

    private List<FileDetailsDTO> fileNames;
    /**
     * Paths kept in step with fileNames: the same index refers to the same file in both lists.
     */
    List<String> filesList;
    private Context context;
    private String filepath;
    /**
     * Picks the row mode in onBindViewHolder; only 0 and 2 are handled.
     */
    private int requestCode;
    /**
     * Set to the same listener as itemClickListener by the constructor.
     */
    private final OnItemClickListener deleteItemClickListener;
    private final OnItemClickListener itemClickListener;


    public UploadMultipleFile_Camera_Gallery_Adapter(Context nCtx, List<FileDetailsDTO> nFileNames,
                                                     List<String> filesList, String filepath, int requestCode, OnItemClickListener listener) {
        this.fileNames = nFileNames;
        this.filesList = filesList;
        this.filepath = filepath;
        this.requestCode = requestCode;
        this.itemClickListener = listener;
        context = nCtx;
        deleteItemClickListener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_multiple_upload_files_view, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final FileDetailsDTO data = fileNames.get(position);
        // Mode 0: image row with the rename icon; the editor, done button and video views are
        // hidden.
        if (requestCode==0) {
            holder.cv_AMUFV_uploadView.setVisibility(View.VISIBLE);
            holder.img_AMUFV_view.setVisibility(View.VISIBLE);
            holder.imageName.setVisibility(View.VISIBLE);
            holder.iv_AMUFV_editImage.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.et_AUVD_image_Name.setVisibility(View.GONE);
            holder.tv_AUVD_done.setVisibility(View.GONE);
            holder.cv_AMUFV_uploadVideoView.setVisibility(View.GONE);
            holder.img_AMUFV_videoView.setVisibility(View.GONE);
            holder.video_Name.setVisibility(View.GONE);
            holder.deleteVideo.setVisibility(View.GONE);

            holder.imageName.setText(data.getDisplayFileName());
        }else if (requestCode==2){
            holder.cv_AMUFV_uploadView.setVisibility(View.VISIBLE);
            holder.img_AMUFV_view.setVisibility(View.VISIBLE);
            holder.imageName.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.iv_AMUFV_editImage.setVisibility(View.GONE);
            holder.et_AUVD_image_Name.setVisibility(View.GONE);
            holder.tv_AUVD_done.setVisibility(View.GONE);
            holder.cv_AMUFV_uploadVideoView.setVisibility(View.GONE);
            holder.img_AMUFV_videoView.setVisibility(View.GONE);
            holder.video_Name.setVisibility(View.GONE);
            holder.deleteVideo.setVisibility(View.GONE);
            holder.imageName.setText(data.getDisplayFileName());

        }
        // The listener gets the DTO before removal, then the row leaves both lists at the position
        // captured when it was bound.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItemClickListener.onItemClick(data);
                fileNames.remove(position);
                filesList.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
                // With the last path removed, FormsDisplayActivity is told through
                // formsBackCalling(false).
                if (filesList.size() == 0 || filesList.isEmpty()) {
                    ((FormsDisplayActivity) context).formsBackCalling(false);
                }
            }
        });
        // Switches the row into edit mode and fills the editor with the current display name.
        holder.iv_AMUFV_editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageName.setVisibility(View.GONE);
                holder.iv_AMUFV_editImage.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.et_AUVD_image_Name.setVisibility(View.VISIBLE);
                holder.v_AMUFV_view.setVisibility(View.VISIBLE);
                holder.tv_AUVD_done.setVisibility(View.VISIBLE);
                holder.et_AUVD_image_Name.setText(data.getDisplayFileName());
            }
        });
        // The row returns to display mode before the typed name is checked.
        holder.tv_AUVD_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageName.setVisibility(View.VISIBLE);
                holder.iv_AMUFV_editImage.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.et_AUVD_image_Name.setVisibility(View.GONE);
                holder.v_AMUFV_view.setVisibility(View.GONE);
                holder.tv_AUVD_done.setVisibility(View.GONE);


                // Trimmed, so a name of only spaces counts as empty.
                String fileNamae = holder.et_AUVD_image_Name.getText().toString().trim();

                if (TextUtils.isEmpty(fileNamae)) {
                    holder.et_AUVD_image_Name.requestFocus();
                    holder.et_AUVD_image_Name.setError("File Rename is Required");
                    return;
                }

                // An invalid name is refused before anything is renamed; the label keeps the old
                // name.
                if (!Util.isValidFile(fileNamae)) {
                    Toast.makeText(context, "Only jpg/png/jpeg Images are allowed", Toast.LENGTH_SHORT).show();
                    holder.imageName.setText(data.getDisplayFileName());
                    return;
                }

                // The name passed both checks, so any earlier error is cleared.
                holder.et_AUVD_image_Name.setError(null);

                /**
                 * From the row's file path getting the path & image name
                 */

                File from = new File(filesList.get(position));
                // The absolute path, so there is always a separator to split on.
                String curPath = from.getAbsolutePath();

                // The parent folder is taken from the row's path, so with "/a/b/img.jpg" and input
                // "new.jpg" the target is "/a/b/new.jpg".
                int idx = curPath.lastIndexOf(File.separator);
                String parentPath = curPath.substring(0, idx);

                // Joins with "/", which matches File.separator on Android.
                String newPath = parentPath + "/" + fileNamae;

                // File.renameTo returns false instead of throwing when the rename fails.
                File to = new File(newPath);
                // A failed rename keeps the old path and label.
                if (!from.renameTo(to)) {
                    holder.imageName.setText(data.getDisplayFileName());
                    return;
                }
                String toPath = to.toString();
                // The new path stays at the row's index, so filesList keeps the order of fileNames.
                filesList.set(position, toPath);

                // Only the label changes; data keeps its old display name.
                holder.imageName.setText(fileNamae);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows fileNames, not filesList.
        return fileNames.size();
    }

    /**
     * Holds both the image views and the video views of a row; the video views are hidden in both
     * handled modes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cv_AMUFV_uploadView, cv_AMUFV_uploadVideoView;
        public ImageView img_AMUFV_view, deleteIcon;

        public TextView imageName;
        public ImageView iv_AMUFV_editImage;
        public EditText et_AUVD_image_Name;
        public TextView tv_AUVD_done;
        /**
         * Shown only while the editor is open.
         */
        public View v_AMUFV_view;


        //video
        public ImageView img_AMUFV_videoView, deleteVideo;
        public TextView video_Name;


        public ViewHolder(View v) {
            super(v);
            cv_AMUFV_uploadView = v.findViewById(R.id.cv_AMUFV_uploadView);
            img_AMUFV_view = v.findViewById(R.id.img_AMUFV_view);
            imageName = v.findViewById(R.id.image_Name);
            deleteIcon = v.findViewById(R.id.deleteImage);


            et_AUVD_image_Name = v.findViewById(R.id.et_AUVD_image_Name);
            tv_AUVD_done = v.findViewById(R.id.tv_AUVD_done);
            iv_AMUFV_editImage = v.findViewById(R.id.iv_AMUFV_editImage);


            cv_AMUFV_uploadVideoView = v.findViewById(R.id.cv_AMUFV_uploadVideoView);
            img_AMUFV_videoView = v.findViewById(R.id.img_AMUFV_videoView);
            video_Name = v.findViewById(R.id.video_Name);
            deleteVideo = v.findViewById(R.id.deleteVideo);
            v_AMUFV_view = v.findViewById(R.id.v_AMUFV_view);

        }

        /**
         * Makes a tap on the whole row pass item to listener.
         */
        public void bind(FileDetailsDTO item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Gets the DTO of a deleted or tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(FileDetailsDTO item);
    }

    /**
     * Removes by index from fileNames, then rebinds the rows from that index on so their positions
     * update.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());

    }
}
