/*
 * Lists organisations returned by the recommendations endpoint and lets the user narrow them with
 * a text search and a server-side filter. onResume, the filter picker and the adapter's
 * callOnResume hook all lead to callService, which replaces data and rebuilds filteredList so that
 * entry i of filteredList is the searchable text of entry i of data. The fetch callback then
 * re-sets the search box's own text, which fires the TextWatcher and re-runs the search against
 * the new data. Rows reach the adapter only through the search, so with an empty search box the
 * screen shows the empty state and a count of 0.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.following;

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
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersOrg;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers.PractFollowersOrganisationsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, so clicks on the filter bar are routed to onClick below.
 */
public class PractFollowingOrganisationsAddFollowActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_AOCFP_count, tv_no_data;
    private EditText et_AOCFP_search;
    private RecyclerView lst_items;
    /**
     * Holds the last parsed server response and stays index-aligned with filteredList, which the
     * search relies on when it maps a matching position i back to data.get(i).
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    /**
     * Holds the matches for the current query and is rebuilt from scratch on every text change.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    /**
     * Holds one concatenated searchable string per data entry, in the same order as data.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private LinearLayout ll_AOCFP_filters;
    private Toolbar toolbar;
    /**
     * Static, so ServerUtil.serverUrl is read once when the class is initialised. filterFlag is
     * appended on each request, and an empty filterFlag leaves filterBy= with no value.
     */
    private static String serviceUrl = ServerUtil.serverUrl+ "rest/provider/contact_book/org/teamup/recommendations?filterBy=";
    private PractFollowersOrganisationsAdapter adapter;
    /**
     * The filterBy value appended to serviceUrl, set by the filter picker; empty means no filter.
     */
    private String filterFlag = "", details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        // Only builds the views here; the first fetch comes from onResume, which the system calls
        // after onCreate.
        initiate();
    }

    /**
     * method to initiate tool bar
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Organisations");
            setSupportActionBar(toolbar);
            // The built-in Up arrow is hidden; going back is handled by the back ImageView wired
            // below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView imageView = findViewById(R.id.back);

        imageView.setOnClickListener(new View.OnClickListener() {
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
                // Leaves this screen for the practitioner home through ActivityUtils.
                ActivityUtils.redirectToPractHome(PractFollowingOrganisationsAddFollowActivity.this);
            }
        });
    }

    /**
     * method for initiating UI
     */
    private void initiate() {

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        // The TextWatcher is attached before any data exists. Until the first fetch finishes,
        // filteredList is empty, so typing changes nothing on screen.
        searchFunctionality();
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);

        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // The callOnResume hook calls onResume directly, which refetches through callService, so a
        // row action triggers a fresh load with the current filterFlag.
        adapter = new PractFollowersOrganisationsAdapter(this, data, new PractFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(PractFollowingOrganisationsAddFollowActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, PractFollowingOrganisationsAddFollowActivity.this);
    }

    private void searchFunctionality() {

        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new list is made on each change so that matches from the previous query never
                // carry over.
                searchData = new ArrayList<>();

                // Both checks test the same thing: that the query is non-empty.
                if (s.length() != 0 && s.toString().length() > 0) {
                    // Walks filteredList by index and takes the row at the same index from data.
                    // For example, if only entry 2 of filteredList contains the query, searchData
                    // holds just data.get(2).
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {

                        String inDocData = filteredList.get(i);

                        // This is a case-insensitive substring match on the fields joined without
                        // separators, so a query can also match across the point where one field
                        // ends and the next begins.
                        if (inDocData.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }

                        // Visibility, adapter contents and count are updated inside the loop on
                        // each entry, so what stays on screen is the state after the last entry.
                        // With an empty filteredList none of this runs and the previous state
                        // remains.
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
                    if (s.toString().length() > 0) {

                    } else {
                        // An empty query shows the empty state and a count of 0 rather than the
                        // full list, and the adapter's contents are left as they were.
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the request map read by AsyncWorkerNetwork. serverUrl is the endpoint plus the
     * current filterFlag, operationType is get, and the response arrives in onCallback under the
     * key "result".
     */
    private void callService() {
        Map<String, String> postValues = new HashMap<>();
        System.out.println(serviceUrl);
        postValues.put("serverUrl", serviceUrl + filterFlag);
        postValues.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When the response has no "result" entry nothing changes, so the previous
                    // data and filteredList stay in place.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {
                        }.getType();
                        // Gson builds a list of OrgContactFollowersOrg from the JSON array; a body
                        // it cannot parse throws and is handled by the catch below.
                        data = new Gson().fromJson(result.get("result"), type);
                        for (OrgContactFollowersOrg value : data) {
                            // Fields are joined without separators. For example, name "Acme" and
                            // user name "acme1" give "Acmeacme1", followed by the address,
                            // district and state.
                            details = value.getOrganizationName() + value.getOrganizationUserName() +
                                    value.getAddress() + value.getDistrict() + value.getState();
                            filteredList.add(details);
                        }
                        // The screen is reset to the empty state before the search re-runs, since
                        // rows are shown only once a non-empty query matches.
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        // Setting the same text still fires onTextChanged, which re-runs the
                        // search against the new data. setSelection then puts the cursor back at
                        // the end of the text.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // Any failure while parsing or updating the views falls back to the empty
                    // state with a count of 0.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server").execute(postValues);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_AOCFP_filters:
                ActivityUtils.callFilters(this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filterStatus) {
                        // Stored in the field so that later refetches from onResume and row
                        // actions keep the same filter.
                        filterFlag = filterStatus;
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
        // Refetches every time the screen comes back to the foreground, which also covers the
        // first display after onCreate.
        callService();
    }
}
