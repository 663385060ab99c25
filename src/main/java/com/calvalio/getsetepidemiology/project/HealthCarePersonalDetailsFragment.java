/*
 * Shows a health-care provider's personal and address details, read from the static User fields,
 * and lets the user switch to an edit form, check it and submit it. onCreateView inflates one
 * layout that holds both a read-only FrameLayout and an edit FrameLayout. The edit button swaps
 * them, fills the inputs from User, starts the country, state and city lookups, and wires the
 * update and cancel buttons. The lookups chain through the shared templateName field: the chosen
 * country's name keys the state request, and the chosen state's name keys the city request. Update
 * checks each field in order and hands the values to personalDetails, which on success restores
 * the read-only view and asks the host activity to refresh.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.AddressDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment also acts as a FileFilter through accept, which matches file names against
 * ImgExtensions.
 */
public class HealthCarePersonalDetailsFragment extends Fragment implements FileFilter {
    private Toolbar toolbar;
    /**
     * Placeholder entries for index 0 of the country and state lists. The spinner listeners
     * compare the selected text against them, ignoring case, to tell "nothing chosen" apart from a
     * real entry.
     */
    private final String DEFAULT_COUNTRY_TITLE = "Select Country";
    private final String DEFAULT_STATE_TITLE = "Select State";
    private final String DEFAULT_CITY_TITLE = "Select City";
    /**
     * Read-only labels in the view layout. setTextValues fills them from User when the view is
     * created, so they show the stored values and not the unsaved edit inputs.
     */
    private TextView textName,textDob,textAge,textGender,textBloodGroup,textMaritalStatus,textcountryStatus,textstateStatus,textcityStatus,texthouseStatus,textstreetStatus,textlandmarkStatus,textpincodeStatus;
    /**
     * Profile picture in the read-only layout. The edit handler makes it visible, and
     * setProfileImage loads the stored photo into it.
     */
    CircularImageView profile_picView;
    /**
     * Exactly one of these two layouts is meant to be visible. The edit button, the cancel button,
     * a successful update and setUserVisibleHint each flip them.
     */
    private FrameLayout personalTextViewFrameLayout, personalEditTextFrameLayout;
    /**
     * Profile picture in the edit layout. Tapping it opens a file chooser, and onActivityResult
     * shows a valid pick here as a preview.
     */
    CircularImageView profile_pic;
    private Button editPersonalDetailsButton, updatePersonalDetailsButton, cancelPersonalDetailsButton;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Edit-form inputs. Date of birth, gender, blood group and marital status are filled from
     * touch-driven pickers rather than typed. otherstate_field and othercity_field are the
     * free-text fallbacks used when the matching spinner is hidden.
     */
    private EditText firstName_field, lastName_field, dateOfBirth_field, age_field, gender_field, bloodGroup_field, maritalStatus_field, otherstate_field, othercity_field, houseno_field, street_field, landmark_field, pincode_field;
    /**
     * Trimmed values captured by the update handler. personalDetails reads these fields rather
     * than the inputs, so it must only run after the handler has assigned them.
     */
    private String firstName, lastName, dateOfBirth, gender, bloodGroup, maritalStatus, houseNumber, street, landMark, pincode;
    private Spinner countryField_spinner;
    private Spinner stateField_spinner;
    private Spinner cityField_spinner;
    /**
     * Gender options, loaded from resources in onCreateView before any tap can read them. A dialog
     * row position indexes straight into this array.
     */
    private String list[] = new String[]{};
    /**
     * Blood-group and marital-status options, loaded from resources in onCreateView and indexed by
     * dialog row position, in the same way as list.
     */
    private String bloodgroupList[] = new String[]{}, maritalList[] = new String[]{};
    /**
     * Set while the update handler parses the typed date of birth. datediff holds the result of
     * comparing the current date with that parsed date.
     */
    private Date selectedDate;
    private int datediff;
    private String statespinner, cityspinner;
    /**
     * A new adapter is built each time a lookup response arrives, replacing the one the spinner
     * held before.
     */
    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> stateAdapter;
    private ArrayAdapter<String> cityAdapter;
    /**
     * Views taken from the adapters. The update handler writes the chosen country, state and city
     * names into them.
     */
    private TextView countryTextView;
    private TextView stateTextView;
    private TextView cityTextView;
    private static long back_pressed_time;
    private static long BACK_PRESS_TIME_GAP = 1000;
    int spinnerPosition;
    List<AddressDTO> addressDTOList;
    /**
     * The pattern matches the text myDateListener writes. For example, day 5 with month index 2
     * becomes "05-03-" followed by the year, so the update handler can parse what the picker
     * produced.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Every endpoint is built from ServerUtil.serverUrl. The state and city URLs end with a slash
     * because templateName is appended to them per request.
     */
    private static String personalDetailsURL = ServerUtil.serverUrl + "rest/provider/profile/update";
    private static String profileURL = ServerUtil.serverUrl + "rest/provider/info";
    private static String countryURL = ServerUtil.serverUrl + "rest/provider/countries";
    private static String stateURL = ServerUtil.serverUrl + "rest/provider/states/";
    private static String cityURL = ServerUtil.serverUrl + "rest/provider/cities/";
    private List<String> countryList, stateList, citylist;
    /**
     * Request code passed to startActivityForResult. onActivityResult ignores any result whose
     * code differs.
     */
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * Matched by accept as lower-case name suffixes.
     */
    private final String[] ImgExtensions = {"png", "jpg"};
    private File file;
    Uri selectedImageUri;
    /**
     * templateName carries the server-side name of the last chosen country or state into the next
     * lookup URL. It is shared by all three lookups and overwritten by each spinner selection.
     */
    private String templateName, templateDisplayName;

    /**
     * Null until the update handler assigns them. countryName is also sent as the "country" key of
     * the country lookup request.
     */
    private String countryName = null, state=null, city= null;
    /**
     * Passed to the host activity's refreshFragment after a successful update. Nothing in this
     * class changes it from 0.
     */
    private int fragmentPosition = 0;
    private int profileCompletion;
    /**
     * filepath is set when a picked file passes Util.isValidFile and cleared when one fails. It is
     * sent as "inputfile" and stays null if no file was ever picked.
     */
    String filepath,mime;

    /**
     * Only defers to the base class. All view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the combined read and edit layout, binds the views, fills the read-only labels, and
     * attaches the picker and edit listeners. The root view it returns is what the host attaches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.activity_personaldetails_textview_edittext,container,false);

        // Must run first, because setTextValues and every listener below dereference the fields it
        // binds.
        initilization(rootView);

        setTextValues();

        /* Date of Birth calendar view **/
        dateOfBirth_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acting only on ACTION_UP opens one picker per tap rather than one per touch
                // event. Returning true consumes the release, so the EditText does not handle it
                // itself.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.requestFocus();
                    SetDate(view);
                    return true;
                }
                return false;
            }
        });

        /* gender  Fields **/
        list = getResources().getStringArray(R.array.array_gender);
        // The dialog reads list at tap time, so list must be loaded before the first tap.
        gender_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.requestFocus();
                    AlertDialog.Builder alert =  new AlertDialog.Builder(getActivity());
                    // setItems passes the tapped row's index to onClick. For example, tapping the
                    // third row gives position 2, and the text written is list[2].
                    alert.setItems(list, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position)
                        {
                            // Arrays.asList(list).get(position) returns the same element as
                            // list[position].
                            String slectedVal = Arrays.asList(list).get(position);
                            gender_field.setText(slectedVal);
                        }
                    });
                    final AlertDialog dialog = alert.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        /* blood Group Fields **/
        bloodgroupList = getResources().getStringArray(R.array.array_bloodGroup);
        // Same picker pattern as gender, backed by bloodgroupList.
        bloodGroup_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.requestFocus();
                    AlertDialog.Builder alert =  new AlertDialog.Builder(getActivity());
                    alert.setItems(bloodgroupList, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position)
                        {
                            String slectedVal = Arrays.asList(bloodgroupList).get(position);
                            bloodGroup_field.setText(slectedVal);
                        }
                    });
                    final AlertDialog dialog = alert.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        /* marital Status Fields **/
        maritalList = getResources().getStringArray(R.array.array_maritalStatus);
        // Same picker pattern as gender, backed by maritalList.
        maritalStatus_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.requestFocus();
                    AlertDialog.Builder alert =  new AlertDialog.Builder(getActivity());
                    alert.setItems(maritalList, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position)
                        {
                            String slectedVal = Arrays.asList(maritalList).get(position);
                            maritalStatus_field.setText(slectedVal);
                        }
                    });
                    final AlertDialog dialog = alert.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        editPersonalDetailsButton = (Button) rootView.findViewById(R.id.showEditPersonalLayout);
        // findViewById returns null when the id is absent from the inflated layout, so the edit
        // wiring is skipped rather than crashing.
        if (editPersonalDetailsButton != null)
        {
            // Each tap refills every input from User, discarding any unsaved text. It also sets
            // the update and cancel listeners again, replacing the ones set on earlier taps.
            editPersonalDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    personalTextViewFrameLayout.setVisibility(View.GONE);
                    personalEditTextFrameLayout.setVisibility(View.VISIBLE);
                    firstName_field.setText(User.firstname);
                    lastName_field.setText(User.lastname);
                    dateOfBirth_field.setText(User.dob);
                    profile_picView.setVisibility(View.VISIBLE);
                    // Age is shown as text such as "34 years", built from User.ageInYears.
                    age_field.setText(User.ageInYears + " years");
                    gender_field.setText(User.gender);
                    bloodGroup_field.setText(User.bloodGroup);
                    maritalStatus_field.setText(User.maritalStatus);
                    houseno_field.setText(User.houseno);
                    street_field.setText(User.street);
                    landmark_field.setText(User.landmark);
                    pincode_field.setText(User.pincode);
                    // The free-text state and city inputs are prefilled from User as well, so they
                    // already hold the stored value when a country without a state list shows
                    // them.
                    otherstate_field.setText(User.state);
                    othercity_field.setText(User.city);
                    // Starts the three lookups together. The state and city requests read
                    // templateName as it stands at this moment, and the spinner listeners start
                    // further state and city lookups after each selection.
                    getCountryName();
                    getStateName();
                    getCityName();

                    if (updatePersonalDetailsButton != null)
                    {
                        updatePersonalDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Emptiness is checked before the pattern, so a blank name gets
                                // the "Required" message rather than the pattern message. For
                                // example, "Mary Ann" passes, while "Mary  Ann" with two spaces
                                // fails.
                                firstName = firstName_field.getText().toString().trim();
                                if (TextUtils.isEmpty(firstName)) {
                                    firstName_field.requestFocus();
                                    firstName_field.setError("First Name is Required");
                                    return;
                                } else {
                                    /* check for validation of firstname**/
                                    if (!isValidName(firstName)) {
                                        firstName_field.requestFocus();
                                        firstName_field.setError("Only characters and space allowed");
                                        return;
                                    } else {
                                        firstName_field.setError(null);
                                    }
                                }
                                // Same two-step check as the first name.
                                lastName = lastName_field.getText().toString().trim();
                                if (TextUtils.isEmpty(lastName)) {
                                    lastName_field.requestFocus();
                                    lastName_field.setError("Last Name is Required");
                                    return;
                                } else {
                                    /* check for validation of lastname**/
                                    if (!isValidName(lastName)) {
                                        lastName_field.requestFocus();
                                        lastName_field.setError("Only characters and space allowed");
                                        return;
                                    } else {
                                        lastName_field.setError(null);
                                    }
                                }
                                dateOfBirth = dateOfBirth_field.getText().toString().trim();
                                try {
                                    // Parses the text in dd-MM-yyyy form, the same form the picker
                                    // writes into the field.
                                    selectedDate = sdf.parse(dateOfBirth);
                                    Date currentDate = new Date();
                                    // Date.compareTo returns a negative value when now is earlier
                                    // than the parsed date, which the next check reads as a future
                                    // birth date.
                                    datediff = currentDate.compareTo(selectedDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // An empty date is reported before the future-date check.
                                if (TextUtils.isEmpty(dateOfBirth)) {
                                    dateOfBirth_field.requestFocus();
                                    dateOfBirth_field.setError("Date of Birth is Required");
                                    return;
                                } else if (datediff < 0) {
                                    dateOfBirth_field.requestFocus();
                                    dateOfBirth_field.setError("Please select valid date.");
                                    return;
                                } else {
                                    dateOfBirth_field.setError(null);
                                }
                                gender = gender_field.getText().toString();
                                // The literal "Gender" is rejected as well as empty text.
                                if (TextUtils.isEmpty(gender) || "Gender".equalsIgnoreCase(gender)) {
                                    gender_field.requestFocus();
                                    gender_field.setError("Gender is Required");
                                    return;
                                } else {
                                    gender_field.setError(null);
                                    // The long label chosen in the dialog is sent to the server as
                                    // the shorter value "Decline".
                                    if ("Decline To Mention".equalsIgnoreCase(gender)) {
                                        gender = "Decline";
                                    }
                                }
                                // Blood group and marital status only need to be non-empty. Their
                                // text comes from the dialogs, so no pattern check is applied.
                                bloodGroup = bloodGroup_field.getText().toString().trim();
                                if (TextUtils.isEmpty(bloodGroup)) {
                                    bloodGroup_field.requestFocus();
                                    bloodGroup_field.setError("blood group  is Required");
                                    return;
                                } else {
                                    bloodGroup_field.setError(null);
                                }
                                maritalStatus = maritalStatus_field.getText().toString().trim();
                                if (TextUtils.isEmpty(maritalStatus)) {
                                    maritalStatus_field.requestFocus();
                                    maritalStatus_field.setError("marital status  is Required");
                                    return;
                                } else {
                                    maritalStatus_field.setError(null);
                                }
                                /* take the selected country, if any**/
                                if (countryField_spinner != null && countryField_spinner.getSelectedItem() != null) {
                                    // If the spinner has no selection, countryName keeps whatever
                                    // value it held before.
                                    countryName = (String) countryField_spinner.getSelectedItem();
                                    countryTextView.setText(countryName);
                                }
                                /* take the selected state, otherwise the typed one**/
                                if (stateField_spinner != null && stateField_spinner.getSelectedItem() != null) {
                                    // A value selected in the spinner wins over the typed text.
                                    // The typed text is read only when the spinner has no
                                    // selection.
                                    state = (String) stateField_spinner.getSelectedItem();
                                    stateTextView.setText(state);
                                } else {
                                    // When typed, the state must match isValidName. For example,
                                    // "Tamil Nadu" passes and "St. Louis" fails, which stops the
                                    // update and focuses the field.
                                    state = otherstate_field.getText().toString().trim();
                                    if (otherstate_field != null) {
                                        otherstate_field.setVisibility(View.VISIBLE);
                                        if (TextUtils.isEmpty(state)) {
                                            otherstate_field.setError("State is Required");
                                        } else {
                                            if (!isValidName(state)) {
                                                otherstate_field.requestFocus();
                                                otherstate_field.setError("Only characters and spaces allowed");
                                                return;
                                            } else {
                                                otherstate_field.setError(null);
                                            }
                                        }
                                    }
                                }
                                // City follows the same rule as state: the spinner selection
                                // first, otherwise the typed text checked with isValidName.
                                if (cityField_spinner != null && cityField_spinner.getSelectedItem() != null) {
                                    city = (String) cityField_spinner.getSelectedItem();
                                    cityTextView.setText(city);
                                } else {
                                    city = othercity_field.getText().toString().trim();
                                    if (othercity_field != null) {
                                        othercity_field.setVisibility(View.VISIBLE);
                                        if (TextUtils.isEmpty(city)) {
                                            othercity_field.setError("City Field is Required");
                                        } else {
                                            if (!isValidName(city)) {
                                                othercity_field.requestFocus();
                                                othercity_field.setError("Only characters and spaces allowed");
                                                return;
                                            } else {
                                                othercity_field.setError(null);
                                            }
                                        }
                                    }
                                }
                                // House number, street, landmark and pincode only need to be
                                // non-empty after trimming. Their content is not checked further.
                                houseNumber = houseno_field.getText().toString().trim();
                                if (TextUtils.isEmpty(houseNumber)) {
                                    houseno_field.requestFocus();
                                    houseno_field.setError("HouseNo is Required");
                                    return;
                                } else {
                                    houseno_field.setError(null);
                                }
                                street = street_field.getText().toString().trim();
                                if (TextUtils.isEmpty(street)) {
                                    street_field.requestFocus();
                                    street_field.setError("Please Enter The Street Details");
                                    return;
                                } else {
                                    street_field.setError(null);
                                }
                                landMark = landmark_field.getText().toString().trim();
                                if (TextUtils.isEmpty(landMark)) {
                                    landmark_field.requestFocus();
                                    landmark_field.setError("LandMark is Required");
                                    return;
                                } else {
                                    landmark_field.setError(null);
                                }
                                pincode = pincode_field.getText().toString().trim();
                                if (TextUtils.isEmpty(pincode)) {
                                    pincode_field.requestFocus();
                                    pincode_field.setError("Enter The Pincode");
                                    return;
                                } else {
                                    pincode_field.setError(null);
                                }

                                // Reached only when no check above has returned. The fields it
                                // reads have just been assigned.
                                personalDetails();
                            }
                        });
                    }

                    // Cancel only swaps the layouts back. The typed text stays in the inputs until
                    // the next edit tap refills them from User.
                    if (cancelPersonalDetailsButton != null)
                    {
                        cancelPersonalDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                personalTextViewFrameLayout.setVisibility(View.VISIBLE);
                                personalEditTextFrameLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        }

        return rootView;
    }

    private void initilization(View rootView)
    {
        // Binds every view by id. findViewById returns null for an id the layout lacks, which is
        // why later code checks many of these views for null.
        profile_picView  = (CircularImageView) rootView.findViewById(R.id.imageViewData);
        textName  = (TextView) rootView.findViewById(R.id.name);
        textDob  = (TextView) rootView.findViewById(R.id.dob);
        textAge  = (TextView) rootView.findViewById(R.id.age);
        textGender  = (TextView) rootView.findViewById(R.id.genderStatus);
        textBloodGroup  = (TextView) rootView.findViewById(R.id.bloodGroup);
        textMaritalStatus  = (TextView) rootView.findViewById(R.id.maritalStatus);
        textcountryStatus = (TextView) rootView.findViewById(R.id.countryStatus);
        textstateStatus  = (TextView) rootView.findViewById(R.id.stateStatus);
        textcityStatus  = (TextView) rootView.findViewById(R.id.cityStatus);
        texthouseStatus  = (TextView) rootView.findViewById(R.id.houseStatus);
        textstreetStatus  = (TextView) rootView.findViewById(R.id.streetStatus);
        textlandmarkStatus  = (TextView) rootView.findViewById(R.id.landmarkStatus);
        textpincodeStatus  = (TextView) rootView.findViewById(R.id.pincodeStatus);
        profile_pic  = (CircularImageView) rootView.findViewById(R.id.image);
        firstName_field = (EditText) rootView.findViewById(R.id.firstname);
        lastName_field = (EditText) rootView.findViewById(R.id.lastname);
        dateOfBirth_field = (EditText) rootView.findViewById(R.id.reg_dob);
        age_field = (EditText) rootView.findViewById(R.id.ageCount);
        gender_field = (EditText) rootView.findViewById(R.id.genderField);
        bloodGroup_field = (EditText) rootView.findViewById(R.id.bloodGroupField);
        maritalStatus_field = (EditText) rootView.findViewById(R.id.maritalStatusField);
        countryField_spinner = (Spinner) rootView.findViewById(R.id.countryFieldSpinner);
        stateField_spinner = (Spinner) rootView.findViewById(R.id.stateFieldSpinner);
        cityField_spinner = (Spinner) rootView.findViewById(R.id.cityFieldSpinner);
        otherstate_field = (EditText) rootView.findViewById(R.id.stateOther);
        othercity_field = (EditText) rootView.findViewById(R.id.OtherCity);
        houseno_field = (EditText) rootView.findViewById(R.id.houseno);
        street_field = (EditText) rootView.findViewById(R.id.StreetField);
        landmark_field = (EditText) rootView.findViewById(R.id.landMark);
        pincode_field = (EditText) rootView.findViewById(R.id.pincodeField);

        personalTextViewFrameLayout = (FrameLayout) rootView.findViewById(R.id.viewPersonalDetails);
        personalEditTextFrameLayout = (FrameLayout) rootView.findViewById(R.id.openEditPersonalDetails);
        updatePersonalDetailsButton = (Button) rootView.findViewById(R.id.updatePersonalDetails);
        cancelPersonalDetailsButton = (Button) rootView.findViewById(R.id.canclePersonalDetails);

        // Tapping the edit-form picture starts the file pick that onActivityResult completes.
        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The chooser's result is delivered to this fragment's onActivityResult with
                // PICK_FILE_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select location"), PICK_FILE_REQUEST);
            }
        });
    }

    /**
     * Copies the stored User values into the read-only labels. Each label is checked for null
     * because findViewById can return null.
     */
    private void setTextValues()
    {
        // Loads the stored profile picture before the text fields are filled.
        setProfileImage();
        if(textName != null) {
            textName.setText(User.firstname + " " + User.lastname);
        }
        if(textDob != null) {
            textDob.setText(User.dob);
        }

        if(textGender != null) {
            textGender.setText(User.gender);
        }

        if(textBloodGroup != null) {
            textBloodGroup.setText(User.bloodGroup);
        }

        if(textMaritalStatus != null) {
            textMaritalStatus.setText(User.maritalStatus);
        }
        if(textcountryStatus != null) {
            textcountryStatus.setText(User.country);
        }

        if(textstateStatus != null) {
            textstateStatus.setText(User.state);
        }
        if(textcityStatus != null) {
            textcityStatus.setText(User.city);
        }
        if(texthouseStatus != null) {
            texthouseStatus.setText(User.houseno);
        }
        if(textstreetStatus != null) {
            textstreetStatus.setText(User.street);
        }
        if(textlandmarkStatus != null) {
            textlandmarkStatus.setText(User.landmark);
        }
        if(textpincodeStatus != null) {
            textpincodeStatus.setText(User.pincode);
        }
        // Age appears as text such as "34 years", matching the form the date picker writes into
        // the edit field.
        if(textAge != null) {
            textAge.setText(User.ageInYears + " years");
        }
    }

    /**
     * Requests the country list. The callback turns the JSON array of AddressDTO into display
     * names for the spinner, plus a map from each display name back to its server name.
     */
    private void getCountryName()
    {
        Map<String, String> countryData = new HashMap();
        countryData.put("country", countryName);
        countryData.put("operationType", "get");
        countryData.put("serverUrl", countryURL);
        // The callback receives a map whose "result" entry holds the response body. The string
        // argument is the progress message for this request.
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> message) {
                // Without a "result" entry the callback does nothing, and the spinner keeps its
                // previous adapter.
                if(message.get("result") != null && !message.isEmpty())
                {
                    try {
                        List<AddressDTO> countryList = new Gson().fromJson(message.get("result"), new TypeToken<List<AddressDTO>>() {}.getType());
                        if (countryList != null && !countryList.isEmpty())
                        {
                            // countries maps display name to server name. If two entries share a
                            // display name, the later one wins in the map, while the list keeps
                            // both.
                            Map<String, String> countries = new HashMap<>();
                            List<String> countryList1 = new ArrayList<>();
                            for (AddressDTO countryName : countryList)
                            {
                                countryList1.add(countryName.getDisplayName());
                                countries.put(countryName.getDisplayName(), countryName.getName());
                            }
                            final List<String> ssList = countryList1;

                            // The adapter reads ssList directly, so inserting the placeholder at
                            // index 0 afterwards shifts every entry. For example, a server list
                            // [A, B] becomes [Select Country, A, B], and position 1 is A.
                            countryAdapter = new ArrayAdapter<String>(HealthCarePersonalDetailsFragment.this.getContext(), R.layout.country_type_spinner, ssList);
                            countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);

                            countryField_spinner.setAdapter(countryAdapter);
                            countryTextView = (TextView) countryAdapter.getView(1, null, null);
                            ssList.add(0, DEFAULT_COUNTRY_TITLE);

                            if (countryField_spinner == null)
                            {
                                Toast.makeText(getContext(), "Country Field is Mandatory", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // The placeholder hides every state and city input. The entry
                                // whose display name is India shows the state spinner and fetches
                                // its states. Any other country shows the free-text state and city
                                // inputs.
                                countryField_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String temp = ssList.get(position);
                                        // Any entry other than the placeholder is handled. The
                                        // placeholder hides the state and city inputs.
                                        if (!DEFAULT_COUNTRY_TITLE.equalsIgnoreCase(temp))
                                        {
                                            // templateName must be set before getStateName runs,
                                            // because it forms the end of the state URL.
                                            templateName = countries.get(temp);
                                            if ("India".equalsIgnoreCase(temp))
                                            {
                                                stateField_spinner.setVisibility(View.VISIBLE);
                                                otherstate_field.setVisibility(View.GONE);
                                                getStateName();
                                            } else {
                                                stateField_spinner.setVisibility(View.GONE);
                                                otherstate_field.setVisibility(View.VISIBLE);
                                                othercity_field.setVisibility(View.VISIBLE);
                                                cityField_spinner.setVisibility(View.GONE);
                                            }
                                        }
                                        else
                                        {
                                            stateField_spinner.setVisibility(View.GONE);
                                            otherstate_field.setVisibility(View.GONE);
                                            othercity_field.setVisibility(View.GONE);
                                            cityField_spinner.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // Selects User.country if it is in the list, otherwise index 0,
                                // the placeholder. The listener is attached first, so this
                                // preselection goes through the same visibility rules.
                                countryField_spinner.setSelection(getSpinnerItemPosition(ssList, User.country));
                            }
                        }
                    } catch (Exception exception) {
                        // Any parse or cast failure is only logged, and the spinner stays as it
                        // was.
                        Log.e("exception occurred", exception.getLocalizedMessage());
                    }
                }
            }
        },"Retrieving data from server").execute(countryData);
    }

    /**
     * Requests the states of the country whose name is in templateName. The list handling,
     * display-name map and placeholder follow getCountryName.
     */
    private void getStateName()
    {
        Map<String, String> countryData = new HashMap();
        countryData.put("operationType", "get");
        // The URL is stateURL followed by templateName, for example the base state path followed
        // by the chosen country's server name.
        countryData.put("serverUrl", stateURL + templateName);
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> message) {
                if(message.get("result") != null && !message.isEmpty())
                {
                    try {
                        List<AddressDTO> stateList = new Gson().fromJson(message.get("result"), new TypeToken<List<AddressDTO>>() {}.getType());
                        if (stateList != null && !stateList.isEmpty())
                        {
                            Map<String, String> states = new HashMap<>();
                            List<String> stateDisplayName = new ArrayList<>();
                            for (AddressDTO state : stateList) {
                                stateDisplayName.add(state.getDisplayName());
                                states.put(state.getDisplayName(), state.getName());
                            }
                            final List<String> stateList1 = stateDisplayName;
                            // As with countries, the adapter reads stateList1 directly, so the
                            // placeholder inserted below becomes item 0.
                            stateAdapter = new ArrayAdapter<String>(HealthCarePersonalDetailsFragment.this.getContext(), R.layout.country_type_spinner, stateList1);
                            stateAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);

                            stateField_spinner.setAdapter(stateAdapter);

                            stateTextView = (TextView) stateAdapter.getView(1, null, null);
                            stateList1.add(0, DEFAULT_STATE_TITLE);

                            stateField_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    String temp = stateList1.get(position);
                                    // A real state replaces templateName with that state's server
                                    // name and then fetches its cities. This overwrites the
                                    // country name the state lookup used.
                                    if (!DEFAULT_STATE_TITLE.equalsIgnoreCase(temp)) {
                                        templateName = states.get(temp);
                                        if (stateField_spinner != null)
                                        {
                                            cityField_spinner.setVisibility(View.VISIBLE);
                                            othercity_field.setVisibility(View.GONE);
                                            getCityName();
                                        }
                                        else
                                        {
                                            if (otherstate_field != null)
                                            {
                                                cityField_spinner.setVisibility(View.GONE);
                                                othercity_field.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } else {
                                        // Choosing the placeholder hides both city inputs.
                                        othercity_field.setVisibility(View.GONE);
                                        cityField_spinner.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Selects User.state if it is in the list, otherwise the placeholder
                            // at index 0.
                            stateField_spinner.setSelection(getSpinnerItemPosition(stateList1, User.state));
                        }
                    } catch (Exception exception) {
                        Log.e("exception occurred", exception.getLocalizedMessage());
                    }
                }
            }
        },"Retrieving data from server").execute(countryData);
    }

    /**
     * Requests the cities for the state whose name is in templateName. The response is a plain
     * JSON array of strings, so no display-name map is built.
     */
    private void getCityName()
    {
        Map<String, String> countryData = new HashMap();
        countryData.put("operationType", "get");
        // The URL is cityURL followed by templateName, which the state listener set just before
        // calling this method.
        countryData.put("serverUrl", cityURL + templateName);
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> message) {
                if(message.get("result") != null && !message.isEmpty())
                {
                    try {
                        List<String> cityList = new Gson().fromJson(message.get("result"), new TypeToken<List<String>>() {}.getType());
                        if (cityList != null && !cityList.isEmpty())
                        {
                            final List<String> cityList1 = cityList;
                            cityAdapter = new ArrayAdapter<String>(HealthCarePersonalDetailsFragment.this.getContext(), R.layout.country_type_spinner, cityList1);
                            cityAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);

                            cityField_spinner.setAdapter(cityAdapter);

                            cityTextView = (TextView) cityAdapter.getView(0, null, null);
                            // The city spinner shows only the names returned by the server, with
                            // no placeholder at index 0.

                            if (User.city != null && !User.city.isEmpty() && !DEFAULT_CITY_TITLE.equalsIgnoreCase(String.valueOf(cityList))) {
                                // getSpinnerItemPosition falls back to 0, which here is the first
                                // real city, because this list has no placeholder.
                                cityField_spinner.setSelection(getSpinnerItemPosition(cityList1, User.city));
                            }
                        }
                    } catch (Exception exception) {
                        Log.e("exception occurred", exception.getLocalizedMessage());
                    }
                }
            }
        },"Retrieving data from server").execute(countryData);
    }


    /* check for validation of name **/
    private boolean isValidName(String name) {
        // The pattern requires letters A–Z or a–z, with at most one whitespace character between
        // letters and none at either end. "Van Dyke" and "A" pass; "O'Neil", "Anne-Marie", " Ann"
        // and accented letters fail. A null name returns false.
        if (name != null && name.matches("^[A-Za-z]((\\s)?[A-Za-z])*$")) {
            return true;
        }
        return false;
    }

    /* calendar for the date Picker **/
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // Runs when the user confirms a date. The month argument is zero-based, which
        // GregorianCalendar expects as well.
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar dob = new GregorianCalendar(year, month, day);
            // The cutoff is the current moment moved back 18 years, keeping today's time of day,
            // while dob is at midnight. So a birthday exactly 18 years back is accepted, and one a
            // day later is rejected.
            Calendar eighteenYears = new GregorianCalendar();
            eighteenYears.add(Calendar.YEAR, -18);
            if (eighteenYears.before(dob)) {
                dateOfBirth_field.requestFocus();
                dateOfBirth_field.setError("Age must be minimum 18 years");
                return;
            } else {
                // Builds dd-MM-yyyy from the picker. Day and month are padded to two digits, and
                // the month is shifted from zero-based.
                String selectedDate = String.format(Locale.getDefault(), "%02d", datePicker.getDayOfMonth()) + "-"
                        + String.format(Locale.getDefault(), "%02d", (datePicker.getMonth() + 1))
                        + "-" + datePicker.getYear();
                dateOfBirth_field.setText(selectedDate);
                dateOfBirth_field.setError(null);
                StringBuilder age = new StringBuilder();
                final Calendar calendar = Calendar.getInstance();
                // Takes the difference in calendar years, then moves dob forward by that many
                // years. If today is still before that anniversary, one year is subtracted. For
                // example, someone born in March is 29, not 30, when asked in February of the year
                // that makes thirty.
                int years = calendar.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                dob.add(Calendar.YEAR, years);
                years = calendar.before(dob)?years-1:years;
                age.append(years+" years");
                // The read-only age label changes too, so it shows the new age before anything is
                // saved.
                age_field.setText(age);
                textAge.setText(age);
            }
        }
    };

    /* method to set date **/
    private void SetDate(View v) {
        // The picker opens on today's date in the device's default time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // From API level 21 the dialog uses the material light alert theme. On older devices it
        // uses the default dialog theme.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            android.app.DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    android.R.style.Theme_Material_Light_Dialog_Alert,
                    myDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));
            datePickerDialog.show();
        }else
        {
            android.app.DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                    myDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));
            datePickerDialog.show();
        }

    }

    /**
     * Handles only a successful result from the PICK_FILE_REQUEST chooser. Any other code or a
     * cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // Request storage permissions at runtime if they are not granted
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Storage permissions are requested with codes 1234 and 12345. The answer is
                // delivered to the activity's permission callback, not here.
                ActivityCompat.requestPermissions((Activity) getContext(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1234);
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) getContext(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        12345);
            }
            // A result without a data URI leaves filepath and the preview unchanged.
            if (resultData.getData() != null) {
                uri = resultData.getData();
                filepath = Util.getPath(getContext(), uri);
                // Only a path accepted by Util.isValidFile updates the edit-form preview. The
                // original URI is shown, not the resolved path.
                if (Util.isValidFile(filepath)) {
                    getActivity().getApplicationContext().getContentResolver();
                    profile_pic.setImageURI(uri);


                } else {
                    // Clearing filepath means a rejected pick sends no file, even if an earlier
                    // pick had been accepted.
                    filepath = null;
                    Toast.makeText(getContext(), "Not A Valid File Only Images are allowed", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * Loads the stored photo into both picture views, once each, only when User.photoUrl is
     * non-empty. The URL is ServerUtil.profileUrl followed by User.photoUrl.
     */
    private void setProfileImage()
    {
        if(User.photoUrl != null && !User.photoUrl.isEmpty()) {
            Picasso.with(getContext()).load(ServerUtil.profileUrl+""+User.photoUrl).into(profile_picView);
            Picasso.with(getContext()).load(ServerUtil.profileUrl+""+User.photoUrl).into(profile_pic);
        }

    }


    private void personalDetails() {
        // Every value comes from the fields set by the update handler. Keys left unset, such as
        // inputfile when nothing was picked, are put in the map as null.
        Map<String, String> personalDetails = new HashMap();
        personalDetails.put("serverUrl", personalDetailsURL);
        personalDetails.put("firstname", firstName);
        personalDetails.put("lastname", lastName);
        personalDetails.put("dob", dateOfBirth);
        personalDetails.put("gender", gender);
        personalDetails.put("inputfile", filepath);

        personalDetails.put("bloodGroup", bloodGroup);
        personalDetails.put("maritalStatus", maritalStatus);
        personalDetails.put("country", countryName);
        personalDetails.put("state", state);
        personalDetails.put("city", city);
        personalDetails.put("houseno", houseNumber);
        personalDetails.put("street", street);
        personalDetails.put("landmark", landMark);
        personalDetails.put("pincode", pincode);
        // The operation type and serverUrl sit in the same map as the form values.
        personalDetails.put("operationType", "signup");
        new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> message) {
                // An empty message or a missing result shows nothing, and the edit layout stays
                // open.
                if(!message.isEmpty() && message.get("result") != null)
                {
                    HashMap<String,String> json = new Gson().fromJson(message.get("result"), HashMap.class);
                    // Success needs a non-null map whose isUpdated entry Boolean.valueOf reads as
                    // true, that is "true" in any case. Anything else shows the failure toast.
                    if(json != null && json.get("isUpdated") != null && Boolean.valueOf(json.get("isUpdated")))
                    {
                        Toast.makeText(getActivity(), "Personal Details Updated", Toast.LENGTH_SHORT).show();
                        // On success the read-only layout returns, and the host activity, cast to
                        // HealthCareProviderProfileActivity, refreshes the page at
                        // fragmentPosition.
                        personalTextViewFrameLayout.setVisibility(View.VISIBLE);
                        personalEditTextFrameLayout.setVisibility(View.GONE);
                        ((HealthCareProviderProfileActivity)getActivity()).refreshFragment(fragmentPosition);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Failed To Update Personal Details", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },"Sending data to server").execute(personalDetails);
    }

    /**
     * When a pager hides this page, the fragment is forced back to the read-only layout, so the
     * next visit never opens mid-edit. The null checks cover calls made before onCreateView has
     * bound the layouts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        } else {
            if(personalTextViewFrameLayout != null)
                personalTextViewFrameLayout.setVisibility(View.VISIBLE);
            if(personalEditTextFrameLayout != null)
                personalEditTextFrameLayout.setVisibility(View.GONE);
        }
    }

    // accepts only files with an image extension
    @Override
    public boolean accept(File file)
    {
        try {
            // The name is lower-cased before the suffix test, so "photo.JPG" matches "jpg".
            for (String ext: ImgExtensions)
                if (file.getName().toLowerCase().endsWith(ext))
                    return true;
        }
        catch(Exception e){
            // Any exception while reading the name, such as a null file, counts as not accepted.
            return false;
        }
        return false;
    }

    /**
     * Returns the index of selectedValue in spinnerList, or 0 when it is absent or null. indexOf
     * uses equals, so matching is case-sensitive. For example, in [Select State, A, B], "B" gives
     * 2, while "b" gives 0.
     */
    private int getSpinnerItemPosition(List<String> spinnerList, String selectedValue)
    {
        int spinnerPosition = spinnerList.indexOf(selectedValue);
        if(spinnerPosition == -1)
        {
            spinnerPosition = 0;
        }
        return spinnerPosition;
    }
}
