/*
 * Shows a read-only list of specialities, with an edit icon that opens SpecialitiesEditActivity.
 * onCreate only wires the toolbar and an adapter over a list that is still null. The data comes
 * from onResume: each time the screen returns to the foreground it posts a "get" request through
 * AsyncWorkerNetwork, and the callback parses the JSON array into MASSpecialityDTO objects. A
 * non-empty result replaces the adapter's list and shows the RecyclerView; otherwise the no-data
 * text takes its place. Returning from the edit screen therefore reloads this list.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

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

public class SpecialitiesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Endpoint fetched on every resume; the string is fixed when the class loads, from
     * ServerUtil.serverUrl.
     */
    private static String getMASSpecialitiesURL = ServerUtil.serverUrl + "rest/org/get/specialities";

    private Toolbar toolbar;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private RecyclerView lst_items;
    private ImageView iv_AS_edit;
    private TextView tv_AS_headder,tv_no_data;
    private SpecialitiesAdapter adapter;
    /**
     * Null until the first response is parsed; the adapter is built around this null reference and
     * reports zero rows until addAllData hands it a list.
     */
    private List<MASSpecialityDTO> specialityData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        toolBar();
        initiate();

    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Specialities");
            setSupportActionBar(toolbar);
            // Runs only when the layout has a toolbar; the back and network icons below are looked
            // up either way.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The right icon gets the network drawable, and its click is handed to
        // ActivityUtils.redirectOrgURLtoARM.
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }

    private void initiate() {
        tv_no_data=findViewById(R.id.tv_no_data);
        tv_AS_headder = findViewById(R.id.tv_AS_headder);
        tv_AS_headder.setText("Specialities");
        iv_AS_edit = findViewById(R.id.iv_AS_edit);
        iv_AS_edit.setOnClickListener(this);

        // The click listener is empty, so tapping a speciality name does nothing on this screen.
        adapter = new SpecialitiesAdapter(this, specialityData, new SpecialitiesAdapter.OnItemClickListener() {
            @Override
            public void callOnMASSpeciality(MASSpecialityDTO masSpecialityDTO) {

            }
        });

        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        // Nothing is drawn yet because specialityData is still null; rows appear once the resume
        // fetch fills the adapter.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_AS_edit) {
            // Opening the editor pauses this activity, and onResume on return fetches the list
            // again, which picks up additions made there.
            startActivity(new Intent(this, SpecialitiesEditActivity.class));
        }
    }

    public void getMASSpecialityData() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", getMASSpecialitiesURL);
        params.put("operationType", "get");

        AsyncWorkerNetwork worker =
                new AsyncWorkerNetwork(this, new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // The isEmpty check matters only once result is non-null; a missing
                            // result leaves the views as they were.
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Set to an empty list first, so a parse exception, printed below,
                                // ends in the no-data branch instead of reusing an older list.
                                specialityData = new ArrayList<>();
                                try {
                                    Type listType = new TypeToken<ArrayList<MASSpecialityDTO>>() {
                                    }.getType();
                                    specialityData = new Gson().fromJson(map.get("result"), listType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (specialityData != null && !specialityData.isEmpty()) {
                                    // Hands over the parsed list itself; addAllData stores this
                                    // reference rather than a copy.
                                    adapter.addAllData(specialityData);
                                    tv_no_data.setVisibility(View.GONE);
                                    lst_items.setVisibility(View.VISIBLE);
                                } else {
                                    // On an empty list the adapter is not updated, so it keeps its
                                    // earlier rows while the list is hidden.
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    lst_items.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "Retrieving data from server");
        worker.execute(params);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first launch, so this is the one place the data is
        // loaded.
        getMASSpecialityData();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
