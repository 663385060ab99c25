/*
 * Edits a practitioner's date of birth, age, gender, blood group and marital status, and posts
 * them to the profile update endpoint. onCreate copies any intent extras into fields and builds
 * the toolbar, then initialize fills the inputs and wires the three spinners and the save button.
 * Touching the date field opens a picker whose listener enforces an 18-year minimum and fills in
 * both the date and the computed age. Each spinner's listener copies its selection into a detached
 * TextView. The save handler validates those texts and the date before updatePersonalDetails sends
 * them, and a reply flagged as updated closes the screen.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BasicPersonalDetailsActivity extends AppCompatActivity {
    EditText et_PDP_dob, et_PDP_age, et_PDP_address;
    Bundle bundle;
    TextView tv_PDP_save, textAge, gender_categoryName, bloodGroup_categoryName, martialStatus_categoryName;
    private LinearLayout baseLayout;
    Spinner sp_PDP_gender, sp_PDP_bloodGroup, sp_PDP_maritalStatus;
    private ArrayAdapter genderAdapter, bloodGroupAdapter, martialStatusAdapter;
    private List<String> genderList, bloodGroupList, martialStatusList;
    private String[] list;
    private String[] bglist;
    private String[] mslist;
    /**
     * These hold the values from the intent extras when the screen opens and, after a valid save,
     * the values read back from the inputs. updatePersonalDetails sends dob, gender, bloodGroup
     * and maritalStatus from here, but not age.
     */
    private String gender, age, dateOfBirth, maritalStatus, bloodGroup, details, firstName, lastName, address;

    private Date selectedDate;
    /**
     * Sign of comparing now with the parsed birth date: a negative value means the typed date lies
     * in the future. It is assigned only when parsing succeeds.
     */
    private int datediff;

    ImageView back;
    Toolbar toolbar;
    RelativeLayout rl_PDP_dob;

    Context context = this;
    /**
     * Being static, this is built once when the class loads, from the server base URL at that
     * moment.
     */
    private static String persDetailsUrl = ServerUtil.serverUrl + "rest/provider/profile/personal/update";
    private String[] bloodgroupList = {};
    private String[] maritalList = {};

    /**
     * Uses the same dd-MM-yyyy pattern that the date listener writes, so a picked date parses back
     * on save.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personaldetails_popup);
        bundle = getIntent().getExtras();
        if(bundle != null){
            dateOfBirth = bundle.getString("dateOfBirth");
            gender = bundle.getString("gender");
            // getInt yields 0 when the extra is absent, so age becomes "0" and then passes the
            // non-empty check in initialize.
            age = String.valueOf(bundle.getInt("age"));
            bloodGroup = bundle.getString("bloodGroup");
            maritalStatus = bundle.getString("maritalStatus");
        }
        toolbar();
        initialize();
    }

    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Personal Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView accountRoomImg = findViewById(R.id.rightImage);
        accountRoomImg.setImageResource(R.drawable.ic_network);
        accountRoomImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(BasicPersonalDetailsActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(BasicPersonalDetailsActivity.this);
            }
        });
    }

    private void initialize() {
        baseLayout = (LinearLayout) findViewById(R.id.ll_PDP_personalDetails);
        et_PDP_dob = (EditText) findViewById(R.id.et_PDP_dob);
        // Prefills only with non-empty values, so a missing extra leaves the field as the layout
        // defines it.
        if(dateOfBirth != null && !dateOfBirth.isEmpty()) {
            et_PDP_dob.setText(dateOfBirth);
        }
        et_PDP_age = (EditText) findViewById(R.id.et_PDP_age);
        if(age != null && !age.isEmpty()) {
            et_PDP_age.setText(age);
        }
        sp_PDP_gender = (Spinner) findViewById(R.id.sp_PDP_gender);
        sp_PDP_bloodGroup = (Spinner) findViewById(R.id.sp_PDP_bloodGroup);
        sp_PDP_maritalStatus = (Spinner) findViewById(R.id.sp_PDP_maritalStatus);
        tv_PDP_save = (TextView) findViewById(R.id.tv_PDP_save);
        rl_PDP_dob = (RelativeLayout) findViewById(R.id.rl_PDP_dob);
        gender_categoryName = (TextView) findViewById(R.id.gender_categoryName);
        bloodGroup_categoryName = (TextView) findViewById(R.id.bloodGroup_categoryName);
        martialStatus_categoryName = (TextView) findViewById(R.id.martialStatus_categoryName);
//        for date picker
        et_PDP_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts. Returning true consumes that event, so the
                // EditText's own handling of the release is skipped; other touch actions return
                // false and pass through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    SetDate(v);
                    return true;
                }
                return false;
            }
        });
//        for gender spinner
        list = context.getResources().getStringArray(R.array.array_gender_details);
        // getPosition on the adapter matches by equals, so a preselected extra must equal an array
        // entry exactly, including case.
        genderList = Arrays.asList(list);
        genderAdapter = new ArrayAdapter<String>(this, R.layout.gender_type_spinner, genderList);
        genderAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        sp_PDP_gender.setAdapter(genderAdapter);
        if(gender != null && !gender.isEmpty()){
            int i = genderAdapter.getPosition(gender);
            sp_PDP_gender.setSelection(i);
        }
        // Replaces the view found by id earlier with a standalone TextView built from the
        // adapter's row layout for item 1. It is never added to the screen and serves only as the
        // text holder that the listener below updates and the save handler reads.
        gender_categoryName = (TextView) genderAdapter.getView(1, null, null);
        sp_PDP_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The save handler reads gender from this holder, not from the spinner itself.
                String genderSelected = (String) parent.getItemAtPosition(position);
                gender_categoryName.setText(genderSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//        for bloodgroup type spinner
        bglist = context.getResources().getStringArray(R.array.array_bloodGroup);
        bloodGroupList = Arrays.asList(bglist);
        bloodGroupAdapter = new ArrayAdapter<String>(this, R.layout.bloodgroup_type_spinner, bloodGroupList);
        bloodGroupAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        sp_PDP_bloodGroup.setAdapter(bloodGroupAdapter);
        if(bloodGroup != null && !bloodGroup.isEmpty()){
            int i = bloodGroupAdapter.getPosition(bloodGroup);
            if (i >= 0) {
                sp_PDP_bloodGroup.setSelection(i);
            }
        }
        // Built from the blood group adapter; only its text is used, which the
        // listener below overwrites on each selection.
        bloodGroup_categoryName = (TextView) bloodGroupAdapter.getView(1, null, null);
        sp_PDP_bloodGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String bloodGroupSelected = (String) parent.getItemAtPosition(position);
                bloodGroup_categoryName.setText(bloodGroupSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//for martialstatus spinner
        mslist = context.getResources().getStringArray(R.array.array_maritalStatus);
        martialStatusList = Arrays.asList(mslist);
        martialStatusAdapter = new ArrayAdapter<String>(this, R.layout.martialstatus_type_spinner, martialStatusList);
        martialStatusAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        sp_PDP_maritalStatus.setAdapter(martialStatusAdapter);
        if(maritalStatus != null && !maritalStatus.isEmpty()){
            // As with gender, the extra must match an array entry exactly to be preselected.
            int i = martialStatusAdapter.getPosition(maritalStatus);
            sp_PDP_maritalStatus.setSelection(i);
        }
        // Standalone text holder for marital status, filled by the listener below and read on
        // save.
        martialStatus_categoryName = (TextView) martialStatusAdapter.getView(1, null, null);
        sp_PDP_maritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String maritalStatusSelected = (String) parent.getItemAtPosition(position);
                martialStatus_categoryName.setText(maritalStatusSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (tv_PDP_save != null) {
            tv_PDP_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // Reads the date text that was typed or filled in by the picker. An empty
                    // string fails to parse, the exception is printed, and the empty check below
                    // then rejects it.
                    dateOfBirth = et_PDP_dob.getText().toString().trim();
                    try {
                        selectedDate = sdf.parse(dateOfBirth);
                        Date currentDate = new Date();
                        // Date.compareTo gives -1, 0 or 1. For example, a parsed 01-01-2999 is
                        // after now, so datediff is -1 and the date is rejected.
                        datediff = currentDate.compareTo(selectedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Checks run in field order and stop at the first failure, so each tap shows
                    // only one error.
                    if (TextUtils.isEmpty(dateOfBirth)) {
                        et_PDP_dob.requestFocus();
                        et_PDP_dob.setError("Date of Birth is Required");
                        return;
                    }
                    else if(datediff < 0){
                        et_PDP_dob.requestFocus();
                        et_PDP_dob.setError("Please select valid date");
                        return;
                    } else
                        et_PDP_dob.setError(null);
                    // Age only has to be non-empty; it is not included in the request.
                    age = et_PDP_age.getText().toString().trim();
                    if (TextUtils.isEmpty(age)) {
                        et_PDP_age.requestFocus();
                        et_PDP_age.setError("Age is required");
                        return;
                    } else
                        et_PDP_age.setError(null);
                    gender = gender_categoryName.getText().toString().trim();
                    // Text equal to "Select Gender", in any case, counts as no choice.
                    if (TextUtils.isEmpty(gender) || "Select Gender".equalsIgnoreCase(gender)) {
                        gender_categoryName.requestFocus();
                        NAHelper.showShortToast(BasicPersonalDetailsActivity.this, "Gender is required");
                        return;
                    } else
                        gender_categoryName.setError(null);
                    bloodGroup = bloodGroup_categoryName.getText().toString().trim();
                    if (TextUtils.isEmpty(bloodGroup) || "Select Blood Group".equalsIgnoreCase(bloodGroup)) {
                        bloodGroup_categoryName.requestFocus();
                        NAHelper.showShortToast(BasicPersonalDetailsActivity.this, "Bloodgroup is required");
                        return;
                    } else
                        bloodGroup_categoryName.setError(null);
                    maritalStatus = martialStatus_categoryName.getText().toString().trim();
                    if (TextUtils.isEmpty(maritalStatus) || "Select Marital Status".equalsIgnoreCase(maritalStatus)) {
                        martialStatus_categoryName.requestFocus();
                        NAHelper.showShortToast(BasicPersonalDetailsActivity.this, "Marital Status is required");
                        return;
                    } else
                        martialStatus_categoryName.setError(null);
                    updatePersonalDetails();
                }
            });
        }
    }
    /**
     * Sends the validated fields through AsyncWorkerNetwork, with serverUrl and operationType in
     * the same map as the data. The callback receives a map whose "result" entry holds the JSON
     * reply.
     */
    private void updatePersonalDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("dob", dateOfBirth);
        params.put("gender", gender);
        params.put("bloodGroup", bloodGroup);
        params.put("maritalStatus", maritalStatus);
        params.put("serverUrl", persDetailsUrl);
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // !result.isEmpty() tests the callback map, not the reply string.
                if (result.get("result") != null && !result.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        // Gson parses the JSON object into a HashMap. If isUpdated is true, the
                        // message is shown and the screen closes; otherwise the message is shown
                        // and the form stays open. Exceptions are printed and nothing is shown.
                        Map<String, String> reply = gson.fromJson(result.get("result"), HashMap.class);
                        String message = reply.get("message");
                        if (reply != null && reply.get("isUpdated") != null
                                && Boolean.valueOf(reply.get("isUpdated"))) {
                            NAHelper.showShortToast(context, message);
                            finish();
                        } else
                            NAHelper.showShortToast(context, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "Sending data to server").execute(params);
    }

    //    datepickerdailog
    private void SetDate(View v) {

        // The set call writes back the calendar's own year, month and day, so the picker opens at
        // today.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) , calendar.get(Calendar.DATE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, myDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));//set style
            // Dates after now cannot be picked, and the 18-year check in the listener narrows the
            // range further.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        } else {
            final DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        }
    }

    /**
     * Runs when a date is chosen. It rejects anyone younger than 18; otherwise it writes the date
     * as dd-MM-yyyy and the age in whole years.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datepicker, int year, int month, int day) {
            // Midnight on the chosen day; the month is 0-based, as the picker supplies it.
            Calendar selectedDate = new GregorianCalendar(year, month, day);

            Calendar minAdultAge = new GregorianCalendar();
            minAdultAge.add(Calendar.YEAR, -18);
            // minAdultAge keeps the current time of day, so a birth date exactly 18 years ago, at
            // midnight, is not after it and is accepted. On rejection neither the date nor the age
            // field changes.
            if (minAdultAge.before(selectedDate)) {
                et_PDP_dob.requestFocus();
                et_PDP_dob.setError("Age must be minimum 18 years");
                return;
            }
            String date;
            // Reads the day, month and year back from the picker, adding 1 to the 0-based month;
            // picking 5 March 1990 gives "05-03-1990".
            date = String.format(Locale.getDefault(), "%02d", datepicker.getDayOfMonth())
                    + "-" + String.format(Locale.getDefault(), "%02d", (datepicker.getMonth() + 1))
                    + "-" + datepicker.getYear();
            et_PDP_dob.setText(date);
            et_PDP_dob.setError(null);
            StringBuilder age = new StringBuilder();
            Calendar today = Calendar.getInstance();
            int diff_year = today.get(Calendar.YEAR) - selectedDate.get(Calendar.YEAR);

            // Moves the birth date into the current year to test whether this year's birthday has
            // passed.
            selectedDate.add(Calendar.YEAR, diff_year);
            //  Is Birthday yet to come this year?, if so subtract 1 from diff_year

            if (today.before(selectedDate)) {
                // Example: born 20-11-2000 with today 15-06-2024, diff_year is 24 and the birthday
                // 20-11-2024 is still ahead, so the age becomes 23.
                diff_year--;
            }
            age.append(diff_year + " "+"years");
            // The field gets text such as "23 years"; the save handler checks it only for
            // emptiness.
            et_PDP_age.setText(age);
        }
    };
    @Override
    public void onBackPressed() {
        // Closes the screen without saving.
        finish();
    }
}
