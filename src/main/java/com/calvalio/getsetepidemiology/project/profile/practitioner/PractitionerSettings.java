/*
 * Shows the practitioner's profile hub: a completion bar plus rows that open editors for personal,
 * educational, professional, services, specialities, diseases and account details. Each time the
 * screen resumes it fetches the provider profile from the server through AsyncWorkerNetwork,
 * parses the JSON with Gson, and caches the scalar professional fields and two file lists in
 * instance fields. The educational and professional rows hand those cached values to their editors
 * as intent extras, so an editor receives whatever the latest completed fetch stored. The same
 * callback also rewrites the completion percentage and the progress bar.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CertificatesFileDTO;
import com.calvalio.getsetepidemiology.dto.MedicalCertificatesFileDTO;
import com.calvalio.getsetepidemiology.dto.ProviderEducationDTO;
import com.calvalio.getsetepidemiology.dto.ProviderProfileDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.expertise_details.ExpertiseHomeActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.educational.EducationalDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.personal.PersonalDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.professional.ProfessionalDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.services.ServicesActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.specialities.SpecialitiesActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every detail row, so one onClick tells the rows apart by view id.
 */
public class PractitionerSettings extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar pb_APS_completion;
    private TextView tv_APS_profilePercentageTextView;
    private Toolbar toolbar;
    private ImageView back, right;

    /**
     * Each row is looked up and given this activity as its listener in intialize.
     */
    RelativeLayout rl_APS_personalDetails, rl_APS_educationalDetails, rl_APS_professionalDetails,
            rl_APS_servicesDetails, rl_APS_specialitiesDetails, rl_APS_diseasesDetails,
            rl_APS_accountDetails;

    /**
     * Request code shared by the educational and professional editors.
     */
    private final int onActivityResultVal = 1222;
    /**
     * Cached from the last completed fetch; until one completes, id stays 0 and the other fields
     * stay null, and those defaults are what the editors receive if a row is tapped sooner.
     */
    long id;
    String profession;
    String orgName;
    String areaOfPractise;
    String yearsOfExp;
    String medicalRegNo;
    String medicalCouncil;
    /**
     * Raw strings from the server, each expected to hold an array; they are kept only long enough
     * to build the file lists below.
     */
    private String medicalRegFileIds;
    private String medicalRegFileNames;
    private String medicalRegDisplayNames;
    private List<ProviderEducationDTO> educationDetails;
    private String certificateFileIds;
    private String certificateDisplayNames;
    private String certificateFileNames;
    /**
     * Built by pairing the id, display-name and file-name arrays by index; null when the server
     * sends no files or any of the three arrays is empty.
     */
    List<MedicalCertificatesFileDTO> uploadedMedicalFileList = null;
    List<CertificatesFileDTO> uploadedCertificateFileList = null;

    /**
     * Evaluated once when the class loads, so a later change to ServerUtil.serverUrl is not picked
     * up by this field.
     */
    public static String getProviderProfileURL = ServerUtil.serverUrl + "rest/provider/info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practitioner_settings);
        // Both helpers look up views inflated by setContentView, so they must run after it.
        toolbar();
        intialize();
    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title and action bar are set only when the layout has a toolbar, but back and
        // rightImage are dereferenced unconditionally, so the layout must contain them.
        if (toolbar != null) {
            toolbar.setTitle("Practitioner Settings");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBackPressed here just finishes the activity.
                onBackPressed();
            }
        });
        right = (ImageView) findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PractitionerSettings.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(PractitionerSettings.this);
            }
        });
    }

    private void intialize() {
        pb_APS_completion = findViewById(R.id.pb_APS_completion);
        tv_APS_profilePercentageTextView = findViewById(R.id.tv_APS_profilePercentageTextView);

        rl_APS_personalDetails = (RelativeLayout) findViewById(R.id.rl_APS_personalDetails);
        rl_APS_personalDetails.setOnClickListener(this);
        rl_APS_educationalDetails = (RelativeLayout) findViewById(R.id.rl_APS_educationalDetails);
        rl_APS_educationalDetails.setOnClickListener(this);
        rl_APS_professionalDetails = (RelativeLayout) findViewById(R.id.rl_APS_professionalDetails);
        rl_APS_professionalDetails.setOnClickListener(this);
        rl_APS_servicesDetails = (RelativeLayout) findViewById(R.id.rl_APS_servicesDetails);
        rl_APS_servicesDetails.setOnClickListener(this);
        rl_APS_specialitiesDetails = (RelativeLayout) findViewById(R.id.rl_APS_specialitiesDetails);
        rl_APS_specialitiesDetails.setOnClickListener(this);
        rl_APS_diseasesDetails = (RelativeLayout) findViewById(R.id.rl_APS_diseasesDetails);
        rl_APS_diseasesDetails.setOnClickListener(this);
        rl_APS_accountDetails = (RelativeLayout) findViewById(R.id.rl_APS_accountDetails);
        rl_APS_accountDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the educational and professional editors are started for a result, both with the
        // same request code; the other rows start plain activities with no extras.
        switch (view.getId()) {
            case R.id.rl_APS_personalDetails:
                startActivity(new Intent(PractitionerSettings.this, PersonalDetailsActivity.class));
                break;
            case R.id.rl_APS_educationalDetails:
                Intent intent = new Intent(PractitionerSettings.this, EducationalDetailsActivity.class);
                intent.putExtra("id", id);
                // The lists are cast to Serializable for putExtra; either may be null when no
                // fetch has completed or the profile has no such data, and the extra is then null.
                intent.putExtra("educationalDetails", (Serializable) educationDetails);
                intent.putExtra("certificateFiles", (Serializable) uploadedCertificateFileList);
                startActivityForResult(intent, onActivityResultVal);
                break;
            case R.id.rl_APS_professionalDetails:
                Intent intent2 = new Intent(PractitionerSettings.this, ProfessionalDetailsActivity.class);
                intent2.putExtra("id", id);
                intent2.putExtra("profession", profession);
                intent2.putExtra("orgName", orgName);
                intent2.putExtra("areaOfPractise", areaOfPractise);
                intent2.putExtra("yearsOfExp", yearsOfExp);
                intent2.putExtra("medicalRegNo", medicalRegNo);
                intent2.putExtra("medicalCouncil", medicalCouncil);

                // Null when the server has no complete set of medical files.
                intent2.putExtra("medicalFiles", (Serializable) uploadedMedicalFileList);

                startActivityForResult(intent2, onActivityResultVal);
                break;
            case R.id.rl_APS_servicesDetails:
                startActivity(new Intent(PractitionerSettings.this, ServicesActivity.class));
                break;
            case R.id.rl_APS_specialitiesDetails:
                startActivity(new Intent(PractitionerSettings.this, SpecialitiesActivity.class));
                break;
            case R.id.rl_APS_diseasesDetails:
                startActivity(new Intent(PractitionerSettings.this, ExpertiseHomeActivity.class));
                break;
            case R.id.rl_APS_accountDetails:
                startActivity(new Intent(PractitionerSettings.this, PasswordChangeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume also refreshes the cached fields after any editor closes,
        // because returning from it resumes this activity.
        getProviderProfileData();
    }

    /**
     * Describes the request as a map of serverUrl and operationType for AsyncWorkerNetwork, which
     * calls back with a map whose "result" entry holds the profile JSON; the last constructor
     * argument is a status text handed to the worker.
     */
    public void getProviderProfileData() {

        Map<String, String> mapData = new HashMap<>();
        mapData.put("serverUrl", getProviderProfileURL);
        mapData.put("operationType", "get");

        AsyncWorkerNetwork networkAsync = new AsyncWorkerNetwork(PractitionerSettings.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    // A missing result leaves every cached field and the progress views as they
                    // were.
                    if (map.get("result") != null && !map.isEmpty()) {
                        Gson gson = new Gson();
                        ProviderProfileDTO providerProfileDTO = gson.fromJson(map.get("result"), ProviderProfileDTO.class);

                        if (providerProfileDTO != null) {
                            id = providerProfileDTO.getId();
                            int profileCompletion = providerProfileDTO.getProfileCompletion();
                            profession = providerProfileDTO.getProfession();
                            orgName = providerProfileDTO.getOrganizationName();
                            areaOfPractise = providerProfileDTO.getPracticeArea();
                            yearsOfExp = providerProfileDTO.getPracticeExp();
                            medicalRegNo = providerProfileDTO.getMedicalRegNo();
                            medicalCouncil = providerProfileDTO.getMedicalCouncil();

                            medicalRegFileIds = providerProfileDTO.getMedicalRegFileIds();
                            medicalRegFileNames = providerProfileDTO.getMedicalRegFileNames();
                            medicalRegDisplayNames = providerProfileDTO.getMedicalRegDisplayNames();
                            uploadedMedicalFileList = null; // files deleted since the last fetch are gone

                            // All three strings must be non-empty before any parsing; otherwise
                            // the list stays null from the reset above.
                            if (medicalRegFileIds != null && !medicalRegFileIds.isEmpty() && medicalRegDisplayNames != null
                                    && !medicalRegDisplayNames.isEmpty() && medicalRegFileNames != null && !medicalRegFileNames.isEmpty()) {

                                Gson gson1 = new Gson();
                                // A parse failure of the ids or file names is not caught locally;
                                // it reaches the outer catch, which skips the rest of the update,
                                // including education, certificates and progress.
                                List<Long> uploadedMedFileIds = gson1.fromJson(medicalRegFileIds, new TypeToken<List<Long>>() {
                                }.getType());

                                List<String> uploadedMedFileNames = gson1.fromJson(medicalRegFileNames, new TypeToken<List<String>>() {
                                }.getType());

                                List<String> uploadedMedFileDispNames = null;
                                try {
                                    uploadedMedFileDispNames = gson1.fromJson(medicalRegDisplayNames, new TypeToken<List<String>>() {
                                    }.getType());
                                } catch (Exception ex) {
                                    // Not a JSON array: strip the brackets and split on commas
                                    String regDispNames = medicalRegDisplayNames.substring(1, medicalRegDisplayNames.length() - 1);
                                    if (!regDispNames.trim().isEmpty()) {
                                        uploadedMedFileDispNames = Arrays.asList(regDispNames.split(","));
                                    }
                                }

                                if (uploadedMedFileIds != null && !uploadedMedFileIds.isEmpty() && uploadedMedFileNames != null && !uploadedMedFileNames.isEmpty()
                                        && uploadedMedFileDispNames != null && !uploadedMedFileDispNames.isEmpty()) {

                                    // A new list is built only when parsing succeeds. Otherwise
                                    // it stays null, as when the server holds no files.
                                    uploadedMedicalFileList = new ArrayList<>();
                                    // The id list sets the count and the three lists are matched
                                    // by index; if display or file names are fewer, get(i) throws
                                    // into the outer catch, leaving uploadedMedicalFileList
                                    // holding the entries added so far.
                                    for (int i = 0; i < uploadedMedFileIds.size(); i++) {
                                        MedicalCertificatesFileDTO medicalCertificatesFileDTO = new MedicalCertificatesFileDTO(uploadedMedFileIds.get(i),
                                                uploadedMedFileDispNames.get(i), uploadedMedFileNames.get(i));
                                        uploadedMedicalFileList.add(medicalCertificatesFileDTO);
                                    }
                                }
                            }

                            // Taken as is from the DTO, so it may be null and is passed on to the
                            // editor that way.
                            educationDetails = providerProfileDTO.getEducationDetails();

                            certificateFileIds = providerProfileDTO.getCertificateFileIds();
                            certificateDisplayNames = providerProfileDTO.getCertificateDisplayNames();
                            certificateFileNames = providerProfileDTO.getCertificateFileNames();
                            // Reset like the medical list, so certificates removed on the server
                            // do not linger from an earlier fetch.
                            uploadedCertificateFileList = null;

                            // Same rules as the medical files: all three strings non-empty, ids
                            // and file names parsed strictly, display names with the
                            // bracket-stripping fallback.
                            if (certificateFileIds != null && !certificateFileIds.isEmpty() && certificateDisplayNames != null
                                    && !certificateDisplayNames.isEmpty() && certificateFileNames != null && !certificateFileNames.isEmpty()) {

                                Gson gson2 = new Gson();
                                List<Long> uploadedCertFileIds = gson2.fromJson(certificateFileIds, new TypeToken<List<Long>>() {
                                }.getType());

                                List<String> uploadedCertFileNames = gson2.fromJson(certificateFileNames, new TypeToken<List<String>>() {
                                }.getType());

                                List<String> uploadedCertFileDispNames = null;
                                try {
                                    uploadedCertFileDispNames = gson2.fromJson(certificateDisplayNames, new TypeToken<List<String>>() {
                                    }.getType());
                                } catch (Exception ex) {
                                    // Not a JSON array: strip the brackets and split on commas
                                    String certDispNames = certificateDisplayNames.substring(1, certificateDisplayNames.length() - 1);

                                    if (certDispNames != null && !certDispNames.trim().isEmpty()) {
                                        uploadedCertFileDispNames = Arrays.asList(certDispNames.split(","));
                                    }

                                }

                                if (uploadedCertFileIds != null && !uploadedCertFileIds.isEmpty() && uploadedCertFileNames != null && !uploadedCertFileNames.isEmpty()
                                        && uploadedCertFileDispNames != null && !uploadedCertFileDispNames.isEmpty()) {

                                    uploadedCertificateFileList = new ArrayList<>();
                                    // The certificate id count drives the loop, with names matched
                                    // by index exactly as for the medical files.
                                    for (int i = 0; i < uploadedCertFileIds.size(); i++) {
                                        CertificatesFileDTO certificatesFileDTO = new CertificatesFileDTO(uploadedCertFileIds.get(i),
                                                uploadedCertFileDispNames.get(i), uploadedCertFileNames.get(i));
                                        uploadedCertificateFileList.add(certificatesFileDTO);
                                    }
                                }
                            }

                            //set progress details
                            tv_APS_profilePercentageTextView.setText(profileCompletion + "%");
                            Drawable progressDrawable = getResources().getDrawable(R.drawable.background);
                            // Example: profileCompletion 65 shows "65%" and fills the bar to 65 of
                            // a maximum of 100.
                            pb_APS_completion.setProgress(profileCompletion);
                            pb_APS_completion.setMax(100);
                            pb_APS_completion.setProgressDrawable(progressDrawable);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception here, such as a null map, bad JSON or mismatched lists, ends
                    // the update; fields assigned before the failure keep their new values and the
                    // progress views are left unchanged.
                    ex.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        networkAsync.execute(mapData);
    }

    @Override
    public void onBackPressed() {
        // Only finishes; no result is set for a caller that started this activity for one.
        finish();
    }

}
