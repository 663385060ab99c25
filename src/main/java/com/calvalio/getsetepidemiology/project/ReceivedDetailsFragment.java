/*
 * Shows the list of received case records. Each resume and each swipe-to-refresh fetches JSON from
 * the received case-record endpoint through AsyncWorkerNetwork, parses it with Gson into
 * PatientDetailsDTO objects and binds them to a RecyclerView with a case count, while an empty or
 * null list swaps in a no-data view. Tapping a case opens ReferencePanelActivity with the DTO's
 * fields copied into intent extras. onCreateView must run before any fetch, since the callback
 * writes to the views it looks up.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class ReceivedDetailsFragment extends Fragment {
    private static final String TAG = ReceivedDetailsFragment.class.getSimpleName();
    SwipeRefreshLayout swipeRefresh;
    TextView patientCount;
    List<PatientDetailsDTO> othersData;
    OthersRecyclerViewPatientsAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TextView nodata;
    /**
     * Built once when the class loads, from the server base URL at that moment.
     */
    private static String othersDataUrl = ServerUtil.serverUrl + "rest/caserecord/received";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_received_recyclerview, container, false);
        nodata = (TextView) view.findViewById(R.id.noData);
        patientCount = (TextView) view.findViewById(R.id.patientsCount);

        recyclerView = (RecyclerView) view.findViewById(R.id.others_Data);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW);
            // The refresh listener is attached only if the layout is not already refreshing when
            // the view is created.
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Swipe and onResume share this fetch; the finally block in its callback
                        // stops the spinner in both cases.
                        getOtherPatientsData();
                    }
                });
            }
        }

        return view;
    }


    public void getOtherPatientsData() {
        // Request parameters for AsyncWorkerNetwork: the endpoint URL and the operation type
        // "get".
        Map map = new HashMap();
        map.put("serverUrl", othersDataUrl);
        map.put("operationType", "get");

        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // If the response has no "result" entry, the views stay as they were and keep
                    // showing the previous list.
                    if (result.get("result") != null && !result.isEmpty()) {


                        othersData = new ArrayList<PatientDetailsDTO>();
                        // TypeToken keeps the generic element type that erasure would drop, so
                        // Gson builds PatientDetailsDTO items rather than maps.
                        Type listType = new TypeToken<ArrayList<PatientDetailsDTO>>() {}.getType();
                        othersData = new Gson().fromJson(result.get("result"), listType);

                        // Gson returns null for a JSON null body, so both null and an empty array
                        // take the no-data branch.
                        if (othersData != null && !othersData.isEmpty()) {
                            // A new adapter is built on each fetch, replacing the previous one and
                            // its data.
                            adapter = new OthersRecyclerViewPatientsAdapter(getContext(), othersData, new OthersRecyclerViewPatientsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientDetailsDTO item) {

                                    int sno = item.getSno();
                                    long id = item.getId();
                                    String title = item.getTitle();
                                    String diseaseId = item.getDiseaseId();
                                    String disease = item.getDiseaseName();
                                    String case_record_no = item.getCaseRecordNo();
                                    String created_date = item.getCreationTime();
                                    String organization_name = item.getOrgName();
                                    int count = item.getCount();
                                    String status = item.getStatus();
                                    String hrid = item.getPatientId();
                                    String name = item.getPatientName();
                                    String email = item.getPatientEmail();
                                    String mobile_number = item.getPatientMobileNo();
                                    String getsetgoapp = item.getReceivedFromApp();
                                    boolean emergency = item.isEmergency();
                                    String status_by_org = item.getStatusByOrg();

                                    // The DTO is handed over field by field as primitive and
                                    // string extras, each under the key given in putExtra, not as
                                    // one object.
                                    Intent intent = new Intent(getContext(), ReferencePanelActivity.class);
                                    intent.putExtra("sno", sno);
                                    intent.putExtra("id", id);
                                    intent.putExtra("title", title);
                                    intent.putExtra("diseaseId", diseaseId);
                                    intent.putExtra("diseaseName", disease);
                                    intent.putExtra("caseRecordNo", case_record_no);
                                    intent.putExtra("creationTime", created_date);
                                    intent.putExtra("orgName", organization_name);
                                    intent.putExtra("count", count);
                                    intent.putExtra("status", status);
                                    intent.putExtra("hrid", hrid);
                                    intent.putExtra("patientName", name);
                                    intent.putExtra("patientEmail", email);
                                    intent.putExtra("patientMobileNo", mobile_number);
                                    intent.putExtra("receivedFromApp", getsetgoapp);
                                    intent.putExtra("emergency", emergency);
                                    intent.putExtra("statusByOrg", status_by_org);
                                    startActivity(intent);
                                }

                            });
                            nodata.setVisibility(View.GONE);
                            patientCount.setVisibility(View.VISIBLE);
                            // Example: a response with 5 records shows "5 Cases".
                            int tolalCount = othersData.size();
                            patientCount.setText(tolalCount + " Cases");
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            adapter.notifyDataSetChanged();
                        } else {
                            // The no-data view is hidden again when a later fetch returns cases.
                            nodata.setVisibility(View.VISIBLE);
                            patientCount.setVisibility(View.GONE);
                            // Detaching the adapter clears rows left from an earlier fetch.
                            recyclerView.setAdapter(null);

                        }
                    }
                } catch (Exception e) {
                    // Parsing failures, such as malformed JSON, are only printed; the views keep
                    // their previous state.
                    e.printStackTrace();
                } finally {
                    // Runs after success, empty data and exceptions alike, so the spinner stops
                    // whenever the callback runs.
                    if (swipeRefresh != null) {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                }
            }
        },"Retrieving data from server").execute(map);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so returning from ReferencePanelActivity
        // reloads the list.
        getOtherPatientsData();
    }
}
