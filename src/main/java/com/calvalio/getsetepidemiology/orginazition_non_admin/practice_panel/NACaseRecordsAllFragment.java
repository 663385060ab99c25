/*
 * Shows one patient's case records fetched from the server, filters them as the user types, and
 * opens screens to create, import, view or show a QR code for a record. Each onResume calls
 * loadCaseRecords, which parses the JSON reply into patientsData and builds filteredList, a list
 * of searchable strings at the same indexes. The text watcher matches against filteredList and
 * swaps in an adapter over the matching records. The host must be NAPracticePanelActivity, since
 * every handler casts getActivity() to it to read the patient's id, name and flags.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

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
import com.calvalio.getsetepidemiology.orginazition_non_admin.NACreateCaseRecordActivity;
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

public class NACaseRecordsAllFragment extends Fragment {

    EditText searchReferralCenter;
    RecyclerView lst_items;
    /**
     * Index-aligned with filteredList: entry i here is the record whose search text is
     * filteredList.get(i); loadCaseRecords replaces both lists together.
     */
    List<CaseRecordListDTONew> patientsData;
    NACaseRecordsAllAdapter caseRecordsAllAdapter;
    TextView tv_no_data;

    /**
     * The patient id and an optional suffix are appended to this base on each load.
     */
    private static String caseRecordsURL = ServerUtil.serverUrl+"rest/caserecord/all/";

    /**
     * Request code for the create screen, matched again in onActivityResult.
     */
    private int createCaseRecord = 1222;
    private List<String> filteredList;
    /**
     * Only a scratch value while filteredList is built.
     */
    private String details;
    /**
     * Rebuilt from scratch on every keystroke, holding the records whose text matched.
     */
    private List<CaseRecordListDTONew> searchList;
    private RelativeLayout rl_FARA_create;
    private RelativeLayout rl_FARA_import;

    public NACaseRecordsAllFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_caserecord_all, container, false);
        initViewController(rootView);
        return rootView;
    }

    private void initViewController(View rootView) {
        searchReferralCenter = rootView.findViewById(R.id.searchReferralCenter);
        lst_items = rootView.findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_no_data = rootView.findViewById(R.id.tv_no_data);

        rl_FARA_create = rootView.findViewById(R.id.rl_FARA_create);
        rl_FARA_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCreateCaseRecord();
            }
        });

        /**Used to
         * call Patient Profile Screen to import PATIENT Details**/

        rl_FARA_import = rootView.findViewById(R.id.rl_FARA_import);
        rl_FARA_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NAAdminPractPanelPatientProfileActivity.class);
                // These extras come from the host activity's fields, so a host of any other type
                // fails the cast here.
                intent.putExtra("patientId",((NAPracticePanelActivity) getActivity()).patientId);
                intent.putExtra("patientName",((NAPracticePanelActivity) getActivity()).patientName);
                intent.putExtra("patientVerified",((NAPracticePanelActivity) getActivity()).patientVerified);
                intent.putExtra("isGshAccount",((NAPracticePanelActivity) getActivity()).gshAccount);
                startActivity(intent);

            }
        });

        searchReferralCenter.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList = new ArrayList<>();
                // Both checks test the same length; zero-length text falls to the else branch,
                // which restores the full list.
                if (s.length() != 0&&s.toString().length() >0) {;
                    // Before the first load filteredList is null, so the loop is skipped and the
                    // list on screen is left as it was.
                    for (int i = 0; filteredList != null && i <filteredList.size(); i++) {
                        String str = filteredList.get(i);
                        // Case-insensitive substring test, so typing "fev" matches a record whose
                        // joined text contains "Fever".
                        if (str.toLowerCase().contains(s.toString().toLowerCase()) ) {
                            // Uses the same index into patientsData, which only works because the
                            // two lists are built in step.
                            searchList.add(patientsData.get(i));
                        }
                        // Placed inside the loop, so the label and adapter are reset at every
                        // index; what remains is the state after the last index, once all matches
                        // are in searchList.
                        if(searchList.size()==0){
                            tv_no_data.setVisibility(View.VISIBLE);
                        }else{
                            tv_no_data.setVisibility(View.GONE);
                        }
                        // The adapter receives only the matches but still the full filteredList.
                        caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, searchList, filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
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
                }else if(s.toString().length() <= 0){
                    tv_no_data.setVisibility(View.GONE);
                    caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, patientsData, filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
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

            @Override public void afterTextChanged(Editable s) { }
        });

        // Adds item dividers once, when the views are set up.
        ActivityUtils.recycularViewDivider(lst_items,getActivity());
    }

    /**
     * Fetches the records for the host's patient. A non-null urlSuffix goes after the patient id,
     * and a non-blank caseId opens that record as soon as the list is shown.
     */
    public void loadCaseRecords(String urlSuffix,String caseId) {
        Map<String, String> params = new HashMap<>();
        String url = caseRecordsURL;
        // With base ".../rest/caserecord/all/", patient id "42" and a null suffix, the request
        // goes to ".../rest/caserecord/all/42".
        url = url+((NAPracticePanelActivity) getActivity()).patientId;
        if(urlSuffix != null){
            url = url+ urlSuffix;
        }
        // The request is described to AsyncWorkerNetwork only through this map of URL and
        // operation type.
        params.put("serverUrl", url);
        params.put("operationType", "get");
        AsyncWorkerNetwork task = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // When there is no "result" entry, nothing is replaced and the screen keeps
                    // its previous list.
                    if(result.get("result")!=null&&!result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        patientsData = new ArrayList<>();
                        // TypeToken keeps the element type that erasure would drop, so Gson builds
                        // CaseRecordListDTONew objects rather than maps.
                        Type type = new TypeToken<ArrayList<CaseRecordListDTONew>>() {}.getType();
                        patientsData = new Gson().fromJson(result.get("result"), type);
                        for (CaseRecordListDTONew item : patientsData
                        ) {
                            // Fields are joined with no separator, so a search can match across
                            // field boundaries, and a null field adds the literal text "null".
                            details = item.getCaseId() + item.getCaseRecordNo() + item.getCreatedBy() + item.getDiseaseId() + item.getDiseaseName() + item.getOrgName() + item.getPatientName() + item.getCount();
                            filteredList.add(details);
                        }
                        if(patientsData != null && !patientsData.isEmpty()) {
                            caseRecordsAllAdapter = new NACaseRecordsAllAdapter(getContext(), ((NAPracticePanelActivity) getActivity()).patientName, patientsData,filteredList, new NACaseRecordsAllAdapter.OnItemClickListener() {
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

                            // The adapter is set only once the list is non-empty; the empty case
                            // just toggles visibility.
                            lst_items.setAdapter(caseRecordsAllAdapter);
                            lst_items.setItemAnimator(new DefaultItemAnimator());
                            caseRecordsAllAdapter.notifyDataSetChanged();
                            // Trimmed, case-insensitive match; the loop does not stop, so every
                            // record with that id is opened.
                            if(caseId!= null &&caseId.trim().length()>0){
                                for(int i=0;i<patientsData.size();i++){
                                    if(caseId.trim().equalsIgnoreCase(patientsData.get(i).getCaseId())){
                                        callClickFunctionality(patientsData.get(i));
                                    }
                                }
                            }
                        }else{
                            // An empty reply hides the list and shows the no-data label.
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse or view errors end the callback here and are only printed.
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        task.execute(params);
    }

    /**
     * Opens history taking for the chosen record, combining the host's patient fields with the
     * record's ids; isEmergency is always false from this list.
     */
    private void callClickFunctionality(CaseRecordListDTONew item) {

        Intent intent = new Intent(getContext(), NAHistoryTakingActivity.class);
        intent.putExtra("patientKey", ((NAPracticePanelActivity) getActivity()).patientId);
        intent.putExtra("patient", ((NAPracticePanelActivity) getActivity()).patientName);
        intent.putExtra("caseRecordNo", item.getCaseRecordNo());
        intent.putExtra("caseId", item.getCaseId());
        intent.putExtra("isEmergency", false);
        intent.putExtra("fromApp",item.getFromApp());
        intent.putExtra("sno",item.getSno());
        intent.putExtra("diseaseN",item.getDiseaseName());
        intent.putExtra("patientVerified",((NAPracticePanelActivity) getActivity()).patientVerified);
        intent.putExtra("isGshAccount",((NAPracticePanelActivity) getActivity()).gshAccount);
        startActivity(intent);
    }

    /**
     * Started for a result so onActivityResult can reload and open the new record.
     */
    private void callCreateCaseRecord() {
        Intent intent = new Intent(getContext(), NACreateCaseRecordActivity.class);
        intent.putExtra("patientKey",((NAPracticePanelActivity) getActivity()).patientId);
        intent.putExtra("patientName",((NAPracticePanelActivity) getActivity()).patientName);
        intent.putExtra("patientVerified",((NAPracticePanelActivity) getActivity()).patientVerified);
        startActivityForResult(intent, createCaseRecord);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled create screen does not trigger a reload.
            if(requestCode == createCaseRecord && resultCode == Activity.RESULT_OK){
                // A missing needRefresh extra counts as true, so the list reloads unless the
                // create screen says otherwise.
                boolean needRefresh = data.getBooleanExtra("needRefresh", true);
                if (needRefresh == true) {
                    // May be null; loadCaseRecords then shows the list without opening a record.
                    String caseId = data.getStringExtra("caseId");
                    loadCaseRecords(null,caseId);
                }
            }
        } catch (Exception e) {
            // A null result Intent throws at getBooleanExtra and ends up here with no reload.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment; the empty caseId means no record is opened.
        // After the create screen, onActivityResult runs before this, so two loads are sent.
        loadCaseRecords(null,"");
    }
    /**
     * The QR screen gets the record's own patient name but the host activity's patient id.
     */
    private void qrCodeData(CaseRecordListDTONew item) {
        String patientName = item.getPatientName();
        String caseRecordNo = item.getCaseRecordNo();
        String caseId = item.getCaseId();
        Intent intent = new Intent(getContext(), NAPatientCaseRecordQRCodeActivity.class);
        intent.putExtra("name",patientName);
        intent.putExtra("id",((NAPracticePanelActivity)getActivity()).patientId);
        intent.putExtra("caseRecordNo",caseRecordNo);
        intent.putExtra("caseId",caseId);
        startActivity(intent);
    }
}
