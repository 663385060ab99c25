/*
 * Keeps two lists that share indexes: the FileDetailsDTO rows shown and filesList, the matching
 * file paths. A name tap and a delete tap both reach the single listener given to the constructor.
 * The delete tap then drops the row and its path at the same index and calls
 * formsBackCalling(false) on the hosting FormsDisplayActivity, so the context must be that
 * activity.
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

/**
 * Lists files picked for upload. Deleting a row drops that file and returns to the form.
 */
public class UploadsMultipleFileAdapter extends RecyclerView.Adapter<UploadsMultipleFileAdapter.ViewHolder> {
    private List<FileDetailsDTO> fileNames;
    /**
     * Paths kept at the same index as fileNames. A delete removes both at one index, so they stay
     * matched only if they start at the same length.
     */
    List<String> filesList;
    /**
     * Both listener fields hold the same object, so a delete tap and a name tap make the same call
     * and the listener is not told which one happened.
     */
    private final OnItemClickListener deleteItemClickListener;
    private final OnItemClickListener itemClickListener;
    private Context context;

    public UploadsMultipleFileAdapter(Context context, List<FileDetailsDTO> fileNames, List<String> filesList, OnItemClickListener listener) {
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
    public UploadsMultipleFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multiple_upload_files, parent, false);
        // Return a new holder instance
        UploadsMultipleFileAdapter.ViewHolder viewHolder = new UploadsMultipleFileAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(UploadsMultipleFileAdapter.ViewHolder holder, final int position) {

        final FileDetailsDTO data = fileNames.get(position);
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
                // The listener runs before the row is removed, while fileNames still holds the
                // item.
                deleteItemClickListener.onItemClick(data);
                // position is the value captured when the row was bound; the path at the same
                // index goes with it, the other files stay to upload.
                removeAt(position);
                filesList.remove(position);
                ((FormsDisplayActivity) context).formsBackCalling(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    /**
     * Removes one row and rebinds the rows from position onward, so their numbers and captured
     * positions shift down. Removing position 1 of 4 leaves 3, and the rows now at 1 and 2 show
     * "2. " and "3. ". A position outside the list throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        fileNames.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, fileNames.size());
    }
}
