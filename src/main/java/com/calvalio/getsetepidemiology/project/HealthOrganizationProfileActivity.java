/*
 * Shows a health organization's profile, read from static User fields, and lets the user edit and
 * submit it. onCreate fills the read-only panel. The edit form's views are looked up and wired
 * only when the edit button is pressed, so they stay null until then. Picking a country or state
 * switches between dropdown fields (India, with a district array per state from resources) and
 * free-text fields. The update handler validates the fields in order and copies them into activity
 * fields; organizationDetails then sends them with the picked image path through
 * AsyncWorkerNetwork, and a success reply closes the activity with RESULT_OK.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The two FrameLayouts act as view mode and edit mode, switched by visibility. The edit button
 * shows the form and hides the panel. Cancel and a successful update reverse that.
 */
public class HealthOrganizationProfileActivity extends AppCompatActivity {

    /**
     * Holds the form values that the update handler copies out of the edit fields, in validation
     * order, and that organizationDetails then reads. filepath is set only by onActivityResult
     * when an image is picked.
     */
    String organizationsName, address, country, state, district, pincode, dob, orgType, organizationName, filepath, website, title;
    /**
     * These edit-form views are assigned inside the edit button's click handler, so they are null
     * until the form has been opened once. The clear helpers check for null for this reason.
     */
    AutoCompleteTextView countryField, stateField, district_Field;
    EditText  organizationName_Field, dob_Field, address_Field, state_Other, district_Other, pincode_Field, website_Name;
    TextView organizationName_data, dob_data, address_data, country_data, state_data, district_data, pincode_data, website_data;
    FrameLayout openEditOrganizationDetails,viewProfessionalDetails;
    Button update, showEditOrganizationLayout, cancle;
    private static long BACK_PRESS_TIME_GAP = 1000;

    private static String redirectOrgtoARM = ServerUtil.serverUrl + "rest/org/redirect";

    /***Image Fields***/
    CircularImageView imageViewData, editImage;
    /**
     * Request code for the image chooser. onActivityResult acts only on results carrying this
     * code.
     */
    private static final int PICK_FILE_REQUEST = 1;
    Toolbar toolbar;
    /**
     * Endpoint for the profile update. organizationDetails places it in the request map under the
     * serverUrl key, next to the form values.
     */
    String OrgProfileUpdateURL = ServerUtil.serverUrl + "rest/org/profile/update";
    /**
     * List views over the resource arrays, built with Arrays.asList each time the form opens or a
     * state is picked.
     */
    private List<String> countryList;
    private List<String> stateList;
    private List<String> districtsList;

    private String[] countriesList, statesList;
    /**
     * Starts as an empty array so the state handler can always build a district adapter from it.
     * When the picked state has no array of its own, the array keeps the list loaded last, or
     * stays empty if none was loaded.
     */
    private String[] districtList = new String[]{};


    /**
     * Adapters are rebuilt on every form open and every state pick, replacing the ones attached
     * before.
     */
    private ArrayAdapter<String> districtAdapter, countryAdapter, stateAdapter;

    /**
     * Fills the read-only panel from the static User fields and wires the toolbar. All edit-form
     * setup is deferred to the edit button's listener. Each null check leaves the layout's default
     * text in place when a User field is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_healthorganization_profile);

        /******************** Toolbar Fields ************************/
        toolbar = findViewById(R.id.toolbar);
        // The back arrow goes through onBackPressed, so it returns RESULT_OK just like the system
        // back key.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // setSupportActionBar is called only when the layout contains a toolbar. The up arrow is
        // turned off because the custom back ImageView handles back navigation.
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The left toolbar icon gets an image but is hidden, so only the back and right icons can
        // be tapped.
        ImageView leftImage = findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        leftImage.setVisibility(View.GONE);

        // The right toolbar icon hands off to ActivityUtils through redirectOrgURLtoARM.
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
        /************************************************************/
        openEditOrganizationDetails = findViewById(R.id.openEditOrganizationDetails);
        viewProfessionalDetails = findViewById(R.id.viewProfessionalDetails);

        imageViewData = findViewById(R.id.imageViewData);
        organizationName_data = findViewById(R.id.name);
        dob_data = findViewById(R.id.dob);
        address_data = findViewById(R.id.address);
        country_data = findViewById(R.id.country);
        state_data = findViewById(R.id.state);
        district_data = findViewById(R.id.district);
        pincode_data = findViewById(R.id.pincode);

        showEditOrganizationLayout = findViewById(R.id.showEditOrganizationLayout);
        // Must run after imageViewData has been found, because the photo, or the fallback
        // drawable, is loaded straight into that view.
        getProfileImage();
        if (User.organizationName != null) {
            organizationName_data.setText(User.organizationName);
        }
        // orgCreationTime holds epoch seconds as text. Long.parseLong inside convertUnixToDate
        // throws NumberFormatException if it is not numeric. The result uses the same dd-MM-yyyy
        // shape that the date picker writes.
        if (User.orgCreationTime != null) {
            dob_data.setText(convertUnixToDate(User.orgCreationTime,"dd-MM-yyyy"));
        }
        if (User.orgAddress != null) {
            address_data.setText(User.orgAddress);
        }
        if (User.orgCountry != null) {
            country_data.setText(User.orgCountry);
        }
        if (User.orgState != null) {
            state_data.setText(User.orgState);
        }
        if (User.orgDistrict != null) {
            district_data.setText(User.orgDistrict);
        }
        if (User.orgPincode != null) {
            pincode_data.setText(User.orgPincode);
        }

        // Each click swaps to edit mode, looks up the form views again, and refills them from
        // User. Text left from a cancelled edit is therefore overwritten, except in fields whose
        // User value is null. Each click also reattaches every listener and rebuilds the adapters,
        // replacing the previous ones.
        showEditOrganizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewProfessionalDetails.setVisibility(View.GONE);
                openEditOrganizationDetails.setVisibility(View.VISIBLE);

                // The views are found here rather than in onCreate. Every field, helper and
                // listener below that uses them depends on this click having happened first.
                editImage = findViewById(R.id.editImage);
                organizationName_Field = findViewById(R.id.orgnizationNameField);
                dob_Field = findViewById(R.id.dobField);
                address_Field = findViewById(R.id.addressField);
                countryField = findViewById(R.id.countryField);
                stateField = findViewById(R.id.stateField);
                state_Other = findViewById(R.id.stateOther);
                district_Field = findViewById(R.id.districtField);
                district_Other = findViewById(R.id.districtOther);
                pincode_Field = findViewById(R.id.pincodeField);

                update = findViewById(R.id.update);

                // Requires editImage, found just above. It loads the current server photo, or the
                // fallback drawable, into the edit form's image.
                setProfileImage();
                if (User.organizationName != null) {
                    organizationName_Field.setText(User.organizationName);
                }
                if (User.orgCreationTime != null) {
                    dob_Field.setText(convertUnixToDate(User.orgCreationTime,"dd-MM-yyyy"));
                }
                if (User.orgAddress != null) {
                    address_Field.setText(User.orgAddress);
                }
                if (User.orgCountry != null) {
                    countryField.setText(User.orgCountry);
                }
                if (User.orgState != null) {
                    if(stateField != null){
                        stateField.setText(User.orgState);
                    }
                    else {
                        state_Other.setText(User.orgState);
                    }
                }
                if (User.orgDistrict != null) {
                    if(district_Field != null){
                        district_Field.setText(User.orgDistrict);
                    }
                    else {
                        district_Other.setText(User.orgDistrict);
                    }
                }
                if (User.orgPincode != null) {
                    pincode_Field.setText(User.orgPincode);
                }

                editImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");

                        startActivityForResult(Intent.createChooser(intent, "Select location"), PICK_FILE_REQUEST);
                    }
                });
                setProfileImage();
                // The creation-date field opens a DatePickerDialog. myDateListener writes the
                // chosen date back into this field.
                dob_Field.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetDate(v);
                    }
                });
                // The country list comes from a string-array resource. A threshold of 1 shows
                // suggestions after one typed character. Tapping the field shows the whole list at
                // once.
                countriesList = getResources().getStringArray(R.array.countries_list);
                countryList = Arrays.asList(countriesList);

                countryAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.drop_down_countries_states_districts_list,
                        countryList);
                countryField.setAdapter(countryAdapter);
                countryField.setThreshold(1);
                countryField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countryField.showDropDown();
                        countryField.requestFocus();
                    }
                });

                statesList = getResources().getStringArray(R.array.states_list);
                stateList = Arrays.asList(statesList);

                // The state adapter is always built from the full states_list resource. Nothing
                // below filters it by country.
                stateAdapter = new ArrayAdapter<>(HealthOrganizationProfileActivity.this, R.layout.drop_down_countries_states_districts_list, statesList);
                stateField.setAdapter(stateAdapter);
                stateField.setThreshold(1);
                stateField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stateField.showDropDown();
                        stateField.requestFocus();
                    }
                });

                // Fires only when an item is picked from the dropdown. Text typed without picking
                // leaves the visibility unchanged. India shows the state and district dropdowns;
                // any other country shows the free-text fields. Each branch empties the fields it
                // makes visible, so the form never shows a value left from the other mode.
                countryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String country = (String) adapterView.getItemAtPosition(i);
                        if ("India".equalsIgnoreCase(country)) {
                            state_Other.setVisibility(View.GONE);
                            stateField.setVisibility(View.VISIBLE);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearTwoAutoFields();

                        } else {
                            stateField.setVisibility(View.GONE);
                            state_Other.setVisibility(View.VISIBLE);
                            district_Field.setVisibility(View.GONE);
                            district_Other.setVisibility(View.VISIBLE);
                            clearTwoEditFields();
                        }
                    }
                });

                // Reads the state from the field text, which holds the picked item after a
                // selection. The text is compared with each literal, ignoring case but otherwise
                // exactly. A state whose array entry is spelled differently from these literals
                // falls to the free-text branch. Each matched branch loads that state's district
                // array, shows the district dropdown and empties it.
                stateField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String state = stateField.getText().toString().trim();
                        if ("Andhra Pradesh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Andra_pradesh_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();
                        } else if ("Arunachal Pradesh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Arunachal_pradesh_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();
                        } else if ("Assam".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Assam_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Bihar".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Bihar_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Chattisgarh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Chattisghar_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Goa".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Goa_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Gujarat".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Gujarat_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Haryana".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Haryana_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Himachal Pradesh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Himachal_pradesh_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Jammu Kashmir".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.jammu_kashmir_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Jharkhand".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.jharkhand_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Karnataka".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Karnataka_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Kerala".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Karala_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Madhya Pradhesh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Madhya_pradhesh_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Maharastra".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Maharastra_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Manipur".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Manipur_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Meghalaya".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Megahalaya_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Mizoram".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Mizotam_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Nagaland".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.NagaLand_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Odisha".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Odisha_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Punjab".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Panjab_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Rajasthan".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Rajasthan_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Sikkim".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Sikkim_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("TamilNadu".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.TamilNadu_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Telangana".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Telangana_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Tripura".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Tipura_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Uttar Pradesh".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Uttar_Pradesh_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("Uttarakhand".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.Uttarakhand_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else if ("West Bengal".equalsIgnoreCase(state)) {
                            districtList = getResources().getStringArray(R.array.West_Bangal_districts_list);
                            district_Field.setVisibility(View.VISIBLE);
                            district_Other.setVisibility(View.GONE);
                            clearOneAutoFields();

                        } else {
                            district_Field.setVisibility(View.GONE);
                            district_Other.setVisibility(View.VISIBLE);
                            clearOneEditFields();
                        }
                        // Runs for every branch, so the district dropdown always gets a fresh
                        // adapter over the current districtList.
                        districtsList = Arrays.asList(districtList);

                        districtAdapter = new ArrayAdapter<>(getApplicationContext(),
                                R.layout.drop_down_countries_states_districts_list,
                                districtList);
                        district_Field.setAdapter(districtAdapter);
                    }

                });

                // Like the country and state fields: suggestions after one character, and a tap
                // shows the whole list.
                district_Field.setThreshold(1);
                district_Field.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        district_Field.showDropDown();
                        district_Field.requestFocus();
                    }
                });
                // Validates the fields in a fixed order: name, date, address, country, state,
                // district, pincode. It stops at the first empty field, focusing it and showing an
                // error. Errors on fields that pass are cleared. organizationDetails is reached
                // only when every check passes, and it reads the activity fields set here.
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        organizationsName = organizationName_Field.getText().toString().trim();
                        if (TextUtils.isEmpty(organizationsName)) {
                            organizationName_Field.requestFocus();
                            organizationName_Field.setError("Organisation Name is Required");
                            return;
                        } else {
                            organizationName_Field.setError(null);
                        }

                        // Holds either the date formatted from User.orgCreationTime or the one
                        // written by the picker. It is sent as this dd-MM-yyyy text, not as epoch
                        // seconds.
                        dob = dob_Field.getText().toString().trim();
                        if (TextUtils.isEmpty(dob)) {
                            dob_Field.requestFocus();
                            dob_Field.setError("Date of Creation is Required");
                            return;
                        } else {
                            dob_Field.setError(null);
                        }

                        address = address_Field.getText().toString().trim();
                        if (TextUtils.isEmpty(address)) {
                            address_Field.requestFocus();
                            address_Field.setError(" Address is Required");
                            return;
                        } else {
                            address_Field.setError(null);
                        }

                        country = countryField.getText().toString().trim();
                        if (TextUtils.isEmpty(country)) {
                            countryField.requestFocus();
                            countryField.setError("Country Name is Required");
                            return;
                        } else {
                            countryField.setError(null);
                            // For India the state must come from the dropdown field. For any other
                            // country it comes from the view that is shown: the free-text field once
                            // that country is picked, or the dropdown field the form opened with.
                            // Whichever field is used must be non-empty.
                            if ("India".equalsIgnoreCase(country)) {                // Required

                                state = stateField.getText().toString().trim();
                                if (TextUtils.isEmpty(state)) {
                                    stateField.requestFocus();
                                    stateField.setError("State is Required");
                                    return;
                                } else {
                                    stateField.setError(null);
                                }

                            } else {

                                EditText stateShown = state_Other.getVisibility() == View.VISIBLE ? state_Other : stateField;
                                state = stateShown.getText().toString().trim();
                                if (TextUtils.isEmpty(state)) {
                                    stateShown.requestFocus();
                                    stateShown.setError("State is Required");
                                    return;
                                } else {
                                    stateShown.setError(null);
                                }
                            }
                        }

                        // The flags record which district view had text. They are read only inside
                        // the empty-district block further down.
                        boolean District = false, OtherDistricts = false;

                        if ((district_Field.getText().toString() != null) && !(district_Field.getText().toString().isEmpty())) {
                            district = district_Field.toString().trim();
                            District = true;
                        }

                        if ((district_Other.getText().toString() != null) && !(district_Other.getText().toString().isEmpty())) {
                            district = district_Other.getText().toString();
                            OtherDistricts = true;
                        }

                        // The district that is sent comes from whichever district view is visible:
                        // the free-text one when shown, otherwise the dropdown. This replaces any
                        // value assigned just above.
                        EditText districtShown = district_Other.getVisibility() == View.VISIBLE ? district_Other : district_Field;
                        district = districtShown.getText().toString().trim();

                        if (TextUtils.isEmpty(district)) {
                            districtShown.requestFocus();
                            districtShown.setError("district is Required");
                            return;
                        } else {
                            districtShown.setError(null);
                        }

                        if (TextUtils.isEmpty(district)) {
                            if (District) {
                                district_Other.requestFocus();
                                district_Other.setError("District Name is Required");
                                return;
                            } else {
                                district_Other.setError(null);
                                if (OtherDistricts) {
                                    district_Field.requestFocus();
                                    district_Field.setError("District Name is Required");
                                    return;
                                } else {
                                    district_Field.setError(null);
                                }
                            }
                        }

                        // Only emptiness is checked, so any non-blank text counts as a pincode.
                        pincode = pincode_Field.getText().toString().trim();

                        if (TextUtils.isEmpty(pincode)) {
                            pincode_Field.requestFocus();
                            pincode_Field.setError("Pincode is Required");
                            return;
                        } else {
                            pincode_Field.setError(null);
                        }
                        organizationDetails();
                    }
                });

                // Cancel only switches back to view mode. It sends nothing and clears no field,
                // and the next open refills the form from User.
                cancle = findViewById(R.id.cancle);

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditOrganizationDetails.setVisibility(View.GONE);
                        viewProfessionalDetails.setVisibility(View.VISIBLE);
                    }

                });
            }
        });
    }

    //	service for updateOrganization details
    private void organizationDetails() {

        // Every value goes into one string map: the target URL, the validated form fields, the
        // picked image path and a fixed operationType of signup.
        Map<String, String> postData = new HashMap<>();
        postData.put("serverUrl", OrgProfileUpdateURL);
        postData.put("organizationName", organizationsName);
        postData.put("creationTime", dob);
        postData.put("address", address);
        postData.put("country", country);
        postData.put("state", state);
        postData.put("district", district);
        postData.put("pincode", pincode);
        // filepath stays null unless an image was picked in this activity, and HashMap accepts
        // that null value.
        postData.put("inputfile", filepath);
        postData.put("operationType", "signup");

        // The callback receives a map. Only its result entry is used, and it is parsed as JSON.
        AsyncWorkerNetwork asyncWorker = new AsyncWorkerNetwork(getApplicationContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> postedData) {
                // An empty reply or a missing result returns without any message, leaving the form
                // open.
                if (postedData.isEmpty() || postedData.get("result") == null) {
                    return;
                }
                // Gson parses into a raw HashMap. isUpdated is cast to String and passed to
                // Boolean.valueOf, so only the text true, in any case, counts as success.
                HashMap resultMap = new Gson().fromJson(postedData.get("result"), HashMap.class);
                if (resultMap != null && resultMap.get("isUpdated") != null && Boolean.valueOf((String) resultMap.get("isUpdated"))) {
                    // On success the panel is shown again and onBackPressed finishes the activity
                    // with RESULT_OK. The static User fields are not changed here.
                    Toast.makeText(HealthOrganizationProfileActivity.this, "Organisation Details Updated", Toast.LENGTH_SHORT).show();
                    openEditOrganizationDetails.setVisibility(View.GONE);
                    viewProfessionalDetails.setVisibility(View.VISIBLE);
                    onBackPressed();
                } else {
                    Toast.makeText(HealthOrganizationProfileActivity.this, "Failed To Update", Toast.LENGTH_SHORT).show();
                }
            }
        }, "Sending data to server");
        // The request runs through AsyncWorkerNetwork, which was given the application context and
        // a progress message.
        asyncWorker.execute(postData);
    }

    /**
     * Handles only the image chooser's result. A cancelled pick, or any other request code, leaves
     * filepath and the preview unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK) {

            // The read and write storage permissions are checked separately, and each missing one
            // is requested with its own request code. requestPermissions returns at once, and the
            // lines below continue in this same call.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        1234);
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        12345);

            Uri logoPath = data.getData();
            // The content URI is turned into a path by Util.getPath and kept in filepath for the
            // next update request.
            filepath = Util.getPath(getApplicationContext(), logoPath);
            getApplicationContext().getContentResolver();
            // The preview is set from the URI directly, so it shows the picked image whatever path
            // lookup returned.
            editImage.setImageURI(logoPath);
        }
    }

    /**
     * Takes epoch milliseconds as text and formats them with Android's DateFormat in the device
     * time zone. For example, "86400000" is one day after epoch zero. Long.parseLong throws
     * NumberFormatException on non-numeric input.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

    /**
     * Takes epoch seconds as text and multiplies by 1000 in long arithmetic to get milliseconds.
     * For example, 1700000000 becomes 1,700,000,000,000. The date is formatted in a fixed
     * GMT+05:30 zone, whatever the device zone is, so every device shows the same day. The
     * SimpleDateFormat uses the default locale.
     */
    public static String convertUnixToDate(String epoch,String dateFormat) {
        long unixTimeSeconds = Long.parseLong(epoch);
        Date date = new Date(unixTimeSeconds * 1000l);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * Opens a picker that starts at today's date, not at the date already in the field. The chosen
     * date arrives in myDateListener.
     */
    private void SetDate(View v) {
        final Calendar myCalendar = Calendar.getInstance();

        myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
        DatePickerDialog datePickerDialog;
        // From Lollipop on, the dialog uses the Material light alert theme. Older versions use the
        // default dialog style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog =new DatePickerDialog(this,
                    android.R.style.Theme_Material_Light_Dialog_Alert, myDateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            datePickerDialog =new DatePickerDialog(this, myDateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }
    /**
     * sets the selected date to textBox
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // Builds dd-MM-yyyy to match the format used to display orgCreationTime. The month from
        // the picker is zero-based, hence the +1. For example, day 5 with month index 2 gives
        // "05-03-" followed by the four-digit year. Clearing the error removes a "required"
        // message left by a failed update.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String append = "-";
            String date = String.format(Locale.getDefault(), "%02d", view.getDayOfMonth())
                    + append + String.format(Locale.getDefault(), "%02d", (view.getMonth() + 1)) + append + view.getYear();

            dob_Field.setText(date);
            dob_Field.setError(null);
        }
    };

    /**
     * Loads the edit form's image from ServerUtil.profileUrl plus the stored photo path. It falls
     * back to a bundled drawable when the path is null or empty. editImage must already have been
     * found.
     */
    private void setProfileImage() {
        if (User.orgProfilePhotoUrl != null && !User.orgProfilePhotoUrl.isEmpty()) {
            Picasso.with(this).load(ServerUtil.profileUrl + User.orgProfilePhotoUrl).into(editImage);

        } else {
            editImage.setImageResource(R.drawable.images);

        }
    }

    /**
     * Does the same as setProfileImage, but for the read-only panel's image, which onCreate finds
     * before calling this.
     */
    private void getProfileImage() {
        if (User.orgProfilePhotoUrl != null && !User.orgProfilePhotoUrl.isEmpty()) {
            Picasso.with(this).load(ServerUtil.profileUrl + User.orgProfilePhotoUrl).into(imageViewData);


        } else {
            imageViewData.setImageResource(R.drawable.images);

        }
    }

    /**
     * Always reports RESULT_OK, returning the intent that started this activity, and then
     * finishes. The back arrow, the system back key and a successful update all end up here, so
     * the caller cannot tell them apart by result code.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();

    }

    /**
     * Empties both dropdown fields. It runs when India is picked, so the newly shown state and
     * district dropdowns start blank.
     */
    private void clearTwoAutoFields() {
        if (stateField != null) {
            stateField.setText("");
        }
        if (district_Field != null) {
            district_Field.setText("");
        }
    }

    /**
     * Empties both free-text fields. It runs when a country other than India is picked, so the
     * newly shown free-text fields start blank.
     */
    private void clearTwoEditFields() {
        if (state_Other != null) {
            state_Other.setText("");
        }
        if (district_Other != null) {
            district_Other.setText("");
        }
    }

    /**
     * Empties only the district dropdown. It runs when a state with its own district list is
     * picked, so a district from the previous state does not carry over.
     */
    private void clearOneAutoFields() {
        if (district_Field != null) {
            district_Field.setText("");
        }
    }

    /**
     * Empties only the free-text district field. It runs when the picked state has no district
     * list here.
     */
    private void clearOneEditFields() {
        if (district_Other != null) {
            district_Other.setText("");
        }
    }

    /**
     * Delegates to ActivityUtils, passing this activity as the context.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
