/*
 * Fetches the practitioner team-up requests this organization has sent and shows them in a
 * RecyclerView with a search box that filters as the user types. onCreateView inflates the layout,
 * and initViewController finds the views, requests the data and attaches the text watcher. The
 * callback parses the response into OrgTeamMatesDTO objects and builds filteredList, with one
 * concatenated search string per entry at the same position. The watcher matches the query against
 * those strings and collects the entry at each matching position, and both the fetch and the
 * search set tv_no_data.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests.PractSentRequestsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PractSentRequestFragment extends Fragment {

    RecyclerView lst_items;
    EditText searchOrgSentRequests;

    /**
     * Entries from the most recent response, null until one is stored; filteredList is indexed in
     * step with it.
     */
    List<OrgTeamMatesDTO> sentData;
    PractSentRequestsAdapter sentRequestsAdapter;
    /**
     * Concatenated once when the class is initialized, so the base URL in effect at that moment is
     * the one used.
     */
    private static String orgsentRequestURL = ServerUtil.serverUrl + "rest/org/contact_book/practitioner/teamup/sent";
    TextView tv_no_data;
    String orgUserName;
    String orgName;

    /**
     * Parallel to sentData: entry i is the search text for sentData entry i.
     */
    private List<String> filteredList;
    /**
     * Rebuilt on each text change from the entries whose search text contains the query.
     */
    private List<OrgTeamMatesDTO> searchList;
    private String details;

    public PractSentRequestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teamup_requests, container, false);
        initViewController(view);
        return view;
    }

    /**
     * tv_no_data and lst_items are assigned before the fetch starts because the callback writes to
     * them.
     */
    private void initViewController(View view) {
        searchOrgSentRequests = (EditText) view.findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView) view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));

        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        orgSentRequestData();

        searchOrgSentRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list per change drops matches from the previous query.
                searchList = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    int i = 0;
                    // Typing before the response has been stored finds filteredList null, so the
                    // loop is skipped and the display is not touched.
                    while (filteredList != null && i < filteredList.size()) {
                        // Case is ignored by lowercasing both strings, so "NURSE" matches "Nurse".
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            // The shared index ties the matched search string to its
                            // OrgTeamMatesDTO.
                            searchList.add(sentData.get(i));
                        }
                        // Visibility and the adapter are reset on every pass, so the last index
                        // decides the final state; with two entries where only index 0 matches,
                        // tv_no_data stays hidden after both passes.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        sentRequestsAdapter = new PractSentRequestsAdapter(getContext(), searchList, filteredList, sentData);
                        lst_items.setAdapter(sentRequestsAdapter);
                        sentRequestsAdapter.notifyDataSetChanged();
                        i++;
                    }
                } else {
                    // Only an empty query reaches this branch, so the check always passes and the
                    // unfiltered sentData list is restored.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        sentRequestsAdapter = new PractSentRequestsAdapter(getContext(), sentData, filteredList, sentData);
                        lst_items.setAdapter(sentRequestsAdapter);
                        sentRequestsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the endpoint as "serverUrl" and "get" as "operationType" to AsyncWorkerNetwork, whose
     * callback receives the response map.
     */
    public void orgSentRequestData() {
        Map<String, String> mapVals = new HashMap<>();
        mapVals.put("serverUrl", orgsentRequestURL);
        mapVals.put("operationType", "get");

        @SuppressLint("StaticFieldLeak") AsyncWorkerNetwork worker =
                new AsyncWorkerNetwork(getContext(), new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // With no "result" value, the lists and the view keep their previous
                            // contents.
                            if (map.get("result") != null && !map.isEmpty()) {

                                // Replacing both lists at once keeps the index pairing tied to
                                // this response.
                                filteredList = new ArrayList<>();
                                sentData = new ArrayList<>();
                                Type type = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                                }.getType();
                                // The TypeToken tells Gson the element type, and if parsing
                                // throws, both lists stay as the empty ones just created.
                                sentData = new Gson().fromJson(map.get("result"), type);

                                for (OrgTeamMatesDTO request : sentData) {
                                    // Fields are joined without separators, so last name "Smith"
                                    // followed by username "jo2" gives "Smithjo2", and the query
                                    // "hjo" matches.
                                    details = request.getId() + request.getFirstname() + request.getLastname() + request.getUsername() + request.getType() + request.getProfession() + request.getQualification();
                                    Log.v("Send Request data", details);
                                    filteredList.add(details);
                                }
                                // When the response has entries, the adapter receives the list as
                                // both its displayed and its full data; an empty response shows
                                // tv_no_data.
                                if (sentData != null && !sentData.isEmpty()) {
                                    sentRequestsAdapter = new PractSentRequestsAdapter(getContext(), sentData, filteredList, sentData);
                                    tv_no_data.setVisibility(View.GONE);
                                    lst_items.setAdapter(sentRequestsAdapter);
                                    lst_items.setItemAnimator(new DefaultItemAnimator());
                                    sentRequestsAdapter.notifyDataSetChanged();
                                } else {
                                    filteredList.clear();
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions are only printed, so a failed parse leaves the view as it
                            // was.
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");
        // The worker calls back with the response map, and the search finds nothing to filter
        // until then.
        worker.execute(mapVals);
    }

}
