/*
 * Lists the procedures saved for the provider, loaded from the server as JSON, and lets the user
 * add more or leave. onCreate sets up the toolbar, then the list with an empty adapter, then loads
 * the data, so the adapter already exists when the load callback fills it. The add button opens
 * MainCategoryActivity for a result. When that chain returns RESULT_OK, the list is loaded again
 * from the server. The back arrow or back key simply finishes. The adapter calls visibleNoDataView
 * after a delete empties the list.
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
import com.calvalio.getsetepidemiology.dto.ExpertiseDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectedProceduresActivity extends AppCompatActivity implements View.OnClickListener{

    Toolbar toolbar;
    private ImageView back, rightImage;
    private RecyclerView rv_lst_items;
    private TextView tv_APEL_add, tv_no_data;
    private SelectedProceduresAdapter selectedProceduresAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Static and built once from ServerUtil.serverUrl; the same URL serves both the first load and
     * each reload.
     */
    private static String expertiseDetailsUrl = ServerUtil.serverUrl + "rest/provider/expertise_details";

    /**
     * Request code for MainCategoryActivity, checked again in onActivityResult.
     */
    private final int onResultActivity = 1222;

    /**
     * Given to the adapter empty in initialize; after a load the adapter works on the parsed list
     * instead.
     */
    private ArrayList<ExpertiseDTO> expertiseDTO = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pract_procedures_list);

        toolBar();
        initialize();

        expertiseDetailsData();
    }

    private void toolBar() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Procedures");

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize() {

        tv_no_data = findViewById(R.id.tv_no_data);
        tv_APEL_add = findViewById(R.id.tv_APEL_add);
        // The add button and both toolbar images route to onClick below.
        tv_APEL_add.setOnClickListener(this);

        rv_lst_items = findViewById(R.id.rv_lst_items);
        selectedProceduresAdapter = new SelectedProceduresAdapter(this,expertiseDTO ,new SelectedProceduresAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExpertiseDTO expertiseDTO) {

            }
        });

        rv_lst_items.setLayoutManager(new LinearLayoutManager(SelectedProceduresActivity.this));
        rv_lst_items.setAdapter(selectedProceduresAdapter);
        rv_lst_items.setItemAnimator(new DefaultItemAnimator());
        selectedProceduresAdapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(rv_lst_items, SelectedProceduresActivity.this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(SelectedProceduresActivity.this);
                break;
            // The category selection flow comes back here through onActivityResult under the same
            // request code.
            case R.id.tv_APEL_add:
                Intent intent = new Intent(SelectedProceduresActivity.this, MainCategoryActivity.class);
                startActivityForResult(intent,onResultActivity);
                break;
        }
    }


    /**
     * Sends a GET through AsyncWorkerNetwork and fills the adapter from the JSON array in the
     * callback's "result" entry; called both from onCreate and after a successful add.
     */
    public void expertiseDetailsData(){
        Map<String, String> dataExpertiseDetails = new HashMap<>();
        dataExpertiseDetails.put("serverUrl", expertiseDetailsUrl);
        dataExpertiseDetails.put("operationType", "get");

        new AsyncWorkerNetwork(SelectedProceduresActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {

                    // If the response has no "result" entry, the views keep their current state,
                    // including rows from an earlier load.
                    if ( result.get("result") != null && !result.isEmpty() ) {

                        expertiseDTO = new ArrayList<>();

                        // The TypeToken keeps the generic element type so Gson builds ExpertiseDTO
                        // objects.
                        Type type = new TypeToken<ArrayList<ExpertiseDTO>>() {
                        }.getType();
                        expertiseDTO = new Gson().fromJson(result.get("result"), type);
                        if (expertiseDTO != null && (!expertiseDTO.isEmpty())) {
                            // The list is made visible before the data is set, so a reload after
                            // an earlier empty result brings the rows back instead of leaving the
                            // no-data text on screen.
                            visibleListView();
                            selectedProceduresAdapter.addAllData(expertiseDTO);
                        }else {
                            // Covers both a null parse result and an empty array such as "[]".
                            visibleNoDataView();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(dataExpertiseDetails);
    }


    /**
     * Public so SelectedProceduresAdapter can switch to the message after deleting the last row.
     */
    public void visibleNoDataView(){
        rv_lst_items.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.VISIBLE);
    }

    public void visibleListView(){
        rv_lst_items.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; the RESULT_CANCELED that MainCategoryActivity sets on
        // back leaves the list as it is.
        if (requestCode == onResultActivity) {
            if (resultCode == RESULT_OK) {
                callOnResultActivity(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the superclass and sets no result, which Android reports to this screen's caller
        // as RESULT_CANCELED.
        callOnResultActivity(true);
    }

    /**
     * The flag picks between leaving the screen (true) and reloading the list from the server
     * (false); unlike MainCategoryActivity, no result code is set here.
     */
    private void callOnResultActivity(boolean isBackPressed) {
        if (isBackPressed) {
            SelectedProceduresActivity.this.finish();
        } else {
            expertiseDetailsData();
        }
    }
}
