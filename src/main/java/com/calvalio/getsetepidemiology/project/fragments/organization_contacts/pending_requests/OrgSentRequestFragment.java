/*
 * Fetches the referral-centre team-up requests this organization has sent and lists them in a
 * RecyclerView that narrows as text is typed into a search box. onCreateView inflates the shared
 * team-up layout, and initViewController finds the views, starts the fetch and attaches a text
 * watcher. When the response arrives, the callback stores the parsed requests in sentData and
 * builds filteredList, which holds one concatenated search string per request in the same order.
 * On each keystroke the watcher tests those strings and copies the request at each matching index
 * into searchList, and both paths toggle tv_no_data.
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
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests.OrgSentRequestsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgSentRequestFragment extends Fragment {
    RecyclerView lst_items;
    EditText searchOrgSentRequests;

    /**
     * Parsed requests from the last response, null before any callback; their positions line up
     * one to one with filteredList.
     */
    List<ReferralDTO> sentData;
    OrgSentRequestsAdapter sentRequestsAdapter;
    /**
     * Static field, built once at class initialization from ServerUtil.serverUrl, so later edits
     * to that base URL are not picked up here.
     */
    private static String orgsentRequestURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/teamup/sent";
    TextView tv_no_data;
    String orgUserName;
    String orgName;

    /**
     * Search text for each request, kept at the same index as its entry in sentData.
     */
    private List<String> filteredList;
    /**
     * Recreated on every text change and holds only the requests whose search text contains the
     * query.
     */
    private List<ReferralDTO> searchList;
    private String details;

    public OrgSentRequestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teamup_requests, container, false);
        initViewController(view);
        return view;
    }

    /**
     * The fetch is started only after lst_items and tv_no_data are assigned, since the callback
     * uses both.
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
                // A new list per change keeps earlier matches out of the current result.
                searchList = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    int i = 0;
                    // While no response has been stored, filteredList is null and the loop body
                    // never runs, leaving the list and tv_no_data untouched.
                    while (filteredList != null && i < filteredList.size()) {
                        // Lowercasing the string and the query makes the match case-insensitive,
                        // so "clinic" finds "Clinic".
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            // Because the two lists share indices, position i of sentData is the
                            // request behind the matched string.
                            searchList.add(sentData.get(i));
                        }
                        // This runs inside the loop, so each pass resets visibility and builds a
                        // fresh adapter, and the final pass decides what remains shown; with
                        // entries at 0 and 1 and only index 1 matching, tv_no_data is visible
                        // after pass 0 and hidden after pass 1.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        sentRequestsAdapter = new OrgSentRequestsAdapter(getContext(), searchList, filteredList, sentData);
                        lst_items.setAdapter(sentRequestsAdapter);
                        sentRequestsAdapter.notifyDataSetChanged();
                        i++;
                    }
                } else {
                    // This branch is entered only for an empty query, so the check always passes
                    // and the full sentData list is restored.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        sentRequestsAdapter = new OrgSentRequestsAdapter(getContext(), sentData, filteredList, sentData);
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
     * The endpoint goes under "serverUrl" and "get" under "operationType" for AsyncWorkerNetwork,
     * which hands the response to onCallback.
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
                            // Without a "result" value, nothing is replaced and the view keeps its
                            // current contents.
                            if (map.get("result") != null && !map.isEmpty()) {

                                // Resetting both lists here rebuilds the index pairing from the
                                // new response only.
                                filteredList = new ArrayList<>();
                                sentData = new ArrayList<>();
                                Type type = new TypeToken<ArrayList<ReferralDTO>>() {
                                }.getType();
                                // Gson needs the TypeToken to produce ReferralDTO elements, and a
                                // parse failure leaves both lists as the fresh empty ones above.
                                sentData = new Gson().fromJson(map.get("result"), type);

                                for (ReferralDTO request : sentData) {
                                    // Values are concatenated without separators, so organization
                                    // name "Care Hub" followed by display type "Clinic" yields
                                    // "Care HubClinic", and the query "bcl" matches it.
                                    details = request.getId() + request.getDistrict() + request.getAddress() + request.getOrganizationName() + request.getDisplayOrgType() + request.getOrganizationUserName() + request.getState() + request.getType();
                                    Log.v("Send Request data", details);
                                    filteredList.add(details);
                                }
                                // A non-empty response is given to the adapter as both the shown
                                // list and the full list; otherwise tv_no_data is made visible.
                                if (sentData != null && !sentData.isEmpty()) {
                                    sentRequestsAdapter = new OrgSentRequestsAdapter(getContext(), sentData, filteredList, sentData);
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
                            // Exceptions are printed and go no further, so a bad response leaves
                            // the screen as it was.
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");
        // The callback is invoked by the worker with the response map, and search input before
        // that finds no data to match.
        worker.execute(mapVals);
    }

}
