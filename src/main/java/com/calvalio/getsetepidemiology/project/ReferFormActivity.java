/*
 * Shows a screen for referring a patient's case to another organization, or forwarding it when an
 * "id" extra is present, with a searchable list of referral centres. onCreate reads the case and
 * patient extras, sets the title and labels for refer or forward mode, fetches the centre list
 * from the server, adds a patient-name label and sets the account-verification line. The network
 * callback fills referListData and filteredList in the same order, so filteredList.get(j) is the
 * search key for referListData.get(j); the search watcher relies on that match. Each list view is
 * a ReferOrganizationListAdapter that gets the shared layout, button, comment box and case
 * identifiers.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FormReferDetailsDTO;
import com.calvalio.getsetepidemiology.dto.PatientDTO;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferFormActivity extends AppCompatActivity {
    Button referButton;
    HistoryTakingActivity historyTakingActivity;
    String descText;
    String orgUserNameList;
    String doctorName;
    String userName;
    boolean isAdded;
    private String proofType;
    TextView textView;
    EditText descTxt;
    LinearLayout addListLinearLayout;
    private List<String> addList;
    String id;
    String idData;
    CheckBox authCheckBox;
    /* Variable for Expert Search*/
    RecyclerView doctorListRecyclerView;
    EditText searchDoctorNameEditText;
    ReferOrganizationListAdapter referOrganizationListAdapter;
    LinearLayoutManager linearLayoutManager;
    List<ReferralDTO> referListData;
    private String details;
    private boolean isEmptyProof = false;
    private boolean isEmptyOrg = false;
    private PatientDTO proofDetails;
    private LinearLayout addListDetails;
    private List<String> filteredList;
    private List<String> orgUserNamesList;
    /**
     * Maps each concatenated search key to that centre's organization user name; a repeated key
     * keeps only the last centre's user name.
     */
    private Map<String, String> orgMap;
    private Map<String, String> orgMapDetails;
    ArrayAdapter adapter;
    private String[] orgList;
    private String ccString;
    String formData;
    private String referCaseRecordUrl = ServerUtil.serverUrl + "rest/caserecord/refer";
    private Map<String, String> userNameMap;
    private List<FormReferDetailsDTO> userNamesList;
    /**
     * Field initialisers run once the instance exists, so this refers to the activity itself.
     */
    private Context context = this;
    private String formIds;
    private int clearDrawable;
    private List<String> tempList;
    private MultiAutoCompleteTextView inputMultiTxtView;
    List<Map<String, String>> ccList;
    private List<String> originalList;
    TextView noDataTextView;
    TextView accountVerificationTextView;
    private String accountAuthUrl = ServerUtil.serverUrl + "rest/getVerifiedAccountStatus";
    /**
     * Static, so it is built once when the class loads, from whatever ServerUtil.serverUrl holds
     * at that moment.
     */
    private static String orgListUrl = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres";
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";

    private String forwardUrl = ServerUtil.serverUrl + "rest/caserecord/forward";
    boolean flag = false;
    String idKey;
    private String caseId;

    private List<ReferralDTO> searchList;
    List<Integer> formIdsValue;
    private String caseRecordNo;
    private String patientName;
    private String patientDetails;
    private Toolbar toolbar;
    String patientProofType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_refer_form);
        this.clearDrawable = R.drawable.ic_close_black_24dp;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() must return a bundle here, since every extra below is read from it without a
        // check.
        formIdsValue = bundle.getIntegerArrayList("ids");
        caseRecordNo = bundle.getString("caseRecordNo");
        caseId = bundle.getString("caseId");
        patientName = bundle.getString("patient");
        patientProofType = bundle.getString("proofType");
        isAdded = bundle.getBoolean("added");
        // A null id selects refer mode and a non-null id selects forward mode in the toolbar block
        // below; it is also passed to every adapter.
        idKey = bundle.getString("id");
        patientDetails = bundle.getString("patientKey");
        doctorName = bundle.getString("doctorName");

        addListLinearLayout = findViewById(R.id.addDoctorListlinearlayout);
        descTxt = findViewById(R.id.addComments);
        referButton = findViewById(R.id.referButton);
        TextView patientNameInfo = findViewById(R.id.patientNameInfo);
        TextView patientNameLabel = findViewById(R.id.patientNameLabel);
        TextView caseRecordNome = findViewById(R.id.caseRecordNo);
        TextView caseRecordNoLabel = findViewById(R.id.caseRecordLabel);
        accountVerificationTextView = findViewById(R.id.accountVerification);
        doctorListRecyclerView = findViewById(R.id.referOrgList);
        linearLayoutManager = new LinearLayoutManager(this);
        doctorListRecyclerView.setLayoutManager(linearLayoutManager);
        noDataTextView = findViewById(R.id.nodata);
        searchDoctorNameEditText = findViewById(R.id.searchDoctorName);
        searchDoctorNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke builds a new result list and a new adapter, so the shown rows
                // always come from a fresh filter of the full list. Only the ticks, kept in the
                // rows themselves, carry over from the previous query.
                searchList = new ArrayList<>();
                // Both tests check for an empty query; an emptied box restores the full centre
                // list instead of filtering.
                if (charSequence.length() == 0 || charSequence.toString().length() <= 0) {
                    if (charSequence.toString().length() <= 0) {
                        noDataTextView.setVisibility(View.GONE);
                        // Uses referListData as filled by the network callback; before that
                        // callback has run, the adapter receives null lists.
                        referOrganizationListAdapter = new ReferOrganizationListAdapter(ReferFormActivity.this, referListData, addListLinearLayout, filteredList, orgMap, referButton, descTxt, caseId, formIdsValue, idKey, patientName, patientDetails);
                        doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                        referOrganizationListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The null test stops the filter from doing anything while the centre list has
                    // not arrived yet. Matching is case-insensitive and uses substrings of the
                    // joined key, so for a centre with name "Hope Clinic", user name "hopec",
                    // address "Main Rd", district "North" and state "East", the key "Hope
                    // ClinichopecMain RdNorthEast" matches "CLINIC" and also "chope", which spans
                    // two fields.
                    for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                        if (filteredList.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            // Index j picks the DTO that matches this key, which only works
                            // because filteredList and referListData were filled in the same loop.
                            searchList.add(referListData.get(j));
                        }

                        // The empty-result label is updated inside the loop, so after the last key
                        // it matches the final size of searchList.
                        if (searchList.size() == 0) {

                            noDataTextView.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.GONE);
                        }

                        // Each pass installs a new adapter over the current partial results, so
                        // after the last key the list shows every match.
                        referOrganizationListAdapter = new ReferOrganizationListAdapter(ReferFormActivity.this, searchList, addListLinearLayout, filteredList, orgMap, referButton, descTxt, caseId, formIdsValue, idKey, patientName, patientDetails);
                        doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                        referOrganizationListAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // In refer mode the four patient and case labels are only revealed when the layout
        // contains a toolbar.
        if (idKey == null) {

            if (toolbar != null) {

                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                patientNameInfo.setVisibility(View.VISIBLE);
                caseRecordNome.setVisibility(View.VISIBLE);
                patientNameLabel.setVisibility(View.VISIBLE);
                caseRecordNoLabel.setVisibility(View.VISIBLE);
            }
        } else {
            // Forward mode shows the patient name but hides the case record number and its label,
            // and renames the action button.
            toolbar.setTitle("Forward");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            patientNameInfo.setVisibility(View.VISIBLE);
            caseRecordNome.setVisibility(View.GONE);
            patientNameLabel.setVisibility(View.VISIBLE);
            caseRecordNoLabel.setVisibility(View.GONE);
            referButton.setText("Forward");
        }

        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                onBackPressed();

            }
        });

        // The right-hand toolbar icon opens the organization link through ActivityUtils.
        ImageView networkImageView = findViewById(R.id.rightImage);

        networkImageView.setImageResource(R.drawable.ic_network);
        networkImageView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                redirectOrgURLtoARM();

            }

        });


        tempList = new ArrayList<>();
        ccList = new ArrayList<>();
        addList = new ArrayList<>();
        // orgMap must exist before getDoctorOrganizationDetails runs, because the response
        // callback puts entries into it.
        orgMap = new HashMap<>();

        if (patientNameInfo != null) {
            patientNameInfo.setText(patientName);
        }

        if (caseRecordNome != null) {
            caseRecordNome.setText(caseRecordNo);
        }

         // The request is asynchronous, so the list is filled later in the callback, while the
         // steps below run straight away.
         getDoctorOrganizationDetails();

        // Builds a rounded-border label with the patient's name and puts it first in
        // addListLinearLayout, the same layout that is passed to every list adapter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        textView = new TextView(ReferFormActivity.this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(patientName);
        textView.setTextSize(16);
        textView.setPadding(20, 5, 20, 5);
        textView.setBackgroundResource(R.drawable.roundbutton_border);
        textView.setLayoutParams(layoutParams);
        addListLinearLayout.addView(textView);
        proofDetails();
    }


    // Account Verification
    private void proofDetails() {

        if (isAdded) {
            if (User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && !User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);


            } else {

                // Reached only when all three flags are false.
                accountVerificationTextView.setText("Account Un Verified");
                accountVerificationTextView.setTextColor(Color.RED);
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);


            }

        } else {
            if (User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (User.patientProofVerified && !User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);

            } else if (!User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                accountVerificationTextView.setText("Account Verified");
                accountVerificationTextView.setTextColor(getResources().getColor(R.color.colorPrimary, null));
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);


            } else {

                // Reached only when all three flags are false, as in the isAdded branch.
                accountVerificationTextView.setText("Account Un Verified");
                accountVerificationTextView.setTextColor(Color.RED);
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);

            }
        }
    }

    // Get Organization List Details
    private void getDoctorOrganizationDetails() {

        Map<String, String> orgListParams = new HashMap<>();

        orgListParams.put("serverUrl", orgListUrl);
        orgListParams.put("operationType", "get");

        new AsyncWorkerNetwork(ReferFormActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> stringStringMap) {
                try {
                    // A null "result" leaves referListData and filteredList as they were, and the
                    // screen shows no list.
                    if (stringStringMap.get("result") != null && !stringStringMap.isEmpty()) {

                        // Both lists are recreated together so their indices stay matched one to
                        // one.
                        filteredList = new ArrayList<>();
                        referListData = new ArrayList<>();

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ReferralDTO objects rather than generic maps.
                        Type listType = new TypeToken<ArrayList<ReferralDTO>>() {
                        }.getType();

                        referListData = new Gson().fromJson(stringStringMap.get("result"), listType);

                        for (ReferralDTO referral : referListData) {

                            // Joins the name, user name, address, district and state with no
                            // separator. The resulting string serves as the search key and the
                            // orgMap key.
                            details = referral.getOrganizationName() + referral.getOrganizationUserName() + referral.getAddress() + referral.getDistrict() + referral.getState();
                            filteredList.add(details);
                            orgMap.put(details,referral.getOrganizationUserName());

                        }
                        // An empty array from the server shows the no-data label instead of an
                        // adapter.
                        if (referListData != null && !referListData.isEmpty()) {
                            referOrganizationListAdapter = new ReferOrganizationListAdapter(ReferFormActivity.this, referListData, addListLinearLayout, filteredList, orgMap, referButton, descTxt, caseId, formIdsValue, idKey, patientName, patientDetails);
                            doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                            referOrganizationListAdapter.notifyDataSetChanged();
                        } else {
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Redirecting to other patients Data").execute(orgListParams);
    }

    /**
     * Passes the activity to ActivityUtils.redirectOrgURLtoARM, which handles the redirect.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(ReferFormActivity.this);
    }

    /**
     * Ends this activity with finish(), so back navigation returns to the screen that started it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
