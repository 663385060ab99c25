/*
 * Shows clinical-modification ICD main categories with their patient counts for a chosen date
 * range. onCreate binds the views and then fetches rows through AsyncWorkerNetwork. The JSON reply
 * is parsed with Gson into a list that fills a RecyclerView, or else a no-data message is shown.
 * Tapping a row opens SubCategoryActivity with that category's id and the same dates. An OK result
 * from that screen closes this one with OK too, while back closes it with CANCELED. A static chart
 * reference lets the static drawCir paint four randomly coloured donut segments.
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
import com.calvalio.getsetepidemiology.dto.ClinicalMainCategoryDTO;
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

public class MainCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so that the static drawCir can reach the chart. It is set in initialize and cleared
     * in onDestroy only while it still belongs to this instance.
     */
    public static DonutChartLib donutChartLib;
    //Instance Variable
    private LinearLayout ll_ACM_fromDate,ll_ACM_toDate,ll_ACM_sortByList;
    private ImageView back,rightImage,iv_ACM_sortByList;
    private Toolbar toolbar;

    private TextView tv_ACM_dob_fromDate,tv_ACM_dob_toDate;
    private TextView tv_ACM_dob_tDate,tv_ACM_dob_fDate,tv_ACM_totalPatients;
    private TextView tv_ACM_sortList,tv_ACM_no_data;
    /**
     * Built once when the class loads, from ServerUtil.serverUrl as it is at that moment.
     */
    private static String mainCategoryUrl=ServerUtil.serverUrl + "rest/org/statistics/icd";
    /**
     * Request code shared by both launches of SubCategoryActivity, so onActivityResult treats a
     * row tap and a card tap the same way.
     */
    final private int onResultActivity=1222;

    //recycular
    private RecyclerView rv_ACM_diseasesOrPatientsList;
    private LinearLayoutManager linearLayoutManager;
    private MainCategoryAdapter mainCategoryAdapter;
    private List<ClinicalMainCategoryDTO> cMainCategoryDTO;

    private CardView cv_ICMD_diseasesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_main_category);
        toolBar();

        // initialize must run before mainCategoryData, which reads the date TextViews that
        // initialize binds; before then those fields are null.
        initialize();
        mainCategoryData();
    }

    private void toolBar()
    {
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
        ActivityUtils.recycularViewDivider(rv_ACM_diseasesOrPatientsList,this);

        cv_ICMD_diseasesView = findViewById(R.id.cv_ICMD_diseasesView);
        cv_ICMD_diseasesView.setOnClickListener(this);

        // A date picked on either side loads the list again for the new range.
        NAHelper.onTextChanged(tv_ACM_dob_fromDate, this::mainCategoryData);
        NAHelper.onTextChanged(tv_ACM_dob_toDate, this::mainCategoryData);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back:
                onBackPressed();
                break;

            case R.id.ll_ACM_fromDate:
                // Hands the from-date row and its TextView to the helper; no reload is called
                // here, so a new list depends on the text listener set in initialize.
                NAHelper.setOnTouchForDateOfBirth(this,ll_ACM_fromDate,tv_ACM_dob_fromDate);
                break;

            case R.id.ll_ACM_toDate:
                NAHelper.setOnTouchForDateOfBirth(this,ll_ACM_toDate,tv_ACM_dob_toDate);
                break;

            case R.id.rightImage:
                redirectOrgURLtoARM();
                break;

            case R.id.cv_ICMD_diseasesView:
                // Opens the sub-category screen with no icdMainId or dates, unlike a row tap.
                startActivityForResult(new Intent(MainCategoryActivity.this,SubCategoryActivity.class),onResultActivity);
                break;
        }
    }

    /**
     * Fills the list for the dates picked (dd-MM-yyyy, blank for an open side); called from onCreate
     * and when a date changes.
     */
    public void mainCategoryData(){
        Map<String,String> map=new HashMap<>();
        map.put("serverUrl",mainCategoryUrl);
        map.put("operationType","sendData");
        // Dates are sent as the TextView texts, so an unset side goes as an empty string rather
        // than a missing key.
        map.put("fromDate", tv_ACM_dob_fromDate.getText().toString());
        map.put("toDate", tv_ACM_dob_toDate.getText().toString());
        AsyncWorkerNetwork asyncWorkerNetwork=
                new AsyncWorkerNetwork(MainCategoryActivity.this,new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> object) {

                        try{
                            // A reply without a result key leaves the current list and views as
                            // they were. A null map throws here and ends in the catch below, which
                            // also changes nothing.
                            if(object.get("result")!=null && !object.isEmpty()){
                                cMainCategoryDTO = new ArrayList<>();

                                Type listOfClinicalMainCategoryObject = new TypeToken<ArrayList<ClinicalMainCategoryDTO>>(){}.getType();
                                // The TypeToken makes Gson build ClinicalMainCategoryDTO elements
                                // rather than generic maps. Malformed JSON throws and is caught
                                // below, so the screen keeps its old state.
                                cMainCategoryDTO = new Gson().fromJson(object.get("result"),listOfClinicalMainCategoryObject);

                                if (cMainCategoryDTO!=null && !cMainCategoryDTO.isEmpty())
                                {
                                    visibleListView();
                                    // Each usable reply builds a fresh adapter and layout manager
                                    // over the new list instead of updating the previous adapter.
                                    mainCategoryAdapter=new MainCategoryAdapter(MainCategoryActivity.this, cMainCategoryDTO, new MainCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ClinicalMainCategoryDTO item) {
                                            Intent intent = new Intent(MainCategoryActivity.this,SubCategoryActivity.class);
                                            intent.putExtra("icdMainId", item.getIcdMainId());
                                            // Dates are read from the TextViews at the moment the
                                            // row is tapped.
                                            intent.putExtra("fromDate", tv_ACM_dob_fromDate.getText().toString());
                                            intent.putExtra("toDate", tv_ACM_dob_toDate.getText().toString());
                                            startActivityForResult(intent,onResultActivity);
                                        }
                                    });
                                    linearLayoutManager = new LinearLayoutManager(MainCategoryActivity.this);
                                    rv_ACM_diseasesOrPatientsList.setLayoutManager(linearLayoutManager);
                                    rv_ACM_diseasesOrPatientsList.setAdapter(mainCategoryAdapter);
                                    rv_ACM_diseasesOrPatientsList.setItemAnimator(new DefaultItemAnimator());
                                    mainCategoryAdapter.notifyDataSetChanged();

                                }else{
                                    // A null or empty parsed list, for example the JSON "[]",
                                    // hides the list and shows the no-data text.
                                    visibleNoDataView();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },"Retrieving data from server");
        asyncWorkerNetwork.execute(map);
    }

    /**
     * Only swaps visibility; the old adapter and its rows stay attached behind the hidden list.
     */
    public void visibleNoDataView(){
        rv_ACM_diseasesOrPatientsList.setVisibility(View.GONE);
        tv_ACM_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView(){
        rv_ACM_diseasesOrPatientsList.setVisibility(View.VISIBLE);
        tv_ACM_no_data.setVisibility(View.GONE);
    }

    // Donut Chart  --View From Custom Donut Chart Library
    // Draws four segments in random colours; stops at the first failure.
    public static void drawCir(Canvas canvas, Paint paint)
    {
        int yValues = 4;

        for (int i = 0; i < yValues; i++) {
            try {
                // A new Random is made for each segment, with each channel 0–255 and alpha fixed
                // at 255, so every redraw gives new opaque colours.
                Random rnd = new Random();
                int red = rnd.nextInt(256);
                int green = rnd.nextInt(256);
                int blue = rnd.nextInt(256);
                int color = Color.argb(255, red, green, blue);
                // The same colour is passed as both arguments.
                donutChartLib.setGradient(color, color);

                // The pairs are (0,30), (30,90), (90,180) and (180,360); each starts where the
                // previous one ended, and the last ends at 360.
                if (i == 0)
                    donutChartLib.drawDonut(canvas, paint, 0f, 30f);
                else if (i == 1)
                    donutChartLib.drawDonut(canvas, paint, 30f, 90f);
                else if (i == 2)
                    donutChartLib.drawDonut(canvas, paint, 90f, 180f);
                else if (i == 3)
                    donutChartLib.drawDonut(canvas, paint, 180f, 360f);

            } catch (Exception e) {
                // A null donutChartLib, for example after onDestroy cleared it, throws on the
                // first pass and ends the loop here.
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only an OK result under this request code is passed on; a cancelled child leaves this
        // screen open.
        if(request==onResultActivity&&result==RESULT_OK)
        {
         callOnResultActivity(false);
        }
    }

    /**
     * true finishes with RESULT_CANCELED and false with RESULT_OK; both send an empty Intent and
     * finish at once.
     */
    private void callOnResultActivity(boolean cancel)
    {
       if(cancel){
           setResult(RESULT_CANCELED,new Intent());
           finish();
       }else{
           setResult(RESULT_OK,new Intent());
           finish();
       }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the caller before finishing.
        callOnResultActivity(true);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field; the context check stops an
        // older instance being destroyed from clearing that newer chart.
        if (donutChartLib != null && donutChartLib.getContext() == this) {
            donutChartLib = null;
        }
        super.onDestroy();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }

}
