/*
 * Lists ICD disease categories fetched from the server. onCreate binds the views and then starts a
 * GET request through AsyncWorkerNetwork. The callback parses the JSON "result" into
 * DiseaseCategoryDTO objects with Gson and shows them in a RecyclerView, or shows a no-data text
 * if the list is empty. Tapping a category opens DiseaseSubCategoryActivity for a result. If that
 * screen returns RESULT_OK, this one also finishes with RESULT_OK, so the OK passes up the chain
 * of screens. Back finishes with RESULT_CANCELED.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

import android.app.Activity;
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
import java.util.List;
import java.util.Map;

public class DiseaseCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rv_ADC_diseaseList;
    private LinearLayoutManager linearLayoutManager;
    private DiseaseCategoryAdapter diseaseCategoryAdapter;
    /**
     * Built once when the class is initialised, by appending the ICD path to ServerUtil.serverUrl.
     */
    private static String diseaseCategoryUrl = ServerUtil.serverUrl+"rest/provider/icd/2016";

    private ImageView back;
    private ImageView rightImage;
    private ImageView leftImage;
    private TextView tv_ADC_no_data;
    private List<DiseaseCategoryDTO> dCategoryDTO;

    /**
     * Request code used to match onActivityResult to the sub-category launch made in the item
     * click handler.
     */
    private final int onResultActivity = 1222;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_category);

        toolBar();
        initialize();

        // The fetch starts on every onCreate, so each time the activity is recreated it requests
        // the data again.
        diseaseCategoryData();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Categories");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){
        tv_ADC_no_data = findViewById(R.id.tv_ADC_no_data);
        rv_ADC_diseaseList = (RecyclerView) findViewById(R.id.rv_ADC_diseaseList);
        ActivityUtils.recycularViewDivider(rv_ADC_diseaseList, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back:
                onBackPressed();
                break;

            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(DiseaseCategoryActivity.this);
                break;
        }
    }

    public void diseaseCategoryData(){
        // The request is described only by this map of string keys, which is passed to execute
        // below.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("serverUrl", diseaseCategoryUrl);
        requestMap.put("operationType", "get");
        new AsyncWorkerNetwork(DiseaseCategoryActivity.this, response -> {
            // Any exception thrown while parsing or binding is only printed, and the list and the
            // no-data text stay as they were.
            try {

                // If the response has no "result", neither branch below runs, so the list stays
                // blank and the no-data text is not shown either.
                if (response.get("result") != null && !response.isEmpty()){
                    dCategoryDTO = new ArrayList<>();
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<DiseaseCategoryDTO>, which erasure would otherwise drop. Gson
                    // needs it to build DTO objects instead of generic maps.
                    Type listType = new TypeToken<ArrayList<DiseaseCategoryDTO>>() {}.getType();
                    dCategoryDTO = new Gson().fromJson(response.get("result"), listType);

                    // Gson can return null, for example for a JSON null. Null and an empty array
                    // both take the no-data branch.
                    if (dCategoryDTO != null && !dCategoryDTO.isEmpty()){
                        diseaseCategoryAdapter = new DiseaseCategoryAdapter(DiseaseCategoryActivity.this, dCategoryDTO,
                                new DiseaseCategoryAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DiseaseCategoryDTO item) {
                                        // The id and name go to the sub-category screen as extras
                                        // under the exact keys "icdMainId" and
                                        // "icdMainCategoryName".
                                        String icdId = item.getIcdMainId();
                                        String mainCategoryTitle = item.getIcdMainCategoryName();
                                        Intent subIntent = new Intent(DiseaseCategoryActivity.this, DiseaseSubCategoryActivity.class);
                                        subIntent.putExtra("icdMainId", icdId);
                                        subIntent.putExtra("icdMainCategoryName",mainCategoryTitle);
                                        startActivityForResult(subIntent, onResultActivity);
                                    }
                                });
                        linearLayoutManager = new LinearLayoutManager(DiseaseCategoryActivity.this);
                        rv_ADC_diseaseList.setLayoutManager(linearLayoutManager);
                        rv_ADC_diseaseList.setAdapter(diseaseCategoryAdapter);
                        rv_ADC_diseaseList.setItemAnimator(new DefaultItemAnimator());
                        diseaseCategoryAdapter.notifyDataSetChanged();
                    } else {
                        rv_ADC_diseaseList.setVisibility(View.GONE);
                        tv_ADC_no_data.setVisibility(View.VISIBLE);
                    }
                }

            }
            catch (Exception e ){e.printStackTrace();}
        }, "Retrieving data from server").execute(requestMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only reacts to its own request code. A RESULT_CANCELED from the sub-category screen,
        // such as from its back press, leaves this screen open.
        if (requestCode == onResultActivity) {
            if (resultCode == Activity.RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour and finishes through callOnResultActivity with
        // RESULT_CANCELED.
        callOnResultActivity(true);
    }

    /**
     * Both branches finish the activity, and they differ only in the result code sent back. For
     * example, true gives RESULT_CANCELED and false gives RESULT_OK.
     */
    private void callOnResultActivity(boolean isBackPressed) {
        if (isBackPressed) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            this.finish();
        } else {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}
