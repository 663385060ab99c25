/*
 * Shows a list of organisation team-mate records fetched from the server in a RecyclerView and
 * filters that list as the user types. On every resume, callService requests the list and Gson
 * parses the JSON result into data. A parallel filteredList holds one searchable text per record,
 * at the same index as that record. The search watcher matches the typed text against filteredList
 * and hands the matching data entries to OrgNotiRequestsAdapter, which keeps the list reference it
 * is given. In the toolbar, the back image goes back and the right image goes to the organisation
 * home screen.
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
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgNotiRequestsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base endpoint ending in filterBy=, so callService appends the filter value directly; being
     * static, it is built from ServerUtil.serverUrl once, when the class loads.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/team?filterBy=";

    private Toolbar toolbar;
    private RecyclerView lst_items;
    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count, tv_no_data;
    private OrgNotiRequestsAdapter adapter;

    /**
     * The last fetched list. Each successful fetch assigns a new list to it rather than changing
     * the old one, and it is also the list the adapter receives at construction.
     */
    private ArrayList<OrgTeamMatesDTO> data = new ArrayList<>();
    private ArrayList<OrgTeamMatesDTO> searchData = new ArrayList<>();
    /**
     * Entry i is the search text for data.get(i), so this list must keep the same length and order
     * as data; the search reads data.get(i) whenever entry i matches.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * Scratch value holding the text built for the record currently being indexed in callService.
     */
    private String details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrgNotiTeammateReqActivity uses the same layout, so every id looked up below must exist
        // in it.
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("Organisations");
            setSupportActionBar(toolbar);
            // The up arrow is turned off; the layout's own back image handles going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The back and rightImage views are used without null checks, so the layout must contain
        // both ids.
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
                ActivityUtils.redirectToOrgHome(OrgNotiRequestsActivity.this);
            }
        });
    }

    private void initiate() {
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        // The watcher touches adapter and tv_no_data only when the text changes, and that happens
        // after initiate has assigned them.
        searchFunctionality();

        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);

        tv_no_data = findViewById(R.id.tv_no_data);
        // The adapter starts with the still-empty data list; callService later swaps in the
        // fetched list through addAllData.
        adapter = new OrgNotiRequestsAdapter(OrgNotiRequestsActivity.this, data, new OrgNotiRequestsAdapter.OnItemClickListener() {
            @Override
            public void referralAccept(String id) {

            }

            @Override
            public void referralDeny(String id) {

            }

            @Override
            public void teammateAccept(String id) {

            }

            @Override
            public void teammateDeny(String id) {

            }
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(OrgNotiRequestsActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, OrgNotiRequestsActivity.this);
    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list on every keystroke, because addAllData left the adapter holding the
                // previous searchData; appending to that list would change what is already shown.
                searchData = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; i < (null != filteredList ? filteredList.size() : 0); i++) {
                        // Case-insensitive substring match. For example, with "Ann" and "Lee" in
                        // the record's text and the query "NL", both sides lowercase and "nl" is
                        // found inside "annlee".
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }
                        // The no-data label and the adapter are updated after each record is
                        // checked, not once after the loop. If filteredList is empty, a non-empty
                        // query therefore leaves the display unchanged.
                        if (searchData.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        adapter.addAllData(searchData);
                    }
                } else if (s.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    adapter.addAllData(data);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void callService(String filters) {
        Map<String, String> params = new HashMap<>();
        // A null filter gives the bare URL. onResume passes "", so the request ends in filterBy=
        // with no value.
        String url = null != filters ? serviceUrl + filters : serviceUrl;
        params.put("serverUrl", url);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(OrgNotiRequestsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // If there is no result, data, filteredList and the views keep their previous
                    // state.
                    if (null != response.get("result") && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // OrgTeamMatesDTO objects rather than generic maps.
                        Type listType = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                        }.getType();
                        data = new Gson().fromJson(response.get("result"), listType);
                        // Gson returns null for a "null" payload; that is treated as an empty list.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Building filteredList in the same loop order as data keeps both lists
                        // aligned by index.
                        for (OrgTeamMatesDTO orgTeamMatesDTO : data) {
                            // Fields are joined with no separator, so a query can match across two
                            // fields. If a getter returns null, Java concatenation inserts the
                            // text "null".
                            details = orgTeamMatesDTO.getId() + orgTeamMatesDTO.getFirstname() + orgTeamMatesDTO.getLastname() + orgTeamMatesDTO.getUsername() +
                                    orgTeamMatesDTO.getType() + orgTeamMatesDTO.getProfession() + orgTeamMatesDTO.getQualification();
                            filteredList.add(details);
                        }
                        // An empty list shows the no-data label and hides the RecyclerView.
                        if (null != data && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, "Retrieving data from server").execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen returns to the foreground, so the
        // list is refetched every time with an empty filter.
        callService("");
    }
}
