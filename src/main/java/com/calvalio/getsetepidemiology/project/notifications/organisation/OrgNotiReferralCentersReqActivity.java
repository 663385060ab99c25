/*
 * Shows an organisation's pending referral center requests in a list that can be narrowed by a
 * server-side filter and by a local text search. Each onResume calls callService, which fetches
 * the list for a filter value, parses it with Gson, builds a parallel list of searchable strings
 * and hands the items to the adapter. The search watcher matches typed text against those strings
 * and shows the item at the same index, so data and filteredList must keep the same order and
 * length. The filter popup calls callService with its own value, and the adapter reloads the page
 * through the callOnResume callback after an accept or deny.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgNotiReferralCentersReqActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Endpoint base ending in the filterBy query parameter; callService appends the filter value,
     * so "verified" gives ...referralcenter?filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl+"rest/org/contact_book/notifications/requests/referralcenter?filterBy=";
    private Toolbar toolbar;
    // implemnting Search functionality
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count;
    private LinearLayout ll_AOCFP_filters;
    private TextView tv_no_data;
    private ImageView iv_AOCFP_filter,iv_AOCFP_filter_reverse;
    //implementing popwindow for filters
    private PopupWindow popupWindowForFilters;
    /**
     * Read by the filter icon's click to choose between closing and opening the popup; set back to
     * false whenever the popup is dismissed.
     */
    private boolean isPopupOpenedForFilters = false;
    private RecyclerView lst_items;
    private OrgNotiReferralCentersReqAdapter adapter;
    /**
     * Items from the last successful fetch; callService replaces this reference each time, and the
     * search maps filteredList indexes back into it.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<OrgContactFollowersOrg>();
    /**
     * Items matching the current search text, rebuilt from scratch on every text change.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<OrgContactFollowersOrg>();
    /**
     * One concatenated field string per item of data, at the same index, rebuilt in callService.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private String details;
    private String urlType;
    private String filterFlag = "all";
    /**
     * Fallback used by callService when it is given a null or empty filter value.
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Referral Center Requests");
            setSupportActionBar(toolbar);
            // The up arrow is turned off; going back is done through the layout's own back image
            // set up below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand toolbar image leads to the organisation home screen.
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgNotiReferralCentersReqActivity.this);
            }
        });
    }

    private void initiate() {
        et_AOCFP_search = (EditText) findViewById(R.id.et_AOCFP_search);
        searchFunctionality();
        tv_AOCFP_count = (TextView) findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = (LinearLayout) findViewById(R.id.ll_AOCFP_filters);
        iv_AOCFP_filter = (ImageView) findViewById(R.id.iv_AOCFP_filter);
        iv_AOCFP_filter_reverse = (ImageView) findViewById(R.id.iv_AOCFP_filter_reverse);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // The adapter starts on the same, still empty, list; later fetches hand it new lists
        // through addAllData. The callback lets the adapter rerun onResume, which fetches again
        // with the "all" filter after an accept or deny.
        adapter = new OrgNotiReferralCentersReqAdapter(this, data, new OrgNotiReferralCentersReqAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });
        // use a linear layout manager
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items,this);

        // Opening the popup swaps the filter icon for its reverse icon; the reverse icon's click
        // closes the popup and swaps them back.
        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPopupOpenedForFilters) {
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
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });
    }

    //    initiating popwindow for filters
    private void initiatePopupWindowForFilters(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // inflate the layout of the popup window
        int width = 460;
        int height = 830;
        int x = 200;
        int gravity = Gravity.RIGHT;

        View popupView = inflater.inflate(R.layout.activity_filter_organisation_items, null);
        // The final true makes the popup focusable, so it takes input while shown.
        popupWindowForFilters = new PopupWindow(popupView, width, height, true);
        // Setting a background drawable lets the popup handle touches outside it and dismiss
        // itself.
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());
        // Anchored below the filter icon, shifted 200 pixels along x, with Gravity.RIGHT aligning
        // it to the anchor's right edge.
        popupWindowForFilters.showAsDropDown(view, x, 0, gravity);

        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);


        //define items
        final CheckBox cb_AFOI_check_all = (CheckBox) popupView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = (CheckBox) popupView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = (CheckBox) popupView.findViewById(R.id.cb_AFOI_check_location);

        // Each filter box acts only when it becomes checked: it fetches with its filter value and
        // closes the popup. Unchecking does nothing, and since the layout is inflated anew on each
        // opening, no box stays checked between openings.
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

        // Resets the open flag however the popup closes, by a filter choice, the reverse icon or
        // an outside touch.
        popupWindowForFilters.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpenedForFilters = false;
            }
        });
    }

    private void searchFunctionality() {

        // Only onTextChanged does work; every keystroke re-filters the fetched items locally
        // without a server call.
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //reset search results
                searchData = new ArrayList<OrgContactFollowersOrg>();
                // For non-empty text, each item whose field string contains the text, ignoring
                // case, is kept. Example: an item with id 7 and district "Pune" has a string
                // starting "7Pune", so typing "pune" keeps it. A null field adds the text "null"
                // to the string.
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {
                    for (int j = 0; (filteredList != null) && (j < filteredList.size()); j++) {
                        {
                            if (filteredList.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                // Index j in filteredList is item j in data, which holds only
                                // while both were built together in callService.
                                searchData.add(data.get(j));
                            }
                            //refresh list view
                            if (searchData.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                lst_items.setVisibility(View.GONE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                                lst_items.setVisibility(View.VISIBLE);
                            }
                            // From here the adapter shows searchData, not data, until the text is
                            // cleared or a new fetch arrives.
                            adapter.addAllData(searchData);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());
                        }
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
                    if(data != null && data.size() > 0){
                        ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                    }else{
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Fetches the requests for a filter value and refreshes the list, the result count and the
     * empty-state view; a null or empty value falls back to filterBy.
     */
    private void callService(String filterFlag) {

        Map<String, String> dataToSend = new HashMap<String, String>();

        // urlTye to check from its from filters or page load
        if (filterFlag != null && !filterFlag.isEmpty()) {
            this.urlType = this.serviceUrl + filterFlag;
        } else {
            this.urlType = this.serviceUrl + this.filterBy;
        }

        dataToSend.put("serverUrl", this.urlType);
        dataToSend.put("operationType", "get");

        new AsyncWorkerNetwork(OrgNotiReferralCentersReqActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When the response carries no result value, nothing on screen changes.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are rebuilt together so their indexes line up for the search.
                        filteredList = new ArrayList<String>();
                        data = new ArrayList<OrgContactFollowersOrg>();

                        Type type = new TypeToken <ArrayList <OrgContactFollowersOrg>>() {}.getType();
                        // Gson can return null for a body such as "null"; an empty list is then
                        // used, so the empty state is shown.
                        data = new Gson().fromJson(result.get("result"), type);
                        if (data == null) {
                            data = new ArrayList<OrgContactFollowersOrg>();
                        }

                        for (OrgContactFollowersOrg item : data) {
                            // Joins the fields the search looks in with no separator, so a typed
                            // term can match across the end of one field and the start of the
                            // next.
                            details = item.getId()+ item.getDistrict() + item.getAddress() + item.getOrganizationName() + item.getDisplayOrgType() + item.getOrganizationUserName() + item.getState() + item.getType();
                            filteredList.add(details);
                        }
                        if (data != null && !data.isEmpty()) {
                            // The adapter gets the same list object as data, so it shows the full
                            // result until a search replaces it.
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        }

                        // Setting the text to itself fires onTextChanged, so a search term already
                        // typed is reapplied to the new data; the cursor is then put back at the
                        // end.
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
        }
                , "Retrieving data from server").execute(dataToSend);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including after the adapter's accept or deny, always with the
        // "all" filter, so a filter chosen in the popup does not last past a resume.
        callService("all");
    }
}
