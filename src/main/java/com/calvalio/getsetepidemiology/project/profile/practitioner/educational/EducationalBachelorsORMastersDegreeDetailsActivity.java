/*
 * Edits the practitioner's education in two activity-owned lists that the form, the attachments
 * adapter and save all work on. The degree-type spinner drives the form: each selection finds the
 * degree of that type with findDegree, and showDegree copies it into the spinners and text fields
 * or clears them. Save checks the three text fields, writes the form into the matching degree or a
 * new one, and collects files that have no id. It then posts the whole degree list and those file
 * paths through AsyncWorkerNetwork and closes only when the reply reports the update.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.CertificatesFileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderEducationDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds or edits the practitioner's bachelor or masters degree and the education certificate files
 * (extras educationalDetails, certificateFiles). Picking the degree type fills the form from the
 * degree of that type, if there is one. Save sends all degrees with the edited one replaced or
 * added, plus the newly picked images, and ends the screen with RESULT_OK when the server accepts
 * it. Uploaded certificate files are deleted on the server from their row.
 */
public class EducationalBachelorsORMastersDegreeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ties the gallery pick started in onClick to its result in onActivityResult.
     */
    private static final int PICK_FILE_REQUEST = 1002;
    /** Shown in the type spinner; DEGREE_TYPES holds the matching degreeType values. */
    private static final String[] DEGREE_TITLES = {"Bachelors Degree", "Masters Degree"};
    /**
     * Index-aligned with DEGREE_TITLES, e.g. spinner position 1, "Masters Degree", maps to
     * "master" for lookup and save.
     */
    private static final String[] DEGREE_TYPES = {"bachelor", "master"};
    private static String updateEducationDetailsUrl = ServerUtil.serverUrl + "rest/provider/profile/education/update";

    private Spinner sp_AEEL_degreeType, sp_AEEL_country, sp_AEEL_year;
    private EditText et_AEEL_qualification, et_AEEL_college, et_AEEL_university;
    /**
     * Kept so a degree's stored country and year can be turned back into spinner positions in
     * showDegree.
     */
    private List<String> countryList, yearList;
    private CertificateFilesAttachmentsAdapter attachmentsAdapter;

    /**
     * Filled once from the extras. save changes its entries in place and may append one, and the
     * whole list is what gets sent.
     */
    private final List<ProviderEducationDTO> educationDetails = new ArrayList<>();
    /**
     * Uploaded files (with a file id) followed by newly picked ones, which have no file id and keep
     * their local path as file name until they are uploaded.
     */
    private final List<CertificatesFileDTO> certificateFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_degree_edit);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or missing keys leave both lists empty, so the form starts blank and
            // save would add the first degree.
            List<ProviderEducationDTO> degrees = (List<ProviderEducationDTO>) bundle.getSerializable("educationalDetails");
            if (degrees != null) {
                educationDetails.addAll(degrees);
            }
            List<CertificatesFileDTO> files = (List<CertificatesFileDTO>) bundle.getSerializable("certificateFiles");
            if (files != null) {
                certificateFiles.addAll(files);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Educational Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(this);
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);

        sp_AEEL_country = findViewById(R.id.sp_AEEL_country);
        countryList = Arrays.asList(getResources().getStringArray(R.array.countries_list));
        // The country and year adapters are set before the type spinner gets its listener, since
        // showDegree selects positions in them.
        sp_AEEL_country.setAdapter(spinnerAdapter(countryList));
        sp_AEEL_year = findViewById(R.id.sp_AEEL_year);
        yearList = Arrays.asList(getResources().getStringArray(R.array.yearofgraduation));
        sp_AEEL_year.setAdapter(spinnerAdapter(yearList));
        et_AEEL_qualification = findViewById(R.id.et_AEEL_qualification);
        et_AEEL_college = findViewById(R.id.et_AEEL_college);
        et_AEEL_university = findViewById(R.id.et_AEEL_university);

        sp_AEEL_degreeType = findViewById(R.id.sp_AEEL_degreeType);
        sp_AEEL_degreeType.setAdapter(spinnerAdapter(Arrays.asList(DEGREE_TITLES)));
        // A Spinner also reports its initial selection once laid out, so the form opens filled
        // from the bachelor degree, if any.
        sp_AEEL_degreeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching the type overwrites the fields, so unsaved edits to the other degree
                // are lost.
                showDegree(findDegree(DEGREE_TYPES[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView tv_AEEL_attachment = findViewById(R.id.tv_AEEL_attachment);
        FloatingActionButton fb_AEEL_addAttachments = findViewById(R.id.fb_AEEL_addAttachments);
        fb_AEEL_addAttachments.setOnClickListener(this);
        findViewById(R.id.tv_AEEL_save).setOnClickListener(this);
        RecyclerView rv_AEEL_attachments = findViewById(R.id.rv_AEEL_attachments);
        rv_AEEL_attachments.setLayoutManager(new LinearLayoutManager(this));
        rv_AEEL_attachments.setItemAnimator(new DefaultItemAnimator());
        // Handed the certificateFiles list, which onActivityResult appends to before calling
        // notifyDataSetChanged.
        attachmentsAdapter = new CertificateFilesAttachmentsAdapter(this, certificateFiles, null, null,
                fb_AEEL_addAttachments, tv_AEEL_attachment, new CertificateFilesAttachmentsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
            }
        });
        rv_AEEL_attachments.setAdapter(attachmentsAdapter);
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /** The degree of the given type, or null when the practitioner has none yet. */
    private ProviderEducationDTO findDegree(String degreeType) {
        for (ProviderEducationDTO degree : educationDetails) {
            // Case is ignored, so a stored "Bachelor" matches "bachelor". With two degrees of one
            // type, the first in the list wins.
            if (degreeType.equalsIgnoreCase(degree.getDegreeType())) {
                return degree;
            }
        }
        return null;
    }

    private void showDegree(ProviderEducationDTO degree) {
        sp_AEEL_country.setSelection(Util.getSelectedItemPosition(degree != null ? degree.getCountry() : null, countryList));
        sp_AEEL_year.setSelection(Util.getSelectedItemPosition(degree != null ? degree.getYear() : null, yearList));
        // A null degree clears the three text fields.
        et_AEEL_qualification.setText(degree != null ? degree.getMainDegree() : "");
        et_AEEL_college.setText(degree != null ? degree.getCollege() : "");
        et_AEEL_university.setText(degree != null ? degree.getUniversity() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(this);
                break;
            case R.id.fb_AEEL_addAttachments:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(pick, "Select location"), PICK_FILE_REQUEST);
                break;
            case R.id.tv_AEEL_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a result without data change nothing.
        if (requestCode != PICK_FILE_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        String filepath = Util.getPath(this, data.getData());
        // A path that fails Util.isValidFile is only reported; no entry is added.
        if (!Util.isValidFile(filepath)) {
            NAHelper.showShortToast(this, "Only Images(jpg/png)are allowed");
            return;
        }
        // The null id is what save uses to find files that still need uploading. The second
        // argument is the text after the last slash, e.g. "/sdcard/DCIM/cert.jpg" gives
        // "cert.jpg".
        certificateFiles.add(new CertificatesFileDTO(null, filepath.substring(filepath.lastIndexOf("/") + 1), filepath));
        attachmentsAdapter.notifyDataSetChanged();
    }

    private void save() {
        // Fields are checked in order. The first empty one gets focus and an error and stops the
        // save, while a field that passes has its earlier error cleared.
        String qualification = et_AEEL_qualification.getText().toString().trim();
        if (TextUtils.isEmpty(qualification)) {
            et_AEEL_qualification.requestFocus();
            et_AEEL_qualification.setError("Qualification is Required");
            return;
        }
        et_AEEL_qualification.setError(null);
        String college = et_AEEL_college.getText().toString().trim();
        if (TextUtils.isEmpty(college)) {
            et_AEEL_college.requestFocus();
            et_AEEL_college.setError("CollegeName is Required");
            return;
        }
        et_AEEL_college.setError(null);
        String university = et_AEEL_university.getText().toString().trim();
        if (TextUtils.isEmpty(university)) {
            et_AEEL_university.requestFocus();
            et_AEEL_university.setError("UniversityName is Required");
            return;
        }
        et_AEEL_university.setError(null);

        // The existing degree of the chosen type is edited in place, so its state and
        // specialization, which this form does not show, are kept.
        String degreeType = DEGREE_TYPES[sp_AEEL_degreeType.getSelectedItemPosition()];
        ProviderEducationDTO degree = findDegree(degreeType);
        if (degree == null) {
            degree = new ProviderEducationDTO();
            degree.setDegreeType(degreeType);
            educationDetails.add(degree);
        }
        // The casts hold because both spinners use String adapters.
        degree.setCountry((String) sp_AEEL_country.getSelectedItem());
        degree.setMainDegree(qualification);
        degree.setCollege(college);
        degree.setUniversity(university);
        degree.setYear((String) sp_AEEL_year.getSelectedItem());

        // Files that already have an id are not sent again; only new picks are listed.
        List<String> newFiles = new ArrayList<>();
        for (CertificatesFileDTO file : certificateFiles) {
            if (file.getFileId() == null) {
                newFiles.add(file.getFileName());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", updateEducationDetailsUrl);
        params.put("operationType", "signup");
        // Every degree is sent, including ones this screen did not touch.
        params.put("educationDetails", new Gson().toJson(educationDetails));
        if (!newFiles.isEmpty()) {
            // A JSON list of local paths: each one is sent as a file part named certificateFiles.
            params.put("certificateFiles", new Gson().toJson(newFiles));
        }
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A null "result" means the request itself failed, and the worker's error text is
                // shown.
                if (result.get("result") == null) {
                    NAHelper.showShortToast(EducationalBachelorsORMastersDegreeDetailsActivity.this, result.get("error"));
                    return;
                }
                try {
                    HashMap response = new Gson().fromJson(result.get("result"), HashMap.class);
                    NAHelper.showShortToast(EducationalBachelorsORMastersDegreeDetailsActivity.this, (String) response.get("message"));
                    // "update" may come as a JSON boolean or as the text "true".
                    if (Boolean.valueOf(String.valueOf(response.get("update")))) {
                        // The starting intent is returned as the result data. If the reply lacks a
                        // true "update", only the message is shown and the form stays open.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is only logged; the screen stays open with no
                    // toast.
                    e.printStackTrace();
                }
            }
        }, ActivityUtils.sendingDataMessage).execute(params);
    }

    /**
     * Back reports RESULT_OK like the professional editors, so the details screen closes and its
     * caller reloads the profile (row deletions have already reached the server).
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
