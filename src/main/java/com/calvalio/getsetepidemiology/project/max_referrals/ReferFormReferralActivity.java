/*
 * Shows a patient's case header and a searchable list of referral centres fetched from the server,
 * and hands the list to ReferralOrganizationListAdapter together with the case extras and the
 * submit views. onCreate reads the intent extras and binds the views. initialize then sets up the
 * header, the toolbar buttons and the search watcher. onResume fetches the centre list each time
 * the screen returns to view. Each fetch builds two lists in the same order, the parsed centres
 * and one concatenated text string per centre, plus a map from that string to the centre's
 * organization user name; search matches on the strings and uses the same index to pick centres.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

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

public class ReferFormReferralActivity extends AppCompatActivity {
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
     * Set once when the class loads, from ServerUtil.serverUrl, so a later change to that static
     * value is not seen here.
     */
    private static String getReferralsListUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres";
    ReferralOrganizationListAdapter referralOrganizationListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Centres parsed from the last response; index i here belongs to the string at index i of
     * filteredList.
     */
    List<ReferralCenterDTO> referListData;
    /**
     * One concatenated text per centre, used only as search text; null until the first fetch
     * succeeds.
     */
    private List<String> filteredList;
    /**
     * Rebuilt from scratch on every text change, holding the centres whose text contains the
     * query.
     */
    private List<ReferralCenterDTO> searchList;
    private String caseRecordNo;
    private String caseId;
    boolean isAdded;
    private String patientDetails;
    private String idKey;
    /**
     * Filled in getReferralsDetails and passed to every adapter; two centres with identical text
     * share one key, and the later centre's user name wins.
     */
    private Map<String, String> orgMap;
    boolean patientVerified;
    private String details;
    private String patientName;
    private String patientProofType;
    private String doctorName;
    /**
     * Taken from the "ids" extra; stays null when the intent carries no extras, like the other
     * case fields.
     */
    List<Integer> formIdsValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initialize runs, because initialize dereferences them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_caserecord_view);
        ButterKnife.bind(this);
        if (t_ATL_toolbar != null) {
            // getColor(int, Theme) exists only from API 23, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.white, null));
            else
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(t_ATL_toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            formIdsValue = extras.getIntegerArrayList("ids");
            caseRecordNo = extras.getString("caseRecordNo");
            caseId = extras.getString("caseId");
            patientName = extras.getString("patient");
            patientProofType = extras.getString("proofType");
            isAdded = extras.getBoolean("added");
            idKey = extras.getString("id");
            patientDetails = extras.getString("patientKey");
            doctorName = extras.getString("doctorName");
            patientVerified = extras.getBoolean("patientVerified");


        }
        initialize();
    }

    /**
     * Creates orgMap before any fetch can write to it, fills the header and wires the toolbar
     * buttons and the search box; it runs once, before the first onResume fetch.
     */
    private void initialize() {
        orgMap = new HashMap<>();
        if (patientName != null) {
            // Upper-cases only the first character, so "abc" becomes "Abc"; this needs a non-empty
            // name, since substring(0, 1) throws on an empty string.
            String cap = patientName.substring(0, 1).toUpperCase() + patientName.substring(1);
            tv_ARC_patientNameInfo.setText(cap);
        }
        // A missing case record number leaves the layout's default text in place.
        if (caseRecordNo != null)
            tv_ARC_caseRecordNo.setText(caseRecordNo);

        linearLayoutManager = new LinearLayoutManager(this);
        rv_ARC_referOrgList.setLayoutManager(linearLayoutManager);

        iv_ATL_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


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
                // Each change filters the full data again rather than narrowing the previous
                // result.
                searchList = new ArrayList<>();
                if ((s.length() != 0) && (s.toString().length() > 0)) {
                    // The match is a case-insensitive substring test, so the query "clinic"
                    // matches text containing "CityClinic". Index j picks the centre from
                    // referListData, which relies on both lists sharing one order. Before the
                    // first fetch filteredList is null and the loop does nothing.
                    for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                        String name = filteredList.get(j);
                        if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(referListData.get(j));
                        }
                        if (searchList.size() == 0) {
                            tv_ARC_nodata.setVisibility(View.VISIBLE);
                            nsv_ARC_scrollview.setVisibility(View.GONE);
                            rv_ARC_referOrgList.setVisibility(View.GONE);
                        } else {
                            tv_ARC_nodata.setVisibility(View.GONE);
                        }
                        nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                        rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                        // The adapter gets the filtered centres, the shared filteredList and
                        // orgMap, the case extras and the submit views.
                        referralOrganizationListAdapter = new ReferralOrganizationListAdapter(ReferFormReferralActivity.this, searchList, filteredList, orgMap, et_ARC_addComments, caseId, formIdsValue, idKey, patientName, patientDetails, rl_ARC_maxReferrals_submit, tv_ARC_max_org_submit, iv_ARC_navigation, iv_ARC_referbutton, patientVerified);
                        rv_ARC_referOrgList.setAdapter(referralOrganizationListAdapter);
                        referralOrganizationListAdapter.notifyDataSetChanged();
                    }
                } else {

                    // An empty query brings back the whole referListData list.
                    if ((s.toString().length() <= 0)) {
                        tv_ARC_nodata.setVisibility(View.GONE);
                        nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                        rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                        referralOrganizationListAdapter = new ReferralOrganizationListAdapter(ReferFormReferralActivity.this, referListData, filteredList, orgMap, et_ARC_addComments, caseId, formIdsValue, idKey, patientName, patientDetails, rl_ARC_maxReferrals_submit, tv_ARC_max_org_submit, iv_ARC_navigation, iv_ARC_referbutton, patientVerified);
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
     * Sends the URL and the operation type as map entries to AsyncWorkerNetwork. The callback
     * reads the JSON array from the "result" entry of the returned map.
     */
    private void getReferralsDetails() {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", getReferralsListUrl);
        data.put("operationType", "get");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    // With no result, the lists and views keep what the previous fetch left.
                    if (map.get("result") != null && !map.isEmpty()) {
                        // Both lists are replaced before parsing, so a parse failure leaves them
                        // empty while the views still show the old adapter.
                        filteredList = new ArrayList<>();
                        referListData = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<ReferralCenterDTO>>() {
                        }.getType();
                        // Malformed JSON throws here and is caught below, which only prints the
                        // stack trace.
                        referListData = new Gson().fromJson(map.get("result"), type);


                        for (ReferralCenterDTO referralCenterDTO : referListData) {

                            // Joins every field with no separator. A null field adds the text
                            // "null", as Java string concatenation does, and a query can match
                            // across the boundary between two fields.
                            details = referralCenterDTO.getName() + referralCenterDTO.getOrganizationName() + referralCenterDTO.getOrganizationUserName() + referralCenterDTO.getMobileNo() + referralCenterDTO.getEmail() + referralCenterDTO.getAddress() + referralCenterDTO.getCountry() + referralCenterDTO.getDistrict() + referralCenterDTO.getState() + referralCenterDTO.getPincode() + referralCenterDTO.getProviderEmail() + referralCenterDTO.getProviderMobileNo() + referralCenterDTO.getReferencePerson() + referralCenterDTO.getReferencePersonMobileNo() + referralCenterDTO.getSponsoredBy();

                            filteredList.add(details);

                            // Keyed by the same text the adapter receives in filteredList.
                            orgMap.put(details, referralCenterDTO.getOrganizationUserName());

                        }

                        // An empty list hides the scroll view and list and shows the no-data text
                        // instead.
                        if (referListData != null && !referListData.isEmpty()) {
                            tv_ARC_nodata.setVisibility(View.GONE);
                            nsv_ARC_scrollview.setVisibility(View.VISIBLE);
                            rv_ARC_referOrgList.setVisibility(View.VISIBLE);
                            referralOrganizationListAdapter = new ReferralOrganizationListAdapter(ReferFormReferralActivity.this, referListData, filteredList, orgMap, et_ARC_addComments, caseId, formIdsValue, idKey, patientName, patientDetails, rl_ARC_maxReferrals_submit, tv_ARC_max_org_submit, iv_ARC_navigation, iv_ARC_referbutton, patientVerified);
                            rv_ARC_referOrgList.setAdapter(referralOrganizationListAdapter);
                            referralOrganizationListAdapter.notifyDataSetChanged();
                        } else {
                            tv_ARC_nodata.setVisibility(View.VISIBLE);
                            nsv_ARC_scrollview.setVisibility(View.GONE);
                            rv_ARC_referOrgList.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        // Runs the request asynchronously; the callback above fills the list later.
        asyncWorkerNetwork.execute(data);
    }

    private void redirectToHome() {
        // The toolbar's right icon leads to the organization home screen through ActivityUtils.
        ActivityUtils.redirectToOrgHome(this);
    }

    @Override
    public void onBackPressed() {
        // Only closes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume. The new adapter shows the full list even if the search
        // box still holds a query, until the text changes again.
        getReferralsDetails();
    }


}
