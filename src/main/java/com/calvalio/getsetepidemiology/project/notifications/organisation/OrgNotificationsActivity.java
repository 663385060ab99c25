/*
 * Shows five notification categories as cards, each with a count. The counts start at "0" and are
 * fetched from the server on every onResume, so returning from a child screen refreshes them. Two
 * cards open the teammate-request and referral-centre-request screens, and the other three only
 * show a "Coming Soon" toast. Toolbar images go back or redirect to the organisation home.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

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

public class OrgNotificationsActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private CardView cv_AON_all,cv_AON_TRequests,cv_AON_RCRequests,cv_AON_Remainders,cv_AON_Events;
    private TextView tv_AON_allCount,tv_AON_TRequestsCount,tv_AON_RCRequestsCount,tv_AON_RemaindersCount,tv_AON_EventsCount;

    /**
     * A GET endpoint that returns a JSON object with five integer fields, which gettingCounts
     * reads by name.
     */
    private String notificationsUrl = ServerUtil.serverUrl + "rest/org/contact_book/notifications/count";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_notifications);
        toolBar();
        // initiate must run before any fetch, because the callback writes into the TextViews it
        // looks up. The first fetch happens in onResume, which follows onCreate.
        initiate();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only the toolbar is null-checked. The back and rightImage views are dereferenced
        // directly and must exist in the layout.
        if (toolbar != null) {
            toolbar.setTitle("Organisation Notifications");
            setSupportActionBar(toolbar);
            // The built-in up arrow is disabled, and the layout's own back image handles going
            // back instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_back = (ImageView) findViewById(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView rightButton = (ImageView) findViewById(R.id.rightImage);
        rightButton.setImageResource(R.drawable.ic_network);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToOrgHome(OrgNotificationsActivity.this);
            }
        });
    }

    private void initiate(){

        cv_AON_all = (CardView)findViewById(R.id.cv_AON_all);
        cv_AON_all.setOnClickListener(this);
        cv_AON_TRequests = (CardView)findViewById(R.id.cv_AON_TRequests);
        cv_AON_TRequests.setOnClickListener(this);
        cv_AON_RCRequests = (CardView)findViewById(R.id.cv_AON_RCRequests);
        cv_AON_RCRequests.setOnClickListener(this);
        cv_AON_Remainders = (CardView)findViewById(R.id.cv_AON_Remainders);
        cv_AON_Remainders.setOnClickListener(this);
        cv_AON_Events = (CardView)findViewById(R.id.cv_AON_Events);
        cv_AON_Events.setOnClickListener(this);

        tv_AON_allCount = (TextView)findViewById(R.id.tv_AON_allCount);
        tv_AON_allCount.setText("0");
        tv_AON_TRequestsCount  = (TextView)findViewById(R.id.tv_AON_TRequestsCount);
        tv_AON_TRequestsCount.setText("0");
        tv_AON_RCRequestsCount = (TextView)findViewById(R.id.tv_AON_RCRequestsCount);
        tv_AON_RCRequestsCount.setText("0");
        tv_AON_RemaindersCount = (TextView)findViewById(R.id.tv_AON_RemaindersCount);
        tv_AON_RemaindersCount.setText("0");
        tv_AON_EventsCount = (TextView)findViewById(R.id.tv_AON_EventsCount);
        tv_AON_EventsCount.setText("0");
    }


    @Override
    public void onClick(View view) {
        // This activity is the single click listener for all five cards, and it dispatches on the
        // clicked view's id.
        switch (view.getId()){
            case R.id.cv_AON_all:
                NAHelper.showShortToast(OrgNotificationsActivity.this, "Coming Soon");
                break;
            case R.id.cv_AON_TRequests:
                // When a child screen finishes, this activity resumes and onResume refetches the
                // counts, including the request totals the child may have changed.
                startActivity(new Intent(OrgNotificationsActivity.this, OrgNotiTeammateReqActivity.class));
                break;
            case R.id.cv_AON_RCRequests:
                startActivity(new Intent(OrgNotificationsActivity.this, OrgNotiReferralCentersReqActivity.class));
                break;
            case R.id.cv_AON_Remainders:
                NAHelper.showShortToast(OrgNotificationsActivity.this, "Coming Soon");
                break;
            case R.id.cv_AON_Events:
                NAHelper.showShortToast(OrgNotificationsActivity.this, "Coming Soon");
                break;
        }
    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not only on create, keeps the counts current after requests
        // are accepted or denied elsewhere.
        super.onResume();
        gettingCounts();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The body carries the URL and operationType "get". The callback's "result" entry holds the
     * raw JSON string.
     */
    public void gettingCounts(){
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("serverUrl", notificationsUrl);
        jsonMap.put("operationType", "get");

        AsyncWorkerNetwork mAsyncTask = new AsyncWorkerNetwork(OrgNotificationsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    if(result.get("result")!=null && !result.isEmpty()) {
                        try {
                            // getInt throws on a missing or non-numeric key, which stops the
                            // remaining updates. For example, if referralsCount is absent, the
                            // total and teamup counts update while referrals, reminders and events
                            // keep their previous text.
                            JSONObject parsed = new JSONObject(result.get("result"));
                            // Concatenating with "" turns the int into text. Passing a bare int to
                            // setText would be treated as a string resource id.
                            tv_AON_allCount.setText(""+parsed.getInt("totalCount"));
                            tv_AON_TRequestsCount.setText(""+parsed.getInt("teamupsCount"));
                            tv_AON_RCRequestsCount.setText(""+parsed.getInt("referralsCount"));
                            tv_AON_RemaindersCount.setText(""+parsed.getInt("remaindersCount"));
                            tv_AON_EventsCount.setText(""+parsed.getInt("eventsCount"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, "Retrieving data from server");
        mAsyncTask.execute(jsonMap);

    }
}
