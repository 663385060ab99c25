/*
 * Lists organisations fetched from the server and lets the user narrow them with a server-side
 * filter and a local text search. Every resume requests the list with filter all. The network
 * callback rebuilds the parsed list and a parallel list of search strings, then re-applies the
 * current search text, and that search is what pushes matching rows into the adapter. The filter
 * popup sends a new request with all, verified or location. A toolbar button checks camera
 * permission and opens a QR scanner, and the scanned code becomes the search text.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class OrgFollowingOrganisationsAddFollowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Organisations parsed from the last successful response; index i lines up with index i of
     * filteredList. Each response assigns a new list, so the list given to the adapter in initiate
     * is not the one refilled, and rows reach the adapter only through addAllData.
     */
    private ArrayList<OrgContactFollowersOrg> data = new ArrayList<>();
    /**
     * Rows matching the current search text; rebuilt from scratch on every text change.
     */
    private ArrayList<OrgContactFollowersOrg> searchData = new ArrayList<>();
    private OrgFollowersOrganisationsAdapter adapter;
    private Toolbar toolbar;
    private boolean addFollow;
    private TextView tv_no_data, tv_AOCFP_count;
    private RecyclerView lst_items;
    private EditText et_AOCFP_search;
    /**
     * One search string per organisation in data, in the same order, made by joining name, user
     * name, address, district and state with no separator.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private String details;
    private LinearLayout ll_AOCFP_filters;
    private ImageView iv_AOCFP_filter, iv_AOCFP_filter_reverse;
    private PopupWindow popupWindowForFilters;
    private String filterFlag = "all";
    /**
     * URL prefix ending in the filterBy query parameter, so callService appends the filter value
     * directly, for example the prefix followed by verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/recommendations?filterBy=";
    private String urlType;
    /**
     * Request codes matched in onActivityResult; callQRCodeScanning launches the scanner with the
     * QR code value.
     */
    private final int onActivityResultQRCodeVal = 1223, onActivityResultVal = 1222;
    private boolean isPopupOpenedForFilters = false;
    /**
     * Fallback filter used by callService when it is given a null or empty value.
     */
    private String filterBy = "all";
    /**
     * Camera is the only permission requested, and PERMISSION_REQUEST ties that request to
     * onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        // The launching intent must carry an extras bundle; addFollow only chooses the toolbar
        // title.
        addFollow = getIntent().getExtras().getBoolean("addFollow");
        toolBar();
        initiate();
    }

    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            if (addFollow)
                toolbar.setTitle("Add / Follow");
            else
                toolbar.setTitle("Organisations");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView left = findViewById(R.id.leftImage);
        // The left toolbar image is the QR scan button, and a tap goes through the permission
        // check before the scanner opens.
        left.setImageResource(R.drawable.qr_code_scan);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
        ImageView right = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(OrgFollowingOrganisationsAddFollowActivity.this);
            }
        });
    }

    private void initiate(){
        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        searchFunctionality();
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        iv_AOCFP_filter = findViewById(R.id.iv_AOCFP_filter);
        iv_AOCFP_filter_reverse = findViewById(R.id.iv_AOCFP_filter_reverse);
        tv_no_data = findViewById(R.id.tv_no_data);
        // The adapter's callOnResume hook runs onResume directly, which reloads the list from the
        // server with the all filter.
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
        // The list starts empty; rows appear only after a response arrives and a search is applied
        // to it.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPopupOpenedForFilters)
                    popupWindowForFilters.dismiss();
                else {
                    // Swaps the filter icon for its reverse while the popup is built and shown.
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(view);
                }
            }
        });

        iv_AOCFP_filter_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on a popup built by an earlier filter tap; the reverse icon becomes
                // visible only on that path.
                popupWindowForFilters.dismiss();
                iv_AOCFP_filter.setVisibility(View.VISIBLE);
                iv_AOCFP_filter_reverse.setVisibility(View.GONE);
            }
        });

    }

    private void initiatePopupWindowForFilters(View view) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup view is inflated again on each open, so the checkboxes start from the layout's
        // state each time instead of keeping the last choice.
        View customView = layoutInflater.inflate(R.layout.activity_filter_organisation_items, null);

        popupWindowForFilters = new PopupWindow(customView, 460, 830, true);
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());
        // The popup is offset 200 px to the right of the anchor.
        popupWindowForFilters.showAsDropDown(view, 200, 0, Gravity.RIGHT);
        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);

        final CheckBox cb_AFOI_check_all = customView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = customView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = customView.findViewById(R.id.cb_AFOI_check_location);

        // Each checkbox acts only when it becomes checked: it requests the list with its filter
        // value and closes the popup, while unchecking does nothing.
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

        // Every dismissal, whether from a checkbox, the reverse icon or a tap outside, clears the
        // opened flag.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list on each edit keeps results from piling up across keystrokes.
                searchData = new ArrayList<>();
                // Non-empty text scans filteredList by index and takes the row at the same index
                // from data, comparing in lower case. For example, with text lab and search
                // strings City Lab... and North Clinic..., only data[0] is kept and the count
                // shows 1.
                if(s.length() != 0 && s.toString().length() > 0) {
                    for(int i=0; filteredList != null && i<filteredList.size(); i++){
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase()))
                            searchData.add(data.get(i));
                        // The visibility, adapter and count updates run inside the loop, once per
                        // entry, so the state after the last entry is what stays; with an empty
                        // filteredList none of them run and the previous display remains.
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
                    // Empty text shows the no-data state, so no rows appear until something is
                    // typed, even when data holds organisations.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void callService(String filterByService) {

        Map<String, String> params = new HashMap<>();

        // For example, verified gives the prefix followed by verified, while a null or empty value
        // falls back to filterBy, which holds all.
        if (filterByService != null && !filterByService.isEmpty())
            urlType = serviceUrl + filterByService;
        else
            urlType = serviceUrl + filterBy;

        params.put("serverUrl", urlType);
        params.put("operationType", "get");

        AsyncWorkerNetwork worker = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> actionMap) {
                try {
                    // A missing result entry leaves the current lists and display unchanged.
                    if (actionMap.get("result") != null && !actionMap.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<OrgContactFollowersOrg>>(){}.getType();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // OrgContactFollowersOrg objects from the JSON array.
                        data = new Gson().fromJson(actionMap.get("result"), type);
                        for (OrgContactFollowersOrg org : data) {
                            // A null field is appended as the text null and becomes part of the
                            // searchable string.
                            details = org.getOrganizationName() + org.getOrganizationUserName() + org.getAddress()
                                    + org.getDistrict() + org.getState();
                            filteredList.add(details);
                        }
                        // Shows the empty state first; the search re-applied below brings rows
                        // back if the text matches anything.
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                        ActivityUtils.setResultsCount(tv_AOCFP_count, 0);
                        // Re-setting the text re-runs the search filter on the new data
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        // setText puts the cursor at the start, so it is moved back to the end for
                        // further typing.
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing or building search strings falls back to the empty
                    // state.
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count, 0);

                }
            }
        }, "Retrieving data from server");
        worker.execute(params);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the QR scanner and the adapter's
        // callOnResume hook, always with all, so a filter picked from the popup lasts only until
        // the next resume.
        callService("all");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Here data is the result Intent, which hides the organisation list field of the same name
        // inside this method.
        super.onActivityResult(requestCode, resultCode, data);
        // Only onActivityResultVal with RESULT_OK closes this screen. A scanned code becomes the
        // search text, so the reload in onResume shows only the scanned organisation.
        if (requestCode == onActivityResultVal && resultCode == RESULT_OK)
            onBackPressed();
        else if (requestCode == onActivityResultQRCodeVal && resultCode == RESULT_OK)
            et_AOCFP_search.setText(data.getStringExtra("code"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                // Only the camera request code is handled.
                isPermissionGranted(grantResults);
                break;
            }
        }
    }

    private void isPermissionGranted(@NonNull int[] grantResults) {
        Boolean isGranted = false;
        // Only the first grant result is read, matching the single permission requested; a denial
        // or an empty result opens nothing.
        if (grantResults.length > 0) {
            isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                callQRCodeScanning();
            }
        }
    }

    private void checkPermissions() {
        // Below API 23, permissions are granted at install and the scanner opens directly. From
        // API 23 on, a missing camera grant is requested, and the scanner then opens from
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canUseCamera()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callQRCodeScanning();
            }
        } else {
            callQRCodeScanning();
        }
    }

    public Boolean canUseCamera() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public boolean hasPermission(String permission) {
        // Returns false below API 23 whatever the grants; checkPermissions calls it only on API 23
        // and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED);
    }

    private void callQRCodeScanning(){
        Intent intent = new Intent(getApplication(), OrgQRCodeScanningActivity.class);
        // The scanner's result comes back through onActivityResult under
        // onActivityResultQRCodeVal, with the code in the code extra.
        startActivityForResult(intent, onActivityResultQRCodeVal);
    }

}
