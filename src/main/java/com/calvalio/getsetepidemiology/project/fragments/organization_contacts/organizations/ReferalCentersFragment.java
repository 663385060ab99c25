/*
 * Shows a searchable list of referral centres fetched from the server and lets the user narrow it
 * by typing or by a server-side filter chosen in a popup. onCreateView inflates the layout, and
 * initViewController wires the views and starts the first unfiltered load. referralCenterData
 * sends the request through AsyncWorkerNetwork, and its callback replaces referralData and
 * rebuilds filteredList, the parallel list of search strings. The text watcher reads those two
 * lists by shared index, so they must always be rebuilt together. Item taps from every adapter
 * built here go through callClickFunctionality.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.organizations;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.activities.OrgContOrgRecommendationsActivity;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.ReferalCentersAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferalCentersFragment extends Fragment {

    /**
     * Base request URL. The filter name is appended after filterBy=, so with no filter the
     * parameter is sent empty.
     */
    private static String referralCenterDataURL = ServerUtil.serverUrl + "rest/org/contact_book/referral_centres?filterBy=";

    RecyclerView lst_items;
    FloatingActionButton getRecommendationsButton;
    EditText searchReferralCenter;
    TextView filterReferalCenters,tv_no_data;

    ReferalCentersAdapter referalCentersAdapter;
    /**
     * One search string per referral centre, at the same index as that centre's entry in
     * referralData.
     */
    private List<String> filteredList;
    List<ReferralDTO> referralData;
    /**
     * Matches for the current query; a new list is made on each text change.
     */
    private List<ReferralDTO> searchList;

    String orgName,orgUserName;
    private String details;
    private PopupWindow pw;

    /**
     * Set back to false by the popup's dismiss listener. While it is true the filter button
     * dismisses the open popup; otherwise it opens a new one.
     */
    private Boolean isPopupOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_followers, container, false);
        initViewController(view);
        return view;
    }

    /**
     * Must run after inflation, because it looks up views in the inflated layout. The search
     * field, the filter view and the list are used without null checks.
     */
    private void initViewController(View view) {

        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        filterReferalCenters = view.findViewById(R.id.filterReferalCenters);
        getRecommendationsButton = view.findViewById(R.id.getRecommendationsButton);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);

        // The floating button may be absent from the layout, so its listener is attached only when
        // the button is found.
        if(null != getRecommendationsButton){
            getRecommendationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent organizationRecommendationsIntent = new Intent(getContext(), OrgContOrgRecommendationsActivity.class);
                    organizationRecommendationsIntent.putExtra("source", "teammates");
                    startActivity(organizationRecommendationsIntent);

                }
            });
        }

        // Starts the unfiltered load as soon as the views exist. Until the response arrives,
        // referralData and filteredList are null.
        referralCenterData(null);

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchList = new ArrayList<>();
                // An empty query shows the whole last-loaded list again and hides the no-data
                // text, even while referralData is still null before the first response.
                if (charSequence.length()==0 || charSequence.toString().length() <=0){
                    if (charSequence.toString().length() <=0){
                        tv_no_data.setVisibility(View.GONE);
                        referalCentersAdapter = new ReferalCentersAdapter(getContext(), referralData, filteredList, new ReferalCentersAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ReferralDTO item) {
                                callClickFunctionality(item);
                            }
                        });
                        lst_items.setAdapter(referalCentersAdapter);
                        referalCentersAdapter.notifyDataSetChanged();
                    }
                }else{

                    // Exits at once while filteredList is null, so typing before data arrives
                    // leaves the list unchanged.
                    for (int index = 0; filteredList != null && index < filteredList.size(); index++) {
                        // This is a case-insensitive substring match on the concatenated details,
                        // so a query can also match across the join of two fields. For example,
                        // "clinic" matches a centre named "City Clinic". The index picks the
                        // matching DTO from referralData.
                        if (filteredList.get(index).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(referralData.get(index));
                        }
                        // The no-data text follows the matches found so far, so after the loop it
                        // reflects the final result.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }

                        // A new adapter over the matches is set on each pass, and the one set on
                        // the last pass is what stays on screen.
                        referalCentersAdapter = new ReferalCentersAdapter(getContext(), searchList, filteredList, new ReferalCentersAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ReferralDTO item) {
                                callClickFunctionality(item);
                            }
                        });
                        lst_items.setAdapter(referalCentersAdapter);
                        referalCentersAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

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
     * Builds and shows a new filter popup on each call, so its check boxes start from the layout's
     * state rather than from the previous choice.
     */
    private void initiatePopupWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflate the layout of the popup window
        View popupView = inflater.inflate(R.layout.activity_shared_filters, null);
        // Created with zero size and focusable; the next line makes it wrap its content.
        pw = new PopupWindow(popupView, 0, 0, true);
        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable is what lets touches outside the popup dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable());


        // Anchored below the filter view, shifted 200 pixels along x and aligned to the right.
        pw.showAsDropDown(view, 200, 0, Gravity.RIGHT);

        pw.setOutsideTouchable(true);

        pw.setFocusable(true);
        TextView clearAllView = popupView.findViewById(R.id.clearAllDetails);
        final CheckBox organizationLocationCheckBox = popupView.findViewById(R.id.orgLocationCheckBox);
        final CheckBox organizationVerifiedCheckBox = popupView.findViewById(R.id.orgVerifiedCheckBox);

        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher with an empty query, which shows the current
                // list. The fresh unfiltered load then replaces it.
                searchReferralCenter.setText("");
                referralCenterData(null);
                pw.dismiss();
            }
        });

        // Only checking the box loads the LOCATION-filtered list; unchecking does nothing. The
        // popup closes once the request has started.
        organizationLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(organizationLocationCheckBox.isChecked()){
                    referralCenterData("LOCATION");
                    pw.dismiss();
                }
            }
        });

        // Uses a click listener instead of a checked-change listener, but it likewise acts only
        // when the box ends up checked after the click.
        organizationVerifiedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(organizationVerifiedCheckBox.isChecked()){
                    referralCenterData("VERIFIED");
                    pw.dismiss();
                }
            }
        });

        // Keeps isPopupOpened in step however the popup closes: a filter choice, clear all, or a
        // touch outside.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpened = false;
            }
        });
    }

    /**
     * Fetches referral centres, appending an optional filter name to the URL; for example,
     * VERIFIED gives referral_centres?filterBy=VERIFIED. The request runs through
     * AsyncWorkerNetwork with a progress message, and the callback replaces the data, the search
     * strings and the adapter.
     */
    public void referralCenterData(final String filter){
        HashMap<String, String> postParams = new HashMap<>();
        String serverUrl = referralCenterDataURL;
        if(filter != null){
            serverUrl = serverUrl + filter;
        }
        postParams.put("serverUrl", serverUrl);
        postParams.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // A response with no result leaves the current list and search data untouched.
                    if (response.get("result") != null && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        referralData = new ArrayList<>();
                        Type filteredListType = new TypeToken<ArrayList<ReferralDTO>>() {}.getType();
                        referralData = new Gson().fromJson(response.get("result"), filteredListType);
                        // Each search string joins name, user name, address, district and state
                        // with no separators, in that order.
                        for (ReferralDTO data: referralData) {
                            details = data.getOrganizationName() + data.getOrganizationUserName()
                                    +data.getAddress()+data.getDistrict()+data.getState();
                            filteredList.add(details);
                        }
                        // An empty result shows the no-data text and hides the list. filteredList
                        // and referralData are still replaced, so a later search finds nothing.
                        if (null !=referralData && !referralData.isEmpty()) {
                            referalCentersAdapter = new ReferalCentersAdapter(getContext(), referralData, filteredList, new ReferalCentersAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(ReferralDTO item) {
                                    callClickFunctionality(item);
                                }
                            });
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(referalCentersAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            referalCentersAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or view error is only printed, and the screen keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(postParams);
    }

    /**
     * Single entry point for item taps from every adapter built in this fragment.
     */
    private void callClickFunctionality(ReferralDTO item) {
        referencePanel(item);
    }

    private void referencePanel(ReferralDTO item) {
    }
}
