/*
 * Shows how complete the organisation's profile is and acts as a hub that opens the screens where
 * each part of it is edited. onCreate binds the toolbar and the six cards, then every onResume
 * sends a "get" request through AsyncWorkerNetwork. When the callback arrives, it parses the JSON
 * into a MASProfileDTO and writes its completion value into the percentage text and the progress
 * bar. The cards only route clicks. Two of them show a toast, and the other four start their own
 * activities; returning from one triggers onResume, so a fresh fetch runs.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MASProfileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.OrgProfileActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.specialities.SpecialitiesActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.timings.TimingsViewActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Settings screen of the Medical Aid Square organisation profile.
 * Shows the profile completion and opens the detail, timings, services and specialities screens.
 **/
public class OrgSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Each card is matched by view id in onClick; the field names follow the layout ids.
     */
    private CardView cv_AOS_MASD,cv_AOS_NS,cv_AOS_Timings,cv_AOS_Services,cv_AOS_Specialities,cv_AOS_Gallery;

    /**
     * These views are static, so every instance of the activity shares them. Each onCreate rebinds
     * them to the newest layout, and the network callback then writes to whichever views were
     * bound last.
     */
    private static ProgressBar profileCompletionProgressBar;
    private static TextView profilePercentageTextView;

    private MASProfileDTO masProfileDTO;
    /**
     * Built once, when the class loads, from ServerUtil.serverUrl plus the org info path. A later
     * change to serverUrl does not reach this string.
     */
    public static String getMASProfileURL = ServerUtil.serverUrl + "rest/org/info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_settings);
        toolBar();
        initiate();
    }
    //Set toolbar propertys like backpress and tittle
    private void toolBar() {
        // The title is only set when the layout has a toolbar. The home-as-up arrow stays off
        // because the separate back image below handles going back.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Medical Aid Square Settings");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The back image gives the same behaviour as the system back button.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right-hand toolbar image is given the network icon and opens the organisation link
        // through ActivityUtils.
        ImageView network = findViewById(R.id.rightImage);
        network.setImageResource(R.drawable.ic_network);
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }
    //Initiate the elements (CardViews & ProgressBar & TextView)
    private void initiate() {
        // All six cards share this activity as their click listener. The progress views must be
        // bound here, before onResume, because the fetch callback writes straight into them.
        cv_AOS_MASD = (CardView)findViewById(R.id.cv_AOS_MASD);
        cv_AOS_MASD.setOnClickListener(this);
        cv_AOS_NS = (CardView)findViewById(R.id.cv_AOS_NS);
        cv_AOS_NS.setOnClickListener(this);
        cv_AOS_Timings = (CardView)findViewById(R.id.cv_AOS_Timings);
        cv_AOS_Timings.setOnClickListener(this);
        cv_AOS_Services= (CardView)findViewById(R.id.cv_AOS_Services);
        cv_AOS_Services.setOnClickListener(this);
        cv_AOS_Specialities= (CardView)findViewById(R.id.cv_AOS_Specialities);
        cv_AOS_Specialities.setOnClickListener(this);
        cv_AOS_Gallery= (CardView)findViewById(R.id.cv_AOS_Gallery);
        cv_AOS_Gallery.setOnClickListener(this);
        profileCompletionProgressBar = (ProgressBar) findViewById(R.id.profileCompletionProgressBar);
        profilePercentageTextView = (TextView) findViewById(R.id.profilePercentageTextView);
    }

    // Fetched on every resume, after the views are bound, so the completion follows an edit made
    // in a screen opened from here.
    @Override
    protected void onResume() {
        super.onResume();
        getMASProfileData();
    }
    //this function is for checking click event for views and next activity
    @Override
    public void onClick(View v) {
        // Any id not listed here is ignored. The NS and Gallery cards only show a "Coming Soon"
        // toast, while the other four cards start their screens.
        switch (v.getId()) {
            case R.id.cv_AOS_MASD:
            {
                startActivity(new Intent(OrgSettingsActivity.this, OrgProfileActivity.class));
                break;
            }
            case R.id.cv_AOS_NS:
            {
                NAHelper.showShortToast(OrgSettingsActivity.this, "Coming Soon");
                break;
            }
            case R.id.cv_AOS_Timings:
            {
                startActivity(new Intent(OrgSettingsActivity.this, TimingsViewActivity.class));
                break;
            }
            case R.id.cv_AOS_Services:
            {
                startActivity(new Intent(OrgSettingsActivity.this, ServicesActivity.class));
                break;
            }
            case R.id.cv_AOS_Specialities:
            {
                startActivity(new Intent(OrgSettingsActivity.this, SpecialitiesActivity.class));
                break;
            }
            case R.id.cv_AOS_Gallery:
            {
                NAHelper.showShortToast(OrgSettingsActivity.this, "Coming Soon");
                break;
            }
        }
    }
    //Loads the organisation profile and shows its completion percentage
    public void getMASProfileData() {

        // This raw map is the request description that AsyncWorkerNetwork reads: the target URL
        // under "serverUrl" and the verb under "operationType".
        Map map = new HashMap();

        map.put("serverUrl", getMASProfileURL);
        map.put("operationType", "get");

        // The callback gets a map whose "result" entry holds the response body as JSON text. The
        // third argument is the message text handed to the worker while the request runs.
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(OrgSettingsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    // When there is no "result", nothing happens, and the text and bar keep
                    // whatever they showed before.
                    if (map.get("result") != null && !map.isEmpty()) {
                        // Malformed JSON throws here and lands in the catch below, which leaves
                        // the screen unchanged.
                        MASProfileDTO masProfileDTO = new Gson().fromJson(map.get("result"), MASProfileDTO.class);
                        if (masProfileDTO != null) {
                            masProfileDTO.getOrganizationName();
                            masProfileDTO.getOrganizationUserName();
                            masProfileDTO.getName();
                            masProfileDTO.getCountryCode();
                            masProfileDTO.getMobileNo();
                            masProfileDTO.getEmail();
                            masProfileDTO.getAddress();
                            masProfileDTO.getCountry();
                            masProfileDTO.getState();
                            masProfileDTO.getDistrict();
                            masProfileDTO.getPincode();
                            masProfileDTO.isUpgraded();
                            masProfileDTO.getOrgType();
                            masProfileDTO.getDisplayOrgType();
                            masProfileDTO.getCreationTime();
                            masProfileDTO.isAdmin();
                            masProfileDTO.getWebsite();
                            masProfileDTO.getProfilePhotoUrl();
                            masProfileDTO.getProfileFileId();
                            masProfileDTO.isVerified();
                            masProfileDTO.getLatitude();
                            masProfileDTO.getLongitude();
                            masProfileDTO.isInactive();
                            // Of the parsed fields, only the completion value reaches the screen.
                            int profileCompletion = masProfileDTO.getProfileCompletion();
                            masProfileDTO.getHouseNo();
                            masProfileDTO.getLandMark();

                            // For example, a completion of 75 shows as "75%" and fills the bar to
                            // 75 of 100.
                            profilePercentageTextView.setText(profileCompletion+"%");

                            Drawable progressDrawable = getResources().getDrawable(R.drawable.background);
                            profileCompletionProgressBar.setProgress(profileCompletion);
                            // With a maximum of 100, the progress value reads directly as a
                            // percentage.
                            profileCompletionProgressBar.setMax(100);// 100 equals 100 percent.
                            profileCompletionProgressBar.setProgressDrawable(progressDrawable);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in parsing or in updating the views is printed and then
                    // swallowed, so the previous values stay visible.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        // The request runs asynchronously, so this method returns before the callback updates the
        // views.
        asyncWorkerNetwork.execute(map);
    }
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(OrgSettingsActivity.this);
    }
}
