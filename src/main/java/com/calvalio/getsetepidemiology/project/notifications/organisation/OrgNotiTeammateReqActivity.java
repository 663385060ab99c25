/*
 * Shows the organisation's teammate requests fetched from the server, with a filter chooser, a
 * live text search and a results count. callService builds the URL from filterFlag, which starts
 * as "all", and parses the JSON result into data with Gson. It also builds a parallel filteredList
 * of search text at the same indexes, then updates the adapter, the no-data label, the list
 * visibility and the count. Choosing a filter through ActivityUtils.callFilters stores the new
 * value and refetches, and onResume and the adapter's callOnResume callback also refetch. After
 * each successful fetch, the search text is set back to itself so the watcher reapplies the
 * current query to the new data.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgNotiTeammateReqActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base endpoint ending in filterBy=; callService appends filterFlag to it.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/notifications/requests/teammate?filterBy=";

    private Toolbar toolbar;
    private RecyclerView lst_items;
    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count, tv_no_data;
    private OrgNotiTeammateReqAdapter adapter;

    /**
     * The last fetched list. Each successful fetch assigns a new list to it, and the watcher
     * restores it when the query is cleared.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>();
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    /**
     * Entry i is the search text for data.get(i); the search depends on both lists having the same
     * length and order.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private String details;
    /**
     * The value sent after filterBy=. It starts as "all" and is replaced only by the filter
     * chooser, so a chosen filter still applies to later onResume refetches on this instance.
     */
    private String filterFlag = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as OrgNotiRequestsActivity; the ids below must exist in it.
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("Teammate Requests");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The back and rightImage views are used without null checks, so the layout must provide
        // both.
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightButton = (ImageView) findViewById(R.id.rightImage);
        rightButton.setImageResource(R.drawable.ic_network);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgNotiTeammateReqActivity.this);
            }
        });
    }

    private void initiate() {
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);
        // callOnResume calls onResume, which runs super.onResume and then callService. This lets
        // the adapter trigger a refetch with the current filterFlag.
        adapter = new OrgNotiTeammateReqAdapter(OrgNotiTeammateReqActivity.this, data, new OrgNotiTeammateReqAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(OrgNotiTeammateReqActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, OrgNotiTeammateReqActivity.this);
    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list per keystroke, because the adapter still holds the previous
                // searchData reference.
                searchData = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; i < (null != filteredList ? filteredList.size() : 0); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            // Entry i of filteredList maps back to the record at the same index in
                            // data.
                            searchData.add(data.get(i));
                        }
                        // The views and the count are updated after each record is checked, so the
                        // final iteration leaves the total. For example, with three records where
                        // only the second matches, the count goes 0, 1, 1 and ends at 1 with the
                        // list visible.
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
                } else if (s.toString().length() <= 0) {
                    if (data.size() == 0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                    }
                    adapter.addAllData(data);
                    // When data is empty, the count is set to 0 instead.
                    if (null != data && data.size() > 0) {
                        ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                    } else {
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void callService() {
        Map<String, String> params = new HashMap<>();
        // With the default value, the request ends in "filterBy=all".
        String url = serviceUrl + filterFlag;
        // Prints the request URL to standard output.
        System.out.println(url);
        params.put("serverUrl", url);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(OrgNotiTeammateReqActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // If there is no result, data, filteredList, the count and the views keep
                    // their previous state.
                    if (null != response.get("result") && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // A null result from Gson is treated as an empty list.
                        data = new Gson().fromJson(response.get("result"), listType);
                        // A null from Gson becomes an empty list, so the loop and the size checks
                        // below run without a null value.
                        if (null == data) {
                            data = new ArrayList<>();
                        }
                        // Built in the same order as data to keep the indexes aligned.
                        for (OrgContactFollowersPract orgContactFollowersPract : data) {
                            // Fields are joined with no separator, so a query may match across two
                            // of them. A null field becomes the text "null".
                            details = orgContactFollowersPract.getId() + orgContactFollowersPract.getFirstname() + orgContactFollowersPract.getLastname() + orgContactFollowersPract.getUsername() +
                                    orgContactFollowersPract.getType() + orgContactFollowersPract.getProfession() + orgContactFollowersPract.getQualification();
                            filteredList.add(details);
                        }
                        // The count shows the size of the full list here; the setText call below
                        // may then narrow it to the matches.
                        if (null != data && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Setting the same text fires onTextChanged, so an active query is applied
                        // to the freshly fetched data. With an empty query, the full list and its
                        // count are restored instead.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText resets the cursor, so this puts it back after the last
                        // character.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // On any error, the screen shows the no-data label, hides the list and sets
                    // the count to 0.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server").execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_AOCFP_filters:
                // The chooser's callback stores the chosen value in filterFlag and then refetches
                // with it.
                ActivityUtils.callFilters(OrgNotiTeammateReqActivity.this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String fliter) {
                        filterFlag = fliter;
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
        // Refetches on every resume, including the first one after onCreate, using the current
        // filterFlag.
        callService();
    }
}
