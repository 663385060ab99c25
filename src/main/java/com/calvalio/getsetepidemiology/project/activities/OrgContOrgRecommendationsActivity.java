/*
 * Fetches the recommended referral-centre organisations once per screen creation, keeps a
 * lowercased search string for each one, and filters locally as the user types.
 * loadRecommendations fills recommendedData and searchTexts in the same order and then reapplies
 * the current query; showMatches walks both lists by index and rebuilds the adapter from the
 * matches. The toolbar icons lead to the pending requests and back to the account room.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.OrgContOrgRecommendationAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Add Organizations": lists the organisations recommended to the organisation as referral
 * centres, narrowed by the search text; a row's team-up button sends the request
 * (OrgContOrgRecommendationAdapter). Organisation twin of OrgContPractRecommendationsActivity.
 */
public class OrgContOrgRecommendationsActivity extends AppCompatActivity {

    /**
     * filterBy=all is fixed here; any further narrowing is done on the device by showMatches.
     */
    private static String recommendationsURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/recommendations?filterBy=all";

    private RecyclerView lst_items;
    private TextView tv_no_data;
    private EditText searchRecommendations;
    /** recommendedData[i] is searched through searchTexts[i]. */
    private List<ReferralDTO> recommendedData = new ArrayList<>();
    /**
     * Rebuilt only together with recommendedData, in the same loop, so the two lists stay equal in
     * size.
     */
    private final List<String> searchTexts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_recommendations);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar may be absent from the layout, so the title and action bar are set only when
        // it is found.
        if (toolbar != null) {
            toolbar.setTitle("Add Organizations");
            setSupportActionBar(toolbar);
            // The separate back image handles going back, so the action bar's up arrow is hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView backImage = findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView leftImage = findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.requests120dp);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.callOrganizationPendingRequestsAct(OrgContOrgRecommendationsActivity.this);
            }
        });
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectOrgURLtoARM(OrgContOrgRecommendationsActivity.this);
            }
        });

        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setItemAnimator(new DefaultItemAnimator());
        tv_no_data = findViewById(R.id.tv_no_data);
        // The text is set once here; showMatches only toggles its visibility.
        tv_no_data.setText("No organizations found");
        searchRecommendations = findViewById(R.id.searchReferralCenter);
        searchRecommendations.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke using the text after the change; until the load
                // finishes, both lists are empty and nothing matches.
                showMatches(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Called last, after every view that the callback touches has been found.
        loadRecommendations();
    }

    private void loadRecommendations() {
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", recommendationsURL);
        map.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A failed request leaves the previous lists in place (empty on the first load)
                // and shows no message.
                if (result.get("result") == null) {
                    return;
                }
                try {
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // ReferralDTO objects rather than maps.
                    Type type = new TypeToken<ArrayList<ReferralDTO>>() {
                    }.getType();
                    List<ReferralDTO> data = new Gson().fromJson(result.get("result"), type);
                    // A JSON null body parses to null and is replaced by an empty list, so the
                    // loops below never see null.
                    recommendedData = data != null ? data : new ArrayList<ReferralDTO>();
                    // Cleared before refilling so a reload cannot leave stale entries that would
                    // shift the indexes.
                    searchTexts.clear();
                    for (ReferralDTO org : recommendedData) {
                        // Name, user name, address, district and state are joined with spaces and
                        // lowercased once, so typing a district or state also finds the
                        // organisation.
                        searchTexts.add((org.getOrganizationName() + " " + org.getOrganizationUserName() + " " + org.getAddress()
                                + " " + org.getDistrict() + " " + org.getState()).toLowerCase());
                    }
                    // Reapplies whatever was typed during the load, so "pune" typed early still
                    // filters the fresh list.
                    showMatches(searchRecommendations.getText().toString());
                } catch (Exception e) {
                    // A parse failure is only logged, and the lists stay as they were before the
                    // call.
                    e.printStackTrace();
                }
            }
        }, ActivityUtils.retrievingDataMessage).execute(map);
    }

    /** Shows the organisations whose name, user name or address contains the text (all when empty). */
    private void showMatches(String text) {
        // Trimmed and lowercased like the stored strings, so "  PUNE " searches for "pune"; a
        // query of only spaces counts as empty and shows everything.
        String query = text.trim().toLowerCase();
        List<ReferralDTO> shown = new ArrayList<>();
        for (int i = 0; i < recommendedData.size(); i++) {
            if (query.isEmpty() || searchTexts.get(i).contains(query)) {
                shown.add(recommendedData.get(i));
            }
        }
        // The empty message shows whenever nothing matches, including when the list itself is
        // empty.
        tv_no_data.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set on each call, so the list shows exactly the current matches,
        // starting from the top.
        lst_items.setAdapter(new OrgContOrgRecommendationAdapter(this, shown, searchTexts));
    }
}
