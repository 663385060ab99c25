/*
 * Shows a searchable, filterable list of practitioner teammates loaded from the server. Both
 * onResume and a filter choice call callService, which requests the team endpoint with the current
 * filterFlag and parses the JSON reply with Gson into data. It also builds filteredList, a
 * parallel list holding one searchable string per entry. The search box's watcher matches typed
 * text against filteredList and passes the matching entries to NATeammatesAdapter. It then
 * switches between the list and the no-data view and updates the results count.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.team_mates;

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

public class NATeammatesActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView lst_items;
    private TextView tv_AOCFP_count, tv_no_data;
    private EditText et_AOCFP_search;
    private LinearLayout ll_AOCFP_filters;
    /**
     * data holds the last parsed server reply; searchData is rebuilt on every text change and
     * holds only the entries that match the current query.
     */
    private ArrayList<OrgTeamMatesDTO> data = new ArrayList<>(), searchData = new ArrayList<>();
    /**
     * The filter flag is appended to this URL, so the default flag gives "...team?filterBy=all".
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/team?filterBy=";

    /**
     * Entry i of filteredList is built from data.get(i), so the two lists keep the same size and
     * order; the search relies on this to map a match back to its teammate.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * details is scratch space reused while building each filteredList entry.
     */
    private String filterFlag = "all", details;
    private NATeammatesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);

        toolBar();

        initiate();
    }

    /**
     * The back image behaves like the system back key, and the right image jumps to the non-admin
     * home screen.
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Practitioners");
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView iv_back_mdetails = (ImageView) findViewById(R.id.back);
        iv_back_mdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.icon_na_homepage);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToNAHome(NATeammatesActivity.this);
            }
        });
    }

    /**
     * The adapter starts on the empty data list; its real contents arrive later through addAllData
     * once callService gets a reply.
     */
    private void initiate() {
        et_AOCFP_search = (EditText) findViewById(R.id.et_AOCFP_search);
        searchFunctionality();
        tv_AOCFP_count = (TextView) findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = (LinearLayout) findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        adapter = new NATeammatesAdapter(this, data, new NATeammatesAdapter.OnItemClickListener() {

            @Override
            public void removeTeammate(String Id) {

            }
        });

        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();

        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    // This method helps in teammate searching
    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Matching is a case-insensitive substring test against the concatenated field string
            // of each teammate.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchData = new ArrayList<>();
                // A non-empty query shows only matches; the else branch handles a cleared box by
                // restoring the full list.
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            // The index comes from filteredList, so this only picks the right
                            // teammate while both lists line up.
                            searchData.add(data.get(i));
                        }
                        // This runs inside the loop after each entry, so the visibility and count
                        // left after the last pass match the full scan.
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
                    // With an empty query the whole of data is shown again, and the count falls
                    // back to 0 when data is empty.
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
        });
    }

    /**
     * Builds the request from serviceUrl plus filterFlag, runs it through AsyncWorkerNetwork, and
     * handles the reply in onCallback.
     */
    private void callService() {
        Map<String, String> params = new HashMap();
        String completeUrl = serviceUrl + filterFlag;
        System.out.println(completeUrl);
        params.put("serverUrl", completeUrl);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When the reply has no "result" entry, the lists and views keep whatever they
                    // showed before.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                        }.getType();
                        // The TypeToken gives Gson the generic list type so that each element is
                        // parsed as an OrgTeamMatesDTO.
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null)
                            data = new ArrayList<>();
                        for (OrgTeamMatesDTO orgCont : data) {
                            // Fields are joined with no separator; for example, id 7, first name
                            // "Ann" and last name "Lee" start the string as "7AnnLee", so a query
                            // of "annlee" also matches. A null field adds the text "null".
                            details = orgCont.getId() + orgCont.getFirstname() + orgCont.getLastname() + orgCont.getUsername()
                                    + orgCont.getType() + orgCont.getProfession() + orgCont.getQualification();
                            filteredList.add(details);
                        }
                        // Gson yields null for a JSON null body, which is replaced by an empty list
                        // above and sent to the empty state here.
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
                        // Setting the text to its own value makes the watcher run again, which
                        // reapplies the current query to the freshly loaded list. setSelection
                        // then puts the cursor back at the end, because setText moves it.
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
        }, "Retrieving data from server").execute(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_AOCFP_filters) {
            // The chosen flag replaces filterFlag and triggers a fresh load, so the list always
            // reflects the last filter picked.
            ActivityUtils.callFilters(NATeammatesActivity.this, view,
                    new ActivityUtils.OrgContFilters() {
                        @Override
                        public void filter(String flag) {
                            filterFlag = flag;
                            callService();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also covers the first display after onCreate.
        callService();
    }
}
