/*
 * Runs the sign-up form for a health organization: it collects name, username, email, mobile,
 * address and location fields, checks them, and posts them to the server's create endpoint. The
 * username, email and mobile fields each trigger a server availability check about two seconds
 * after typing pauses. All three share one Timer, so a keystroke in any of them cancels whatever
 * check is pending. The country choice decides the location views: dropdowns for India, free-text
 * fields otherwise, and picking an Indian state loads that state's district list. A successful
 * create opens a location screen with the returned coordinates and finishes; a logout broadcast
 * also ends the activity.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Health_OrganizationSignUp extends AppCompatActivity {
    EditText email_field;
    private EditText countryCode_field;
    EditText organization_name;
    EditText address_field;
    EditText mobileNo_field;
    EditText website_field;
    CheckBox iagree_field;
    AutoCompleteTextView country_field;
    Spinner statesSpinner, districtsSpinner;
    EditText district_name;
    Button buttonNext;
    private EditText state_name;
    AutoCompleteTextView state_field;
    AutoCompleteTextView district_field;
    EditText pincode_field;
    EditText organization_Username;
    /**
     * Both arrays are loaded from string resources in onCreate; stateList and countryList are List
     * views over the same arrays, built with Arrays.asList.
     */
    private String[] statesList, countriesList;
    private List<String> stateList;
    private ArrayAdapter<String> stateAdapter;

    /**
     * These start null. The text watchers refill emailId, mobileNo and organizationUserName on
     * every keystroke; the Next button re-reads all of them from the views. createCampAccount
     * sends whatever they hold at that moment.
     */
    String emailId=null, address=null, country=null, state=null, district=null, pincode=null;
    String mobileNo=null, countryCode=null ,organizationName=null;
    String organizationUserName = null;
    private List<String> countryList;
    private ArrayAdapter<String> countryAdapter;
    /**
     * fCountry and fCode are parallel lists filled in the same loop, so index i of one pairs with
     * index i of the other. The assignments in onCreate make them the same list objects as
     * countryData and code, not copies.
     */
    private ArrayList<String> fCountry;
    private ArrayList<String> code;
    private ArrayList<String> fCode;
    private ArrayList<String> countryData;
    private ArrayAdapter<String> districtAdapter;
    private List<String> districtsList;
    private String[]  list = new String[] { };
    /**
     * Starts as an empty array and is replaced when an Indian state with a district list is
     * picked. A pick with no matching list leaves the previous array in place, and the district
     * adapter is rebuilt from it anyway.
     */
    private String[]  districtList = new String[] { };
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver logoutReceiver;
    /**
     * Each flag is set to false on every keystroke in its field. It becomes true only when the
     * server check's reply does not report the value as taken.
     */
    boolean isEmailVerified;
    boolean isMobileVerified;
    boolean isOrganizationVerified;
    /**
     * Holds the time of the latest keystroke in any of the three server-checked fields.
     */
    private long current_time = 0;
    /**
     * Typing pause, in milliseconds (2 × 1000 = 2000), before an availability check is sent.
     */
    private static final long WAIT_TIME = 2*1000;
    /**
     * One Timer is shared by the username, email and mobile watchers. Each keystroke cancels it,
     * which drops its scheduled task, and afterTextChanged then schedules a fresh Timer. Typing in
     * a second field within two seconds therefore cancels the first field's check.
     */
    private Timer timer = null;
    /**
     * All three availability checks post to this one endpoint. The typed value goes under "input",
     * and no field name is sent with it.
     */
    private static String verifyUrl = ServerUtil.serverUrl + "rest/org/verify";
    private static String createUrl = ServerUtil.serverUrl +"rest/org/create";
    /**
     * Sent as the reference person's mobile number and name. Both stay empty strings unless the
     * launching intent carries a "mobileNumber" extra.
     */
    String mobileNumber = "";
    String clientName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On the logout action the receiver opens MainActivity and finishes this screen, so a
        // logout elsewhere in the app also closes the sign-up form.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                Log.d("onReceive","Logout in progress");
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        };
        registerReceiver(logoutReceiver, filter);
        setContentView(R.layout.activity_health_organization);
        // Both extras are read only when "mobileNumber" is present. clientName is read without its
        // own check, and Bundle.getString gives null for a missing key.
        if(getIntent().hasExtra("mobileNumber")){
            mobileNumber =  getIntent().getExtras().getString("mobileNumber");
            clientName = getIntent().getExtras().getString("clientName");
        }
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        if(myChildToolbar != null) {
            myChildToolbar.setTitle(R.string.title_signup);
        }

        // The toolbar's right-hand image gets an icon and is then hidden, so it takes no space on
        // this screen.
        ImageView mImage = (ImageView) findViewById(R.id.rightImage);
        mImage.setImageResource(R.drawable.toolbar_24dp);
        mImage.setVisibility(View.GONE);

        iagree_field = (CheckBox)findViewById(R.id.agree);
        organization_name = (EditText)findViewById(R.id.orgname);
        organization_Username = (EditText)findViewById(R.id.orgusername);
        email_field = (EditText)findViewById(R.id.email);
        mobileNo_field = (EditText)findViewById(R.id.phoneNumber);
        address_field = (EditText)findViewById(R.id.address);
        country_field = (AutoCompleteTextView)findViewById(R.id.country);
        countryCode_field = (EditText)findViewById(R.id.countryCode);
        district_field = (AutoCompleteTextView)findViewById(R.id.district);
        district_name = (EditText)findViewById(R.id.districtText);
        state_field = (AutoCompleteTextView)findViewById(R.id.state);
        state_name = (EditText)findViewById(R.id.stateText);
        pincode_field = (EditText)findViewById(R.id.pincode);

        // The mobile, country code and email fields are prefilled from User's static values.
        // Setting the email and mobile text here runs before their watchers are attached, so no
        // check is scheduled by this prefill.
        if(mobileNo_field!=null) {
            mobileNo_field.setText(User.mobileNo);
        }
        if(countryCode_field!=null) {
            countryCode_field.setText(User.countryCode);
        }
        if(email_field!=null) {
            email_field.setText(User.email);
        }


        // Each click listener of this shape works the same way. When the clicked field lacks
        // focus, it turns off touch-focus on one other field and turns it on for itself; when it
        // already has focus it does nothing. The pairs are: address turns off country, country off
        // mobile, state off district, district off pincode, organization name off email, email off
        // address, and mobile off state.
        address_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(address_field.hasFocus()){
                }else{

                    country_field.setFocusableInTouchMode(false);
                    address_field.setFocusableInTouchMode(true);
                }


            }
        });

        country_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(country_field.hasFocus()){
                }else{
                    mobileNo_field.setFocusableInTouchMode(false);
                    country_field.setFocusableInTouchMode(true);
                }

            }
        });


        state_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state_field.hasFocus()){
                }else{
                    district_field.setFocusableInTouchMode(false);
                    state_field.setFocusableInTouchMode(true);
                }

            }
        });

        district_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(district_field.hasFocus()){
                }else{
                    pincode_field.setFocusableInTouchMode(false);
                    district_field.setFocusableInTouchMode(true);
                }

            }
        });

        organization_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(organization_name.hasFocus()){
                }else{
                    email_field.setFocusableInTouchMode(false);
                    organization_name.setFocusableInTouchMode(true);
                }

            }
        });


        organization_Username.addTextChangedListener(new TextWatcher() {

            // For each edit onTextChanged runs before afterTextChanged, so the flag reset, the
            // stored trimmed name and the timer cancel are all in place before the new check is
            // considered.
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                isOrganizationVerified = false;
                organizationUserName = s.toString().trim();
                current_time = System.currentTimeMillis();
                if(timer != null)
                    timer.cancel();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void afterTextChanged(Editable s) {

                // Empty text schedules nothing. Clearing the field therefore leaves no check
                // pending and no new error set.
                if(!organizationUserName.isEmpty()) {

                    if (organizationUserName.isEmpty()) {
                        organization_Username.requestFocus();
                        organization_Username.setError("Organization UserName is required");
                    } else {
                        // A name that fails the local pattern gets an error and returns before a
                        // Timer is created, so the server is asked only about well-formed names.
                        // For example, typing "ab" shows the error; adding "c" clears it and
                        // schedules a check two seconds later.
                        if (!isValidUserName(organizationUserName)) {

                            organization_Username.requestFocus();
                            organization_Username.setError("Invalid Organization UserName");
                            return;
                        } else {

                            organization_Username.setError(null);
                        }
                    }

                    // Check availability once typing has paused
                    timer = new Timer();
                    // The task runs on the Timer's own thread after WAIT_TIME. It posts to the
                    // main looper because isOrganizationExists starts the network worker and may
                    // touch views. The Handler is built when the task is constructed, inside
                    // afterTextChanged on the main thread.
                    timer.schedule(new TimerTask() {
                        Handler handler =
                                new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // organizationUserName is read from the field when the task
                                    // fires, not captured when it was scheduled, so the pattern is
                                    // checked again on the current value.
                                    if(isValidUserName(organizationUserName)) {
                                        isOrganizationExists();
                                    }

                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }
        });

        // Captures the prefilled code. The Next button overwrites it with the field's text at
        // submit time.
        countryCode = countryCode_field.getText().toString().trim();
        Resources res = getResources();
        //It will return the Id of the Array from above created Array
        TypedArray countries_propertise = res.obtainTypedArray(R.array.countries);
        //It will return the total number of elements under countries array
        final int len = countries_propertise.length();
        //Initialising the Array List
        countryData = new ArrayList<String>();
        code = new ArrayList<String>();
        //Looping the array list for storing data
        for (int i = 0; i < len; i++) {
            //Getting the resource id from main resource
            int id = countries_propertise.getResourceId(i, 0);
            // adding data into Arraylist
            code.add(res.getStringArray(id)[0]);
            countryData.add(res.getStringArray(id)[1]);
        }
        // Recycling releases the typed array, so every id must be read by the loop above first.
        countries_propertise.recycle();
        fCode = code;
        fCountry = countryData;

        // The dropdown entries come from a separate countries_list resource. A chosen name is
        // looked up in fCountry, so every dropdown name must appear there exactly; if it does not,
        // indexOf returns -1 and fCode.get(-1) throws.
        countriesList = getResources().getStringArray(R.array.countries_list);
        countryList = Arrays.asList(countriesList);
        //creating the adapter object with the resources of the countries
        countryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.drop_down_countries_states_districts_list, countryList);
        //setting the above created adapter to the autocompletetextview
        country_field.setAdapter(countryAdapter);
        // A threshold of 1 shows suggestions after one typed character.
        country_field.setThreshold(1);

        // On ACTION_DOWN the listener opens the full list, takes focus and returns true, consuming
        // the event so the view's default touch handling does not run. Move and all other actions
        // return false and fall through to the default handling.
        country_field.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return false;
                }
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    country_field.showDropDown();
                    country_field.requestFocus();
                    return true;
                }
                return false;
            }
        });

        statesList = getResources().getStringArray(R.array.states_list);
        stateList = Arrays.asList(statesList);

        stateAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.drop_down_countries_states_districts_list, statesList);
        state_field.setAdapter(stateAdapter);
        state_field.setThreshold(1);

        state_field.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return false;
                }
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    state_field.showDropDown();
                    state_field.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // The item comes from the adapter at the clicked position. After filtering, that position
        // indexes the filtered list, so reading the string from parent is what maps it to the
        // right name.
        country_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
                String country = (String)parent.getItemAtPosition(pos);
                int index = fCountry.indexOf(country);
                String countryCode = fCode.get(index);
                countryCode_field.setText(countryCode);
                // Clearing the mobile number fires the mobile watcher with empty text. That
                // cancels the shared timer, and since the text is empty no new check is scheduled.
                mobileNo_field.setText(null);
                // India shows the state and district dropdowns and clears them with the pincode.
                // Any other country shows the free-text state and district fields and clears those
                // instead. The views being hidden keep their old text, which is why the Next
                // button reads from the set that matches the country.
                if("India".equalsIgnoreCase(country)){
                    state_name.setVisibility(View.GONE);
                    state_field.setVisibility(View.VISIBLE);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearTwoAutoFields();
                }else{
                    state_field.setVisibility(View.GONE);
                    state_name.setVisibility(View.VISIBLE);
                    district_field.setVisibility(View.GONE);
                    district_name.setVisibility(View.VISIBLE);
                    clearTwoEditFields();
                }
            }
        });

        state_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {

                // By the time this listener runs, the field already holds the chosen item. Its
                // text is compared without case against a fixed set of names, and each must equal
                // an entry of the states list for the match to hit. For example, picking "Kerala"
                // loads Karala_districts_list, shows the district dropdown and clears its text.
                String stateName = state_field.getText().toString().trim();
                if("Andhra Pradesh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Andra_pradesh_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Arunachal Pradesh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Arunachal_pradesh_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Assam".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Assam_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Bihar".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Bihar_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Chattisgarh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Chattisghar_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Goa".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Goa_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Gujarat".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Gujarat_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Haryana".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Haryana_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Himachal Pradesh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Himachal_pradesh_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Jammu Kashmir".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.jammu_kashmir_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Jharkhand".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.jharkhand_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Karnataka".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Karnataka_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Kerala".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Karala_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Madhya Pradhesh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Madhya_pradhesh_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Maharastra".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Maharastra_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Manipur".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Manipur_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Meghalaya".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Megahalaya_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Mizoram".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Mizotam_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Nagaland".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.NagaLand_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Odisha".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Odisha_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Punjab".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Panjab_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Rajasthan".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Rajasthan_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Sikkim".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Sikkim_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("TamilNadu".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.TamilNadu_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Telangana".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Telangana_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Tripura".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Tipura_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Uttar Pradesh".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Uttar_Pradesh_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("Uttarakhand".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.Uttarakhand_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else if("West Bengal".equalsIgnoreCase(stateName)){
                    districtList = getResources().getStringArray(R.array.West_Bangal_districts_list);
                    district_field.setVisibility(View.VISIBLE);
                    district_name.setVisibility(View.GONE);
                    clearOneAutoFields();
                }else{
                    district_field.setVisibility(View.GONE);
                    district_name.setVisibility(View.VISIBLE);
                    clearOneEditFields();
                }
                // The district adapter is rebuilt after every state pick, so the dropdown always
                // lists the last loaded array.
                districtsList = Arrays.asList(districtList);
                districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.drop_down_countries_states_districts_list, districtList);
                district_field.setAdapter(districtAdapter);
            }
        });

        district_field.setThreshold(1);
        // Unlike the country and state listeners, this one opens the list on every touch event and
        // returns false, so the view's own touch handling still runs.
        district_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                district_field.showDropDown();
                district_field.requestFocus();
                return false;
            }
        });

        email_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(email_field.hasFocus()){
                }else{
                    address_field.setFocusableInTouchMode(false);
                    email_field.setFocusableInTouchMode(true);
                }
            }
        });

        // Works like the username watcher: the flag is reset and the shared timer cancelled on
        // each edit. A well-formed address schedules isEmailExists after WAIT_TIME, and the
        // pattern is checked again when the task fires.
        email_field.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                isEmailVerified = false;
                emailId = s.toString().trim();
                current_time = System.currentTimeMillis();
                if(timer != null)
                    timer.cancel();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void afterTextChanged(Editable s) {

                if(!emailId.isEmpty()) {

                    if (emailId.isEmpty()) {
                        email_field.requestFocus();
                        email_field.setError("Email Id is required");
                    } else {
                        if (!isValidEmail(emailId)) {
                            email_field.requestFocus();
                            email_field.setError("Invalid Email Id");
                            return;
                        } else {
                            email_field.setError(null);
                        }
                    }

                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        Handler handler =
                                new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isValidEmail(emailId)) {
                                        isEmailExists();
                                    }

                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }
        });

        mobileNo_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mobileNo_field.hasFocus()){

                }else{
                    state_field.setFocusableInTouchMode(false);
                    mobileNo_field.setFocusableInTouchMode(true);
                }
            }
        });

        // Works like the username watcher, with isValidMobile as the local check and
        // isMobileNoExists as the delayed server check.
        mobileNo_field.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                isMobileVerified = false;
                mobileNo = s.toString().trim();
                current_time = System.currentTimeMillis();
                if(timer != null)
                    timer.cancel();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void afterTextChanged(Editable s) {

                if(!mobileNo.isEmpty()) {

                    if (mobileNo.isEmpty()) {
                        mobileNo_field.requestFocus();
                        mobileNo_field.setError("Mobile No is required");
                    } else {
                        if (!isValidMobile(mobileNo)) {
                            mobileNo_field.requestFocus();
                            mobileNo_field.setError("Invalid Mobile No");
                            return;
                        } else {
                            mobileNo_field.setError(null);
                        }
                    }

                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        Handler handler =
                                new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isValidMobile(mobileNo)) {
                                        isMobileNoExists();
                                    }

                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }
        });

        buttonNext = (Button)findViewById(R.id.create);
        if(buttonNext != null) {

            // Fields are checked in a fixed order: organization name, username, email, address,
            // mobile, country code, country, state, district, pincode, agreement. The first
            // failure takes focus, shows its error and ends the click. Only when every check
            // passes is createCampAccount called. The username, email and mobile are validated
            // locally here, not sent to the server again.
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    organizationName = organization_name.getText().toString().trim();
                    if (TextUtils.isEmpty(organizationName)) {
                        organization_name.requestFocus();
                        organization_name.setError("Organization Name is Required");
                        return;
                    } else {
                        organization_name.setError(null);
                    }
                    organizationUserName = organization_Username.getText().toString().trim();
                    if (TextUtils.isEmpty(organizationUserName)) {
                        organization_Username.requestFocus();
                        organization_Username.setError("Organization UserName is required");
                        return;
                    } else {
                        if (!isValidUserName(organizationUserName)) {
                            organization_Username.requestFocus();
                            organization_Username.setError("Invalid Organization UserName");
                            return;
                        } else {
                            organization_Username.setError(null);
                        }
                    }
                    emailId = email_field.getText().toString().trim();
                    if (TextUtils.isEmpty(emailId)) {
                        email_field.requestFocus();
                        email_field.setError("Email Id is required");
                        return;
                    } else {
                        if (!isValidEmail(emailId)) {
                            email_field.requestFocus();
                            email_field.setError("Invalid email address");
                            return;
                        } else {
                            email_field.setError(null);
                        }
                    }
                    address = address_field.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        address_field.requestFocus();
                        address_field.setError("Address is Required");
                        return;
                    } else {
                        address_field.setError(null);
                    }
                    mobileNo = mobileNo_field.getText().toString().trim();
                    if (TextUtils.isEmpty(mobileNo)) {
                        mobileNo_field.requestFocus();
                        mobileNo_field.setError("Mobile No is required");
                        return;
                    } else {
                        if (!isValidMobile(mobileNo)) {
                            mobileNo_field.requestFocus();
                            mobileNo_field.setError("Invalid Mobile Number");
                            return;
                        } else {
                            mobileNo_field.setError(null);
                        }
                    }

                    countryCode = countryCode_field.getText().toString().trim();
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode_field.requestFocus();
                        countryCode_field.setError("Country Code is Required");
                        return;
                    } else {
                        countryCode_field.setError(null);
                    }
                    // Country, state and district are taken without trimming, unlike the other
                    // fields. The India comparison ignores only case, so a value with surrounding
                    // spaces takes the free-text path.
                    country = country_field.getText().toString();
                    if (TextUtils.isEmpty(country)) {
                        country_field.requestFocus();
                        country_field.setError("Country is Required");
                        return;
                    } else {
                        country_field.setError(null);
                    }
                    if ("India".equalsIgnoreCase(country)){
                        state = state_field.getText().toString();
                        if (TextUtils.isEmpty(state)) {
                            state_field.requestFocus();
                            state_field.setError("State is Required");
                            return;
                        } else {
                            state_field.setError(null);
                        }
                        // The district comes from the view that is shown: the list, or the
                        // free-text field for a state without a district list.
                        EditText districtShown = district_field.getVisibility() == View.VISIBLE ? district_field : district_name;
                        district = districtShown.getText().toString();
                        if (TextUtils.isEmpty(district)) {
                            districtShown.requestFocus();
                            districtShown.setError("District Name is Required");
                            return;
                        } else {
                            districtShown.setError(null);
                        }
                    }else{
                        // For any country other than India, both state and district come from the
                        // free-text fields.
                        state = state_name.getText().toString();
                        if (TextUtils.isEmpty(state)) {
                            state_name.requestFocus();
                            state_name.setError("State is Required");
                            return;
                        } else {
                            state_name.setError(null);
                        }
                        district = district_name.getText().toString();
                        if (TextUtils.isEmpty(district)) {
                            district_name.requestFocus();
                            district_name.setError("District Name is Required");
                            return;
                        } else {
                            district_name.setError(null);
                        }
                    }
                    // The district is picked again from a shown view that holds text; a hidden
                    // view keeps the text typed for an earlier choice, which is not used.
                    boolean isClicked = false;
                    boolean isEditClicked = false;
                    if(district_field.getVisibility() == View.VISIBLE && district_field.getText().toString() !=null && !district_field.getText().toString().isEmpty()){
                        district = district_field.getText().toString();
                        isClicked = true;
                    }
                    // This check runs second, so if both district views were visible and held
                    // text, the free-text value would replace the dropdown value.
                    if(district_name.getVisibility() == View.VISIBLE && district_name.getText().toString() !=null && !district_name.getText().toString().isEmpty()){
                        district = district_name.getText().toString();
                        isEditClicked = true;
                    }
                    if (TextUtils.isEmpty(district)) {
                        if(isEditClicked) {
                            district_name.requestFocus();
                            district_name.setError("District Name is Required");
                            return;
                        } else {
                            district_name.setError(null);
                        }
                        if(isClicked) {
                            district_field.requestFocus();
                            district_field.setError("District Name is Required");
                            return;
                        } else {
                            district_field.setError(null);
                        }
                    }
                    // The pincode only has to be non-empty; its format is not checked.
                    pincode = pincode_field.getText().toString().trim();
                    if (TextUtils.isEmpty(pincode)) {
                        pincode_field.requestFocus();
                        pincode_field.setError("Pincode is Required");
                        return;
                    } else {
                        pincode_field.setError(null);
                    }
                    // The agreement box must be ticked. setError on a CheckBox marks it with the
                    // error icon and message.
                    if(!iagree_field.isChecked()){
                        iagree_field.requestFocus();
                        iagree_field.setError("Please agree before submit");
                        return;
                    } else {
                        iagree_field.setError(null);
                    }

                    createCampAccount();
                }
            });
        }
    }

    /**
     * Builds the request map: the target URL and operation type for the worker, every form value
     * as last read by the button, and the reference-person values from the intent. A progress
     * message is passed along with it. The callback does nothing when the result map is empty or
     * lacks a "result" entry.
     */
    private void createCampAccount() {
        Map<String,String> dataMap =  new HashMap<>();
        dataMap.put("serverUrl", createUrl);
        dataMap.put("organizationName", organizationName);
        dataMap.put("organizationUserName", organizationUserName);
        dataMap.put("countryCode", countryCode);
        dataMap.put("mobileNo", mobileNo);
        dataMap.put("email", emailId);
        dataMap.put("address", address);
        dataMap.put("country", country);
        dataMap.put("state", state);
        dataMap.put("district", district);
        dataMap.put("pincode", pincode);
        dataMap.put("referencePerson",clientName);
        dataMap.put("referencePersonMobileNo", mobileNumber);
        dataMap.put("operationType", "sendData");
        AsyncWorkerNetwork backgroundWorker = new AsyncWorkerNetwork(this,
                new ActionCallback() {
                    public void onCallback(Map<String,String> result) {
                        if(!result.isEmpty()) {
                            if (result.get("result") != null) {
                                HashMap<String, String> retrivedValues = new HashMap<>();
                                Gson gson = new Gson();
                                // Gson parses the JSON into a raw HashMap, so every value read
                                // below as a String must be one.
                                retrivedValues = gson.fromJson(result.get("result"), HashMap.class);
                                // Boolean.valueOf is true only for the text "true" in any case, so
                                // a missing or different isCreated takes the message branch. On
                                // success both coordinates must be numeric strings. For example,
                                // "12.5" and "77.1" become the doubles 12.5 and 77.1, are passed
                                // as extras, and the activity finishes so Back does not return to
                                // the form.
                                if (retrivedValues !=null && Boolean.valueOf(retrivedValues.get("isCreated"))) {
                                    double latitude = Double.parseDouble(retrivedValues.get("latitude"));
                                    double longitude = Double.parseDouble(retrivedValues.get("longitude"));
                                    Intent intent = new Intent(Health_OrganizationSignUp.this, HealthOrganizationLocationActivity.class);
                                    intent.putExtra("latitude",latitude);
                                    intent.putExtra("longitude",longitude);
                                    startActivity(intent);
                                    finish();
                                }else if (retrivedValues != null) {
                                    NAHelper.showLongToast(Health_OrganizationSignUp.this, retrivedValues.get("message"));
                                }
                            }
                        }
                    }
                }, "Sending data to server");
        backgroundWorker.execute(dataMap);
    }

    /**
     * Sends only the trimmed mobile number under "input". The reply's "isUserExists" decides the
     * outcome: true keeps the flag false and marks the field, while false or a null reply map sets
     * the flag true.
     */
    private void isMobileNoExists() {

        Map<String,String> dataMap =  new HashMap<>();
        dataMap.put("input", mobileNo);
        dataMap.put("serverUrl", verifyUrl);
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork backgroundWorker = new AsyncWorkerNetwork(this,
                new ActionCallback() {
                    public void onCallback(Map<String,String> result) {
                        // Any failure while parsing or casting the reply is caught and logged. The
                        // flag then keeps the false value set by the last keystroke.
                        try {

                            if (result.get("result") != null && !result.isEmpty()) {
                                HashMap<String, Object> retrivedValues = new HashMap<>();

                                Gson gson = new Gson();
                                retrivedValues = gson.fromJson(result.get("result"), HashMap.class);

                                if (retrivedValues != null && (Boolean) retrivedValues.get("isUserExists"))
                                {
                                    isMobileVerified = false;
                                    mobileNo_field.requestFocus();
                                    mobileNo_field.setError("mobile number is already exists!!");
                                } else {
                                    isMobileVerified = true;
                                }

                            }

                        }  catch (Exception e) {
                            Log.e("com.example.orgsignup", e.getMessage());
                        }
                    }
                }, "Retrieving data from server");
        backgroundWorker.execute(dataMap);
    }

    /**
     * Same request and reply handling as isMobileNoExists, applied to the email value and field.
     */
    private void isEmailExists() {

        Map<String,String> dataMap =  new HashMap<>();
        dataMap.put("input", emailId);
        dataMap.put("serverUrl", verifyUrl);
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork backgroundWorker = new AsyncWorkerNetwork(this,
                new ActionCallback() {
                    public void onCallback(Map<String,String> result) {
                        try {

                            if (result.get("result") != null && !result.isEmpty()) {
                                HashMap<String, Object> retrivedValues = new HashMap<>();

                                Gson gson = new Gson();
                                retrivedValues = gson.fromJson(result.get("result"), HashMap.class);

                                if (retrivedValues != null && (Boolean) retrivedValues.get("isUserExists"))
                                {
                                    isEmailVerified = false;
                                    email_field.requestFocus();
                                    email_field.setError("email id is already exists!!");
                                } else {
                                    isEmailVerified = true;
                                }

                            }

                        }  catch (Exception e) {
                            Log.e("com.example.orgsignup", e.getMessage());
                        }
                    }
                }, "Retrieving data from server");
        backgroundWorker.execute(dataMap);
    }

    /**
     * Same request and reply handling as isMobileNoExists, applied to the organization username
     * and its field.
     */
    private void isOrganizationExists() {

        Map<String,String> dataMap =  new HashMap<>();
        dataMap.put("input", organizationUserName);
        dataMap.put("serverUrl", verifyUrl);
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork backgroundWorker = new AsyncWorkerNetwork(this,
                new ActionCallback() {
                    public void onCallback(Map<String,String> result) {
                        try {

                            if (result.get("result") != null && !result.isEmpty()) {
                                HashMap<String, Object> retrivedValues = new HashMap<>();

                                Gson gson = new Gson();
                                retrivedValues = gson.fromJson(result.get("result"), HashMap.class);

                                if (retrivedValues != null && (Boolean) retrivedValues.get("isUserExists"))
                                {
                                    isOrganizationVerified = false;
                                    organization_Username.requestFocus();
                                    organization_Username.setError("organization username is already exists!!");
                                } else {
                                    isOrganizationVerified = true;
                                }

                            }

                        }  catch (Exception e) {
                            Log.e("com.example.orgsignup", e.getMessage());
                        }
                    }
                }, "Retrieving data from server");
        backgroundWorker.execute(dataMap);
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the logout broadcast from reaching an
        // activity that is being torn down.
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * The whole name must be 3 to 15 characters drawn from lowercase letters, digits, underscore
     * and dot; null is rejected. For example, "health_org1" (11 characters) passes, while "Health"
     * (capital letter) and "ab" (too short) fail.
     */
    private boolean isValidUserName(String username) {

        String regex = "^[a-z0-9_.]{3,15}$";
        return username != null ? (username.matches(regex)) ? true : false : false;
    }

    /**
     * Null is rejected. Otherwise the whole text must match the platform's email address pattern,
     * not just a part of it.
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The whole text must match the platform's phone pattern. Every caller passes trimmed text
     * taken from a field, so the argument is never null here.
     */
    private boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Used when India is picked. It empties the state dropdown, the district dropdown and the
     * pincode; none of these has a text watcher, so no checks are triggered.
     */
    private void clearTwoAutoFields(){
        if(state_field != null){
            state_field.setText("");
        }
        if(district_field != null){
            district_field.setText("");
        }
        if(pincode_field != null){
            pincode_field.setText("");
        }
    }
    /**
     * Used when a country other than India is picked. It empties the free-text state, free-text
     * district and pincode.
     */
    private void clearTwoEditFields(){
        if(state_name != null){
            state_name.setText("");
        }
        if(district_name != null){
            district_name.setText("");
        }
        if(pincode_field != null){
            pincode_field.setText("");
        }
    }
    /**
     * Used after an Indian state with a district list is picked, so no district from an earlier
     * state remains in the dropdown field.
     */
    private void clearOneAutoFields(){
        if(district_field != null){
            district_field.setText("");
        }

    }
    /**
     * Used after a state without a district list is picked, so the free-text district starts
     * empty.
     */
    private void clearOneEditFields(){
        if(district_name != null){
            district_name.setText("");
        }
    }
}
