/*
 * Android screen for editing an organisation's weekly opening hours, with up to two from/to time
 * slots for each of seven days. onCreate reads a serialized list of timings from the intent,
 * copies its day records into the fromTime/toTime maps through fillDay, then builds one row per
 * day whose two slot views are kept in the 7x2 view arrays. Tapping a time field opens a picker,
 * and validateTime turns the chosen time into 12-hour text, checking it against the paired field
 * before writing it. Save reads every field back, turns the filled days into maps, serialises them
 * with Gson and posts them through AsyncWorkerNetwork. All views are addressed as [day
 * index][slot], and click listeners recover the day index from the day label's tag.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MASTimingsGetDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the edit state in views and fields, not in a model, so saving always reads back what the
 * EditTexts currently show.
 */
public class TimingsEditActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout ll_ATE;
    /**
     * The first index is the position in days (Monday 0 to Sunday 6) and the second is slot 0 or
     * 1; each inflateData run overwrites all entries with the newest views.
     */
    LinearLayout[][] ll_ATE_time = new LinearLayout[7][2];
    LinearLayout[][] ll_ITET_main = new LinearLayout[7][2];
    ImageView[][] iv_ITET_add = new ImageView[7][2];
    ImageView[][] iv_ITET_remove = new ImageView[7][2];
    EditText[][] et_ATET_from = new EditText[7][2];
    EditText[][] et_ATET_to = new EditText[7][2];
    private TextView tv_ATE_save;
    private ArrayList<String> days = new ArrayList<>();
    /**
     * Keyed by day name; the lists are parallel, so index k of fromTime pairs with index k of
     * toTime, and each holds zero, one or two entries.
     */
    private HashMap<String, ArrayList<String>> fromTime = new HashMap<>();
    private HashMap<String, ArrayList<String>> toTime = new HashMap<>();
    /**
     * The field group with suffix n holds the timings record at index n of the DTO, and the
     * unsuffixed group holds index 0.
     */
    String morning, afterNoon, evening, night, weekDay;
    String morning1, afterNoon1, evening1, night1, weekDay1;
    String morning2, afterNoon2, evening2, night2, weekDay2;
    String morning3, afterNoon3, evening3, night3, weekDay3;
    String morning4, afterNoon4, evening4, night4, weekDay4;
    String morning5, afterNoon5, evening5, night5, weekDay5;
    String morning6, afterNoon6, evening6, night6, weekDay6;
    /**
     * format is the AM/PM marker from the latest validateTime call; firstTime and secondTime hold
     * the last pair that checkTimings parsed.
     */
    String format, sa, firstTime, secondTime;
    String sno;
    List<HashMap<String, Object>> addTimingsList;
    private static String addMASTimingsURL = ServerUtil.serverUrl + "rest/org/add/timings";
    private static String updateMASTimingsURL = ServerUtil.serverUrl + "rest/org/update/timings";

    List<MASTimingsGetDTO> timingsData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timings_edit);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires an extras bundle holding a list of MASTimingsGetDTO under "timings".
        timingsData = (List<MASTimingsGetDTO>) bundle.getSerializable("timings");
        // Every pass overwrites the same fields, so only the last DTO's sno and timings remain;
        // each DTO must carry at least seven timings (indices 0 to 6). With an empty list all
        // fields stay null and fillDay skips every day.
        for (MASTimingsGetDTO data : timingsData) {
            sno = data.getSno();
            weekDay = data.getTimings().get(0).getWeekDay();
            morning = data.getTimings().get(0).getMorningTime();
            afterNoon = data.getTimings().get(0).getAfterNoonTime();
            evening = data.getTimings().get(0).getEveningTime();
            night = data.getTimings().get(0).getNightTime();
            weekDay1 = data.getTimings().get(1).getWeekDay();
            morning1 = data.getTimings().get(1).getMorningTime();
            afterNoon1 = data.getTimings().get(1).getAfterNoonTime();
            evening1 = data.getTimings().get(1).getEveningTime();
            night1 = data.getTimings().get(1).getNightTime();
            weekDay2 = data.getTimings().get(2).getWeekDay();
            morning2 = data.getTimings().get(2).getMorningTime();
            afterNoon2 = data.getTimings().get(2).getAfterNoonTime();
            evening2 = data.getTimings().get(2).getEveningTime();
            night2 = data.getTimings().get(2).getNightTime();
            weekDay3 = data.getTimings().get(3).getWeekDay();
            morning3 = data.getTimings().get(3).getMorningTime();
            afterNoon3 = data.getTimings().get(3).getAfterNoonTime();
            evening3 = data.getTimings().get(3).getEveningTime();
            night3 = data.getTimings().get(3).getNightTime();
            weekDay4 = data.getTimings().get(4).getWeekDay();
            morning4 = data.getTimings().get(4).getMorningTime();
            afterNoon4 = data.getTimings().get(4).getAfterNoonTime();
            evening4 = data.getTimings().get(4).getEveningTime();
            night4 = data.getTimings().get(4).getNightTime();
            weekDay5 = data.getTimings().get(5).getWeekDay();
            morning5 = data.getTimings().get(5).getMorningTime();
            afterNoon5 = data.getTimings().get(5).getAfterNoonTime();
            evening5 = data.getTimings().get(5).getEveningTime();
            night5 = data.getTimings().get(5).getNightTime();
            weekDay6 = data.getTimings().get(6).getWeekDay();
            morning6 = data.getTimings().get(6).getMorningTime();
            afterNoon6 = data.getTimings().get(6).getAfterNoonTime();
            evening6 = data.getTimings().get(6).getEveningTime();
            night6 = data.getTimings().get(6).getNightTime();
        }
        Log.d("mirel",""+sno);
        // This order fixes the row index used by the arrays and tags, so Monday is row 0 and
        // Sunday row 6.
        days.add("Monday");
        days.add("Tuesday");
        days.add("Wednesday");
        days.add("Thursday");
        days.add("Friday");
        days.add("Saturday");
        days.add("Sunday");
        // Every day gets empty from/to lists here, which are then filled from the loaded timings.
        for (int i = 0; i < days.size(); i++) {
            fromTime.put(days.get(i), new ArrayList<String>());
            toTime.put(days.get(i), new ArrayList<String>());
        }
        // Records are matched to days by their weekDay name, not by position, so the record at
        // index 0 need not be Monday.
        fillDay(weekDay, morning, afterNoon, evening, night);
        fillDay(weekDay1, morning1, afterNoon1, evening1, night1);
        fillDay(weekDay2, morning2, afterNoon2, evening2, night2);
        fillDay(weekDay3, morning3, afterNoon3, evening3, night3);
        fillDay(weekDay4, morning4, afterNoon4, evening4, night4);
        fillDay(weekDay5, morning5, afterNoon5, evening5, night5);
        fillDay(weekDay6, morning6, afterNoon6, evening6, night6);

        // initiate inflates the rows once and setData clears and inflates them again, so the views
        // in the arrays come from the second pass.
        toolBar();
        initiate();
        setData();

    }

    /**
     * Morning and afternoon become the first from/to pair, and evening and night the second. For
     * example ("Tuesday", "09:00 AM", "01:00 PM", "", "") adds one pair. A day name that is not
     * one of the seven keys, such as a lowercase "tuesday", finds no lists and is skipped. An
     * empty first pair drops the day even when the second pair is filled.
     */
    private void fillDay(String day, String from0, String to0, String from1, String to1) {
        ArrayList<String> fromList = fromTime.get(day);
        ArrayList<String> toList = toTime.get(day);
        if (fromList == null || toList == null || TextUtils.isEmpty(from0) || TextUtils.isEmpty(to0)) {
            return;
        }
        fromList.add(from0);
        toList.add(to0);
        if (!TextUtils.isEmpty(from1) && !TextUtils.isEmpty(to1)) {
            fromList.add(from1);
            toList.add(to1);
        }
    }

    /**
     * The action bar's own up arrow is turned off; the layout's back image calls onBackPressed
     * instead, and the right image leaves for the organisation home screen.
     */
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
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.redirectToOrgHome(TimingsEditActivity.this);
            }
        });

    }

    /**
     * The save button passes the last checked pair, but addTimings builds its request from the
     * text fields, not from these arguments.
     */
    private void initiate() {
        ll_ATE = (LinearLayout) findViewById(R.id.ll_ATE);
        tv_ATE_save = (TextView) findViewById(R.id.tv_ATE_save);
        tv_ATE_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimings(firstTime, secondTime);
            }
        });
        inflateData();
    }

    /**
     * Clearing ll_ATE first keeps rows from being appended twice, since inflateData only adds
     * views.
     */
    private void setData() {
        ll_ATE.removeAllViews();
        inflateData();
    }

    /**
     * For each day, inflates one row and then two slot views into it. Slot 1 stays hidden unless
     * that day already has a second pair in the maps.
     */
    private void inflateData() {

        for (int i = 0; i < days.size(); i++) {
            final ArrayList<String> fromList = fromTime.get(days.get(i));
            final ArrayList<String> toList = toTime.get(days.get(i));
            View timingsEditView = getLayoutInflater().inflate(R.layout.item_timings_edit_layout, null);
            final TextView tv_ATE_day = (TextView) timingsEditView.findViewById(R.id.tv_ATE_day);
            // The listeners read the day index back from this tag because the loop variable i is
            // not effectively final, so the anonymous classes cannot capture it.
            tv_ATE_day.setTag(i);
            tv_ATE_day.setText(days.get(i));
            for (int j = 0; j < 2; j++) {
                // Both slots get the same container, so slot 0 and slot 1 stack inside the same
                // day row.
                ll_ATE_time[i][j] = (LinearLayout) timingsEditView.findViewById(R.id.ll_ATE_time);
                View view = getLayoutInflater().inflate(R.layout.item_timings_edit_time, null);

                ll_ITET_main[i][j] = (LinearLayout) view.findViewById(R.id.ll_ITET_main);
               
                et_ATET_from[i][j] = (EditText) view.findViewById(R.id.et_ATET_from);
                // The slot index is stored as the tag of both fields and read back in the click
                // listeners to pick the matching array entry.
                et_ATET_from[i][j].setTag(j);
                et_ATET_from[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimer(Integer.parseInt(tv_ATE_day.getTag().toString()), Integer.parseInt(v.getTag().toString()), true);
                    }
                });
                et_ATET_to[i][j] = (EditText) view.findViewById(R.id.et_ATET_to);
                et_ATET_to[i][j].setTag(j);
                et_ATET_to[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(tv_ATE_day.getTag().toString());
                        // The to-time picker opens only once the same slot's from field has text,
                        // so validateTime always has a start to compare against.
                        if (et_ATET_from[pos][Integer.parseInt(v.getTag().toString())].getText().toString().length() > 0) {
                            showTimer(Integer.parseInt(tv_ATE_day.getTag().toString()), Integer.parseInt(v.getTag().toString()), false);
                        } else {
                            NAHelper.showShortToast(TimingsEditActivity.this, "Please select from time first");
                        }
                    }
                });
                iv_ITET_add[i][j] = (ImageView) view.findViewById(R.id.iv_ITET_add);
                // Revealing slot 1 needs both halves of slot 0. It then hides slot 0's add icon
                // (INVISIBLE keeps its space) and shows slot 1's remove icon.
                iv_ITET_add[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(tv_ATE_day.getTag().toString());
                        if (et_ATET_from[pos][0].getText().toString().length() > 0) {
                            if (et_ATET_to[pos][0].getText().toString().length() > 0) {
                                ll_ITET_main[pos][1].setVisibility(View.VISIBLE);
                                iv_ITET_add[pos][0].setVisibility(View.INVISIBLE);
                                iv_ITET_add[pos][1].setVisibility(View.GONE);
                                iv_ITET_remove[pos][1].setVisibility(View.VISIBLE);
                            } else {
                                NAHelper.showShortToast(TimingsEditActivity.this, "Please select to time for " + days.get(pos));
                            }
                        } else {
                            NAHelper.showShortToast(TimingsEditActivity.this, "Please select from time for " + days.get(pos));
                        }
                    }
                });
                iv_ITET_remove[i][j] = (ImageView) view.findViewById(R.id.iv_ITET_remove);
                // Clearing slot 1's text as well as hiding it makes addTimings send empty evening
                // and night values for this day.
                iv_ITET_remove[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(tv_ATE_day.getTag().toString());
                        ll_ITET_main[pos][1].setVisibility(View.GONE);
                        iv_ITET_add[pos][0].setVisibility(View.VISIBLE);
                        iv_ITET_remove[pos][0].setVisibility(View.GONE);
                        et_ATET_from[pos][1].setText("");
                        et_ATET_to[pos][1].setText("");
                    }
                });
                // Slot 0 takes the first stored pair. Slot 1 takes the second pair and becomes
                // visible only when the day has two pairs; otherwise its fields are blanked and it
                // is hidden.
                if (j == 0) {
                    
                    if (fromList.size() > 0) {
                        et_ATET_from[i][j].setText(fromList.get(j));
                        et_ATET_to[i][j].setText(toList.get(j));
                    } else {
                        et_ATET_from[i][j].setText("");
                        et_ATET_to[i][j].setText("");
                    }
                } else if (j == 1) {
                    
                    if (fromList.size() > 1) {
                        et_ATET_from[i][j].setText(fromList.get(j));
                        et_ATET_to[i][j].setText(toList.get(j));
                        ll_ITET_main[i][1].setVisibility(View.VISIBLE);
                        iv_ITET_add[i][0].setVisibility(View.INVISIBLE);
                        iv_ITET_add[i][1].setVisibility(View.GONE);
                        iv_ITET_remove[i][1].setVisibility(View.VISIBLE);
                    } else {
                        et_ATET_from[i][j].setText("");
                        et_ATET_to[i][j].setText("");
                        ll_ITET_main[i][1].setVisibility(View.GONE);
                        iv_ITET_add[i][0].setVisibility(View.VISIBLE);
                        iv_ITET_remove[i][0].setVisibility(View.GONE);
                    }
                }
                ll_ATE_time[i][j].addView(view);
            }
            ll_ATE.addView(timingsEditView);
        }
    }

    /**
     * The dialog opens at the current device time, and the final false asks for 12-hour mode; the
     * chosen hour still arrives as 0 to 23.
     */
    private void showTimer(final int parentPos, final int childPos, final boolean isFromET) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // theme 5: device default light
        TimePickerDialog mTimePicker = new TimePickerDialog(TimingsEditActivity.this, 5, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                validateTime(parentPos, childPos, isFromET, selectedHour, selectedMinute);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Converts a 24-hour pick to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 14 becomes 2 PM.
     * So 14:30 gives "02:30 PM" and 9:05 gives "09:05 AM". Slot 0's to must be after slot 0's
     * from, slot 1's from after slot 0's to, and slot 1's to after slot 1's from. Slot 0's from is
     * accepted unchecked.
     */
    private void validateTime(int parentPos, int childPos, boolean isFromET, int hour, int minutes) {
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }
        boolean result = true;
        if (childPos == 0) {
            if (!isFromET) {
                // Values below 10 get a leading zero, for example hour 7 and minute 5 become
                // "07:05", so the text matches the "hh:mm aa" pattern that checkTimings parses.
                result = checkTimings(et_ATET_from[parentPos][0].getText().toString(), (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes) + " " + format);
                Log.d("messages", et_ATET_from[parentPos][0].getText().toString());
            }
        } else if (childPos == 1) {
            if (isFromET) {
                result = checkTimings(et_ATET_to[parentPos][0].getText().toString(), (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes) + " " + format);
                Log.d("messages", et_ATET_to[parentPos][0].getText().toString());
            } else {
                result = checkTimings(et_ATET_from[parentPos][1].getText().toString(), (hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes) + " " + format);
                Log.d("messages", et_ATET_from[parentPos][1].getText().toString());
            }

        } else {
            result = false;
        }
        if (result) {
            if (isFromET) {
                // A new from time clears the to field of the same slot, so the pair has to be
                // completed again and is rechecked.
                et_ATET_from[parentPos][childPos].setText((hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes) + " " + format);
                et_ATET_to[parentPos][childPos].setText("");
            } else {
                et_ATET_to[parentPos][childPos].setText((hour > 9 ? hour : "0" + hour) + ":" + (minutes > 9 ? minutes : "0" + minutes) + " " + format);
            }
        } else {
            // A rejected from pick clears both fields of the slot, while a rejected to pick clears
            // only the to field.
            if (isFromET) {
                et_ATET_from[parentPos][childPos].setText("");
            }
            et_ATET_to[parentPos][childPos].setText("");
            NAHelper.showShortToast(TimingsEditActivity.this, "Please select valid time");
        }
    }

    /**
     * Both strings are parsed with "hh:mm aa" in the US locale, giving times on the same epoch
     * day, so before() compares clock times alone. "09:00 AM" to "05:30 PM" passes. "11:00 PM" to
     * "01:00 AM" fails because the range cannot cross midnight, and equal times also fail. An
     * empty or badly formed string throws ParseException and returns false.
     */
    private boolean checkTimings(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        try {
            Date date1 = sdf.parse(startTime);
            Date date2 = sdf.parse(endTime);
            // These fields are set for every pair that parses, whether or not it passes. Save
            // passes them on, but sends the times shown in the fields.
            firstTime = startTime;
            secondTime = endTime;
            if (date1.before(date2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each day whose first slot is filled is sent as one entry: the first slot as the morning and
     * afternoon values, and the second slot, when filled, as the evening and night values.
     * Nothing is sent when no day is filled.
     */
    private void addTimings(String startTime, String endTime) {

        // A new list is built on every save, so entries from an earlier attempt are never sent
        // again.
        addTimingsList = new ArrayList<>();

        for (int i = 0; i < days.size(); i++) {
            String from0 = et_ATET_from[i][0].getText().toString();
            String to0 = et_ATET_to[i][0].getText().toString();
            // Days with an empty first slot are left out entirely; a second slot counts only when
            // both its halves are filled and is otherwise sent as empty strings.
            if (from0.length() > 0 && to0.length() > 0) {
                String from1 = et_ATET_from[i][1].getText().toString();
                String to1 = et_ATET_to[i][1].getText().toString();
                boolean second = from1.length() > 0 && to1.length() > 0;
                HashMap<String, Object> map = new HashMap<>();

                map.put("weekDay", days.get(i));
                map.put("morningTime", from0);
                map.put("afterNoonTime", to0);
                map.put("eveningTime", second ? from1 : "");
                map.put("nightTime", second ? to1 : "");
                addTimingsList.add(map);
            }
        }
        if (!addTimingsList.isEmpty()) {
            // Gson turns the list of maps into a JSON array of objects, each with weekDay,
            // morningTime, afterNoonTime, eveningTime and nightTime.
            String timingsDTO =  new Gson().toJson(addTimingsList);
            Log.d("message",addTimingsList.toString());
            addMASTimings(timingsDTO); 
        }


    }

    /**
     * Hands the JSON, the add endpoint and the "sendData" operation to AsyncWorkerNetwork as
     * string parameters; the callback receives the response in the map under "result".
     */
    private void addMASTimings(String timingsDTO) {
        Map<String, String> param = new HashMap<>();
        param.put("timings",timingsDTO);
        param.put("serverUrl", addMASTimingsURL);
        param.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // Both branches show the server's message, so the same toast appears whether
                    // or not timingsAdded is "true". An exception while parsing the response is
                    // caught and printed, and no toast is shown.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        HashMap map = new Gson().fromJson(resultMap.get("result"), HashMap.class);
                        String message = (String) map.get("message");
                        if (map != null && map.get("timingsAdded") != null && Boolean.valueOf((String)map.get("timingsAdded"))) {
                            NAHelper.showShortToast(TimingsEditActivity.this, message);
                        } else {
                            NAHelper.showShortToast(TimingsEditActivity.this, message);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }, "Sending data to server");
        asyncWorkerNetwork.execute(param);
    }

}
