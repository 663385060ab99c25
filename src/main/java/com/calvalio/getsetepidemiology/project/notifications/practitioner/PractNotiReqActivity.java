/*
 * Shows the practitioner's incoming requests from the server, with a text search and a filter
 * popup. Each onResume, and each filter choice, calls callService. It GETs serviceUrl plus
 * filterFlag, parses the JSON array with Gson into data, and builds filteredList, which holds one
 * search string per item at the same index. The TextWatcher on the search box matches typed text
 * against filteredList and hands the matching data entries to PractNotiReqAdapter. After each
 * fetch the box's text is set again, so the current query is reapplied to the fresh data. The
 * adapter calls back into onResume after an accept or deny, which reloads the list.
 */
package com.calvalio.getsetepidemiology.project.notifications.practitioner;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PractNotiReqActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count;
    private RecyclerView lst_items;
    /**
     * Holds the last fetched requests. Each successful fetch replaces it with a new list. The
     * adapter is first built on the initial empty instance.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    private PractNotiReqAdapter adapter;
    private String details;
    /**
     * Holds the matches for the current query. It is rebuilt from scratch on every keystroke and
     * then handed to the adapter.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    /**
     * Runs parallel to data: the entry at index i is the searchable text of data.get(i), so a
     * search hit can be mapped back to its item by index.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private Toolbar toolbar;
    private TextView tv_no_data;
    /**
     * The filterBy value appended to serviceUrl, set by the filter popup.
     */
    private String filterFlag="all";

    /**
     * Static prefix ending in "filterBy=", to which callService appends filterFlag, giving
     * "...teammate?filterBy=all" before any filter is chosen.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/provider/contact_book/notifications/requests/teammate?filterBy=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        // initiate must run after setContentView because it looks up views in that layout. No
        // fetch happens here; the first one comes from onResume.
        initiate();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Requests");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The back arrow is an ImageView in the layout, handled here because the action bar's own
        // home button is disabled above.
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
            public void onClick(View v) {
                ActivityUtils.redirectToPractHome(PractNotiReqActivity.this);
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
        // The adapter starts on the same, still empty, list object as data. Each fetch reassigns
        // data, so the adapter only sees new items through addAllData.
        adapter = new PractNotiReqAdapter(PractNotiReqActivity.this, data,
                new PractNotiReqAdapter.OnItemClickListener() {
                    @Override
                    public void callOnResume() {
                        // Calls onResume directly, which runs callService again, so the list shown
                        // reflects the server's state after an accept or deny.
                        PractNotiReqActivity.this.onResume();
                    }
                });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(PractNotiReqActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, PractNotiReqActivity.this);

    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // A fresh list on every keystroke, so the list previously handed to the adapter is
                // not changed while it is showing.
                searchData = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    // Scans filteredList, not data, ignoring case. A hit at index i3 adds
                    // data.get(i3), which relies on both lists having the same order and length.
                    // For example, typing "north" matches an item whose district contains "North".
                    for (int i3 = 0; filteredList != null && i3 < filteredList.size(); i3++) {
                        if (filteredList.get(i3).toLowerCase()
                                .contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i3));
                        }

                        // These view, adapter and count updates run inside the loop once per
                        // scanned item, so the screen ends up reflecting the whole scan after the
                        // last item. With an empty filteredList none of them run and the display
                        // is left as it was.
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
                    // An empty query restores the full fetched list and its count, or shows the
                    // empty-state text when there are no items.
                    if (s.toString().length() <= 0) {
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
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void callService() {
        Map<String, String> param = new HashMap<>();
        // With filterFlag "all", for example, the request goes to serviceUrl followed by "all".
        String newUrl = serviceUrl + filterFlag;
        System.out.println(newUrl);
        param.put("serverUrl", newUrl);
        param.put("operationType", "get");
        new AsyncWorkerNetwork(PractNotiReqActivity.this, new ActionCallback() {

            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // When the result entry is absent the callback does nothing, so the previous
                    // list and count stay on screen.
                    if (response.get("result") != null && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();

                        Type listType = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {
                        }.getType();
                        // Gson returns null for a JSON "null" body; that is treated as an empty
                        // list, so the empty state is shown below.
                        data = (ArrayList<OrgContactFollowersOrg>) new Gson().fromJson(response.get("result"), listType);
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        for (OrgContactFollowersOrg orgNetwork : data) {
                            // The search text joins these fields with no separators, so a query
                            // can match across the boundary of two adjacent fields. A null field
                            // contributes the text "null".
                            details = orgNetwork.getId() +
                                    orgNetwork.getDistrict() +
                                    orgNetwork.getAddress() +
                                    orgNetwork.getOrganizationName() +
                                    orgNetwork.getDisplayOrgType() +
                                    orgNetwork.getOrganizationUserName() +
                                    orgNetwork.getState() +
                                    orgNetwork.getType();

                            filteredList.add(details);
                        }

                        // On an empty result the adapter keeps its previous list; that list is
                        // only hidden, and the count is set to zero.
                        if (data == null || data.isEmpty()) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        } else {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        }
                        // Setting the box to its own text fires onTextChanged, which reapplies the
                        // current query to the new data and filteredList. The next line puts the
                        // cursor back at the end of the text.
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

        }, "Retrieving data from server").execute(param);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_AOCFP_filters:
                // The popup reports the chosen flag. It is stored in the field before callService
                // runs, because callService reads that field to build the URL.
                ActivityUtils.callFilters(PractNotiReqActivity.this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filterFlag) {
                        PractNotiReqActivity.this.filterFlag = filterFlag;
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
        // Fetching here rather than in onCreate reloads the list each time the screen returns to
        // the foreground, and also after the adapter's callback.
        callService();
    }
}
