/*
 * Shows the subcategories of one ICD main category, with patient counts, for a date range.
 * onCreate sets up the toolbar and views, copies the from and to dates from the launching intent,
 * and then requests the data. Changing either date runs the same request again. The request posts
 * both dates to an endpoint built from "icdMainId". The callback parses the JSON list with Gson
 * and installs a new adapter, or shows the no-data text when the list is empty. A tapped row or
 * the card opens NADiseasesCategoryActivity. An OK result from that screen finishes this one with
 * OK, while back finishes it with CANCELED, so the result passes up the chain of screens. A static
 * field holds the donut chart view so that the static drawCir can reach it.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification;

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
import com.calvalio.getsetepidemiology.dto.ClinicalSubCategoryDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification.DonutChartLib;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NASubCategoryActivity extends AppCompatActivity
        implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView back, rightImage, iv_ACM_sortByList;
    private TextView tv_ASC_subCategoryName, tv_ACM_dob_fDate,
            tv_ACM_dob_fromDate, tv_ACM_dob_tDate, tv_ACM_dob_toDate,
            tv_ACM_totalPatients, tv_ACM_sortList, tv_ACM_no_data;
    private CardView cv_ICMD_diseasesView;
    private LinearLayout ll_ACM_fromDate, ll_ACM_toDate, ll_ACM_sortByList;
    private RecyclerView rv_ACM_diseasesOrPatientsList;
    private LinearLayoutManager linearLayoutManager;
    private List<ClinicalSubCategoryDTO> cSubCategoryDTO;
    private NASubCategoryAdapter subCategoryAdapter;
    /**
     * Static so that the static drawCir can use it. It holds the chart from the instance that ran
     * initialize most recently, which is why onDestroy checks ownership before clearing it.
     */
    public static DonutChartLib donutChartLib;
    /**
     * The request code for both launches of NADiseasesCategoryActivity; onActivityResult reacts
     * only to results that carry it.
     */
    private final int onResultActivity = 1222;

    /**
     * The main-category id is appended straight after the trailing slash on each request.
     */
    private static String subCategoryUrl = ServerUtil.serverUrl + "rest/org/statistics/icd/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // Order matters: subCategoryData reads the date text views, which exist only after
        // initialize has found them.
        toolBar();
        initialize();
        subCategoryData();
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

        // Writes the shared static field, replacing any chart left by another instance.
        donutChartLib = (DonutChartLib) findViewById(R.id.donutChart);

        tv_ASC_subCategoryName = (TextView) findViewById(R.id.tv_ASC_subCategoryName);
        tv_ACM_dob_fDate = (TextView) findViewById(R.id.tv_ACM_dob_fDate);
        tv_ACM_dob_fromDate = (TextView) findViewById(R.id.tv_ACM_dob_fromDate);
        ll_ACM_fromDate = (LinearLayout) findViewById(R.id.ll_ACM_fromDate);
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
        tv_ACM_no_data = (TextView) findViewById(R.id.tv_ACM_no_data);
        rv_ACM_diseasesOrPatientsList = (RecyclerView) findViewById(R.id.rv_ACM_diseasesOrPatientsList);
        ActivityUtils.recycularViewDivider(rv_ACM_diseasesOrPatientsList, this);
        cv_ICMD_diseasesView = (CardView) findViewById(R.id.cv_ICMD_diseasesView);
        cv_ICMD_diseasesView.setOnClickListener(this);

        // The range comes from the main categories; a date picked here loads the list again.
        tv_ACM_dob_fromDate.setText(getIntent().getStringExtra("fromDate"));
        tv_ACM_dob_toDate.setText(getIntent().getStringExtra("toDate"));
        // Both listeners are registered after the intent dates are written, so those two setText
        // calls come before any listener from these lines is attached.
        NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::subCategoryData);
        NAHelper.onTextChanged(tv_ACM_dob_toDate, this::subCategoryData);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cv_ICMD_diseasesView:
                Intent intent = new Intent(NASubCategoryActivity.this, NADiseasesCategoryActivity.class);
                // Opens the diseases screen without an "icdSubId" or dates, unlike the row click.
                startActivityForResult(intent, onResultActivity);
                break;
            case R.id.ll_ACM_fromDate:
                // Hands the from field to the date helper; a change to its text then reloads the
                // list through the listener registered in initialize.
                NAHelper.setOnTouchForDateOfBirth(NASubCategoryActivity.this, ll_ACM_fromDate, tv_ACM_dob_fromDate);
                break;
            case R.id.ll_ACM_toDate:
                NAHelper.setOnTouchForDateOfBirth(NASubCategoryActivity.this, ll_ACM_toDate, tv_ACM_dob_toDate);
                break;
            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;
        }

    }

    /**
     * Fetches the subcategories of the main category passed as "icdMainId" for the dates picked and
     * fills the list; called from onCreate and when a date changes.
     */
    public void subCategoryData() {

        // These keys are the request description passed to AsyncWorkerNetwork. The dates are sent
        // exactly as the text views show them.
        Map<String, String> object = new HashMap<>();
        // getStringExtra returns null when the extra is missing, and string concatenation then
        // appends the text "null" to the URL.
        object.put("serverUrl", subCategoryUrl + getIntent().getStringExtra("icdMainId"));
        object.put("operationType", "sendData");
        object.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
        object.put("toDate", tv_ACM_dob_toDate.getText().toString());

        AsyncWorkerNetwork asyncWorkerNetwork =
                new AsyncWorkerNetwork(this, new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> result) {
                        try {
                            // When "result" is null nothing changes, and both the old list and its
                            // visibility stay as they were.
                            if (result.get("result") != null && !result.isEmpty()) {
                                cSubCategoryDTO = new ArrayList<ClinicalSubCategoryDTO>();
                                // The anonymous TypeToken subclass keeps the element type
                                // ArrayList<ClinicalSubCategoryDTO>, which Gson needs to build
                                // typed records instead of generic maps.
                                Type listType = new TypeToken<ArrayList<ClinicalSubCategoryDTO>>() {
                                }.getType();
                                // Gson returns null for an empty string and an empty list for
                                // "[]". Both cases fall through to the no-data view below.
                                cSubCategoryDTO = new Gson().fromJson(result.get("result"), listType);
                                if (cSubCategoryDTO != null && !cSubCategoryDTO.isEmpty()) {
                                    visibleListView();
                                    // A new adapter is built on each successful load, over the
                                    // freshly parsed list.
                                    subCategoryAdapter = new NASubCategoryAdapter(NASubCategoryActivity.this, cSubCategoryDTO, new NASubCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ClinicalSubCategoryDTO item) {
                                            Intent intent = new Intent(NASubCategoryActivity.this, NADiseasesCategoryActivity.class);
                                            intent.putExtra("icdSubId", item.getIcdSubId());
                                            // The dates are read when the row is tapped, so the
                                            // next screen gets the dates currently shown, even if
                                            // they were changed after this list loaded.
                                            intent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
                                            intent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
                                            startActivityForResult(intent, onResultActivity);
                                        }
                                    });
                                    // The layout manager and animator are set again on each load,
                                    // together with the new adapter.
                                    linearLayoutManager = new LinearLayoutManager(NASubCategoryActivity.this);
                                    rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
                                    rv_ACM_diseasesOrPatientsList.setAdapter(subCategoryAdapter);
                                    rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
                                    subCategoryAdapter.notifyDataSetChanged();
                                } else {
                                    // Hides the list and shows the no-data text for a null or
                                    // empty parsed list.
                                    visibleNoDataView();
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure, such as malformed JSON, is only printed; the views
                            // keep their previous state.
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");

        asyncWorkerNetwork.execute(object);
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
        // Only an OK result from the diseases screen closes this one. A canceled result, as from
        // its back press, leaves this screen open.
        if (requestCode == onResultActivity && resultCode == RESULT_OK) {
            callOnResultActivity(false);
        }
    }

    /**
     * true reports CANCELED and false reports OK. Both paths finish the screen, so the caller's
     * onActivityResult decides whether it closes in turn.
     */
    private void callOnResultActivity(boolean isBack) {
        if (isBack) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always reports CANCELED, so the screen that opened this one stays open.
        callOnResultActivity(true);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still holds this instance's chart. A newer instance
        // may already have stored its own chart there, and clearing that would leave it
        // unreachable for drawCir.
        if (donutChartLib != null && donutChartLib.getContext() == this) {
            donutChartLib = null;
        }
        super.onDestroy();
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Makes four drawDonut calls with the argument pairs (0,30), (30,90), (90,180) and (180,360).
     * Each call gets its own opaque color, picked at random on every draw, and the same color is
     * passed as both gradient ends so each piece is a single solid color.
     */
    public static void drawCir(final Canvas canvas, final Paint paint) {

        try {
            for (int i = 0; i < 4; i++) {
                Random random = new Random();
                // Alpha 255 makes the color opaque, and nextInt(256) gives each channel a value
                // from 0 to 255.
                int c = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

                donutChartLib.setGradient(c, c);
                if (i == 0) {
                    donutChartLib.drawDonut(canvas, paint, 0, 30);
                } else if (i == 1) {
                    donutChartLib.drawDonut(canvas, paint, 30, 90);
                } else if (i == 2) {
                    donutChartLib.drawDonut(canvas, paint, 90, 180);
                } else if (i == 3) {
                    donutChartLib.drawDonut(canvas, paint, 180, 360);
                }

            }
        } catch (Exception e) {
            // Any exception thrown while drawing is printed, and the remaining calls in the loop
            // are skipped.
            e.printStackTrace();
        }
    }

}
