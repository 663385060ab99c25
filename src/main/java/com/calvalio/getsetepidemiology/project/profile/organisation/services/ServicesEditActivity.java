/*
 * Shows an organisation's services in a checkable list and reloads them from the server each time
 * the screen comes to the foreground. onCreate builds the toolbar and then the list, whose adapter
 * starts with no data. onResume then calls getMASGlobalServiceData, which fetches the services as
 * JSON, parses them with Gson and hands the list to the adapter through addAllData. It also
 * switches between the list and a no-data message. The floating button opens the add-service popup
 * and hides or shows as the list scrolls, while saving the checked services is wired by the
 * adapter onto the save text view this activity passes it.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.MASGlobalServiceDTO;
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

public class ServicesEditActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private ServicesEditAdapter adapter;
    private RecyclerView lst_items;
    private FloatingActionButton fab_AOCFP;
    private TextView tv_ASE_save,tv_no_data;
    private Toolbar toolbar;
    /**
     * Still null when initiate builds the adapter; the adapter counts a null list as zero rows
     * until addAllData supplies the fetched list.
     */
    private List<MASGlobalServiceDTO> globalServiceData;
    /**
     * Built once when the class loads, so it uses whatever ServerUtil.serverUrl holds at that
     * moment.
     */
    private static String getMASGlobalServicesURL = ServerUtil.serverUrl + "rest/org/get/global/services";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_edit);
        toolBar();
        initiate();
    }

    /**
     * toolBar activity to set title,back and right side image icon
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Services");
            setSupportActionBar(toolbar);
            // The up arrow stays off; going back is handled by the back image below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The layout must contain the back and rightImage views, since unlike the toolbar they are
        // used without a null check.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }

    private void initiate() {
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        fab_AOCFP = (FloatingActionButton) findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setOnClickListener(this);
        tv_ASE_save = (TextView) findViewById(R.id.tv_ASE_save);
        // The activity's onClick has no case for this view, and the adapter's view holders set
        // their own listener on this same view when rows are created, which takes its place.
        tv_ASE_save.setOnClickListener(this);


        // The list passed here is still null, so the adapter shows nothing until the fetch in
        // onResume completes.
        adapter = new ServicesEditAdapter(this, globalServiceData,tv_ASE_save,new ServicesEditAdapter.OnItemClickListener() {
            @Override
            public void callOnMASGlobalService(MASGlobalServiceDTO data) {

            }
        });
        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up (negative dy) shows the button and scrolling down hides it; a dy of
                // zero leaves it as it is.
                if (dy < 0) {
                    fab_AOCFP.show();
                } else if (dy > 0) {
                    fab_AOCFP.hide();
                }
            }
        });

        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_AOCFP:
                // The popup shows itself in its constructor, so no reference is kept.
                new AddServicesPopup(this);
                break;
        }
    }

    /**
     * Posts a get request to the global services URL through AsyncWorkerNetwork with a progress
     * message; the callback reads the JSON body from the result key of the returned map.
     */
    public void getMASGlobalServiceData() {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", getMASGlobalServicesURL);
        data.put("operationType", "get");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> callback_data) {
                try {
                    // A missing result leaves the list and the no-data text as they were.
                    if (callback_data.get("result") != null && !callback_data.isEmpty()) {
                        // Starting from an empty list means a Gson failure caught below still
                        // falls into the no-data branch.
                        globalServiceData = new ArrayList<>();

                        try {
                            Type type = new TypeToken<ArrayList<MASGlobalServiceDTO>>() {
                            }.getType();
                            // Gson can return null, for example for an empty body, so the check
                            // below covers null as well as an empty array.
                            globalServiceData = new Gson().fromJson(callback_data.get("result"), type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (globalServiceData != null && !globalServiceData.isEmpty()) {
                            // The parsed list is handed over as it is, and the adapter keeps this
                            // same list object.
                            adapter.addAllData(globalServiceData);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }else{
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception ex){ex.printStackTrace();}
            }
        }, "Retrieving data from server").execute(data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so onCreate's views
        // and adapter already exist, and each call replaces the adapter's whole list.
        getMASGlobalServiceData();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
