/*
 * Shows a searchable list of referral centres fetched from the server, with a popup that refetches
 * the list using a chosen filter. onResume fetches with the "all" filter, and callService appends
 * the filter to the service URL and runs it on AsyncWorkerNetwork. Its callback replaces data with
 * the parsed list and rebuilds filteredList, a parallel list holding one search string per entry.
 * The search box's TextWatcher matches typed text against filteredList and hands the matching data
 * entries to the adapter. Matching works by index, so data and filteredList must always be rebuilt
 * together and in the same order.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.referral_centers;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersOrganisationsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener only for the floating action button; the toolbar, filter icons
 * and checkboxes use anonymous listeners.
 */
public class OrgReferralCentersListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ends with "filterBy=" so callService can append the filter value directly, giving for
     * example ...referral_centres?filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres?filterBy=";
    private String urlType;

    private Toolbar toolbar;
    private RecyclerView lst_items;
    private OrgFollowersOrganisationsAdapter adapter;
    private FloatingActionButton fab_AOCFP;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count, tv_no_data;
    private LinearLayout ll_AOCFP_filters;
    private ImageView iv_AOCFP_filter, iv_AOCFP_filter_reverse;
    /**
     * data holds the latest server list; searchData is rebuilt on every keystroke with the entries
     * whose search string matches.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>(), searchData = new ArrayList<>();
    private String details, filterFlag = "all";
    private PopupWindow popupWindowForFilters;
    /**
     * Reset to false by the popup's dismiss listener; the filter icon's click handler reads it to
     * choose between dismissing and opening the popup.
     */
    private boolean isPopupOpenedForFilters = false;
    /**
     * Entry i is the concatenated search text for data entry i, so its order must match data
     * exactly.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    /**
     * Fallback filter used by callService when it is given a null or empty value.
     */
    private String filterBy = "all";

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
            toolbar.setTitle("Referral Centers List");
            setSupportActionBar(toolbar);
            // Up navigation is turned off because the custom back image in the layout handles
            // going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_back = findViewById(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView iv_right = findViewById(R.id.rightImage);
        iv_right.setImageResource(R.drawable.ic_network);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgReferralCentersListActivity.this);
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

        iv_AOCFP_filter = findViewById(R.id.iv_AOCFP_filter);
        iv_AOCFP_filter_reverse = findViewById(R.id.iv_AOCFP_filter_reverse);

        tv_no_data = findViewById(R.id.tv_no_data);


        // The adapter starts with the empty data list. Later fetches assign new lists to data, so
        // the adapter only sees them through addAllData.
        adapter = new OrgFollowersOrganisationsAdapter(OrgReferralCentersListActivity.this, data, new OrgFollowersOrganisationsAdapter.OnItemClickListener() {


            @Override
            public void callOnResume() {
                // Calling onResume directly makes the activity refetch the list with the "all"
                // filter whenever the adapter asks for it.
                OrgReferralCentersListActivity.this.onResume();
            }


        });
        lst_items = findViewById(R.id.lst_items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(OrgReferralCentersListActivity.this);
        lst_items.setLayoutManager(mLayoutManager);
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, OrgReferralCentersListActivity.this);

        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the popup is already marked open, a tap closes it. Otherwise the icon is
                // swapped for its reverse version before the popup is built and shown.
                if (isPopupOpenedForFilters) {
                    // Close PopupWindow
                    popupWindowForFilters.dismiss();
                } else {
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(view);
                }
            }
        });


        iv_AOCFP_filter_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the popup and restores the normal filter icon, undoing the swap made when
                // it was opened.
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });
    }

    private void initiatePopupWindowForFilters(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView;
        // A fresh view is inflated each time, so checkbox states do not carry over between
        // openings.
        popUpView = inflater.inflate(R.layout.activity_filter_organisation_items, null);
        // PopupWindow takes these sizes in pixels, so the popup keeps the same pixel size on every
        // screen density.
        final int widthOfPopupWindow = 460, heightOfPopupWindow = 830;
        popupWindowForFilters = new PopupWindow(popUpView, widthOfPopupWindow, heightOfPopupWindow, true);
        // Giving the popup a background, together with setOutsideTouchable below, lets touches
        // outside it dismiss it.
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());

        // Displaying the popup at the specified location, + offsets.
        popupWindowForFilters.showAsDropDown(view, 200, 0, Gravity.RIGHT);

        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);

        CheckBox cb_AFOI_check_all = popUpView.findViewById(R.id.cb_AFOI_check_all),
                cb_AFOI_check_verified = popUpView.findViewById(R.id.cb_AFOI_check_verified),
                cb_AFOI_check_location = popUpView.findViewById(R.id.cb_AFOI_check_location);


        // Only a change to checked triggers a refetch; unchecking a box does nothing. Each box
        // refetches with its own filter value and then closes the popup.
        cb_AFOI_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_all.isChecked()) {
                    cb_AFOI_check_all.setChecked(true);
                    callService("all");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_verified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_verified.isChecked()) {
                    cb_AFOI_check_verified.setChecked(true);
                    callService("verified");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_location.isChecked()) {
                    cb_AFOI_check_location.setChecked(true);
                    callService("location");
                    popupWindowForFilters.dismiss();
                }
            }
        });


        popupWindowForFilters.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpenedForFilters = false;
            }
        });

    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // searchData starts empty on every text change, so matches from an earlier query
                // never carry over.
                searchData = new ArrayList<>();
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {
                    for (int s = 0; filteredList != null && s < filteredList.size(); s++) {
                        // Matching is a case-insensitive substring search over the concatenated
                        // text. For example, typing "pune" matches an entry whose district is
                        // "Pune", and index s selects the same entry in data.
                        if (filteredList.get(s).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchData.add(data.get(s));
                        }
                        // These checks run inside the loop. The empty view, the adapter contents
                        // and the count are therefore refreshed after each entry is tested, ending
                        // with the final result. If filteredList is empty, the screen is left as
                        // it was.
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
                } else if (charSequence.toString().length() <= 0) {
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

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void callService(String _filterBy) {
        Map params = new HashMap<>();
        // A null or empty argument falls back to the filterBy field, so callService(null) fetches
        // the same as callService("all") while that field holds "all".
        if (_filterBy != null && !_filterBy.isEmpty()) {
            urlType = serviceUrl + _filterBy;
        } else {
            urlType = serviceUrl + filterBy;
        }
        // AsyncWorkerNetwork reads the target URL and the operation type from these map keys.
        params.put("serverUrl", urlType);
        params.put("operationType", "get");

        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(OrgReferralCentersListActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // If the response has no "result" entry, the previous list, search text and
                    // count stay on screen.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type typetoken = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {
                        }.getType();
                        // Gson returns null for an empty or "null" body, hence the fallback to an
                        // empty list below.
                        data = new Gson().fromJson(result.get("result"), typetoken);
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        for (OrgContactFollowersOrg followers : data) {
                            // Fields are joined without separators, so a query can also match
                            // across two fields. For example, a name ending in "City" followed by
                            // a username starting with "Care" matches "citycare".
                            details = followers.getOrganizationName() + followers.getOrganizationUserName() + followers.getAddress() + followers.getDistrict() + followers.getState();
                            filteredList.add(details);
                        }

                        // The adapter is only handed the new list when it has entries; otherwise
                        // just the empty view and a zero count are shown.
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
                        // Setting the same text fires the TextWatcher again, which reapplies the
                        // current query to the new data. setSelection then moves the cursor to the
                        // end, because setText would otherwise leave it at the start.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // A parse or view failure shows the empty view with a zero count.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");
        // The callback above updates the views when the worker reports its result.
        worker.execute(params);
    }


    @Override
    public void onClick(View view) {
        // Only the floating action button is registered with this listener, and the id check
        // confirms it.
        if (view.getId() == R.id.fab_AOCFP) {
            ActivityUtils.redirectToOrgContAddFollowReferral(OrgReferralCentersListActivity.this, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume, including after returning from the add screen, keeps the
        // list current. It also resets the filter to "all".
        callService("all");
    }
}
