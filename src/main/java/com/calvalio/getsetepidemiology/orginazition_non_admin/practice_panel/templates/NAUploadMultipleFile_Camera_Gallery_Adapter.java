/*
 * Lists files picked or captured on the device before upload, using two parallel lists: fileNames
 * holds the DTO shown in each row, and filesList holds the on-disk path at the same index.
 * requestCode chooses what a row shows: 0 shows the image card with rename and delete, 2 shows it
 * without rename, and other values leave the layout's own visibilities. Delete notifies the
 * listener, removes the index from both lists, and calls formsBackCalling(false) on the hosting
 * NAFormsDisplayActivity once no paths remain. Rename happens on disk in the same directory, and
 * the new path replaces the old one in filesList.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.annotation.SuppressLint;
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
import com.calvalio.getsetepidemiology.project.Util;
import com.nortaria.getsetepidemiology.R;

import java.io.File;
import java.util.List;

public class NAUploadMultipleFile_Camera_Gallery_Adapter extends RecyclerView.Adapter<NAUploadMultipleFile_Camera_Gallery_Adapter.ViewHolder> {

    private List<FileDetailsDTO> fileNames;
    /**
     * Must stay index-aligned with fileNames and at least as long. Delete and rename both index it
     * with the row position.
     */
    List<String> filesList;
    private Context context;
    /**
     * Only 0 and 2 are handled in onBindViewHolder. Any other value binds no name text at all.
     */
    private int requestCode;
    private final OnItemClickListener itemClickListener;
    /**
     * The constructor assigns the same listener here as to itemClickListener, so delete taps and
     * item clicks reach one callback.
     */
    private final OnItemClickListener deleteItemClickListener;

    private String filepath;

    public NAUploadMultipleFile_Camera_Gallery_Adapter(Context context, List<FileDetailsDTO> fileNames, List<String> filesList,
                                                       String filepath, int requestCode,


                                                       OnItemClickListener itemClickListener) {
        this.fileNames = fileNames;
        this.filesList = filesList;
        this.filepath = filepath;
        this.requestCode = requestCode;
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.deleteItemClickListener = itemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multiple_upload_files_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final FileDetailsDTO data = fileNames.get(position);

        // Mode 0 shows the image card with the edit icon and hides the edit controls and every
        // video view.
        if (requestCode == 0) {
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
        } else if (requestCode == 2) {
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


        // The listener is told first, while data is still in the lists. Then the same index is
        // removed from both lists, and a full refresh rebinds every row so the positions captured
        // by its listeners are current again.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemClickListener.onItemClick(data);
                fileNames.remove(position);
                filesList.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
                // Once no paths remain, the host is cast to NAFormsDisplayActivity. This adapter
                // must therefore be created with that activity as its context.
                if (filesList.size() == 0 || filesList.isEmpty()) {
                    ((NAFormsDisplayActivity) context).formsBackCalling(false);
                }
            }
        });

        // Enters edit mode: the label, edit and delete are hidden, and the editor, the separator
        // view and done are shown, with the editor filled with the current name.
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
        // Display mode is restored before the name is checked, so every outcome below ends with
        // the label visible.
        holder.tv_AUVD_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageName.setVisibility(View.VISIBLE);
                holder.iv_AMUFV_editImage.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.et_AUVD_image_Name.setVisibility(View.GONE);
                holder.v_AMUFV_view.setVisibility(View.GONE);
                holder.tv_AUVD_done.setVisibility(View.GONE);
                String uploadFileName = holder.et_AUVD_image_Name.getText().toString().trim();

                if (TextUtils.isEmpty(uploadFileName)) {
                    holder.et_AUVD_image_Name.requestFocus();
                    holder.et_AUVD_image_Name.setError("File Rename is Required");
                } else if (!Util.isValidFile(uploadFileName)) {
                    // An invalid name is refused before anything is renamed; the label keeps the
                    // old name.
                    Toast.makeText(context, "Only jpg/png/jpeg Images are allowed", Toast.LENGTH_SHORT).show();
                    holder.imageName.setText(data.getDisplayFileName());
                } else {
                    holder.et_AUVD_image_Name.setError(null);

                    // rename this row's file on disk within its current directory
                    File from = new File(filesList.get(position));
                    String curPath = from.getAbsolutePath();
                    // Keeps the file's directory and swaps only the last segment. For example,
                    // "/storage/x/IMG_1.jpg" renamed to "scan.png" becomes "/storage/x/scan.png".
                    // An absolute path always contains a separator, so lastIndexOf does not return
                    // -1.
                    String newPath = curPath.substring(0, curPath.lastIndexOf(File.separator)) + "/" + uploadFileName;

                    File to = new File(newPath);
                    // A failed rename keeps the old path and label.
                    if (from.renameTo(to)) {
                        // The new path stays at the row's index, in step with fileNames.
                        filesList.set(position, to.toString());
                        holder.imageName.setText(uploadFileName);
                    } else {
                        holder.imageName.setText(data.getDisplayFileName());
                    }
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Follows fileNames, so filesList must be at least this long for delete and rename to
        // index it.
        return fileNames.size();
    }


    /**
     * Holds both the image views and the video views. onBindViewHolder chooses which of them are
     * visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cv_AMUFV_uploadView;
        public CardView cv_AMUFV_uploadVideoView;

        public ImageView img_AMUFV_view;
        public ImageView img_AMUFV_videoView;

        public TextView imageName;
        public TextView video_Name;

        public ImageView deleteIcon;
        public ImageView deleteVideo;

        public EditText et_AUVD_image_Name;
        public TextView tv_AUVD_done;
        public ImageView iv_AMUFV_editImage;
        public View v_AMUFV_view;


        public ViewHolder(View view) {
            super(view);

            cv_AMUFV_uploadView = (CardView) view.findViewById(R.id.cv_AMUFV_uploadView);

            img_AMUFV_view = (ImageView) view.findViewById(R.id.img_AMUFV_view);

            imageName = (TextView) view.findViewById(R.id.image_Name);

            deleteIcon = (ImageView) view.findViewById(R.id.deleteImage);


            et_AUVD_image_Name = (EditText) view.findViewById(R.id.et_AUVD_image_Name);

            tv_AUVD_done = (TextView) view.findViewById(R.id.tv_AUVD_done);

            iv_AMUFV_editImage = (ImageView) view.findViewById(R.id.iv_AMUFV_editImage);

            cv_AMUFV_uploadVideoView = (CardView) view.findViewById(R.id.cv_AMUFV_uploadVideoView);

            img_AMUFV_videoView = (ImageView) view.findViewById(R.id.img_AMUFV_videoView);

            video_Name = (TextView) view.findViewById(R.id.video_Name);

            deleteVideo = (ImageView) view.findViewById(R.id.deleteVideo);
            v_AMUFV_view = view.findViewById(R.id.v_AMUFV_view);
        }

        /**
         * Sends a tap anywhere on the row to the given listener with the given item.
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


    public interface OnItemClickListener {
        void onItemClick(FileDetailsDTO item);
    }


    /**
     * Removes only from fileNames, so filesList keeps its entry at that index. The range change
     * rebinds the rows that moved up.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }


}
