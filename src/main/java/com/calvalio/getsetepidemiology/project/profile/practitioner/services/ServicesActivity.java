/*
 * Lists the provider's own services fetched from the server and offers an edit icon that opens
 * ServicesEditActivity. onCreate only sets up the toolbar and an empty RecyclerView; rows arrive
 * through getMASServiceData. onResume calls that fetch, so the list is reloaded every time the
 * screen comes back into view, including after returning from the edit screen. The fetch callback
 * hands the parsed list to ServicesAdapter and switches between the list and a no-data label.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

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
import com.calvalio.getsetepidemiology.dto.MASServiceDTO;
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

public class ServicesActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView lst_items;
    private ServicesAdapter adapter;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private ImageView iv_AS_edit;
    private TextView tv_AS_headder,tv_no_data;
    /**
     * Built once, when the class loads, from the shared server base URL.
     */
    private static String getMASServicesUrl = ServerUtil.serverUrl+"rest/provider/get/services";
    /**
     * Stays null until the first fetch completes; the adapter receives this null and reports zero
     * rows until then.
     */
    private List<MASServiceDTO> serviceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        toolBar();
        initiate();

    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Services");
            setSupportActionBar(toolbar);
            // Reached only after setSupportActionBar, so the action bar exists and its up arrow
            // can be hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The layout's own back image acts like the system back key.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView viewImage = (ImageView) findViewById(R.id.rightImage);
        viewImage.setImageResource(R.drawable.ic_network);
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short toast announces the jump before the account-room redirect runs.
                Toast.makeText(ServicesActivity.this,"Redirects to Account Room",Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(ServicesActivity.this);

            }
        });
    }


    private void initiate() {
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        tv_AS_headder = (TextView)findViewById(R.id.tv_AS_headder);
        tv_AS_headder.setText("Services");
        iv_AS_edit = (ImageView)findViewById(R.id.iv_AS_edit);
        iv_AS_edit.setOnClickListener(this);

        // The adapter starts with the still-null list, and its item callback is empty, so tapping
        // a service name on this screen does nothing.
        adapter = new ServicesAdapter(ServicesActivity.this, serviceData, new ServicesAdapter.OnItemClickListener() {
            @Override
            public void callOnMASService(MASServiceDTO item) {

            }
        });
        lst_items = (RecyclerView)findViewById(R.id.lst_items);
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        // At this point there are no rows to draw; real content appears only after the fetch calls
        // addAllData.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items,this);
    }

    @Override
    public void onClick(View v) {
        // Only the edit icon is handled; it opens the edit screen without passing any data.
        if (v.getId() == R.id.iv_AS_edit){
            startActivity(new Intent(ServicesActivity.this,ServicesEditActivity.class));

        }
    }
    /**
     * Issues a GET to the services endpoint. The callback runs after the request finishes and
     * updates the list and the no-data label.
     */
    public void getMASServiceData() {
        Map<String,String> params = new HashMap<>();
        params.put("serverUrl", getMASServicesUrl);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> props) {
                try {
                    // When no result comes back, the list and the label keep their current state.
                    if (props.get("result") != null && !props.isEmpty()) {
                        // If the JSON fails to parse, serviceData stays this empty list, so the
                        // no-data label shows instead of a stale list.
                        serviceData = new ArrayList<>();

                        try{
                            Type type = new TypeToken<ArrayList<MASServiceDTO>>() {}.getType();
                            serviceData = new Gson().fromJson(props.get("result"), type);

                        }catch (Exception e){e.printStackTrace();}

                        // A null parse, for example from a JSON null, or an empty array also leads
                        // to the no-data branch.
                        if (serviceData !=null && !serviceData.isEmpty())
                        {
                            // Passes the freshly parsed list to the adapter, which replaces its
                            // old one.
                            adapter.addAllData(serviceData);
                            tv_no_data.setVisibility(View.GONE);
                            lst_items.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            tv_no_data.setVisibility(View.VISIBLE);
                            lst_items.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume keeps the list current after edits made on the edit screen.
        getMASServiceData();
    }
}
