/*
 * Lists an organisation's services, fetched from the server each time the screen resumes.
 * getMASServiceData sends a "get" request through AsyncWorkerNetwork, parses the JSON reply into
 * MASServiceDTO objects and hands them to ServicesAdapter. It then shows either the list or the
 * "no data" label. The edit icon opens ServicesEditActivity, and because the fetch runs in
 * onResume, coming back from that screen reloads the list.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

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

    private static String getMASServicesURL = ServerUtil.serverUrl + "rest/org/get/services";

    private Toolbar toolbar;
    private TextView tv_no_data, tv_AS_headder;
    private ImageView iv_AS_edit;
    private RecyclerView lst_items;
    private ServicesAdapter adapter;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    /**
     * Stays null until the first reply arrives, so the adapter starts with no list and shows zero
     * rows.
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Services");
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is turned off; the separate back image below handles
            // going back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        tv_AS_headder = (TextView) findViewById(R.id.tv_AS_headder);
        tv_AS_headder.setText("Services");

        iv_AS_edit = (ImageView) findViewById(R.id.iv_AS_edit);
        iv_AS_edit.setOnClickListener(this);

        // The item listener is empty, so tapping a service name on this screen does nothing.
        adapter = new ServicesAdapter(this, serviceData, new ServicesAdapter.OnItemClickListener() {
            @Override
            public void callOnMASService(MASServiceDTO item) {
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
    public void onClick(View view) {
        if (view.getId() == R.id.iv_AS_edit) {
            // No result is read back from the editor; the onResume fetch picks up any changes made
            // there.
            startActivity(new Intent(this, ServicesEditActivity.class));
        }
    }

    /**
     * Public, and also called from onResume, so each resume starts a new request; the adapter's
     * list is replaced when a reply arrives.
     */
    public void getMASServiceData() {
        Map<String, String> input = new HashMap<String, String>();
        input.put("serverUrl", getMASServicesURL);
        input.put("operationType", "get");
        new AsyncWorkerNetwork(ServicesActivity.this, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> result) {
                try {
                    // A reply without a "result" entry leaves the list and the labels exactly as
                    // they were.
                    if (result.get("result") != null && !result.isEmpty()) {
                        // Starts from an empty list, so a reply that fails to parse falls through
                        // to the "no data" branch instead of keeping the old data.
                        serviceData = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<MASServiceDTO>>() {
                            }.getType();
                            // Gson returns null for JSON null or empty text; the null check below
                            // treats that the same as an empty list.
                            serviceData = gson.fromJson(result.get("result").toString(), listType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (serviceData != null && !serviceData.isEmpty()) {
                            // Passes the parsed list itself to the adapter, which keeps that
                            // reference as its own data.
                            adapter.addAllData(serviceData);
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

        }
                , "Retrieving data from server").execute(input);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also provides the first load, because onResume always follows onCreate.
        getMASServiceData();
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
