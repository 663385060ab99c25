/*
 * Lists referred case records in a RecyclerView, loading them from the server's
 * rest/caserecord/referred path each time the fragment resumes and whenever the user pulls to
 * refresh. getreferreddata sends a get request through AsyncWorkerNetwork. Its callback parses the
 * "result" JSON into PatientDetailsDTO objects with Gson, then either installs a new
 * NAReferenceAdapter or clears the list and shows the no-data text. However parsing ends, the
 * callback then stops the refresh spinner.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAReferredFragment extends Fragment {


    RecyclerView recyclerView;
    List<PatientDetailsDTO> referenceForms;
    TextView nodata;
    PatientDetailsDTO data;
    String patientName;
    String patientDetails;
    String Org_title;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Built once when the fragment object is created, from ServerUtil.serverUrl as it is at that
     * moment.
     */
    private String referred = ServerUtil.serverUrl + "rest/caserecord/referred";

    LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_others_recyclerview, container, false);

        nodata = (TextView) view.findViewById(R.id.nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.others_data);
        // Kept in a field so the callback can reattach the same manager when it installs a new
        // adapter.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW);
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull reloads the whole list. The spinner is turned off in the
                        // callback's finally block, not here.
                        getreferreddata();
                    }
                });
            }
        }

        return view;
    }

    private void getreferreddata(){
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", referred );
        params.put("operationType", "get");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> valMap) {
                try {
                    if (valMap.get("result") != null) {
                        if (!valMap.isEmpty()) {

                        }
                    }

                    referenceForms = new ArrayList<>();
                    // The TypeToken keeps the element type that erasure would drop, so Gson builds
                    // PatientDetailsDTO objects rather than generic maps. A missing "result" makes
                    // fromJson return null, which leads to the no-data branch. Malformed JSON
                    // throws into the catch below and leaves the previous list on screen.
                    Type type = new TypeToken<ArrayList<PatientDetailsDTO>>(){}.getType();
                    referenceForms = new Gson().fromJson(valMap.get("result"), type);
                    // A null or empty list shows the no-data text and clears the adapter.
                    if (referenceForms != null && !referenceForms.isEmpty()) {
                        NAReferenceAdapter patientListViewAdapter = new NAReferenceAdapter(getContext(), referenceForms);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(patientListViewAdapter);
                        nodata.setVisibility(View.GONE);
                    } else {
                        // Removing the adapter drops rows from an earlier load so they no longer
                        // show beside the no-data text.
                        recyclerView.setAdapter(null);
                        nodata.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Stop the swipe refresh indicator
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        // Runs after a filled list, an empty result and a parse failure alike, so
                        // the spinner is turned off after any reply.
                        swipeRefresh.setRefreshing(false);
                    }
                }

            }
        },"Retrieving data from server");
        asyncWorkerNetwork.execute(params);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this fragment fetches the current list. This
        // is also the first load, since onCreateView does not fetch.
        getreferreddata();
    }


}
