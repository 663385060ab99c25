/*
 * Builds a request from the intent extras, fetches the matching case records through
 * AsyncWorkerNetwork, and shows them in a RecyclerView or, when none come back, in a no-data text.
 * The network callback parses the JSON reply with Gson and creates a fresh
 * NACaseRecordDataAdapter. Row taps in that adapter open NAHistoryTakingActivity for a result
 * under the request code onResultActivity. A success reply from that screen finishes this one with
 * RESULT_OK, while back goes through callOnResultActivity so that a result is set before
 * finishing.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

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

/**
 * Shows the organisation's case records diagnosed with the disease passed (extras icdDiseaseId,
 * icdDiseaseName, fromDate, toDate). It returns RESULT_OK when a child screen reports success,
 * and RESULT_CANCELED on back.
 */
public class NACaseRecordsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    /**
     * Request code for NAHistoryTakingActivity; onActivityResult acts only on replies that carry
     * this value.
     */
    private final int onResultActivity = 1222;
    /**
     * The list endpoint; the disease id is added to it.
     */
    private static String caseRecordsListUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/caserecords/";

    private TextView tv_ACR_no_data;
    private RecyclerView rv_ACR_caseRecordList;
    private LinearLayoutManager linearLayoutManager;
    private List<CaseRecordDetailsDTO> caseRecordsDataDTO;
    private NACaseRecordDataAdapter caseRecordDataAdapter;
    private CardView cv_IDL_diseasesListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records);
        toolBar();
        initialize();
        // The fetch runs last because its callback uses the list and no-data views that initialize
        // looks up.
        caseRecordListData();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title joins the name and id extras, so "Cholera" and "A00" give "Cholera (A00)"; a
        // missing extra appears as the text null.
        toolbar.setTitle(getIntent().getStringExtra("icdDiseaseName") + " (" + getIntent().getStringExtra("icdDiseaseId") + ")");
        setSupportActionBar(toolbar);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){
        tv_ACR_no_data = (TextView)findViewById(R.id.tv_ACR_no_data);
        rv_ACR_caseRecordList=(RecyclerView) findViewById(R.id.rv_ACR_caseRecordList);
        ActivityUtils.recycularViewDivider(rv_ACR_caseRecordList, this);

        cv_IDL_diseasesListView = (CardView)findViewById(R.id.cv_IDL_diseasesListView);
        cv_IDL_diseasesListView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes the toolbar icons by view id; back goes through onBackPressed so the canceled
        // result is set.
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
     * Fetches the records of the disease between the dates passed, asynchronously; called from
     * onCreate. The callback replaces the list and adapter on each run.
     */
    public void caseRecordListData(){
        Map<String ,String> param=new HashMap<>();
        // The disease id is appended to the end of the URL, so id A00 requests caseRecordsListUrl
        // followed by A00.
        param.put("serverUrl", caseRecordsListUrl + getIntent().getStringExtra("icdDiseaseId"));
        param.put("operationType", "sendData");
        // Both dates are forwarded unchanged from the extras; a missing extra puts a null value in
        // the map.
        param.put("fromDate", getIntent().getStringExtra("fromDate"));
        param.put("toDate", getIntent().getStringExtra("toDate"));

        new AsyncWorkerNetwork(NACaseRecordsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {

                try{
                    // If the reply has no result entry, neither the list nor the no-data view
                    // changes visibility.
                    if(result.get("result") != null) {
                        if(!result.isEmpty()){

                            caseRecordsDataDTO=new ArrayList<>();
                            Type type=new TypeToken<ArrayList<CaseRecordDetailsDTO>>(){}.getType();
                            // Gson builds an ArrayList of CaseRecordDetailsDTO from the JSON
                            // array. An empty array gives an empty list and a JSON null gives
                            // null, and both lead to the no-data view.
                            caseRecordsDataDTO=new Gson().fromJson(result.get("result"),type);
                            if (caseRecordsDataDTO!=null&&!caseRecordsDataDTO.isEmpty()){
                                visibleListView();
                                // A new adapter is built on each successful fetch, wrapping the
                                // list just parsed.
                                caseRecordDataAdapter = new NACaseRecordDataAdapter(NACaseRecordsActivity.this, caseRecordsDataDTO, new NACaseRecordDataAdapter.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(CaseRecordDetailsDTO item) {

                                        Intent it= new Intent(NACaseRecordsActivity.this,NAHistoryTakingActivity.class);
                                        // These extras carry the tapped record's patient, case and
                                        // disease details to the history screen.
                                        it.putExtra("patientKey", item.getPatientId());
                                        it.putExtra("patient", item.getPatientName());
                                        it.putExtra("caseRecordNo", item.getCaseRecordNo());
                                        it.putExtra("caseId", item.getCaseId());
                                        it.putExtra("diseaseN", item.getDiseaseName());
                                        // Started for a result so that a success from the history
                                        // screen can close this list too.
                                        startActivityForResult(it,onResultActivity);
                                    }

                                });
                                linearLayoutManager = new LinearLayoutManager(NACaseRecordsActivity.this);
                                rv_ACR_caseRecordList.setLayoutManager(linearLayoutManager);
                                rv_ACR_caseRecordList.setAdapter(caseRecordDataAdapter);
                                rv_ACR_caseRecordList.setItemAnimator(new DefaultItemAnimator());
                                caseRecordDataAdapter.notifyDataSetChanged();
                            }
                            else
                                visibleNoDataView();

                        }



                    }
                }catch(Exception e){
                    // A malformed reply, or any other error in the block above, is only logged,
                    // and the views stay as they were.
                    e.printStackTrace();
                }

            }
        }, "Retrieving data from server").execute(param);
    }

    /**
     * This method and visibleListView each show exactly one of the list and the no-data text.
     */
    public void visibleNoDataView(){
        rv_ACR_caseRecordList.setVisibility(View.GONE);
        tv_ACR_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView(){
        rv_ACR_caseRecordList.setVisibility(View.VISIBLE);
        tv_ACR_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel result, or any other request code, leaves this screen open.
        if(requestCode == onResultActivity && resultCode == RESULT_OK){
            // false selects RESULT_OK, which passes the child's success on to this screen's caller
            // before finishing.
            callOnResultActivity(false);
        }
    }

        /**
         * Both branches finish the activity. The flag only picks the result code: true gives
         * RESULT_CANCELED, false gives RESULT_OK.
         */
        private void callOnResultActivity(boolean back) {
            if(back) {

                // The empty intents carry no extras, so callers can rely only on the result code.
                setResult(RESULT_CANCELED,new Intent());
                this.finish();

            } else {

                setResult(RESULT_OK,new Intent());
                this.finish();
            }
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed is not called; instead this screen is finished with
            // RESULT_CANCELED.
            callOnResultActivity(true);
        }


    private void redirectOrgURLtoARM(){
        // Passes this activity as the context for the shared right-icon action.
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
