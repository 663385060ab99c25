/*
 * Shows the practitioner's team mates from the server in a RecyclerView, with a free-text search,
 * a filter popup and a button that opens the recommendations screen. loadTeamMates requests the
 * list, optionally narrowed by a server-side filter, and fills two parallel fields: teamMates with
 * the parsed entries and filteredList with one concatenated text per entry. The search watcher
 * matches typed text against filteredList and shows the entries at the same indexes. The popup
 * options call loadTeamMates again. A tap on a listed entry goes through callClickFunctionality,
 * which opens ReferenceActivity only for admin entries.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.practitionar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.OrgTeamMatesDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.ReferenceActivity;
import com.calvalio.getsetepidemiology.project.activities.OrgContPractRecommendationsActivity;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.TeamMatesListAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : Fragment listing the practitioner's team mates, with a text search and a filter popup.
 */

public class TeamMatesFragment extends Fragment {

    /**
     * The URL already ends in filterBy=, so loadTeamMates only has to append the filter word. It
     * is built once when the class loads.
     */
    private static String teamMatesDataURL = ServerUtil.serverUrl +
            "rest/org/contact_book/practitioner/team?filterBy=";

    TextView filterReferalCenters;
    EditText searchReferralCenter;
    TeamMatesListAdapter teamMatesListAdapter;
    RecyclerView lst_items;
    /**
     * Holds one searchable string per team mate, at the same index as the entry in teamMates. It
     * stays null until the first load returns a result.
     */
    private List<String> filteredList;
    private List<OrgTeamMatesDTO> searchList;
    TextView tv_no_data;
    List<OrgTeamMatesDTO> teamMates;
    /**
     * Holds the popup from the latest initiatePopupWindow call and is null before the first call.
     */
    private PopupWindow pw;
    private String  details ;
    /**
     * Read by the filter label's click handler to choose between dismissing and opening the popup;
     * the dismiss listener sets it back to false.
     */
    private Boolean isPopupOpened = false;

    FloatingActionButton getRecommendationsButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = layoutInflater.inflate(R.layout.fragment_organization_followers, viewGroup, false);
        initViewController(view);
        return view;

    }

    /**
     * Binds the views, wires the recommendations button and starts the first unfiltered load. It
     * then attaches the search watcher and the filter label listener.
     */
    private void initViewController(View view) {
        searchReferralCenter = (EditText) view.findViewById(R.id.searchReferralCenter);
        filterReferalCenters = (TextView) view.findViewById(R.id.filterReferalCenters);
        getRecommendationsButton = (FloatingActionButton) view.findViewById(R.id.getRecommendationsButton);
        lst_items = (RecyclerView) view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        // findViewById returns null when the inflated layout lacks this id, so the listener is
        // attached only when the button exists.
        if(getRecommendationsButton != null) {
            getRecommendationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OrgContPractRecommendationsActivity.class);
                    // Tags the launch with source set to teammates, for the started activity to
                    // read.
                    intent.putExtra("source","teammates");
                    startActivity(intent);
                }
            });
        }

        // null means no filter, so the first request ends with an empty filterBy value.
        loadTeamMates(null);

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every keystroke starts a fresh result list.
                searchList = new ArrayList<>();
                // For a non-empty query, every stored text is scanned. If no load has finished
                // yet, filteredList is null and the screen does not change.
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {
                    if (filteredList != null) {
                        for (int j = 0; j < filteredList.size(); j++) {
                            // Case-insensitive substring match on fields joined without
                            // separators, so first name Ann and last name Lee give AnnLee, which
                            // the query nle matches.
                            if ((filteredList.get(j)).toLowerCase().contains((charSequence.toString().toLowerCase()))) {
                                // Relies on filteredList and teamMates having the same order
                                // and length, both built in one pass in loadTeamMates.
                                searchList.add(teamMates.get(j));
                            }

                            // This check and the adapter swap below run inside the loop, once per
                            // scanned entry. What is shown after the last entry is what stays on
                            // screen.
                            if (searchList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // Each new adapter gets its own listener that routes taps to
                            // callClickFunctionality, so filtered rows react to taps the same way
                            // as unfiltered ones.
                            teamMatesListAdapter = new TeamMatesListAdapter(getContext(), searchList, filteredList,
                                    new TeamMatesListAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(OrgTeamMatesDTO teamMate) {
                                            callClickFunctionality(teamMate);
                                        }
                                    });
                            lst_items.setAdapter(teamMatesListAdapter);
                            teamMatesListAdapter.notifyDataSetChanged();

                        }
                    }
                } else if (charSequence.toString().length() <= 0) {
                    // An empty query restores the full teamMates list and hides the no-data
                    // message.
                    tv_no_data.setVisibility(View.GONE);
                    teamMatesListAdapter = new TeamMatesListAdapter(getContext(), teamMates, filteredList,
                            new TeamMatesListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(OrgTeamMatesDTO teamMate) {
                                    callClickFunctionality(teamMate);
                                }
                            });
                    lst_items.setAdapter(teamMatesListAdapter);
                    teamMatesListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A tap either dismisses the open popup or builds a new one.
        filterReferalCenters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPopupOpened){
                    pw.dismiss();
                }else{
                    initiatePopupWindow(view);
                }
            }
        });
    }

    /**
     * Builds a new popup from activity_shared_filters on every call and shows it below the tapped
     * label, aligned to its right. Because the popup is rebuilt each time, its checkboxes start in
     * the layout's default state.
     */
    private void initiatePopupWindow(View view){
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.activity_shared_filters, null);
        // Created with zero size, then switched to wrap its content. The final true makes the
        // popup focusable.
        pw = new PopupWindow(popupView, 0, 0, true);
        pw.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAsDropDown(view, 0, 0, Gravity.RIGHT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        TextView clearAllView = popupView.findViewById(R.id.clearAllDetails);
        CheckBox organizationLocationCheckBox = popupView.findViewById(R.id.orgLocationCheckBox);
        CheckBox organizationVerifiedCheckBox = (CheckBox) popupView.findViewById(R.id.orgVerifiedCheckBox);
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher's empty-query branch with the current list
                // first; the unfiltered reload then replaces that list.
                searchReferralCenter.setText("");
                loadTeamMates(null);
                pw.dismiss();
            }
        });

        // Only checking the box acts: it reloads with LOCATION and closes the popup, while
        // unchecking does nothing. This box reacts to checked-state changes, whereas the verified
        // box below reacts to clicks.
        organizationLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(organizationLocationCheckBox.isChecked()){
                    loadTeamMates("LOCATION");
                    pw.dismiss();
                }
            }
        });
        // A click that leaves the box checked reloads with VERIFIED and closes the popup; a click
        // that unchecks it does nothing.
        organizationVerifiedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(organizationVerifiedCheckBox.isChecked()){
                    loadTeamMates("VERIFIED");
                    pw.dismiss();
                }
            }
        });
        // Runs on every dismissal, whether it comes from a filter option, Clear All or a touch
        // outside.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpened = false;
            }
        });
    }

    /**
     * Requests team mates and appends filterBy to the URL when it is given. For example, LOCATION
     * yields team?filterBy=LOCATION, and null leaves the value empty. The method returns at once;
     * the callback later replaces both lists and the adapter.
     */
    public void loadTeamMates(String filterBy) {

        //1. Make HashMap object here to send details to server.
        Map<String, String> objectHashMap = new HashMap<>();
        String serverUrl = teamMatesDataURL;
        if(filterBy != null) {
            //2. Append the filter, if any, to the serverURL.
            serverUrl = serverUrl + filterBy;
        }
        objectHashMap.put("serverUrl", serverUrl);
        //3. Put operationType and value in hashMap object.
        objectHashMap.put("operationType", "get");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {

                try {

                    // When there is no result nothing is replaced, so the earlier list and adapter
                    // stay. A null resultMap throws inside the try and is only printed.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {

                        filteredList = new ArrayList<>();
                        teamMates = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<OrgTeamMatesDTO>>() {
                        }.getType();
                        // The TypeToken lets Gson build OrgTeamMatesDTO objects rather than
                        // generic maps.
                        teamMates = new Gson().fromJson(resultMap.get("result"), listType);
                        for (OrgTeamMatesDTO content : teamMates) {
                            // A null field adds the text null to the joined string, so a search
                            // for that word matches such entries.
                            details = content.getId() + content.getFirstname()
                                    + content.getLastname() + content.getUsername()
                                    + content.getType() + content.getProfession()+ content.getQualification();
                            filteredList.add(details);
                        }

                        // A non-empty list makes the RecyclerView visible again after an earlier
                        // empty result. An empty array hides the list and shows the no-data
                        // message.
                        if (teamMates != null && !teamMates.isEmpty()) {

                            teamMatesListAdapter = new TeamMatesListAdapter(getContext(), teamMates,
                                    filteredList, new TeamMatesListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(OrgTeamMatesDTO teamMate) {
                                    callClickFunctionality(teamMate);
                                }
                            });

                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(teamMatesListAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            teamMatesListAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

        }, "Retrieving data from server");
        asyncWorkerNetwork.execute(objectHashMap);
    }

    /**
     * Admin entries open ReferenceActivity; any other entry only shows a short Not Admin toast.
     */
    private void callClickFunctionality(OrgTeamMatesDTO data) {
        if(data.isAdmin()) {
            referencePanel();
        } else {
            Toast.makeText(getActivity(), "Not Admin", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts ReferenceActivity with no extras, so the activity receives nothing about which team
     * mate was tapped.
     */
    private void referencePanel() {
        Intent intent = new Intent(getActivity(), ReferenceActivity.class);
        startActivity(intent);
    }
}
