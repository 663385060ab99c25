/*
 * Lists the ICD sub-categories of one main category and opens DiseaseListActivity for the row the
 * user taps. onCreate reads the extras, sets up the toolbar and the list view, then fetches the
 * sub-categories. The adapter is created only inside the fetch callback, once a non-empty list
 * arrives. A RESULT_OK from the disease list, which is sent after a save, makes this screen finish
 * with RESULT_OK too, while back finishes with RESULT_CANCELED.
 */
package com.calvalio.getsetepidemiology.project.expertise_details.diseases;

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
import com.calvalio.getsetepidemiology.dto.DiseaseSubCategoryDTO;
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

public class DiseaseSubCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same base URL as the disease list, but only icdMainId is appended here: main id "1" gives a
     * URL ending in icd/2016/1.
     */
    private static String diseaseSubCategoryUrl = ServerUtil.serverUrl + "rest/provider/icd/2016/";
    private ImageView leftImage, rightImage, back;
    private TextView tv_ADSC_no_data;
    private RecyclerView rv_ADSC_diseaseSubList;
    private DiseaseSubCategoryAdapter diseaseSubCategoryAdapter;
    private List<DiseaseSubCategoryDTO> dSubCategoryDTO;
    private LinearLayoutManager linearLayoutManager;
    private String icdMainId;
    private String icdMainCategoryName;
    private int position;

    Toolbar toolbar;
    /**
     * Request code used for DiseaseListActivity and checked again in onActivityResult.
     */
    private final int onResultActivity = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_sub_category);
        icdMainId = getIntent().getExtras().getString("icdMainId");
        icdMainCategoryName = getIntent().getExtras().getString("icdMainCategoryName");
        position = getIntent().getExtras().getInt("position");
        toolBar();
        initialize();
        diseaseSubCategoryData();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(icdMainCategoryName);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        // This screen's right icon opens the account room, while the icon on the disease list
        // opens the org home.
        rightImage.setOnClickListener(this);
    }

    public void initialize() {
        //layout field declaration
        tv_ADSC_no_data = (TextView) findViewById(R.id.tv_ADSC_no_data);
        rv_ADSC_diseaseSubList = (RecyclerView) findViewById(R.id.rv_ADSC_diseaseSubList);
        ActivityUtils.recycularViewDivider(rv_ADSC_diseaseSubList, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.rightImage) {
            ActivityUtils.redirectToAccountRoom(this);
        }
    }

    public void diseaseSubCategoryData() {
        final Map<String, String> requestArgs = new HashMap<String, String>();
        requestArgs.put("serverUrl", diseaseSubCategoryUrl + icdMainId);
        requestArgs.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> callbackResult) {

                try {
                    // A list is built only when there is a result; without one, the list and the
                    // no-data text keep the visibility set by the layout.
                    if (callbackResult.get("result") != null && !callbackResult.isEmpty()) {
                        dSubCategoryDTO = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<DiseaseSubCategoryDTO>>() {
                        }.getType();
                        dSubCategoryDTO = new Gson().fromJson(callbackResult.get("result"), listType);
                        if (dSubCategoryDTO != null && !dSubCategoryDTO.isEmpty()) {
                            // Tapping a row sends that row's main id, sub id and name to
                            // DiseaseListActivity and waits for its result under code 1222.
                            diseaseSubCategoryAdapter = new DiseaseSubCategoryAdapter(DiseaseSubCategoryActivity.this, dSubCategoryDTO, new DiseaseSubCategoryAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(DiseaseSubCategoryDTO item) {
                                    String icdMainId = item.getIcdMainId();
                                    String icdSubId = item.getIcdSubId();
                                    String icdSubCategoryName = item.getIcdSubCategoryName();
                                    Intent i = new Intent(DiseaseSubCategoryActivity.this, DiseaseListActivity.class);
                                    i.putExtra("icdMainId", icdMainId);
                                    i.putExtra("icdSubId", icdSubId);
                                    i.putExtra("icdSubCategoryName", icdSubCategoryName);
                                    startActivityForResult(i, onResultActivity);
                                }
                            });

                            // The layout manager and adapter are attached only after data arrives,
                            // so before that the RecyclerView has no adapter.
                            linearLayoutManager = new LinearLayoutManager(DiseaseSubCategoryActivity.this);
                            rv_ADSC_diseaseSubList.setLayoutManager(linearLayoutManager);
                            rv_ADSC_diseaseSubList.setAdapter(diseaseSubCategoryAdapter);
                            rv_ADSC_diseaseSubList.setItemAnimator(new DefaultItemAnimator());
                            diseaseSubCategoryAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or null parse hides the list and shows the no-data text.
                            rv_ADSC_diseaseSubList.setVisibility(View.GONE);
                            tv_ADSC_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    // Failures are only logged, and the screen stays as it was.
                    ex.printStackTrace();
                }

            }
        }, "Retrieving data from server").execute(requestArgs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled disease list are ignored, so the user stays here and
        // can pick another sub-category.
        if (requestCode == onResultActivity && resultCode == RESULT_OK) {
            callOnResultActivity(false);
        }
    }

    @Override
    public void onBackPressed() {
        callOnResultActivity(true);
    }

    /**
     * Passes the result up the same way DiseaseListActivity does: OK after a save made below,
     * CANCELED on back.
     */
    private void callOnResultActivity(boolean isBackPressed) {
        if (isBackPressed) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
