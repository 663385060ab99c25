/*
 * Shows the top-level disease categories fetched from the server and lets the user open one in
 * SubCategoryActivity. onCreate sets up the toolbar, builds the list and its adapter, and only
 * then starts the fetch, because the fetch callback hands the parsed categories to that adapter. A
 * tap on a row starts SubCategoryActivity for a result. When that returns RESULT_OK, this screen
 * finishes with RESULT_OK too, so success travels up to whichever screen opened it; the back arrow
 * or back key finishes with RESULT_CANCELED.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.procedures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.DiseaseCategoryDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainCategoryActivity extends AppCompatActivity implements View.OnClickListener{

    Toolbar toolbar;
    private ImageView back, leftImage, rightImage;

    private RecyclerView rv_ADC_diseaseList;
    private TextView tv_ADC_no_data;

    private MainCategoryAdapter adapter;

    /**
     * Built once when the class loads, from the base address held in ServerUtil.serverUrl.
     */
    private static String diseaseCategoryUrl = ServerUtil.serverUrl + "rest/provider/icd/2016";
    /**
     * Request code used when starting SubCategoryActivity and matched again in onActivityResult.
     */
    private final int onResultActivity = 1222;
    /**
     * Starts empty and is handed to the adapter in initialize, so the list shows no rows until the
     * server response arrives.
     */
    private ArrayList<DiseaseCategoryDTO> data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_category);

        toolBar();
        initialize();

        diseaseCategoryData();
    }

    private void toolBar(){

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Procedures");

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }


    public void initialize() {

        tv_ADC_no_data = findViewById(R.id.tv_ADC_no_data);


        rv_ADC_diseaseList = findViewById(R.id.rv_ADC_diseaseList);

        // Each row click passes the tapped category's id and name as extras, which
        // SubCategoryActivity must read under these exact keys.
        adapter = new MainCategoryAdapter(MainCategoryActivity.this, data,new MainCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DiseaseCategoryDTO selectedDiseaseCategory) {

                String icdMainId = selectedDiseaseCategory.getIcdMainId();
                String icdMainCategoryName = selectedDiseaseCategory.getIcdMainCategoryName();

                Intent intent = new Intent(MainCategoryActivity.this, SubCategoryActivity.class);
                intent.putExtra("icdMainId", icdMainId);
                intent.putExtra("icdMainCategoryName", icdMainCategoryName);
                startActivityForResult(intent, onResultActivity);

            }
        });

        rv_ADC_diseaseList.setLayoutManager(new LinearLayoutManager(MainCategoryActivity.this));
        rv_ADC_diseaseList.setAdapter(adapter);
        rv_ADC_diseaseList.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(rv_ADC_diseaseList, MainCategoryActivity.this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(MainCategoryActivity.this);
                break;
        }
    }


    /**
     * Asks AsyncWorkerNetwork for a GET of the category URL; its callback receives a map whose
     * "result" entry holds the JSON array of categories.
     */
    public void diseaseCategoryData(){
        Map<String, String> dataToServer = new HashMap<>();
        dataToServer.put("serverUrl", diseaseCategoryUrl);
        dataToServer.put("operationType", "get");

        new AsyncWorkerNetwork(MainCategoryActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {

                    // With no "result" entry nothing changes, so the list stays empty and the
                    // no-data text stays hidden.
                    if ( result.get("result") != null && !result.isEmpty() ) {

                        data = new ArrayList<>();

                        // The TypeToken subclass keeps the generic element type, which Gson needs
                        // to build DiseaseCategoryDTO objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<DiseaseCategoryDTO>>() {
                        }.getType();
                        data = new Gson().fromJson(result.get("result"), type);
                        // Gson can give null here, or an empty list for the JSON text "[]"; either
                        // case swaps the list for the no-data message.
                        if (data != null && (!data.isEmpty())) {
                            adapter.addAllData(data);
                        } else {
                            rv_ADC_diseaseList.setVisibility(View.GONE);
                            tv_ADC_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A parse or runtime failure is only printed, leaving the screen as it was.
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(dataToServer);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from SubCategoryActivity closes this screen; any other result keeps it
        // open so another category can be picked.
        if (requestCode == onResultActivity) {
            if (resultCode == RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass; the screen always ends through callOnResultActivity with
        // RESULT_CANCELED, so a caller that reacts only to RESULT_OK, as
        // SelectedProceduresActivity does, skips its reload.
        callOnResultActivity(true);
    }

    /**
     * Both branches finish the screen; the flag only chooses the result code, true for
     * RESULT_CANCELED and false for RESULT_OK.
     */
    private void callOnResultActivity(boolean isBackPressed) {
        if (isBackPressed) {
            setResult(RESULT_CANCELED, new Intent());
            MainCategoryActivity.this.finish();
        } else {
            setResult(RESULT_OK, new Intent());
            MainCategoryActivity.this.finish();
        }
    }
}
