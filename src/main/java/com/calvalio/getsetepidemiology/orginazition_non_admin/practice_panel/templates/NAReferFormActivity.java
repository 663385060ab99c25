/*
 * Shows a referral screen for one case record. It reads the case and patient details from the
 * launching intent, copies the organization's contact fields into static User fields, and fetches
 * a list of doctors and organizations from the server. Each fetched entry is flattened into a
 * search string held in filteredList at the same index as its DTO in referListData, and orgMap
 * links that string to the entry's organization user name. Typing in the search box filters by
 * those strings and swaps a new adapter into the list; that adapter also receives the chip row,
 * the refer button, the comment box and the case identifiers. A verification label reflects static
 * User flags, and a toolbar icon asks the server whether to redirect to the account room screen.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FormReferDetailsDTO;
import com.calvalio.getsetepidemiology.dto.PatientDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NABaseToolbarActivity;
import com.calvalio.getsetepidemiology.project.AccountRoomActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list stays empty and the no-data label stays visible until the asynchronous fetch started in
 * onCreate completes; anything typed into the search box before then leaves the list as it is.
 */
public class NAReferFormActivity extends NABaseToolbarActivity {
    // Screen for referring a case record to another doctor / organization
    private Context context = this;
    EditText descTxt;
    Button referButton;

    TextView accountVerificationTextView;
    TextView noDataTextView;
    TextView textView;

    private String[] orgList;

    private boolean isEmptyProof;
    private boolean isEmptyOrg;

    private String caseRecordNo;
    private String caseId;

    private int clearDrawable;

    private LinearLayout addListDetails;
    LinearLayout addListLinearLayout;
    private LinearLayout clickNavigationToView;

    private MultiAutoCompleteTextView inputMultiTxtView;
    private String proofType;
    private PatientDTO proofDetails;
    private String formIds;

    private ArrayAdapter<String> adapter;
    private List<String> tempList;

    private Map<String, String> orgMapDetails, userNameMap;
    /**
     * Maps each flattened search string to the organization user name of the entry it came from.
     * Entries whose strings are identical share one key, so the later entry's value is kept.
     */
    private Map<String, String> orgMap;

    /**
     * Holds the most recent flattened search string; it is reassigned for each entry in the fetch
     * callback.
     */
    private String details;

    private List<String> orgUserNamesList;
    private String ccString;
    List<Map<String, String>> ccList;
    private List<FormReferDetailsDTO> userNamesList, searchList;
    /**
     * filteredList is index-aligned with referListData. Entry i is the doctor name, qualification,
     * organization name and organization user name of DTO i, joined with no separator, so the
     * search loop can match on text and then take the DTO at the same index.
     */
    private List<String> filteredList, addList;
    /**
     * The full server list. It is null until the fetch callback parses a response, and it is shown
     * again unfiltered whenever the search box is cleared.
     */
    List<FormReferDetailsDTO> referListData;
    private String patientName, patientDetails;
    String idKey;

    /**
     * Every endpoint is a relative path appended to ServerUtil.serverUrl, so changing that base
     * address moves every request.
     */
    private String accountAuthUrl =
            ServerUtil.serverUrl + "rest/getVerifiedAccountStatus";

    private String referCaseRecordUrl =
            ServerUtil.serverUrl + "rest/caserecord/refer";

    private String orgListUrl =
            ServerUtil.serverUrl + "rest/org/all";

    private static String redirectOrgtoAURL =
            ServerUtil.serverUrl + "rest/org/redirect";

    private String forwardUrl =
            ServerUtil.serverUrl + "rest/caserecord/forward";

    RecyclerView doctorListRecyclerView;
    EditText searchDoctorNameEditText;
    CheckBox authCheckBox;
    LinearLayoutManager linearLayoutManager;
    NAReferOrganizationListAdapter referOrganizationListAdapter;
    HistoryTakingActivity historyTakingActivity;

    FrameLayout contentFrameLayout;

    String patientProofType, doctorName;
    private String org_title;
    boolean isAdded;
    /**
     * Integer ids read from the "ids" extra and passed to every adapter instance. They stay null
     * when the activity starts without extras.
     */
    List<Integer> formIdsValue;

    String orgUserNameList;
    private List<String> originalList;

    String userName;
    String descText;
    String id;

    String idData;
    String formData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base toolbar activity supplies content_frame, and this screen's layout is inflated
        // into it. Every findViewById call below depends on this step having run first.
        contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_form_refercaserecord, contentFrameLayout);

        clearDrawable = R.drawable.ic_close_black_24dp;

        Bundle extras = getIntent().getExtras();

        // Without extras, every case and patient field stays null and isAdded stays false. The
        // static User organization fields then keep whatever values they already held.
        if (extras != null) {
            formIdsValue = extras.getIntegerArrayList("ids");
            this.caseRecordNo = extras.getString("caseRecordNo");
            this.caseId = extras.getString("caseId");
            this.patientName = extras.getString("patient");
            this.patientProofType = extras.getString("proofType");
            this.isAdded = extras.getBoolean("added");
            this.idKey = extras.getString("id");
            this.patientDetails = extras.getString("patientKey");
            // These are static fields on User, so the values remain after this activity closes and
            // any other screen reading them sees them.
            User.orgEmail = extras.getString("orgemail");
            User.orgMobileNo = extras.getString("orgMobileNo");
            User.orgUserName = extras.getString("orgUserName");
            User.profession = extras.getString("orgProfession");
            this.org_title = extras.getString("title");
            doctorName = extras.getString("doctorName");
            // The same "title" extra feeds both org_title, which the adapters receive, and the
            // shared organization name.
            User.organizationName = extras.getString("title");
        }

        setToolaBAr("Refer Case Record");

        addListLinearLayout = findViewById(R.id.addDoctorListlinearlayout);
        descTxt = findViewById(R.id.addComments);
        referButton = findViewById(R.id.referButton);

        TextView patientNametf = findViewById(R.id.patientNameInfo);

        TextView crnNamtf = findViewById(R.id.caseRecordNo);
        accountVerificationTextView = findViewById(R.id.accountVerification);

        //Recyclerview

        doctorListRecyclerView = findViewById(R.id.referOrgList);
        linearLayoutManager = new LinearLayoutManager(this);
        doctorListRecyclerView.setLayoutManager(linearLayoutManager);

        noDataTextView = findViewById(R.id.nodata);
        // referListData has not been assigned yet here, so the label is always shown on first
        // display. Only the fetch callback hides it, once it finds entries.
        if (null == referListData || referListData.isEmpty()) {
            this.noDataTextView.setVisibility(View.VISIBLE);
        }

        searchDoctorNameEditText = findViewById(R.id.searchDoctorName);
        searchDoctorNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A fresh result list is built on every text change, so matches never carry over
                // from an earlier query.
                searchList = new ArrayList<>();
                FormReferDetailsDTO details;
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {

                    int i6 = 0;

                    // filteredList is null until the fetch returns. Before that the loop does not
                    // run, and the displayed list and label stay as they were.
                    while (filteredList != null && i6 < filteredList.size()) {
                        // Case-insensitive substring match on the joined fields. Example: doctor
                        // "Asha", qualification "MD", organization "City" and user name "cityorg"
                        // give "AshaMDCitycityorg". Typing "md" matches it, and so does "mdci",
                        // which spans two fields. A null field joins as the text "null".
                        if (filteredList.get(i6).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            // Takes the DTO at the same index, which relies on filteredList and
                            // referListData being built in the same order.
                            details = referListData.get(i6);
                            searchList.add(details);
                        }

                        if (searchList.size() == 0) {
                            noDataTextView.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.GONE);
                        }

                        // The label and a new adapter over searchList are set on every pass. What
                        // remains after the last pass is an adapter holding all matches in
                        // original list order, with the label visible only if none matched.
                        referOrganizationListAdapter =
                                new NAReferOrganizationListAdapter(NAReferFormActivity.this, searchList,
                                        addListLinearLayout, filteredList, orgMap,
                                        referButton, descTxt, caseId, formIdsValue,
                                        idKey, patientName, patientDetails, org_title);
                        doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                        referOrganizationListAdapter.notifyDataSetChanged();
                        i6++;
                    }

                } else if (charSequence.toString().length() <= 0) {
                    noDataTextView.setVisibility(View.GONE);
                    referOrganizationListAdapter = new NAReferOrganizationListAdapter(NAReferFormActivity.this, referListData,
                            addListLinearLayout, filteredList, orgMap,
                            referButton, descTxt, caseId, formIdsValue,
                            idKey, patientName, patientDetails, org_title);
                    doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                    referOrganizationListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        tempList = new ArrayList<>();
        ccList = new ArrayList<>();

        addList = new ArrayList<>();

        // The fetch callback writes into orgMap, so the map is created here, before
        // getDoctorOrganizationDetails is called. Every adapter receives the same map instance.
        orgMap = new HashMap<>();

        //Set the values to the form fields
        if (patientNametf != null) {
            patientNametf.setText(this.patientName);
        }

        if (crnNamtf != null) {
            crnNamtf.setText(this.caseRecordNo);
        }

        // Starts the asynchronous fetch. The code below runs without waiting for it, so the list
        // fills in later.
        getDoctorOrganizationDetails();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // Adds a centred, bordered label holding the patient name to the same row layout that each
        // adapter receives.
        textView = new TextView(NAReferFormActivity.this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(this.patientName);
        textView.setTextSize(16);
        textView.setPadding(20, 5, 20, 5);

        textView.setBackgroundResource(R.drawable.roundbutton_border);
        textView.setLayoutParams(params);
        addListLinearLayout.addView(textView);

        // Runs after the views are bound because it writes to accountVerificationTextView.
        proofDetails();

    }


    /**
     * Sets the verification label from three static patient flags on User. Each of the seven
     * else-if branches requires at least one flag to be true, and together they cover every such
     * combination. So the label reads "Account Verified" in the primary color with the verified
     * icon when any one of proof, email or mobile is verified. Example: proof false, email true,
     * mobile false matches the seventh branch.
     */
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
                accountVerificationTextView.setText("Account Un Verified");
                accountVerificationTextView.setTextColor(Color.RED);
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);

            }

        } else {

            // Sets the same text, color and icon as the isAdded branch above for every flag
            // combination, so isAdded does not change the outcome.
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
                accountVerificationTextView.setText("Account Un Verified");
                accountVerificationTextView.setTextColor(Color.RED);
                accountVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);

            }

        }


    }

    //Get Doctor Organization Details List
    private void getDoctorOrganizationDetails() {

        // The request is described by a params map that holds the endpoint under "serverUrl" and
        // "get" under "operationType"; the redirect request below uses the same shape.
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", orgListUrl);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> dataMap) {
                try {
                    // The body is processed only when a "result" entry is present. Otherwise the
                    // list and label are left as they are.
                    if (null != dataMap.get("result") && !dataMap.isEmpty()) {
                        // Both lists are replaced rather than appended to, while orgMap is not
                        // cleared and keeps keys added earlier.
                        filteredList = new ArrayList<>();
                        referListData = new ArrayList<FormReferDetailsDTO>();
                        // The anonymous TypeToken subclass captures the generic ArrayList of
                        // FormReferDetailsDTO, so Gson builds DTO objects instead of plain maps.
                        Type type = new TypeToken<ArrayList<FormReferDetailsDTO>>() {
                        }.getType();
                        // If the result is the JSON literal null, Gson returns null and the loop
                        // below throws. Malformed JSON throws during parsing. Either way the catch
                        // block absorbs it, and the screen stays as it was.
                        referListData = new Gson().fromJson(dataMap.get("result"), type);/*Referral List*/
                        for (FormReferDetailsDTO dd : referListData) {

                            // Entries are built in the same order as referListData, which keeps
                            // the two lists index-aligned for the search loop.
                            details = dd.getDoctorName() + dd.getDoctorQualification() + dd.getOrgName() + dd.getOrgUserName();
                            filteredList.add(details);
                            orgMap.put(details, dd.getOrgUserName());
                        }

                        if (null != referListData && !referListData.isEmpty()) {
                            referOrganizationListAdapter = new NAReferOrganizationListAdapter(NAReferFormActivity.this, referListData,
                                    addListLinearLayout, filteredList, orgMap,
                                    referButton, descTxt, caseId, formIdsValue,
                                    idKey, patientName, patientDetails, org_title);
                            doctorListRecyclerView.setAdapter(referOrganizationListAdapter);
                            referOrganizationListAdapter.notifyDataSetChanged();
                            // Hides the label that onCreate made visible, now that there is at
                            // least one entry to show.
                            noDataTextView.setVisibility(View.GONE);


                        } else {
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A failure is only printed to the log, so the user keeps seeing the empty
                    // list and the no-data label.
                    e.printStackTrace();
                }

            }
        }, "Redirecting to other patients Data").execute(params);

    }

    /**
     * Fills the base toolbar's right-icon hook. It shows a network icon and starts the redirect
     * check when the icon is tapped.
     */
    @Override
    public void setRightIcon() {
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redirectOrgtoARMURL();
            }
        });
    }

    /**
     * Asks the redirect endpoint whether to leave this screen. Only an affirmative answer opens
     * AccountRoomActivity, and this activity is not finished, so pressing back returns here.
     */
    private void redirectOrgtoARMURL() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", redirectOrgtoAURL);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> dataMap) {
                try {
                    if (null != dataMap.get("result") && !dataMap.isEmpty()) {
                        //parse the json response into a map
                        HashMap<String, Boolean> response = new Gson().fromJson(dataMap.get("result"), HashMap.class);

                        // With a raw HashMap target, Gson reads a JSON boolean as a Boolean. So
                        // {"isRedirected":true} opens the next screen, while the string "true" or
                        // a missing key does nothing.
                        if (null != response && Boolean.TRUE.equals(response.get("isRedirected"))) {
                            Intent redirectToOrg =
                                    new Intent(NAReferFormActivity.this, AccountRoomActivity.class);
                            startActivity(redirectToOrg);

                        }
                    }

                } catch (Exception e) {
                    // The exception message is logged, and no screen change happens.
                    Log.e("com.calvalio.ajiti", e.getMessage());
                }

            }
        }, "processing... ").execute(params);
    }

    /**
     * Keeps the base class back behavior unchanged; no result is set for the caller before it
     * runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
