/*
 * Shows a searchable list of practitioners fetched from a recommend endpoint, with an optional
 * filter chosen from a menu. onResume and the filter menu both call callService, which fetches
 * JSON for the current filterFlag and parses it into data. It also builds filteredList, a parallel
 * list holding one search string per item. The callback then re-sets the search text to itself, so
 * the TextWatcher re-runs the current query against the new items and hands the matches to the
 * adapter. Nothing is listed until the query is non-empty, because an empty query shows the
 * no-data view.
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

public class PractFollowingPractitionersFollowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The base URL ends with "filterBy=", so the filter value is appended as-is; since filterFlag
     * starts empty, the first request sends an empty filterBy.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/provider/contact_book/practitioners/recommend?filterBy=";
    private Toolbar toolbar;
    private RecyclerView lst_items;
    private PractFollowersPractitionersAdapter adapter;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count, tv_no_data;
    private LinearLayout ll_AOCFP_filters;
    /**
     * Holds the parsed server items; filteredList is paired with it by index, so the two must
     * always be rebuilt together in the same order.
     */
    private ArrayList<OrgContactFollowersPract> data = new ArrayList();
    private ArrayList<OrgContactFollowersPract> searchData = new ArrayList<OrgContactFollowersPract>();
    private String details;
    private ArrayList<String> filteredList = new ArrayList();
    /**
     * Holds the last filter picked in the menu; it stays set, so later onResume refetches use the
     * same filter.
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToPractHome(PractFollowingPractitionersFollowActivity.this);
            }
        });
    }

    private void initiate() {
        et_AOCFP_search = (EditText) findViewById(R.id.et_AOCFP_search);
        searchFunctionality();
        tv_AOCFP_count = (TextView) findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = (LinearLayout) findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // The adapter starts with the initial empty list and later gets results only through
        // addAllData from the search watcher; its callOnResume hook re-runs onResume, which
        // triggers a fresh fetch.
        adapter = new PractFollowersPractitionersAdapter(this, data, new PractFollowersPractitionersAdapter.OnItemClickListener() {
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
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchData = new ArrayList<OrgContactFollowersPract>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }
                        // The empty-or-list toggle, adapter update and count run after each index
                        // inside the loop, so the last pass reflects all matches; if filteredList
                        // is empty, no view is touched here.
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
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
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

    /**
     * Requests the list for the current filterFlag, rebuilds data and filteredList from the
     * response, then reapplies the current search text.
     */
    private void callService() {
        Map<String, String> taskParams = new HashMap();
        System.out.println(serviceUrl);
        taskParams.put("serverUrl", serviceUrl + filterFlag);
        taskParams.put("operationType", "get");
        AsyncWorkerNetwork task = new AsyncWorkerNetwork(PractFollowingPractitionersFollowActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<String>();
                        data = new ArrayList<OrgContactFollowersPract>();
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersPract>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), listType);
                        for (OrgContactFollowersPract e : data) {
                            // Concatenates the searchable fields with no separator, then appends
                            // "first last" with a space so that a full-name query can match; first
                            // name Ann and last name Lee add "Ann Lee".
                            details = e.getId() + e.getFirstname() + e.getLastname() + e.getUsername() + e.getType() + e.getProfession() + e.getQualification() + e.getFirstname() + " " + e.getLastname();
                            filteredList.add(details);
                        }
                        // The list stays hidden until the watcher runs; setting the text to its
                        // own value fires onTextChanged, which re-runs any existing query against
                        // the new data.
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText moves the cursor to the start, so this line puts it back at the
                        // end for continued typing.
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
        task.execute(taskParams);
    }

    @Override
    public void onClick(View v) {
        // The filter chosen in the popup is stored in filterFlag and the list is fetched again
        // with it.
        if (v.getId() == R.id.ll_AOCFP_filters) {
            ActivityUtils.callFilters(this, v, new ActivityUtils.OrgContFilters() {
                @Override
                public void filter(String filter) {
                    filterFlag = filter;
                    callService();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The list is fetched on every resume, which covers the first start and each return from
     * another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callService();
    }
}
