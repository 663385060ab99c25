/*
 * Shows the organisation's patient list with a free-text search over it. Each time the screen
 * resumes, callService fetches the full list as JSON, parses it with Gson into data, and builds
 * filteredList with one concatenated search string per patient, in the same order. It then hands
 * data to OrgFollowersPatientsAdapter. Typing in the search box scans filteredList and passes the
 * matching data entries to the adapter, and clearing the box hands back the whole of data. The
 * search relies on data and filteredList staying index-aligned, which holds because the fetch
 * callback rebuilds both together.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.followers;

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
import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrgFollowersPatientsActivity extends AppCompatActivity implements View.OnClickListener {

    //Toolbar
    private Toolbar toolbar;
    /**
     * Last fetched list. Each fetch replaces it with a new list, and the adapter is switched to
     * that list through addAllData.
     */
    private ArrayList<PatientsListDTO> data = new ArrayList<>();
    /**
     * Matches for the current search text, rebuilt on every keystroke.
     */
    private ArrayList<PatientsListDTO> searchData = new ArrayList<>();
    private OrgFollowersPatientsAdapter adapter;
    /**
     * Scratch string holding the current patient's search text while the fetch loop runs.
     */
    private String details;
    //UI
    private LinearLayout ll_AOCFP_filters;
    private TextView tv_AOCFP_count;
    private EditText et_AOCFP_search;
    /**
     * Search strings parallel to data: entry i describes data.get(i).
     */
    private ArrayList<String> filteredList = new ArrayList<>();
    private TextView tv_no_data;
    private RecyclerView lst_items;

    //URL
    private static String getOrgFollowersPatients = ServerUtil.serverUrl + "rest/org/patients/all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_cont_followers_patients);
        toolBar();
        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Patients");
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
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.redirectToOrgHome(OrgFollowersPatientsActivity.this);
            }
        });
    }


    private void initiate() {

        et_AOCFP_search = findViewById(R.id.et_AOCFP_search);
        // The watcher is attached before any fetch; typing before the first response scans an
        // empty filteredList and leaves the adapter unchanged.
        searchFunctionality();

        //Patient Count
        tv_AOCFP_count = findViewById(R.id.tv_AOCFP_count);
        //Filters
        ll_AOCFP_filters = findViewById(R.id.ll_AOCFP_filters);
        // Clicks go to this activity's onClick, which reads the view id and takes no further
        // action.
        ll_AOCFP_filters.setOnClickListener(this);

        //**********Adapter***********

        tv_no_data = findViewById(R.id.tv_no_data);

        // The adapter starts on the same list object as data; the register callback only shows a
        // toast and does not use the patient id.
        adapter = new OrgFollowersPatientsAdapter(this, data, new OrgFollowersPatientsAdapter.OnItemClickListener() {
            @Override
            public void registerPatient(String patientId) {
                NAHelper.showShortToast(OrgFollowersPatientsActivity.this,"Register Patient");
            }
        });
        lst_items = findViewById(R.id.lst_items);

        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());

        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

    }

    private void searchFunctionality() {
        et_AOCFP_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list each keystroke, so the list handed to the adapter for one search is
                // not refilled by the next.
                searchData = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    // Index i walks filteredList and data together. Example: with filteredList
                    // entries for "Ann" and "Bob" and the text "ann", only i = 0 matches once both
                    // sides are lowercased, so searchData holds data.get(0).
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(data.get(i));
                        }
                        // These updates run after each row, so the label and adapter settle on the
                        // full result once the last row is checked; with an empty filteredList the
                        // loop body never runs and the adapter keeps its current rows.
                        if (searchData.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        adapter.addAllData(searchData);

                    }
                } else {
                    // Reached when the text is empty: the no-data label is hidden and the full
                    // fetched list is shown again.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        adapter.addAllData(data);

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void callService(String filerType) {
        Map<String, String> fetchMap = new HashMap<>();

        // Null keeps the bare endpoint; any other value, including the empty string passed from
        // onResume, is appended with no separator, so "" yields the same URL.
        String url = filerType != null ? getOrgFollowersPatients + filerType : getOrgFollowersPatients;
        // The request is described as a map for AsyncWorkerNetwork: the target under serverUrl and
        // the verb under operationType.
        fetchMap.put("serverUrl", url);
        fetchMap.put("operationType", "get");

        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A missing result body leaves the current list, search strings and views
                    // untouched.
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        data = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<PatientsListDTO>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), listType);
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        // If Gson returns null for the body, data is an empty list by now, so
                        // filteredList stays empty.
                        for (PatientsListDTO list : data) {

                            // Fields are joined with no separator, so a query can match across a
                            // boundary: first name "Jo" and last name "Ann" give "JoAnn", which
                            // contains "oan". Java writes a null field into the string as the text
                            // "null".
                            details = list.getId() + list.getCountryCode() + list.getMobileNo() + list.getEmail() +
                                    list.getProofType() + list.getProofNumber() + list.getFirstname() + list.getLastname() +
                                    list.getDob() + list.getGender() + list.getCountry();

                            filteredList.add(details);
                        }
                        // Either the list shows the rows or the no-data label takes its place.
                        if (data != null && !data.isEmpty()) {
                            adapter.addAllData(data);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or updating the views is printed, and the
                    // screen keeps whatever state it had reached.
                    e.printStackTrace();
                }
            }
        };

        AsyncWorkerNetwork async = new AsyncWorkerNetwork(this, actionCallback, "Retrieving data from server");
        async.execute(fetchMap);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen; the empty suffix keeps the base URL.
        callService("");
    }

}
