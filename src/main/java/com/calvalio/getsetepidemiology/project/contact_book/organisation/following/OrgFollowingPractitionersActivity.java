/*
 * Shows a list of practitioners fetched from a followings endpoint, narrowed by a server-side
 * filter flag and by a local text search. callService loads the JSON list for the current
 * filterFlag and marks each entry as followed. It also builds filteredList, one searchable string
 * per entry at the same index as data. The TextWatcher matches typed text against filteredList and
 * pushes the matching data entries into the shared adapter, switching between the list and the
 * no-data view. Every resume and every filter choice refetches the list, and each load reapplies
 * the current search text.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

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
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersPractitionersAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgFollowingPractitionersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Base endpoint with an open filterBy query parameter; callService appends filterFlag, giving
     * "...followings?filterBy=all" on the first load.
     */
    private static String serviceUrl = ServerUtil.serverUrl+"rest/org/contact_book/pract/filter/followings?filterBy=";
    private FloatingActionButton fab_AOCFP;
    private TextView tv_AOCFP_count, tv_no_data;
    private EditText et_AOCFP_search;
    private LinearLayout ll_AOCFP_filters;
    /**
     * data holds the last server list; searchData is rebuilt on every keystroke and holds only the
     * entries whose search string matched.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>(), searchData = new ArrayList<>();
    /**
     * One search string per data entry, at the same index; onTextChanged takes data.get(i) for a
     * match at filteredList index i, so both lists must be rebuilt together and in the same order.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private OrgFollowersPractitionersAdapter adapter;
    private String details;
    private RecyclerView lst_items;
    private Toolbar toolbar;
    /**
     * Sent as the filterBy value; it stays "all" until a filter choice replaces it.
     */
    private String filterFlag = "all";

    /* Activity specific methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);

        toolBar();
        initiate(); /* Initiate method call to intialise the components */
    }

    /**
     * Hides the built-in up arrow because a separate back view in the layout handles going back;
     * the right-hand icon opens the organisation home screen.
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        (findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((ImageView) findViewById(R.id.rightImage)).setImageResource(R.drawable.ic_network);
        (findViewById(R.id.rightImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgFollowingPractitionersActivity.this);
            }
        });
    }

    /*
     * Initiate all the components
     * */
    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        // The add button is made visible here and its taps go through onClick.
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);

        /* Search functionality */
        searchFunctionality();
        // The watcher registered above only reads these views once the text changes, which happens
        // after initiate has assigned them.
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // The adapter starts on the initial empty list, but callService later points data at a new
        // list, so fresh results reach the adapter only through addAllData. Its callOnResume
        // callback re-runs onResume, which refetches from the server.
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

    /* Search Functionality After Filtering the list */
    private void searchFunctionality() {
        // Matching is case-insensitive because both sides are lowercased before contains. For
        // example, a query of "ann" matches an entry whose search string begins "12AnnSmith".
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                /* Do nothing */
            }

            @Override
            public void onTextChanged(CharSequence search, int i, int i1, int i2) {
                // Started fresh on each change so matches from the previous query don't carry
                // over.
                searchData = new ArrayList<>();
                if (search.length() != 0 && search.toString().length() > 0) {

                    /* Search data from the filtered data of the list */
                    for (int i3 = 0; filteredList != null && i3 < filteredList.size(); i3++) {
                        // Visibility, adapter content and count are refreshed after each index.
                        // Once the last index is checked, they reflect every match.
                        if (filteredList.get(i3).toLowerCase().contains(search.toString().toLowerCase())) {
                            searchData.add(data.get(i3));
                        }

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
                    /* To all check the length and data exist then update list if not then show no data found */
                    if (search.toString().length() <= 0) {
                        // An emptied search box restores the full loaded list and its count, or
                        // shows the no-data view when nothing was loaded.
                        if (data.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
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
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /* Do nothing */
            }
        });
    }

    /*
     * Call the Webservice
     * */
    private void callService() {
        // Builds a GET request for the current filter and hands it to AsyncWorkerNetwork with a
        // status message; the callback reads the JSON body from the "result" key.
        Map<String, String> params = new HashMap<>();
        // The class-qualified name is needed because this local variable shadows the static base
        // URL.
        String serviceUrl = OrgFollowingPractitionersActivity.serviceUrl + filterFlag;
        System.out.println(serviceUrl);
        params.put("serverUrl", serviceUrl);
        params.put("operationType", "get");
        AsyncWorkerNetwork mAsync = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When the map has no "result" entry nothing is changed, so the previous list
                    // stays on screen.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are replaced together to keep filteredList index-aligned with
                        // data.
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        /* Parse the JSON result into the list of practitioners */
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // Gson can return null here for an empty payload. An empty list is then
                        // used, and the no-data state is shown below.
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null) data = new ArrayList<>();
                        for (OrgContactFollowersPract model : data) {
                            // Every entry from this endpoint is marked as followed before it
                            // reaches the adapter.
                            model.setFollow(true);
                            // searchable text for each item
                            details = model.getId() + model.getFirstname() + model.getLastname() + model.getUsername() + model.getType() + model.getProfession() + model.getQualification();
                            // The fields are joined with no separators, so a query can also match
                            // across field boundaries, such as the end of a first name and the
                            // start of a last name.
                            filteredList.add(details);
                        }

                        // After the fallback above data is never null here; an empty list shows
                        // the no-data view with a count of 0.
                        if (data != null && !data.isEmpty()) {
                            /* Add data to adapter */
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Setting the same text fires the TextWatcher, which re-runs an active
                        // query against the new data. setSelection then puts the cursor back at
                        // the end.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // Any failure while parsing or updating, such as malformed JSON from Gson,
                    // falls back to the no-data view with a count of 0.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");
        mAsync.execute(params);
    }


    /* Implemented on click methods */
    @Override
    public void onClick(View view) {
        // Only the add button and the filter row are handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.fab_AOCFP: /* Add Followers */
                ActivityUtils.redirectToOrgContAddFollowPract(this);
                break;
            case R.id.ll_AOCFP_filters:
                /* Apply filters */
                ActivityUtils.callFilters(this, view, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String flag) {
                        // The chosen flag is kept for later resumes, and the list is refetched
                        // with it at once.
                        filterFlag = flag;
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
        // Refetches on every resume, so returning from another screen or the adapter callback
        // reloads the list for the current filter.
        callService(); /* To call services */
    }
}
