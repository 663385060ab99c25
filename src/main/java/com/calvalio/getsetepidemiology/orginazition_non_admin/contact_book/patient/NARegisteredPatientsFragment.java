/*
 * Lists the organisation's patients fetched from the server, with a free-text search box, a filter
 * popup and a button that opens patient registration. Each onResume calls loadPatients, whose
 * network callback parses the JSON into patientsData. It also builds filteredList, a parallel list
 * of one concatenated text string per patient in the same order. The search watcher matches the
 * typed text against filteredList and uses each matching index to pick the patient from
 * patientsData, so both lists must stay index-aligned. Every adapter it builds sends an item click
 * to the practice panel, passing the patient's id and account flag.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.patient;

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
import com.calvalio.getsetepidemiology.orginazition_non_admin.NARegisterPatientActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.adapter.oragnization.practitioar.RegisteredPatientsAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NARegisteredPatientsFragment extends Fragment {
    /**
     * The full list endpoint. loadPatients appends any extra parameters directly to this
     * string, with no separator added.
     */
    private static String patientsURL = ServerUtil.serverUrl + "rest/org/patients/all";
    /**
     * searchList is rebuilt on every keystroke. details only holds the text for the patient being
     * processed in the load loop.
     */
    EditText searchReferralCenter;
    TextView filterReferalCenters, tv_no_data;
    RecyclerView lst_items;
    /**
     * patientsData and filteredList are replaced together on each successful load and share
     * positions: entry i of one describes entry i of the other.
     */
    List<PatientsListDTO> patientsData;
    RegisteredPatientsAdapter registeredPatientsAdapter;
    private PopupWindow pw;
    private Boolean isPopupOpened = false;
    private List<PatientsListDTO> searchList;
    private List<String> filteredList;
    private String details;
    FloatingActionButton getRecommendationsButton;
    String orgName, orgUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_organization_followers, container, false);
        initViewController(view);
        return view;
    }

    /** Loads the list on every return, so a patient registered from the add button is listed. */
    @Override
    public void onResume() {
        super.onResume();
        loadPatients(null);
    }

    private void initViewController(View view) {
        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        filterReferalCenters = view.findViewById(R.id.filterReferalCenters);
        getRecommendationsButton = view.findViewById(R.id.getRecommendationsButton);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        ActivityUtils.recycularViewDivider(lst_items, getActivity());
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // Only this view is null-checked, so the layout may leave the add button out without
        // breaking the fragment.
        if (getRecommendationsButton != null) {
            getRecommendationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NARegisterPatientActivity.class);
                    startActivity(intent);
                }
            });
        }
        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();
                // With any text present, each entry is checked. Until the first load fills
                // filteredList, the loop does not run and the list and label stay as they were.
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        // Matching is case-insensitive substring search on the concatenated
                        // fields, e.g. typing "SMI" matches a string containing "Smith" because
                        // both sides are lowercased.
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(patientsData.get(i));
                        }
                        // These steps run inside the loop, once per entry, so what stays on screen
                        // is the state after the last entry: the no-data label if nothing matched,
                        // otherwise the matches.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), searchList, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(PatientsListDTO item) {

                            }

                            @Override
                            public void onClick(PatientsListDTO data) {
                                callClickFunctionality(data);
                            }
                        });
                        lst_items.setAdapter(registeredPatientsAdapter);
                        registeredPatientsAdapter.notifyDataSetChanged();
                    }
                } else if (s.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), patientsData, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(PatientsListDTO item) {

                        }

                        @Override
                        public void onClick(PatientsListDTO data) {
                            callClickFunctionality(data);
                        }
                    });
                    lst_items.setAdapter(registeredPatientsAdapter);
                    registeredPatientsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        filterReferalCenters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener only ever sets isPopupOpened to false, so a tap always
                // builds and shows a new popup.
                if (isPopupOpened) {
                    pw.dismiss();
                } else {
                    initiatePopupWindow(v);
                }
            }
        });


    }

    /**
     * Filter the popup Window for the filtration of data
     */
    private void initiatePopupWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.activity_shared_filters, null);
        // The zero width and height are replaced by wrap-content sizing on the next line. The true
        // argument makes the popup take focus.
        pw = new PopupWindow(customView, 0, 0, true);
        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup can dismiss it.
        pw.setBackgroundDrawable(new ColorDrawable());
        // The popup is shown below the filter label, shifted 200 px to the right and aligned
        // right.
        pw.showAsDropDown(v, 200, 0, Gravity.RIGHT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        TextView clearAllDetails = customView.findViewById(R.id.clearAllDetails);
        CheckBox organizationLocationCheckBox = customView.findViewById(R.id.orgLocationCheckBox);
        CheckBox organizationVerifiedCheckBox = customView.findViewById(R.id.orgVerifiedCheckBox);

        clearAllDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the search watcher with an empty string, which shows the
                // current full list before the reload below replaces it.
                searchReferralCenter.setText("");
                loadPatients(null);
                pw.dismiss();
            }
        });
        // The location box reacts to check changes and the verified box to clicks. Both act only
        // when the box becomes checked, and unchecking does nothing.
        organizationLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (organizationLocationCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_SHORT).show();
                    pw.dismiss();
                }
            }
        });
        organizationVerifiedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (organizationVerifiedCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_SHORT).show();
                    pw.dismiss();
                }
            }
        });
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the only place isPopupOpened is assigned.
                isPopupOpened = false;
            }
        });
    }

    /**
     * Loads the organisation's patients from the server into the list using RecycleView
     */
    public void loadPatients(String urlParams) {
        Map<String, String> params = new HashMap<>();
        // With urlParams such as "?page=2" the request goes to the endpoint followed directly by
        // that text; null requests the plain endpoint.
        String url = patientsURL;
        if (urlParams != null) {
            url = patientsURL + urlParams;
        }
        // The worker reads the target URL and HTTP method from these two keys.
        params.put("serverUrl", url);
        params.put("operationType", "get");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // A response without a result value changes nothing, so the previous list
                    // stays. A null resultMap throws here and ends in the catch below.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<PatientsListDTO>>() {
                        }.getType();
                        // Gson returns null for a JSON null body. The loop below then throws and
                        // is caught, leaving filteredList empty.
                        patientsData = new Gson().fromJson(resultMap.get("result"), type);
                        for (PatientsListDTO patientsListDTO : patientsData) {
                            // Fields are joined with no separator, so a query can match across
                            // field boundaries, e.g. last name "Roy" followed by a date of birth
                            // starting "1990" gives "Roy1990". A null field adds the text "null".
                            details = patientsListDTO.getId() + patientsListDTO.getCountryCode() + patientsListDTO.getMobileNo() +
                                    patientsListDTO.getEmail() + patientsListDTO.getProofType() + patientsListDTO.getProofNumber() + patientsListDTO.getFirstname() +
                                    patientsListDTO.getLastname() + patientsListDTO.getDob() + patientsListDTO.getGender() +
                                    patientsListDTO.getCountry();
                            filteredList.add(details);
                        }
                        // On an empty list the current adapter is left attached; only the list is
                        // hidden and the no-data label shown.
                        if (patientsData != null && !patientsData.isEmpty()) {
                            registeredPatientsAdapter = new RegisteredPatientsAdapter(getContext(), patientsData, filteredList, new RegisteredPatientsAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(PatientsListDTO item) {

                                }

                                @Override
                                public void onClick(PatientsListDTO data) {
                                    callClickFunctionality(data);
                                }
                            });
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(registeredPatientsAdapter);
                            // The default animator is set again on every successful load.
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            registeredPatientsAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        // The list changes only when the callback above runs, never from the return of
        // loadPatients itself.
        asyncWorkerNetwork.execute(params);
    }

    /**
     * clicks with the navigation to the Practice Panel
     */
    private void callClickFunctionality(PatientsListDTO data) {
        // Every adapter built in this fragment routes its onClick here.
        practicePanel(data);

    }

    /**
     * Navigating to the Gse Practice Panel
     */
    private void practicePanel(PatientsListDTO orgUserData) {
        // Passes the patient's id and isGshAccount value, with 0 and false, to the shared redirect
        // helper.
        ActivityUtils.redirectToPracticePannel(getActivity(), orgUserData.getId(), 0, false, orgUserData.isGshAccount());

    }
}
