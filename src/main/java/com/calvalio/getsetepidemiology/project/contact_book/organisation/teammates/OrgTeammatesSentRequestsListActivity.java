/*
 * Shows the organisation's sent team-up requests as a list fetched from the server, which can be
 * filtered and searched. onResume calls callService, which sends a GET to serviceUrl plus
 * filterFlag through AsyncWorkerNetwork. Its callback parses the JSON into data, builds
 * filteredList with one search string per entry at the same index, and refills the adapter and the
 * count. It then re-sets the search text so the TextWatcher applies any active query to the new
 * list. The filter menu changes filterFlag and refetches, and the adapter's callOnResume hook also
 * leads back to callService through onResume.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.teammates;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersPractitionersAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgTeammatesSentRequestsListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_AOCFP_count, tv_no_data;
    private EditText et_AOCFP_search;
    private LinearLayout ll_AOCFP_filters;
    private RecyclerView lst_items;

    private OrgFollowersPractitionersAdapter adapter;

    /**
     * Full list from the last fetch. Each fetch assigns a new list to this field, so the adapter
     * gets the contents through addAllData rather than through this reference.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>();
    /**
     * Matches for the current query, rebuilt from scratch on every text change.
     */
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    /**
     * Search text for each request, kept at the same index as its entry in data, so a match at
     * index i shows data.get(i). Both lists are rebuilt together in callService.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * The filterBy value appended to serviceUrl, set by the filter menu.
     */
    private String filterFlag = "all", details;
    /**
     * Ends with "filterBy=" so callService can append filterFlag directly, giving for example
     * ".../sent/requests?filterBy=all" on the first load.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/teamup/sent/requests?filterBy=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Sent Requests");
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
                ActivityUtils.redirectToOrgHome(OrgTeammatesSentRequestsListActivity.this);
            }
        });
    }

    private void initiate() {
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);

        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // The adapter starts with the still-empty data list. Its callOnResume hook runs onResume,
        // which fetches the list from the server again.
        adapter = new OrgFollowersPractitionersAdapter(OrgTeammatesSentRequestsListActivity.this, data, new OrgFollowersPractitionersAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = (RecyclerView) findViewById(R.id.lst_items);

        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    private void searchFunctionality() {

        et_AOCFP_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchData = new ArrayList<>();
                // A non-empty query runs the search; an empty one restores the full data list and
                // its count.
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        // Case-insensitive substring test against the joined fields, so "annlee"
                        // matches an entry whose first and last names are "Ann" and "Lee".
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }

                        // Visibility, adapter contents and count are reapplied after each index is
                        // checked, so the last pass leaves them matching the final searchData.
                        if (searchData.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }

                        adapter.addAllData(searchData);

                        ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());
                    }
                } else {
                    if (s.toString().length() <= 0) {
                        if (data.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }

                        adapter.addAllData(data);

                        if (data != null && data.size() > 0) {
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                    }
                }
            }
        });

    }


    private void callService() {
        Map<String, String> params = new HashMap<>();
        String url = serviceUrl + filterFlag;
        System.out.println(url);
        params.put("serverUrl", url);
        params.put("operationType", "get");
        AsyncWorkerNetwork service = new AsyncWorkerNetwork(this, new ActionCallback() {
            public void onCallback(Map<String, String> result) {
                try {
                    // When the response has no "result" entry, nothing here runs and the list
                    // already shown stays.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // If Gson returns null for the body, an empty list takes its place, so the
                        // empty state shows with a count of 0.
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        for (OrgContactFollowersPract obj : data) {
                            // Fields are joined with no separator, and a null field adds the text
                            // "null"; an id of 7 with names "Ann" and "Lee" gives a string that
                            // begins "7AnnLee".
                            details = obj.getId() + obj.getFirstname() + obj.getLastname() + obj.getUsername() + obj.getType() + obj.getProfession() + obj.getQualification();
                            filteredList.add(details);
                        }

                        if (data != null && !data.isEmpty()) {
                            adapter.addAllData(data);

                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }

                        // Setting the same text fires onTextChanged, so an active query is run
                        // again against the new data; the next line puts the cursor at the end of
                        // the text.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");
        service.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_AOCFP_filters:
                // The chosen filter value replaces filterFlag and triggers a fresh fetch with it.
                ActivityUtils.callFilters(this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filter) {
                        filterFlag = filter;
                        callService();
                    }
                });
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
        // Runs on every resume, including the first one after onCreate, so the initial load
        // happens here and the list refreshes whenever the screen comes back to the foreground.
        callService();
    }

}
