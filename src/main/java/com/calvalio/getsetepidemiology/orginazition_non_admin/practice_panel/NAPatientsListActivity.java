/*
 * Shows an organisation's patients fetched from the server, lets the user narrow them with a
 * search box, and opens the practice panel or a QR code screen for a chosen patient. onResume
 * starts both network loads each time the screen becomes visible. The loadPatients callback fills
 * patientsData and filteredList side by side, and the TextWatcher filters locally over those two
 * lists. Every adapter built here shares the same row and QR click handling. The "isFrom" intent
 * extra decides whether Back finishes this screen directly or uses the default behaviour.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientNamesDTO;
import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NARegisterPatientActivity;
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

public class NAPatientsListActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout ll_APRC_registerPatient,ll_NPS_filters;
    EditText searchReferralCenter;
    TextView tv_NPS_count,tv_no_data;
    Bundle bundle;
    RecyclerView lst_items;
    /**
     * Latest full result of loadPatients; it stays null until the first successful response
     * arrives.
     */
    List<PatientsListDTO> patientsData;
    List<PatientNamesDTO> patientsNameData;
    /**
     * namesList is filled by getPatientNames; filteredList is filled by loadPatients, one entry
     * per patient in the same order as patientsData.
     */
    private List<String> namesList, filteredList;
    private String names,details;

    /**
     * These URLs are built once, when the class is loaded, from ServerUtil.serverUrl.
     */
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    private static String patientsNameURL = ServerUtil.serverUrl + "rest/org/patients";
    private static String patientsListURL = ServerUtil.serverUrl + "rest/org/patients/all";
    private static String patientURL = ServerUtil.serverUrl + "rest/org/patient";
    private Context context = this;
    NAPatientsListAdapter patientSearchAdapter;
    boolean flag = false,patientVerified,isPatient,isGshAccount;
    PatientNamesDTO patient = new PatientNamesDTO();
    String hrid,firstName,lastName,mobileNo,emailId,dateOfBirth,gender,countryCode;
    /**
     * Patients matching the current search text; a new list is made on every keystroke.
     */
    private List<PatientsListDTO> searchList;
    /**
     * Stays null unless the caller passes an "isFrom" extra; onBackPressed checks only whether it
     * is null.
     */
    private String isFrom = null;
    /**
     * Defaults to 0 when there is no "selectedPos" extra; it is passed unchanged to the practice
     * panel redirect.
     */
    private int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_patient_search);

        if(getIntent().hasExtra("isFrom"))
            isFrom = getIntent().getExtras().getString("isFrom");

        if(getIntent().hasExtra("selectedPos"))
            selectedPos = getIntent().getExtras().getInt("selectedPos");

        bundle = getIntent().getExtras();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is turned off because the back ImageView handles
            // navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView iv_back = findViewById(R.id.back);
        iv_back.setOnClickListener(view -> onBackPressed());

        ImageView right_image = findViewById(R.id.rightImage);
        right_image.setImageResource(R.drawable.ic_network);
        right_image.setOnClickListener(view -> {
            // An empty string is still non-null, so after this tap Back keeps calling finish()
            // rather than the default behaviour.
            isFrom = "";
            startActivity(new Intent(this, NAHomeActivity.class));
        });

        ImageView ivLeft = (ImageView) findViewById(R.id.leftImage);
        ivLeft.setVisibility(View.GONE);


        // Only views and listeners are set up here; the data arrives later, from onResume.
        initialize();
    }

    private void initialize() {
        ll_APRC_registerPatient = findViewById(R.id.ll_APRC_registerPatient);
        searchReferralCenter = findViewById(R.id.searchReferralCenter);
        tv_NPS_count = findViewById(R.id.tv_NPS_count);
        ll_NPS_filters = findViewById(R.id.ll_NPS_filters);
        lst_items = findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(lst_items,this);
        tv_no_data = findViewById(R.id.tv_no_data);

        // When the user returns from registration, onResume reloads the list, so a newly
        // registered patient can appear.
        ll_APRC_registerPatient.setOnClickListener(view -> {
            startActivity(new Intent(this, NARegisterPatientActivity.class));
        });

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();
                if (s.length() == 0 || s.toString().length() <= 0) {
                    if (s.toString().length() > 0) {
                        return;
                    }
                    tv_no_data.setVisibility(View.GONE);
                    // An empty box shows the full list again, without calling the server, using
                    // the data from the last loadPatients load.
                    patientSearchAdapter = new NAPatientsListAdapter(NAPatientsListActivity.this, patientsData, filteredList, new NAPatientsListAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(PatientsListDTO item) {
                            callClickFunctionality(item);
                        }

                        @Override
                        public void clickedOnQRCode(PatientsListDTO item) {
                            String name = item.getFirstname() +" "+ item.getLastname();
                            String id = item.getId();
                            Intent intent = new Intent(NAPatientsListActivity.this, NAPatientQRCodeActivity.class);
                            intent.putExtra("name",name);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                    lst_items.setAdapter(patientSearchAdapter);
                    patientSearchAdapter.notifyDataSetChanged();

                    // Before the first load, patientsData is null and the count text is left as it
                    // was.
                    if (patientsData != null)
                        setResultsCount(patientsData.size());
                }else{
                    // Search only works after loadPatients has filled filteredList. Before
                    // that, or when the server returned no patients, the count shows 0 and the
                    // list is left as it was.
                    if(filteredList != null && filteredList.size() > 0){
                        // filteredList entries line up by index with patientsData
                        for (int i = 0; i < filteredList.size(); i++) {
                            // Case-insensitive substring match: typing "lee" matches a patient
                            // whose text contains "Lee", because both sides are lowercased first.
                            if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                                // Uses index i in patientsData, so this depends on filteredList
                                // and patientsData having the same length and order.
                                searchList.add(patientsData.get(i));
                            }

                            // The count and adapter are refreshed on every pass, so after the last
                            // pass they reflect the matches across all entries.
                            setResultsCount(searchList.size());

                            if(searchList.size() == 0)
                                tv_no_data.setVisibility(View.VISIBLE);
                            else
                                tv_no_data.setVisibility(View.GONE);

                            patientSearchAdapter = new NAPatientsListAdapter(NAPatientsListActivity.this, searchList, filteredList, new NAPatientsListAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(PatientsListDTO item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(PatientsListDTO item) {
                                    String name = item.getFirstname() +" "+ item.getLastname();
                                    String id = item.getId();
                                    Intent intent = new Intent(NAPatientsListActivity.this, NAPatientQRCodeActivity.class);
                                    intent.putExtra("name",name);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            });
                            lst_items.setAdapter(patientSearchAdapter);
                            patientSearchAdapter.notifyDataSetChanged();
                        }
                    }else
                        setResultsCount(0);


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Sends a GET to patientsNameURL, parses the JSON array into PatientNamesDTO objects, and
     * stores one string per patient in namesList made of id and name with no separator: id "12"
     * with name "Ann" gives "12Ann". Any exception is printed and swallowed, which can leave
     * namesList empty or partly filled.
     */
    public void getPatientNames(){
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", patientsNameURL);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    if(resultMap.get("result") != null && !resultMap.isEmpty()){
                        namesList = new ArrayList<>();
                        patientsNameData = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<PatientNamesDTO>>(){}.getType();
                        patientsNameData = new Gson().fromJson(resultMap.get("result"), listType);
                        if(patientsNameData != null){
                            for (PatientNamesDTO value : patientsNameData) {
                                names = value.getId() +  value.getName();
                                namesList.add(names);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server")
                .execute(params);
    }

    /**
     * A null id fetches every patient; a non-null id is appended directly after patientsListURL
     * with no separator. The response replaces patientsData and filteredList and installs a fresh
     * adapter showing the full list, even if the search box still holds text.
     */
    public void loadPatients(String id) {
        Map<String, String> params = new HashMap<>();
        String url = patientsListURL;
        if(id != null)
            url = patientsListURL + id;
        params.put("serverUrl", url);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        // Both lists are replaced before parsing, so a parse failure leaves them
                        // empty rather than holding the previous response.
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        try {
                            Type listType = new TypeToken<ArrayList<PatientsListDTO>>() {
                            }.getType();
                            // If Gson yields null, the loop below throws and is caught. The size()
                            // call that follows then throws into the outer catch, so the views
                            // keep what they showed before.
                            patientsData = new Gson().fromJson(resultMap.get("result"), listType);
                            // one searchable text per patient, matched by the search box
                            for (PatientsListDTO values : patientsData) {
                                // Field values are joined without separators, and a null field
                                // becomes the text "null". The names are repeated at the end with
                                // a space between them, so for "Ann" "Lee" the text ends in "Ann
                                // Lee" and a full-name query such as "ann lee" matches.
                                details = values.getId()+ values.getCountryCode()
                                        +values.getMobileNo()+ values.getEmail()
                                        +values.getProofType()+values.getProofNumber()
                                        +values.getFirstname()+ values.getLastname()
                                        +values.getDob()+values.getGender()
                                        +values.getCountry()+values.getFirstname() +" "+values.getLastname();
                                filteredList.add(details);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The count is set before the empty check, so an empty response shows "0
                        // Patients Found" alongside the no-data text.
                        setResultsCount(patientsData.size());
                        if (patientsData != null && !patientsData.isEmpty()) {
                            patientSearchAdapter = new NAPatientsListAdapter(NAPatientsListActivity.this,
                                    patientsData, filteredList, new NAPatientsListAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(PatientsListDTO item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(PatientsListDTO item) {
                                    String name = item.getFirstname() +" "+ item.getLastname();
                                    String id = item.getId();
                                    Intent intent = new Intent(NAPatientsListActivity.this, NAPatientQRCodeActivity.class);
                                    intent.putExtra("name",name);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            });
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(patientSearchAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());

                            patientSearchAdapter.notifyDataSetChanged();
                        } else {
                            // With an empty result, the list is hidden and only the no-data
                            // message shows.
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server")
                .execute(params);
    }


    /**
     * Shows, for example, "3 Patients Found".
     */
    private void setResultsCount(int count){
        tv_NPS_count.setText(count + " Patients Found");
    }

    /**
     * A null isFrom uses the default Back behaviour; any other value, even an empty string, only
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if(isFrom == null)
            super.onBackPressed();
        else
            finish();
    }


    /**
     * Row taps pass the patient's id and account flag on to the practice panel redirect.
     */
    private void callClickFunctionality(PatientsListDTO item){
        getPatientDataByProof(item.getId(), item.isGshAccount());
    }

    public void getPatientDataByProof(String ghId, boolean gshAccount) {

        // Hands over the id, the selectedPos from the launching intent, a fixed false, and the
        // account flag.
        ActivityUtils.redirectToPracticePannel(NAPatientsListActivity.this,ghId,
                selectedPos,false, gshAccount);
    }

    /**
     * Both requests start on every resume, including the first start after onCreate, so the list
     * is refreshed whenever the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPatientNames();
        loadPatients(null);
    }
}
