/*
 * Shows a screen of follower counts for an organisation, split into patients, practitioners and
 * organisations cards. All three counts start at "0". Each time the screen resumes, a GET to the
 * server fills in the practitioner and organisation counts, while the patient count is never
 * updated. Tapping the practitioners or organisations card opens its own list screen, and the
 * patients card only shows a "Coming Soon" toast. The toolbar has a back image and a network icon
 * that goes to the organisation home.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrgFollowersActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView cv_AOF_patients, cv_AOF_Practitioners, cv_AOF_Organisations;
    private TextView tv_AOF_patientsCount, tv_AOF_PractitionersCount, tv_AOF_OrganisationsCount;
    /**
     * Relative path; gettingCounts prefixes it with ServerUtil.serverUrl.
     */
    private String url = "rest/org/contact_book/followers/count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Followers");
            setSupportActionBar(toolbar);
            // The built-in up arrow is turned off, and the layout's own back image below handles
            // going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView img_back = findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView rightImage =   findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgFollowersActivity.this);
            }
        });
    }

    private void initiate() {
        cv_AOF_patients = findViewById(R.id.cv_AOF_patients);
        cv_AOF_patients.setOnClickListener(this);

        cv_AOF_Practitioners = findViewById(R.id.cv_AOF_Practitioners);
        cv_AOF_Practitioners.setOnClickListener(this);

        cv_AOF_Organisations = findViewById(R.id.cv_AOF_Organisations);
        cv_AOF_Organisations.setOnClickListener(this);

        tv_AOF_patientsCount = findViewById(R.id.tv_AOF_patientsCount);
        // Placeholder counts shown until the server reply arrives, and shown for good if the
        // request fails.
        tv_AOF_patientsCount.setText("0");

        tv_AOF_PractitionersCount = findViewById(R.id.tv_AOF_PractitionersCount);
        tv_AOF_PractitionersCount.setText("0");

        tv_AOF_OrganisationsCount = findViewById(R.id.tv_AOF_OrganisationsCount);
        tv_AOF_OrganisationsCount.setText("0");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_AOF_patients:
                NAHelper.showShortToast(this, "Coming Soon");
                break;
            case R.id.cv_AOF_Practitioners:
                startActivity(new Intent(OrgFollowersActivity.this, OrgFollowersPractitionersActivity.class));
                break;
            case R.id.cv_AOF_Organisations:
                startActivity(new Intent(OrgFollowersActivity.this, OrgFollowersOrganisationsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched on every resume, not just in onCreate, so they refresh when the user
        // comes back from a follower list.
        gettingCounts();
    }

    /**
     * To Getting Counts
     *
     */
    public void gettingCounts(){
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", ServerUtil.serverUrl+ url);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(OrgFollowersActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> Data) {
                try {
                    if (Data.get("result") != null && !Data.isEmpty()) {
                        try {
                            // The reply must be a JSON object with integer "practitioners" and
                            // "organizations" keys. getInt throws if a key is missing or not a
                            // number, so a bad "practitioners" value also skips the organisations
                            // update and leaves both at their previous text.
                            JSONObject res = new JSONObject(Data.get("result"));
                            tv_AOF_PractitionersCount.setText(res.getInt("practitioners")+"");
                            tv_AOF_OrganisationsCount.setText(res.getInt("organizations")+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(params);
    }
}
