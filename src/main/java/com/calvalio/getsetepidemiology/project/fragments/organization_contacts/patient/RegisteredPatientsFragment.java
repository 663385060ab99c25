/*
 * Lists the organisation's registered patients from the server, with a text search, a filter popup
 * and a button to register a new patient. The list is loaded in onResume through loadPatients.
 * That call replaces patientsData and rebuilds filteredList, the parallel list of search strings
 * that the text watcher matches by shared index. Tapping a patient goes through
 * callClickFunctionality to the practice panel. The filter popup's check boxes only show a notice.
 */
package com.calvalio.getsetepidemiology.project.fragments.organization_contacts.patient;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientsListDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.PatientRegistrationActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.RegisteredPatientsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredPatientsFragment extends Fragment {

    /**
     * Fixed endpoint. loadPatients appends any filter directly after "all" with no separator.
     */
    private static String patientsURL = ServerUtil.serverUrl + "rest/org/patients/all";

    RecyclerView lst_items;
    FloatingActionButton getRecommendationsButton;
    EditText searchReferralCenter;
    TextView filterReferalCenters,tv_no_data;

    RegisteredPatientsAdapter registeredPatientsAdapter;
    /**
     * Search text for each patient, at the same index as that patient in patientsData.
     */
    private List<String> filteredList;
    List<PatientsListDTO> patientsData;
    /**
     * Matches for the current query; a new list is made on each text change.
     */
    private List<PatientsListDTO> searchList;

    String orgName,orgUserName;
    private String details;
    private PopupWindow pw;

    /**
     * Set back to false when the popup is dismissed. It decides whether the filter button closes
     * the popup or opens a new one.
     */
    private Boolean isPopupOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the referral centres list, so the view ids carry that screen's
        // names, such as searchReferralCenter.
        View view = inflater.inflate(R.layout.fragment_organization_followers, container, false);
        initViewController(view);
        return view;
    }

    /** Loads the list on every return, so a patient registered from the add button is listed. */
    @Override
    public void onResume() {
        super.onResume();
        loadPatients(null);
    }

    /**
     * Only wires views and listeners. No data is requested here, because onResume, which runs
     * after the view is created, loads the list.
     */
    private void initViewController(View view) {

        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        filterReferalCenters = view.findViewById(R.id.filterReferalCenters);
        getRecommendationsButton = view.findViewById(R.id.getRecommendationsButton);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);

        // The floating button is optional in the layout, so its listener is attached only when the
        // button is found.
        if(null != getRecommendationsButton){
            getRecommendationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens patient registration for the current organisation.
                    // User.organizationUserName is sent as both title and orgusername, and
                    // User.admin is sent as orgType. On return, onResume reloads the list.
                    Intent registerPatientIntent = new Intent(getActivity(), PatientRegistrationActivity.class);
                    registerPatientIntent.putExtra("title", User.organizationUserName);
                    registerPatientIntent.putExtra("orgusername", User.organizationUserName);
                    registerPatientIntent.putExtra("orgType", User.admin);
                    startActivity(registerPatientIntent);

                }
            });
        }

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchList = new ArrayList<>();
                // An empty query rebinds the full last-loaded patientsData, which is null until
                // the first response arrives.
                if (charSequence.length() ==0 || charSequence.toString().length() <=0){
                    if (charSequence.toString().length() <=0){
                        tv_no_data.setVisibility(View.GONE);
                        // Only onClick acts; onItemClick is left empty in every adapter built
                        // here.
                        registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), patientsData, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(PatientsListDTO item) {
                            }

                            @Override
                            public void onClick(PatientsListDTO item) {
                                callClickFunctionality(item);
                            }
                        });
                        lst_items.setAdapter(registeredPatientsAdapter);
                        registeredPatientsAdapter.notifyDataSetChanged();
                    }
                }else{

                    // Skipped entirely while filteredList is null, so typing before the first load
                    // changes nothing.
                    for (int index = 0; filteredList != null && index < filteredList.size(); index++) {
                        // Matches anywhere in the joined fields, ignoring case. For example,
                        // typing 98 finds every patient whose id, mobile number, date of birth or
                        // any other joined field contains 98. The index picks the matching patient
                        // from patientsData.
                        if (filteredList.get(index).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(patientsData.get(index));
                        }
                        // Updated on each pass, so after the loop it shows whether any patient
                        // matched.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }

                        // A new adapter over the current matches is set on every pass, and the
                        // last one set is what stays on screen.
                        registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), searchList, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(PatientsListDTO item) {
                            }

                            @Override
                            public void onClick(PatientsListDTO item) {
                                callClickFunctionality(item);
                            }
                        });
                        lst_items.setAdapter(registeredPatientsAdapter);
                        registeredPatientsAdapter.notifyDataSetChanged();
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
     * Inflates a new popup on each call, so check box states never carry over between openings.
     */
    private void initiatePopupWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflate the layout of the popup window
        View popupView = inflater.inflate(R.layout.activity_shared_filters, null);
        // Zero size at construction, then a wrap-content layout; the true argument makes it
        // focusable.
        pw = new PopupWindow(popupView, 0, 0, true);
        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is what allows outside touches to dismiss the popup.
        pw.setBackgroundDrawable(new ColorDrawable());


        // Shown below the filter view, shifted 200 pixels along x and aligned to the right.
        pw.showAsDropDown(view, 200, 0, Gravity.RIGHT);

        pw.setOutsideTouchable(true);

        pw.setFocusable(true);
        TextView clearAllView = popupView.findViewById(R.id.clearAllDetails);
        final CheckBox organizationLocationCheckBox = popupView.findViewById(R.id.orgLocationCheckBox);
        final CheckBox organizationVerifiedCheckBox = popupView.findViewById(R.id.orgVerifiedCheckBox);

        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text triggers the watcher, which shows the current full list before
                // the fresh load replaces it.
                searchReferralCenter.setText("");
                loadPatients(null);
                pw.dismiss();
            }
        });

        // Neither filter reaches the server here. Checking a box only shows a short notice and
        // closes the popup, and unchecking does nothing.
        organizationLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(organizationLocationCheckBox.isChecked()){

                    Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_SHORT).show();
                    pw.dismiss();
                }
            }
        });

        // Unlike the box above, this one uses a click listener, so isChecked reads the state after
        // the click has toggled it.
        organizationVerifiedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(organizationVerifiedCheckBox.isChecked()){

                    Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_SHORT).show();
                    pw.dismiss();
                }
            }
        });

        // Covers every way the popup closes, including outside touches and closes started by the
        // check boxes.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupOpened = false;
            }
        });
    }

    /**
     * Requests the patient list through AsyncWorkerNetwork with a progress message. A non-null
     * filter is appended raw to the URL, but every caller here passes null, so the plain endpoint
     * is used.
     */
    public void loadPatients(final String filter){
        HashMap<String, String> postParams = new HashMap<>();
        String serverUrl = patientsURL;
        if(filter != null){
            serverUrl = serverUrl + filter;
        }
        postParams.put("serverUrl", serverUrl);
        postParams.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // A response with no result keeps the existing list and search data.
                    if (response.get("result") != null && !response.isEmpty()) {
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        Type filteredListType = new TypeToken<ArrayList<PatientsListDTO>>() {}.getType();
                        patientsData = new Gson().fromJson(response.get("result"), filteredListType);
                        // Each search string begins with getId and joins the patient's contact,
                        // identity and personal fields with no separators, in the order shown.
                        for (PatientsListDTO data: patientsData) {
                            details = data.getId()+data.getCountryCode()+data.getMobileNo()
                                    +data.getEmail()+data.getProofType()+data.getProofNumber()
                                    +data.getFirstname()+data.getLastname()+data.getDob()
                                    +data.getGender()+data.getCountry();
                            filteredList.add(details);
                        }
                        // An empty list shows the no-data text and hides the list. patientsData
                        // and filteredList are still replaced, so a later search finds nothing.
                        if (null != patientsData && !patientsData.isEmpty()) {
                            registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), patientsData, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientsListDTO item) {
                                }

                                @Override
                                public void onClick(PatientsListDTO item) {
                                    callClickFunctionality(item);
                                }
                            });
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(registeredPatientsAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            registeredPatientsAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed, and the screen keeps its previous state.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(postParams);
    }

    /**
     * Shared by every adapter here for taps on a patient.
     */
    private void callClickFunctionality(PatientsListDTO item) {
        practicePanel(item);
    }

    private void practicePanel(PatientsListDTO item) {
        // Passes the patient's id and isGshAccount, with the fixed values 0 and true, to
        // ActivityUtils.redirectToPracticePannel, using the hosting activity.
        ActivityUtils.redirectToPracticePannel(getActivity(), item.getId(), 0, true,item.isGshAccount());
    }
}
