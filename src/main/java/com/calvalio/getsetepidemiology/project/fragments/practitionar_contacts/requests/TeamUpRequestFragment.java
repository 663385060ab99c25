package com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.calvalio.getsetepidemiology.project.adapter.practitioners.organization.TeamUpRequestsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the team-up requests the practitioner has received from organisations and narrows them by
 * a free-text search over each entry's organisation and address fields.
 */
public class TeamUpRequestFragment extends Fragment {
    /**
     * Endpoint for the GET request, built once from the shared server base URL when the class
     * loads.
     */
    private static String orgTeamUpURL = ServerUtil.serverUrl + "rest/provider/contact_book/org/teamup/received";
    EditText searchOrgTeamUpRequests;
    RecyclerView lst_items;
    TextView tv_no_data;
    TeamUpRequestsAdapter teamUpRequestsAdapter;
    String orgUserName, orgName;
    /**
     * Index-aligned with filteredList: filteredList.get(i) is the search text for
     * teamUpData.get(i). The callback rebuilds both together so the indexes stay matched.
     */
    List<ReferralDTO> teamUpData;
    private List<ReferralDTO> searchList;
    private String details;
    private List<String> filteredList;

    public TeamUpRequestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teamup_requests, container, false);
        initViewController(view);
        return view;
    }

    /**
     * Binds the views, starts the asynchronous fetch, then attaches the watcher. If the user types
     * before the reply arrives, filteredList is still null and the loop condition skips matching.
     */
    private void initViewController(View view) {

        searchOrgTeamUpRequests = view.findViewById(R.id.searchReferralCenter);

        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);

        orgTeamUpData();

        searchOrgTeamUpRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list on every keystroke, so no matches carry over from the previous query.
                searchList = new ArrayList<>();
                if (s.length() != 0 && s.toString().length() > 0) {

                    // Example: the query "Road" lowers to "road" and matches an entry whose
                    // address is "MG Road". Because the fields are joined without separators, a
                    // query can also match across the end of one field and the start of the next.
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(teamUpData.get(i));
                        }
                        // The visibility check and the adapter swap run on every pass of the loop,
                        // so after the last index they reflect the complete set of matches.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        // The matches are passed as the list to show, together with the full
                        // search strings and the full entry list.
                        teamUpRequestsAdapter = new TeamUpRequestsAdapter(getContext(), searchList, filteredList, teamUpData);
                        lst_items.setAdapter(teamUpRequestsAdapter);
                        teamUpRequestsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Reached when the box has been emptied; every fetched entry is shown again
                    // and the empty-state text is hidden.
                    if (s.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        teamUpRequestsAdapter = new TeamUpRequestsAdapter(getContext(), teamUpData, filteredList, teamUpData);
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
     * Sends a GET to orgTeamUpURL through AsyncWorkerNetwork, with "Retrieving data from server"
     * as the progress text. The reply comes back in onCallback as JSON text under the "result"
     * key.
     */
    public void orgTeamUpData() {

        Map<String, String> commandDetails = new HashMap<>();
        commandDetails.put("serverUrl", orgTeamUpURL);
        commandDetails.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> objectResult) {
                try {
                    if (objectResult.get("result") != null && !objectResult.isEmpty()) {
                        filteredList = new ArrayList<>();
                        teamUpData = new ArrayList<>();
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<ReferralDTO>, so Gson builds ReferralDTO objects instead of
                        // generic maps.
                        Type type = new TypeToken<ArrayList<ReferralDTO>>() {
                        }.getType();
                        teamUpData = gson.fromJson(objectResult.get("result"), type);

                        for (ReferralDTO referralDTO : teamUpData) {

                            // Java string concatenation turns a null field into the text "null",
                            // so that word becomes part of the searchable text.
                            details = referralDTO.getOrganizationName() + referralDTO.getOrganizationUserName() + referralDTO.getAddress()
                                    + referralDTO.getDistrict() + referralDTO.getState();
                            filteredList.add(details);
                        }

                        // An empty list from the server clears the search strings and shows the
                        // empty-state text instead of installing an adapter.
                        if (teamUpData == null || teamUpData.isEmpty()) {
                            filteredList.clear();
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            teamUpRequestsAdapter = new TeamUpRequestsAdapter(getContext(), teamUpData, filteredList, teamUpData);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setAdapter(teamUpRequestsAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            teamUpRequestsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(commandDetails);
    }
}
