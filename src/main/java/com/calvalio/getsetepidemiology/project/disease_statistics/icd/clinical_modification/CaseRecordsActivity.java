/*
 * Shows, for one ICD disease, the case records the server returns for a date range, and opens
 * history taking for the tapped record. onCreate sets up the toolbar and views, then
 * caseRecordListData sends the disease id and both dates from the launching intent through
 * AsyncWorkerNetwork. Its callback parses the JSON result with Gson and either builds the adapter
 * and list or shows the no-data text. Results move back up the chain of screens: when history
 * taking returns RESULT_OK this screen finishes with RESULT_OK too, so its caller can close in
 * turn.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.CaseRecordDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the organisation's case records diagnosed with the disease passed (extras icdDiseaseId,
 * icdDiseaseName, fromDate, toDate) and opens history taking for a tapped record; back returns
 * RESULT_CANCELED, a finished child returns RESULT_OK.
 */
public class CaseRecordsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back, rightImage;

    private TextView tv_ACR_no_data;
    private RecyclerView rv_ACR_caseRecordList;

    private CardView cv_IDL_diseasesListView;

    private Toolbar toolbar;

    /**
     * Base path only; the icdDiseaseId extra is appended as the last path segment on each request.
     */
    private static String caseRecordsListUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/caserecords/";

    private List<CaseRecordDetailsDTO> caseRecordsDataDTO;
    private CaseRecordDataAdapter caseRecordDataAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Request code for the history taking screen; onActivityResult acts only on results that carry
     * it.
     */
    private final int onResultActivity = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records);

        toolBar();
        initialize();
        caseRecordListData();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title is the disease name followed by its id in parentheses; a missing extra shows as
        // the text "null", since string concatenation renders null that way.
        toolbar.setTitle(getIntent().getStringExtra("icdDiseaseName") + " (" + getIntent().getStringExtra("icdDiseaseId") + ")");
        setSupportActionBar(toolbar);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }


    public void initialize() {

        tv_ACR_no_data = (TextView) findViewById(R.id.tv_ACR_no_data);

        rv_ACR_caseRecordList = (RecyclerView) findViewById(R.id.rv_ACR_caseRecordList);
        ActivityUtils.recycularViewDivider(rv_ACR_caseRecordList, CaseRecordsActivity.this);

        cv_IDL_diseasesListView = (CardView) findViewById(R.id.cv_IDL_diseasesListView);
        cv_IDL_diseasesListView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only back and the network icon are handled; any other view registered with this listener
        // falls through with no action.
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;

            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;

        }
    }


    /**
     * Fetches the records of the disease between the dates passed; called from onCreate.
     */
    public void caseRecordListData() {
        // The map is the whole request given to AsyncWorkerNetwork: the URL with the disease id
        // appended, the operation type, and both dates taken unchanged from the intent extras.
        final Map<String, String> map = new HashMap<>();
        map.put("serverUrl", caseRecordsListUrl + getIntent().getStringExtra("icdDiseaseId"));
        map.put("operationType", "sendData");
        map.put("fromDate", getIntent().getStringExtra("fromDate"));
        map.put("toDate", getIntent().getStringExtra("toDate"));

        AsyncWorkerNetwork retrieveAsync = new AsyncWorkerNetwork(CaseRecordsActivity.this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // With no result the callback does nothing, so neither the list nor
                            // the no-data text is switched from its layout state.
                            if (map.get("result") != null && !map.isEmpty()) {
                                caseRecordsDataDTO = new ArrayList<>();
                                Type type = new TypeToken<ArrayList<CaseRecordDetailsDTO>>() {
                                }.getType();
                                // The TypeToken keeps the element type; a raw ArrayList.class
                                // would give Gson maps instead of DTOs. Malformed JSON throws here
                                // and is only printed by the catch, leaving the views as they
                                // were.
                                caseRecordsDataDTO = new Gson().fromJson(map.get("result"), type);

                                // Gson returns null for empty input, so both an empty body and an
                                // empty JSON array end in the no-data view.
                                if (caseRecordsDataDTO != null && !caseRecordsDataDTO.isEmpty()) {

                                    visibleListView();

                                    // Each successful load creates a new adapter and layout
                                    // manager, replacing any attached before.
                                    caseRecordDataAdapter = new CaseRecordDataAdapter(CaseRecordsActivity.this, caseRecordsDataDTO,
                                            new CaseRecordDataAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(CaseRecordDetailsDTO item) {
                                                    Intent nextIntent = new Intent(CaseRecordsActivity.this, HistoryTakingActivity.class);
                                                    nextIntent.putExtra("patientKey", item.getPatientId());
                                                    nextIntent.putExtra("patient", item.getPatientName());
                                                    nextIntent.putExtra("caseRecordNo", item.getCaseRecordNo());
                                                    nextIntent.putExtra("caseId", item.getCaseId());
                                                    nextIntent.putExtra("diseaseN", item.getDiseaseName());
                                                    // Uses the request code checked in onActivityResult,
                                                    // so only this child's RESULT_OK finishes the
                                                    // screen.
                                                    startActivityForResult(nextIntent, onResultActivity);
                                                }
                                            });

                                    linearLayoutManager = new LinearLayoutManager(CaseRecordsActivity.this);
                                    rv_ACR_caseRecordList.setLayoutManager(linearLayoutManager);
                                    rv_ACR_caseRecordList.setAdapter(caseRecordDataAdapter);
                                    rv_ACR_caseRecordList.setItemAnimator(new DefaultItemAnimator());
                                    caseRecordDataAdapter.notifyDataSetChanged();

                                } else {
                                    visibleNoDataView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");
        retrieveAsync.execute(map);
    }


    public void visibleNoDataView() {
        rv_ACR_caseRecordList.setVisibility(View.GONE);
        tv_ACR_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView() {
        rv_ACR_caseRecordList.setVisibility(View.VISIBLE);
        tv_ACR_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including RESULT_CANCELED from the child's back press, keeps this
        // screen open on the same list.
        if (requestCode == onResultActivity) {
            if (resultCode == RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    /**
     * back true reports RESULT_CANCELED and false RESULT_OK; both attach an empty Intent and
     * finish the screen.
     */
    private void callOnResultActivity(boolean back) {
        if (back) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        callOnResultActivity(true);
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(CaseRecordsActivity.this);
    }

}
