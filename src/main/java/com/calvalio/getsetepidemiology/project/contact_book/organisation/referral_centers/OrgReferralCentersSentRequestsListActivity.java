/*
 * Shows the organisation's sent referral-center requests in a list fetched from the server, with a
 * text search and a filter popup. Each resume calls callService with "all". Its network callback
 * parses the JSON "result" into data, builds a matching filteredList of searchable text, and hands
 * data to the adapter. The search TextWatcher matches the query against filteredList and uses the
 * same index into data, so the two lists must stay in step. Choosing a filter checkbox in the
 * popup fetches again with that filter value appended to the URL query.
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
 * Implements View.OnClickListener, but its onClick handles no view id. Clicks are wired through
 * anonymous listeners in toolBar and initiate instead.
 */
public class OrgReferralCentersSentRequestsListActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count,tv_no_data;
    private ImageView iv_AOCFP_filter,iv_AOCFP_filter_reverse;
    private LinearLayout ll_AOCFP_filters;
    private RecyclerView lst_items;
    private OrgFollowersOrganisationsAdapter adapter;
    private PopupWindow popupWindowForFilters;
    /**
     * Cleared by the popup's dismiss listener. The filter icon's click dismisses the popup when
     * this is true.
     */
    private boolean isPopupOpenedForFilters = false;
    /**
     * The filter value is appended to this query prefix, so for example "verified" requests the
     * URL ending in filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_center/sent/requests?filterBy=";

    /**
     * filterBy is the fallback filter when callService gets a null or empty type. urlType holds
     * the last requested URL, and details is scratch space for one item's search text.
     */
    private String filterBy = "all", urlType,details;
    /**
     * data holds the full server result and searchData the current search matches. filteredList
     * holds one search string per data entry, at the same index.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    private ArrayList<String> filteredList = new ArrayList<>();
    private String filterFlag = "all";

    /**
     * The layout is set before toolBar and initiate because both look up views in it. The first
     * fetch happens in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            toolbar.setTitle("Sent Requests");
            setSupportActionBar(toolbar);
            // The up arrow is hidden, and the custom back image below handles going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView image = findViewById(R.id.back);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView right_image = findViewById(R.id.rightImage);
        right_image.setImageResource(R.drawable.ic_network);
        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right-hand image opens the organisation home screen rather than going back.
                ActivityUtils.redirectToOrgHome(OrgReferralCentersSentRequestsListActivity.this);
            }
        });
    }

    private void initiate(){
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search); ///   Search box
        // The TextWatcher is attached here, while the views and adapter it uses are assigned
        // further down in this same method, before any text can be typed.
        searchFunctionality();
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        iv_AOCFP_filter = findViewById(R.id.iv_AOCFP_filter);
        iv_AOCFP_filter_reverse = findViewById(R.id.iv_AOCFP_filter_reverse);
        tv_no_data = findViewById(R.id.tv_no_data);

        // The adapter starts over the initial empty data list. Its callOnResume callback runs this
        // activity's onResume, which fetches the list again with the "all" filter.
        adapter = new OrgFollowersOrganisationsAdapter(OrgReferralCentersSentRequestsListActivity.this, data, new OrgFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(OrgReferralCentersSentRequestsListActivity.this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items,OrgReferralCentersSentRequestsListActivity.this);

        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPopupOpenedForFilters) {
                    popupWindowForFilters.dismiss();
                }else{
                    // The filter icon is swapped for its reverse icon while the popup opens below
                    // the tapped view.
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(view);
                }
            }
        });

        iv_AOCFP_filter_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reverse icon closes the popup and restores the normal filter icon.
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });
    }

    private void initiatePopupWindowForFilters(View view){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View displayView = layoutInflater.inflate(R.layout.activity_filter_organisation_items,null);
        // The popup is 460 by 830 pixels and focusable. It is shown as a dropdown offset 200
        // pixels to the right of the anchor view.
        popupWindowForFilters = new PopupWindow(displayView, 460,830,true);
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());
        popupWindowForFilters.showAsDropDown(view,200,0, Gravity.RIGHT);
        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);

        final CheckBox cb_AFOI_check_all = (CheckBox) displayView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = (CheckBox) displayView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = (CheckBox) displayView.findViewById(R.id.cb_AFOI_check_location);

        // Each checkbox acts only when it becomes checked: it fetches with its own filter value
        // and closes the popup. Unchecking a box does nothing.
        cb_AFOI_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_all.isChecked()){
                    cb_AFOI_check_all.setChecked(true);
                    callService("all");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_verified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_verified.isChecked()){
                    cb_AFOI_check_verified.setChecked(true);
                    callService("verified");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb_AFOI_check_location.isChecked()){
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

    private void searchFunctionality(){
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A fresh match list is built on every text change, so earlier matches are
                // dropped.
                searchData = new ArrayList<>();
                if (charSequence.length() != 0 && charSequence.toString().length() >0) {
                    // Index j walks filteredList, and the same j picks the item from data. This
                    // relies on callService filling both lists together. Matching is a
                    // case-insensitive substring test, so "north" matches text containing "North".
                    for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                        if (filteredList.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())){
                            searchData.add(data.get(j));
                        }
                        // The empty-state view, adapter contents and result count are refreshed
                        // after each entry is checked, so after the last pass they reflect all
                        // matches. If filteredList is empty, the loop body never runs.
                        if (searchData.size() == 0){
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }else{
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(searchData);
                        ActivityUtils.setResultsCount(tv_AOCFP_count,searchData.size());
                    }
                }else{
                    // An empty query restores the full data list. A count of 0 and the no-data
                    // view are shown when nothing was fetched.
                    if (charSequence.toString().length() <=0){
                        if (data.size() == 0){
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }else{
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(data);
                        if (data != null && data.size() > 0) {
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        }else{
                            ActivityUtils.setResultsCount(tv_AOCFP_count,0);
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void callService(String type){
        Map<String, String> params = new HashMap<>();
        // A null or empty type falls back to filterBy.
        if (type != null && !type.isEmpty()){
            urlType = serviceUrl + type;
        }else{
            urlType = serviceUrl + filterBy;
        }
        // The target URL and the operation type are passed to the network worker as map entries.
        params.put("serverUrl", urlType);
        params.put("operationType", "get");
        AsyncWorkerNetwork asyncTask = new AsyncWorkerNetwork(OrgReferralCentersSentRequestsListActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> returnStatus) {
                try {
                    // Nothing changes when there is no "result", so the previous list stays on
                    // screen.
                    if (returnStatus.get("result") != null && !returnStatus.isEmpty()){
                        filteredList = new ArrayList<>();
                        // Both lists are replaced together so that every index in filteredList
                        // points at the same item in data.
                        data = new ArrayList<>();
                        Type types = new TypeToken<ArrayList<OrgContactFollowersOrg>>(){}.getType();
                        data = (ArrayList<OrgContactFollowersOrg>)new Gson().fromJson(returnStatus.get("result"),types);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        for (OrgContactFollowersOrg o : data) {
                            // The searchable text is five fields joined with no separator, so a
                            // query can match across field boundaries. For example, name "Alpha"
                            // and user name "Care" give "AlphaCare", which matches "hacar".
                            details = o.getOrganizationName() + o.getOrganizationUserName()
                                    + o.getAddress() + o.getDistrict() + o.getState();
                            filteredList.add(details);
                        }
                        // A "result" that Gson parses to null was replaced by an empty list
                        // above, so the no-data view and a count of 0 are shown.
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
                        // Setting the text to itself fires the TextWatcher, so any query already
                        // typed is applied to the newly fetched data. The cursor is then moved to
                        // the end.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception ex) {
                    // Any failure while parsing or updating views leaves the no-data view and a
                    // count of 0 on screen.
                    ex.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }
            }
        }, "Retrieving data from server");
        asyncTask.execute(params);
    }

    @Override
    public void onClick(View view) {
        // No view ids are handled, so every click falls to the default branch.
        switch (view.getId()) {
            default:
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
        // Fetching on every resume refreshes the list after returning from another screen or after
        // the adapter's callback. It also resets the filter to "all".
        callService("all");
    }
}
