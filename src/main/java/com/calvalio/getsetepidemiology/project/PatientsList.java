/*
 * Shows the organisation's patients in a searchable list and routes taps on them to other screens.
 * Each onResume asks the server, through AsyncWorkerNetwork, for the patient names and the full
 * patient list. The loadPatients callback fills patientsData and a matching list of concatenated
 * search strings, filteredList, then installs a PatientsListAdapter. Each edit of the search box
 * matches the query against those strings and swaps in a new adapter over the hits. A row tap
 * passes the patient's id and account flag to ActivityUtils, while a QR tap opens
 * PatientQRCodeActivity with the name and id.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientsList extends AppCompatActivity {
    /**
     * URLs
     **/
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    private static String patientsNameURL = ServerUtil.serverUrl + "rest/org/patients";
    /**
     * loadPatients appends a non-null resourceName straight onto this base with no separator, so
     * the caller must supply any leading slash.
     */
    private static String patientsListURL = ServerUtil.serverUrl + "rest/org/patients/all";
    private static String patientURL = ServerUtil.serverUrl + "rest/org/patient";
    Bundle bundle;
    String countryCode, mobileNo, emailId;
    String dateOfBirth, gender, firstName, lastName, hrid;
    boolean patientVerified, isPatient;
    LinearLayout ll_APRC_registerPatient;
    /**
     * The field initializer runs during construction, so this holds the activity instance itself.
     */
    private Context context = this;
    Toolbar toolbar;
    EditText searchReferralCenter;
    /**
     * Holds the full result of the last loadPatients response and is put back into the list
     * whenever the query becomes empty.
     */
    List<PatientsListDTO> patientsData;
    List<PatientNamesDTO> patientsNameData;
    PatientsListAdapter patientSearchAdapter;
    TextView tv_NPS_count, tv_no_data;
    LinearLayout ll_NPS_filters;
    RecyclerView lst_items;
    boolean flag = false;
    PatientNamesDTO patient = new PatientNamesDTO();
    /**
     * Stays null when the intent has no "isFrom" extra. Any non-null value, including the "" set
     * by the network icon, makes onBackPressed call finish() instead of the default back handling.
     */
    private String isFrom = null;
    /**
     * Defaults to 0 when the extra is missing and is forwarded unchanged to
     * ActivityUtils.redirectToPracticePannel.
     */
    private int selectedPos = 0;
    /**
     * Scratch value that loadPatients overwrites for each patient while building filteredList.
     */
    private String details;
    /**
     * One search string per patient, built by loadPatients in the same order as patientsData.
     */
    private List<String> filteredList;
    /**
     * Matches for the current query, rebuilt from scratch on every text change.
     */
    private List<PatientsListDTO> searchList;
    /**
     * Filled by getPatientNames with each id joined directly to its name, so id "P1" and name
     * "Ann" give "P1Ann".
     */
    private List<String> namesList;
    private String names;
    boolean isGshAccount;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_patient_search);
        // Each extra is read only when present, so the defaults above survive an intent without
        // it.
        if (getIntent().hasExtra("isFrom")) {
            isFrom = getIntent().getExtras().getString("isFrom");
        }
        if (getIntent().hasExtra("selectedPos")) {
            selectedPos = getIntent().getExtras().getInt("selectedPos");
        }
        bundle = getIntent().getExtras();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The custom back ImageView below handles navigation, so the toolbar's own up arrow is
            // hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the isFrom rule applies to this
                // button too.
                onBackPressed();
            }
        });
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isFrom to an empty, non-null value, so once the user returns here, back
                // finishes this activity.
                isFrom = "";
                Intent intent = new Intent(PatientsList.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        ImageView leftImage = findViewById(R.id.leftImage);
        leftImage.setVisibility(View.GONE);
        // Must follow setContentView, because initialize looks up views in that layout.
        initialize();
    }

    private void initialize() {
        ll_APRC_registerPatient = (LinearLayout) findViewById(R.id.ll_APRC_registerPatient);
        searchReferralCenter = findViewById(R.id.searchReferralCenter);
        tv_NPS_count = findViewById(R.id.tv_NPS_count);
        ll_NPS_filters = findViewById(R.id.ll_NPS_filters);
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        // The RecyclerView lays out no rows until it has a layout manager.
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(lst_items, this);

        tv_no_data = findViewById(R.id.tv_no_data);

        // When registration ends and this screen resumes, onResume reloads the list, so a new
        // patient shows up without extra code.
        ll_APRC_registerPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientsList.this, PatientRegistrationActivity.class);
                startActivity(intent);
            }
        });
        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // A fresh result list is built on every keystroke. An index into filteredList is
                // also an index into patientsData, because both are filled in the same order by
                // loadPatients. If either list is refilled without the other, this pairing
                // breaks.
                searchList = new ArrayList<>();
                if ((query.length() != 0) && (query.toString().length() > 0)) {
                    // Before any patient data has arrived, the count reads 0 and the list stays as
                    // it was.
                    if (filteredList != null && filteredList.size() > 0) {
                        for (int i = 0; i < filteredList.size(); i++) {
                            String letters = filteredList.get(i);
                            // Case-insensitive substring test. For a patient "Ann" "Lee", the
                            // string ends in "AnnLee" followed later by "Ann Lee", so both the
                            // queries "annlee" and "ann l" match.
                            if (letters.toLowerCase().contains(query.toString().toLowerCase())) {
                                searchList.add(patientsData.get(i));
                            }
                            // These updates run inside the loop, so the count, empty view and
                            // adapter are redone for each entry. The pass over the last entry
                            // leaves the final state.
                            setResultsCount(searchList.size());
                            if (searchList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // The adapter gets only the matches, but the full filteredList is
                            // passed with them. The adapter stores that list and binds rows from
                            // searchList alone.
                            patientSearchAdapter = new PatientsListAdapter(PatientsList.this, searchList, filteredList, new PatientsListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientsListDTO item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(PatientsListDTO item) {
                                    String name = item.getFirstname() + " " + item.getLastname();
                                    String id = item.getId();
                                    Intent intent = new Intent(PatientsList.this, PatientQRCodeActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            });
                            lst_items.setAdapter(patientSearchAdapter);
                            patientSearchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setResultsCount(0);
                    }
                } else if (query.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    patientSearchAdapter = new PatientsListAdapter(PatientsList.this, patientsData, filteredList, new PatientsListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(PatientsListDTO item) {
                            callClickFunctionality(item);
                        }

                        @Override
                        public void clickedOnQRCode(PatientsListDTO item) {
                            String name = item.getFirstname() + " " + item.getLastname();
                            String id = item.getId();
                            Intent intent = new Intent(PatientsList.this, PatientQRCodeActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    });
                    lst_items.setAdapter(patientSearchAdapter);
                    patientSearchAdapter.notifyDataSetChanged();
                    // patientsData is still null if the query is cleared before the first
                    // loadPatients response arrives.
                    if (patientsData != null) {
                        setResultsCount(patientsData.size());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
    }

    /**
     * Sends a GET to the redirect endpoint. The activity closes only when the reply's isRedirected
     * field is true and isFrom is not blank.
     */
    private void redirectOrgtoARMURL() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", redirectOrgtoAURL);
        params.put("operationType", "get");
        AsyncWorkerNetwork downloadWorker = new AsyncWorkerNetwork(
                this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Gson reads an untyped JSON object into a HashMap, so values come
                                // back as general Java types. A missing flag counts as false.
                                HashMap<String, Object> resultsJson = new Gson().fromJson(map.get("result"), HashMap.class);
                                if (resultsJson != null) {
                                    boolean redirect = Boolean.TRUE.equals(resultsJson.get("isRedirected"));
                                    if (redirect && !(isFrom.trim()).equalsIgnoreCase("")) {
                                        PatientsList.this.finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("com.calvalio.ajiti", e.getMessage());
                        }
                    }
                },
                "processing... ");
        downloadWorker.execute(params);
    }

    /**
     * Function to query patient names
     */
    public void getPatientNames() {

        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", patientsNameURL);
        params.put("operationType", "get");
        AsyncWorkerNetwork downloadWorker = new AsyncWorkerNetwork(
                this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Fresh lists on every response keep repeated onResume calls from
                                // piling up duplicates.
                                namesList = new ArrayList<>();
                                patientsNameData = new ArrayList<>();
                                Type listType = new TypeToken<ArrayList<PatientNamesDTO>>() {
                                }.getType();
                                patientsNameData = new Gson().fromJson(map.get("result"), listType);
                                if (patientsNameData != null) {
                                    for (PatientNamesDTO item : patientsNameData) {
                                        names = item.getId() + item.getName();
                                        namesList.add(names);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                "Retrieving data from server");
        downloadWorker.execute(params);
    }

    /**
     * Fetches the patient list, from the base URL when resourceName is null. It rebuilds
     * patientsData and filteredList together and shows either the list or the no-data view.
     */
    public void loadPatients(String resourceName) {
        Map<String, String> params = new HashMap<>();
        if (resourceName == null) {
            params.put("serverUrl", patientsListURL);
        } else {
            params.put("serverUrl", patientsListURL + resourceName);
        }
        params.put("operationType", "get");
        AsyncWorkerNetwork downloadWorker = new AsyncWorkerNetwork(
                this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Both lists are replaced together, which keeps each search string
                                // at the same index as its patient.
                                filteredList = new ArrayList<>();
                                patientsData = new ArrayList<>();
                                try {
                                    Type listType = new TypeToken<ArrayList<PatientsListDTO>>() {
                                    }.getType();
                                    patientsData = new Gson().fromJson(map.get("result"), listType);
                                    for (PatientsListDTO item : patientsData) {
                                        // Joins id, country code, mobile, email, proof type and
                                        // number, names, date of birth, gender and country into
                                        // one string, then adds "first last" with a space. A query
                                        // can therefore match any of these fields. Null fields
                                        // become the text "null" through string concatenation.
                                        details = "" + item.getId() + item.getCountryCode() + item.getMobileNo() + item.getEmail() + item.getProofType() + item.getProofNumber() + item.getFirstname() + item.getLastname() + item.getDob() + item.getGender() + item.getCountry()
                                                + item.getFirstname() + " " + item.getLastname();
                                        filteredList.add(details);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                setResultsCount(patientsData.size());
                                // A null or empty result hides the list and shows the no-data text
                                // instead.
                                if (patientsData != null && !patientsData.isEmpty()) {
                                    patientSearchAdapter = new PatientsListAdapter(PatientsList.this, patientsData, filteredList, new PatientsListAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(PatientsListDTO item) {
                                            callClickFunctionality(item);
                                        }

                                        @Override
                                        public void clickedOnQRCode(PatientsListDTO item) {
                                            String name = item.getFirstname() + " " + item.getLastname();
                                            String id = item.getId();
                                            Intent intent = new Intent(PatientsList.this, PatientQRCodeActivity.class);
                                            intent.putExtra("name", name);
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
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    lst_items.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                "Retrieving data from server");
        downloadWorker.execute(params);
    }

    /**
     * A count of 3 gives "3 Patients Found". The same wording is used for every count, including 1
     * and 0.
     */
    private void setResultsCount(int count) {
        tv_NPS_count.setText(count + " Patients Found");
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with an isFrom value, back closes it directly rather than
        // following the default back stack handling.
        if (isFrom != null) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void callClickFunctionality(PatientsListDTO item) {
        // Opens the practice panel for the tapped patient, using its id and GSH-account flag.
        getPatientDataByProof(item.getId(), item.isGshAccount());
    }


    public void getPatientDataByProof(String uid, boolean isGshAccount) {
        // The true argument is always passed. selectedPos comes from the launching intent, or is 0
        // when the intent had none.
        ActivityUtils.redirectToPracticePannel(this, uid, selectedPos, true, isGshAccount);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so both server lists are fetched
        // again each time the activity comes to the front.
        getPatientNames();
        loadPatients(null);
    }
}
