/*
 * Shows an organisation's weekly opening hours, one row per day with up to two time slots, and
 * opens TimingsEditActivity with the last fetched data. onCreate gives each of seven day names an
 * empty from list and an empty to list, then builds placeholder rows. Each onResume fetches the
 * timings, refills those lists, removes the day rows and builds them again. A day's from and to
 * lists run in parallel: index 0 is its first slot and index 1 its second, and inflateData reads
 * them in pairs. The 7x2 view arrays keep references to the views of the most recently built rows.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.MASTimingsAddDTO;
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

public class TimingsActivity extends AppCompatActivity {

    private ImageView iv_AT_edit;
    private Toolbar toolbar;
    private LinearLayout ll_ATE;
    /**
     * The order sets the row order on screen and the first index of the 7x2 arrays. Weekday
     * strings from the server have to match these names exactly, or their timing is skipped.
     */
    private ArrayList<String> days = new ArrayList<>();
    private HashMap<String, ArrayList<String>> fromTime = new HashMap<>();
    private HashMap<String, ArrayList<String>> toTime = new HashMap<>();
    private List<MASTimingsGetDTO> timingsData;
    /**
     * The dimensions 7 and 2 must match the size of days and the inner slot loop in inflateData.
     */
    LinearLayout[][] ll_ATE_time = new LinearLayout[7][2];
    LinearLayout[][] ll_ITET_main = new LinearLayout[7][2];
    TextView[][] tv_ATET_from = new TextView[7][2];
    TextView[][] tv_ATET_to = new TextView[7][2];
    private static String getMASTimingsURL = ServerUtil.serverUrl + "rest/org/get/timings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timings);

        days.add("Monday");
        days.add("Tuesday");
        days.add("Wednesday");
        days.add("Thursday");
        days.add("Friday");
        days.add("Saturday");
        days.add("Sunday");

        // Every day starts with empty lists, so the first build shows placeholders and the fetch
        // can look days up without null checks.
        for(int i = 0; i < days.size(); i++){
            fromTime.put(days.get(i), new ArrayList<String>());
            toTime.put(days.get(i), new ArrayList<String>());
        }

        toolBar();
        initiate();

    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Timings");
            setSupportActionBar(toolbar);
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
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });
    }


    private void initiate() {
        ll_ATE = (LinearLayout) findViewById(R.id.ll_ATE);
        iv_AT_edit = findViewById(R.id.iv_AT_edit);
        iv_AT_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimingsActivity.this, TimingsEditActivity.class);
                // Until a fetch has finished, timingsData is null and the edit screen receives a
                // null extra.
                intent.putExtra("timings", (Serializable) timingsData);
                startActivity(intent);
            }
        });
        // This first build runs with empty lists, giving placeholder rows that each fetch later
        // replaces.
        inflateData();
    }

    /**
     * Builds the rows from the fromTime/toTime maps, which each fetch fills before building them
     * again.
     */
    private void inflateData() {

        for (int i = 0; i < days.size(); i++) {
            ArrayList<String> times = fromTime.get(days.get(i));
            ArrayList<String> timesTo = toTime.get(days.get(i));
            View convertView = getLayoutInflater().inflate(R.layout.item_timings_edit_layout, null);
            TextView tv_ATE_day = convertView.findViewById(R.id.tv_ATE_day);
            tv_ATE_day.setText(days.get(i));
            for(int j = 0; j < 2; j++){
                // Both slot iterations look up the same container in the row, so the first and
                // then the second slot view are added to one container.
                ll_ATE_time[i][j] = convertView.findViewById(R.id.ll_ATE_time);
                View time_view = getLayoutInflater().inflate(R.layout.item_timings_time, null);
                ll_ITET_main[i][j] = (LinearLayout) time_view.findViewById(R.id.ll_ITET_main);
                tv_ATET_from[i][j] = (TextView) time_view.findViewById(R.id.tv_ATET_from);
                tv_ATET_to[i][j] = (TextView) time_view.findViewById(R.id.tv_ATET_to);
                if(j == 0){
                    // The first slot is always visible and shows placeholder text when the day has
                    // no times.
                    if(times.size() > 0) {
                        tv_ATET_from[i][j].setText(times.get(j));
                        // Relies on timesTo being as long as times, which holds because the fetch
                        // always adds from and to values together.
                        tv_ATET_to[i][j].setText(timesTo.get(j));
                    }else{
                        tv_ATET_from[i][j].setText("--:-- --");
                        tv_ATET_to[i][j].setText("--:-- --");
                    }
                }else if(j == 1){
                    // Example: a day with from ["09:00 AM", "05:00 PM"] shows both slots; with
                    // only ["09:00 AM"] the second slot is hidden.
                    if(times.size() > 1) {
                        tv_ATET_from[i][j].setText(times.get(j));
                        tv_ATET_to[i][j].setText(timesTo.get(j));
                        ll_ITET_main[i][1].setVisibility(View.VISIBLE);
                    }else{
                        tv_ATET_from[i][j].setText("--:-- --");
                        tv_ATET_to[i][j].setText("--:-- --");
                        ll_ITET_main[i][1].setVisibility(View.GONE);
                    }
                }
                ll_ATE_time[i][j].addView(time_view);
            }
            // Rows are added at the end of ll_ATE, which is why the fetch counts back from the
            // child count when it removes them.
            ll_ATE.addView(convertView);
        }
    }

    /**
     * Runs from onResume, so coming back from the edit screen reloads the data from the server.
     */
    public void getMASTimingData(){
        Map<String, String> map = new HashMap<>();
        map.put("serverUrl", getMASTimingsURL);
        map.put("operationType", "get");
        new AsyncWorkerNetwork(TimingsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null && !map.isEmpty()) {
                        Type listType;
                        // If parsing throws, timingsData stays an empty list; a JSON null result
                        // gives null, which the loop below treats as empty.
                        timingsData = new ArrayList<>();
                        try {
                            listType = new TypeToken<ArrayList<MASTimingsGetDTO>>() {
                            }.getType();
                            timingsData = new Gson().fromJson(map.get("result"), listType);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Morning to afternoon is a day's first slot, evening to night its second,
                        // as the edit screen reads them.
                        for (String day : days) {
                            // Without clearing, each resume would add the same times again.
                            fromTime.get(day).clear();
                            toTime.get(day).clear();
                        }
                        for (MASTimingsGetDTO data : timingsData == null ? new ArrayList<MASTimingsGetDTO>() : timingsData) {
                            for (MASTimingsAddDTO timing : data.getTimings()) {
                                ArrayList<String> from = fromTime.get(timing.getWeekDay()), to = toTime.get(timing.getWeekDay());
                                // An entry needs both a morning and an afternoon time, or it is
                                // skipped even if it has evening and night times. Several entries
                                // for one day add more pairs, but only the first two pairs are
                                // shown.
                                if (from == null || TextUtils.isEmpty(timing.getMorningTime()) || TextUtils.isEmpty(timing.getAfterNoonTime())) {
                                    continue;
                                }
                                from.add(timing.getMorningTime());
                                to.add(timing.getAfterNoonTime());
                                if (!TextUtils.isEmpty(timing.getEveningTime()) && !TextUtils.isEmpty(timing.getNightTime())) {
                                    from.add(timing.getEveningTime());
                                    to.add(timing.getNightTime());
                                }
                            }
                        }
                        // The day rows follow the heading; they are built again from the filled maps.
                        ll_ATE.removeViews(ll_ATE.getChildCount() - days.size(), days.size());
                        inflateData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Retrieving data from server").execute(map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first, which follows onCreate.
        getMASTimingData();
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(TimingsActivity.this);
    }
}
