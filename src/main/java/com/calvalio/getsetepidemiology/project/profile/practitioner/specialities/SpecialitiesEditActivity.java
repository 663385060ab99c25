/*
 * Lets a practitioner view and tick specialities from a global list fetched from the server.
 * onCreate sets up the toolbar and list, and onResume starts a fetch every time the screen comes
 * to the front. When the fetch returns, the parsed list replaces the adapter's data, and either
 * the list or the no-data text is shown. The adapter starts with a null list and reports zero rows
 * until the first fetch lands. The floating button opens AddSpecialityPopup, and saving is handled
 * by the adapter through the save view passed to it.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.specialities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.MASSpecialityDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesDTO;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialitiesEditActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ArrayList<ServicesDTO> data=new ArrayList<>();
    private TextView tv_no_data,tv_ASE_save;
    private FloatingActionButton fab_AOCFP;
    private RecyclerView lst_items;
    /**
     * Built once at class load from ServerUtil.serverUrl, so it uses whatever base URL is set at
     * that moment.
     */
    private static String getMASGlobalSpecialitiesUrl = ServerUtil.serverUrl + "rest/provider/get/global/specialities";
    private SpecialitiesEditAdapter adapter;
    /**
     * Stays null until a fetch parses; after addAllData the adapter holds this same list object,
     * so check flags set in rows are also visible here.
     */
    private List<MASSpecialityDTO> globalSpecialityData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_edit);
        toolBar();

        initiate();

    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Specialities");
            setSupportActionBar(toolbar);
            // The built-in up arrow is turned off because the back ImageView below provides
            // navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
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
            public void onClick(View v) {
                Toast.makeText(SpecialitiesEditActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(SpecialitiesEditActivity.this);
            }
        });
    }

    private void initiate() {
        tv_no_data = findViewById(R.id.tv_no_data);
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setOnClickListener(this);
        tv_ASE_save = findViewById(R.id.tv_ASE_save);
        tv_ASE_save.setOnClickListener(this);

        // globalSpecialityData is still null here, so the list shows no rows until
        // getMASGlobalSpecialityData fills it. tv_ASE_save is passed in so each row holder can
        // attach the save handler to it. That handler replaces the listener set on it just above.
        adapter = new SpecialitiesEditAdapter(this,globalSpecialityData,tv_ASE_save,new SpecialitiesEditAdapter.OnItemClickListener() {
            @Override
            public void callOnMASGlobalSpeciality(MASSpecialityDTO globalspec) {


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
                // Scrolling up (negative dy) shows the button and scrolling down hides it; dy of 0
                // leaves it as it is.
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
        // Only the floating button has a case; the save view is served by the adapter's listener
        // once any row exists.
        switch (v.getId()){
            case R.id.fab_AOCFP:
                new AddSpecialityPopup(this);
                break;
        }
    }

    /**
     * Sends a GET through AsyncWorkerNetwork, which reads the serverUrl and operationType keys
     * from the map. The callback receives the response body under the key "result".
     */
    public void getMASGlobalSpecialityData() {
        Map<String, String> getParams = new HashMap<>();
        getParams.put("serverUrl", getMASGlobalSpecialitiesUrl);
        getParams.put("operationType", "get");
        AsyncWorkerNetwork mAsyncWorkerNetwork = new AsyncWorkerNetwork(SpecialitiesEditActivity.this, new ActionCallback() {

            @Override
            public void onCallback(Map<String, String> result) {

                try {
                    // When the response has no "result" entry, the current rows and visibility are
                    // left untouched.
                    if (result.get("result") != null && !result.isEmpty()) {
                        globalSpecialityData = new ArrayList<>();
                        // A parse failure leaves the empty list from the line above, so the screen
                        // falls through to the no-data branch. Gson returns null for an empty
                        // body, which the null check below also routes there.
                        try{
                            Type type = new TypeToken<ArrayList<MASSpecialityDTO>>() {
                            }.getType();
                            globalSpecialityData = new Gson().fromJson(result.get("result"), type);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (globalSpecialityData != null && !globalSpecialityData.isEmpty()) {
                            // Replaces the adapter's rows wholesale with fresh objects, so any
                            // ticks not yet saved are lost. The rows then show only the checked
                            // state the server returned.
                            adapter.addAllData(globalSpecialityData);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        mAsyncWorkerNetwork.execute(getParams);
    }
        /**
         * Refetches on every resume, not only at first creation, so the list reflects the server
         * each time the screen comes back.
         */
        @Override
        protected void onResume() {
            super.onResume();
            getMASGlobalSpecialityData();
        }
    }
