/*
 * Loads an organisation's timings from the server and shows them either as a list or, when there
 * are none, as a separate group of empty-state views, with an edit button that opens the timings
 * editor. onCreate sets up the toolbar and views and binds the adapter before any data exists,
 * then requests the timings. onResume requests them again, so the screen reloads after returning
 * from the editor. On first launch, onResume runs straight after onCreate, so two requests are
 * made. Each response callback replaces timingsData, passes the parsed list to the adapter and
 * switches which view group is visible. The edit button hands the editor whatever timingsData
 * holds at the moment of the click.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.MASTimingsGetDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@purpose:This activity deals with entire view of Timings details of an Organisation
 * @ClassName TimingsViewActivity
 *
 */
public class TimingsViewActivity extends AppCompatActivity {

    /**
     * Built once, when the class loads, from ServerUtil.serverUrl plus the timings path.
     */
    private static String getMASTimingsURL = ServerUtil.serverUrl + "rest/org/get/timings";
    private Toolbar toolbar;
    //RecyclerView related
    private RecyclerView rv_ATV_lst_items;
    /**
     * Stays null until the first response sets it. After that it holds the most recent parsed
     * list, or an empty list if parsing failed. The edit button sends this reference as it stands.
     */
    private List<MASTimingsGetDTO> timingsData;
    private TimingsViewAdapter adapter;
    private LinearLayout ll_ITV_timings_view, ll_ITV_timings_view1;
    private LinearLayout ll_ITV_timings_view_tuesday, ll_ITV_timings_view1_tuesday;
    private LinearLayout ll_ATD_view;
    private TextView tv_no_data;
    private RelativeLayout rl_ATV_bottom_view, rl_ATV_bottom_divider;
    private CardView cv_ATV_view,cv_ATV_recyclerView;
    private ImageView iv_ATV_edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timings_view);
        toolBar();
        initiate();
        getMASTimingData();

    }

    /**
     * @return void
     * @purpose:This Method is used to initialise Toolbar Elements
     */

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Timings");
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is turned off; the layout's back image below handles
            // navigation instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }

    /**
     * @return void
     * @purpose:This Method is used to initialise all the Java Elements, the edit action and the timings list
     */

    private void initiate() {
        rl_ATV_bottom_view = (RelativeLayout) findViewById(R.id.rl_ATV_bottom_view);
        rl_ATV_bottom_divider = (RelativeLayout) findViewById(R.id.rl_ATV_bottom_divider);
        ll_ATD_view=(LinearLayout)findViewById(R.id.ll_ATD_view);
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        cv_ATV_view = (CardView) findViewById(R.id.cv_ATV_view);
        cv_ATV_recyclerView=(CardView)findViewById(R.id.cv_ATV_recyclerView);

        iv_ATV_edit=(ImageView)findViewById(R.id.iv_ATV_edit);

        iv_ATV_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TimingsViewActivity.this, TimingsEditViewActivity.class);
                // The Serializable cast holds at runtime because the value is either null or the
                // ArrayList that Gson builds from the TypeToken in getMASTimingData.
                intent.putExtra("timings",(Serializable) timingsData);
                startActivity(intent);
            }
        });

        //RecyclerView related
        adapter = new TimingsViewAdapter(TimingsViewActivity.this, timingsData, new TimingsViewAdapter.OnItemClickListener() {
            // The adapter above receives timingsData while it is still null; rows arrive later
            // through addAllData in the response callback. Item clicks do nothing, because
            // callOnMASTimings has an empty body.
            @Override
            public void callOnMASTimings(MASTimingsGetDTO timings) {

            }
        });
        rv_ATV_lst_items = (RecyclerView) findViewById(R.id.rv_ATV_lst_items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TimingsViewActivity.this);
        rv_ATV_lst_items.setLayoutManager(layoutManager);
        rv_ATV_lst_items.setAdapter(adapter);
        rv_ATV_lst_items.setItemAnimator(new DefaultItemAnimator());
        // At this point the adapter holds no timings, so nothing is drawn until the server
        // response arrives.
        adapter.notifyDataSetChanged();
        ActivityUtils.recycularViewDivider(rv_ATV_lst_items,TimingsViewActivity.this);

    }


    /**
     * @return void
     * @purpose:This Method is used to get the List of Timings avaliable from the server
     */

    public void getMASTimingData() {

        // The map is the whole request handed to AsyncWorkerNetwork: the target URL and an
        // operation type of get, with no other parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverUrl", getMASTimingsURL);
        params.put("operationType", "get");

        AsyncWorkerNetwork ayncWorkerNetwork = new AsyncWorkerNetwork(TimingsViewActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> responseData) {
                try {
                    // If there is no result entry, the callback changes nothing and the views keep
                    // their previous state. On an empty map, get already returns null, so the
                    // isEmpty test never decides the outcome.
                    if (responseData.get("result") != null && !responseData.isEmpty()) {
                        // Reset before parsing so that a parse exception leaves an empty list
                        // rather than the previous response's data. The empty list then leads into
                        // the empty-state branch below.
                        timingsData = new ArrayList<>();
                        try {
                            // Converting JSON string into List<MASTimingsGetDTO> using Gson API
                            Type listType = new TypeToken<ArrayList<MASTimingsGetDTO>>() {
                            }.getType();
                            // Gson returns null for a JSON null body, which also falls through to
                            // the empty-state branch.
                            timingsData = new Gson().fromJson(responseData.get("result"), listType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (timingsData != null && !timingsData.isEmpty()) {
                            // The list state shows the RecyclerView and its card and hides the
                            // empty-state card with its bottom views. tv_no_data is hidden in both
                            // branches.
                            adapter.addAllData(timingsData);
                            tv_no_data.setVisibility(View.GONE);
                            rv_ATV_lst_items.setVisibility(View.VISIBLE);
                            cv_ATV_view.setVisibility(View.GONE);
                            ll_ATD_view.setVisibility(View.GONE);
                            rl_ATV_bottom_view.setVisibility(View.GONE);
                            rl_ATV_bottom_divider.setVisibility(View.GONE);
                            cv_ATV_recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            // Empty-state branch: reached for an empty array, a null parse or a
                            // parse failure. It shows cv_ATV_view with ll_ATD_view and the bottom
                            // views, and hides the list card.
                            tv_no_data.setVisibility(View.GONE);
                            rv_ATV_lst_items.setVisibility(View.GONE);
                            cv_ATV_view.setVisibility(View.VISIBLE);
                            ll_ATD_view.setVisibility(View.VISIBLE);
                            rl_ATV_bottom_view.setVisibility(View.VISIBLE);
                            rl_ATV_bottom_divider.setVisibility(View.VISIBLE);
                            cv_ATV_recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server");
        ayncWorkerNetwork.execute(params);
    }

    /**
     * @return void
     * @purpose: Here we are calling the getMASTimingData method to reflect the user updated details on
     * the layout when the screen is resumed
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, for example after the editor closes, so
        // any saved edits show up without a manual refresh.
        getMASTimingData();
    }

    /**
     * @return void
     * @purpose:This Method is used to Redirect from Mobile App to Organization website
     */

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
