/*
 * Shows a numbered list of picked files, each with a delete icon, and keeps two lists in step.
 * fileNames holds the FileDetailsDTO rows that are shown, and filesList holds one String per row
 * at the same index. Tapping a name passes its DTO to the listener. Tapping delete passes the DTO
 * to that same listener, removes the row from both lists, then calls formsBackCalling(false) on
 * the hosting FormsDisplayActivity, so the context passed in must be that activity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.FormsDisplayActivity;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class NAUploadsMultipleFileAdapter extends RecyclerView.Adapter<NAUploadsMultipleFileAdapter.ViewHolder> {
    /**
     * These are the rows shown; the caller's list reference is kept, so removals here also change
     * the caller's list.
     */
    private List<FileDetailsDTO> fileNames;
    private final OnItemClickListener itemClickListener;
    private final OnItemClickListener deleteItemClickListener;
    private Context context;
    /**
     * Index-aligned with fileNames: entry i belongs to row i, which is why delete removes the same
     * position from both.
     */
    List<String> filesList;
    public NAUploadsMultipleFileAdapter(Context context, List<FileDetailsDTO> fileNames, List<String> filesList, OnItemClickListener itemClickListener){
        this.fileNames = fileNames;
        this.filesList = filesList;
        this.itemClickListener=itemClickListener;
        this.context = context;
        // Both listener fields hold the one listener passed in, so name taps and delete taps reach
        // the same onItemClick.
        this.deleteItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FileDetailsDTO item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multiple_upload_files, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FileDetailsDTO data= fileNames.get(position);
        // Numbers are 1-based for display: position 0 shows "1. ".
        holder.fileNo.setText((position+1) +". ");
        holder.imageName.setText(data.getDisplayFileName());
        holder.imageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NAUploadsMultipleFileAdapter.this.itemClickListener.onItemClick(data);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NAUploadsMultipleFileAdapter.this.deleteItemClickListener.onItemClick(data);
                // Drops the row from fileNames and animates its removal before filesList is
                // trimmed at the same index.
                removeAt(position);
                // the path at the same index goes with it, the other files stay to upload
                filesList.remove(position);
                ((FormsDisplayActivity)context).formsBackCalling(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their shown numbers shift down. For example,
        // removing position 1 of 4 moves the old positions 2 and 3 to 1 and 2, and they rebind as
        // "2. " and "3. ".
        notifyItemRangeChanged(position, fileNames.size());
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageName=(TextView) itemView.findViewById(R.id.image_Name);
            fileNo = (TextView) itemView.findViewById(R.id.fileNo);
            deleteIcon = itemView.findViewById(R.id.deleteImage);
        }
        /**
         * Makes the whole row clickable and passes item to the given listener.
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
}
