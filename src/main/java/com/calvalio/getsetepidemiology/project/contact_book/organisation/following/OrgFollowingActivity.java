/*
 * Shows two cards that open the followed-practitioners and followed-organisations lists, and shows
 * how many of each are followed. onCreate sets up the toolbar and the cards, with both counts at
 * "0". Each onResume asks the server for the counts through AsyncWorkerNetwork. The callback
 * writes the "practitioners" and "organizations" integers from the JSON reply into the two text
 * views. A missing or unreadable reply leaves the counts as they were.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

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

public class OrgFollowingActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;

    private CardView cv_AOF_Practitioners, cv_AOF_Organisations;
    private TextView tv_AOF_PractitionersCount,tv_AOF_OrganisationsCount;

    /**
     * Relative path; gettingCounts appends it to ServerUtil.serverUrl to form the full request
     * URL.
     */
    private String url = "rest/org/contact_book/followings/count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_following);
        toolBar();
        initiate();
    }

    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        // Title and action-bar setup run only when the layout has a toolbar, but the back and
        // right images are looked up either way.
        if(toolbar != null){
            toolbar.setTitle("Following");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_custom_title_back = findViewById(R.id.back);
        iv_custom_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView iv_custom_title_right = findViewById(R.id.rightImage);
        iv_custom_title_right.setImageResource(R.drawable.ic_network);
        iv_custom_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand network icon leaves for the organisation home screen.
                ActivityUtils.redirectToOrgHome(OrgFollowingActivity.this);
            }
        });
    }

    private void initiate() {

        cv_AOF_Practitioners = findViewById(R.id.cv_AOF_Practitioners);
        cv_AOF_Practitioners.setOnClickListener(this);

        cv_AOF_Organisations = findViewById(R.id.cv_AOF_Organisations);
        cv_AOF_Organisations.setOnClickListener(this);

        tv_AOF_PractitionersCount = findViewById(R.id.tv_AOF_PractitionersCount);
        // Both counts show "0" until the first server reply arrives in gettingCounts.
        tv_AOF_PractitionersCount.setText("0");

        tv_AOF_OrganisationsCount = findViewById(R.id.tv_AOF_OrganisationsCount);
        tv_AOF_OrganisationsCount.setText("0");
    }

    @Override
    public void onClick(View view) {
        // Each card opens its own list activity; any other view sent here does nothing.
        switch (view.getId()){
            case R.id.cv_AOF_Practitioners:
                startActivity(new Intent(this, OrgFollowingPractitionersActivity.class));
                break;
            case R.id.cv_AOF_Organisations:
                startActivity(new Intent(this, OrgFollowingOrganisationsActivity.class));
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
        // Fetching here rather than in onCreate means the counts are requested again each time the
        // screen returns to the foreground, such as after coming back from one of the list
        // screens.
        gettingCounts();
    }

    /**
     * Sends the request to AsyncWorkerNetwork as a map with "serverUrl" and "operationType"
     * entries, plus a progress message; the callback reads the response body from the "result"
     * entry of the map it receives.
     */
    public void gettingCounts(){
        final Map<String, String> map = new HashMap<>();
        map.put("serverUrl", ServerUtil.serverUrl + url);
        map.put("operationType", "get");
        AsyncWorkerNetwork service = new AsyncWorkerNetwork(OrgFollowingActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A null "result" or an empty map changes nothing, so the counts keep their
                    // last values.
                    if (result.get("result") == null || result.isEmpty()) {
                    } else {
                        try {
                            // Expects an object such as {"practitioners":3,"organizations":5},
                            // which shows 3 and 5. getInt throws if a key is missing or not
                            // numeric, and the catch below handles it. If the second key fails,
                            // the practitioner count has already been updated.
                            JSONObject jsonObject = new JSONObject(result.get("result"));
                            tv_AOF_PractitionersCount.setText(jsonObject.getInt("practitioners")+"");
                            tv_AOF_OrganisationsCount.setText(jsonObject.getInt("organizations")+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, "Retrieving data from server");
        service.execute(map);
    }
}
