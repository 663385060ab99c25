/*
 * Shows the practitioner's specialities as a read-only list and opens SpecialitiesEditActivity
 * from its edit icon. onCreate sets up the toolbar and an adapter that starts with no data. Each
 * onResume fetches the list from the server, so the list also refreshes when the user returns from
 * the edit screen. The reply is parsed into MASSpecialityDTO objects, which are either handed to
 * the adapter or, if there are none, replaced by the no-data text.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.specialities;

import android.content.Intent;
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

    private List<MASSpecialityDTO> specialityData;
    private Toolbar toolbar;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private SpecialitiesAdapter adapter;
    private RecyclerView lst_items;
    private TextView tv_no_data;
    private ImageView iv_AS_edit;
    private TextView tv_AS_headder;
    private static String getMASSpecialitiesUrl = ServerUtil.serverUrl+"rest/provider/get/specialities";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the services layout, and initiate sets the header text to "Specialities".
        setContentView(R.layout.activity_services);
        toolBar();
        initiate();

    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Specialities");
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is hidden. The separate back image handles going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The image on the right of the toolbar shows a toast and then goes to the account room
        // through ActivityUtils.
        ImageView account = (ImageView) findViewById(R.id.rightImage);
        account.setImageResource(R.drawable.ic_network);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SpecialitiesActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(SpecialitiesActivity.this);
            }
        });
    }

    private void initiate() {

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        tv_AS_headder = (TextView) findViewById(R.id.tv_AS_headder);
        tv_AS_headder.setText("Specialities");

        iv_AS_edit = (ImageView) findViewById(R.id.iv_AS_edit);
        iv_AS_edit.setOnClickListener(this);

        // specialityData is still null here, so the adapter reports zero rows until the first
        // fetch answers. Taps on a name reach this listener, which does nothing.
        adapter = new SpecialitiesAdapter(this, specialityData, new SpecialitiesAdapter.OnItemClickListener() {
            @Override
            public void callOnMASSpeciality(MASSpecialityDTO masSpeciality) {
            }


        });

        lst_items = (RecyclerView) findViewById(R.id.lst_items);

        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_AS_edit) {
            Intent specialitiesEdit = new Intent(SpecialitiesActivity.this, SpecialitiesEditActivity.class);
            startActivity(specialitiesEdit);
        }
    }


    /**
     * Runs on every onResume and sends a "get" request through AsyncWorkerNetwork. The callback
     * updates the views.
     */
    public void getMASSpecialityData(){

        Map<String, String> dat = new HashMap<>();
        dat.put("serverUrl", getMASSpecialitiesUrl);
        dat.put("operationType", "get");

        AsyncWorkerNetwork fetchSpecialitiesTask = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    // If the reply has no "result", the list and the no-data text stay as they
                    // were.
                    if(result.get("result") != null && !result.isEmpty()){
                        // The list is set to an empty list first, so a reply that fails to parse
                        // leaves an empty, non-null list and falls to the no-data branch below.
                        // For example, a body of "[]" and malformed JSON both show the no-data
                        // text and hide the list.
                        specialityData = new ArrayList<>();
                        try {
                            Type type1 = new TypeToken<ArrayList<MASSpecialityDTO>>(){}.getType();
                            specialityData = new Gson().fromJson(result.get("result"), type1);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        if (specialityData != null && !specialityData.isEmpty()) {
                            // The adapter keeps this same list object, not a copy.
                            adapter.addAllData(specialityData);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);
                        }else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}, "Retrieving data from server");
        fetchSpecialitiesTask.execute(dat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMASSpecialityData();
    }
}
