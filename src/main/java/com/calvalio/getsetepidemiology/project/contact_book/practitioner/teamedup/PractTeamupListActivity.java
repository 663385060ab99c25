/*
 * Loads the organisations the practitioner has teamed up with and shows them as a searchable,
 * filterable list; the floating button opens the screen for following another organisation.
 * onResume calls callService, which sends a GET for serviceUrl plus filterFlag through
 * AsyncWorkerNetwork, parses the JSON, marks each row as followed and builds filteredList in the
 * same order as data. The search box's TextWatcher matches the typed text against filteredList and
 * picks rows from data by the same index. A chosen filter is kept in filterFlag for every later
 * reload.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup;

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

public class PractTeamupListActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The active filter (all, location or verified) is appended as the filterBy value.
     */
    private static String serviceUrl = ServerUtil.serverUrl+"rest/provider/contact_book/org/team?filterBy=";

    private RecyclerView lst_items;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count;
    private LinearLayout ll_AOCFP_filters;
    private FloatingActionButton fab_AOCFP;


    /**
     * The current rows. callService assigns a new list on each load, so this field must be read
     * directly; index i lines up with filteredList.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    private PractFollowersOrganisationsAdapter adapter;
    /**
     * Used only while callService builds one row's search string.
     */
    private String details;
    private TextView tv_no_data;
    private Toolbar toolbar;

    /**
     * Matches for the current query, rebuilt on each text change.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    /**
     * Joined field text per row in the same order as data; the search lowercases it when
     * comparing.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * Empty until a filter is picked, so the first request carries no filterBy value.
     */
    private String filterFlag = "";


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
            toolbar.setTitle("Teamed Up");
            setSupportActionBar(toolbar);
            // The back image below handles navigation, so the action bar's up arrow is turned off.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView img = (ImageView) findViewById(R.id.rightImage);
        img.setImageResource(R.drawable.ic_network);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractTeamupListActivity.this);
            }
        });
    }

    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        // Shown here; a tap reaches onClick and opens the add-follow screen.
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // A refresh request from the adapter goes through onResume and so refetches with the
        // stored filterFlag. callService later replaces the list given here, and rows are
        // delivered with addAllData.
        adapter = new PractFollowersOrganisationsAdapter(PractTeamupListActivity.this, data, new PractFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });

        lst_items = findViewById(R.id.lst_items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PractTeamupListActivity.this);
        lst_items.setLayoutManager(mLayoutManager);
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, PractTeamupListActivity.this);
    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list per change, so matches from the last query are not kept.
                searchData = new ArrayList<>();

                // Example: the row text "AcmeLabsMain StNorthKA" matches "north" after
                // lowercasing. Because the fields are joined with no separator, "stnorth" also
                // matches, spanning the address and district.
                if (s.length() != 0 && s.toString().length() > 0) {

                    // data.get(i) depends on data and filteredList having the same size and order,
                    // which callService guarantees by filling them in one pass. Views and the
                    // count are updated inside the loop, so they are final only after the last
                    // row. With no rows, the loop body never runs.
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {

                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase()))
                            searchData.add(data.get(i));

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

                    if (data.size() == 0){
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                    }

                    adapter.addAllData(data);

                    if (data != null && data.size() > 0)
                        ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                    else
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * Fetches the team list for filterFlag in the background. The callback rebuilds data and
     * filteredList in one pass, updates the empty state and count, and then re-runs the search.
     */
    private void callService() {
        Map<String, String> params = new HashMap<>();

        String url = serviceUrl + filterFlag;

        System.out.println(url);

        // The worker takes the target URL and the operation from these map keys.
        params.put("serverUrl", url);
        params.put("operationType", "get");

        AsyncWorkerNetwork network = new AsyncWorkerNetwork(PractTeamupListActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> values) {

                try {
                    // If the reply has no "result" entry, nothing is changed, and the earlier rows
                    // and count remain visible.
                    if (values.get("result") != null && !values.isEmpty()) {

                        // Both lists are cleared first. If parsing throws, the catch leaves them
                        // empty until the next good load.
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {
                        }.getType();
                        // Gson returns null for an empty or "null" body; that is treated as an
                        // empty list so the empty state is shown below.
                        data = new Gson().fromJson(values.get("result"), type);
                        if (data == null)
                            data = new ArrayList<>();

                        // Searchable text per item, index-aligned with data
                        for (OrgContactFollowersOrg obj : data) {
                            // Each row is marked as followed before it reaches the adapter; the
                            // sent-requests screen does not set this flag.
                            obj.setFollow(true);
                            details = obj.getOrganizationName() + obj.getOrganizationUserName() +
                                    obj.getAddress() + obj.getDistrict() + obj.getState();
                            filteredList.add(details);
                        }

                        if (data == null || data.isEmpty()) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        } else {
                            // The adapter receives rows only when some were returned. For an empty
                            // reply the list view is hidden, and the adapter keeps its old rows.
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        }

                        // Re-apply the current search text to the new data
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText above triggers onTextChanged, so the current query is applied to
                        // the new rows, or the full list is shown when the box is empty. The
                        // cursor is then moved to the end of the text.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }

                } catch (Exception e) {
                    // Failures in parsing or view updates show the empty state with a count of 0.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");

        network.execute(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_AOCFP:
                // Opens the screen for following another organisation.
                ActivityUtils.redirectToPractContAddFollowOrg(PractTeamupListActivity.this);
                break;

            case R.id.ll_AOCFP_filters:
                // The query is saved before reloading, so refreshes from onResume or the adapter
                // reuse it.
                ActivityUtils.callFilters(PractTeamupListActivity.this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String query) {
                        filterFlag = query;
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
        // Called on first display and on every return to this screen, so the team list is reloaded
        // each time with the last filter.
        super.onResume();
        callService();
    }
}
