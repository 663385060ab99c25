/*
 * Lists the case records of the patient chosen in the hosting NAPracticePanelActivity, and filters
 * them as the user types. Records are fetched again each time the fragment resumes.
 * loadCaseRecords sends a GET through AsyncWorkerNetwork, parses the JSON result with Gson into
 * patientsData, and builds filteredList, which holds one concatenated search key per record at the
 * same index. The search watcher matches the typed text against filteredList and takes records
 * from patientsData by that index, so the two lists must stay aligned. Tapping a row opens the
 * history-taking screen, and tapping its QR icon opens the QR screen; both read patient data from
 * the host activity.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientCaseRecordQRCodeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NACaseRecordsAccessibleFragment extends Fragment {

    RecyclerView lst_items;
    EditText searchReferralCenter;
    TextView tv_no_data;
    NACaseRecordsAllAdapter caseRecordsAllAdapter;
    /**
     * Records parsed from the last server response. Index j here matches index j in filteredList.
     */
    List<CaseRecordListDTONew> patientsData;
    /**
     * One search key per record, built in loadCaseRecords. It stays null until the first response
     * arrives, so searching before then matches nothing.
     */
    private List<String> filteredList;
    /**
     * Matches for the current search text, rebuilt on each keystroke.
     */
    private List<CaseRecordListDTONew> searchList;
    private String details;
    /**
     * Base path; loadCaseRecords appends the patient id and an optional suffix to it.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/accessible/";
    private LinearLayout ll_FARA_headder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_caserecord_all, container, false);
        initViewController(view);

        return view;
    }

    private void initViewController(View view) {
        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);
        ll_FARA_headder= view.findViewById(R.id.ll_FARA_headder);
        ll_FARA_headder.setVisibility(View.GONE);

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // A fresh list is made on each keystroke, so matches from earlier text never carry
                // over.
                searchList = new ArrayList<CaseRecordListDTONew>();
                // Non-empty text filters the list; empty text restores the full list in the else
                // branch.
                if (charSequence.length() != 0 && charSequence.toString().length() > 0) {
                    // Matching is a case-insensitive substring test, because both sides are
                    // lowercased. For example, typing FLU matches a key that contains Influenza.
                    for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                        String searchText = filteredList.get(j);
                        if (searchText.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(patientsData.get(j));
                        }
                        // The no-data text and the adapter are updated inside the loop, once per
                        // record checked, so the state left after the last pass reflects the full
                        // scan.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }

                        // The adapter gets searchList, so row positions map to matches, while
                        // filteredList still holds every record's key.
                        caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(),
                                ((NAPracticePanelActivity) getActivity()).patientName, searchList, filteredList,
                                new NACaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew userData) {
                                callClickFunctionality(userData);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew userData) {
                                qrCodeData(userData);
                            }
                        });
                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Always true in this branch, since the text is empty here. It hides the
                    // no-data text and shows all loaded records again; a null patientsData gives
                    // zero rows.
                    if (charSequence.toString().length() <= 0) {
                        tv_no_data.setVisibility(View.GONE);
                        caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(),
                                ((NAPracticePanelActivity) getActivity()).patientName, patientsData, filteredList,
                                new NACaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew userData) {
                                callClickFunctionality(userData);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew userData) {
                                qrCodeData(userData);
                            }
                        });
                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ActivityUtils.recycularViewDivider(lst_items , getActivity());
    }


    /**
     * When input is non-null, it is appended directly after the patient id, with no separator;
     * onResume passes null, so the plain patient URL is used. The request is handed to
     * AsyncWorkerNetwork as a map with the keys serverUrl and operationType, and the callback
     * below receives the response map.
     */
    public void loadCaseRecords(String input) {
        Map<String, String> payload = new HashMap<>();
        // The fragment must be attached to NAPracticePanelActivity, or this cast fails.
        String url = caseRecordsURL + ((NAPracticePanelActivity) getActivity()).patientId;
        if (input != null) {
            url = url + input;
        }
        payload.put("serverUrl", url);
        payload.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try {
                    // When the result is missing, nothing on screen changes, so the previous list
                    // stays.
                    if (response.get("result") != null && !response.isEmpty()) {
                        filteredList = new ArrayList<String>();
                        patientsData = new ArrayList<CaseRecordListDTONew>();
                        Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                        }.getType();
                        // Gson parses the result text as a JSON array of records and replaces the
                        // empty list created just above.
                        patientsData = new Gson().fromJson(response.get("result"), type);
                        for (CaseRecordListDTONew caseRecord : patientsData) {
                            // Fields are concatenated without separators into one key. Case id C1
                            // and record number R9 start the key as C1R9, so typing 1r9 also
                            // matches across the boundary. A null field adds the text null to the
                            // key.
                            details = caseRecord.getCaseId() + caseRecord.getCaseRecordNo() + caseRecord.getCreatedBy() + caseRecord.getDiseaseId() +
                                    caseRecord.getDiseaseName() + caseRecord.getOrgName() + caseRecord.getPatientName() + caseRecord.getCount();
                            filteredList.add(details);

                        }
                        // A non-empty result shows the list; an empty array shows the no-data text
                        // instead.
                        if ((patientsData != null) && (!patientsData.isEmpty())) {
                            caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(),
                                    ((NAPracticePanelActivity) getActivity()).patientName,
                                    patientsData, filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(CaseRecordListDTONew userData) {
                                    callClickFunctionality(userData);
                                }

                                @Override
                                public void clickedOnQRCode(CaseRecordListDTONew userData) {
                                    qrCodeData(userData);
                                }
                            });

                            // Both views are set each time, since an earlier empty load may have
                            // hidden the list.
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(caseRecordsAllAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            caseRecordsAllAdapter.notifyDataSetChanged();
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(payload);
    }

    /**
     * Opens the history-taking screen for one record. It passes the host's patient id, name and
     * verified flag along with the record's own identifiers; isEmergency is always false from this
     * list.
     */
    private void callClickFunctionality(CaseRecordListDTONew userData) {
        Intent intent = new Intent(getContext(), NAHistoryTakingActivity.class);
        intent.putExtra("patientKey", ((NAPracticePanelActivity) getActivity()).patientId);
        intent.putExtra("patient", ((NAPracticePanelActivity) getActivity()).patientName);
        intent.putExtra("caseRecordNo", userData.getCaseRecordNo());
        intent.putExtra("caseId", userData.getCaseId());
        intent.putExtra("isEmergency", false);
        intent.putExtra("fromApp", userData.getFromApp());
        intent.putExtra("sno", userData.getSno());
        intent.putExtra("diseaseN", userData.getDiseaseName());
        intent.putExtra("patientVerified",((NAPracticePanelActivity) getActivity()).patientVerified);
        intent.putExtra("isGshAccount", userData.isGshAccount());
         startActivity(intent);
    }

    /**
     * Reloading on every resume refreshes the list after the user returns from a record or QR
     * screen. Any search text is not applied again, so a reload shows the full list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCaseRecords(null);
    }

    /**
     * The patient name and identifiers come from the record, while the patient id comes from the
     * host activity.
     */
    private void qrCodeData(CaseRecordListDTONew userData) {
        String patientName = userData.getPatientName();
        String caseRecordNo = userData.getCaseRecordNo();
        String caseId = userData.getCaseId();
        Intent i = new Intent(getContext(), NAPatientCaseRecordQRCodeActivity.class);
        i.putExtra("name", patientName);
        i.putExtra("id", ((NAPracticePanelActivity) getActivity()).patientId);
        i.putExtra("caseRecordNo", caseRecordNo);
        i.putExtra("caseId", caseId);
        startActivity(i);
    }
}
