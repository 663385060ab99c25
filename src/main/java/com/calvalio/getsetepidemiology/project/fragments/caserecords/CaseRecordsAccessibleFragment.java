/*
 * Shows the case records of the host activity's current patient that the server lists as
 * accessible, and lets the user filter them and open one. Each time the fragment resumes,
 * loadCaseRecords fetches JSON through AsyncWorkerNetwork, parses it with Gson into patientsData
 * and builds filteredList, a parallel list holding one concatenated search string per record. The
 * text watcher on the search field matches the typed text against filteredList and shows the
 * records at the same indices. Taps on a row or its QR icon open HistoryTakingActivity or
 * PatientCaseRecordQRCodeActivity, with ids read from the host PracticePanelActivity.
 */
package com.calvalio.getsetepidemiology.project.fragments.caserecords;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CaseRecordListDTONew;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.PatientCaseRecordQRCodeActivity;
import com.calvalio.getsetepidemiology.project.PracticePanelActivity;
import com.calvalio.getsetepidemiology.project.adapter.caserecords.CaseRecordsAllAdapter;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseRecordsAccessibleFragment extends Fragment {
    EditText searchReferralCenter;
    RecyclerView lst_items;
    CaseRecordsAllAdapter caseRecordsAllAdapter;
    List<CaseRecordListDTONew> patientsData;
    /**
     * Built once when the class loads, so a later change to ServerUtil.serverUrl is not picked up
     * here; the patient id and the optional search suffix are appended per request.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/accessible/";
    TextView tv_no_data;
    /**
     * Search text for each record, index-aligned with patientsData so that a match at position i
     * selects patientsData.get(i); both lists are rebuilt together in loadCaseRecords.
     */
    private List<String> filteredList;
    private String details;
    /**
     * Records matching the current query; a new list is created on every keystroke.
     */
    private List<CaseRecordListDTONew> searchList;
    private LinearLayout ll_FARA_headder;

    public CaseRecordsAccessibleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewH = inflater.inflate(R.layout.fragment_caserecord_all, container, false);
        initViewController(viewH);
        return viewH;
    }

    private void initViewController(View viewH) {
        searchReferralCenter = (EditText) viewH.findViewById(R.id.searchReferralCenter);
        lst_items = (RecyclerView) viewH.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = (TextView) viewH.findViewById(R.id.tv_no_data);
        ll_FARA_headder = (LinearLayout)viewH.findViewById(R.id.ll_FARA_headder);
        ll_FARA_headder.setVisibility(View.GONE);

        // Filtering is local: it searches only the records already loaded and makes no server
        // call.
        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();

                // A non-empty query scans every loaded record; if nothing has loaded yet,
                // filteredList is null, the loop does not run, and the list keeps whatever adapter
                // it had.
                if (s.length() != 0 && s.toString().length() > 0) {
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        // Case-insensitive substring match on the concatenated string. For
                        // example, caseId "12" followed by caseRecordNo "3X" gives "123X...", so
                        // the query "23" matches even though it spans two fields.
                        if (filteredList.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(patientsData.get(i));
                        }

                        // The no-data label and the adapter are set inside the loop, so after the
                        // last index they reflect the complete set of matches.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, searchList, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew  caseRecord) {
                                callClickFunctionality(caseRecord);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew caseRecord) {
                                qrCodeData(caseRecord);
                            }
                        });
                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                } else if (s.toString().length() <= 0) {
                    tv_no_data.setVisibility(View.GONE);
                    caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(CaseRecordListDTONew caseRecord) {
                            callClickFunctionality(caseRecord);
                        }

                        @Override
                        public void clickedOnQRCode(CaseRecordListDTONew caseRecord) {
                            qrCodeData(caseRecord);
                        }
                    });
                    lst_items.setAdapter(caseRecordsAllAdapter);
                    caseRecordsAllAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ActivityUtils.recycularViewDivider(lst_items, getActivity());
    }

    /**
     * Builds the request URL from the host's patientId, appends search as-is when it is non-null,
     * and runs the request on AsyncWorkerNetwork with a status message; the results arrive later
     * in the callback.
     */
    public void loadCaseRecords(String search) {
        Map<String, String> parameters = new HashMap<>();
        // Requires the fragment to be attached to a PracticePanelActivity; any other host makes
        // this cast throw.
        String uri = caseRecordsURL + ((PracticePanelActivity) getActivity()).patientId;

        parameters.put("serverUrl", search != null ? uri + search : uri);
        parameters.put("operationType", "get");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                try {
                    if (result.get("result") != null){
                        if (!result.isEmpty()) {
                            // Both lists are replaced before parsing, so they stay the same length
                            // and index-aligned.
                            filteredList = new ArrayList<>();
                            patientsData = new ArrayList<>();
                            Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                            }.getType();
                            patientsData = new Gson().fromJson(result.get("result"), type);

                            for (CaseRecordListDTONew caseRecord : patientsData) {
                                // Fields are joined with no separator, and any getter that returns
                                // null contributes the text "null", so typing "null" matches such
                                // records.
                                details = caseRecord.getCaseId() + caseRecord.getCaseRecordNo() + caseRecord.getCreatedBy() +
                                        caseRecord.getDiseaseId() + caseRecord.getDiseaseName() + caseRecord.getOrgName()
                                        + caseRecord.getPatientName() + caseRecord.getCount();

                                filteredList.add(details);
                            }
                            // An empty array from the server hides the list and shows the no-data
                            // label instead.
                            if (patientsData != null && !patientsData.isEmpty()) {
                                caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(CaseRecordListDTONew  caseRecord) {
                                        callClickFunctionality(caseRecord);
                                    }

                                    @Override
                                    public void clickedOnQRCode(CaseRecordListDTONew caseRecord) {
                                        qrCodeData(caseRecord);
                                    }
                                });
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
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        asyncWorkerNetwork.execute(parameters);
    }

    /**
     * Opens the case record in HistoryTakingActivity, combining ids from the host activity with
     * fields of the tapped record; isEmergency is always false from this list.
     */
    private void callClickFunctionality(CaseRecordListDTONew caseRecord) {
        Intent i;
        i = new Intent(getContext(), HistoryTakingActivity.class);
        i.putExtra("patientKey", ((PracticePanelActivity)getActivity()).patientId);
        i.putExtra("patient", ((PracticePanelActivity)getActivity()).patientName);
        i.putExtra("caseRecordNo", caseRecord.getCaseRecordNo());
        i.putExtra("caseId", caseRecord.getCaseId());
        i.putExtra("isEmergency", false);
        i.putExtra("fromApp", caseRecord.getFromApp());
        i.putExtra("sno", caseRecord.getSno());
        i.putExtra("diseaseN", caseRecord.getDiseaseName());
        i.putExtra("patientVerified", ((PracticePanelActivity) getActivity()).patientVerified);
        i.putExtra("isGshAccount", caseRecord.isGshAccount());
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the history or QR screens refreshes the
        // list; null means no search suffix is added to the URL.
        loadCaseRecords(null);
    }

    /**
     * Passes the record's patient name but the host's patientId as the id extra.
     */
    private void qrCodeData(CaseRecordListDTONew  caseRecord) {
        String name = caseRecord.getPatientName();
        String caseRecordNo = caseRecord.getCaseRecordNo();
        String caseId = caseRecord.getCaseId();
        Intent intent = new Intent(getContext(), PatientCaseRecordQRCodeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", ((PracticePanelActivity) getActivity()).patientId);
        intent.putExtra("caseRecordNo", caseRecordNo);
        intent.putExtra("caseId", caseId);
        startActivity(intent);
    }
}
