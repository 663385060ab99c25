/*
 * Lists organizations recommended to the user, fetched from one of two server endpoints chosen by
 * the "source" extra, and filters them locally as the user types. onCreate reads the extras, wires
 * the back, requests and network images, then calls initViewController. initViewController picks
 * the endpoint, starts orgRecommendedData when an endpoint matched, and attaches the search
 * listener. orgRecommendedData runs an AsyncWorkerNetwork GET; its callback parses the JSON into
 * recommendedData and builds filteredList, one combined search string per record at the same
 * index. The search listener matches the query against filteredList and uses each matching index
 * to pick the record from recommendedData, so the two lists must stay aligned.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.content.Intent;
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
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.adapter.practitioners.organization.RecommendationAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendationsActivity extends AppCompatActivity {

    /**
     * Both endpoints are relative to ServerUtil.serverUrl; the "source" extra decides which one is
     * requested.
     */
    private static String orgReferalRecommendationsURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/recommendations";
    private static String orgFollowersRecommendationsURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/followers/recommendations";


    private Toolbar toolbar;
    private boolean isOrg;
    EditText searchrecommendations;
    /**
     * Results of the latest non-empty search, rebuilt on every text change.
     */
    private List<ReferralDTO> searchList;
    String recommendationURL;
    List<ReferralDTO> recommendedData;
    RecommendationAdapter recommendationAdapter;
    RecyclerView lst_items;
    String orgName, orgUserName;
    private String providerName;
    TextView tv_no_data;
    /**
     * Entry i is the search text for recommendedData.get(i); it stays null until the first
     * successful response.
     */
    private List<String> filteredList;
    private String details;
    private String isSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_recommendations);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            providerName = b.getString("name");
            isOrg = b.getBoolean("isOrg");
            // initViewController calls equalsIgnoreCase on this value, so callers need to supply a
            // "source" string.
            isSource = b.getString("source");

        }

        final ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final ImageView requestImage = (ImageView) findViewById(R.id.leftImage);
        requestImage.setImageResource(R.drawable.requests24dp);
        requestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecommendationsActivity.this, PractitionarRequestActivity.class);
                intent.putExtra("name", User.firstname + " " + User.lastname);
                intent.putExtra("isOrg", false);
                startActivity(intent);

            }
        });

        final ImageView chatImage = (ImageView) findViewById(R.id.rightImage);
        chatImage.setImageResource(R.drawable.ic_network);
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToAccountRoom(RecommendationsActivity.this);
            }
        });

        initViewController();
    }


    private void initViewController() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Add Organizations");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        searchrecommendations = (EditText) findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        // Matching ignores case, so "Followers" also works; any other value leaves
        // recommendationURL null, nothing is fetched and the list stays empty.
        if (isSource.equalsIgnoreCase("teammates")){
            recommendationURL=orgReferalRecommendationsURL;
        }else if (isSource.equalsIgnoreCase("followers")){
            recommendationURL=orgFollowersRecommendationsURL;
        }

        if (recommendationURL != null) {
            orgRecommendedData();
        }
        searchrecommendations.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();
                if (s.length() != 0) {
                    if (s.toString().length() > 0) {
                        // The null check means searches before the response arrives run no
                        // iterations, leaving the list and the no-data label as they were.
                        for (int count1 = 0; filteredList != null && count1 < filteredList.size(); count1++) {
                            if (filteredList.get(count1).toLowerCase().contains(s.toString().toLowerCase())) {
                                searchList.add(recommendedData.get(count1));
                            }
                            // The label and adapter are reset on each pass of the loop, so the
                            // state after the last entry is what remains on screen.
                            if (searchList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }


                            recommendationAdapter = new RecommendationAdapter(RecommendationsActivity.this, searchList, filteredList);
                            lst_items.setAdapter(recommendationAdapter);
                            recommendationAdapter.notifyDataSetChanged();

                        }
                    }
                } else if (s.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    recommendationAdapter = new RecommendationAdapter(RecommendationsActivity.this, recommendedData, filteredList);
                    lst_items.setAdapter(recommendationAdapter);
                    recommendationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void orgRecommendedData() {
        // Passes the chosen endpoint and a "get" operation to AsyncWorkerNetwork as a string map.
        Map<String, String> serverMap = new HashMap<>();
        serverMap.put("serverUrl", recommendationURL);
        serverMap.put("operationType", "get");
        AsyncWorkerNetwork asyncWorkerNetwork;
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // Without a "result" entry nothing is changed, so the screen keeps whatever it
                    // showed before.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        filteredList = new ArrayList<>();
                        recommendedData = new ArrayList<>();
                        // TypeToken keeps the generic element type that erasure would lose, so
                        // Gson builds ReferralDTO objects instead of plain maps.
                        Type recommendation_list = new TypeToken<ArrayList<ReferralDTO>>() {
                        }.getType();
                        recommendedData = new Gson().fromJson(resultMap.get("result"), recommendation_list);
                        for (ReferralDTO dto : recommendedData) {
                            // Fields are joined with no separator, and Java string concatenation
                            // turns a null field into "null"; for example "Alpha Lab", "alpha1",
                            // "Main St", "North", "KA" gives "Alpha Labalpha1Main StNorthKA", so a
                            // query can match across field boundaries.
                            details = dto.getOrganizationName() + dto.getOrganizationUserName() + dto.getAddress() + dto.getDistrict() + dto.getState();
                            filteredList.add(details);
                        }
                        // An empty or missing list shows the no-data label instead of replacing
                        // the adapter.
                        if ((recommendedData) != null && !recommendedData.isEmpty()) {
                            recommendationAdapter = new RecommendationAdapter(RecommendationsActivity.this, recommendedData, filteredList);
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
                    // Parsing or view errors are only printed; the screen keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        };
        // execute sends serverMap, and the results arrive later through actionCallback, so
        // recommendedData and filteredList stay unset until then.
        asyncWorkerNetwork = new AsyncWorkerNetwork(RecommendationsActivity.this, actionCallback, "Retrieving data from server");
        asyncWorkerNetwork.execute(serverMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
