/*
 * Lists the case records imported for the patient open in the host NAPracticePanelActivity, lets
 * the user filter them by typing, and offers an import button. On each resume, loadCaseRecords
 * requests the imported records for that patient id, parses the JSON array into patientsData and
 * fills filteredList with one joined search string per record, index for index. The text watcher
 * compares typed text with those strings and installs a new adapter over the matching records, or
 * over all of them when the box is empty. Row taps open NAHistoryTakingActivity as a non-emergency
 * case, QR taps open NAPatientCaseRecordQRCodeActivity, and the import button opens
 * NAAdminPractPanelPatientProfileActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientCaseRecordQRCodeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports.NAAdminPractPanelPatientProfileActivity;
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

public class NACaseRecordsImportFragment extends Fragment {
    EditText searchReferralCenter;
    RecyclerView lst_items;
    /**
     * Create and import controls from the shared layout; only the import one is used here.
     */
    private RelativeLayout rl_FARA_create, rl_FARA_import;
    TextView tv_no_data;
    /**
     * Records from the latest reply. Its indexes match filteredList, which the search relies on to
     * map a matching string back to its record.
     */
    List<CaseRecordListDTONew> patientsData;
    NACaseRecordsAllAdapter caseRecordsAllAdapter;
    /**
     * Computed once at class load from ServerUtil.serverUrl; each request appends the patient id.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/imported/";
    /**
     * Temporary holder for the search string of the record being processed while filteredList is
     * filled.
     */
    private  String details;
    /**
     * Holds the records matching the current search text; rebuilt from scratch on each keystroke.
     */
    private List<CaseRecordListDTONew> searchList ;
    /**
     * Null before the first reply with a result, so any search typed earlier does nothing.
     */
    private List<String> filteredList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caserecord_all, container, false);
        initViewController(view);
        return view;
    }

    private void initViewController(View view) {

        searchReferralCenter = (EditText) view.findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView) view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        rl_FARA_create = (RelativeLayout)view.findViewById(R.id.rl_FARA_create);
        // INVISIBLE rather than GONE, so the create control stays hidden while still taking its
        // place in the layout.
        rl_FARA_create.setVisibility(View.INVISIBLE);

        rl_FARA_import = (RelativeLayout)view.findViewById(R.id.rl_FARA_import);
        // The import button passes the host activity's patient id, name and account flags to the
        // profile screen. Returning from that screen triggers onResume, which reloads the list.
        rl_FARA_import.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent patientIntent = new Intent(getActivity(), NAAdminPractPanelPatientProfileActivity.class);
                patientIntent.putExtra("patientId", ((NAPracticePanelActivity) getActivity()).patientId);
                patientIntent.putExtra("patientName", ((NAPracticePanelActivity) getActivity()).patientName);
                patientIntent.putExtra("patientVerified", ((NAPracticePanelActivity) getActivity()).patientVerified);
                patientIntent.putExtra("isGshAccount", ((NAPracticePanelActivity) getActivity()).gshAccount);
                startActivity(patientIntent);
            }
        });

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                searchList = new ArrayList<>();

                // A non-empty query filters the list; an empty one restores it in the else branch.
                if (s.length() != 0&& s.toString().length() > 0)
                {
                    // The null check on filteredList makes typing before the first load a no-op:
                    // the view keeps its current adapter and no-data state.
                    for (int j = 0; filteredList != null && j < filteredList.size(); j++) {

                        // Both sides are lower-cased, so "ABC" and "abc" match alike. For example,
                        // a search string "17CR3..." contains "cr3". Since fields are joined
                        // without separators, a query can also match across two adjacent fields.
                        if ((filteredList.get(j).toLowerCase().contains(s.toString().toLowerCase())))
                        {
                            // Index j in filteredList picks the same record in patientsData.
                            searchList.add(patientsData.get(j));
                        }

                        // Set after each record is checked, so the final state reflects whether
                        // any record matched.
                        if(searchList.size() == 0){
                            tv_no_data.setVisibility(View.VISIBLE);
                        }else{
                            tv_no_data.setVisibility(View.GONE);
                        }

                        // A new adapter over the matches replaces the current one, with the same
                        // row and QR click handling as the full list.
                        caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, searchList,filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew caseRecordListDTO) {
                                callClickFunctionality(caseRecordListDTO);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew caseRecordListDTO) {
                                qrCodeData(caseRecordListDTO);
                            }

                        });

                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // The box was cleared: the no-data text is hidden and the full loaded list is
                    // shown again.
                    if(s.toString().length() <= 0){
                        tv_no_data.setVisibility(View.GONE);
                        caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, patientsData,filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew caseRecordListDTO) {
                                callClickFunctionality(caseRecordListDTO);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew caseRecordListDTO) {
                                qrCodeData(caseRecordListDTO);
                            }

                        });

                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ActivityUtils.recycularViewDivider(lst_items, getActivity());

    }

    /**
     * Requests the patient's imported case records. The reply rebuilds patientsData, filteredList
     * and the adapter on the callback.
     */
    public void loadCaseRecords(String searchId)
    {
        Map<String, String> dataMap = new HashMap<>();

        // The host must be NAPracticePanelActivity; the patient id is read from its field.
        String strURL = caseRecordsURL + ((NAPracticePanelActivity) getActivity()).patientId;
        if (searchId != null) {
            // Concatenated directly, with no slash: patient id "42" plus search id "7" requests
            // ".../rest/caserecord/imported/427".
            strURL += searchId;
        }

        // Map entries read by AsyncWorkerNetwork: the URL to call and the operation type.
        dataMap.put("serverUrl", strURL);
        dataMap.put("operationType", "get");

        AsyncWorkerNetwork asyncClient = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // When the map has no "result" value, nothing is rebuilt and the screen keeps
                    // its last state.
                    if (resultMap.get("result") != null && !resultMap.isEmpty())
                    {
                        // Both lists are recreated together before parsing so their positions
                        // correspond.
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                        }.getType();
                        // The empty list made above is replaced by the list Gson builds from the
                        // JSON array.
                        patientsData = new Gson().fromJson(resultMap.get("result"), listType);
                        // Each record's fields joined into one string, used as its search text
                        for(CaseRecordListDTONew crldto:patientsData)
                        {
                            details = crldto.getCaseId()+crldto.getCaseRecordNo()+crldto.getCreatedBy()+crldto.getDiseaseId()+crldto.getDiseaseName()+crldto.getOrgName()+crldto.getPatientName()+crldto.getCount();
                            filteredList.add(details);
                        }

                        // With no records, the list is hidden and the no-data text shown instead.
                        if(patientsData != null && !patientsData.isEmpty()){
                            caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, patientsData,filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(CaseRecordListDTONew caseRecordListDTO) {
                                    callClickFunctionality(caseRecordListDTO);
                                }

                                @Override
                                public void clickedOnQRCode(CaseRecordListDTONew caseRecordListDTO) {
                                    qrCodeData(caseRecordListDTO);
                                }

                            });
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                            lst_items.setAdapter(caseRecordsAllAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            caseRecordsAllAdapter.notifyDataSetChanged();
                        }
                        else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    // Exceptions from parsing or adapter setup are printed only; the screen is not
                    // updated further.
                    e.printStackTrace();
                }

            }
        }, "Retrieving data from server");
        asyncClient.execute(dataMap);
    }

    /**
     * Starts history taking for the tapped case, combining the host activity's patient data and
     * account flags with the record's case number, id, source, serial and disease name.
     */
    private void callClickFunctionality(CaseRecordListDTONew caseRecordListDTO) {
        Intent userHistoryActivity = new Intent(getContext(), NAHistoryTakingActivity.class);
        userHistoryActivity.putExtra("patientKey", ((NAPracticePanelActivity) getActivity()).patientId);
        userHistoryActivity.putExtra("patient", ((NAPracticePanelActivity) getActivity()).patientName);
        userHistoryActivity.putExtra("caseRecordNo", caseRecordListDTO.getCaseRecordNo());
        userHistoryActivity.putExtra("caseId", caseRecordListDTO.getCaseId());
        // This list sends the case as non-emergency.
        userHistoryActivity.putExtra("isEmergency", false);
        userHistoryActivity.putExtra("fromApp", caseRecordListDTO.getFromApp());
        userHistoryActivity.putExtra("sno", caseRecordListDTO.getSno());
        userHistoryActivity.putExtra("diseaseN", caseRecordListDTO.getDiseaseName());
        userHistoryActivity.putExtra("patientVerified", ((NAPracticePanelActivity) getActivity()).patientVerified);
        userHistoryActivity.putExtra("isGshAccount", ((NAPracticePanelActivity) getActivity()).gshAccount);
        startActivity(userHistoryActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null fetches the full list for the patient; this runs on every resume.
        loadCaseRecords(null);
    }

    /**
     * Shows the QR screen for one case, using the patient name from the record and the patient id
     * from the host activity.
     */
    private void qrCodeData(CaseRecordListDTONew caseRecordListDTO) {
        Intent intent = new Intent(getContext(), NAPatientCaseRecordQRCodeActivity.class);
        intent.putExtra("name", caseRecordListDTO.getPatientName());
        intent.putExtra("id", ((NAPracticePanelActivity) getActivity()).patientId);
        intent.putExtra("caseRecordNo", caseRecordListDTO.getCaseRecordNo());
        intent.putExtra("caseId", caseRecordListDTO.getCaseId());
        startActivity(intent);
    }

}
