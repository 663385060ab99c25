/*
 * Shows one unnumbered row per file name, each with a delete icon. A name tap and a delete tap
 * both call the one listener given to the constructor. A delete then empties both the shown list
 * and the parallel filesList, so a single delete clears every file.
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

public class UploadsViewMoreFileAdapter extends RecyclerView.Adapter<UploadsViewMoreFileAdapter.ViewHolder> {
    private List<FileDetailsDTO> fileNames;
    /**
     * Paths that go with fileNames; only the delete tap touches it, by clearing it.
     */
    List<String> filesList;
    /**
     * Holds the same listener as itemClickListener, so both taps make the same call.
     */
    private final OnItemClickListener deleteItemClickListener;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public UploadsViewMoreFileAdapter(Context context, List<FileDetailsDTO> fileNames, List<String> filesList, OnItemClickListener listener) {

        this.fileNames = fileNames;
        this.filesList = filesList;
        this.itemClickListener = listener;
        this.context = context;
        this.deleteItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imageName;
        public TextView fileNo;
        public ImageView deleteIcon;

        /**
         * fileNo is not looked up here and stays null; onBindViewHolder writes no number.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageName = (TextView) itemView.findViewById(R.id.image_Name);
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
    public UploadsViewMoreFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_upload_fileview, parent, false);
        // Return a new holder instance
        UploadsViewMoreFileAdapter.ViewHolder viewHolder = new UploadsViewMoreFileAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadsViewMoreFileAdapter.ViewHolder holder, final int position) {

        // The row shows only the display file name; nothing is written for the position.
        final FileDetailsDTO data = fileNames.get(position);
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
                // The listener gets the tapped item before any list changes.
                deleteItemClickListener.onItemClick(data);
                // Uses the bind-time position. Both lists are cleared right after, so no rows
                // remain whatever the index, and the list is redrawn empty.
                removeAt(position);
                fileNames.clear();
                // A null filesList throws here, after fileNames has already been emptied.
                filesList.clear();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero after any delete, since the delete tap clears the list.
        return fileNames.size();
    }

    /**
     * Removes one row, then rebinds the rows from position onward; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
