/*
 * Shows one patient's case records in a list fetched from the server, filters them as the user
 * types, and opens other screens for a chosen record. Each fetch in loadCaseRecords parses a JSON
 * array into patientsData, builds filteredList with one search string per record at the same
 * index, and binds both to a new CaseRecordsAllAdapter. The text watcher uses that shared index to
 * pick matching records. onResume reloads on every return to the screen, and a successful
 * create-record result reloads and then opens the new record. Patient id, name and flags are read
 * from the host PracticePanelActivity, so the fragment must be attached to that activity.
 */
package com.calvalio.getsetepidemiology.project.fragments.caserecords;

import android.app.Activity;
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
import com.calvalio.getsetepidemiology.project.CreateCaseRecordActivity;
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

public class CaseRecordsAllFragment extends Fragment {

    RecyclerView lst_items;

    private RelativeLayout rl_FARA_create, rl_FARA_import;

    TextView tv_no_data;

    EditText searchReferralCenter;

    CaseRecordsAllAdapter caseRecordsAllAdapter;

    /**
     * Records from the last successful fetch, in server order; null until the first fetch has
     * finished.
     */
    List<CaseRecordListDTONew> patientsData;

    /**
     * Search string for each record, at the same index as that record in patientsData; the search
     * loop reads patientsData.get(i) for a match at index i, so both lists must stay the same
     * length and order.
     */
    private List<String> filteredList;

    /**
     * Records matching the current search text, replaced with an empty list on every text change.
     */
    private List<CaseRecordListDTONew> searchList;

    /**
     * Holds the most recently joined record string, used only while filteredList is being built.
     */
    private String details;

    /**
     * Request code sent when CreateCaseRecordActivity is launched; onActivityResult compares
     * against it to handle only that screen's result.
     */
    private int createCaseRecord = 1222;

    /**
     * Base endpoint; loadCaseRecords appends the patient id and an optional suffix.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl + "rest/caserecord/all/";

    public CaseRecordsAllFragment() {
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
        // Views and listeners are wired before the view is returned, so the load started from
        // onResume finds lst_items and tv_no_data already set.
        initViewController(view);
        return view;
    }

    private void initViewController(View view) {
        searchReferralCenter = view.findViewById(R.id.searchReferralCenter);
        lst_items = view.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = view.findViewById(R.id.tv_no_data);

        rl_FARA_create = view.findViewById(R.id.rl_FARA_create);
        rl_FARA_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCreateCaseRecord();
            }
        });

        rl_FARA_import = view.findViewById(R.id.rl_FARA_import);
        rl_FARA_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AdminPractPanelPatientProfileActivity.class);
                // Patient identity and flags come from the host activity; the cast throws
                // ClassCastException if the fragment is hosted by any other activity.
                intent.putExtra("patientId", ((PracticePanelActivity) getActivity()).patientId);
                intent.putExtra("patientName", ((PracticePanelActivity) getActivity()).patientName);
                intent.putExtra("patientVerified", ((PracticePanelActivity) getActivity()).patientVerified);
                intent.putExtra("isGshAccount", ((PracticePanelActivity) getActivity()).gshAccount);
                startActivity(intent);
            }
        });

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();
                if (s.length() == 0 || s.toString().length() <= 0) {
                    if (s.toString().length() <= 0) {
                        // Cleared text restores the full list: the no-data message is hidden and a
                        // new adapter is bound to every record in patientsData.
                        tv_no_data.setVisibility(View.GONE);
                        // when user editText is cleared , bind and render all the datas to user.
                        caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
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
                    // The null check means typing before the first fetch completes changes nothing
                    // on screen.
                    for (int i = 0; filteredList != null && i < filteredList.size(); i++) {
                        String s1 = filteredList.get(i);
                        // Case-insensitive substring match against the joined fields, e.g. typing
                        // "FLU" matches a record whose disease name is "Influenza", since both
                        // sides are lowercased. Because the fields are joined with no separator, a
                        // match can span two fields: case id "A1" followed by record number "23"
                        // gives "A123", which matches "12".
                        if (s1.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(patientsData.get(i));
                        }
                        // Visibility and adapter are updated after each record is checked, so once
                        // the loop ends they reflect the whole list; with an empty filteredList
                        // the previous list stays on screen.
                        if (searchList.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                        }
                        // show only the records matching the search text
                        caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, searchList, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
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
            public void afterTextChanged(Editable s) {

            }
        });
        ActivityUtils.recycularViewDivider(lst_items, getActivity());
    }

    /**
     * Builds a GET request for the host's patient; when s is non-null it is appended after the
     * patient id, so patient id "42" with s null requests caseRecordsURL + "42". A non-blank
     * caseId opens the matching record once the list is loaded.
     */
    public void loadCaseRecords(String s, String caseId) {
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("serverUrl", s == null ? caseRecordsURL + ((PracticePanelActivity) getActivity()).patientId : caseRecordsURL + ((PracticePanelActivity) getActivity()).patientId + s);
        taskMap.put("operationType", "get");
        // The request runs through AsyncWorkerNetwork with a progress message, and the callback
        // receives the response under the "result" key.
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            public void onCallback(Map<String, String> map) {
                try {
                    String result = map.get("result");
                    // With no result, patientsData, filteredList and the bound adapter keep their
                    // previous contents.
                    if (result == null || map.isEmpty()) {
                        return;
                    }
                    filteredList = new ArrayList<>();
                    patientsData = new ArrayList<>();
                    // TypeToken captures the generic list type, which a plain class literal cannot
                    // express because of type erasure.
                    Type listType = new TypeToken<ArrayList<CaseRecordListDTONew>>() {
                    }.getType();
                    patientsData = new Gson().fromJson(map.get("result"), listType);
                    for (CaseRecordListDTONew caseRecord : patientsData) {
                        // Java string concatenation turns any null getter value into the text
                        // "null", which then becomes searchable.
                        details = caseRecord.getCaseId() + caseRecord.getCaseRecordNo() + caseRecord.getCreatedBy() + caseRecord.getDiseaseId() + caseRecord.getDiseaseName() + caseRecord.getOrgName() + caseRecord.getPatientName() + caseRecord.getCount();
                        filteredList.add(details);
                    }
                    if (patientsData != null && !patientsData.isEmpty()) {
                        caseRecordsAllAdapter = new CaseRecordsAllAdapter(getContext(), ((PracticePanelActivity) getActivity()).patientName, patientsData, filteredList, new CaseRecordsAllAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(CaseRecordListDTONew item) {
                                callClickFunctionality(item);
                            }

                            @Override
                            public void clickedOnQRCode(CaseRecordListDTONew item) {
                                qrCodeData(item);
                            }
                        });
                        // A non-empty result shows the list and hides the no-data message.
                        tv_no_data.setVisibility(View.GONE);
                        lst_items.setVisibility(View.VISIBLE);
                        lst_items.setAdapter(caseRecordsAllAdapter);
                        // set item animator to DefaultAnimator
                        lst_items.setItemAnimator(new DefaultItemAnimator());
                        caseRecordsAllAdapter.notifyDataSetChanged();

                        // A null or blank caseId, as passed from onResume, skips auto-open;
                        // otherwise each record whose case id equals the trimmed argument,
                        // ignoring case, is opened.
                        if (caseId != null && caseId.trim().length() > 0) {
                            for (int i = 0; i < patientsData.size(); i++) {
                                if (caseId.trim().equalsIgnoreCase(patientsData.get(i).getCaseId())) {
                                    callClickFunctionality(patientsData.get(i));
                                }
                            }
                        }
                    } else {
                        // An empty array hides the list and shows the no-data message.
                        tv_no_data.setVisibility(View.VISIBLE);
                        lst_items.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding is printed and swallowed, leaving
                    // whatever was bound before.
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(taskMap);
    }

    /**
     * Opens the record's history screen with the patient from the host activity and the record's
     * own ids; isEmergency is always false from this list.
     */
    private void callClickFunctionality(CaseRecordListDTONew caseRecordsItem) {
        Intent intent = new Intent(getContext(), HistoryTakingActivity.class);
        intent.putExtra("patientKey", ((PracticePanelActivity) getActivity()).patientId);
        intent.putExtra("patient", ((PracticePanelActivity) getActivity()).patientName);
        intent.putExtra("caseRecordNo", caseRecordsItem.getCaseRecordNo());
        intent.putExtra("caseId", caseRecordsItem.getCaseId());
        intent.putExtra("isEmergency", false);
        intent.putExtra("fromApp", caseRecordsItem.getFromApp());
        intent.putExtra("sno", caseRecordsItem.getSno());
        intent.putExtra("diseaseN", caseRecordsItem.getDiseaseName());
        intent.putExtra("patientVerified", ((PracticePanelActivity) getActivity()).patientVerified);
        intent.putExtra("isGshAccount", ((PracticePanelActivity) getActivity()).gshAccount);
        startActivity(intent);
    }

    /**
     * Launched for a result so onActivityResult can reload once a record is created.
     */
    private void callCreateCaseRecord() {
        Intent intent = new Intent(getContext(), CreateCaseRecordActivity.class);
        intent.putExtra("patientKey", ((PracticePanelActivity) getActivity()).patientId);
        intent.putExtra("patientName", ((PracticePanelActivity) getActivity()).patientName);
        intent.putExtra("patientVerified", ((PracticePanelActivity) getActivity()).patientVerified);
        startActivityForResult(intent, createCaseRecord);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK from the create screen triggers a reload; needRefresh defaults to
            // true when the extra is absent, and the returned caseId is passed on so the new
            // record opens after loading. A null data Intent throws inside the try and is printed.
            if (requestCode == createCaseRecord) {
                if (resultCode == Activity.RESULT_OK) {
                    boolean needRefresh = data.getBooleanExtra("needRefresh", true);
                    if (needRefresh) {
                        loadCaseRecords(null, data.getStringExtra("caseId"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the history or QR screens, with an
        // empty caseId so no record opens automatically.
        loadCaseRecords(null, "");
    }

    private void qrCodeData(CaseRecordListDTONew caseRecordsItem) {
        String patientName = caseRecordsItem.getPatientName();
        String caseRecordNo = caseRecordsItem.getCaseRecordNo();
        String caseId = caseRecordsItem.getCaseId();
        // The QR screen gets the patient name stored on the record, while the id comes from the
        // host activity.
        Intent intent = new Intent(getContext(), PatientCaseRecordQRCodeActivity.class);
        intent.putExtra("name", patientName);
        intent.putExtra("id", ((PracticePanelActivity) getActivity()).patientId);
        intent.putExtra("caseRecordNo", caseRecordNo);
        intent.putExtra("caseId", caseId);
        startActivity(intent);
    }

}
