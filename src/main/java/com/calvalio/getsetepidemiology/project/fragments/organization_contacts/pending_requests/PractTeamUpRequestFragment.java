/*
 * Loads the practitioner team-up requests received from the server and shows them in a
 * RecyclerView that a search box can narrow. onCreateView inflates the layout. initViewController
 * binds the views, starts the asynchronous load through orgTeamUpData and attaches the search
 * watcher. The network callback fills two parallel fields: teamUpData holds the parsed entries and
 * filteredList holds one concatenated text per entry. The watcher matches the query against
 * filteredList and maps each hit back by index into teamUpData.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests;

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
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.pending_requests.PractTeamUpRequestsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : Fragment listing the received practitioner team-up requests, with a text search over them.
 *
 */
public class PractTeamUpRequestFragment extends Fragment {

    /**
     * Static, so the endpoint is built once from ServerUtil.serverUrl when the class loads; a
     * later change to serverUrl does not reach this string.
     */
    private static String orgTeamUpURL = ServerUtil.serverUrl +
            "rest/org/contact_book/practitioner/teamup/received";

    String orgName, orgUserName;
    PractTeamUpRequestsAdapter teamUpRequestsAdapter;
    /**
     * Holds one searchable string per request, at the same index as its entry in teamUpData. It
     * stays null until the first load returns a result.
     */
    private List<String> filteredList;
    /**
     * Rebuilt on every keystroke with the entries whose text matches the query.
     */
    private List<OrgTeamMatesDTO> searchList;
    EditText searchOrgTeamUpRequests;
    RecyclerView lst_items;
    TextView tv_no_data;
    /**
     * Parsed server entries; this is the unfiltered list shown whenever the query is empty.
     */
    List<OrgTeamMatesDTO> teamUpData;
    private String  details;


    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle bundle)
    {

        // Defines the xml file for the fragment
        View view = layoutInflater.inflate(R.layout.fragment_teamup_requests,
                viewGroup, false);

        initViewController(view);

        return view;

    }

    private void initViewController( View view )
    {

        searchOrgTeamUpRequests = (EditText)view.findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView)view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data=(TextView) view.findViewById(R.id.tv_no_data);
        // The load is asynchronous, so typing can happen before the lists exist. In that case the
        // filteredList null check in the watcher makes a non-empty query do nothing.
        orgTeamUpData();

        searchOrgTeamUpRequests.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                searchList = new ArrayList<>();
                if (charSequence.length() != 0 && charSequence.toString().length() > 0)
                {
                    if (filteredList != null)
                    {
                        for (int j = 0; j < filteredList.size(); j++)
                        {
                            // Case-insensitive substring match on the joined text, so a query can
                            // span fields. With first name Ann and last name Lee the text contains
                            // AnnLee, and the query nle matches.
                            if ((filteredList.get(j)).toLowerCase().contains((charSequence.toString().toLowerCase()))) {
                                // Index j picks the entry from teamUpData, which works because
                                // orgTeamUpData fills both lists in one loop over the same parsed
                                // entries.
                                searchList.add(teamUpData.get(j));
                            }

                            // This visibility check and the adapter swap below sit inside the
                            // loop, so they repeat for every scanned entry. The state after the
                            // last entry is what stays on screen.
                            if (searchList.size() == 0)
                            {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else
                            {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // The adapter gets the matches as the rows to show, together with the
                            // full text list and the full data list.
                            teamUpRequestsAdapter = new PractTeamUpRequestsAdapter(getContext(),searchList,filteredList,teamUpData);
                            lst_items.setAdapter(teamUpRequestsAdapter);
                            teamUpRequestsAdapter.notifyDataSetChanged();
                        }
                    }
                }else if(charSequence.toString().length() <= 0)
                {
                    // An empty query shows the full list again and hides the no-data message.
                    tv_no_data.setVisibility(View.GONE);
                    teamUpRequestsAdapter = new PractTeamUpRequestsAdapter(getContext(),teamUpData,filteredList,teamUpData);
                    lst_items.setAdapter(teamUpRequestsAdapter);
                    teamUpRequestsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * Sends a GET for the received requests through AsyncWorkerNetwork and rebuilds both lists and
     * the adapter in the callback. The request map carries the URL under serverUrl and the method
     * under operationType.
     */
    public void orgTeamUpData() {

        //1. Make HashMap object here to send details to server.
        Map<String, String> objectHashMap = new HashMap<>();

        //2. Put serverURL and value in hashMap object.
        objectHashMap.put("serverUrl", orgTeamUpURL);

        //3. Put operationType and value in hashMap object.
        objectHashMap.put("operationType", "get");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {

                try {

                    // When there is no result nothing is replaced, so the previous lists and
                    // adapter stay in place. A null resultMap throws inside the try and is only
                    // printed.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {

                        filteredList = new ArrayList<>();
                        teamUpData = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                        }.getType();
                        // The TypeToken lets Gson turn the JSON array into OrgTeamMatesDTO objects
                        // rather than generic maps.
                        teamUpData = new Gson().fromJson(resultMap.get("result"), listType);
                        for (OrgTeamMatesDTO content : teamUpData) {
                            // Fields are joined with no separator. A null field adds the text
                            // null, which a search for that word can then match.
                            details = content.getId() + content.getFirstname()
                                    + content.getLastname() + content.getUsername()
                                    + content.getType() + content.getProfession()+ content.getQualification();
                            Log.v("Team up request data",details);

                            filteredList.add(details);

                        }

                        // An empty array also leaves filteredList empty. The no-data message is
                        // shown and the previously attached adapter is left as it was.
                        if (teamUpData != null && !teamUpData.isEmpty()) {

                            teamUpRequestsAdapter = new PractTeamUpRequestsAdapter(getContext(),teamUpData,filteredList,teamUpData);

                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setAdapter(teamUpRequestsAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            teamUpRequestsAdapter.notifyDataSetChanged();
                        } else {
                            filteredList.clear();
                            tv_no_data.setVisibility(View.VISIBLE);

                        }
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }

            }

        }, "Retrieving data from server");
        // Returns at once; the lists are filled later, when the callback runs.
        asyncWorkerNetwork.execute(objectHashMap);
    }

}
