/*
 * Shows a teammates hub screen with two cards and refreshes the numbers on both cards from the
 * server each time the screen resumes. onCreate sets up the toolbar and the cards and shows "0" on
 * both counters. onResume then calls gettingCounts, which sends a get request through
 * AsyncWorkerNetwork and writes the two integers from the JSON reply into the labels. Tapping a
 * card opens the teammates list or the sent requests list, and coming back runs the resume refresh
 * again.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.teammates;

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

public class OrgTeammatesActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView cv_AOCT_Teammates, cv_AOCT_Sent;
    private TextView tv_AOCT_TeammatesCount,tv_AOCT_SentCount;
    /**
     * Relative path only; gettingCounts prefixes it with ServerUtil.serverUrl to form the full
     * request URL.
     */
    private String url = "rest/org/contact_book/teammates/count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_teammates);
        toolBar();
        initiate();
    }

    /**
     * Custom Toolbar
     **/
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Teammates");
            setSupportActionBar(toolbar);
            // Up navigation stays off because the layout supplies its own back and home
            // ImageViews, wired below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgTeammatesActivity.this);
            }
        });
    }

    /** Initiate Objects */
    private void initiate() {
        cv_AOCT_Teammates = (CardView) findViewById(R.id.cv_AOCT_Teammates);
        cv_AOCT_Teammates.setOnClickListener(this);
        cv_AOCT_Sent = (CardView) findViewById(R.id.cv_AOCT_Sent);
        cv_AOCT_Sent.setOnClickListener(this);

        tv_AOCT_TeammatesCount = (TextView) findViewById(R.id.tv_AOCT_TeammatesCount);
        // Placeholder shown until the first server reply arrives; a failed or empty reply leaves
        // it unchanged.
        tv_AOCT_TeammatesCount.setText("0");
        tv_AOCT_SentCount = (TextView) findViewById(R.id.tv_AOCT_SentCount);
        tv_AOCT_SentCount.setText("0");
    }

    @Override
    public void onClick(View v) {
        Intent myIntent;
        // Only the two cards register this listener, so any other view id falls through without
        // action.
        switch (v.getId()) {
            case R.id.cv_AOCT_Teammates:
                myIntent = new Intent(OrgTeammatesActivity.this, OrgTeammatesListActivity.class);
                startActivity(myIntent);
                break;
            case R.id.cv_AOCT_Sent:
                myIntent = new Intent(OrgTeammatesActivity.this, OrgTeammatesSentRequestsListActivity.class);
                startActivity(myIntent);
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
        // Runs on every resume, including returns from the two list screens, so the counts follow
        // changes made there.
        gettingCounts();
    }

    /** Getting Teammates & TeamUp Sent Requests Count **/
    public void gettingCounts() {
        // The request is described as a map holding the full URL and a "get" operation type,
        // passed to AsyncWorkerNetwork's execute.
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl", ServerUtil.serverUrl + url);
        map.put("operationType", "get");
        new AsyncWorkerNetwork(OrgTeammatesActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // The reply string sits under the "result" key; without it, neither label
                    // changes.
                    if (result.get("result") != null && !result.isEmpty()) {
                        try {
                            JSONObject obj = new JSONObject(result.get("result"));
                            // Example reply {"teammatesListCount":3,"teamupSentRequestsCount":1}
                            // shows "3" and "1". A missing key makes getInt throw, and the inner
                            // catch swallows it, so a label updated before the failure keeps its
                            // new value.
                            tv_AOCT_TeammatesCount.setText(obj.getInt("teammatesListCount")+"");
                            tv_AOCT_SentCount.setText(obj.getInt("teamupSentRequestsCount")+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(map);
    }

}
