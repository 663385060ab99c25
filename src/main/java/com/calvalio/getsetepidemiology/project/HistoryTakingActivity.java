/*
 * Shows one case record and keeps it current by reloading it from the server. onCreate reads the
 * extras, wires the toolbar icons and the add-form and refer buttons, and calls getCaseRecordForm.
 * On reply, getCaseRecordForm fills the form list through showForms, which also records
 * templateParentId, and the attachment list through showAttachments. Add form and diagnosis go
 * through openForm with startActivityForResult, and onActivityResult uses the request and result
 * codes to choose between reloading and opening the diagnosis screen. referFormScreen,
 * addFormScreen, diagnosisScreen and goHome are the points a subclass overrides to send the same
 * flow to other screens.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One case record: its patient and number, its forms as an expandable list and its attachments,
 * which can be opened, renamed and deleted (the attachment adapters call getCaseRecordForm to
 * reload). Opened with the record's extras patient, caseRecordNo, caseId, diseaseN and
 * patientVerified. "Add form" opens AddFormActivity; the form picked there is filled in and saved
 * by FormsDisplayActivity, or, for the "diagnosis" form (AddFormActivity answers RESULT_CANCELED),
 * by the tabs of DiagnosisTabsActivity; the record is reloaded after each save.
 */
public class HistoryTakingActivity extends AppCompatActivity {

    /**
     * Static and non-final, so both URLs are built once when the class loads, from
     * ServerUtil.serverUrl as it is then.
     */
    private static String caseRecordFormURL = ServerUtil.serverUrl + "rest/caserecord/templates";
    /**
     * showAttachments appends ?fileId= for each attachment to build its own download link.
     */
    private static String attachmentDownloadURL = ServerUtil.serverUrl + "rest/caserecord/attachment/download";
    /**
     * Request codes that onActivityResult tells apart; they only need to differ from each other.
     */
    private static final int ADD_FORM = 1230;
    private static final int DIAGNOSIS = 1231;
    /** The forms AddFormActivity offers: every category. */
    private static final String FORM_TYPE = "all";

    /**
     * Filled from the extras bundle; when the intent has no extras they stay null and false, and
     * that null caseId is what later requests carry.
     */
    private String patientName, caseRecordNo, caseId, diseaseN;
    private boolean patientVerified;
    /** Id of the record's History Taking form, the parent of the forms added to the record. */
    private String templateParentId;
    private TextView tv_AHT_addForm;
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
            patientVerified = bundle.getBoolean("patientVerified");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar lookup is guarded so a layout without one still loads; the up arrow is
        // hidden because the layout's own back icon does that job.
        if (toolbar != null) {
            toolbar.setTitle(caseRecordNo);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The back icon acts like the system Back key, while the right icon goes through goHome,
        // which a subclass can redirect.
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
        // "CR12 (Flu)" when the disease is known, else the bare number, as on the import screen.
        if (caseRecordNo != null) {
            ((TextView) findViewById(R.id.tv_AHT_caseRecordNo)).setText(caseRecordNo + ((diseaseN != null && diseaseN.length() > 0) ? " (" + diseaseN + ")" : ""));
        }

        elv_AHT_forms = findViewById(R.id.elv_AHT_forms);
        tv_AHT_noAttachments = findViewById(R.id.tv_AHT_noAttachments);
        rv_AHT_attachments = findViewById(R.id.rv_AHT_attachments);
        // A RecyclerView shows nothing without a layout manager, so one is set before any adapter
        // arrives.
        rv_AHT_attachments.setLayoutManager(new LinearLayoutManager(this));
        tv_AHT_addForm = findViewById(R.id.tv_AHT_addForm);
        tv_AHT_addForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(addFormScreen(), ADD_FORM);
            }
        });

        findViewById(R.id.tv_AHT_refer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReferForm();
            }
        });

        // The first load runs here; later reloads come from onActivityResult after a save and from
        // the attachment adapters after a rename or delete.
        getCaseRecordForm();
    }

    /**
     * The form to refer this record to other organisations; NAHistoryTakingActivity opens the
     * non-admin one.
     */
    protected Class<?> referFormScreen() {
        return ReferFormActivity.class;
    }

    /**
     * Opens the refer form with the record's forms (the groups of the list) and the extras this
     * screen was opened with. The non-admin form copies the organisation extras into User, so they
     * carry the organisation it is working in.
     */
    private void openReferForm() {
        // Collects the id of each group in list order; before the first load the list has no
        // adapter, so ids is sent empty.
        ArrayList<Integer> ids = new ArrayList<>();
        ExpandableListAdapter forms = elv_AHT_forms.getExpandableListAdapter();
        for (int i = 0; forms != null && i < forms.getGroupCount(); i++) {
            ids.add(((FormDTO) forms.getGroup(i)).getId());
        }
        Intent intent = new Intent(this, referFormScreen());
        intent.putIntegerArrayListExtra("ids", ids);
        intent.putExtra("caseRecordNo", caseRecordNo);
        intent.putExtra("caseId", caseId);
        intent.putExtra("patient", patientName);
        // patientKey, proofType and added are passed through from this screen's own intent;
        // missing ones arrive as null or false.
        intent.putExtra("patientKey", getIntent().getStringExtra("patientKey"));
        intent.putExtra("proofType", getIntent().getStringExtra("proofType"));
        intent.putExtra("added", getIntent().getBooleanExtra("added", false));
        // The doctor and organisation details are read from the static User fields at the moment
        // of the tap, so they are whatever User holds then.
        intent.putExtra("doctorName", User.firstname + " " + User.lastname);
        intent.putExtra("orgemail", User.orgEmail);
        intent.putExtra("orgMobileNo", User.orgMobileNo);
        intent.putExtra("orgUserName", User.orgUserName);
        intent.putExtra("orgProfession", User.profession);
        intent.putExtra("title", User.organizationName);
        startActivity(intent);
    }

    /**
     * The screen that lists the forms to add; NAHistoryTakingActivity opens the non-admin one.
     */
    protected Class<?> addFormScreen() {
        return AddFormActivity.class;
    }

    /**
     * The diagnosis tabs; NAHistoryTakingActivity opens the non-admin ones.
     */
    protected Class<?> diagnosisScreen() {
        return DiagnosisTabsActivity.class;
    }

    /**
     * Add form and diagnosis send the same extras, including the current templateParentId; only
     * the request code differs, and it decides what onActivityResult does with the answer.
     */
    private void openForm(Class<?> screen, int requestCode) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("formType", FORM_TYPE);
        intent.putExtra("caseRecordNo", caseRecordNo);
        intent.putExtra("caseId", caseId);
        intent.putExtra("templateParentId", templateParentId);
        intent.putExtra("patientVerified", patientVerified);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: ADD_FORM ending with RESULT_OK reloads the record; ADD_FORM ending with
        // RESULT_CANCELED opens the diagnosis screen under DIAGNOSIS, whose RESULT_OK then
        // reloads. Any other pair, such as a cancelled DIAGNOSIS, does nothing.
        if (resultCode == RESULT_OK && (requestCode == ADD_FORM || requestCode == DIAGNOSIS)) {
            getCaseRecordForm();
        } else if (resultCode == RESULT_CANCELED && requestCode == ADD_FORM) {
            // AddFormActivity's answer for the "diagnosis" form
            openForm(diagnosisScreen(), DIAGNOSIS);
        }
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
        // The request map names the templates endpoint and the record's caseId; the callback
        // receives a map with result, error and cookie.
        Map<String, String> inMap = new HashMap<>();
        inMap.put("serverUrl", caseRecordFormURL);
        inMap.put("caseId", caseId);
        inMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A missing result and the literal text "null" both count as nothing to show, so
                // the screen keeps what it already shows; a toast appears only when an error text
                // came with it.
                if (result.get("result") == null || "null".equals(result.get("result"))) {
                    if (result.get("error") != null) {
                        NAHelper.showShortToast(HistoryTakingActivity.this, result.get("error"));
                    }
                    return;
                }
                FormDataDTO caseRecordData = new Gson().fromJson(result.get("result"), FormDataDTO.class);
                // Gson returns null for empty input, hence this second check before the reply is
                // used.
                if (caseRecordData == null) {
                    return;
                }
                // Records shared by another organisation can be read here but not added to.
                tv_AHT_addForm.setVisibility(caseRecordData.isEditPermission() ? View.VISIBLE : View.GONE);
                showForms(caseRecordData);
                // The cookie from this reply is handed on with the attachments, to their adapter
                // and to the preview screen.
                showAttachments(caseRecordData.getAttachments(), result.get("cookie"));
            }
        }, "Retrieving Case Record").execute(inMap);
    }

    /**
     * The forms go to the expandable list without the attachments, which have their own list
     * below (the list adapter would otherwise add them as an "Upload File" group).
     */
    private void showForms(FormDataDTO caseRecordData) {
        // With no templates in the reply, the old adapter and templateParentId are left as they
        // were.
        if (caseRecordData.getTemplates() == null) {
            return;
        }
        FormDataDTO forms = new FormDataDTO();
        forms.setTemplates(caseRecordData.getTemplates());
        // If several forms are named historytaking the last one wins; if none is, templateParentId
        // keeps its earlier value.
        for (FormDTO form : caseRecordData.getTemplates()) {
            if ("historytaking".equals(form.getTemplateName())) {
                templateParentId = String.valueOf(form.getId());
            }
        }
        // Every load sets a new adapter, which replaces the whole list, so expanded groups
        // collapse after a reload.
        elv_AHT_forms.setAdapter(new ExpandableReferCaseRecordListAdapter(this, forms));
    }

    private void showAttachments(List<FileDetailsDTO> attachments, final String cookie) {
        // A null list and an empty list are handled alike: the empty label shows and the old
        // adapter is dropped, so files that have been deleted do not stay on screen.
        if (attachments == null || attachments.isEmpty()) {
            tv_AHT_noAttachments.setVisibility(View.VISIBLE);
            rv_AHT_attachments.setAdapter(null);
            return;
        }
        tv_AHT_noAttachments.setVisibility(View.GONE);
        // The adapter receives caseId and the cookie, and its listener opens FilePreviewActivity
        // with that file's link and names. Example: fileId 42 gives attachmentDownloadURL +
        // "?fileId=42".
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
