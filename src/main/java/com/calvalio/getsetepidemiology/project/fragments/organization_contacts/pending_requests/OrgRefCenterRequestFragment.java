/*
 * Fetches the referral-centre team-up requests this organization has received and shows them in a
 * RecyclerView that filters as the user types. onCreateView inflates the layout, and
 * initViewController finds the views, starts the fetch and attaches the search watcher. The
 * network callback fills two parallel lists: the parsed requests, and one search string per
 * request at the same index. The watcher matches the query against those strings and uses each
 * matching index to pick the request, while tv_no_data is shown or hidden by both the fetch and
 * the search.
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
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests.OrgRefCenterRequestsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgRefCenterRequestFragment extends Fragment {

    RecyclerView lst_items;
    EditText searchOrgTeamUpRequests;

    /**
     * Full list parsed from the server response, null until the first callback stores it; its
     * order defines the indices that filteredList and the search rely on.
     */
    List<ReferralDTO> teamUpData;
    OrgRefCenterRequestsAdapter teamUpRequestsAdapter;
    /**
     * Static, so the concatenation happens once when the class is initialized and a later change
     * to ServerUtil.serverUrl does not reach this URL.
     */
    private static String orgTeamUpURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centre/teamup/received";
    TextView tv_no_data;
    String orgUserName;
    String orgName;

    /**
     * Holds one search string per entry of teamUpData at the same index, which lets a matched
     * string be mapped back to its request.
     */
    private List<String> filteredList;
    /**
     * Requests matching the current query, rebuilt from scratch on each text change.
     */
    private List<ReferralDTO> searchList;
    private String details;

    public OrgRefCenterRequestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teamup_requests, container, false);
        initViewController(view);
        return view;
    }

    /**
     * The views are looked up before orgTeamUpData runs because its callback writes to lst_items
     * and tv_no_data.
     */
    private void initViewController(View view) {
        searchOrgTeamUpRequests = (EditText) view.findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView) view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));

        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        orgTeamUpData();

        searchOrgTeamUpRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Starting empty on every change keeps matches from the previous query from
                // carrying over.
                searchList = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {
                    int i = 0;
                    // The null check lets typing before the fetch has stored anything skip
                    // matching, so no adapter is set and tv_no_data keeps its current state.
                    while (filteredList != null && i < filteredList.size()) {
                        // Both sides are lowercased, so the query "NORTH" matches a stored
                        // "North".
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            // Index i selects the request that produced filteredList entry i.
                            searchList.add(teamUpData.get(i));
                        }
                        // Visibility and a new adapter are set on every pass of the loop, so what
                        // stays on screen is the state after the last index; with three entries
                        // and a match only at index 0, tv_no_data is hidden from the first pass
                        // on.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        teamUpRequestsAdapter = new OrgRefCenterRequestsAdapter(getContext(), searchList, filteredList, teamUpData);
                        lst_items.setAdapter(teamUpRequestsAdapter);
                        teamUpRequestsAdapter.notifyDataSetChanged();
                        i++;
                    }
                } else {
                    // Reached only with an empty query, so this test always holds here and the
                    // full teamUpData list is shown again with the empty-state text hidden.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        teamUpRequestsAdapter = new OrgRefCenterRequestsAdapter(getContext(), teamUpData, filteredList, teamUpData);
                        lst_items.setAdapter(teamUpRequestsAdapter);
                        teamUpRequestsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Passes the endpoint under "serverUrl" and "get" under "operationType" to AsyncWorkerNetwork,
     * and the response comes back to onCallback as a map.
     */
    public void orgTeamUpData() {

        Map<String, String> mapVals = new HashMap<>();
        mapVals.put("serverUrl", orgTeamUpURL);
        mapVals.put("operationType", "get");

        @SuppressLint("StaticFieldLeak") AsyncWorkerNetwork worker =
                new AsyncWorkerNetwork(getContext(), new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // The body is read from the "result" key, and when it is null both
                            // lists and the view stay as they were.
                            if (map.get("result") != null && !map.isEmpty()) {

                                // Both lists are replaced together so the index pairing is rebuilt
                                // from the new response alone.
                                filteredList = new ArrayList<>();
                                teamUpData = new ArrayList<>();
                                Type type = new TypeToken<ArrayList<ReferralDTO>>() {
                                }.getType();
                                // The TypeToken keeps the ArrayList<ReferralDTO> element type for
                                // Gson, and if parsing throws, teamUpData and filteredList remain
                                // the empty lists just created.
                                teamUpData = new Gson().fromJson(map.get("result"), type);

                                for(ReferralDTO request : teamUpData){
                                    // Fields are joined with no separator, so a query can match
                                    // across a boundary: district "East" followed by address "Lane
                                    // 4" gives "EastLane 4", which the query "tla" matches.
                                    details = request.getId() + request.getDistrict() + request.getAddress() + request.getOrganizationName() + request.getDisplayOrgType() + request.getOrganizationUserName() + request.getState() + request.getType();
                                    Log.v("Team up request data", details);
                                    filteredList.add(details);
                                }
                                // With items, the adapter receives the same list as both its
                                // displayed and its full data; an empty response shows tv_no_data
                                // instead.
                                if (teamUpData != null && !teamUpData.isEmpty()) {
                                    teamUpRequestsAdapter = new OrgRefCenterRequestsAdapter(getContext(), teamUpData, filteredList, teamUpData);
                                    tv_no_data.setVisibility(View.GONE);
                                    lst_items.setAdapter(teamUpRequestsAdapter);
                                    lst_items.setItemAnimator(new DefaultItemAnimator());
                                    teamUpRequestsAdapter.notifyDataSetChanged();
                                } else {
                                    filteredList.clear();
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the callback, malformed JSON included, is only
                            // printed, and the list on screen keeps whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");
        // The worker invokes the callback above with the response map, so until then filteredList
        // is null and the search watcher matches nothing.
        worker.execute(mapVals);
    }
}
