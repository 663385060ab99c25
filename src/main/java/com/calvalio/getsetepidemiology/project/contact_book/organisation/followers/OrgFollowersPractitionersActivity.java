/*
 * Lists practitioners who follow the organisation, with a server-side filter and a client-side
 * text search. Each resume, and each choice from the filter menu, calls callService with the
 * current filterFlag. The callback parses the JSON with Gson into data, rebuilds the parallel
 * filteredList of search strings, and updates the adapter, the no-data label and the result count.
 * It then sets the search box text again so its watcher filters the new list. Search matches are
 * taken from data at the same index they have in filteredList.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgFollowersPractitionersActivity extends AppCompatActivity implements View.OnClickListener {

    //Toolbar
    private Toolbar toolbar;
    /**
     * Last fetched practitioners; reassigned on each fetch and passed to the adapter through
     * addAllData.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>();
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    private OrgFollowersPractitionersAdapter adapter;
    private String details;
    //UI
    private LinearLayout ll_AOCFP_filters;
    private TextView tv_AOCFP_count;
    private EditText et_AOCFP_search;
    /**
     * Entry i is the search string for data.get(i); the fetch callback rebuilds both together.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private FloatingActionButton fab_AOCFP;
    private TextView tv_no_data;
    private RecyclerView lst_items;
    /**
     * Current filter value, sent as the filterBy query value; it persists across resumes, so a
     * chosen filter is kept when the screen returns.
     */
    private String filterFlag = "all";

    //URL
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/pract/filter/followers?filterBy=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the patients screen layout; initiate makes the floating button visible.
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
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
            public void onClick(View view) {
                ActivityUtils.redirectToOrgHome(OrgFollowersPractitionersActivity.this);
            }
        });
    }


    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        //Practitioner Count
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        //Filters
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        //**********Adapter***********

        tv_no_data = findViewById(R.id.tv_no_data);

        // The adapter's callback runs this activity's onResume, which refetches with the current
        // filter.
        adapter = new OrgFollowersPractitionersAdapter(this, data, new OrgFollowersPractitionersAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();

            }
        });
        lst_items = findViewById(R.id.lst_items);

        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());

        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt on each keystroke, so the list already handed to the adapter is not
                // refilled by the next search.
                searchData = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    // Lowercases both sides for a case-insensitive substring match; a match at
                    // index i adds data.get(i).
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }
                        // Visibility, adapter contents and count are updated after each row, so
                        // they end on the full result; with an empty filteredList none of this
                        // runs.
                        if (searchData.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(searchData);
                        // The count equals the matches found so far and becomes final after the
                        // last row.
                        ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());

                    }
                } else {
                    // Empty text shows the whole fetched list with its size, or the no-data state
                    // with a zero count.
                    if (s.toString().length() <= 0) {
                        // data could be null after a fetch that returned null, so it is checked
                        // before its size is read.
                        if (data == null || data.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(data != null ? data : new ArrayList<OrgContactFollowersPract>());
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

    private void callService() {
        Map<String, String> fetchMap = new HashMap<>();

        String url = serviceUrl + filterFlag;
        // Prints the request URL to standard output.
        System.out.println(url);
        fetchMap.put("serverUrl", url);
        fetchMap.put("operationType", "get");

        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A null result body leaves the list, search strings and views unchanged.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), listType);

                        // Builds one search string per row in data order, which keeps filteredList
                        // aligned with data.
                        for (OrgContactFollowersPract list : data) {

                            // Joined with no separator, so a query can span two fields; a null
                            // field appears as the text "null".
                            details = list.getId() + list.getFirstname() +
                                    list.getLastname() + list.getUsername() + list.getType() +
                                    list.getProfession() + list.getQualification();

                            filteredList.add(details);
                        }
                        if (data != null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            // The count tracks the fetched rows, for example 5 practitioners give
                            // a count of 5.
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Re-apply the current search text to the refreshed list
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // Puts the caret back at the end after setText has replaced the text.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());

                    }
                } catch (Exception e) {
                    // Any exception during parsing or search-string building ends in the no-data
                    // state with a zero count. The adapter's earlier rows stay in place but
                    // hidden.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        };

        AsyncWorkerNetwork async = new AsyncWorkerNetwork(this, actionCallback, "Retrieving data from server");
        async.execute(fetchMap);
    }

    @Override
    public void onClick(View view) {
        // The filter bar opens the filter chooser, and the floating button opens the
        // add-practitioner screen.
        switch (view.getId()) {
            case R.id.ll_AOCFP_filters:
                ActivityUtils.callFilters(this, view, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filter) {
                        // Stored before fetching so later resumes reuse this filter.
                        filterFlag = filter;
                        callService();
                    }
                });
                break;
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToOrgContAddFollowPract(this);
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
        // Refetches with whatever filterFlag holds, which is "all" until a filter is chosen.
        callService();
    }
}
