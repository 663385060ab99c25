/*
 * Shows the organisations that follow the current organisation, loaded from the server as JSON,
 * with a search box and a popup of server-side filters. callService fetches the list for a filter
 * value and rebuilds two parallel lists: data holds the parsed items and filteredList holds one
 * search string per item at the same index. The search watcher matches the query against
 * filteredList and shows the data entries at the matching positions through the adapter. Each
 * onResume reloads with the all filter, including the first load after onCreate, and the adapter
 * can ask for a reload through the same path.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgFollowersOrganisationsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parsed server items; reassigned on every successful load, so the adapter receives new
     * contents only through addAllData.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    /**
     * Subset of data matching the current search text; rebuilt on every text change.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    /**
     * Filter value is appended directly, e.g. callService("verified") requests the base URL
     * followed by filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/filter/followers?filterBy=";
    private Toolbar toolbar;
    private FloatingActionButton fab_AOCFP;
    private EditText et_AOCFP_search;
    private TextView tv_AOCFP_count, tv_no_data;
    private OrgFollowersOrganisationsAdapter adapter;
    private RecyclerView lst_items;
    private ImageView iv_AOCFP_filter, iv_AOCFP_filter_reverse;
    private LinearLayout ll_AOCFP_filters;
    private PopupWindow popupWindowForFilters;
    /**
     * Parallel to data: entry j is the concatenated search text of data.get(j), built in the same
     * loop so the indexes stay aligned.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private String details;
    private boolean isPopupOpenedForFilters = false;
    /**
     * filterBy is used only when callService receives a null or empty filter.
     */
    private String urlType, filterBy="all";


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
            toolbar.setTitle("Followers");
            setSupportActionBar(toolbar);
            // Safe to dereference here because setSupportActionBar has just installed the toolbar
            // as the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView networks = findViewById(R.id.rightImage);
        networks.setImageResource(R.drawable.ic_network);
        networks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network icon in the toolbar leaves this list for the organisation home
                // screen.
                ActivityUtils.redirectToOrgHome(OrgFollowersOrganisationsActivity.this);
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

        // The adapter's callback routes through onResume, so any item action that triggers it
        // causes a fresh server load with the all filter.
        adapter = new OrgFollowersOrganisationsAdapter(this, data, new OrgFollowersOrganisationsAdapter.OnItemClickListener() {
            @Override
            public void callOnResume() {
                onResume();
            }
        });

        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        // The list is still empty at this point; real rows arrive from callService once onResume
        // runs.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the popup is not marked open, this swaps the filter icon for its reverse
                // icon and builds a new popup anchored to the tapped view.
                if (isPopupOpenedForFilters) {
                    popupWindowForFilters.dismiss();
                } else {
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(v);
                }
            }
        });

        iv_AOCFP_filter_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the reverse icon restores the normal filter icon, since the
                // dismiss listener only clears the open flag.
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });
    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // A new list is built instead of clearing the old one, so a list previously handed
                // to the adapter is left unchanged.
                searchData = new ArrayList<>();
                if(charSequence.length() != 0 && charSequence.toString().length() > 0)
                {
                    // Matching is case-insensitive substring search over the concatenated fields,
                    // so a query can span two fields, e.g. name Green followed by username Field
                    // gives GreenField, which matches enfi.
                    for(int j=0; filteredList != null && j<filteredList.size(); j++)
                    {
                        if(filteredList.get(j).toLowerCase().contains(charSequence.toString().toLowerCase()))
                        {
                            // Uses index j into data, which relies on filteredList and data having
                            // been built together in callService.
                            searchData.add(data.get(j));
                        }

                        // Runs on every loop pass, so the visibility and count that remain are
                        // those after the last entry; with an empty filteredList the loop never
                        // runs and the display stays as it was.
                        if(searchData.size() == 0)
                        {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(searchData);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, searchData.size());

                    }

                } else if(charSequence.toString().length() <= 0) {

                    // Cleared search text restores the full data list and its count.
                    if(data.size() == 0)
                    {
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
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initiatePopupWindowForFilters(View v) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup view is inflated again on every open, so the checkboxes start from the
        // layout's own state each time.
        final View popupView = layoutInflater.inflate(R.layout.activity_filter_organisation_items, null);

        // Width 460 and height 830 are pixel sizes; the final true makes the popup focusable.
        popupWindowForFilters = new PopupWindow(
                popupView,
                460,
                830,
                true);

        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());
        // The popup is offset 200 pixels to the right of the anchor.
        popupWindowForFilters.showAsDropDown(v, 200, 0, Gravity.RIGHT);
        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);

        final CheckBox cb_AFOI_check_all = popupView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = popupView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = popupView.findViewById(R.id.cb_AFOI_check_location);

        // Each listener reacts only when its box becomes checked: it reloads the list with its
        // filter value and closes the popup; unchecking does nothing.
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

        // Clears the open flag whichever way the popup was closed.
        popupWindowForFilters.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpenedForFilters = false;
            }
        });
    }

    private void callService(final String filter) {

        Map<String, String> params = new HashMap<>();

        // A non-empty filter always wins over the stored filterBy default.
        if (filter != null && !filter.isEmpty()) {
            urlType = serviceUrl + filter;
        } else {
            urlType = serviceUrl + filterBy;
        }

        // The request is described by keys in a map: serverUrl is the full URL and operationType
        // selects a GET.
        params.put("serverUrl", urlType);
        params.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // The map must hold a non-null result entry; otherwise the callback leaves the
                    // screen as it was.
                    if (result.get("result") != null && !result.isEmpty())
                    {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type beanType = new TypeToken<ArrayList<OrgContactFollowersOrg>>(){}.getType();
                        // Gson returns null for empty or null JSON, which is replaced by an empty
                        // list just below.
                        data = new Gson().fromJson(result.get("result"), beanType);
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        for(OrgContactFollowersOrg item : data)
                        {
                            // Joins name, username, address, district and state with no separator
                            // into the text used for searching this item.
                            details = item.getOrganizationName() + item.getOrganizationUserName() + item.getAddress() + item.getDistrict() + item.getState();
                            filteredList.add(details);
                        }

                        if (data == null || data.isEmpty()) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, 0);

                        } else {
                            // An empty result does not call addAllData, so rows from an earlier
                            // load stay in the adapter while the list view is hidden.
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count, data.size());
                        }
                        // Setting the search text to its own value fires onTextChanged, which
                        // reapplies the current query to the newly loaded data.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // Moves the cursor back to the end, since setText resets the selection.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                } catch (Exception e) {
                    // Any parse or view error falls back to the no-data state with a zero count.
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
        // Only the floating button is registered with this listener; it opens the add-follow
        // referral screen.
        switch (v.getId()) {
            case R.id.fab_AOCFP:
                ActivityUtils.redirectToOrgContAddFollowReferral(this, true);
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
        // Every return to this screen reloads with the all filter, so a filter picked from the
        // popup is not kept after leaving and coming back.
        callService("all");
    }
}
