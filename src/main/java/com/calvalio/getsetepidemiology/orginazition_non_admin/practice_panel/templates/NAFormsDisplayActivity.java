package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.FormsDisplayActivity;

import java.util.List;

/**
 * The form / file-upload screen of FormsDisplayActivity opened from NAAddFormActivity; only the
 * lists of files to upload differ (the NA adapters, which call back formsBackCalling).
 */
public class NAFormsDisplayActivity extends FormsDisplayActivity {

    @Override
    protected RecyclerView.Adapter<?> picturesAdapter(List<FileDetailsDTO> names, List<String> paths) {
        return new NAUploadMultipleFile_Camera_Gallery_Adapter(this, names, paths, null, 2, new NAUploadMultipleFile_Camera_Gallery_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileDetailsDTO item) {
                // the adapter drops the row itself
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<?> documentsAdapter(List<FileDetailsDTO> names, List<String> paths) {
        return new NAUploadsMultipleFileAdapter(this, names, paths, new NAUploadsMultipleFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileDetailsDTO item) {
                // the adapter drops the rows itself
            }
        });
    }
}
