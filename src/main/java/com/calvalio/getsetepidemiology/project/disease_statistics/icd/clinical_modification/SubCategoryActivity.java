/*
 * Shows the sub-categories of one ICD main category, for a date range passed in by the caller, as
 * a clickable list. onCreate wires the toolbar and views, seeds the two date fields from the
 * intent, then posts a request through AsyncWorkerNetwork whose callback parses the JSON reply
 * with Gson and hands it to SubCategoryAdapter. Picking a sub-category opens
 * DiseasesCategoryActivity with its id and the current dates. When that screen returns RESULT_OK,
 * this one also finishes with RESULT_OK, so a whole chain of screens closes together; Back
 * finishes with RESULT_CANCELED instead. A static DonutChartLib reference is shared with the
 * static drawCir helper.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ClinicalSubCategoryDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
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
import java.util.Random;

public class SubCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code used for both launches of DiseasesCategoryActivity, so onActivityResult treats
     * them alike.
     */
    private final int onResultActivity = 1222;
    private Toolbar toolbar;
    private ImageView back, rightImage, iv_ACM_sortByList;
    private TextView tv_ASC_subCategoryName, tv_ACM_dob_fDate, tv_ACM_dob_fromDate,tv_ACM_dob_tDate, tv_ACM_dob_toDate, tv_ACM_totalPatients,
            tv_ACM_sortList, tv_ACM_no_data;
    private LinearLayout ll_ACM_fromDate, ll_ACM_toDate, ll_ACM_sortByList;
    private CardView cv_ICMD_diseasesView;
    private SubCategoryAdapter subCategoryAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv_ACM_diseasesOrPatientsList;
    private List<ClinicalSubCategoryDTO> cSubCategoryDTO;
    /**
     * The main category id is appended at request time; for an id of 5 the request goes to this
     * base followed by "5".
     */
    private static String subCategoryUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/";
    /**
     * Static so drawCir can reach the chart; it holds the view of whichever instance ran
     * initialize last.
     */
    public static DonutChartLib donutChartLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        toolBar();
        initialize();
        // Must follow initialize, because the request reads the dates from the text views set
        // there.
        subCategoryData();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Clinical Modification");
        setSupportActionBar(toolbar);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){
        donutChartLib = findViewById(R.id.donutChart);
        tv_ASC_subCategoryName = findViewById(R.id.tv_ASC_subCategoryName);

        tv_ACM_dob_fDate = findViewById(R.id.tv_ACM_dob_fDate);
        tv_ACM_dob_fromDate = findViewById(R.id.tv_ACM_dob_fromDate);
        ll_ACM_fromDate = findViewById(R.id.ll_ACM_fromDate);
        ll_ACM_fromDate.setOnClickListener(this);
        tv_ACM_dob_tDate = findViewById(R.id.tv_ACM_dob_tDate);
        tv_ACM_dob_toDate = findViewById(R.id.tv_ACM_dob_toDate);
        ll_ACM_toDate = findViewById(R.id.ll_ACM_toDate);
        ll_ACM_toDate.setOnClickListener(this);

        tv_ACM_totalPatients = findViewById(R.id.tv_ACM_totalPatients);
        tv_ACM_sortList = findViewById(R.id.tv_ACM_sortList);
        iv_ACM_sortByList = findViewById(R.id.iv_ACM_sortByList);
        ll_ACM_sortByList = findViewById(R.id.ll_ACM_sortByList);
        ll_ACM_sortByList.setOnClickListener(this);

        tv_ACM_no_data = findViewById(R.id.tv_ACM_no_data);
        rv_ACM_diseasesOrPatientsList = findViewById(R.id.rv_ACM_diseasesOrPatientsList);
        ActivityUtils.recycularViewDivider(rv_ACM_diseasesOrPatientsList, this);

        cv_ICMD_diseasesView = findViewById(R.id.cv_ICMD_diseasesView);
        cv_ICMD_diseasesView.setOnClickListener(this);

        // The range comes from the main categories; a date picked here loads the list again.
        tv_ACM_dob_fromDate.setText(getIntent().getStringExtra("fromDate"));
        tv_ACM_dob_toDate.setText(getIntent().getStringExtra("toDate"));
        NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::subCategoryData);
        NAHelper.onTextChanged(tv_ACM_dob_toDate, this::subCategoryData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_ACM_fromDate:
                NAHelper.setOnTouchForDateOfBirth(this, ll_ACM_fromDate, tv_ACM_dob_fromDate);
                break;
            case R.id.ll_ACM_toDate:
                NAHelper.setOnTouchForDateOfBirth(this, ll_ACM_toDate, tv_ACM_dob_toDate);
                break;
            // This card opens the diseases screen with no sub-category id or dates, unlike a list
            // item click.
            case R.id.cv_ICMD_diseasesView:
                Intent intent = new Intent(this, DiseasesCategoryActivity.class);
                startActivityForResult(intent, onResultActivity);
                break;
            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;
        }
    }

    /**
     * Fetches the sub-categories of the main category passed as "icdMainId" for the dates picked and
     * fills the RecyclerView; called from onCreate and when a date changes.
     */
    public void subCategoryData(){
        Map<String,String> requestMap = new HashMap<>();
        // Reads icdMainId from the launching intent on every call, so a reload after a date change
        // keeps the same category.
        requestMap.put("serverUrl", subCategoryUrl + getIntent().getStringExtra("icdMainId"));
        requestMap.put("operationType", "sendData");
        requestMap.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
        requestMap.put("toDate", tv_ACM_dob_toDate.getText().toString());
        new AsyncWorkerNetwork(SubCategoryActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A reply without a "result" entry changes nothing, so the list or no-data
                    // view from the previous load stays on screen.
                    if (result.get("result") != null && !result.isEmpty()) {
                        cSubCategoryDTO = new ArrayList<>();
                        // A TypeToken carries the generic element type, which Gson cannot get from
                        // ArrayList.class alone.
                        Type cSubCategoryList = new TypeToken<ArrayList<ClinicalSubCategoryDTO>>() {}.getType();
                        cSubCategoryDTO = new Gson().fromJson(result.get("result"), cSubCategoryList);
                        // A JSON array with no elements, or a null parse, switches to the no-data
                        // text rather than showing an empty list.
                        if (cSubCategoryDTO != null && !cSubCategoryDTO.isEmpty()) {
                            visibleListView();
                            // Each successful load builds a new adapter and layout manager instead
                            // of updating the old list.
                            subCategoryAdapter = new SubCategoryAdapter(SubCategoryActivity.this, cSubCategoryDTO, new SubCategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(ClinicalSubCategoryDTO item) {
                                    Intent intent = new Intent(SubCategoryActivity.this, DiseasesCategoryActivity.class);
                                    intent.putExtra("icdSubId", item.getIcdSubId());
                                    // Dates are read when the item is tapped, so a range changed
                                    // after loading is the one passed on.
                                    intent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
                                    intent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
                                    startActivityForResult(intent, onResultActivity);
                                }
                            });
                            linearLayoutManager = new LinearLayoutManager(SubCategoryActivity.this);
                            rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
                            rv_ACM_diseasesOrPatientsList.setAdapter(subCategoryAdapter);
                            rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
                            subCategoryAdapter.notifyDataSetChanged();
                        } else {
                            visibleNoDataView();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(requestMap);
    }

    public void visibleNoDataView(){
        rv_ACM_diseasesOrPatientsList.setVisibility(View.GONE);
        tv_ACM_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView(){
        rv_ACM_diseasesOrPatientsList.setVisibility(View.VISIBLE);
        tv_ACM_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes, and any result other than RESULT_OK, leave this screen open.
        if (requestCode == onResultActivity) {
            if (resultCode == Activity.RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    /**
     * Both branches finish the activity; the flag picks only the result code the caller receives.
     */
    private void callOnResultActivity(boolean cancel) {
        if (cancel) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, so the caller can tell it apart from a completed
        // drill-down.
        callOnResultActivity(true);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared chart only if it is this instance's view, so a newer instance's chart
        // is left in place.
        if (donutChartLib != null && donutChartLib.getContext() == this) {
            donutChartLib = null;
        }
        super.onDestroy();
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    // Draws four donut segments, each in a random colour.
    public static void drawCir(Canvas canvas, Paint paint){
        try {
            for (int i=0; i<4; i++){
                // nextInt(256) yields 0 to 255 per channel, and alpha 255 makes the colour fully
                // opaque.
                int red = new Random().nextInt(256);
                int green = new Random().nextInt(256);
                int blue = new Random().nextInt(256);
                int color = Color.argb(255, red, green, blue);
                // Start and end colour are equal, so each segment is a solid colour.
                donutChartLib.setGradient(color, color);
                if (i == 0){
                    // The four calls take the value pairs 0/30, 30/90, 90/180 and 180/360, chained
                    // so each pair starts where the last one ended.
                    donutChartLib.drawDonut(canvas, paint, 0, 30);
                } else if (i == 1){
                    donutChartLib.drawDonut(canvas, paint, 30, 90);
                } else if (i == 2){
                    donutChartLib.drawDonut(canvas, paint, 90, 180);
                } else if (i == 3){
                    donutChartLib.drawDonut(canvas, paint, 180, 360);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
