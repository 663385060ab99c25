/*
 * Shows four notification category cards with counts, all starting at "0". Every onResume calls
 * gettingCounts, which GETs the counts endpoint and writes totalCount, referralsCount,
 * remaindersCount and eventsCount into the four count views. Tapping the requests card opens
 * PractNotiReqActivity; the other three cards open NoDataActivity.
 */
package com.calvalio.getsetepidemiology.project.notifications.practitioner;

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
import com.calvalio.getsetepidemiology.project.NoDataActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PractNotificationsActivity extends AppCompatActivity implements View.OnClickListener {
    private CardView cv_APN_all, cv_APN_TRequests, cv_APN_Remainders, cv_APN_Events;
    private Toolbar toolbar;
    private TextView tv_APN_allCount, tv_APN_TRequestsCount, tv_APN_RemaindersCount, tv_APN_EventsCount;

    /**
     * A relative path; gettingCounts prefixes ServerUtil.serverUrl on each call.
     */
    private String url = "rest/provider/contact_book/notifications/count";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_notifications);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioner Notifications");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToPractHome(PractNotificationsActivity.this);
            }
        });

    }

    private void initiate() {
        cv_APN_all = findViewById(R.id.cv_APN_all);
        cv_APN_all.setOnClickListener(this);

        cv_APN_TRequests = findViewById(R.id.cv_APN_TRequests);
        cv_APN_TRequests.setOnClickListener(this);

        cv_APN_Remainders = findViewById(R.id.cv_APN_Remainders);
        cv_APN_Remainders.setOnClickListener(this);

        cv_APN_Events = findViewById(R.id.cv_APN_Events);
        cv_APN_Events.setOnClickListener(this);

        tv_APN_allCount = findViewById(R.id.tv_APN_allCount);
        // The placeholder stays on screen until the first count reply arrives, and also if that
        // reply cannot be read.
        tv_APN_allCount.setText("0");

        tv_APN_TRequestsCount = findViewById(R.id.tv_APN_TRequestsCount);
        tv_APN_TRequestsCount.setText("0");

        tv_APN_RemaindersCount = findViewById(R.id.tv_APN_RemaindersCount);
        tv_APN_RemaindersCount.setText("0");

        tv_APN_EventsCount = findViewById(R.id.tv_APN_EventsCount);
        tv_APN_EventsCount.setText("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_APN_all:
                startActivity(new Intent(PractNotificationsActivity.this, NoDataActivity.class));
                break;

            case R.id.cv_APN_TRequests:
                startActivity(new Intent(PractNotificationsActivity.this, PractNotiReqActivity.class));

                break;

            case R.id.cv_APN_Remainders:
                startActivity(new Intent(PractNotificationsActivity.this, NoDataActivity.class));
                break;

            case R.id.cv_APN_Events:
                startActivity(new Intent(PractNotificationsActivity.this, NoDataActivity.class));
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
        // Counts refresh on every return to this screen, for example after handling requests in
        // PractNotiReqActivity.
        gettingCounts();
    }

    public void gettingCounts() {
        Map<String, String> param = new HashMap<>();
        String newUrl = ServerUtil.serverUrl + url;
        param.put("serverUrl", newUrl);
        param.put("operationType", "get");
        new AsyncWorkerNetwork(PractNotificationsActivity.this, new ActionCallback() {

            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // With no result entry the views keep their current counts.
                    if (response.get("result") != null && !response.isEmpty()) {
                        try {
                            JSONObject responseObj = new JSONObject(response.get("result"));
                            // getInt throws when a key is missing or cannot be read as a number,
                            // and the inner catch then stops at that field. Earlier fields keep
                            // their new values and later ones keep the old. For example, if
                            // remaindersCount is absent, the total and requests counts update
                            // while the remainders and events counts stay as they were.
                            tv_APN_allCount.setText("" + responseObj.getInt("totalCount"));
                            tv_APN_TRequestsCount.setText("" + responseObj.getInt("referralsCount"));
                            tv_APN_RemaindersCount.setText("" + responseObj.getInt("remaindersCount"));
                            tv_APN_EventsCount.setText("" + responseObj.getInt("eventsCount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, "Retrieving data from server").execute(param);
    }

}
