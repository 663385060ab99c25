/*
 * Lists practitioners returned by the followings endpoint, with a text search, a server-side
 * filter and a floating button that hands off to ActivityUtils.redirectToPractContFollowPract.
 * callService is reached from onResume, the filter picker and the adapter's callOnResume hook. It
 * replaces data, marks each entry as followed, rebuilds the index-aligned filteredList and shows
 * the full list. It then re-sets the search box's own text so the TextWatcher applies any query
 * already typed to the new data. An empty query shows every row in data; a non-empty one shows
 * only rows whose joined fields contain it, ignoring case.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.OrgContactFollowersPract;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers.PractFollowersPractitionersAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for both the floating button and the filter bar through onClick.
 */
public class PractFollowingPractitionersActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_AOCFP_count, tv_no_data;
    private EditText et_AOCFP_search;
    private RecyclerView lst_items;
    /**
     * Holds the last parsed response and stays index-aligned with filteredList, whose position i
     * is mapped back to data.get(i) during a search.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>();
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    /**
     * Holds the searchable text for each data entry, in the same order as data.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private FloatingActionButton fab_AOCFP;
    private LinearLayout ll_AOCFP_filters;
    private Toolbar toolbar;
    /**
     * Read once when the class is initialised. filterFlag is appended on each request, and an
     * empty filterFlag leaves filterBy with no value.
     */
    private static String serviceUrl = ServerUtil.serverUrl+ "rest/provider/contact_book/practitioner/followings?filterBy=";
    private PractFollowersPractitionersAdapter adapter;
    /**
     * filterFlag holds the value chosen in the filter picker and carries over to later refetches;
     * details is scratch space for building each filteredList entry.
     */
    private String filterFlag = "", details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        // The first fetch comes from onResume, which runs after onCreate.
        initiate();
    }

    /**
     * method to initiate tool bar
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
            setSupportActionBar(toolbar);
            // The built-in Up arrow is hidden; the back ImageView below calls onBackPressed
            // instead.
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
                ActivityUtils.redirectToPractHome(PractFollowingPractitionersActivity.this);
            }
        });
    }

    /**
     * method for initiating UI
     */
    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        // The shared layout's floating button is made visible on this screen, and its clicks are
        // routed to onClick.
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        // The TextWatcher is attached before any fetch. While filteredList is empty, a non-empty
        // query runs no loop iterations and changes nothing on screen.
        searchFunctionality();
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);

        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // callOnResume calls onResume directly, so a row action triggers a fresh fetch with the
        // current filterFlag.
        adapter = new PractFollowersPractitionersAdapter(this, data, new PractFollowersPractitionersAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(PractFollowingPractitionersActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, PractFollowingPractitionersActivity.this);
    }

    private void searchFunctionality() {

        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Rebuilt on every keystroke so that earlier matches never carry over.
                searchData = new ArrayList<>();

                if (s.length() != 0 && s.toString().length() > 0) {
                    // Position i of filteredList picks data.get(i). For example, a query that
                    // matches only entries 0 and 3 yields data.get(0) and data.get(3), in that
                    // order.
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {

                        String inDocData = filteredList.get(i);

                        // Both sides are lower-cased for a case-insensitive substring test.
                        // Because the fields are joined without separators, a query can match
                        // across a field boundary.
                        if (inDocData.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }

                        // These updates run on each loop step, so the views end up showing the
                        // matches found by the last entry.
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
                        // Clearing the query restores the full list, or the empty state when data
                        // is empty.
                        if (data.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }

                        // Gives the adapter the whole data list again, replacing any search subset
                        // shown before.
                        adapter.addAllData(data);

                        if (data != null && data.size() > 0) {
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the request map for AsyncWorkerNetwork. serverUrl is the endpoint plus filterFlag,
     * operationType is get, and the callback receives the response body under "result".
     */
    private void callService() {
        Map<String, String> postValues = new HashMap<>();
        String URL = serviceUrl + filterFlag;
        System.out.println(URL);
        postValues.put("serverUrl", URL);
        postValues.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Without a "result" entry nothing is touched, so the previous list and
                    // filteredList remain.
                    if (result.get("result") != null && !result.isEmpty()) {

                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // If the body is the JSON literal null, data is set to an empty list,
                        // which shows the empty state.
                        data = new Gson().fromJson(result.get("result"), type);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        for (OrgContactFollowersPract value : data) {
                            // Every entry from this endpoint is marked as followed before the
                            // adapter sees it.
                            value.setFollow(true);
                            // Joins the id, names, username, type, profession and qualification
                            // with no separators into one searchable string.
                            details = value.getId() + value.getFirstname() + value.getLastname() +
                                    value.getUsername() + value.getType() + value.getProfession() + value.getQualification();
                            filteredList.add(details);
                        }

                        if (data != null && !data.isEmpty()) {
                            // The full list is shown right away; the setText below then re-applies
                            // any query still in the box.
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Re-setting the current text fires onTextChanged, which filters the new
                        // data; setSelection keeps the cursor at the end.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // A failure while parsing or updating the views shows the empty state with a
                    // count of 0.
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
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToPractContFollowPract(this);
                break;

            case R.id.ll_AOCFP_filters:
                ActivityUtils.callFilters(this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filterStatus) {
                        // Kept in the field so that refetches from onResume and row actions use
                        // the same filter.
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
        // Refetches on every return to the foreground, including the first display, so the list is
        // reloaded each time the user comes back to it.
        callService();
    }
}
