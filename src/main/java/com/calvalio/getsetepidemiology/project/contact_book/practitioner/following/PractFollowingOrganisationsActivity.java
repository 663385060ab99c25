/*
 * Lists the organisations the practitioner follows and lets the user search, filter and add to
 * them. `callService` fetches the list, appending the current `filterFlag` to the URL, and parses
 * it with Gson into `data`, marking each item as followed. It also builds `filteredList`, an
 * index-aligned list of searchable text, one string per item. Typing in the search box matches the
 * query against `filteredList` and sends the matching `data` items to the adapter; clearing the
 * box restores the full list. Choosing filters stores a new `filterFlag` and refetches. After
 * every load, the search box's text is set again so the current query is applied to the new data.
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

public class PractFollowingOrganisationsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the server prefix is read once when the class loads; only `filterFlag` changes
     * between calls.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/provider/contact_book/org/followings?filterBy=";
    private FloatingActionButton fab_AOCFP;
    private Toolbar toolbar;
    /**
     * Kept aligned with `filteredList`: entry i of `filteredList` is the search text for
     * `data.get(i)`. The search maps a text hit back to its object by that index.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<OrgContactFollowersOrg>();
    /**
     * Rebuilt from scratch on every text change, so results from an earlier query never carry
     * over.
     */
    private ArrayList<OrgContactFollowersOrg> searchData =new ArrayList<OrgContactFollowersOrg>();
    private RecyclerView lst_items;
    private PractFollowersOrganisationsAdapter adapter;
    private EditText et_AOCFP_search;
    private ArrayList<String> filteredList = new ArrayList<String>();
    private LinearLayout ll_AOCFP_filters;
    private TextView tv_AOCFP_count,tv_no_data;
    /**
     * Scratch value holding the most recently built search string in `callService`.
     */
    private String details;
    /**
     * The filterBy value appended to serviceUrl; empty means no filter.
     */
    private String filterFlag="";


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
            toolbar.setTitle("Organisations");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView btn_right = findViewById(R.id.rightImage);
        btn_right.setImageResource(R.drawable.ic_network);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivityUtils.redirectToPractHome(PractFollowingOrganisationsActivity.this);
            }
        });
    }

    private void initiate() {
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setVisibility(View.VISIBLE);
        fab_AOCFP.setOnClickListener(this);
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();
        tv_AOCFP_count=findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        ll_AOCFP_filters.setOnClickListener(this);
        tv_no_data=findViewById(R.id.tv_no_data);
        // The adapter starts with the empty `data` list. Its item callback calls `onResume`, which
        // refetches the list through `callService`.
        adapter = new PractFollowersOrganisationsAdapter(PractFollowingOrganisationsActivity.this, data, new PractFollowersOrganisationsAdapter.OnItemClickListener() {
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
                searchData = new ArrayList<>();
                // An empty query restores the complete list and count, and shows the no-data view
                // only when nothing was loaded.
                if (charSequence.length() == 0 || charSequence.toString().length() <= 0) {
                    if (charSequence.toString().length() > 0);
                    else {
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
                } else {
                    // The match is a case-insensitive substring test. For example, the query "nor"
                    // matches an entry beginning "Northfield". The loop is bounded by
                    // `filteredList`'s size and indexes `data` with the same `i3`, which depends
                    // on the two lists having the same order and length.
                    for (int i3 = 0; filteredList != null && i3 < filteredList.size(); i3++) {
                        if (filteredList.get(i3).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchData.add(data.get(i3));
                        }
                        // Visibility, adapter contents and count are set from `searchData` as it
                        // stands after each entry is checked. After the last entry they reflect
                        // every match.
                        if(searchData.size()==0)
                        {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                        else
                        {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(searchData);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void callService() {
        Map<String, String> params = new HashMap<>();
        // With no filter chosen, `filterFlag` is empty and the URL ends in "filterBy=" with no
        // value.
        String finalUrl = serviceUrl+filterFlag;
        System.out.println(finalUrl);
        params.put("serverUrl", finalUrl);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(PractFollowingOrganisationsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // With no "result" entry, the previous list, count and visibility stay
                    // unchanged.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are reset together before parsing, so `filteredList` never
                        // holds entries for objects no longer in `data`.
                        filteredList = new ArrayList<>();
                       data = new ArrayList<>();
                        // A `TypeToken` supplies the full generic type
                        // `ArrayList<OrgContactFollowersOrg>`, which Gson cannot learn from a
                        // plain class literal because of type erasure.
                        Type listType = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        for (OrgContactFollowersOrg object : data) {
                            // Every item parsed from this endpoint is marked as followed before it
                            // reaches the adapter.
                            object.setFollow(true);
                            // The fields are joined with no separator, so a query can match across
                            // the boundary of two fields. Java string concatenation also turns a
                            // null field into the text "null", which the search can then match.
                            details = object.getOrganizationName() + object.getOrganizationUserName()+object.getAddress()+object.getDistrict()+object.getState();
                            filteredList.add(details);
                        }
                        // A null parse result was replaced by an empty list before the loop
                        // above, so it shows the no-data state here.
                        if(data!=null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        }
                        else
                        {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Setting the text to itself fires `onTextChanged`, which reapplies the
                        // current query to the freshly loaded data. `setSelection` then places the
                        // cursor at the end of the text.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // If the failure came from parsing, `data` and `filteredList` are already
                    // empty lists. The adapter keeps its previous items, but the list is hidden
                    // and the count shows zero.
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
        switch (v.getId())
        {
            // Opens the add-follow screen; on return, `onResume` reloads the list.
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToPractContAddFollowOrg(PractFollowingOrganisationsActivity.this);
                break;
            case R.id.ll_AOCFP_filters:
                // The callback receives the chosen filterBy value and stores it, so later
                // refreshes from `onResume` keep using it. It then fetches the list at once.
                ActivityUtils.callFilters(PractFollowingOrganisationsActivity.this, v, new ActivityUtils.OrgContFilters() {
                    @Override
                    public void filter(String filters) {
                        filterFlag=filters;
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
        // Runs on first start too, since `onResume` follows `onCreate`, and again whenever the
        // adapter's callback invokes it.
        callService();
    }

}
