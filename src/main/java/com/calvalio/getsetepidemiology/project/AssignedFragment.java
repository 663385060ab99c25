/*
 * Fetches a list of PatientDetailsDTO from the server's assigned endpoint each time the fragment
 * resumes. The list is shown in a RecyclerView through a new AssignedRecyclerViewAdapter, or
 * replaced by a no-data message when the reply parses to an empty or null list.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class AssignedFragment extends Fragment {
    private static String assignedDataUrl = ServerUtil.serverUrl + "rest/caserecord/assigned";
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
   AssignedRecyclerViewAdapter adapter;
    TextView nodata;
    int id;
    List<PatientDetailsDTO> assignedData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View view= inflater.inflate(R.layout.activity_others_recyclerview, container, false);
        nodata = (TextView)view.findViewById(R.id.nodata);
        recyclerView =(RecyclerView)view.findViewById(R.id.others_data);
        // The layout manager is set here, before any data arrives, so the empty list can already
        // be laid out.
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a case assigned in the reference panel shows on return.
        getAssignedData();
    }

    private void getAssignedData() {
        Map<String,String> serverparams = new HashMap<>();
        serverparams.put("serverUrl", assignedDataUrl);
        serverparams.put("operationType", "get");
        AsyncWorkerNetwork serveractionCaller = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String,String> outputParams) {
                try {
                    // A missing result leaves the view exactly as the previous load left it.
                    if (outputParams.get("result") != null && !outputParams.isEmpty())  {
                        assignedData = new ArrayList<>();
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PatientDetailsDTO>>(){}.getType();
                        // Gson returns null for empty input text, so the check below also covers
                        // an empty reply.
                        assignedData = gson.fromJson(outputParams.get("result"),type);
                        if (assignedData != null && !assignedData.isEmpty()){
                            nodata.setVisibility(View.GONE);
                            // Each load builds a new adapter over the new list rather than
                            // updating the old one.
                            adapter = new AssignedRecyclerViewAdapter(getContext(), assignedData);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            adapter.notifyDataSetChanged();
                        }else {
                            // Removing the adapter clears rows left from an earlier load before
                            // the no-data message shows.
                            recyclerView.setAdapter(null);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }

                }
                catch (Exception e){
                    // Any failure is only printed, and the view keeps its previous state.
                    e.printStackTrace();
                }

            }
        }, "Retrieving data from server");
        serveractionCaller.execute(serverparams);
    }
    }
