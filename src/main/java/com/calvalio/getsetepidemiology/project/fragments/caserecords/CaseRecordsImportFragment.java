/*
 * Shows the imported case records of the patient open in the hosting PracticePanelActivity, with a
 * text filter and an import button that opens an admin patient-profile screen. onResume calls
 * loadCaseRecords, which fetches that patient's list from the "imported" endpoint through
 * AsyncWorkerNetwork, parses it with Gson into patientsData and builds filteredList, one joined
 * field string per record at the same index. The search TextWatcher matches the typed text against
 * filteredList and binds a new CaseRecordsAllAdapter on each change. Adapter callbacks send row
 * taps to callClickFunctionality and QR taps to qrCodeData, which start the history-taking and QR
 * activities.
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
import android.widget.RelativeLayout;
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
import com.calvalio.getsetepidemiology.project.admin_import.AdminPractPanelPatientProfileActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has to be hosted by PracticePanelActivity, since every patient value is read by casting
 * getActivity() to it; another host would throw ClassCastException.
 */
public class CaseRecordsImportFragment extends Fragment {
    EditText searchReferralCenter;
    RecyclerView lst_items;
    /**
     * Create and import controls from the shared fragment_caserecord_all layout. Create is hidden,
     * and import opens the admin patient-profile screen.
     */
    private RelativeLayout rl_FARA_create, rl_FARA_import;
    /**
     * Static and built once from ServerUtil.serverUrl when the class loads; loadCaseRecords
     * appends the patient id per request.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/imported/";
    /**
     * One searchable string per record, index-aligned with patientsData; loadCaseRecords rebuilds
     * both together so that index j refers to the same record in each.
     */
    private List<String> filteredList;
    /**
     * Records matching the current search text, rebuilt from scratch on each text change.
     */
    private List<CaseRecordListDTONew> searchList;
    /**
     * Holds the joined text of the record being indexed; once loading ends only the last record's
     * value remains.
     */
    private String details;
    List<CaseRecordListDTONew> patientsData;
    CaseRecordsAllAdapter caseRecordsAllAdapter;
    TextView tv_no_data;

    public CaseRecordsImportFragment() {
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
        initViewController(view);
        return view;
    }

    private void initViewController(View view) {
        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rl_FARA_create= view.findViewById(R.id.rl_FARA_create);
        // INVISIBLE rather than GONE, so the create button keeps its space in the layout while it
        // can't be seen or tapped.
        rl_FARA_create.setVisibility(View.INVISIBLE);
        rl_FARA_import= view.findViewById(R.id.rl_FARA_import);
        rl_FARA_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras use the keys "patientId" and "patientName", unlike the "patientKey"
                // and "patient" sent to HistoryTakingActivity below, so each target keeps its own
                // key names.
                Intent intent = new Intent(getActivity(), AdminPractPanelPatientProfileActivity.class);
                intent.putExtra("patientId", ((PracticePanelActivity)getActivity()).patientId);
                intent.putExtra("patientName", ((PracticePanelActivity)getActivity()).patientName);
                intent.putExtra("patientVerified", ((PracticePanelActivity)getActivity()).patientVerified);
                intent.putExtra("isGshAccount", ((PracticePanelActivity)getActivity()).gshAccount);
                startActivity(intent);
            }
        });
        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                searchList = new ArrayList<>();
                // Non-empty text runs the filter loop; when the box is cleared the outer else
                // branch restores the full patientsData list.
                if (text.length() != 0) {
                    if (text.toString().length() > 0) {
                        // filteredList holds one searchable string per entry of patientsData, at the same index
                        for (int j = 0; filteredList != null && j < filteredList.size(); j++) {
                            // Lower-cased substring match on the joined string, so matches may
                            // cross field boundaries: disease name "Dengue" followed by org name
                            // "City Clinic" gives "...DengueCity Clinic...", and typing "guec"
                            // selects that record.
                            if (filteredList.get(j).toLowerCase().contains(text.toString().toLowerCase())) {
                                // The same index j is used to read patientsData, which relies on
                                // the two lists being built in step.
                                searchList.add(patientsData.get(j));
                            }
                            // Set on each pass of the loop, so the final state reflects every
                            // match. An empty or null filteredList skips the loop, and the list
                            // already shown stays in place.
                            if (searchList.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // The adapter gets searchList, so rows and their callbacks refer to
                            // the matched records only.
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
                        // Box cleared: the no-data label is hidden and the complete loaded list is
                        // shown again.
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
     * query is added straight after the patient id with no separator: patient id 42 and query
     * "?page=2" produce caseRecordsURL + "42?page=2". onResume passes null, which requests the
     * plain per-patient address.
     */
    public void loadCaseRecords(String query) {
        Map<String, String> dataToSend = new HashMap<>();
        String url = null;
        url = caseRecordsURL+((PracticePanelActivity) getActivity()).patientId;
        if (query != null) {
            url += query;
        }
        // AsyncWorkerNetwork is told what to fetch only through these map entries; its answer
        // reaches the callback below as another map.
        dataToSend.put("serverUrl", url);
        dataToSend.put("operationType", "get");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Without a "result" entry nothing is changed: the lists, the adapter and the
                    // views keep their state.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Reset before parsing, so a parse error caught below leaves empty lists
                        // for the search, while the adapter bound earlier stays on screen.
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        // TypeToken carries the generic type ArrayList<CaseRecordListDTONew> to
                        // Gson, which the erased class literal cannot do.
                        Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                        }.getType();
                        patientsData = new Gson().fromJson(result.get("result"), type);
                        for (CaseRecordListDTONew caseRecord : patientsData) {
                            // Fields are concatenated in this order with no separator; any getter
                            // returning null adds the literal text "null", and getCount is
                            // appended last.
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
                        // An empty list switches to the no-data label and hides the RecyclerView
                        // instead of binding an empty adapter.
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
                    // Errors only reach the log; the screen shows no message.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(dataToSend);
    }

    /**
     * Same extras as the emergency list except isEmergency, which is false here, so
     * HistoryTakingActivity can tell the two sources apart.
     */
    private void callClickFunctionality(CaseRecordListDTONew item) {
        Intent historyTaking = new Intent(getContext(), HistoryTakingActivity.class);
        historyTaking.putExtra("patientKey", ((PracticePanelActivity) getActivity()).patientId);
        historyTaking.putExtra("patient", ((PracticePanelActivity) getActivity()).patientName);
        historyTaking.putExtra("caseRecordNo", item.getCaseRecordNo());
        historyTaking.putExtra("caseId", item.getCaseId());
        historyTaking.putExtra("isEmergency", false);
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
        // Runs each time the fragment comes back to the foreground, such as after the import
        // screen closes. Any text still in the search box is not reapplied to the reloaded list.
        loadCaseRecords(null);
    }

    /**
     * The name is taken from the record itself, but the id from the host activity's patientId.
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
