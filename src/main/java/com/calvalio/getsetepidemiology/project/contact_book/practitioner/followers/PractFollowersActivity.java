/*
 * Shows follower counts for practitioners and organisations on two cards, each of which opens its
 * own follower list. Both counts start at "0" in initiate. On every onResume, gettingCounts
 * replaces them by sending a GET to a count endpoint through AsyncWorkerNetwork and reading the
 * "practitioners" and "organizations" numbers from the JSON reply.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PractFollowersActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView cv_APCF_Practitioners, cv_APCF_Organisations;
    private TextView tv_APCF_PractitionersCount, tv_APCF_OrganisationsCount;
    /**
     * Relative path; gettingCounts puts ServerUtil.serverUrl in front of it.
     */
    private String url = "rest/provider/contact_book/followers/count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_cont_followers);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Followers");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractFollowersActivity.this);
            }
        });
    }

    private void initiate() {
        cv_APCF_Practitioners = findViewById(R.id.cv_APCF_Practitioners);
        cv_APCF_Practitioners.setOnClickListener(this);

        cv_APCF_Organisations = findViewById(R.id.cv_APCF_Organisations);
        cv_APCF_Organisations.setOnClickListener(this);

        tv_APCF_PractitionersCount = findViewById(R.id.tv_APCF_PractitionersCount);
        // Placeholder shown until a fetch succeeds; it stays if the reply has no result or fails
        // to parse.
        tv_APCF_PractitionersCount.setText("0");

        tv_APCF_OrganisationsCount = findViewById(R.id.tv_APCF_OrganisationsCount);
        tv_APCF_OrganisationsCount.setText("0");


    }

    @Override
    public void onClick(View v) {
        // Each card opens its matching follower list, and coming back triggers onResume and so a
        // fresh count.
        switch (v.getId()) {
            case R.id.cv_APCF_Practitioners:
                startActivity(new Intent(this, PractFollowersPractitionersActivity.class));
                break;

            case R.id.cv_APCF_Organisations:
                startActivity(new Intent(this, PractFollowersOrganisationsActivity.class));
                break;

            default:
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
        // Fetches again on every resume, so the counts reflect changes made in the list screens
        // opened from here.
        gettingCounts();
    }

    public void gettingCounts() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", ServerUtil.serverUrl + url);
        params.put("operationType", "get");

        AsyncWorkerNetwork service = new AsyncWorkerNetwork(this, new ActionCallback() {
            public void onCallback(Map<String, String> result) {
                try {
                    // Without a "result" entry, both counts keep their current text.
                    if (result.get("result") != null && !result.isEmpty()) {
                        try {
                            // A reply such as {"practitioners":3,"organizations":1} sets the texts
                            // to "3" and "1". A missing key makes getInt throw, caught below. If
                            // only "organizations" is missing, the practitioner count is already
                            // updated while the organisation count keeps its old value.
                            JSONObject jsonObject = new JSONObject(result.get("result"));
                            tv_APCF_PractitionersCount.setText("" + jsonObject.getInt("practitioners"));
                            tv_APCF_OrganisationsCount.setText("" + jsonObject.getInt("organizations"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        service.execute(params);
    }


}
