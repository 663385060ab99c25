/*
 * Lists the organisation's teammates fetched from the server, with a local text search and a
 * server-side filter. onResume and a filter choice both call callService. callService appends
 * filterFlag to the base URL, parses the JSON array into data, and builds filteredList, a parallel
 * list holding one concatenated search string per record. The TextWatcher matches the typed text
 * against filteredList and hands the matching data entries to the single adapter, so the two lists
 * must stay equal in length and order. After each load, the search box text is set to itself,
 * which fires the watcher and reapplies the current query to the new data.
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

public class OrgTeammatesListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_AOCFP_count, tv_no_data;
    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    private FloatingActionButton fab_AOCFP;
    /**
     * Base URL ending in "filterBy="; callService appends the current filterFlag value to it.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/team?filterBy=";
    private String details;
    /**
     * Full result of the last load; replaced with a new list on every successful reply.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<OrgContactFollowersPract>();
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    private OrgFollowersPractitionersAdapter adapter;
    private RecyclerView lst_items;
    /**
     * Entry i is the search text for data.get(i); the search reads data by this same index.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * Default filter, so the first request ends in "filterBy=all". A choice from the filters menu
     * replaces it for later loads and resumes.
     */
    private String filterFlag = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the followers layout, which is why the view ids carry the AOCFP prefix.
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    /**
     * Custom Toolbar
     **/
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Teammates List");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgTeammatesListActivity.this);
            }
        });
    }

    /**
     * Initiate Objects
     */
    private void initiate() {

        fab_AOCFP = (FloatingActionButton) findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = (EditText) findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count = (TextView) findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = (LinearLayout) findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        // The adapter's callback calls onResume directly, which reloads the list through
        // callService.
        adapter = new OrgFollowersPractitionersAdapter(this, data, new OrgFollowersPractitionersAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrgTeammatesListActivity.this);
        lst_items.setLayoutManager(mLayoutManager);
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts bound to the initial empty data list; later loads refill it through
        // addAllData.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, OrgTeammatesListActivity.this);
    }

    /**
     * Search Filter Functionality
     **/
    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilt on every keystroke, so matches never carry over from an earlier query.
                searchData = new ArrayList<OrgContactFollowersPract>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        String name = filteredList.get(i);
                        // Both sides are lowercased, so the query "ann" matches a record whose
                        // first name is "Anna".
                        if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                            // Takes the record at the same index as the matched string, which
                            // relies on filteredList and data being parallel.
                            searchData.add(data.get(i));
                        }
                        // This block runs on every pass of the loop, so the visibility, adapter
                        // contents and count reflect searchData after the final pass. If
                        // filteredList is empty, the loop body never runs and the list keeps
                        // showing what it showed before.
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
                    // An empty query restores the full data list and its count.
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
    /** Calling Service **/
    private void callService() {
        Map<String, String> map = new HashMap<String, String>();
        // With the default flag, this gives the base URL followed by "all".
        String url = serviceUrl+filterFlag;
        System.out.println(url);
        map.put("serverUrl", url);
        map.put("operationType", "get");
        new AsyncWorkerNetwork(OrgTeammatesListActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are reset together so the search index cannot point at
                        // records from an earlier load.
                        filteredList = new ArrayList<String>();
                        data = new ArrayList<OrgContactFollowersPract>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // Gson replaces the list built on the line above; if the body is JSON
                        // null, data is set back to an empty list, which shows the empty state.
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null) {
                            data = new ArrayList<OrgContactFollowersPract>();
                        }

                        for(OrgContactFollowersPract dataobj : data){
                            // Fields are joined with no separator, so one query can match text
                            // that spans two adjacent fields.
                            details = dataobj.getId() + dataobj.getFirstname() + dataobj.getLastname() +
                                    dataobj.getUsername() + dataobj.getType() + dataobj.getProfession() + dataobj.getQualification();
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
                        // Setting the same text still fires onTextChanged, which reapplies any
                        // active search to the freshly loaded data.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText moves the cursor to the start, so it is placed back at the end
                        // of the text.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during parsing or display falls back to the empty state with a
                    // zero count.
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server").execute(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_AOCFP:
                // The floating button opens the add screen; on return, onResume reloads the list.
                ActivityUtils.redirectToOrgContAddFollowPract(OrgTeammatesListActivity.this);
                break;
            case R.id.ll_AOCFP_filters:
                // The chosen filter string becomes filterFlag and triggers an immediate reload
                // with it.
                ActivityUtils.callFilters(OrgTeammatesListActivity.this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filtersUrl) {
                        filterFlag = filtersUrl;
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
        // Reloads on every resume, using the filter chosen most recently in this activity
        // instance.
        callService();
    }

}
