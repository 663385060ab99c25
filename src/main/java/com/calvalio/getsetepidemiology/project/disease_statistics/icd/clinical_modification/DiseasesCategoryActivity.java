/*
 * Shows the disease categories of one ICD sub-category with their patient counts for a from/to
 * date range, and opens the case records of a tapped category. onCreate wires the toolbar and
 * views, seeds both date texts from the intent, and requests the list through AsyncWorkerNetwork.
 * The two date text views act as the live range: the request, the text change hooks and the item
 * click all read them. The chart view sits in a static field so the static drawCir can reach it,
 * and onDestroy releases it. A RESULT_OK from a case records screen finishes this one with
 * RESULT_OK, while back reports RESULT_CANCELED.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ClinicalDiseasesCategoryDTO;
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

public class DiseasesCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back, rightImage, iv_ACM_sortByList;

    private TextView tv_ACM_no_data, tv_ADC_diseasesCategoryName;
    private RecyclerView rv_ACM_diseasesOrPatientsList;

    /**
     * Static so drawCir can reach it; it holds a view, and through it this activity, until
     * onDestroy clears it.
     */
    public static DonutChartLib donutChartLib;

    private CardView cv_ICMD_diseasesView;

    private TextView tv_ACM_dob_fDate, tv_ACM_dob_fromDate, tv_ACM_dob_tDate, tv_ACM_dob_toDate, tv_ACM_totalPatients, tv_ACM_sortList;

    private LinearLayout ll_ACM_fromDate, ll_ACM_toDate, ll_ACM_sortByList;

    private Toolbar toolbar;

    /**
     * Base path only; the icdSubId extra is appended as the last path segment.
     */
    private static String diseasesCategoryUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/sub/";

    private List<ClinicalDiseasesCategoryDTO> cDiseasesCategoryDTO;
    private DiseasesCategoryAdapter diseasesCategoryAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Request code shared by both ways of opening case records; onActivityResult checks it.
     */
    private final int onResultActivity = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diseases_category);

        toolBar();
        initialize();
        diseasesCategoryData();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Clinical Modification");
        setSupportActionBar(toolbar);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }


    public void initialize() {

        // Overwrites whatever chart another instance may have left in the static field.
        donutChartLib = (DonutChartLib) findViewById(R.id.donutChart);

        tv_ADC_diseasesCategoryName = (TextView) findViewById(R.id.tv_ADC_diseasesCategoryName);

        // Horizontal view
        tv_ACM_dob_fDate = (TextView) findViewById(R.id.tv_ACM_dob_fDate);
        tv_ACM_dob_fromDate = (TextView) findViewById(R.id.tv_ACM_dob_fromDate);
        ll_ACM_fromDate = (LinearLayout) findViewById(R.id.ll_ACM_fromDate);
        // The pickers fill the from and to text views, which the request sends.
        ll_ACM_fromDate.setOnClickListener(this);
        tv_ACM_dob_tDate = (TextView) findViewById(R.id.tv_ACM_dob_tDate);
        tv_ACM_dob_toDate = (TextView) findViewById(R.id.tv_ACM_dob_toDate);
        ll_ACM_toDate = (LinearLayout) findViewById(R.id.ll_ACM_toDate);
        ll_ACM_toDate.setOnClickListener(this);
        tv_ACM_totalPatients = (TextView) findViewById(R.id.tv_ACM_totalPatients);

        tv_ACM_sortList = (TextView) findViewById(R.id.tv_ACM_sortList);
        iv_ACM_sortByList = (ImageView) findViewById(R.id.iv_ACM_sortByList);
        ll_ACM_sortByList = (LinearLayout) findViewById(R.id.ll_ACM_sortByList);
        ll_ACM_sortByList.setOnClickListener(this);


        // Vertical list view
        tv_ACM_no_data = (TextView) findViewById(R.id.tv_ACM_no_data);

        rv_ACM_diseasesOrPatientsList = (RecyclerView) findViewById(R.id.rv_ACM_diseasesOrPatientsList);
        ActivityUtils.recycularViewDivider(rv_ACM_diseasesOrPatientsList, DiseasesCategoryActivity.this);

        cv_ICMD_diseasesView = (CardView) findViewById(R.id.cv_ICMD_diseasesView);
        cv_ICMD_diseasesView.setOnClickListener(this);

        // The range comes from the sub-categories; a date picked here loads the list again.
        tv_ACM_dob_fromDate.setText(getIntent().getStringExtra("fromDate"));
        tv_ACM_dob_toDate.setText(getIntent().getStringExtra("toDate"));
        // Hooked up only after the seeding above, so the first load is left to the explicit call
        // in onCreate.
        NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::diseasesCategoryData);
        NAHelper.onTextChanged(tv_ACM_dob_toDate, this::diseasesCategoryData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;
            case R.id.ll_ACM_fromDate:
                // Each row is paired with its own text view, so the from and to dates are picked
                // independently.
                NAHelper.setOnTouchForDateOfBirth(DiseasesCategoryActivity.this,
                        ll_ACM_fromDate, tv_ACM_dob_fromDate);
                break;

            case R.id.ll_ACM_toDate:
                NAHelper.setOnTouchForDateOfBirth(DiseasesCategoryActivity.this,
                        ll_ACM_toDate, tv_ACM_dob_toDate);
                break;

            case R.id.cv_ICMD_diseasesView:

                // Opens case records for the card with no disease passed along, unlike a list item
                // click.
                Intent nextIntent = new Intent(DiseasesCategoryActivity.this, CaseRecordsActivity.class);
                // Same request code as a list item click, so a RESULT_OK from this screen also
                // finishes this one.
                startActivityForResult(nextIntent, onResultActivity);
                break;

        }
    }


    /**
     * Fetches the disease categories of the sub-category passed as "icdSubId" for the dates picked;
     * called from onCreate and when a date changes.
     */
    public void diseasesCategoryData() {
        // Dates are read from the text views at call time rather than from the intent, so a reload
        // after picking sends the new range.
        final Map<String, String> map = new HashMap<>();
        map.put("serverUrl", diseasesCategoryUrl + getIntent().getStringExtra("icdSubId"));
        map.put("operationType", "sendData");
        map.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
        map.put("toDate", tv_ACM_dob_toDate.getText().toString());

        AsyncWorkerNetwork retrieveAsync = new AsyncWorkerNetwork(DiseasesCategoryActivity.this,
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // With no result the callback does nothing and the list or no-data
                            // text stays as it was.
                            if (map.get("result") != null && !map.isEmpty()) {
                                cDiseasesCategoryDTO = new ArrayList<>();
                                Type type = new TypeToken<ArrayList<ClinicalDiseasesCategoryDTO>>() {
                                }.getType();
                                // The TypeToken keeps the element type for Gson; malformed JSON
                                // throws here and is only printed by the catch.
                                cDiseasesCategoryDTO = new Gson().fromJson(map.get("result"), type);

                                // Gson returns null for empty input; that and an empty array hide
                                // the list, leaving any earlier adapter attached but unseen.
                                if (cDiseasesCategoryDTO != null && !cDiseasesCategoryDTO.isEmpty()) {

                                    visibleListView();

                                    // Every reload builds a fresh adapter; the click handler reads
                                    // the date texts when tapped, so case records get the range
                                    // shown at that moment.
                                    diseasesCategoryAdapter = new DiseasesCategoryAdapter(DiseasesCategoryActivity.this,
                                            cDiseasesCategoryDTO, new DiseasesCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ClinicalDiseasesCategoryDTO item) {

                                            Intent nextIntent = new Intent(DiseasesCategoryActivity.this, CaseRecordsActivity.class);
                                            // The id and name extras become the case records title
                                            // and request path; both dates are passed on so that
                                            // screen queries the same range.
                                            nextIntent.putExtra("icdDiseaseId", item.getIcdDiseaseId());
                                            nextIntent.putExtra("icdDiseaseName", item.getIcdDiseaseName());
                                            nextIntent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
                                            nextIntent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
                                            startActivityForResult(nextIntent, onResultActivity);
                                        }
                                    });

                                    linearLayoutManager = new LinearLayoutManager(DiseasesCategoryActivity.this);
                                    rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
                                    rv_ACM_diseasesOrPatientsList.setAdapter(diseasesCategoryAdapter);
                                    rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
                                    diseasesCategoryAdapter.notifyDataSetChanged();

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
        rv_ACM_diseasesOrPatientsList.setVisibility(View.GONE);
        tv_ACM_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView() {
        rv_ACM_diseasesOrPatientsList.setVisibility(View.VISIBLE);
        tv_ACM_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a case records screen finishes this one; a cancel leaves the list
        // open.
        if (requestCode == onResultActivity) {
            if (resultCode == RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    /**
     * cancel true reports RESULT_CANCELED and false RESULT_OK; both attach an empty Intent and
     * finish.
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
        callOnResultActivity(true);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still holds this activity's chart, so a newer instance
        // that already stored its own chart keeps it; clearing lets this activity be collected.
        if (donutChartLib != null && donutChartLib.getContext() == this) {
            donutChartLib = null;
        }
        super.onDestroy();
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(DiseasesCategoryActivity.this);
    }


    // Draws four donut segments, each in a random colour.
    public static void drawCir(Canvas canvas, Paint paint) {
        // A null donutChartLib throws inside this try and is only printed, so nothing is drawn.
        try {
            float fromDegree = 0f, degree = 0f;

            // The (fromDegree, degree) pairs are fixed at (0,30), (30,90), (90,180) and (180,360);
            // only the colours change between calls, so each redraw recolours the same four
            // segments.
            for (int i = 0; i < 4; i++) {
                Random rnd = new Random();
                // Alpha 255 makes the colour opaque; nextInt(256) gives each channel a value from
                // 0 to 255.
                int c = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                // Both gradient ends get the same colour.
                donutChartLib.setGradient(c, c);
                if (i == 0) {
                    fromDegree = 0f;
                    degree = 30f;
                    donutChartLib.drawDonut(canvas, paint, fromDegree, degree);
                } else if (i == 1) {
                    fromDegree = 30f;
                    degree = 90f;
                    donutChartLib.drawDonut(canvas, paint, fromDegree, degree);
                } else if (i == 2) {
                    fromDegree = 90f;
                    degree = 180f;
                    donutChartLib.drawDonut(canvas, paint, fromDegree, degree);
                } else if (i == 3) {
                    // draw donut
                    fromDegree = 180f;
                    degree = 360f;
                    donutChartLib.drawDonut(canvas, paint, fromDegree, degree);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
