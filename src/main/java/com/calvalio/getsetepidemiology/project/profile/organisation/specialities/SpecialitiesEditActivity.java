/*
 * Lists the global set of specialities from the server and offers a floating button that opens
 * AddSpecialityPopup. The list loads in onResume through AsyncWorkerNetwork, and the callback
 * rebuilds it from a JSON array of MASSpecialityDTO. It then shows either the RecyclerView or the
 * no-data text. The popup gets this activity as its context and, when the server confirms an
 * addition, calls getMASGlobalSpecialityData on it to fetch the list again. Scrolling up shows the
 * floating button and scrolling down hides it.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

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

    /**
     * Global-speciality endpoint, fixed when the class loads from ServerUtil.serverUrl.
     */
    private static String getMASGlobalSpecialitiesURL = ServerUtil.serverUrl + "rest/org/get/global/specialities";

    private Toolbar toolbar;
    private ArrayList<ServicesDTO> data = new ArrayList<>();
    private RecyclerView lst_items;
    private FloatingActionButton fab_AOCFP;
    private TextView tv_ASE_save,tv_no_data;
    private SpecialitiesEditAdapter adapter;
    /**
     * Null until the first response; SpecialitiesEditAdapter is built around this null reference
     * and gets the real list through addAllData.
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
        tv_no_data = findViewById(R.id.tv_no_data);
        fab_AOCFP = findViewById(R.id.fab_AOCFP);
        // Clicks on the floating button reach this activity's onClick.
        fab_AOCFP.setOnClickListener(this);

        tv_ASE_save = findViewById(R.id.tv_ASE_save);
        tv_ASE_save.setOnClickListener(this);

        // tv_ASE_save is registered with this onClick above and is also passed to
        // SpecialitiesEditAdapter here.
        adapter = new SpecialitiesEditAdapter(this, globalSpecialityData, tv_ASE_save,
                new SpecialitiesEditAdapter.OnItemClickListener() {
                    @Override
                    public void callOnMASGlobalSpeciality(MASSpecialityDTO specialityDTO) {
                    }
                });

        lst_items = (RecyclerView) findViewById(R.id.lst_items);
        lst_items.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only calls the default; the button reacts to scroll distance, not to scroll
                // state.
                super.onScrollStateChanged(recyclerView, newState);
            }
            // Show the add button while scrolling up, hide it while scrolling down
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A dy of zero, as in a layout pass without movement, leaves the button as it is.
                if (dy < 0)
                    fab_AOCFP.show();
                else if(dy > 0)
                    fab_AOCFP.hide();
            }
        });
        lst_items.setLayoutManager(new LinearLayoutManager(this));
        lst_items.setAdapter(adapter);
        lst_items.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(lst_items, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_AOCFP) {
            // Creating the popup is enough to show it; no reference is kept, and the popup reports
            // back through getMASGlobalSpecialityData.
            new AddSpecialityPopup(this);
        }

    }

    /**
     * Called from onResume and from AddSpecialityPopup after a successful addition; it fetches the
     * whole global list again instead of inserting the new entry.
     */
    public void getMASGlobalSpecialityData() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", getMASGlobalSpecialitiesURL);
        params.put("operationType", "get");

        AsyncWorkerNetwork worker =
                new AsyncWorkerNetwork(this, new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // A missing result keeps the current views unchanged.
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Set to an empty list first, so a parse exception, printed below,
                                // ends in the no-data branch.
                                globalSpecialityData = new ArrayList<>();
                                try {
                                    Type listType = new TypeToken<ArrayList<MASSpecialityDTO>>() {}.getType();
                                    globalSpecialityData = new Gson().fromJson(map.get("result"), listType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (globalSpecialityData != null && !globalSpecialityData.isEmpty()) {
                                    // The adapter keeps this reference rather than a copy.
                                    adapter.addAllData(globalSpecialityData);
                                    tv_no_data.setVisibility(View.GONE);
                                    lst_items.setVisibility(View.VISIBLE);
                                } else {
                                    // The adapter is not updated here, so its earlier rows stay,
                                    // hidden behind the no-data text.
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
        // Each return to the foreground reloads the global list, including the first launch after
        // onCreate.
        getMASGlobalSpecialityData();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
