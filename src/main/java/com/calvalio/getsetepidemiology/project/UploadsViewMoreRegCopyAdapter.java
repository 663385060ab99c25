/*
 * Shows one numbered row per file, with no path list and no server call. A name tap and a delete
 * tap both call the one listener given to the constructor. The delete tap then removes only that
 * row from the shared list and rebinds the rows after it.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

public class UploadsViewMoreRegCopyAdapter extends RecyclerView.Adapter<UploadsViewMoreRegCopyAdapter.ViewHolder> {
    /**
     * Held by reference, so removeAt also changes the caller's list.
     */
    private List<FileDetailsDTO> fileNames;
    /**
     * Same object as itemClickListener, so the listener cannot tell a delete tap from a name tap.
     */
    private final OnItemClickListener deleteItemClickListener;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public UploadsViewMoreRegCopyAdapter(Context context, List<FileDetailsDTO> fileNames, OnItemClickListener listener) {
        this.fileNames = fileNames;
        this.itemClickListener = listener;
        this.context = context;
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

        /**
         * Makes a tap anywhere on the row hand item to listener.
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

    @Override
    public UploadsViewMoreRegCopyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_uploads_viewmore, parent, false);
        // Return a new holder instance
        UploadsViewMoreRegCopyAdapter.ViewHolder viewHolder = new UploadsViewMoreRegCopyAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadsViewMoreRegCopyAdapter.ViewHolder holder, final int position) {

        final FileDetailsDTO data = fileNames.get(position);
        // Numbering is 1-based: position 2 shows "3. ".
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
                // The listener sees the item before it is removed from the list.
                deleteItemClickListener.onItemClick(data);
                // The bind-time position stays right because removeAt rebinds the later rows.
                // Removing row 0 of 3 rebinds the other two as 0 and 1, showing "1. " and "2. ".
                removeAt(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException before any notify call.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
