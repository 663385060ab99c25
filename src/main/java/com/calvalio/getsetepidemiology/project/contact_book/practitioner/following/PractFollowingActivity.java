/*
 * Shows two cards with the number of practitioners and organisations being followed, and opens the
 * matching list screen when a card is tapped. On each resume `gettingCounts` asks the server for
 * both counts through `AsyncWorkerNetwork`. Its callback reads the integer keys "practitioners"
 * and "organizations" from the JSON reply into the two count views. Both views start at "0" in
 * `initiate`, so zeros show until a reply has been parsed. The toolbar's back icon goes back and
 * its right icon goes to the practitioner home screen.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.following;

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

public class PractFollowingActivity extends AppCompatActivity implements View.OnClickListener {
    private CardView cv_APCF_Practitioners;
    private CardView cv_APCF_Organisations;
    private Toolbar toolbar;
    private TextView tv_APCF_PractitionersCount,tv_APCF_OrganisationsCount;

    /**
     * Relative path that `gettingCounts` appends to `ServerUtil.serverUrl` to form the full
     * request URL.
     */
    private String url="rest/provider/contact_book/followings/count";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_cont_following);
        // Both helpers look views up with `findViewById`, so they must run after `setContentView`.
        toolBar();
        initiate();


    }
    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Following");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView btn_right = findViewById(R.id.rightImage);
        btn_right.setImageResource(R.drawable.ic_network);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractFollowingActivity.this);
            }
        });

    }

    private void initiate() {
        cv_APCF_Practitioners = findViewById(R.id.cv_APCF_Practitioners);
        cv_APCF_Practitioners.setOnClickListener(this);
        cv_APCF_Organisations = findViewById(R.id.cv_APCF_Organisations);
        cv_APCF_Organisations.setOnClickListener(this);
        tv_APCF_PractitionersCount = findViewById(R.id.tv_APCF_PractitionersCount);
        // Placeholder count; it stays on screen if the reply is missing or cannot be parsed.
        tv_APCF_PractitionersCount.setText("0");
        tv_APCF_OrganisationsCount = findViewById(R.id.tv_APCF_OrganisationsCount);
        tv_APCF_OrganisationsCount.setText("0");



    }
    @Override
    public void onClick(View v) {
        // One listener serves both cards and picks the list screen to open by the clicked view's
        // id.
        switch (v.getId())
        {
            case R.id.cv_APCF_Practitioners:
                startActivity(new Intent(PractFollowingActivity.this,PractFollowingPractitionersActivity.class));
                break;
            case R.id.cv_APCF_Organisations:
                startActivity(new Intent(PractFollowingActivity.this,PractFollowingOrganisationsActivity.class));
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
        // Refetching on every resume updates the counts after the user changes followings in a
        // list screen and returns here.
        gettingCounts();
       }
    public void gettingCounts()
    {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", ServerUtil.serverUrl+ url);
        params.put("operationType", "get");
        // The request travels as a string map: "serverUrl" holds the full address and
        // "operationType" the HTTP verb; the callback receives a map whose "result" entry carries
        // the response body.
        new AsyncWorkerNetwork(PractFollowingActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                try {
                    // Without a "result" entry nothing is updated, and the counts keep whatever
                    // they last showed.
                    if (result.get("result") != null && !result.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.get("result"));
                            // `getInt` throws if a key is missing or not numeric, and the catch
                            // below swallows it. If only "organizations" fails, the practitioner
                            // count is already updated. For example,
                            // {"practitioners":3,"organizations":5} shows 3 and 5.
                            tv_APCF_PractitionersCount.setText(""+jsonObject.getInt("practitioners"));
                            tv_APCF_OrganisationsCount.setText(""+jsonObject.getInt("organizations"));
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
