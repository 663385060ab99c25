package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One case record: its patient and number, its forms as an expandable list and its attachments,
 * which can be opened, renamed and deleted (the attachment adapters call getCaseRecordForm to
 * reload). Opened with the record's extras patient, caseRecordNo, caseId and diseaseN.
 */
public class HistoryTakingActivity extends AppCompatActivity {

    private static String caseRecordFormURL = ServerUtil.serverUrl + "rest/caserecord/templates";
    private static String attachmentDownloadURL = ServerUtil.serverUrl + "rest/caserecord/attachment/download";

    private String patientName, caseRecordNo, caseId, diseaseN;
    private ExpandableListView elv_AHT_forms;
    private RecyclerView rv_AHT_attachments;
    private TextView tv_AHT_noAttachments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_taking);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientName = bundle.getString("patient");
            caseRecordNo = bundle.getString("caseRecordNo");
            caseId = bundle.getString("caseId");
            diseaseN = bundle.getString("diseaseN");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(caseRecordNo);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        ((TextView) findViewById(R.id.tv_AHT_patientName)).setText(patientName);
        // "CR12 (Flu)" when the disease is known, else the bare number, as on the import screen;
        // the disease-statistics list opens this screen without extras, so the number may be null.
        if (caseRecordNo != null) {
            ((TextView) findViewById(R.id.tv_AHT_caseRecordNo)).setText(caseRecordNo + ((diseaseN != null && diseaseN.length() > 0) ? " (" + diseaseN + ")" : ""));
        }

        elv_AHT_forms = findViewById(R.id.elv_AHT_forms);
        tv_AHT_noAttachments = findViewById(R.id.tv_AHT_noAttachments);
        rv_AHT_attachments = findViewById(R.id.rv_AHT_attachments);
        rv_AHT_attachments.setLayoutManager(new LinearLayoutManager(this));

        getCaseRecordForm();
    }

    /**
     * The network icon leads to the organisation admin's home.
     */
    protected void goHome() {
        ActivityUtils.redirectToOrgHome(this);
    }

    /**
     * Loads the record's forms and attachments from the server and shows them again.
     */
    public void getCaseRecordForm() {
        Map<String, String> inMap = new HashMap<>();
        inMap.put("serverUrl", caseRecordFormURL);
        inMap.put("caseId", caseId);
        inMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (result.get("result") == null || "null".equals(result.get("result"))) {
                    if (result.get("error") != null) {
                        NAHelper.showShortToast(HistoryTakingActivity.this, result.get("error"));
                    }
                    return;
                }
                FormDataDTO caseRecordData = new Gson().fromJson(result.get("result"), FormDataDTO.class);
                if (caseRecordData == null) {
                    return;
                }
                showForms(caseRecordData);
                showAttachments(caseRecordData.getAttachments(), result.get("cookie"));
            }
        }, "Retrieving Case Record").execute(inMap);
    }

    /**
     * The forms go to the expandable list without the attachments, which have their own list
     * below (the list adapter would otherwise add them as an "Upload File" group).
     */
    private void showForms(FormDataDTO caseRecordData) {
        if (caseRecordData.getTemplates() == null) {
            return;
        }
        FormDataDTO forms = new FormDataDTO();
        forms.setTemplates(caseRecordData.getTemplates());
        elv_AHT_forms.setAdapter(new ExpandableReferCaseRecordListAdapter(this, forms));
    }

    private void showAttachments(List<FileDetailsDTO> attachments, final String cookie) {
        if (attachments == null || attachments.isEmpty()) {
            tv_AHT_noAttachments.setVisibility(View.VISIBLE);
            rv_AHT_attachments.setAdapter(null);
            return;
        }
        tv_AHT_noAttachments.setVisibility(View.GONE);
        rv_AHT_attachments.setAdapter(new UploadDeleteFileView_Adapter(this, attachments, caseId, cookie, new UploadDeleteFileView_Adapter.OnImageClickListener() {
            @Override
            public void onImageClick(FileDetailsDTO data) {
                Intent intent = new Intent(HistoryTakingActivity.this, FilePreviewActivity.class);
                intent.putExtra("downloadUrl", attachmentDownloadURL + "?fileId=" + data.getFileId());
                intent.putExtra("fileName", data.getFileName());
                intent.putExtra("fileDisplayName", data.getDisplayFileName());
                intent.putExtra("cookie", cookie);
                startActivity(intent);
            }
        }));
    }
}
