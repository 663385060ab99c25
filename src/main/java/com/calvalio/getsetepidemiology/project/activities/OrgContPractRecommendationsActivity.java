/*
 * Lists practitioner recommendations for an organization and lets the user filter them by typing.
 * onCreate reads the "source" extra, and when it is "teammates", initViewController fetches the
 * list from the team-up recommendations endpoint through AsyncWorkerNetwork. The callback parses
 * the JSON into OrgTeamMatesDTO objects and builds a parallel list of search strings, one per item
 * at the same index. The search box's watcher then shows only the items whose search string
 * contains the typed text, or the full list when the box is empty.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.OrgContPractRecommendationAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgContPractRecommendationsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Endpoint used by orgRecommendedData. It stays null unless the source is "teammates", and in
     * that case no fetch is made.
     */
    String recommendationURL;
    private static String orgReferalRecommendationsURL = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/teamup/recommendations";

    EditText searchrecommendations;
    RecyclerView lst_items;
    /**
     * recommendedData and filteredList are index-aligned: filteredList.get(i) is the search text
     * for recommendedData.get(i). Both are replaced together on each fetch that returns a body.
     */
    List<OrgTeamMatesDTO> recommendedData;
    private List<String> filteredList;
    OrgContPractRecommendationAdapter recommendationAdapter;
    TextView tv_no_data;
    /**
     * Items that match the current query, rebuilt from scratch on every text change.
     */
    private List<OrgTeamMatesDTO> searchList;
    private String details;
    /**
     * Value of the "source" intent extra. It stays null when the intent carries no extras.
     */
    private String isSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_recommendations);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSource = extras.getString("source");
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
        // The requests icon opens the organization pending-requests screen through ActivityUtils.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.callOrganizationPendingRequestsAct(OrgContPractRecommendationsActivity.this);
            }
        });

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

        initViewController();
    }

    private void initViewController() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Add Practitioners");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        searchrecommendations = findViewById(R.id.searchReferralCenter);
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        tv_no_data = findViewById(R.id.tv_no_data);

        // The comparison ignores case, so "Teammates" also selects the team-up endpoint. Any other
        // value leaves recommendationURL null, and the check below then skips the fetch.
        if (isSource.equalsIgnoreCase("teammates")) {
            recommendationURL = orgReferalRecommendationsURL;
        }
        if (recommendationURL != null)
            orgRecommendedData();

        searchrecommendations.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Matches are copied by index from recommendedData, which depends on it staying
                // aligned with filteredList.
                searchList = new ArrayList<OrgTeamMatesDTO>();
                // Matching is a case-insensitive substring test on each item's search string. For
                // example, the query "smi" matches "12JohnSmith...". Because the fields are joined
                // without separators, a query can also match across two fields, such as "nsm"
                // spanning "John" and "Smith".
                if (s.length() != 0 && s.toString().length() > 0) {
                    // The null check covers typing before the fetch has completed. In that case
                    // the loop runs zero times and the list on screen is left unchanged.
                    for (int count = 0; filteredList != null && count < filteredList.size(); count++) {
                        if (filteredList.get(count).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(recommendedData.get(count));
                        }

                        // The empty label and a new adapter are applied on each pass of the loop,
                        // so after the last pass they reflect the complete set of matches.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        recommendationAdapter = new OrgContPractRecommendationAdapter(OrgContPractRecommendationsActivity.this, searchList, filteredList);
                        lst_items.setAdapter(recommendationAdapter);
                        recommendationAdapter.notifyDataSetChanged();
                    }
                } else if (s.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    recommendationAdapter = new OrgContPractRecommendationAdapter(OrgContPractRecommendationsActivity.this, recommendedData, filteredList);
                    lst_items.setAdapter(recommendationAdapter);
                    recommendationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends a GET to recommendationURL through AsyncWorkerNetwork, passing the URL and the
     * operation as map entries. The callback receives a response map and reads the body under the
     * "result" key.
     */
    public void orgRecommendedData() {

        Map<String, String> map = new HashMap<String, String>();

        map.put("serverUrl", recommendationURL);
        map.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When the response has no "result" body, nothing changes and the previous
                    // lists and adapter stay in place.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        recommendedData = new ArrayList<OrgTeamMatesDTO>();
                        // TypeToken captures the generic ArrayList<OrgTeamMatesDTO> type so that
                        // Gson can build typed DTOs from the JSON array.
                        Type cType = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                        }.getType();
                        recommendedData = new Gson().fromJson(result.get("result"), cType);
                        for (OrgTeamMatesDTO org : recommendedData) {
                            // Builds the search string from id, names, username, type, profession
                            // and qualification, concatenated in that order with no separators.
                            // For example, id 7 with names "Ann" and "Lee" starts "7AnnLee". A
                            // null field is appended as the text "null".
                            details = org.getId() + org.getFirstname() + org.getLastname() + org.getUsername() + org.getType() + org.getProfession() + org.getQualification();
                            Log.v("Org Contacts Recomm : ", details);
                            filteredList.add(details);
                        }

                        // An empty array shows the no-data label instead of a list, and
                        // filteredList is cleared along with it.
                        if (recommendedData != null && !recommendedData.isEmpty()) {
                            recommendationAdapter = new OrgContPractRecommendationAdapter(OrgContPractRecommendationsActivity.this,recommendedData,filteredList);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setAdapter(recommendationAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            recommendationAdapter.notifyDataSetChanged();
                        } else {
                            filteredList.clear();
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse and view errors are caught and printed so that they do not escape the
                    // network callback.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(map);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void gotoNotificatsScreen() {
        ActivityUtils.redirectToNotificats(this, true);
    }

    /**
     * Network icon action, which hands this activity to ActivityUtils.redirectOrgURLtoARM.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
