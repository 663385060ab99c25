/*
 * Shows the global service list from the server in an editable list, with a floating button that
 * opens AddServicesPopup to submit a new service. The adapter starts with a null list, and
 * getMASGlobalServiceData fills it. That fetch runs from onResume and from the popup after a
 * successful add. It parses the reply and hands the list to ServicesEditAdapter. The floating
 * button hides while the list scrolls down and reappears when it scrolls up.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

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

public class ServicesEditActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private RecyclerView lst_items;
    private ServicesEditAdapter adapter;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private TextView tv_ASE_save;
    private FloatingActionButton fab_AOCFP;
    private TextView tv_no_data;
    /**
     * Built once, when the class loads, from the shared server base URL.
     */
    private static String getMASGlobalServicesUrl = ServerUtil.serverUrl+"rest/provider/get/global/services";
    /**
     * Stays null until the first fetch completes.
     */
    private List<MASGlobalServiceDTO> globalServiceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_edit);
        toolBar();
        initiate();

    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Services");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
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
                Toast.makeText(ServicesEditActivity.this,"Redirects to Account Room",Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(ServicesEditActivity.this);

            }
        });
    }

    private void initiate() {
        tv_no_data = (TextView)findViewById(R.id.tv_no_data);
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        fab_AOCFP.setOnClickListener(this);
        tv_ASE_save = (TextView)findViewById(R.id.tv_ASE_save);
        // The save label gets this activity as its listener, but onClick acts only on the floating
        // button.
        tv_ASE_save.setOnClickListener(this);

        // The adapter receives the save label along with the still-null list; the item callback is
        // empty, so row taps do nothing here.
        adapter = new ServicesEditAdapter(ServicesEditActivity.this, globalServiceData, tv_ASE_save, new ServicesEditAdapter.OnItemClickListener() {
            @Override
            public void callOnMASGlobalService(MASGlobalServiceDTO item) {
            }
        });
        lst_items = (RecyclerView)findViewById(R.id.lst_items);
        lst_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means the content moved toward the top, so the button shows; a
                // positive dy hides it; a dy of 0 leaves it as it is.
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
        // There are no rows to draw yet; content appears after the first fetch calls addAllData.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items,this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_AOCFP){
            // The popup opens itself in its constructor, so no reference is kept here.
            new AddServicesPopup(ServicesEditActivity.this);
        }
    }
    /**
     * Public because AddServicesPopup calls it after a successful add to reload the list. It
     * issues a GET to the global services endpoint.
     */
    public void getMASGlobalServiceData() {
        Map<String,String> params = new HashMap<>();
        params.put("serverUrl", getMASGlobalServicesUrl);
        params.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> props) {
                try {
                    // When no result comes back, the list and the no-data label keep their current
                    // state.
                    if (props.get("result") != null && !props.isEmpty()) {
                        // If the JSON fails to parse, this empty list remains, so the no-data
                        // label shows.
                        globalServiceData = new ArrayList<>();

                        try{
                            Type type = new TypeToken<ArrayList<MASGlobalServiceDTO>>() {}.getType();
                            globalServiceData = new Gson().fromJson(props.get("result"), type);

                        }catch (Exception e){e.printStackTrace();}

                        // A null parse or an empty array also shows the no-data label and hides
                        // the list.
                        if (globalServiceData !=null && !globalServiceData.isEmpty())
                        {
                            adapter.addAllData(globalServiceData);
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
        // A dialog shown over this activity does not pause it, so closing the popup does not reach
        // this; the popup triggers its own refetch after a successful add.
        getMASGlobalServiceData();
    }
}
