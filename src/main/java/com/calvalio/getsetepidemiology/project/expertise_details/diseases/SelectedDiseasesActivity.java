/*
 * Lists the expertise entries that the server returns and shows a no-data text when there are
 * none. onCreate sets the layout, wires the toolbar and views, then loads data:
 * expertiseDetailsData sends a "get" request through AsyncWorkerNetwork and, in its callback,
 * parses the JSON array into ExpertiseDTO objects and builds a new SelectedDiseasesAdapter around
 * that list. The add text opens DiseaseCategoryActivity for a result, and a RESULT_OK return
 * reloads the list. Back, from the key or the toolbar icon, finishes the activity. The adapter's
 * delete flow edits the same list and calls visibleNoDataView here when it empties.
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
import com.calvalio.getsetepidemiology.dto.ExpertiseDTO;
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

public class SelectedDiseasesActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    private TextView tv_no_data,tv_APEL_add;

    private ImageView leftImage,rightImage,back;

    private RecyclerView rv_lst_items;
    private LinearLayoutManager linearLayoutManager;
    private SelectedDiseasesAdapter selectedDiseasesAdapter;
    private List<ExpertiseDTO> expertiseDTO;
    /**
     * Built once, when the class loads, by appending the expertise path to ServerUtil.serverUrl.
     */
    private static String expertiseDetailsUrl = ServerUtil.serverUrl + "rest/provider/expertise_details";

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only
     * results from the add screen trigger a reload.
     */
    private final int onResultActivity=1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before toolBar and initialize, since both look up views in it.
        setContentView(R.layout.activity_pract_expertise_list);
        toolBar();
        initialize();
        // Must run after initialize, because the callback shows or hides rv_lst_items and
        // tv_no_data.
        expertiseDetailsData();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Expertise");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    public void initialize(){
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);

        tv_APEL_add = (TextView)findViewById(R.id.tv_APEL_add);
        tv_APEL_add.setOnClickListener(this);

        rv_lst_items=(RecyclerView) findViewById(R.id.rv_lst_items);
        ActivityUtils.recycularViewDivider(rv_lst_items,this);
    }

    @Override
    public void onClick(View view) {
        // Only back, rightImage and tv_APEL_add register this activity as their click listener, so
        // those three ids are the only ones handled.
        switch (view.getId()) {
            case R.id.back: {
                onBackPressed();
                break;
            }
            case R.id.rightImage:{
                ActivityUtils.redirectToAccountRoom(SelectedDiseasesActivity.this);
                break;
            }
            case R.id.tv_APEL_add: {
                Intent intent = new Intent(this, DiseaseCategoryActivity.class);
                startActivityForResult(intent,onResultActivity);
                break;
            }


        }
    }

    //To retrieve expertise related details data
    public void expertiseDetailsData(){
        // AsyncWorkerNetwork receives the target URL and the operation as plain string entries in
        // this map.
        Map<String,String> formDataObject = new HashMap<>();
        formDataObject.put("serverUrl", expertiseDetailsUrl);
        formDataObject.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try{
                    // Parsing happens only when a "result" entry is present; otherwise the views
                    // stay as they were.
                    if(response.get("result") != null) {
                        if (!response.isEmpty()) {
                            expertiseDTO = new ArrayList<>();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ExpertiseDTO objects rather than untyped maps.
                            Type type = new TypeToken<ArrayList<ExpertiseDTO>>(){}.getType();
                            // Gson can return null here, for example for a literal null body; null
                            // and an empty list both lead to the no-data view below.
                            expertiseDTO = new Gson().fromJson(response.get("result"),type);
                            if(expertiseDTO != null && !expertiseDTO.isEmpty()){
                                visibleListView();

                                // Each load builds a new adapter and layout manager, so a reload
                                // replaces the whole list rather than merging it. The adapter
                                // shares this expertiseDTO list and removes entries from it
                                // directly.
                                selectedDiseasesAdapter = new SelectedDiseasesAdapter(SelectedDiseasesActivity.this, expertiseDTO,
                                        new SelectedDiseasesAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(ExpertiseDTO expertiseDTO) {
                                            }

                                        });
                                linearLayoutManager = new LinearLayoutManager(SelectedDiseasesActivity.this);
                                rv_lst_items.setLayoutManager(linearLayoutManager);
                                rv_lst_items.setAdapter(selectedDiseasesAdapter);
                                rv_lst_items.setItemAnimator(new DefaultItemAnimator());
                                selectedDiseasesAdapter.notifyDataSetChanged();
                            }else{
                                visibleNoDataView();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(formDataObject);
    }

    /**
     * Public because SelectedDiseasesAdapter calls it through a cast once its last row is deleted.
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
        // Both the request code and RESULT_OK must match; a cancelled add screen leaves the list
        // as it is, and the returned intent is not read.
        if (requestCode == onResultActivity && resultCode == RESULT_OK) {
            callOnResultActivity(false);
        }
    }
    @Override
    public void onBackPressed() {
        // Overridden to finish through callOnResultActivity instead of calling super. Both the
        // hardware back key and the toolbar back icon end up here.
        callOnResultActivity(true);
    }

    /**
     * true finishes the activity; false refetches the list from the server.
     */
    private void callOnResultActivity(boolean finish){
        if (finish) {
            finish();
        } else {
            expertiseDetailsData();
        }
    }
}
