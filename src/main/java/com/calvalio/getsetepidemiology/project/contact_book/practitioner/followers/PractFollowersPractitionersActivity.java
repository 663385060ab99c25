/*
 * Shows the practitioners who follow this practitioner in a RecyclerView and refetches them from
 * the server each time the screen resumes. callService builds a GET request from serviceUrl plus
 * filterFlag, parses the JSON result with Gson into data, and rebuilds filteredList with one
 * concatenated search string per item, in the same order. The TextWatcher matches the typed query
 * against filteredList and passes the matching data items to the adapter. The adapter calls back
 * into onResume after a follow or unfollow, which triggers a refetch.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers;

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

public class PractFollowersPractitionersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ends in "filterBy=" so that filterFlag can be appended directly as the query value.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/provider/contact_book/practitioner/followers?filterBy=";
    //layout
    private Toolbar toolbar;
    private FloatingActionButton fab_AOCFP;
    private EditText et_AOCFP_search;
    private LinearLayout ll_AOCFP_filters;
    private TextView tv_AOCFP_count;
    private TextView tv_no_data;

    private RecyclerView lst_items;

    //adapter
    private PractFollowersPractitionersAdapter adapter;

    //data & helper
    private ArrayList<OrgContactFollowersPract> data = new ArrayList<>();
    /**
     * The subset shown while a query is typed, rebuilt on every text change.
     */
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<>();
    /**
     * Index j holds the search text for data.get(j); callService rebuilds both lists together, and
     * the search depends on that one-to-one order.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * Scratch value holding the search text of the item most recently processed in callService.
     */
    private String details;
    /**
     * The filterBy value (all, location or verified) appended to serviceUrl. An empty string
     * fetches the unfiltered list.
     */
    private String filterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        // Wires the views and an adapter over the still-empty list; rows appear only after
        // onResume calls callService.
        initiate();
    }

    private void toolBar() {
        //title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_back = findViewById(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView iv_rightImage = findViewById(R.id.rightImage);
        iv_rightImage.setImageResource(R.drawable.ic_network);

        iv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractFollowersPractitionersActivity.this);
            }
        });
    }

    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);

        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // The adapter starts on the same empty list object as data, and callOnResume lets it ask
        // this screen to reload after a follow change.
        adapter = new PractFollowersPractitionersAdapter(PractFollowersPractitionersActivity.this, data, new PractFollowersPractitionersAdapter.OnItemClickListener() {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A fresh list on each change keeps matches from earlier keystrokes from piling
                // up.
                searchData = new ArrayList<>();
                if (charSequence.length() != 0) {
                    if (charSequence.toString().length() > 0) {
                        for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                            // Case-insensitive substring match against all fields joined with no
                            // separator, so a query can span two fields: a last name ending "an"
                            // followed by a username starting "na" matches "anna".
                            if (filteredList.get(j).toLowerCase().contains((charSequence.toString().toLowerCase()))) {
                                searchData.add(data.get(j));
                            }
                            // Visibility and count are updated on each pass, so the state after
                            // the last pass reflects every match; if filteredList is empty the
                            // loop never runs and the screen keeps its previous state.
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
                    }
                } else {
                    // An empty query restores the full list and its count.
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
                    else ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void callService() {
        // Passes the target URL and the "get" operation type to AsyncWorkerNetwork in a plain map.
        Map dataMap = new HashMap<String, String>();
        // Example: a filterFlag of "verified" requests ".../practitioner/followers?filterBy=verified".
        String url = serviceUrl + filterFlag;
        System.out.println(url);
        dataMap.put("serverUrl", url);
        dataMap.put("operationType", "get");

        AsyncWorkerNetwork task = new AsyncWorkerNetwork(PractFollowersPractitionersActivity.this, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> map) {
                try {
                    // Only a non-null "result" is parsed; otherwise data and the display stay as
                    // they were.
                    if (map.get("result") != null && !map.isEmpty()) {

                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // OrgContactFollowersPract objects rather than maps; a JSON null gives a
                        // null list, which fails in the loop below and ends in the catch block.
                        data = (ArrayList<OrgContactFollowersPract>) new Gson().fromJson(map.get("result"), listType);

                        for (OrgContactFollowersPract obj : data) {
                            // Example: id 12, profession "Nurse" and the other fields are joined
                            // into one string beginning "12", so typing "12" or "nurse" matches
                            // this item.
                            details = obj.getId() + obj.getFirstname() + obj.getLastname() + obj.getUsername() + obj.getType() + obj.getProfession() + obj.getQualification();
                            filteredList.add(details);
                        }

                        // A successful fetch replaces the adapter's list and shows the rows; an
                        // empty array shows the no-data text with a count of 0.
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
                        // Setting the same text fires onTextChanged, which applies any active
                        // query to the freshly loaded data; setSelection then moves the cursor to
                        // the end, because setText moves it.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // Any parse or UI failure ends in the empty state with a count of 0; a null
                    // data is replaced by an empty list so later size checks in the search find a
                    // list.
                    e.printStackTrace();
                    if (data == null) data = new ArrayList<>();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");
        task.execute(dataMap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The floating button opens the screen reached through redirectToPractContFollowPract.
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToPractContFollowPract(PractFollowersPractitionersActivity.this);
                break;
            case R.id.ll_AOCFP_filters:
                ActivityUtils.callFilters(this, view, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String selectedFilter) {
                        // The chosen filter is kept, so later resumes reuse it, and the list is
                        // fetched again right away.
                        filterFlag = selectedFilter;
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
        // Refetches on every resume with the current filterFlag, including returns from other
        // screens and callOnResume from the adapter.
        callService();
    }
}
