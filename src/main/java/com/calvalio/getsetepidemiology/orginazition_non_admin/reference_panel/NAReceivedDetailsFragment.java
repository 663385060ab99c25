/*
 * Shows the case records received from other organizations, fetched from the caserecord/received
 * endpoint. onCreateView only finds the views and wires pull-to-refresh. The fetch runs from
 * onResume and from each refresh, through AsyncWorkerNetwork with a request map. Its callback
 * parses the JSON result into PatientDetailsDTOs, builds a new NAOthersRecyclerViewPatientsAdapter
 * each time, and shows either the list with a case count or the no-data label. Tapping a row opens
 * NAReferencePanelActivity with that row's fields as intent extras.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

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
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAReceivedDetailsFragment extends Fragment {
    private static final String TAG = NAReceivedDetailsFragment.class.getSimpleName();
    /**
     * Built once, when the class is initialised, from the value ServerUtil.serverUrl holds at that
     * moment.
     */
    private static String othersDataUrl = ServerUtil.serverUrl + "rest/caserecord/received";
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    NAOthersRecyclerViewPatientsAdapter adapter;
    TextView nodata;
    TextView patientCount;
    LinearLayoutManager linearLayoutManager;
    List<PatientDetailsDTO> othersData;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_received_recyclerview, container, false);
        nodata = (TextView) view.findViewById(R.id.noData);
        patientCount = (TextView) view.findViewById(R.id.patientsCount);
        recyclerView = (RecyclerView)view.findViewById(R.id.others_Data);
        // The same manager is reattached to the list in the fetch callback.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        if(swipeRefresh != null){
            swipeRefresh.setColorSchemeColors(
                    Color.GREEN,
                    Color.RED,
                    Color.BLUE,
                    Color.YELLOW
            );
            if (!swipeRefresh.isRefreshing()) {
                // Each pull runs the same fetch again, and the finally block in its callback ends
                // the spinner.
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getOtherPatientsData();
                    }
                });
            }
        }
        return view;
    }

    public void getOtherPatientsData(){
        // AsyncWorkerNetwork gets the request through this map's serverUrl and operationType
        // entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl",othersDataUrl);
        map.put("operationType", "get");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> dataMap) {
                try {
                    // A missing result leaves the current list and adapter as they are; only the
                    // spinner is stopped.
                    if(dataMap.get("result") != null && !dataMap.isEmpty()){
                        othersData = new ArrayList<PatientDetailsDTO>();
                        Type collectionType = new TypeToken<ArrayList<PatientDetailsDTO>>(){}.getType();
                        Gson gson = new Gson();
                        // The empty list made above is discarded, and the null check below covers
                        // a null result from Gson.
                        othersData = gson.fromJson(dataMap.get("result"), collectionType);
                        if(othersData !=null && !othersData.isEmpty()){
                            // A new adapter is built on each fetch over the newly parsed list and
                            // replaces the previous one.
                            adapter = new NAOthersRecyclerViewPatientsAdapter(getContext(),othersData, new NAOthersRecyclerViewPatientsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientDetailsDTO row) {
                                    int sno = row.getSno();
                                    long id = row.getId();
                                    String title = row.getTitle();
                                    String diseaseId = row.getDiseaseId();
                                    String diseaseName = row.getDiseaseName();
                                    String caseRecordNo = row.getCaseRecordNo();
                                    String creationTime = row.getCreationTime();
                                    String orgName = row.getOrgName();
                                    int count = row.getCount();
                                    String status = row.getStatus();
                                    String patientId = row.getPatientId();
                                    String patientName = row.getPatientName();
                                    String patientEmail = row.getPatientEmail();
                                    String patientMobileNo = row.getPatientMobileNo();
                                    String receivedFromApp = row.getReceivedFromApp();
                                    boolean emergency = row.isEmergency();
                                    String statusByOrg = row.getStatusByOrg();
                                    // The patient id is sent under the key "hrid", not
                                    // "patientId"; the other extras keep their field names.
                                    Intent intent = new Intent(getContext(), NAReferencePanelActivity.class);
                                    intent.putExtra("sno", sno);
                                    intent.putExtra("id" ,id);
                                    intent.putExtra("title" ,title);
                                    intent.putExtra("diseaseId" ,diseaseId);
                                    intent.putExtra("diseaseName" , diseaseName);
                                    intent.putExtra("caseRecordNo" , caseRecordNo);
                                    intent.putExtra("creationTime", creationTime);
                                    intent.putExtra("orgName", orgName);
                                    intent.putExtra("count" ,count);
                                    intent.putExtra("status" ,status);
                                    intent.putExtra("hrid" ,patientId);
                                    intent.putExtra("patientName" , patientName);
                                    intent.putExtra("patientEmail" , patientEmail);
                                    intent.putExtra("patientMobileNo" , patientMobileNo);
                                    intent.putExtra("receivedFromApp", receivedFromApp);
                                    intent.putExtra("emergency", emergency);
                                    intent.putExtra("statusByOrg", statusByOrg);
                                    startActivity(intent);
                                }
                            });
                            nodata.setVisibility(View.GONE);
                            patientCount.setVisibility(View.VISIBLE);
                            // For example, 12 parsed rows show "12 Cases".
                            Integer casesCount = othersData.size();
                            patientCount.setText(casesCount + " Cases");
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            adapter.notifyDataSetChanged();
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            patientCount.setVisibility(View.GONE);
                            // A null or empty list clears the adapter so no earlier rows stay
                            // beside the no-data label.
                            recyclerView.setAdapter(null);
                        }
                    }
                } catch (Exception e) {
                    // Parse or view errors are only printed; nothing is shown to the user.
                    e.printStackTrace();
                } finally {
                    // Runs whenever the callback runs, including the missing-result and error
                    // paths, so a pull-to-refresh spinner is stopped.
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        },"Retrieving data from server");
        asyncWorkerNetwork.execute(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the fragment resumes, so the list reloads when the user comes
        // back from NAReferencePanelActivity.
        getOtherPatientsData();
    }
}
