/*
 * Lets the user edit a medical registration number, a medical council and certificate images, then
 * sends them to the registration update endpoint. onCreate fills both fields and the shared
 * medicalFiles list from the Intent extras, then hands that list to
 * MedicalFilesAttachmentsAdapter, so images added in onActivityResult show up once the adapter is
 * notified. save requires both fields, gathers the entries that have no file id and posts
 * everything through AsyncWorkerNetwork. Its callback closes the screen with RESULT_OK only when
 * the reply's update flag reads true.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.professional;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MedicalCertificatesFileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edit form for the medical registration number, the medical council and the registration
 * certificate files (extras medicalRegNo, medicalCouncil, medicalFiles). Uploaded files are deleted
 * on the server from their row; newly picked images are uploaded with Save, which ends the screen
 * with RESULT_OK when the server accepts it.
 */
public class ProfessionalMedicalRegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code of the gallery pick; onActivityResult ignores results under any other code.
     */
    private static final int PICK_FILE_REQUEST = 1002;
    /**
     * Built once when the class loads, so it keeps the ServerUtil.serverUrl of that moment.
     */
    private static String updateMedicalRegistrationUrl = ServerUtil.serverUrl + "rest/provider/profile/medical/registration/update";

    private EditText et_APMR_regNo, et_APMR_council;
    private FloatingActionButton fb_APMR_addAttachments;
    private TextView tv_APMR_attachment;
    private RecyclerView rv_APMR_attachments;
    private MedicalFilesAttachmentsAdapter attachmentsAdapter;
    /**
     * Uploaded files (with a file id) followed by newly picked ones, which have no file id and keep
     * their local path as file name until they are uploaded.
     */
    private final List<MedicalCertificatesFileDTO> medicalFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_medical_registration);
        // Both stay null without extras, and the fields then keep the layout's text.
        String medicalRegNo = null, medicalCouncil = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            medicalRegNo = bundle.getString("medicalRegNo");
            medicalCouncil = bundle.getString("medicalCouncil");
            // The entries are added to the final medicalFiles list rather than replacing it, so
            // this activity and the adapter built below share one list; a missing extra leaves it
            // empty.
            List<MedicalCertificatesFileDTO> uploaded = (List<MedicalCertificatesFileDTO>) bundle.getSerializable("medicalFiles");
            if (uploaded != null) {
                medicalFiles.addAll(uploaded);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Medical Registration");
            setSupportActionBar(toolbar);
            // getSupportActionBar is not null here because a toolbar was just set; the up arrow
            // stays off, and the layout's back view goes back instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(this);
        ImageView rightImage = findViewById(R.id.rightImage);
        // The top-right image shows the network icon and opens the account room.
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);

        et_APMR_regNo = findViewById(R.id.et_APMR_regNo);
        if (medicalRegNo != null) {
            et_APMR_regNo.setText(medicalRegNo);
        }
        et_APMR_council = findViewById(R.id.et_APMR_council);
        if (medicalCouncil != null) {
            et_APMR_council.setText(medicalCouncil);
        }
        tv_APMR_attachment = findViewById(R.id.tv_APMR_attachment);
        fb_APMR_addAttachments = findViewById(R.id.fb_APMR_addAttachments);
        fb_APMR_addAttachments.setOnClickListener(this);
        findViewById(R.id.tv_APMR_save).setOnClickListener(this);

        rv_APMR_attachments = findViewById(R.id.rv_APMR_attachments);
        rv_APMR_attachments.setLayoutManager(new LinearLayoutManager(this));
        rv_APMR_attachments.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same medicalFiles list, two nulls, the add button, the
        // attachment label and an empty click listener, so this screen itself reacts to no row
        // click.
        attachmentsAdapter = new MedicalFilesAttachmentsAdapter(this, medicalFiles, null, null,
                fb_APMR_addAttachments, tv_APMR_attachment, new MedicalFilesAttachmentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
            }
        });
        rv_APMR_attachments.setAdapter(attachmentsAdapter);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id for the views wired in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(this);
                break;
            case R.id.fb_APMR_addAttachments:
                // ACTION_PICK on the external images store lets the user choose a gallery image,
                // whose Uri comes back to onActivityResult under PICK_FILE_REQUEST.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(pick, "Select location"), PICK_FILE_REQUEST);
                break;
            case R.id.tv_APMR_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data leave the list as it was.
        if (requestCode != PICK_FILE_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        String filepath = Util.getPath(this, data.getData());
        // Util.isValidFile decides which paths are accepted; a rejected one only shows the toast
        // and adds nothing.
        if (!Util.isValidFile(filepath)) {
            NAHelper.showShortToast(this, "Only Images(jpg/png)are allowed");
            return;
        }
        // The null file id marks the entry as not yet uploaded for save. The second argument is
        // the text after the last slash, e.g. /sdcard/DCIM/cert.jpg gives cert.jpg, and a path
        // with no slash stays whole since lastIndexOf returns -1.
        medicalFiles.add(new MedicalCertificatesFileDTO(null, filepath.substring(filepath.lastIndexOf("/") + 1), filepath));
        // The adapter reads the same list, so a notify is all it needs to show the new row.
        attachmentsAdapter.notifyDataSetChanged();
    }

    private void save() {
        // Trimmed first, so input of only spaces counts as empty.
        String medicalRegNo = et_APMR_regNo.getText().toString().trim();
        if (TextUtils.isEmpty(medicalRegNo)) {
            et_APMR_regNo.requestFocus();
            // Checks stop at the first empty field, which gets focus and the error; nothing is
            // sent.
            et_APMR_regNo.setError("Medical Registration Number is Required");
            return;
        }
        et_APMR_regNo.setError(null);
        String medicalCouncil = et_APMR_council.getText().toString().trim();
        if (TextUtils.isEmpty(medicalCouncil)) {
            et_APMR_council.requestFocus();
            et_APMR_council.setError("Medical Council is Required");
            return;
        }
        et_APMR_council.setError(null);

        // Only entries without a file id are sent, e.g. two uploaded files and one picked image
        // give a one-element list.
        List<String> newFiles = new ArrayList<>();
        for (MedicalCertificatesFileDTO file : medicalFiles) {
            if (file.getFileId() == null) {
                newFiles.add(file.getFileName());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", updateMedicalRegistrationUrl);
        params.put("operationType", "signup");
        params.put("medicalRegNo", medicalRegNo);
        params.put("medicalCouncil", medicalCouncil);
        // With no new images the medicalFiles key is left out rather than sent as an empty list.
        if (!newFiles.isEmpty()) {
            // A JSON list of local paths: each one is sent as a file part named medicalFiles.
            params.put("medicalFiles", new Gson().toJson(newFiles));
        }
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // No result means the request failed: the error text is shown and the screen stays
                // open.
                if (result.get("result") == null) {
                    NAHelper.showShortToast(ProfessionalMedicalRegistrationActivity.this, result.get("error"));
                    return;
                }
                try {
                    // Parsed into a raw HashMap, so message must be a JSON string for the cast. A
                    // reply that does not parse, or a message of another type, throws; the
                    // exception is only printed and the screen stays open.
                    HashMap response = new Gson().fromJson(result.get("result"), HashMap.class);
                    String message = (String) response.get("message");
                    NAHelper.showShortToast(ProfessionalMedicalRegistrationActivity.this, message);
                    // "update" may come as a JSON boolean or as the text "true".
                    if (Boolean.valueOf(String.valueOf(response.get("update")))) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ActivityUtils.sendingDataMessage).execute(params);
    }

    /**
     * Back reports RESULT_OK like the other professional editors, so the details screen closes and
     * its caller reloads the profile (row deletions have already reached the server).
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
