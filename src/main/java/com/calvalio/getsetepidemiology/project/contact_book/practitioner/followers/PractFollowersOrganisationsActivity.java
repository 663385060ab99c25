/*
 * Shows a searchable list of organisations fetched from the server and lets the user filter it.
 * onResume triggers callService, which downloads the list through AsyncWorkerNetwork, parses it
 * with Gson and builds one lower-case-matchable string per entry in filteredList. The TextWatcher
 * on the search box then matches typed text against those strings and feeds matching items to the
 * adapter. The filter menu stores a flag in filterFlag and reloads, and the adapter can ask for a
 * reload through its callback.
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

public class PractFollowersOrganisationsActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Built once in initiate with the initial empty list; later results reach it only through
     * addAllData, since data is replaced by a new list on every load.
     */
    private PractFollowersOrganisationsAdapter adapter;
    private Toolbar toolbar;
    private RecyclerView lst_items;
    private TextView tv_AOCFP_count,tv_no_data;
    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    private FloatingActionButton fab_AOCFP;
    /**
     * Ends with an open filterBy parameter, so the current filterFlag is appended verbatim to form
     * each request URL.
     */
    private static String serviceUrl= ServerUtil.serverUrl+"rest/provider/contact_book/org/followers?filterBy=";

    /**
     * Full result of the last successful load, in server order; filteredList is kept index-aligned
     * with it.
     */
    private ArrayList<OrgContactFollowersOrg> data=new ArrayList<>();
    /**
     * Rebuilt on each keystroke from the entries of data whose search string matches the query.
     */
    private ArrayList<OrgContactFollowersOrg> searchData=new ArrayList<>();
    /**
     * Entry i holds the concatenated searchable text of data.get(i), so the search loop can copy
     * data.get(i) when entry i matches.
     */
    private ArrayList<String> filteredList= new ArrayList<>();
    /**
     * filterFlag starts empty, so the first request is sent with an empty filterBy value until a
     * filter is chosen.
     */
    private String details,filterFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);

        // The toolbar is set up before initiate so the views are ready before onResume runs the
        // first load.
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Organisations");
            setSupportActionBar(toolbar);
            // The layout's own back ImageView handles navigation, so the action bar's up arrow
            // stays hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                onBackPressed();
            }
        });

        ImageView network= (ImageView) findViewById(R.id.rightImage);
        network.setImageResource(R.drawable.ic_network);
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToPractHome(PractFollowersOrganisationsActivity.this);
            }
        });
    }

    private void initiate() {
        fab_AOCFP=(FloatingActionButton) findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);

        et_AOCFP_search=(EditText) findViewById(R.id.et_AOCFP_search);
        searchFunctionality();

        tv_AOCFP_count=(TextView) findViewById(R.id.tv_AOCFP_count);

        ll_AOCFP_filters=(LinearLayout) findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);
        tv_no_data=(TextView) findViewById(R.id.tv_no_data);

        // The adapter's callback calls onResume directly, which reruns callService and reloads the
        // list after an item action.
        adapter=new PractFollowersOrganisationsAdapter(this, data, new PractFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items=(RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    private void searchFunctionality() {

        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                // A fresh list each time keeps earlier matches from leaking into the new result.
                searchData=new ArrayList<>();
                if(s.length() != 0 && s.toString().length() > 0) {
                    // Each string is lower-cased before the test, so matching ignores case. The
                    // fields are joined without separators, so a query can span two fields: name
                    // "Ab" plus user name "cd" gives "Abcd", which matches "bc".
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }
                        if (searchData.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        // The adapter and the count are updated inside the loop, so after the last
                        // index they reflect the full set of matches.
                        adapter.addAllData(searchData);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());
                    }
                }else if(s.toString().length()<=0){
                    // An empty query restores the unfiltered data list, with the empty-state text
                    // shown when nothing was loaded.
                    if(data.size()==0){
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                    }
                    adapter.addAllData(data);
                    if(data!=null && data.size()>0)
                        ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                    else
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void callService() {
        Map<String,String> params=new HashMap<>();
        // For example, with filterFlag "F" the request goes to the service URL ending in
        // "filterBy=F".
        String url=serviceUrl+filterFlag;
        System.out.println(url);
        params.put("serverUrl",url);
        params.put("operationType","get");
        new AsyncWorkerNetwork(PractFollowersOrganisationsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // When there is no result, nothing is changed, so the previous list and counts
                    // stay on screen.
                    if (response.get("result") != null && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        // TypeToken keeps the generic element type so Gson builds
                        // OrgContactFollowersOrg objects rather than plain maps.
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {}.getType();
                        data = new Gson().fromJson(response.get("result"), listType);
                        for (OrgContactFollowersOrg obj : data) {
                            // Built in the same loop and order as data, which keeps filteredList
                            // index-aligned with it for the search.
                            details = obj.getOrganizationName()+obj.getOrganizationUserName()+obj.getAddress()+obj.getDistrict()+obj.getState();
                            filteredList.add(details);
                        }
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
                        // Re-apply the current search text to the refreshed list
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText moves the cursor to the start, so it is put back at the end of
                        // the text to keep typing natural.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception during parsing or display lands here, which clears the screen
                    // to the empty state with a zero count.
                    if (data == null)
                        data = new ArrayList<>();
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
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToPractContAddFollowOrg(PractFollowersOrganisationsActivity.this);
                break;

            case R.id.ll_AOCFP_filters:
                // The chosen flag is stored before callService so that the new request URL
                // includes it.
                ActivityUtils.callFilters(this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String flag) {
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
        // Runs on first launch after onCreate and each time the screen returns to the front, so
        // the list is refetched every time it becomes visible.
        callService();
    }
}
