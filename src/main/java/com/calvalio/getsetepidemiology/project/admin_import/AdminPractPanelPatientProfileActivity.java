/*
 * Shows one patient's case records that are available to import. onCreate reads the patient id,
 * name and two account flags from the launching intent, fills the header, and then requests that
 * patient's records from serverUrl. The reply callback parses the JSON list into adminList and
 * builds a parallel lower-cased searchList, which the search box filters by index to rebuild the
 * adapter. Tapping a record creates a SendAndVerifyOTP for it, and only its success callback opens
 * AdminImportCRExpandableActivity. An OK result from that screen closes this one.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import android.app.Activity;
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

public class AdminPractPanelPatientProfileActivity extends AppCompatActivity {

    /**
     * Base URL only: caseRecordAccess appends the patient id, so the request path ends in that id.
     */
    private  static String serverUrl = ServerUtil.serverUrl+"rest/caserecord/to_import/";

    private  static  String redirectAtoOURL = ServerUtil.serverUrl+"rest/provider/redirect";
    /**
     * Full parsed list that the search filters from; it stays null until the fetch callback fills
     * it.
     */
    List<CaseRecordListDTONew> adminList;
    boolean flag = false;

    private Context context = this;

    private boolean gshAccount;
    private boolean patientVerified;
    private Boolean isPopupOpened = false;
    private PopupWindow pw;
    private SendAndVerifyOTP sendVerifyOTP;
    /**
     * Rebuilt on each keystroke as the matching subset of adminList, in adminList order.
     */
    List<CaseRecordListDTONew> filteredList;
    AdminPractPanelPatientProfileAdapter profileAdapter;
    Bundle bundle;
    String mobileNo;
    String patientId;
    String adminPatientName;
    /**
     * One lower-cased search string per record, kept at the same index as its record in adminList.
     */
    List<String> searchList;
    String details;
    String sNo;

    ImageView img_AIPCR,img_IPCR_gshPatient,img_IPCR_verified,rightImage;
    RecyclerView recyclerView;
    TextView tv_AIPCV_patientName, tv_AIPCV_hrid, tv_AIPCV_mobileno, tv_AIPCV_email, tv_IPCV_caserecords,tv_AIPCRV_filters,tv_no_data;
    EditText et_AIPCV_search;
    Toolbar toolbar;
    /**
     * Request code passed to startActivityForResult; onActivityResult checks it to know that the
     * import screen is the one returning.
     */
    private int activityCode=2222;   // refer import activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importrecords_patient_profile_nav);
        // Without extras, patientId and adminPatientName stay null and both flags stay false.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getString("patientId");
            adminPatientName = bundle.getString("patientName");
            gshAccount = bundle.getBoolean("isGshAccount");
            patientVerified = bundle.getBoolean("patientVerified");
        }
        // Views must be looked up here before setTextValues and the listeners below use them.
        intialization();
        setTextValues();

        if (toolbar != null) {
            toolbar.setTitle(adminPatientName);
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is hidden; the separate back image handles going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView backImage = findViewById(R.id.back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right toolbar image hands off to ActivityUtils.redirectOrgURLtoARM.
        rightImage.setImageResource(R.drawable.ic_network);

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgtoARMURL();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));



        // Only onTextChanged acts; the other two callbacks are required by TextWatcher.
        et_AIPCV_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty query matches every entry, so clearing the search shows the full list
                // again. Nothing is filtered until the fetch has filled searchList.
                if (searchList != null) {
                    filteredList = new ArrayList<>();
                    // search entries are stored lower-cased
                    String query = charSequence.toString().toLowerCase();
                    // searchList and adminList are filled in step, so index j in one matches index
                    // j in the other.
                    for (int j = 0; j < searchList.size(); j++) {
                        if (searchList.get(j).contains(query)) {
                            filteredList.add(adminList.get(j));
                        }
                    }
                    // Zero matches show the no-data text in place of the list.
                    if (filteredList != null && filteredList.size() != 0) {
                        tv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter is built on every keystroke over the filtered subset, so
                        // taps report items from that subset.
                        profileAdapter = new AdminPractPanelPatientProfileAdapter(getApplicationContext(), filteredList,
                                new AdminPractPanelPatientProfileAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(CaseRecordListDTONew item) {
                                        // A tap does not open the record directly: a
                                        // SendAndVerifyOTP is created with the patient id,
                                        // User.patientMobileNo and the record's sno as text, and
                                        // only its success callback opens the import screen.
                                        sendVerifyOTP = new SendAndVerifyOTP(AdminPractPanelPatientProfileActivity.this, new SendAndVerifyOTP.PopMenuListener() {
                                            @Override
                                            public void success() {
                                                Intent intent = new Intent(AdminPractPanelPatientProfileActivity.this, AdminImportCRExpandableActivity.class);
                                                intent.putExtra("sno", item.getSno());
                                                intent.putExtra("patientName", adminPatientName);
                                                intent.putExtra("caseRecordNo", item.getCaseRecordNo());
                                                intent.putExtra("patientId", patientId);
                                                intent.putExtra("diseaseN", item.getDiseaseName());
                                                // Started for a result so that onActivityResult can
                                                // close this screen when the import screen reports
                                                // RESULT_OK.
                                                startActivityForResult(intent,activityCode);

                                            }
                                        }, patientId, User.patientMobileNo, item.getSno() + "");
                                    }
                                });
                        recyclerView.setAdapter(profileAdapter);
                        profileAdapter.notifyDataSetChanged();
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The fetch starts after the search listener is attached; typing before the reply arrives
        // does nothing because searchList is still null.
        caseRecordAccess();

    }

    private void redirectOrgtoARMURL() {

        ActivityUtils.redirectOrgURLtoARM(AdminPractPanelPatientProfileActivity.this);

    }


    private void intialization() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rightImage = findViewById(R.id.rightImage);
        tv_AIPCV_patientName = findViewById(R.id.tv_AIPCV_patientName);
        tv_AIPCV_hrid = findViewById(R.id.tv_AIPCV_hrid);
        tv_AIPCV_mobileno = findViewById(R.id.tv_AIPCV_mobileno);
        tv_AIPCV_email = findViewById(R.id.tv_AIPCV_email);
        tv_IPCV_caserecords = findViewById(R.id.tv_IPCV_caserecords);
        tv_AIPCRV_filters = findViewById(R.id.tv_AIPCRV_filters);

        // The filters label only shows a toast.
        tv_AIPCRV_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AdminPractPanelPatientProfileActivity.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });

        img_AIPCR = findViewById(R.id.img_AIPCR);

        et_AIPCV_search=findViewById(R.id.et_AIPCV_search);

        recyclerView = (RecyclerView) findViewById(R.id.recy_AIPCR);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        img_IPCR_gshPatient = findViewById(R.id.img_IPCR_gshPatient);
        img_IPCR_verified = findViewById(R.id.img_IPCR_verified);
    }

    /**
     * Fills the header: the name and id appear as passed, while the mobile number and email come
     * from User's static fields and are partly masked.
     */
    private void setTextValues() {
        if (tv_AIPCV_patientName != null) {
            tv_AIPCV_patientName.setText(adminPatientName);
        }
        if (tv_AIPCV_hrid != null) {
            tv_AIPCV_hrid.setText(patientId);
        }
        if (tv_AIPCV_mobileno != null && User.patientMobileNo != null && User.patientMobileNo.length()>0) {
            // Keeps the first two characters and everything from index 8 on, masking the six in
            // between: a ten-digit value 0123456789 shows as 01xxxxxx89.
            tv_AIPCV_mobileno.setText(User.patientMobileNo.substring(0, 2) + "xxxxxx" + User.patientMobileNo.substring(8, User.patientMobileNo.length()));
        }


        // Keeps the first and last three characters and puts one x in place of each character
        // between them: the 8-character value abcdefgh gives abc + xx + fgh.
        if (tv_AIPCV_email != null && User.patientEmail != null && User.patientEmail.length()>0) {
            String email = User.patientEmail.substring(0, 3);
            for (int k = 3; k < User.patientEmail.length() - 3; k++) {
                email += "x";
            }
            email += User.patientEmail.substring(User.patientEmail.length() - 3, User.patientEmail.length());
            tv_AIPCV_email.setText(email);
        }
        // Each badge is shown or removed from the layout entirely, based on its intent flag.
        img_IPCR_gshPatient.setVisibility(gshAccount ? View.VISIBLE : View.GONE);
        img_IPCR_verified.setVisibility(patientVerified ? View.VISIBLE : View.GONE);

    }



    /**
     * Sends a get request for serverUrl plus patientId through AsyncWorkerNetwork; the callback
     * fills adminList, searchList, the list view and the count label.
     */
    private void caseRecordAccess() {

        Map<String, String> caseRecordMap = new HashMap<>();
        caseRecordMap.put("serverUrl", serverUrl+patientId);
        caseRecordMap.put("operationType", "get");
        AsyncWorkerNetwork aNetwork = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // An empty map or a missing result key leaves the screen as laid out, with
                    // searchList still null so the search stays inert.
                    if (!result.isEmpty() && result.get("result")!=null) {

                        // adminList is replaced by the parsed list just below; searchList starts
                        // empty and is filled in step with it.
                        adminList = new ArrayList<>();
                        searchList = new ArrayList<>();
                        // The TypeToken captures the generic list type so that Gson builds
                        // CaseRecordListDTONew elements rather than maps.
                        Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                        }.getType();
                        adminList = new Gson().fromJson(result.get("result"), type);

                            if (adminList != null) {
                                for (int i = 0; i < adminList.size(); i++) {
                                    CaseRecordListDTONew caseRecord = adminList.get(i);
                                    // Joins record number, organisation, disease, creator and
                                    // patient name with no separator, so a query can also match
                                    // text that spans two adjacent fields.
                                    details = caseRecord.getCaseRecordNo() + caseRecord.getOrgName() + caseRecord.getDiseaseName() + caseRecord.getCreatedBy() + caseRecord.getPatientName();
                                    searchList.add(details.toLowerCase());

                                }
                            if (adminList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The first adapter shows the whole parsed list; its tap handling
                                // matches the one in the search watcher.
                                profileAdapter = new AdminPractPanelPatientProfileAdapter(getApplicationContext(), adminList,
                                        new AdminPractPanelPatientProfileAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(CaseRecordListDTONew item) {
                                                sendVerifyOTP = new SendAndVerifyOTP(AdminPractPanelPatientProfileActivity.this, new SendAndVerifyOTP.PopMenuListener() {
                                                    @Override
                                                    public void success() {
                                                        Intent intent = new Intent(AdminPractPanelPatientProfileActivity.this, AdminImportCRExpandableActivity.class);
                                                        intent.putExtra("sno", item.getSno());
                                                        intent.putExtra("patientName", adminPatientName);
                                                        intent.putExtra("caseRecordNo", item.getCaseRecordNo());
                                                        intent.putExtra("patientId", patientId);
                                                        intent.putExtra("diseaseN", item.getDiseaseName());
                                                        startActivityForResult(intent,activityCode);

                                                    }
                                                }, patientId, User.patientMobileNo, item.getSno() + "");
                                            }
                                        });
                                recyclerView.setAdapter(profileAdapter);
                            }

                            // Exactly one record uses the singular: 1 gives "1 Case Record", 3
                            // gives "3 Case Records"; an empty list leaves the label as laid out.
                            if (adminList != null && adminList.size() > 0) {
                                if (adminList.size() == 1) {
                                    tv_IPCV_caserecords.setText(adminList.size() + " Case Record");
                                } else {
                                    tv_IPCV_caserecords.setText(adminList.size() + " Case Records");
                                }
                            }
                            } else {
                            // Gson returns null for a reply of JSON null or an empty string, and
                            // that case shows the no-data view.
                            tv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }

                }catch (Exception e){
                    // Parse or view errors are only printed; nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        }, "Patient Case Records");
        // Hands the map to the worker; the callback above receives its result map.
        aNetwork.execute(caseRecordMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for activityCode closes this screen, returning to whatever launched
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == activityCode) {
            finish();
        }
    }
}
