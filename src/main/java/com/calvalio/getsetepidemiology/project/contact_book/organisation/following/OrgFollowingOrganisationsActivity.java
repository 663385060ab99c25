/*
 * Lists the organisations the user follows, with a text search, a filter popup and a button for
 * adding more. Each onResume calls callService("all"), which fetches the list for a filter value
 * and parses it with Gson into data. It also builds filteredList, with one searchable string per
 * entry, and hands data to the adapter. The search box's TextWatcher matches its text against
 * filteredList by index and shows the matching entries of data, so both lists must keep the same
 * length and order. The filter popup's checkboxes re-run callService with "all", "verified" or
 * "location", and each load re-applies the current search text.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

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

public class OrgFollowingOrganisationsActivity extends AppCompatActivity  implements View.OnClickListener{

    private Toolbar toolbar;
    private FloatingActionButton fab_AOCFP;
    private EditText et_AOCFP_search;
    private TextView tv_no_data,tv_AOCFP_count;
    private RecyclerView lst_items;

    private LinearLayout ll_AOCFP_filters;
    private ImageView iv_AOCFP_filter, iv_AOCFP_filter_reverse;

    /**
     * data holds the last list from the server, searchData holds the entries matching the current
     * search, and filteredList holds the search string for the entry of data at the same index.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    private ArrayList<String> filteredList = new ArrayList<>();
    private OrgFollowersOrganisationsAdapter adapter;
    /**
     * The filter value is appended as the filterBy query parameter, for example
     * ...filter/followings?filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/filter/followings?filterBy=";
    /**
     * urlType keeps the last request URL built by callService; details is per-item scratch space
     * used while building filteredList.
     */
    private String urlType,filterFlag = "all", details;
    private PopupWindow popupWindowForFilters;
    /**
     * The filter icon's click handler reads this to choose between dismissing and opening the
     * popup; the popup's dismiss listener resets it to false.
     */
    private boolean isPopupOpenedForFilters = false;
    /**
     * callService falls back to this value when it is called with a null or empty filter.
     */
    private String filterBy = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null){
            toolbar.setTitle("Following");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_custom_title_back = findViewById(R.id.back);
        iv_custom_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView iv_custom_title_right = findViewById(R.id.rightImage);
        iv_custom_title_right.setImageResource(R.drawable.ic_network);
        iv_custom_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgFollowingOrganisationsActivity.this);
            }
        });
    }

    /**
     * The adapter is built over the initial empty data list; later lists reach it only through
     * addAllData.
     */
    private void initiate(){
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

        // The adapter calls callOnResume to have the page refreshed, which re-runs onResume and
        // reloads the list with the "all" filter.
        adapter = new OrgFollowersOrganisationsAdapter(this, data, new OrgFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                //use this to refresh the page.
                onResume();
            }
        });

        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());

        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

        // The filter and reverse-filter icons swap visibility so that only one shows at a time.
        // Opening the popup shows the reverse icon, and the reverse icon dismisses the popup and
        // brings the filter icon back.
        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPopupOpenedForFilters){
                    //if popup is opened for filters then dismiss it
                    popupWindowForFilters.dismiss();
                }else {
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(view); //else then open filters
                }
            }
        });

        iv_AOCFP_filter_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new focusable 460 by 830 pixel popup on every open, dropped below the anchor icon
     * with a 200 pixel horizontal offset. Because the checkboxes are fresh each time, none keeps
     * its earlier state.
     */
    private void initiatePopupWindowForFilters(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_filter_organisation_items, null);
        popupWindowForFilters = new PopupWindow(popupView, 460, 830, true);
        // A background drawable lets the popup react to touches outside it and dismiss.
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());
        popupWindowForFilters.showAsDropDown(view, 200, 0, Gravity.RIGHT);
        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);

        final CheckBox cb_AFOI_check_all = popupView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = popupView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = popupView.findViewById(R.id.cb_AFOI_check_location);

        // Each checkbox acts only when it becomes checked: it loads the list for its filter value
        // and closes the popup. Unchecking does nothing.
        cb_AFOI_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(cb_AFOI_check_all.isChecked()){
                    cb_AFOI_check_all.setChecked(true);
                    callService("all");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_verified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(cb_AFOI_check_verified.isChecked()){
                    cb_AFOI_check_verified.setChecked(true);
                    callService("verified");
                    popupWindowForFilters.dismiss();
                }
            }
        });

        cb_AFOI_check_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(cb_AFOI_check_location.isChecked()){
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

    /**
     * Matching is a case-insensitive substring test on each combined string. For example, typing
     * "pune" matches an entry whose district is "Pune". A match at index k in filteredList selects
     * data.get(k).
     */
    private void searchFunctionality(){
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                searchData = new ArrayList<>();
                if ((charSequence.length() != 0) && (charSequence.toString().length() > 0)) {
                    for (int k = 0; filteredList != null && k < filteredList.size(); k++) {
                        if (filteredList.get(k).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchData.add(data.get(k));
                        }

                        // The empty-state view, adapter contents and count are refreshed as
                        // matches build up. They end on the full match set after the last entry.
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
                    // Clearing the search restores the whole data list and its count, and shows 0
                    // with the empty state when data is empty.
                    if(charSequence.toString().length() <= 0) {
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

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Uses searchBy when it is non-empty, otherwise the filterBy field. For example,
     * callService("") with filterBy "all" requests ...filterBy=all.
     */
    private void callService(String searchBy){
        final Map<String, String> map = new HashMap<>();
        if(searchBy == null || searchBy.isEmpty()) {
            urlType = serviceUrl + filterBy;
        }else {
            urlType = serviceUrl + searchBy;
        }
        map.put("serverUrl", urlType);
        map.put("operationType", "get");

        new AsyncWorkerNetwork(OrgFollowingOrganisationsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A null or empty result leaves the current list on screen unchanged.
                    if (result.get("result") == null || result.isEmpty()) {
                    } else {
                        // Both lists are rebuilt together so that index k in filteredList still
                        // refers to data.get(k).
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<OrgContactFollowersOrg>>() {}.getType();
                        // Gson returns null for a JSON null body; that is treated as an empty list
                        // so the no-data state is shown.
                        data = new Gson().fromJson(result.get("result"), type);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        for(OrgContactFollowersOrg obj:data) {
                            // Every entry here is an organisation already followed, so each is
                            // marked followed before display.
                            obj.setFollow(true);
                            // The fields are concatenated without separators, and by Java string
                            // concatenation a null field appears as the text "null".
                            details = obj.getOrganizationName() + obj.getOrganizationUserName() + obj.getAddress() + obj.getDistrict() + obj.getState();
                            filteredList.add(details);
                        }

                        if(data != null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }
                        // Setting the search text to itself fires the TextWatcher, which applies
                        // the current search to the new list. setSelection then moves the cursor
                        // back to the end.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // Any parse or display failure shows the empty state with a count of 0.
                    e.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                }

            }

        }, "Retrieving data from server").execute(map);
    }

    @Override
    public void onClick(View view) {
        // Only the floating button is handled here; it opens the add-follow screen through
        // ActivityUtils.
        switch (view.getId()){
            case R.id.fab_AOCFP :
                ActivityUtils.redirectToOrgContAddFollowReferral(this,false);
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
        // Reloads with the "all" filter each time the screen resumes, including when the adapter
        // triggers callOnResume.
        callService("all");
    }
}
