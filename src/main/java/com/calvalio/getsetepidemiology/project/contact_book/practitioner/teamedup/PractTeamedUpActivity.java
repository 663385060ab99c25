/*
 * Shows a "Teamed Up" hub with two cards, each showing a count and opening its own list screen
 * when tapped. On every resume, gettingCounts fetches both counts from one endpoint and writes
 * them into the card counters, which start at "0".
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup;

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

public class PractTeamedUpActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView cv_APCF_Practitioners, cv_APCF_Organisations;
    private TextView tv_APCF_PractitionersCount, tv_APCF_OrganisationsCount;
    /**
     * This is a relative path; gettingCounts joins it onto ServerUtil.serverUrl.
     */
    private String url = "rest/provider/contact_book/teamedups/count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_cont_teamedup);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Teamed Up");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractTeamedUpActivity.this);
            }
        });
    }

    private void initiate() {
        cv_APCF_Practitioners = (CardView) findViewById(R.id.cv_APCF_Practitioners);
        cv_APCF_Practitioners.setOnClickListener(this);
        cv_APCF_Organisations = (CardView) findViewById(R.id.cv_APCF_Organisations);
        cv_APCF_Organisations.setOnClickListener(this);
        tv_APCF_PractitionersCount = (TextView) findViewById(R.id.tv_APCF_PractitionersCount);
        // Both counters show "0" until the first server response fills them in.
        tv_APCF_PractitionersCount.setText("0");
        tv_APCF_OrganisationsCount = (TextView) findViewById(R.id.tv_APCF_OrganisationsCount);
        tv_APCF_OrganisationsCount.setText("0");
    }

    @Override
    public void onClick(View view) {
        // The first card opens the teammate list, and the second card opens the sent-requests
        // list; its counter shows teamupSentRequestsCount.
        switch (view.getId()) {
            case R.id.cv_APCF_Practitioners:
                startActivity(new Intent(this, PractTeamupListActivity.class));
                break;
            case R.id.cv_APCF_Organisations:
                startActivity(new Intent(this, PractTeamedUpSentRequestsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Counts are fetched again on each resume, so they reflect changes made in the list screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gettingCounts();
    }

    /**
     * Sends a GET for the counts, and the callback parses the response as a JSON object and writes
     * two integer fields into the card counters.
     */
    public void gettingCounts() {
        Map<String, String> taskParams = new HashMap<String, String>();
        taskParams.put("serverUrl", ServerUtil.serverUrl + url);
        taskParams.put("operationType", "get");
        AsyncWorkerNetwork task = new AsyncWorkerNetwork(PractTeamedUpActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        JSONObject json = null;
                        try {
                            // A parse error or a missing key stops the update at that point, so a
                            // counter already set keeps its new value and any remaining counter
                            // keeps its old one.
                            json = new JSONObject(result.get("result"));
                            tv_APCF_PractitionersCount.setText(json.getInt("teammatesListCount") + "");
                            tv_APCF_OrganisationsCount.setText(json.getInt("teamupSentRequestsCount") + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        task.execute(taskParams);
    }
}
