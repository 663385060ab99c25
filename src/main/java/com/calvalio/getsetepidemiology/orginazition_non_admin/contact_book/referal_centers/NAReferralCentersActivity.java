/*
 * Shows the organisation's referral centres in a searchable list that can be reloaded from the
 * server with one of three filters. Each onResume and each filter chosen in the popup calls
 * callService. callService fetches the list, replaces data and rebuilds filteredList so that entry
 * i holds the searchable text of data item i. The search box's TextWatcher matches typed text
 * against filteredList and passes the matching data items to the adapter, or all of data when the
 * box is empty. After each fetch the box's text is written back to itself, which reruns the search
 * on the new list.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.referal_centers;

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
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NAReferralCentersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Full result of the last fetch. It is replaced by a new list object on each successful
     * response, and after addAllData(data) the adapter holds this same object.
     */
    private ArrayList<ReferralDTO> data = new ArrayList<>();
    private NAReferralCentersAdapter adapter;
    /**
     * Items matching the current search text, rebuilt from scratch on every keystroke.
     */
    private ArrayList<ReferralDTO> searchData = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView lst_items;
    private LinearLayout ll_AOCFP_filters;
    private EditText et_AOCFP_search;
    /**
     * Scratch value used to build each filteredList entry.
     */
    private String details;
    /**
     * Parallel to data: entry i is the concatenated name, user name, address, district and state
     * of data item i, so a search hit at index i selects data.get(i). Both lists are rebuilt
     * together in callService.
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private TextView tv_AOCFP_count,tv_no_data;
    private ImageView iv_AOCFP_filter,iv_AOCFP_filter_reverse;
    private String filterFlag = "all";
    private String urlType;
    private boolean isPopupOpenedForFilters = false;
    private PopupWindow popupWindowForFilters;
    /**
     * Built once when the class loads, and the filter name is appended at the end, for example
     * filterBy=verified.
     */
    private static String serviceUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres?filterBy=";
    /**
     * Fallback filter that callService uses when it is given a null or empty argument.
     */
    private String filterBy = "all";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    /**
     * The built-in up arrow is turned off. The layout's own back image calls onBackPressed
     * instead, and the right image opens the non-admin home screen.
     */
    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Referral Centers List");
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

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.icon_na_homepage);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToNAHome(NAReferralCentersActivity.this);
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
        // The adapter starts with the same list object as data. Its remove callback is empty here,
        // so tapping a row's ll_INACR_teamedup area does nothing on this screen.
        adapter = new NAReferralCentersAdapter(this,data,new NAReferralCentersAdapter.OnItemClickListener() {
            @Override
            public void removeReferralCenter(String referralId) {}
        });
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items,this);


        // Opening the popup swaps the filter icon for the reverse icon. Clicking the reverse icon
        // dismisses the popup and swaps the icons back.
        iv_AOCFP_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopupOpenedForFilters) {
                    popupWindowForFilters.dismiss();
                }else {
                    iv_AOCFP_filter.setVisibility(View.GONE);
                    iv_AOCFP_filter_reverse.setVisibility(View.VISIBLE);
                    initiatePopupWindowForFilters(v);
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
     * A new popup and new check-box listeners are created every time the filter icon opens it.
     */
    private void initiatePopupWindowForFilters(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.activity_filter_organisation_items,null);
        // Fixed size of 460 by 830 pixels. It is focusable, so it takes input and touches outside
        // it can close it.
        popupWindowForFilters = new PopupWindow(popupView,460,830,true);
        // A ColorDrawable with no color gives the popup a transparent background.
        popupWindowForFilters.setBackgroundDrawable(new ColorDrawable());

        // Shown below the anchor icon, offset 200 pixels sideways and aligned with Gravity.RIGHT.
        popupWindowForFilters.showAsDropDown(view,200,0,Gravity.RIGHT);
        popupWindowForFilters.setOutsideTouchable(true);
        popupWindowForFilters.setFocusable(true);
        final CheckBox cb_AFOI_check_all = popupView.findViewById(R.id.cb_AFOI_check_all);
        final CheckBox cb_AFOI_check_verified = popupView.findViewById(R.id.cb_AFOI_check_verified);
        final CheckBox cb_AFOI_check_location = popupView.findViewById(R.id.cb_AFOI_check_location);

        // Each box acts only when it becomes checked: it fetches with its filter (all, verified or
        // location) and closes the popup. Setting a box that is already checked to checked does
        // not fire its listener again.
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


        // Clears the open flag whichever way the popup closes: a filter choice, the reverse icon
        // or an outside touch.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A fresh list on each keystroke, so matches from earlier text never pile up.
                searchData = new ArrayList<>();
                // Case-insensitive substring match. Typing "city" matches an entry beginning "City
                // Hospital" because both sides are lowercased.
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {
                    for (int wp=0;filteredList!=null && wp<filteredList.size();wp++) {
                        if (filteredList.get(wp).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            // Depends on filteredList and data sharing indexes. The adapter and
                            // count are updated after each index is checked, so they finish on the
                            // full match list.
                            searchData.add(data.get(wp));
                        }
                        if (searchData.size()==0){
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }else {
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }
                        adapter.addAllData(searchData);
                        ActivityUtils.setResultsCount(tv_AOCFP_count,searchData.size());
                    }
                }else if (charSequence.toString().length() <=0) {
                    if(data.size()==0){
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                    }
                    adapter.addAllData(data);
                    if (data != null && data.size()>0) {
                        ActivityUtils.setResultsCount(tv_AOCFP_count,data.size());
                    }else{
                        ActivityUtils.setResultsCount(tv_AOCFP_count,0);
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void callService(String filterBy){
        Map<String,String> serverData = new HashMap<>();
        // For example, "verified" gives serviceUrl + "verified". A null or empty argument uses the
        // field filterBy, which is "all".
        if (filterBy!=null && !filterBy.isEmpty()){
            urlType=serviceUrl+filterBy;
        }else{
            urlType=serviceUrl+this.filterBy;
        }

        serverData.put("serverUrl",urlType);
        serverData.put("operationType","get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // Only a non-null result is handled. Otherwise the list and views keep their
                    // previous state.
                    if (response.get("result") != null  && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<ReferralDTO>>() {}.getType();
                        // Gson can return null for a "null" body. That is treated as an empty
                        // list, so the empty state below is shown.
                        data = new Gson().fromJson(response.get("result"), type);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // A null field is concatenated as the text "null", and that text becomes
                        // part of the searchable entry.
                        for (ReferralDTO  cd :data) {
                            details=cd.getOrganizationName()+cd.getOrganizationUserName()+cd.getAddress()+cd.getDistrict()+cd.getState();
                            filteredList.add(details);
                        }
                        if (data != null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count,data.size());
                        }else{
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                            ActivityUtils.setResultsCount(tv_AOCFP_count,0);
                        }
                        // Writing the same text back fires onTextChanged, which applies the
                        // current search to the new data. setSelection then puts the cursor back
                        // at the end of the text.
                        et_AOCFP_search.setText(et_AOCFP_search.getText().toString());
                        et_AOCFP_search.setSelection(et_AOCFP_search.getText().length());
                    }
                }catch (Exception ex){
                    // Any parse or view error falls back to the empty state with a count of zero.
                    ex.printStackTrace();
                    tv_no_data.setVisibility(View.VISIBLE);
                    lst_items.setVisibility(View.GONE);
                    ActivityUtils.setResultsCount(tv_AOCFP_count,0);
                }
            }
        },"Retrieving data from server").execute(serverData);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, always with the all filter, so
        // a filter chosen earlier is not kept after a resume.
        callService("all");
    }
}
