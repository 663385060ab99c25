/*
 * Shows the referred patient records in a pull-to-refresh list fetched from the server's referred
 * case-record endpoint. onCreateView sets up the views and the refresh gesture. Both onResume and
 * a pull call getreferreddata, so the list reloads each time the fragment returns to the front.
 * The callback turns the JSON reply into PatientDetailsDTO objects and uses the view fields set in
 * onCreateView to either fill a new ReferenceAdapter or show the empty-state text.
 */
package com.calvalio.getsetepidemiology.project;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferredFragment extends Fragment {

    /**
     * Full endpoint address, built from ServerUtil.serverUrl when the fragment is constructed.
     */
    private String referred = ServerUtil.serverUrl + "rest/caserecord/referred";
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    List<PatientDetailsDTO> referenceForms;
    TextView nodata;
    PatientDetailsDTO data;
    String patientName, patientDetails;
    String Org_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_others_recyclerview, container, false);
        nodata = v.findViewById(R.id.nodata);
        recyclerView = v.findViewById(R.id.others_data);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        // Every use of swipeRefresh is null-checked, so a layout without it still works, with only
        // onResume triggering reloads.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW);
            // The refresh listener is registered only if no refresh is in progress when the view
            // is inflated.
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getreferreddata();
                    }
                });
            }
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and on every return to this fragment, so the list follows the
        // server each time.
        getreferreddata();
    }

    private void getreferreddata() {
        Map<String, Object> m = new HashMap<>();
        m.put("serverUrl", referred);
        m.put("operationType", "get");

        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null && !map.isEmpty()) {
                    }
                    referenceForms = new ArrayList<>();
                    // TypeToken keeps the generic ArrayList<PatientDetailsDTO> type, which a class
                    // literal can't express, so Gson builds DTO objects rather than maps.
                    Type type = new TypeToken<ArrayList<PatientDetailsDTO>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for a null result string, which falls into the empty
                    // branch below and shows the nodata text.
                    referenceForms = gson.fromJson(map.get("result"), type);

                    // A non-empty result replaces the adapter wholesale and hides the "nodata"
                    // view; an empty result clears the adapter and shows it.
                    if (referenceForms != null && !referenceForms.isEmpty()) {
                        nodata.setVisibility(View.GONE);
                        ReferenceAdapter referenceAdapter = new ReferenceAdapter(getContext(), referenceForms);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(referenceAdapter);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        recyclerView.setAdapter(null);
                        nodata.setVisibility(View.VISIBLE);
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON ends up here, and neither branch runs, so the list and the
                    // nodata view keep their previous state.
                    e.printStackTrace();
                } finally {
                    // Stops the spinner on every path, including a parse exception, so a pull
                    // never leaves it spinning.
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        }, "Retrieving data from server").execute(m);

    }

}
