package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.dto.CampDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProviderDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room a practitioner lands in after login: their organisations as cards (opening one goes to
 * its home, admin or not), their own practice and profile, and the start of a new organisation's
 * sign-up.
 */
public class AccountRoomActivity extends AppCompatActivity {

    private String providerInfoURL = ServerUtil.serverUrl + "rest/provider/info";
    private String organizationsURL = ServerUtil.serverUrl + "rest/provider/organizations";
    private String redirectURL = ServerUtil.serverUrl + "rest/provider/redirect";

    private TextView providerName;
    private AccountRoomAdapter accountRoomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_room);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Account Room");
        setSupportActionBar(toolbar);

        providerName = findViewById(R.id.tv_AAR_providerName);
        RecyclerView organisations = findViewById(R.id.rv_AAR_organisations);
        organisations.setLayoutManager(new LinearLayoutManager(this));
        accountRoomAdapter = new AccountRoomAdapter(this, new ArrayList<>(), this, this::openOrganisation);
        organisations.setAdapter(accountRoomAdapter);

        findViewById(R.id.cv_AAR_practitionerHome).setOnClickListener(v -> ActivityUtils.redirectToPractHome(this));
        HomeActivity.openOnTap(this, R.id.cv_AAR_profile, HealthCareProviderProfileActivity.class);
        findViewById(R.id.btn_AAR_createOrganisation).setOnClickListener(v -> startOrganisationSignUp());

        getProviderInfo();
        getOrganisations();
    }

    private void getProviderInfo() {
        Map<String, String> m = new HashMap<>();
        m.put("serverUrl", providerInfoURL);
        m.put("operationType", "get");
        new AsyncWorkerNetwork(this, result -> {
            if (result.get("result") == null) {
                NAHelper.showShortToast(this, result.get("error"));
                return;
            }
            setProviderData(new Gson().fromJson(result.get("result"), ProviderDTO.class));
            providerName.setText(User.firstname + " " + User.lastname);
        }, ActivityUtils.retrievingDataMessage).execute(m);
    }

    private void getOrganisations() {
        Map<String, String> m = new HashMap<>();
        m.put("serverUrl", organizationsURL);
        m.put("operationType", "get");
        new AsyncWorkerNetwork(this, result -> {
            if (result.get("result") == null) {
                NAHelper.showShortToast(this, result.get("error"));
                return;
            }
            List<CampDetailsDTO> organisations = new Gson().fromJson(result.get("result"),
                    new TypeToken<List<CampDetailsDTO>>() {
                    }.getType());
            accountRoomAdapter.updateList(organisations);
        }, ActivityUtils.retrievingDataMessage).execute(m);
    }

    /** Switches the session to the organisation, then opens its admin or non-admin home. */
    private void openOrganisation(final CampDetailsDTO organisation) {
        Map<String, String> m = new HashMap<>();
        m.put("serverUrl", redirectURL);
        m.put("operationType", "sendData");
        m.put("email", organisation.getEmail());
        new AsyncWorkerNetwork(this, result -> {
            Map reply = result.get("result") == null ? null : new Gson().fromJson(result.get("result"), HashMap.class);
            if (reply != null && Boolean.TRUE.equals(reply.get("isRedirected"))) {
                if (organisation.isAdmin()) {
                    ActivityUtils.redirectToOrgHome(this);
                } else {
                    ActivityUtils.redirectToNAHome(this);
                }
            } else {
                NAHelper.showShortToast(this, reply != null ? (String) reply.get("message") : result.get("error"));
            }
        }, ActivityUtils.retrievingDataMessage).execute(m);
    }

    private void startOrganisationSignUp() {
        new BlockingPopup(this, new BlockingPopup.PopupRegisteredListener() {
            @Override
            public void weCareForLives() {
                startActivity(new Intent(AccountRoomActivity.this, Health_OrganizationSignUp.class));
            }

            @Override
            public void taraForNeed() {
                startActivity(new Intent(AccountRoomActivity.this, Health_OrganizationSignUp.class));
            }

            @Override
            public void otherNGOS(String mobileNumber, String clientName) {
                Intent intent = new Intent(AccountRoomActivity.this, Health_OrganizationSignUp.class);
                intent.putExtra("mobileNumber", mobileNumber);
                intent.putExtra("clientName", clientName);
                startActivity(intent);
            }
        });
    }

    /** Copies the practitioner's profile from rest/provider/info into User. */
    public static void setProviderData(ProviderDTO provider) {
        User.firstname = provider.getFirstname();
        User.lastname = provider.getLastname();
        User.title = provider.getTitle();
        User.profession = provider.getProfession();
        User.email = provider.getEmail();
        User.mobileNo = provider.getMobileNo();
        User.countryCode = provider.getCountryCode();
        User.emailVerified = provider.isEmailVerified();
        User.mobileVerified = provider.isMobileVerified();
        User.dob = provider.getDob();
        User.ageInYears = provider.getAgeInYears();
        User.gender = provider.getGender();
        User.bloodGroup = provider.getBloodGroup();
        User.maritalStatus = provider.getMaritalStatus();
        User.country = provider.getCountry();
        User.state = provider.getState();
        User.city = provider.getCity();
        User.houseno = provider.getHouseno();
        User.street = provider.getStreet();
        User.landmark = provider.getLandmark();
        User.pincode = provider.getPincode();
        User.photoUrl = provider.getPhotoUrl();
        ProviderDTO.PROFILEIMAGE = provider.getPhotoUrl();
        User.creationTime = provider.getCreationTime();
        User.practiceArea = provider.getPracticeArea();
        User.practiceExp = provider.getPracticeExp();
        User.educationDetails = provider.getEducationDetails();
        User.diseases = provider.getDiseases();
        User.procedures = provider.getProcedures();
        User.medicalRegNo = provider.getMedicalRegNo();
        User.medicalCouncil = provider.getMedicalCouncil();
        User.certificateDisplayNames = provider.getCertificateDisplayNames();
        User.certificateFileIds = provider.getCertificateFileIds();
        User.certificateFileNames = provider.getCertificateFileNames();
        User.medicalRegDisplayNames = provider.getMedicalRegDisplayNames();
        User.medicalRegFileIds = provider.getMedicalRegFileIds();
        User.medicalRegFileNames = provider.getMedicalRegFileNames();
        User.proofDetailsDTO = provider.getProofDetails();
        User.profileCompletion = provider.getProfileCompletion();
        User.adminEmail = provider.getAdminEmail();
        User.orgAdminName = provider.getOrgAdminName();
    }
}
