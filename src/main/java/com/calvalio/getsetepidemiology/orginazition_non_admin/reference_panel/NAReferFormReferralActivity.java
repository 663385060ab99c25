/*
 * Shows a case's patient name and record number, lists the referral centres fetched from the
 * server, and lets the user narrow that list by free text. onCreate copies the intent extras into
 * fields, then initialize wires the views and the search watcher. Each onResume fetches the
 * centres through AsyncWorkerNetwork, whose callback fills referListData, a parallel list of
 * concatenated search text and orgMap. Both the fetch and the search build a new
 * NAReferralOrganizationListAdapter and hand it these collections, the comment box, the case
 * identifiers and the submit/refer views, so picking and referring centres happens inside the
 * adapter.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ReferralCenterDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With this activity, we refer cases to particular organization
 */

public class NAReferFormReferralActivity extends AppCompatActivity {

    @BindView(R.id.tv_ARC_patientNameInfo)
    TextView tv_ARC_patientNameInfo;
    @BindView(R.id.tv_ARC_caseRecordNo)
    TextView tv_ARC_caseRecordNo;
    @BindView(R.id.et_ARC_addComments)
    EditText et_ARC_addComments;
    @BindView(R.id.et_ARC_searchreferrals)
    EditText et_ARC_searchreferrals;
    @BindView(R.id.tv_ARC_nodata)
    TextView tv_ARC_nodata;
    @BindView(R.id.rv_ARC_referOrgList)
    RecyclerView rv_ARC_referOrgList;
    @BindView(R.id.rl_ARC_maxReferrals_submit)
    RelativeLayout rl_ARC_maxReferrals_submit;
    @BindView(R.id.iv_ARC_referbutton)
    ImageView iv_ARC_referbutton;
    @BindView(R.id.tv_ARC_max_org_submit)
    TextView tv_ARC_max_org_submit;
    @BindView(R.id.iv_ARC_navigation)
    ImageView iv_ARC_navigation;
    @BindView(R.id.back)
    ImageView iv_ATL_back;
    @BindView(R.id.toolbar)
    Toolbar t_ATL_toolbar;
    @BindView(R.id.rightImage)
    ImageView iv_ATL_rightImage;
    @BindView(R.id.leftImage)
    ImageView iv_ATL_leftImage;
    @BindView(R.id.nsv_ARC_scrollview)
    NestedScrollView nsv_ARC_scrollview;

    /**
     * Parsed centres from the last fetch; entry i belongs to the same centre as filteredList entry
     * i, and the search relies on this to map a text hit back to its DTO.
     */
    List<ReferralCenterDTO> referListData;
    /**
     * Built once from ServerUtil.serverUrl when the class is initialised, so a later change to
     * that value is not picked up here.
     */
    private static String getReferralsListUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres";
    private String caseRecordNo,caseId,patientName,patientProofType;
    boolean isAdded,patientVerified;
    private String idKey,patientDetails,doctorName;
    /**
     * Rebuilt from scratch on every keystroke with the DTOs whose search text matched.
     */
    private List<ReferralCenterDTO> searchList;
    List<Integer> formIdsValue;
    /**
     * One concatenated string of a centre's fields per centre, used as the text the search box
     * matches against.
     */
    private List<String> filteredList;
    private String details,diseaseName;
    /**
     * Maps each centre's concatenated text to its organization user name; it is created once in
     * initialize and only added to, so keys from earlier fetches remain, and two centres with
     * identical text keep the later one's user name.
     */
    private Map<String,String> orgMap;
    LinearLayoutManager linearLayoutManager;
    NAReferralOrganizationListAdapter referralOrganizationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_caserecord_view);
        ButterKnife.bind(this);

        if (t_ATL_toolbar != null) {
            // From API 23 the Theme-aware getColor overload is used; older devices fall back to
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.white, null));
            }
            else {
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            }
            setSupportActionBar(t_ATL_toolbar);
            // The built-in up arrow is turned off because the custom back image handles
            // navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Extras must be read before initialize, which uses patientName and caseRecordNo; with no
        // extras those fields stay null and their labels keep the layout's text.
        Bundle mPresentBundle = getIntent().getExtras();
        if (mPresentBundle != null) {
            formIdsValue = mPresentBundle.getIntegerArrayList("ids");
            caseRecordNo = mPresentBundle.getString("caseRecordNo");
            caseId = mPresentBundle.getString("caseId");
            patientName = mPresentBundle.getString("patient");
            patientProofType = mPresentBundle.getString("proofType");
            isAdded = mPresentBundle.getBoolean("added");
            idKey = mPresentBundle.getString("id");
            patientDetails = mPresentBundle.getString("patientKey");
            doctorName = mPresentBundle.getString("doctorName");
            patientVerified = mPresentBundle.getBoolean("patientVerified");
        }
        initialize();
    }

    /**
     * intialize and set the functionality for views which in have mentioned xml
     *
     */
    private void initialize() {
        orgMap = new HashMap<>();
        // Upper-cases only the first character and leaves the rest, e.g. "patient one" becomes
        // "Patient one".
        if (patientName != null){
            String capitalName = patientName.substring(0, 1).toUpperCase() + patientName.substring(1);
            tv_ARC_patientNameInfo.setText(capitalName);
        }
        if (caseRecordNo != null) {
            tv_ARC_caseRecordNo.setText(caseRecordNo);
        }
        linearLayoutManager = new LinearLayoutManager(this);
        rv_ARC_referOrgList.setLayoutManager(linearLayoutManager);

        iv_ATL_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right toolbar image becomes a shortcut to the non-admin home screen.
        iv_ATL_rightImage.setImageResource(R.drawable.ic_network);
        iv_ATL_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToHome();
            }
        });

        et_ARC_searchreferrals.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on each centre's concatenated
                // text, e.g. typing "DIST" keeps every centre where "dist" appears in any field,
                // and the DTO at the same index is collected.
                searchList = new ArrayList<>();
                if ((s.length() != 0) && (s.toString().length() > 0)) {
                    // The null check covers typing before the first fetch has finished; the loop
                    // body then never runs and the views are left unchanged.
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        String tempSearch = filteredList.get(i).toLowerCase();
                        if (tempSearch.contains(s.toString().toLowerCase())) {
                            searchList.add(referListData.get(i));
                        }
                        // Visibility and the adapter are reset after each entry is checked, so
                        // what remains on screen reflects the complete scan once the loop ends.
                        if (searchList.size() == 0) {
                            tv_ARC_nodata.setVisibility(View.VISIBLE);
                            nsv_ARC_scrollview.setVisibility(View.GONE);
                            rv_ARC_referOrgList.setVisibility(View.GONE);
                        } else {
                            tv_ARC_nodata.setVisibility(View.GONE);
                            nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                            rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                        }
                        // The adapter gets only the matching DTOs but the full filteredList and
                        // orgMap.
                        referralOrganizationListAdapter = new NAReferralOrganizationListAdapter(NAReferFormReferralActivity.this, searchList, filteredList,orgMap,et_ARC_addComments , caseId ,formIdsValue,idKey,patientName,patientDetails,rl_ARC_maxReferrals_submit,tv_ARC_max_org_submit,iv_ARC_navigation,iv_ARC_referbutton ,patientVerified);
                        rv_ARC_referOrgList.setAdapter(referralOrganizationListAdapter);
                        referralOrganizationListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An emptied search box restores the complete fetched list.
                    if (s.toString().length() <= 0) {
                        tv_ARC_nodata.setVisibility(View.GONE);
                        nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                        rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                        referralOrganizationListAdapter = new NAReferralOrganizationListAdapter(NAReferFormReferralActivity.this, referListData,filteredList,orgMap,et_ARC_addComments,caseId,formIdsValue,idKey,patientName,patientDetails,rl_ARC_maxReferrals_submit,tv_ARC_max_org_submit,iv_ARC_navigation,iv_ARC_referbutton,patientVerified);
                        rv_ARC_referOrgList.setAdapter(referralOrganizationListAdapter);
                        referralOrganizationListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Retrieve the referral org list from the server
     */
    private void getReferralsDetails() {
        // AsyncWorkerNetwork reads the target URL and the HTTP operation from these keys.
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", getReferralsListUrl);
        data.put("operationType", "get");
        new AsyncWorkerNetwork(NAReferFormReferralActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try {
                    // Nothing is changed unless the response carries a "result" entry.
                    if (data.get("result") != null && !data.isEmpty()) {
                        // Fresh lists on every fetch keep repeated onResume calls from duplicating
                        // entries.
                        filteredList = new ArrayList<>();
                        referListData = new ArrayList<>();
                        Type collectionType = new TypeToken<ArrayList<ReferralCenterDTO>>() {
                        }.getType();
                        referListData = new Gson().fromJson(data.get("result"), collectionType);
                        for (ReferralCenterDTO dto : referListData) {
                            // Fields are joined in a fixed order without separators, so a query
                            // can match across a boundary, such as the end of the name plus the
                            // start of the organization name.
                            details = dto.getName()+dto.getOrganizationName()+dto.getOrganizationUserName()+dto.getMobileNo()+dto.getEmail()+dto.getAddress()+dto.getCountry()
                                    +dto.getDistrict()+dto.getState()+dto.getPincode()+dto.getProviderEmail()+dto.getProviderMobileNo()+dto.getReferencePerson()+dto.getReferencePersonMobileNo()+dto.getSponsoredBy() ;
                            filteredList.add(details);
                            orgMap.put(details,dto.getOrganizationUserName());
                        }
                        // An empty JSON array leaves referListData empty and shows the no-data
                        // message instead of the list.
                        if (referListData != null && !referListData.isEmpty()) {
                            tv_ARC_nodata.setVisibility(View.GONE);
                            nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                            rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                            referralOrganizationListAdapter = new NAReferralOrganizationListAdapter(NAReferFormReferralActivity.this, referListData,filteredList,orgMap,et_ARC_addComments,caseId,formIdsValue,idKey,patientName,patientDetails,rl_ARC_maxReferrals_submit,tv_ARC_max_org_submit,iv_ARC_navigation,iv_ARC_referbutton,patientVerified);
                            rv_ARC_referOrgList.setAdapter(referralOrganizationListAdapter);
                            referralOrganizationListAdapter.notifyDataSetChanged();
                        } else {
                            tv_ARC_nodata.setVisibility(View.VISIBLE);
                            nsv_ARC_scrollview.setVisibility(View.GONE);
                            rv_ARC_referOrgList.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse or view errors are only printed; the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(data);
    }

    private void redirectToHome() {
        ActivityUtils.redirectToNAHome(NAReferFormReferralActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back just closes this screen without keeping any selection or comment.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the list on the first start after onCreate and every time
        // the screen returns to the foreground.
        getReferralsDetails();
    }
}
