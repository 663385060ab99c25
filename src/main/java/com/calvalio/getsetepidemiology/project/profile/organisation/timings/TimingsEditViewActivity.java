/*
 * Adds loading and saving to the day grid built by TimingsEditActivity. onCreate lets the base
 * class set up the grid arrays, timingsData and sno, then fills the grid and wires the save
 * button. Row i of every grid array stands for WEEK_DAYS.get(i), so that list ties the server's
 * weekday names to rows. Saving builds one map per day, serialises the week with Gson and posts it
 * through AsyncWorkerNetwork. The add or update URL is chosen by whether sno is null.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import android.os.Bundle;
import android.view.View;

import com.calvalio.getsetepidemiology.dto.MASTimingsAddDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.google.gson.Gson;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timings editor opened from TimingsViewActivity (extra "timings"): the day grid of
 * TimingsEditActivity, filled with the stored timings, saving all seven days at once, as a new
 * timings group when the organisation has none yet, else as an update of the stored group.
 * Slot 0 of a day is its morningTime to afterNoonTime, slot 1 its eveningTime to nightTime.
 */
public class TimingsEditViewActivity extends TimingsEditActivity {

    /**
     * List position is the grid row. indexOf is case-sensitive, so a stored weekDay such as
     * "monday" matches no row and is skipped on load.
     */
    private static final List<String> WEEK_DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday", "Sunday");
    private static String addTimingsURL = ServerUtil.serverUrl + "rest/org/add/timings";
    private static String updateTimingsURL = ServerUtil.serverUrl + "rest/org/update/timings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The grid arrays and timingsData read below come from the base class, so they are used
        // only after super.onCreate.
        super.onCreate(savedInstanceState);
        showStoredTimings();
        findViewById(R.id.tv_ATE_save).setOnClickListener(v -> saveTimings());
    }

    /** Fills the grid from the group the base class took its sno from (the last one). */
    private void showStoredTimings() {
        if (timingsData.isEmpty()) {
            return;
        }
        for (MASTimingsAddDTO day : timingsData.get(timingsData.size() - 1).getTimings()) {
            int i = WEEK_DAYS.indexOf(day.getWeekDay());
            if (i < 0) {
                continue;
            }
            et_ATET_from[i][0].setText(day.getMorningTime());
            et_ATET_to[i][0].setText(day.getAfterNoonTime());
            // A stored evening slot makes the second row visible and swaps the icons, so that day
            // offers remove instead of add.
            if (day.getEveningTime() != null) {
                et_ATET_from[i][1].setText(day.getEveningTime());
                et_ATET_to[i][1].setText(day.getNightTime());
                ll_ITET_main[i][1].setVisibility(View.VISIBLE);
                iv_ITET_add[i][0].setVisibility(View.INVISIBLE);
                iv_ITET_add[i][1].setVisibility(View.GONE);
                iv_ITET_remove[i][1].setVisibility(View.VISIBLE);
            }
        }
    }

    /** Sends every day; a slot with a from-time but no to-time stops the save. */
    private void saveTimings() {
        List<Map<String, String>> week = new ArrayList<>();
        // All seven days are always sent. A day with no filled slot still goes out as a map
        // holding only weekDay.
        for (int i = 0; i < WEEK_DAYS.size(); i++) {
            Map<String, String> day = new HashMap<>();
            day.put("weekDay", WEEK_DAYS.get(i));
            for (int slot = 0; slot < 2; slot++) {
                String from = et_ATET_from[i][slot].getText().toString();
                String to = et_ATET_to[i][slot].getText().toString();
                // A to-time without a from-time is not an error, just dropped. Example: Monday
                // slot 1 with from "" and to "18:00" sends no evening or night time.
                if (!from.isEmpty() && to.isEmpty()) {
                    NAHelper.showShortToast(this, "Please select to time for " + WEEK_DAYS.get(i));
                    return;
                }
                if (!from.isEmpty()) {
                    day.put(slot == 0 ? "morningTime" : "eveningTime", from);
                    day.put(slot == 0 ? "afterNoonTime" : "nightTime", to);
                }
            }
            week.add(day);
        }
        Map<String, String> param = new HashMap<>();
        // The week travels as one JSON string, e.g.
        // [{"weekDay":"Monday","morningTime":"09:00","afterNoonTime":"13:00"},…].
        param.put("timings", new Gson().toJson(week));
        param.put("serverUrl", sno == null ? addTimingsURL : updateTimingsURL);
        param.put("sno", sno);
        param.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, result -> {
            if (result.get("result") == null) {
                NAHelper.showShortToast(this, result.get("error"));
                return;
            }
            HashMap reply = new Gson().fromJson(result.get("result"), HashMap.class);
            // The reply key depends on the mode used. The screen closes only when that value reads
            // "true" in any case; otherwise the server's message is shown and editing can
            // continue.
            String saved = (String) reply.get(sno == null ? "timingsAdded" : "timingsUpdated");
            NAHelper.showShortToast(this, (String) reply.get("message"));
            if (Boolean.valueOf(saved)) {
                finish();
            }
        }, "Sending data to server").execute(param);
    }
}
