/*
 * Shows one patient's profile header and the list of that patient's case records, fetched from the
 * server when the screen opens. onCreate reads the patient from the intent extras, binds the
 * views, fills the masked header, wires the search box and then starts the fetch in
 * caseRecordAccess. The reply fills adminList and, in the same order, searchList, which holds the
 * lower-cased text each search keystroke is matched against; the search listener builds a filtered
 * adapter from those two lists. Tapping a row goes through NASendAndVerifyOTP and, on its success
 * callback, opens NAAdminImportCRExpandableActivity for that record; when that screen returns
 * RESULT_OK this one finishes as well.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class NAAdminPractPanelPatientProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView rightImage;
    private PopupWindow pw;
    private NASendAndVerifyOTP sendVerifyOTP;


    TextView tv_AIPCV_patientName, tv_AIPCV_hrid, tv_AIPCV_mobileno, tv_AIPCV_email,
            tv_AIPCRV_filters, tv_IPCV_caserecords, tv_no_data;
    EditText et_AIPCV_search;
    ImageView img_AIPCR, img_IPCR_verified, img_IPCR_gshPatient;
    RecyclerView recyclerView;
    /**
     * Lower-cased search text for each case record, index-aligned with adminList; it is null until
     * the first server reply, which is what the search listener tests before filtering.
     */
    List<String> searchList;
    /**
     * The subset of adminList shown while a search query is active; it is rebuilt from scratch on
     * every text change.
     */
    List<CaseRecordListDTONew> filteredList;
    NAAdminPractPanelPatientProfileAdapter profileAdapter;
    /**
     * All case records parsed from the last server reply, in server order; it backs the unfiltered
     * adapter and the record count label.
     */
    List<CaseRecordListDTONew> adminList;

    String adminPatientName, patientId, mobileNo, details, sNo;
    Bundle bundle;
    /**
     * caseRecordAccess appends the patient id to this base to form the address it requests.
     */
    private static String serverUrl = ServerUtil.serverUrl + "rest/caserecord/to_import/";
    private static String redirectAtoOURL = ServerUtil.serverUrl + "rest/provider/redirect";

    boolean flag = false;
    private Context context = NAAdminPractPanelPatientProfileActivity.this;
    private Boolean isPopupOpened = false;
    private boolean  gshAccount, patientVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importrecords_patient_profile_nav);

        //get the intent extras
        bundle = getIntent().getExtras();
        // Without extras the patient fields stay null and both flags keep their default false, so
        // the verified and account badges stay hidden.
        if (bundle != null) {
            patientId = bundle.getString("patientId");
            adminPatientName = bundle.getString("patientName");
            gshAccount = bundle.getBoolean("isGshAccount");
            patientVerified = bundle.getBoolean("patientVerified");
        }

        /*==========================================
                      Initialization
        ============================================*/
        intialization();
        // Must follow intialization, since setTextValues writes into the views that method looks
        // up; the two badge views are used there with no null check.
        setTextValues();
        if (toolbar != null) {
            toolbar.setTitle(adminPatientName);
            setSupportActionBar(toolbar);
            // The system up arrow is turned off because the layout's own back icon, wired just
            // below, handles going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView backIcon = findViewById(R.id.back);
        backIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                redirectOrgtoARMURL();
            }
        });
        // Rows are laid out in a single vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        et_AIPCV_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every entry, so clearing the search box shows the full
                // list again.
                if (searchList != null) {
                    // A fresh list on each keystroke, so no earlier result carries over into the
                    // next filter.
                    filteredList = new ArrayList<>();
                    // search entries are stored in lower case
                    String query = s.toString().toLowerCase();
                    // Entry j of searchList describes entry j of adminList, so the two lists must
                    // be built together and in the same order. Until the server reply arrives
                    // searchList is null, so typing earlier than that does nothing.
                    for (int j = 0; j < searchList.size(); j++) {
                        // Plain substring test on the joined fields built in caseRecordAccess; for
                        // example the query "flu" matches any record whose disease, organisation
                        // or other joined field contains "flu".
                        if (searchList.get(j).contains(query)) {
                            filteredList.add(adminList.get(j));
                        }
                    }
                    if (filteredList == null || filteredList.size() == 0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built over filteredList on each change with at least
                        // one match; its click handler is the same as the one in caseRecordAccess,
                        // so a change to what a tap does must be made in both places.
                        profileAdapter = new NAAdminPractPanelPatientProfileAdapter(getApplicationContext(), filteredList, new NAAdminPractPanelPatientProfileAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew item) {

                                sendVerifyOTP = new NASendAndVerifyOTP(NAAdminPractPanelPatientProfileActivity.this, new NASendAndVerifyOTP.PopMenuListener(){
                                    @Override
                                    public void success(){
                                        Intent i = new Intent(NAAdminPractPanelPatientProfileActivity.this,
                                                NAAdminImportCRExpandableActivity.class);
                                        i.putExtra("sno", item.getSno());
                                        i.putExtra("patientName", adminPatientName);
                                        i.putExtra("caseRecordNo", item.getCaseRecordNo());
                                        i.putExtra("patientId",patientId);
                                        i.putExtra("diseaseN", item.getDiseaseName());
                                        // activityCode lets onActivityResult recognise this
                                        // screen's result and close the profile once the import
                                        // screen reports RESULT_OK.
                                        startActivityForResult(i, activityCode);
                                    }
                                }, patientId, User.patientMobileNo, "" + item.getSno());
                            }
                        });
                        recyclerView.setAdapter(profileAdapter);
                        profileAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The fetch runs last, after the search listener is attached; its reply arrives
        // asynchronously, and the list fields stay null until then.
        caseRecordAccess();
    }

    private void redirectOrgtoARMURL() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Looks up every view this activity touches; the filter label only shows a "Coming Soon" toast
     * when tapped.
     */
    private void intialization(){

        toolbar = findViewById(R.id.toolbar);
        rightImage = findViewById(R.id.rightImage);

        tv_AIPCV_patientName = findViewById(R.id.tv_AIPCV_patientName);
        tv_AIPCV_hrid = findViewById(R.id.tv_AIPCV_hrid);
        tv_AIPCV_mobileno = findViewById(R.id.tv_AIPCV_mobileno);
        tv_AIPCV_email = findViewById(R.id.tv_AIPCV_email);
        tv_IPCV_caserecords = findViewById(R.id.tv_IPCV_caserecords);
        tv_AIPCRV_filters = findViewById(R.id.tv_AIPCRV_filters);

        tv_AIPCRV_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(NAAdminPractPanelPatientProfileActivity.this,"Coming Soon",Toast.LENGTH_SHORT).show();
            }
        });
        img_AIPCR = findViewById(R.id.img_AIPCR);

        et_AIPCV_search = findViewById(R.id.et_AIPCV_search);
        recyclerView = findViewById(R.id.recy_AIPCR);
        tv_no_data = findViewById(R.id.tv_no_data);

        img_IPCR_gshPatient = findViewById(R.id.img_IPCR_gshPatient);
        img_IPCR_verified = findViewById(R.id.img_IPCR_verified);
    }

    private void setTextValues(){
        if (tv_AIPCV_patientName != null){
            tv_AIPCV_patientName.setText(adminPatientName);
        }

        if (tv_AIPCV_hrid != null){
            tv_AIPCV_hrid.setText(patientId);
        }

        if (tv_AIPCV_mobileno != null &&
                User.patientMobileNo != null && User.patientMobileNo.length() > 0){
            String mn = "";
            // Keeps the first two characters, replaces the next six with x and appends everything
            // from index 8 on; a ten-digit number 9876543210 becomes 98xxxxxx10.
            mn = User.patientMobileNo.substring(0,2) + "xxxxxx";//created the xxxxx..
            mn = mn + User.patientMobileNo.substring(8, User.patientMobileNo.length());
            tv_AIPCV_mobileno.setText(mn);
        }


        if (tv_AIPCV_email != null &&
                User.patientEmail != null && User.patientEmail.length() > 0){

            // keep the first and last three characters, mask the rest
            String eml = "";
            eml = eml +  User.patientEmail.substring(0,3);
            // Worked example: for abcdefgh (length 8) the loop runs for i = 3 and 4, giving abc +
            // xx + fgh = abcxxfgh.
            for (int i = 3; i < User.patientEmail.length() - 3; ++i) {
                eml = eml+ "x";
            }
            eml = eml +  User.patientEmail.substring(User.patientEmail.length()-3, User.patientEmail.length());
            tv_AIPCV_email.setText(eml);

        }

        img_IPCR_gshPatient.setVisibility(gshAccount ? View.VISIBLE : View.GONE);
        img_IPCR_verified.setVisibility(patientVerified ? View.VISIBLE : View.GONE);

    }


    /**
     * Requests this patient's case records with a get operation through AsyncWorkerNetwork, then
     * fills the list, the search index and the count label from the reply in onCallback. The reply
     * map's "result" entry holds a JSON array that Gson parses into CaseRecordListDTONew objects;
     * an empty map or a missing "result" leaves the screen unchanged.
     */
    private void caseRecordAccess(){

        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", serverUrl + patientId);
        params.put("operationType", "get");

        new AsyncWorkerNetwork(NAAdminPractPanelPatientProfileActivity.this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> serverData) {
                        try {
                            if (!serverData.isEmpty()) {
                                String msg = serverData.get("result");
                                if (msg != null) {
                                    // Both lists are replaced together so their indices stay
                                    // aligned; Gson then overwrites the empty adminList with the
                                    // parsed array.
                                    adminList = new ArrayList<>();
                                    searchList = new ArrayList<>();
                                    Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                                    }.getType();
                                    adminList = new Gson().fromJson(serverData.get("result"), type);
                                    if (adminList != null) {
                                        for (int i = 0; i < adminList.size(); i++) {
                                            CaseRecordListDTONew admindto = adminList.get(i);
                                            // The fields are joined with no separator, so a query
                                            // can match across a boundary; for case record CR12 at
                                            // organisation City, "2ci" matches the lower-cased
                                            // text "cr12city...".
                                            details = admindto.getCaseRecordNo()
                                                    + admindto.getOrgName()
                                                    + admindto.getDiseaseName()
                                                    + admindto.getCreatedBy()
                                                    + admindto.getPatientName();
                                            searchList.add(details.toLowerCase());
                                        }
                                        // An empty array shows the no-data text; the count label
                                        // is left as it was, since it is only set below when there
                                        // is at least one record.
                                        if(adminList.size() == 0) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);

                                        }else{
                                            tv_no_data.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);

                                            profileAdapter = new NAAdminPractPanelPatientProfileAdapter(getApplicationContext(), adminList, new NAAdminPractPanelPatientProfileAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(CaseRecordListDTONew item) {

                                                    sendVerifyOTP = new NASendAndVerifyOTP(NAAdminPractPanelPatientProfileActivity.this, new NASendAndVerifyOTP.PopMenuListener(){
                                                        @Override
                                                        public void success(){
                                                            Intent i = new Intent(NAAdminPractPanelPatientProfileActivity.this,
                                                                    NAAdminImportCRExpandableActivity.class);
                                                            i.putExtra("sno", item.getSno());
                                                            i.putExtra("patientName", adminPatientName);
                                                            i.putExtra("caseRecordNo", item.getCaseRecordNo());
                                                            i.putExtra("patientId",patientId);
                                                            i.putExtra("diseaseN", item.getDiseaseName());
                                                            startActivityForResult(i, activityCode);

                                                        }
                                                    }, patientId, User.patientMobileNo, "" + item.getSno());
                                                }
                                            });
                                            // The full list is shown here; the search listener
                                            // later swaps in filtered adapters but leaves
                                            // adminList itself untouched.
                                            recyclerView.setAdapter(profileAdapter);
                                        }
                                        if(adminList != null &&adminList.size() > 0){
                                            // Singular label for one record, plural otherwise,
                                            // e.g. "3 Case Records".
                                            if (adminList.size() == 1){
                                                tv_IPCV_caserecords.setText(adminList.size() + " Case Record");
                                            }else{
                                                tv_IPCV_caserecords.setText(adminList.size() + " Case Records");

                                            }
                                        }
                                    }else{
                                        // Reached when the parse gives null instead of a list.
                                        tv_no_data.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or binding, such as malformed JSON, is
                            // only logged, and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }
                }, "Patient Case Records").execute(params);

    }

    /**
     * Request code shared by both row click handlers and checked in onActivityResult; as an
     * instance field it is set before onCreate runs, though it is declared down here.
     */
    private int activityCode = 2222;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the import screen closes this profile; any other result
        // leaves the user on this list.
        if (resultCode == RESULT_OK && requestCode == activityCode) {
            finish();
        }
    }
}
