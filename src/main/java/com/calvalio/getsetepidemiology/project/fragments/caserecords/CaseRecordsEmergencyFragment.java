/*
 * Shows the emergency case records of the patient open in the hosting PracticePanelActivity and
 * lets the user filter them by text. onResume calls loadCaseRecords, which fetches a JSON list for
 * that patient through AsyncWorkerNetwork, parses it with Gson into patientsData and builds a
 * parallel filteredList of joined field strings. The search box's TextWatcher reads those two
 * lists by shared index to build searchList, then binds a new CaseRecordsAllAdapter. Row taps and
 * QR taps from the adapter go to callClickFunctionality and qrCodeData, which open the
 * history-taking and QR screens with the patient and case identifiers.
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

/**
 * Must be attached to a PracticePanelActivity: the methods cast getActivity() to it to read
 * patientId, patientName, patientVerified and gshAccount, so any other host throws
 * ClassCastException.
 */
public class CaseRecordsEmergencyFragment extends Fragment {
    EditText searchReferralCenter;
    RecyclerView lst_items;
    private LinearLayout ll_FARA_headder;
    /**
     * Static and built once from ServerUtil.serverUrl when the class loads; the patient id is
     * appended per request in loadCaseRecords.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/emergency/";
    /**
     * Search index kept parallel to patientsData: entry j is the joined text of record j, so both
     * lists have to be replaced together, as loadCaseRecords does.
     */
    private List<String> filteredList;
    /**
     * Matches for the current search text; recreated on every text change and handed to the
     * adapter in place of the full list.
     */
    private List<CaseRecordListDTONew> searchList;
    /**
     * Scratch value for the string being built in loadCaseRecords; after a load it holds only the
     * last record's text.
     */
    private String details;
    List<CaseRecordListDTONew> patientsData;
    CaseRecordsAllAdapter caseRecordsAllAdapter;
    TextView tv_no_data;

    public CaseRecordsEmergencyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_caserecord_all, container, false);
        // Only views and listeners are set up here; the records arrive later, when onResume calls
        // loadCaseRecords.
        initViewController(view);
        return view;
    }

    private void initViewController(View view) {
        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);
        ll_FARA_headder= view.findViewById(R.id.ll_FARA_headder);
        // The shared fragment_caserecord_all layout carries this header row; it is removed from
        // this list with GONE, so it takes no space.
        ll_FARA_headder.setVisibility(View.GONE);
        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                searchList = new ArrayList<>();
                // Any non-empty text goes to the filter loop; a cleared box takes the outer else
                // branch and rebinds the full patientsData list.
                if (text.length() != 0) {
                    if (text.toString().length() > 0) {
                        // filteredList holds one searchable string per entry of patientsData, at the same index
                        for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                            // Case-insensitive substring test on the joined field string, so a
                            // query can span two adjacent fields: with caseId "C7" and
                            // caseRecordNo "R12" the entry starts "C7R12", and typing "7r1"
                            // matches that record.
                            if (filteredList.get(j).toLowerCase().contains(text.toString().toLowerCase())) {
                                searchList.add(patientsData.get(j));
                            }
                            // The label and adapter are set on each pass, so after the last index
                            // they reflect all matches found. If filteredList is null or empty the
                            // loop never runs, and the list on screen stays as it was.
                            if (searchList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // Binds searchList rather than patientsData, so each row and its click
                            // callbacks refer to the matched record.
                            caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(),
                                    ((PracticePanelActivity) getActivity()).patientName,
                                    searchList, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(CaseRecordListDTONew item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(CaseRecordListDTONew item) {
                                    qrCodeData(item);
                                }
                            });
                            lst_items.setAdapter(caseRecordsAllAdapter);
                            caseRecordsAllAdapter.notifyDataSetChanged();
                        }
                    } else {
                        int length = text.toString().length();
                        if (length <= 0) {
                            tv_no_data.setVisibility(View.GONE);
                            caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(),
                                    ((PracticePanelActivity) getActivity()).patientName,
                                    patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(CaseRecordListDTONew item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(CaseRecordListDTONew item) {
                                    qrCodeData(item);
                                }
                            });
                            lst_items.setAdapter(caseRecordsAllAdapter);
                            caseRecordsAllAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    int length = text.toString().length();
                    if (length <= 0) {
                        // Cleared box: the no-data label is hidden and the full loaded list is
                        // bound again.
                        tv_no_data.setVisibility(View.GONE);
                        caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(),
                                ((PracticePanelActivity) getActivity()).patientName,
                                patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew item) {
                                callClickFunctionality(item);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew item) {
                                qrCodeData(item);
                            }
                        });
                        lst_items.setAdapter(caseRecordsAllAdapter);
                        caseRecordsAllAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        
        ActivityUtils.recycularViewDivider(lst_items, getActivity());

    }


    /**
     * query is appended right after the patient id with no separator, so the caller supplies any
     * "/" or "?": patient id 42 with query "?page=2" gives caseRecordsURL + "42?page=2". onResume
     * passes null and so fetches the plain per-patient URL.
     */
    public void loadCaseRecords(String query) {
        Map<String, String> dataToSend = new HashMap<>();
        String url = null;
        url = caseRecordsURL+((PracticePanelActivity) getActivity()).patientId;
        if (query != null) {
            url += query;
        }
        // The request goes to AsyncWorkerNetwork only through this map, under the keys "serverUrl"
        // and "operationType".
        dataToSend.put("serverUrl", url);
        dataToSend.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A null "result" leaves the lists, the adapter and the views unchanged.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Both lists are replaced before parsing. If Gson or the loop throws, the
                        // catch leaves them as these fresh lists while the adapter bound earlier
                        // stays on screen.
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        // TypeToken keeps the generic element type, so Gson builds
                        // CaseRecordListDTONew objects rather than untyped maps.
                        Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                        }.getType();
                        patientsData = new Gson().fromJson(result.get("result"), type);
                        for (CaseRecordListDTONew caseRecord : patientsData) {
                            // Fields are joined with no separator, and a getter that returns null
                            // adds the text "null" through string concatenation. The order fixed
                            // here decides which queries can match across field boundaries.
                            details = caseRecord.getCaseId()
                                    + caseRecord.getCaseRecordNo()
                                    + caseRecord.getCreatedBy()
                                    + caseRecord.getDiseaseId()
                                    + caseRecord.getDiseaseName()
                                    + caseRecord.getOrgName()
                                    + caseRecord.getPatientName()
                                    + caseRecord.getCount();
                            filteredList.add(details);
                        }
                        // An empty array shows the no-data label and hides the list instead of
                        // binding an empty adapter.
                        if (patientsData != null && !patientsData.isEmpty()) {
                            caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(),
                                    ((PracticePanelActivity) getActivity()).patientName,
                                    patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(CaseRecordListDTONew item) {
                                    callClickFunctionality(item);
                                }

                                @Override
                                public void clickedOnQRCode(CaseRecordListDTONew item) {
                                    qrCodeData(item);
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
                } catch (Exception e) {
                    // Failures are only printed to the log; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(dataToSend);
    }

    /**
     * Opens HistoryTakingActivity for the tapped record with isEmergency set to true. Patient
     * fields come from the host activity and case fields from the record.
     */
    private void callClickFunctionality(CaseRecordListDTONew item) {
        Intent historyTaking = new Intent(getContext(), HistoryTakingActivity.class);
            historyTaking.putExtra("patientKey", ((PracticePanelActivity) getActivity()).patientId);
            historyTaking.putExtra("patient", ((PracticePanelActivity) getActivity()).patientName);
            historyTaking.putExtra("caseRecordNo", item.getCaseRecordNo());
            historyTaking.putExtra("caseId", item.getCaseId());
            historyTaking.putExtra("isEmergency", true);
            historyTaking.putExtra("fromApp", item.getFromApp());
            historyTaking.putExtra("sno", item.getSno());
            historyTaking.putExtra("diseaseN", item.getDiseaseName());
            historyTaking.putExtra("patientVerified", ((PracticePanelActivity)getActivity()).patientVerified);
            historyTaking.putExtra("isGshAccount", ((PracticePanelActivity)getActivity()).gshAccount);
            startActivity(historyTaking);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again every time the fragment resumes, including on return from the history or
        // QR screen. Text left in the search box is not reapplied to the reloaded list.
        loadCaseRecords(null);
    }

    /**
     * The patient name comes from the record itself, while the id comes from the host activity's
     * patientId.
     */
    private void qrCodeData(CaseRecordListDTONew item) {
        String patientName = item.getPatientName();
        String caseRecordNumber = item.getCaseRecordNo();
        String caseId = item.getCaseId();
        Intent intent = new Intent(getContext(), PatientCaseRecordQRCodeActivity.class);
        intent.putExtra("name", patientName);
        intent.putExtra("id", ((PracticePanelActivity) getActivity()).patientId);
        intent.putExtra("caseRecordNo", caseRecordNumber);
        intent.putExtra("caseId", caseId);
        startActivity(intent);
    }
}
