/*
 * Shows a practitioner's professional details, taken from the launching intent's extras, as
 * read-only text plus a list of uploaded medical certificate files, and opens one of two edit
 * screens. onCreate copies the extras into fields, toolbar wires the back and account buttons, and
 * initialize fills the views from those fields, so the extras must be read before initialize runs.
 * Both edit screens start with the same request code. When either returns RESULT_OK, this screen
 * also returns RESULT_OK with its own launching intent and finishes, leaving the caller to reload
 * fresh data. Back does the same.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.professional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.MASPractDTO;
import com.calvalio.getsetepidemiology.dto.MedicalCertificatesFileDTO;
import com.calvalio.getsetepidemiology.dto.ProfessionalDetailsDTONew;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.Serializable;
import java.util.List;

public class ProfessionalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static String getPersonalUrl = ServerUtil.serverUrl + "rest/provider/info";
    /**
     * Request code shared by both edit launches; onActivityResult does not tell them apart, so a
     * RESULT_OK from either screen closes this one.
     */
    private final int onActivityResultVal = 1222;
    Context context = ProfessionalDetailsActivity.this;
    Toolbar toolbar;
    ImageView back,
            img_ASPD_editPracticeDetails,
            img_ASP_editMRDetails;
    TextView tv_ASPD_profession,
            tv_ASPD_orgName,
            tv_ASPD_areaOfPractise,
            tv_ASPD_yearsOfExp,
            tv_ASPD_medicalCouncil,
            tv_ASPD_medicalRegistrationNumber,
            tv_ASPD_medical_noData;
    RecyclerView rv_ASPD_medical_lst_items;
    MedicalFilesAdapter medicalFilesAdapter;
    /**
     * Stays null when the extras lack "medicalFiles"; initialize then shows the empty-state label
     * instead of the list.
     */
    List<MedicalCertificatesFileDTO> uploadedMedicalFileList = null;
    String profession,
            organizationName,
            practicingArea,
            practicingYears,
            medicalCouncil,
            medicalRegNo;
    private List<String> medicalRegFileNames;
    private List<String> medicalRegDisplayNames;
    private List<Integer> medicalRegFileIds;
    long id;
    ProfessionalDetailsDTONew professionalDetailsDTONew;
    MASPractDTO masPractDTO;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_professional_details);
        // Every field below stays null (id stays 0) when the activity is started without extras,
        // and initialize then leaves the layout's default texts in place.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // getLong yields 0 when the key is absent; the id is only forwarded to the medical
            // registration screen.
            id = bundle.getLong("id");
            profession = bundle.getString("profession");
            organizationName = bundle.getString("orgName");
            practicingArea = bundle.getString("areaOfPractise");
            practicingYears = bundle.getString("yearsOfExp");
            medicalRegNo = bundle.getString("medicalRegNo");
            medicalCouncil = bundle.getString("medicalCouncil");
            // Unchecked cast: the extra has to be a serialized List of MedicalCertificatesFileDTO,
            // or reading an element later throws ClassCastException.
            uploadedMedicalFileList = (List<MedicalCertificatesFileDTO>) bundle.getSerializable("medicalFiles");
        }
        // Both helpers call findViewById, so they must run after setContentView; initialize also
        // depends on the fields set from the bundle above.
        toolbar();
        initialize();
    }

    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Professional Details");
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just called
            // with a real toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the back icon also finishes with
                // RESULT_OK rather than a plain back.
                onBackPressed();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ProfessionalDetailsActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(ProfessionalDetailsActivity.this);
            }
        });
    }

    private void initialize() {
        img_ASPD_editPracticeDetails = findViewById(R.id.img_ASPD_editPracticeDetails);
        img_ASPD_editPracticeDetails.setOnClickListener(this);
        tv_ASPD_profession = findViewById(R.id.tv_ASPD_profession);
        // A null or empty value leaves the view's layout text untouched; the same guard repeats
        // for each field below.
        if (profession != null && !profession.isEmpty())
            tv_ASPD_profession.setText(profession);
        tv_ASPD_orgName = findViewById(R.id.tv_ASPD_orgName);
        if (organizationName != null && !organizationName.isEmpty())
            tv_ASPD_orgName.setText(organizationName);
        tv_ASPD_areaOfPractise = findViewById(R.id.tv_ASPD_areaOfPractise);
        if (practicingArea != null && !practicingArea.isEmpty())
            tv_ASPD_areaOfPractise.setText(practicingArea);
        tv_ASPD_yearsOfExp = findViewById(R.id.tv_ASPD_yearsOfExp);
        if (practicingYears != null && !practicingYears.isEmpty())
            tv_ASPD_yearsOfExp.setText(practicingYears);
        tv_ASPD_medicalCouncil = findViewById(R.id.tv_ASPD_medicalCouncil);
        if (medicalCouncil != null && !medicalCouncil.isEmpty())
            tv_ASPD_medicalCouncil.setText(medicalCouncil);
        tv_ASPD_medicalRegistrationNumber = findViewById(R.id.tv_ASPD_medicalRegistrationNumber);
        if (medicalRegNo != null && !medicalRegNo.isEmpty())
            tv_ASPD_medicalRegistrationNumber.setText(medicalRegNo);
        tv_ASPD_medical_noData = findViewById(R.id.tv_ASPD_medical_noData);
        rv_ASPD_medical_lst_items = findViewById(R.id.rv_ASPD_medical_lst_items);
        rv_ASPD_medical_lst_items.setLayoutManager(new LinearLayoutManager(ProfessionalDetailsActivity.this));
        ActivityUtils.recycularViewDivider(rv_ASPD_medical_lst_items, ProfessionalDetailsActivity.this);
        img_ASP_editMRDetails = findViewById(R.id.img_ASP_editMRDetails);
        img_ASP_editMRDetails.setOnClickListener(this);
        // Exactly one of the empty label and the list is visible: a non-empty list shows the
        // recycler with an adapter, while null or an empty list shows the label and hides the
        // recycler.
        if (uploadedMedicalFileList != null && !uploadedMedicalFileList.isEmpty()) {
            medicalFilesAdapter = new MedicalFilesAdapter(ProfessionalDetailsActivity.this, uploadedMedicalFileList);
            tv_ASPD_medical_noData.setVisibility(View.GONE);
            rv_ASPD_medical_lst_items.setVisibility(View.VISIBLE);
            rv_ASPD_medical_lst_items.setAdapter(medicalFilesAdapter);
            rv_ASPD_medical_lst_items.setItemAnimator(new DefaultItemAnimator());
            medicalFilesAdapter.notifyDataSetChanged();
        } else {
            tv_ASPD_medical_noData.setVisibility(View.VISIBLE);
            rv_ASPD_medical_lst_items.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ASPD_editPracticeDetails:
                isCalling(true, "practice");
                break;


            case R.id.img_ASP_editMRDetails:
                isCalling(true, "medical");
                break;
        }
    }

    /**
     * Picks a destination from both arguments: (true, "practice") opens the practice editor, and
     * (true, "medical") opens the registration editor. Any other pair, such as (false, "") from
     * onBackPressed, finishes this screen with RESULT_OK. The flag comparison ignores case.
     */
    private void isCalling(boolean isEditType, String flagType) {
        if (isEditType && "practice".equalsIgnoreCase(flagType)) {
            // Only the four practice values are passed on; the registration data stays here.
            Intent professionalPracticeDetails = new Intent(ProfessionalDetailsActivity.this, ProfessionalPracticeDetailsActivity.class);
            professionalPracticeDetails.putExtra("profession", profession);
            professionalPracticeDetails.putExtra("orgName", organizationName);
            professionalPracticeDetails.putExtra("areaOfPractise", practicingArea);
            professionalPracticeDetails.putExtra("yearsOfExp", practicingYears);
            startActivityForResult(professionalPracticeDetails, onActivityResultVal);
        } else if (isEditType && "medical".equalsIgnoreCase(flagType)) {
            Intent p = new Intent(ProfessionalDetailsActivity.this, ProfessionalMedicalRegistrationActivity.class);
            p.putExtra("id", id);
            p.putExtra("medicalRegNo", medicalRegNo);
            p.putExtra("medicalCouncil", medicalCouncil);
            // The list is cast so putExtra picks the Serializable overload; a null list is passed
            // as null.
            p.putExtra("medicalFiles", (Serializable) uploadedMedicalFileList);
            startActivityForResult(p, onActivityResultVal);
        } else {
            // Returns the intent this activity was launched with as result data, so the caller
            // gets its own extras back rather than edited values.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        isCalling(false, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled result or another request code is ignored, leaving this screen open with
            // the values it loaded at creation, since nothing reloads them.
            if (resultCode == RESULT_OK && requestCode == onActivityResultVal) {
                setResult(RESULT_OK, getIntent());
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
