/*
 * Runs a patient registration screen for an organisation user. It collects contact, identity-proof
 * and personal details, checks them field by field, and hands them as Intent extras to an
 * authentication activity started for a result. While the user types a phone or proof number, a
 * two-second Timer debounces the input and then queries the server through AsyncWorkerNetwork;
 * setDataToFields either lists matching patients in a RecyclerView or prefills and locks the form.
 * Two country-code spinners share one CountryAdapter that an AsyncTask fills from an assets file,
 * and typed codes move the spinner selection back. A camera-permission-gated QR scan feeds its
 * code into the same lookup, and many fields hold state that every callback overwrites in the
 * order events arrive.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.calvalio.getsetepidemiology.dto.PatientDataRetreiveDTO;
import com.calvalio.getsetepidemiology.dto.StudentProofDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.CountryCodeSelectionAdapter;
import com.calvalio.getsetepidemiology.project.countrycode.Country;
import com.calvalio.getsetepidemiology.project.countrycode.CountryAdapter;
import com.calvalio.getsetepidemiology.project.countrycode.CustomPhoneNumberFormattingTextWatcher;
import com.calvalio.getsetepidemiology.project.countrycode.OnPhoneChangedListener;
import com.calvalio.getsetepidemiology.project.countrycode.PhoneUtils;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Most fields are written from several places: text watchers, spinner listeners, server callbacks
 * and the register button all assign the same plain strings and flags. Whichever of these ran last
 * decides the values that end up in the extras sent to the next activity, so a change to any
 * writer can alter what another path sends.
 */
public class NARegisterPatientActivity extends AppCompatActivity {
    /**
     * mobileno_field is bound to R.id.phone and phoneNumber to R.id.phoneNumber. The register flow
     * and the phone watcher read phoneNumber, while setDataToFields puts the verification icon on
     * mobileno_field.
     */
    EditText firstname_field,lastname_field,gender_field,dob_field,email_field,idProofType_field,idProofNo_field,mobileno_field,alternatePhoneNo_field,countryCode_field,phoneNumber;
    private String address;
    EditText countryCodeWithFlag,et_APSR_alternate_phoneNumber,et_APSR_alternateCountryCodeWithFlag;
    AutoCompleteTextView country_field,alternateCountryCode_filed,countrycode_field;
    CheckBox  checkbox2,checkboxAgree;
    CountryAdapter mAdapter;
    String proofNo,emailId,firstName,lastName;
    private String proofType,gender,country,dob;
    private String city,state,pincode,countryCode,alternateMobileNo,mobileNo,alternateCountryCode,schoolName,parentOrGuardianName,id,hrid,hrId,gshId,studentId,relation,message,creationTime,photoFileName;
    private String[] countriesList,countriesCodeList,alternateCountriesCodeList;
    Button register, bt_APRF_medicalAidRecords;
    private Button bt_APSR_cancel;
    private String filePath, photoUrl, profilePicUrl, profilePhotoUrl, photoDisplayName, displayName, standard, bloodGroup;
    private RelativeLayout include_scroll_view, rl_APSR_patientRegistration,rl_APSR_alternateMobileNo;
    private RelativeLayout rl_APSR_mobileDetails;
    private TextView tv_APSR_mobileNo,  tv_APSR_countryCode;
    private TextView tv_APR_no_data,tv_APSR_alternateMobileNo;
    private LinearLayout ll_APSR_patientRegistration,ll_APSR_checkBox,ll_APSR_countryCode_spinner,ll_APSR_alternateCountryCode_spinner,RL_QRCode,ll_APR_list;
    Toolbar toolbar;
    ImageView iv_APSR_addButton,iv_APSR_removeAlternateMobileNo,cancelAlternateNo;
    Spinner spinner,s_APSR_alternateCountryCode_spinner;
    LinearLayout alternateLinearLayout;
    private boolean isSchoolAccount;
    private boolean verified;
    /**
     * Each flag is reset to false whenever the matching email, phone or proof text changes.
     * setDataToFields, cardClickFunctionality and isEmailExists set them from server records, and
     * the register and card flows pass them on as extras.
     */
    private boolean isMobileVerified=false,isEmailVerified=false,isProofVerified=false;
    private boolean verifyByClinic=false;
    boolean patient = false;
    /**
     * Set to the current time on each keystroke in the email, phone and proof fields. Nothing in
     * this class reads it back.
     */
    private long current_time = 0;
    /**
     * One Timer is shared by the email, phone and proof watchers. A keystroke in any of those
     * fields cancels whatever lookup is still pending, including one that another field scheduled.
     */
    private Timer timer = null;
    boolean flag=false;
    private Long fileId;
    private boolean proofVerified;
    private ArrayList<String>   countryData;
    private ArrayList<String> code;
    private ArrayList<String> fCode,fCountry;
    private int ageInMonths;
    private int ageInYears;
    private List<String> countryList ;
    private List<String>alternateCountryCodeList;
    private List<String> countryCodeList;
    List<PatientDataRetreiveDTO> patientData;
    private int sno;
    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> CountryCodeAdapter;
    private boolean isQrCode;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Request codes matched in onActivityResult. 1222 marks the registration and authentication
     * screens, whose RESULT_OK closes this screen. 1223 marks the QR scanner, whose result starts
     * a lookup.
     */
    private final int onActivityResultVal = 1222;
    private final int onActivityResultQRCodeVal = 1223;
    private boolean isGshAccount;
    private Date selectedDate;
    /**
     * Both arrays start empty and are replaced in onCreate from string resources. This happens
     * before the touch handlers that index them by the dialog position can run.
     */
    String[] list = new String[] {},proofList = new String[] {};
    private RecyclerView rv_APR_lst_items;
    TextView tv_APR_QRcode;
    private CountryCodeSelectionAdapter alternateCountryCodeAdapter;
    private CountryCodeSelectionAdapter countryCodeAdapter;
    private List<String> filteredList;
    private TextInputLayout til_APSR_firstName,til_APSR_lastName,til_APSR_dob_date,til_APSR_gender,til_APSR_gmail,til_APSR_proofType,til_APSR_proofNo,til_APSR_country;
    /**
     * Request code for the camera permission prompt. onRequestPermissionsResult only acts on this
     * code.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private LinearLayout include_patient_data;

    /**
     * Holds the last text given to either phone-changed listener; the primary and alternate fields
     * share it. The spinner listeners check whether it starts with the selected country's code
     * string. If it does, the selection came from typing, and the code field is left as the user
     * wrote it.
     */
    String mLastEnteredPhone = null;

    /**
     * Maps each calling code to every Country entry that uses it, such as several entries under
     * code 1. AsyncPhoneInitTask fills it in the background. Until that finishes, the listeners
     * get null lists and change no selection.
     */
    SparseArray<ArrayList<Country>> mCountriesMap = new SparseArray<>();

    /**
     * Shared libphonenumber instance. The listeners use it to parse typed codes, and the init task
     * uses it to map a region to its calling code.
     */
    PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    /**
     * Endpoint queried by isMobileNoExists and isEmailExists. It is built once from
     * ServerUtil.serverUrl when the class loads.
     */
    private static String searchUrl = ServerUtil.serverUrl +  "rest/org/patient/search";
    /**
     * Endpoint used by isProofNoExists to check whether a proof number is already on record.
     */
    private static String proofVerifyURL = ServerUtil.serverUrl +  "rest/org/patient/proof";
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    /**
     * Delay in milliseconds between the last keystroke and the debounced server lookup, so 2000
     * means two seconds of idle typing.
     */
    private static final long WAIT_TIME = 2000;
    private Context context = this;
    /**
     * The "dd-MM-yyyy" pattern matches the text that myDateListener writes, so a picked date
     * parses back in the register handler. For example, 5 March 2010 becomes "05-03-2010" both
     * ways.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Holds the result of Date.compareTo, which is -1, 0 or 1. A positive value means the parsed
     * birth date lies before the current instant.
     */
    private int datediff;
    NAPatientRegisterAdapter naPatientRegisterAdapter;


    /**
     * Binds every view and sets the "+91" default codes. It loads the area-code sets used to tell
     * apart the countries that share calling code 1. It then wires the spinners, filters and
     * watchers, starts the country loader, and installs the register handler that validates and
     * forwards the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_patient_registration);
        Bundle bundle = getIntent().getExtras();
        // When the launching Intent carries "qrcode" set to true, the camera permission check and
        // scan start as soon as the views are ready.
        if (bundle != null) {
            isQrCode = bundle.getBoolean("qrcode");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar title is set after setSupportActionBar. The home-as-up arrow is turned off
        // because the layout's own back image handles going back.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setTitle("Register Patient");

        }
        // The custom back image goes through onBackPressed, which here just finishes the activity.
        ImageView ivBack=findViewById(R.id.back);
        ivBack.setOnClickListener(v->{
            onBackPressed();
        });
        ImageView ivSwitch=(ImageView) findViewById(R.id.rightImage);
        ivSwitch.setImageResource(R.drawable.ic_network);

        // The right-hand toolbar image opens NAHomeActivity through NAHelper.nextActivity.
        ivSwitch.setOnClickListener(v->{
            NAHelper.nextActivity(NARegisterPatientActivity.this,NAHomeActivity.class);
        });
        RL_QRCode = (LinearLayout) findViewById(R.id.RL_QRCode);
        include_scroll_view = (RelativeLayout) findViewById(R.id.include_scroll_view);
        rl_APSR_patientRegistration = (RelativeLayout) findViewById(R.id.rl_APSR_patientRegistration);
        ll_APSR_patientRegistration = (LinearLayout) findViewById(R.id.ll_APSR_patientRegistration);
        countrycode_field = (AutoCompleteTextView) findViewById(R.id.countrycode);
        mobileno_field = (EditText) findViewById(R.id.phone);
        til_APSR_gmail = (TextInputLayout) findViewById(R.id.til_APSR_gmail);
        email_field = (EditText) findViewById(R.id.email);
        til_APSR_proofType = (TextInputLayout) findViewById(R.id.til_APSR_proofType);
        idProofType_field = (EditText) findViewById(R.id.idProofType);
        til_APSR_proofNo = (TextInputLayout) findViewById(R.id.til_APSR_proofNo);
        idProofNo_field = (EditText) findViewById(R.id.idProofNo);
        til_APSR_firstName = (TextInputLayout) findViewById(R.id.til_APSR_firstName);
        firstname_field = (EditText) findViewById(R.id.firstname);
        til_APSR_lastName = (TextInputLayout) findViewById(R.id.til_APSR_lastName);
        lastname_field = (EditText) findViewById(R.id.lastname);
        til_APSR_dob_date = (TextInputLayout) findViewById(R.id.til_APSR_dob_date);
        dob_field = (EditText) findViewById(R.id.dob_date);
        til_APSR_gender = (TextInputLayout) findViewById(R.id.til_APSR_gender);
        gender_field = (EditText) findViewById(R.id.gender);
        til_APSR_country = (TextInputLayout) findViewById(R.id.til_APSR_country);
        country_field = (AutoCompleteTextView) findViewById(R.id.country);
        ll_APSR_checkBox = (LinearLayout) findViewById(R.id.ll_APSR_checkBox);
        checkboxAgree = (CheckBox) findViewById(R.id.emergencyField);
        register = (Button) findViewById(R.id.register);
        bt_APRF_medicalAidRecords = (Button) findViewById(R.id.bt_APRF_medicalAidRecords);
        alternateLinearLayout=(LinearLayout) findViewById(R.id.alternateDetails);
        alternateCountryCode_filed=(AutoCompleteTextView) findViewById(R.id.alternateCountryCode);
        alternatePhoneNo_field=(EditText) findViewById(R.id.alternatePhoneNo);
        cancelAlternateNo=(ImageView) findViewById(R.id.removeAlternateMobileNo);
        rl_APSR_mobileDetails = (RelativeLayout) findViewById(R.id.rl_APSR_mobileDetails);
        tv_APSR_countryCode = (TextView) findViewById(R.id.tv_APSR_countryCode);
        tv_APSR_mobileNo = (TextView) findViewById(R.id.tv_APSR_mobileNo);
        bt_APSR_cancel = (Button) findViewById(R.id.bt_APSR_cancel);
        rl_APSR_alternateMobileNo = (RelativeLayout) findViewById(R.id.rl_APSR_alternateMobileNo);
        tv_APSR_alternateMobileNo = (TextView) findViewById(R.id.tv_APSR_alternateMobileNo);
        iv_APSR_addButton = (ImageView) findViewById(R.id.iv_APSR_addButton);
        ll_APSR_countryCode_spinner = (LinearLayout) findViewById(R.id.ll_APSR_countryCode_spinner);
        spinner = (Spinner) findViewById(R.id.spinner);
        countryCodeWithFlag = (EditText) findViewById(R.id.countryCodeWithFlag);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        ll_APSR_alternateCountryCode_spinner = (LinearLayout) findViewById(R.id.ll_APSR_alternateCountryCode_spinner);
        s_APSR_alternateCountryCode_spinner = (Spinner) findViewById(R.id.s_APSR_alternateCountryCode_spinner);
        et_APSR_alternateCountryCodeWithFlag = (EditText) findViewById(R.id.et_APSR_alternateCountryCodeWithFlag);
        et_APSR_alternate_phoneNumber = (EditText) findViewById(R.id.et_APSR_alternate_phoneNumber);
        iv_APSR_removeAlternateMobileNo = (ImageView) findViewById(R.id.iv_APSR_removeAlternateMobileNo);
        include_patient_data = (LinearLayout) findViewById(R.id.include_patient_data);
        ll_APR_list = (LinearLayout) findViewById(R.id.ll_APR_list);
        tv_APR_no_data = (TextView) findViewById(R.id.tv_APR_no_data);
        rv_APR_lst_items = (RecyclerView) findViewById(R.id.rv_APR_lst_items);
        // The result list needs a layout manager before an adapter is set in setDataToFields.
        // ActivityUtils adds the item dividers.
        rv_APR_lst_items.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(rv_APR_lst_items, this);
        // The "+91" default is written before any text watcher or filter is attached, so it
        // triggers neither the country listener nor the digit-only filter. countryCode then reads
        // "+91" on the next line.
        if(countryCodeWithFlag != null){
            countryCodeWithFlag.setText("+91");
        }
        countryCode = countryCodeWithFlag.getText().toString().trim();
        if(et_APSR_alternateCountryCodeWithFlag != null){
            et_APSR_alternateCountryCodeWithFlag.setText("+91");
        }
        // These sets separate the countries that share calling code 1. The first three digits of
        // the national number are looked up as an exact three-character string. The sets are final
        // so the anonymous listeners below can capture them.
        final TreeSet<String> canadaAreaCodes = new TreeSet<>();
        final TreeSet<String> usAreaCodes = new TreeSet<>();
        final TreeSet<String> dominicanAreaCodes = new TreeSet<>();
        final TreeSet<String> puertoRicoAreaCodes = new TreeSet<>();
        usAreaCodes.add("201");
        usAreaCodes.add("202");
        usAreaCodes.add("203");
        usAreaCodes.add("205");
        usAreaCodes.add("206");
        usAreaCodes.add("207");
        usAreaCodes.add("208");
        usAreaCodes.add("209");
        usAreaCodes.add("210");
        usAreaCodes.add("212");
        usAreaCodes.add("213");
        usAreaCodes.add("214");
        usAreaCodes.add("215");
        usAreaCodes.add("216");
        usAreaCodes.add("217");
        usAreaCodes.add("218");
        usAreaCodes.add("219");
        usAreaCodes.add("224");
        usAreaCodes.add("225");
        usAreaCodes.add("228");
        usAreaCodes.add("229");
        usAreaCodes.add("231");
        usAreaCodes.add("234");
        usAreaCodes.add("239");
        usAreaCodes.add("240");
        usAreaCodes.add("248");
        usAreaCodes.add("251");
        usAreaCodes.add("252");
        usAreaCodes.add("253");
        usAreaCodes.add("254");
        usAreaCodes.add("256");
        usAreaCodes.add("260");
        usAreaCodes.add("262");
        usAreaCodes.add("267");
        usAreaCodes.add("269");
        usAreaCodes.add("270");
        usAreaCodes.add("276");
        usAreaCodes.add("281");
        usAreaCodes.add("301");
        usAreaCodes.add("302");
        usAreaCodes.add("303");
        usAreaCodes.add("304");
        usAreaCodes.add("305");
        usAreaCodes.add("307");
        usAreaCodes.add("308");
        usAreaCodes.add("309");
        usAreaCodes.add("310");
        usAreaCodes.add("312");
        usAreaCodes.add("313");
        usAreaCodes.add("314");
        usAreaCodes.add("315");
        usAreaCodes.add("316");
        usAreaCodes.add("317");
        usAreaCodes.add("318");
        usAreaCodes.add("319");
        usAreaCodes.add("320");
        usAreaCodes.add("321");
        usAreaCodes.add("323");
        usAreaCodes.add("325");
        usAreaCodes.add("330");
        usAreaCodes.add("334");
        usAreaCodes.add("336");
        usAreaCodes.add("337");
        usAreaCodes.add("339");
        usAreaCodes.add("347");
        usAreaCodes.add("351");
        usAreaCodes.add("352");
        usAreaCodes.add("360");
        usAreaCodes.add("361");
        usAreaCodes.add("386");
        usAreaCodes.add("401");
        usAreaCodes.add("402");
        usAreaCodes.add("404");
        usAreaCodes.add("405");
        usAreaCodes.add("406");
        usAreaCodes.add("407");
        usAreaCodes.add("408");
        usAreaCodes.add("409");
        usAreaCodes.add("410");
        usAreaCodes.add("412");
        usAreaCodes.add("413");
        usAreaCodes.add("414");
        usAreaCodes.add("415");
        usAreaCodes.add("417");
        usAreaCodes.add("419");
        usAreaCodes.add("423");
        usAreaCodes.add("425");
        usAreaCodes.add("430");
        usAreaCodes.add("432");
        usAreaCodes.add("434");
        usAreaCodes.add("435");
        usAreaCodes.add("440");
        usAreaCodes.add("443");
        usAreaCodes.add("469");
        usAreaCodes.add("478");
        usAreaCodes.add("479");
        usAreaCodes.add("480");
        usAreaCodes.add("484");
        usAreaCodes.add("501");
        usAreaCodes.add("502");
        usAreaCodes.add("503");
        usAreaCodes.add("504");
        usAreaCodes.add("505");
        usAreaCodes.add("507");
        usAreaCodes.add("508");
        usAreaCodes.add("509");
        usAreaCodes.add("510");
        usAreaCodes.add("512");
        usAreaCodes.add("513");
        usAreaCodes.add("515");
        usAreaCodes.add("516");
        usAreaCodes.add("517");
        usAreaCodes.add("518");
        usAreaCodes.add("520");
        usAreaCodes.add("530");
        usAreaCodes.add("540");
        usAreaCodes.add("541");
        usAreaCodes.add("551");
        usAreaCodes.add("559");
        usAreaCodes.add("561");
        usAreaCodes.add("562");
        usAreaCodes.add("563");
        usAreaCodes.add("567");
        usAreaCodes.add("570");
        usAreaCodes.add("571");
        usAreaCodes.add("573");
        usAreaCodes.add("574");
        usAreaCodes.add("575");
        usAreaCodes.add("580");
        usAreaCodes.add("585");
        usAreaCodes.add("586");
        usAreaCodes.add("601");
        usAreaCodes.add("602");
        usAreaCodes.add("603");
        usAreaCodes.add("605");
        usAreaCodes.add("606");
        usAreaCodes.add("607");
        usAreaCodes.add("608");
        usAreaCodes.add("609");
        usAreaCodes.add("610");
        usAreaCodes.add("612");
        usAreaCodes.add("614");
        usAreaCodes.add("615");
        usAreaCodes.add("616");
        usAreaCodes.add("617");
        usAreaCodes.add("618");
        usAreaCodes.add("619");
        usAreaCodes.add("620");
        usAreaCodes.add("623");
        usAreaCodes.add("626");
        usAreaCodes.add("630");
        usAreaCodes.add("631");
        usAreaCodes.add("636");
        usAreaCodes.add("641");
        usAreaCodes.add("646");
        usAreaCodes.add("650");
        usAreaCodes.add("651");
        usAreaCodes.add("660");
        usAreaCodes.add("661");
        usAreaCodes.add("662");
        usAreaCodes.add("678");
        usAreaCodes.add("682");
        usAreaCodes.add("701");
        usAreaCodes.add("702");
        usAreaCodes.add("703");
        usAreaCodes.add("704");
        usAreaCodes.add("706");
        usAreaCodes.add("707");
        usAreaCodes.add("708");
        usAreaCodes.add("712");
        usAreaCodes.add("713");
        usAreaCodes.add("714");
        usAreaCodes.add("715");
        usAreaCodes.add("716");
        usAreaCodes.add("717");
        usAreaCodes.add("718");
        usAreaCodes.add("719");
        usAreaCodes.add("720");
        usAreaCodes.add("724");
        usAreaCodes.add("727");
        usAreaCodes.add("731");
        usAreaCodes.add("732");
        usAreaCodes.add("734");
        usAreaCodes.add("740");
        usAreaCodes.add("754");
        usAreaCodes.add("757");
        usAreaCodes.add("760");
        usAreaCodes.add("763");
        usAreaCodes.add("765");
        usAreaCodes.add("770");
        usAreaCodes.add("772");
        usAreaCodes.add("773");
        usAreaCodes.add("774");
        usAreaCodes.add("775");
        usAreaCodes.add("781");
        usAreaCodes.add("785");
        usAreaCodes.add("786");
        usAreaCodes.add("801");
        usAreaCodes.add("802");
        usAreaCodes.add("803");
        usAreaCodes.add("804");
        usAreaCodes.add("805");
        usAreaCodes.add("806");
        usAreaCodes.add("808");
        usAreaCodes.add("810");
        usAreaCodes.add("812");
        usAreaCodes.add("813");
        usAreaCodes.add("814");
        usAreaCodes.add("815");
        usAreaCodes.add("816");
        usAreaCodes.add("817");
        usAreaCodes.add("818");
        usAreaCodes.add("828");
        usAreaCodes.add("830");
        usAreaCodes.add("831");
        usAreaCodes.add("832");
        usAreaCodes.add("843");
        usAreaCodes.add("845");
        usAreaCodes.add("847");
        usAreaCodes.add("848");
        usAreaCodes.add("850");
        usAreaCodes.add("856");
        usAreaCodes.add("857");
        usAreaCodes.add("858");
        usAreaCodes.add("859");
        usAreaCodes.add("860");
        usAreaCodes.add("862");
        usAreaCodes.add("863");
        usAreaCodes.add("864");
        usAreaCodes.add("865");
        usAreaCodes.add("866");
        usAreaCodes.add("870");
        usAreaCodes.add("901");
        usAreaCodes.add("903");
        usAreaCodes.add("904");
        usAreaCodes.add("906");
        usAreaCodes.add("907");
        usAreaCodes.add("908");
        usAreaCodes.add("909");
        usAreaCodes.add("910");
        usAreaCodes.add("912");
        usAreaCodes.add("913");
        usAreaCodes.add("914");
        usAreaCodes.add("915");
        usAreaCodes.add("916");
        usAreaCodes.add("917");
        usAreaCodes.add("918");
        usAreaCodes.add("919");
        usAreaCodes.add("920");
        usAreaCodes.add("925");
        usAreaCodes.add("928");
        usAreaCodes.add("931");
        usAreaCodes.add("936");
        usAreaCodes.add("937");
        usAreaCodes.add("940");
        usAreaCodes.add("941");
        usAreaCodes.add("947");
        usAreaCodes.add("949");
        usAreaCodes.add("951");
        usAreaCodes.add("952");
        usAreaCodes.add("954");
        usAreaCodes.add("956");
        usAreaCodes.add("970");
        usAreaCodes.add("971");
        usAreaCodes.add("972");
        usAreaCodes.add("973");
        usAreaCodes.add("978");
        usAreaCodes.add("979");
        usAreaCodes.add("980");
        usAreaCodes.add("985");
        usAreaCodes.add("989");
        // Codes in this set make the listeners pick the Country entry with priority 3 among the
        // calling-code-1 entries.
        dominicanAreaCodes.add("809");
        dominicanAreaCodes.add("829");
        dominicanAreaCodes.add("849");
        // Codes in this set select the calling-code-1 Country entry with priority 4.
        puertoRicoAreaCodes.add("787");
        puertoRicoAreaCodes.add("939");
        // Codes in this set select the calling-code-1 Country entry with priority 2. Any
        // calling-code-1 number whose area code is in none of the sets falls back to priority 1.
        canadaAreaCodes.add("204");
        canadaAreaCodes.add("226");
        canadaAreaCodes.add("236");
        canadaAreaCodes.add("249");
        canadaAreaCodes.add("250");
        canadaAreaCodes.add("289");
        canadaAreaCodes.add("306");
        canadaAreaCodes.add("343");
        canadaAreaCodes.add("365");
        canadaAreaCodes.add("387");
        canadaAreaCodes.add("403");
        canadaAreaCodes.add("416");
        canadaAreaCodes.add("418");
        canadaAreaCodes.add("431");
        canadaAreaCodes.add("437");
        canadaAreaCodes.add("438");
        canadaAreaCodes.add("450");
        canadaAreaCodes.add("506");
        canadaAreaCodes.add("514");
        canadaAreaCodes.add("519");
        canadaAreaCodes.add("548");
        canadaAreaCodes.add("579");
        canadaAreaCodes.add("581");
        canadaAreaCodes.add("587");
        canadaAreaCodes.add("604");
        canadaAreaCodes.add("613");
        canadaAreaCodes.add("639");
        canadaAreaCodes.add("647");
        canadaAreaCodes.add("672");
        canadaAreaCodes.add("705");
        canadaAreaCodes.add("709");
        canadaAreaCodes.add("742");
        canadaAreaCodes.add("778");
        canadaAreaCodes.add("780");
        canadaAreaCodes.add("782");
        canadaAreaCodes.add("807");
        canadaAreaCodes.add("819");
        canadaAreaCodes.add("825");
        canadaAreaCodes.add("867");
        canadaAreaCodes.add("873");
        canadaAreaCodes.add("902");
        canadaAreaCodes.add("905");

        // Handles a pick in the primary code spinner. It first writes the chosen country's name
        // into country_field and the country field, so picking a code also changes the patient's
        // country. Only afterwards does it decide whether to rewrite the code text.
        AdapterView.OnItemSelectedListener countrySpinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) spinner.getItemAtPosition(position);
                country_field.setText(country.getName());
                NARegisterPatientActivity.this.country = country_field.getText().toString().trim();
                // When the selection was caused by typing, for example mLastEnteredPhone "+44..."
                // matching a code string of "44", returning here keeps the user's text and cursor.
                if (mLastEnteredPhone != null && mLastEnteredPhone.startsWith(country.getCountryCodeStr())) {
                    return;
                }

                // After clear() the text is empty, so the ternary always inserts at offset 0.
                // Offset 0 is the one place the digit-only filter lets any character through. The
                // insert then passes through the attached formatting watcher.
                countryCodeWithFlag.getText().clear();
                countryCodeWithFlag.getText().insert(countryCodeWithFlag.getText().length() > 0 ? 1 : 0, String.valueOf(country.getCountryCode()));
                countryCodeWithFlag.setSelection(countryCodeWithFlag.length());
                // Resetting here means a later selection is compared against fresh typed input,
                // not against the text this programmatic edit produced. countryCode is then
                // re-read from the field.
                mLastEnteredPhone = null;
                countryCode = countryCodeWithFlag.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // Mirrors the primary listener for the alternate spinner, but stores the result in
        // alternateCountryCode. Like the primary one, it also overwrites country_field and the
        // country field with the picked name.
        AdapterView.OnItemSelectedListener alternateCountrySpinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) s_APSR_alternateCountryCode_spinner.getItemAtPosition(position);
                country_field.setText(country.getName());
                NARegisterPatientActivity.this.country = country_field.getText().toString().trim();
                if (mLastEnteredPhone != null && mLastEnteredPhone.startsWith(country.getCountryCodeStr())) {
                    return;
                }

                et_APSR_alternateCountryCodeWithFlag.getText().clear();
                et_APSR_alternateCountryCodeWithFlag.getText().insert(et_APSR_alternateCountryCodeWithFlag.getText().length() > 0 ? 1 : 0, String.valueOf(country.getCountryCode()));
                et_APSR_alternateCountryCodeWithFlag.setSelection(et_APSR_alternateCountryCodeWithFlag.length());
                mLastEnteredPhone = null;
                alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // Maps typed code text back to a spinner entry. For code 1 the first three national digits
        // choose the entry: for example "+1416..." has area "416", which is in canadaAreaCodes, so
        // the priority-2 entry is chosen. Otherwise the priority-1 entry is used. The selection is
        // posted, and when it fires the spinner listener, that listener sees mLastEnteredPhone
        // matching and leaves the text alone.
        OnPhoneChangedListener countryCodeListener = new OnPhoneChangedListener() {
            @Override
            public void onPhoneChanged(String string) {
                try {
                    mLastEnteredPhone = string;
                    // A null default region means only text with a leading "+" and a known calling
                    // code parses. Anything else throws NumberParseException, which is ignored
                    // below, so the spinner keeps its selection.
                    Phonenumber.PhoneNumber phoneNumber = mPhoneNumberUtil.parse(string, null);
                    Country foundCountry = null;

                    // Null when no Country uses this calling code or when the init task has not
                    // filled the map yet. In both cases nothing is selected.
                    ArrayList<Country> countries = mCountriesMap.get(phoneNumber.getCountryCode());
                    if (countries != null) {
                        if (phoneNumber.getCountryCode() == 1) {
                            String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                            // The length check keeps substring(0, 3) from throwing while only one
                            // or two digits follow "+1".
                            if (nationalNumber.length() >= 3) {
                                String areaCode = nationalNumber.substring(0, 3);
                                if (canadaAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 2) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                } else if (dominicanAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 3) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                } else if (puertoRicoAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 4) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The priority-1 fallback also applies when an area code matched a set but
                        // no entry in this code's list has the matching priority.
                        if (foundCountry == null) {
                            for (Country country : countries) {
                                if (country.getPriority() == 1) {
                                    foundCountry = country;
                                    break;
                                }
                            }
                        }
                    }

                    if (foundCountry != null) {
                        final int num = foundCountry.getNum();
                        // Posting defers setSelection until the current text-change dispatch has
                        // finished. The spinner listener then runs after the field's edit is
                        // complete, not in the middle of it.
                        spinner.post(new Runnable() {
                            @Override
                            public void run() {
                                spinner.setSelection(num);
                            }
                        });
                    }
                } catch (NumberParseException e) {
                }
            }
        };

        // Same matching as the primary listener, including the calling-code-1 area sets, but it
        // moves the alternate spinner. It writes the same shared mLastEnteredPhone.
        OnPhoneChangedListener alternateCountryCodeListener = new OnPhoneChangedListener() {
            @Override
            public void onPhoneChanged(String string) {
                try {
                    mLastEnteredPhone = string;
                    Phonenumber.PhoneNumber phoneNumber = mPhoneNumberUtil.parse(string, null);
                    Country foundCountry = null;

                    ArrayList<Country> countries = mCountriesMap.get(phoneNumber.getCountryCode());
                    if (countries != null) {
                        if (phoneNumber.getCountryCode() == 1) {
                            String nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                            if (nationalNumber.length() >= 3) {
                                String areaCode = nationalNumber.substring(0, 3);
                                if (canadaAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 2) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                } else if (dominicanAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 3) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                } else if (puertoRicoAreaCodes.contains(areaCode)) {
                                    for (Country country : countries) {
                                        if (country.getPriority() == 4) {
                                            foundCountry = country;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (foundCountry == null) {
                            for (Country country : countries) {
                                if (country.getPriority() == 1) {
                                    foundCountry = country;
                                    break;
                                }
                            }
                        }
                    }

                    if (foundCountry != null) {
                        final int num = foundCountry.getNum();
                        s_APSR_alternateCountryCode_spinner.post(new Runnable() {
                            @Override
                            public void run() {
                                s_APSR_alternateCountryCode_spinner.setSelection(num);
                            }
                        });
                    }
                } catch (NumberParseException e) {
                }
            }
        };

        // The item-selected listeners are attached before the adapter has any items. The country
        // entries arrive later, in AsyncPhoneInitTask.onPostExecute.
        spinner.setOnItemSelectedListener(countrySpinnerListener);
        s_APSR_alternateCountryCode_spinner.setOnItemSelectedListener(alternateCountrySpinnerListener);
        // One CountryAdapter backs both spinners, so the single addAll in onPostExecute fills
        // both. Positions match Country.getNum in both.
        mAdapter = new CountryAdapter(context);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mAdapter);
        s_APSR_alternateCountryCode_spinner.setAdapter(mAdapter);
        // The formatting watcher reports the current code text to countryCodeListener, which keeps
        // the spinner in step with typing.
        countryCodeWithFlag.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(countryCodeListener));
        // Allows any character at offset 0 and only digits after it, so a "+" can only lead the
        // text. Returning "" drops the whole inserted range if any character in it is not a digit:
        // pasting "4a" at offset 3 inserts nothing. Returning null keeps the input unchanged.
        InputFilter countryCodeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (dstart > 0) {
                        if (!Character.isDigit(currentChar)) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // setFilters replaces the view's filter array, so this digit rule is the only input filter
        // on the field from here on.
        countryCodeWithFlag.setFilters(new InputFilter[]{countryCodeFilter});
        et_APSR_alternateCountryCodeWithFlag.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(alternateCountryCodeListener));
        InputFilter alternateCountryCodeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (dstart > 0) {
                        if (!Character.isDigit(currentChar)) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        et_APSR_alternateCountryCodeWithFlag.setFilters(new InputFilter[]{alternateCountryCodeFilter});
        (new AsyncPhoneInitTask(context)).execute();

        // This QR path runs only when the launch extras asked for it. The QR row is made
        // clickable, and the scan starts right away or after the permission prompt.
        if (isQrCode) {
            RL_QRCode.setClickable(true);
            checkPermissions();
        }
        // Read after the default was set, so alternateCountryCode starts as "+91" until the user
        // or a spinner changes it.
        alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString().trim();
        // countryList is the fixed-size list view of the resource array. It both feeds the
        // dropdown and serves as the exact-match check for the country in the register handler.
        countriesList = getResources().getStringArray(R.array.countries_list);
        countryList = Arrays.asList(countriesList);
        countryAdapter = new ArrayAdapter<>(this, R.layout.drop_down_countries_states_districts_list, countryList);
        country_field.setAdapter(countryAdapter);
        // A threshold of 1 starts filtering suggestions after a single typed character.
        country_field.setThreshold(1);

        // Every touch forces the dropdown open. Returning false lets the field still handle the
        // touch normally, placing the cursor and taking focus.
        country_field.setOnTouchListener((v, event) -> {
            country_field.showDropDown();
            country_field.requestFocus();
            return false;
        });
        // Tapping the alternate-number row swaps the placeholder row for the alternate code
        // spinner, code field and number field. The remove icon's listener is set again on each
        // reveal, replacing the previous one.
        if(rl_APSR_alternateMobileNo != null){
            rl_APSR_alternateMobileNo.setOnClickListener(v -> {
                rl_APSR_alternateMobileNo.setVisibility(View.GONE);
                tv_APSR_alternateMobileNo.setVisibility(View.GONE);
                iv_APSR_addButton.setVisibility(View.GONE);
                ll_APSR_alternateCountryCode_spinner.setVisibility(View.VISIBLE);
                s_APSR_alternateCountryCode_spinner.setVisibility(View.VISIBLE);
                et_APSR_alternateCountryCodeWithFlag.setVisibility(View.VISIBLE);
                et_APSR_alternate_phoneNumber.setVisibility(View.VISIBLE);
                iv_APSR_removeAlternateMobileNo.setVisibility(View.VISIBLE);
                if (iv_APSR_removeAlternateMobileNo != null) {
                    iv_APSR_removeAlternateMobileNo.setOnClickListener(view1 -> {
                        ll_APSR_alternateCountryCode_spinner.setVisibility(View.GONE);
                        s_APSR_alternateCountryCode_spinner.setVisibility(View.GONE);
                        et_APSR_alternateCountryCodeWithFlag.setVisibility(View.GONE);
                        et_APSR_alternate_phoneNumber.setVisibility(View.GONE);
                        iv_APSR_removeAlternateMobileNo.setVisibility(View.GONE);
                        // Clearing the number makes the register handler treat the alternate
                        // number as empty. The alternate code field keeps its text.
                        et_APSR_alternate_phoneNumber.setText("");
                        rl_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                        tv_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                        iv_APSR_addButton.setVisibility(View.VISIBLE);
                    });
                }
            });
        }
        // Only ACTION_UP opens the date picker. Returning true consumes the event, so the field
        // does not place a cursor or start its own editing.
        dob_field.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
                SetDate(v);
                return true;
            }
            return false;
        });
        // The gender choices come from a string array. The dialog writes the picked entry and
        // clears any icon left by an earlier error state.
        list = getResources().getStringArray(R.array.array_gender);
        gender_field.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
                AlertDialog.Builder builder = new AlertDialog.Builder(NARegisterPatientActivity.this);
                builder.setItems(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, so it indexes the same list array that
                        // was passed to setItems.
                        gender_field.setText(list[which]);
                        gender_field.setSelection(gender_field.getText().length());
                        gender_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                });
                builder.create().show();
                return true;
            }
            return false;
        });
        // proofList must be loaded before setOnTouchForIDProof, whose dialog indexes it.
        proofList = getResources().getStringArray(R.array.proofType);
        setOnTouchForIDProof();
        // Validates in a fixed order: codes and phone numbers, email, proof, names, gender, birth
        // date, agreement box, country. Each failing check focuses that field, shows the error and
        // stops. Empty phone, alternate and email fields pass their own checks, and the last step
        // requires at least a phone or an email before starting NAPatientRegisteredAuthActivity.
        register.setOnClickListener(v -> {
            // The code is read without trim here, unlike the startup read. Whatever the field
            // holds, spaces included, goes into the extras.
            countryCode = countryCodeWithFlag.getText().toString();
            if (countryCode == null || countryCode.isEmpty()) {
                countryCodeWithFlag.setText("");
            } else if (TextUtils.isEmpty(countryCode)) {
                countryCodeWithFlag.requestFocus();
                countryCodeWithFlag.setError("Country Code is Required");
                return;
            } else {
                countryCodeWithFlag.setError(null);
            }
            // The mobile number is optional at this step. A non-empty value must fully match
            // Patterns.PHONE.
            mobileNo = phoneNumber.getText().toString().trim();
            if (mobileNo == null || mobileNo.isEmpty()) {
                phoneNumber.setText("");
            } else if (!isValidMobile(mobileNo)) {
                phoneNumber.requestFocus();
                phoneNumber.setError("Invalid Mobile Number");
                return;
            } else {
                phoneNumber.setError(null);
            }

            // The alternate code and number are read without trim, and both are forwarded as
            // extras even when the alternate fields are hidden.
            alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString();
            if (alternateCountryCode == null  || alternateCountryCode.isEmpty()) {
                et_APSR_alternateCountryCodeWithFlag.setText("");
            } else if (TextUtils.isEmpty(alternateCountryCode)) {
                et_APSR_alternateCountryCodeWithFlag.requestFocus();
                et_APSR_alternateCountryCodeWithFlag.setError("Country Code is Required");
                return;
            } else {
                et_APSR_alternateCountryCodeWithFlag.setError(null);
            }
            alternateMobileNo = et_APSR_alternate_phoneNumber.getText().toString();
            if (alternateMobileNo == null || alternateMobileNo.isEmpty()) {
                et_APSR_alternate_phoneNumber.setText("");
            } else if (!isValidMobile(alternateMobileNo)) {
                et_APSR_alternate_phoneNumber.requestFocus();
                et_APSR_alternate_phoneNumber.setError("Invalid Mobile Number");
                return;
            } else {
                et_APSR_alternate_phoneNumber.setError(null);
            }
            // Email is optional here. A non-empty address must fully match Patterns.EMAIL_ADDRESS.
            emailId = email_field.getText().toString().trim();
            if (emailId == null || emailId.isEmpty()) {
                email_field.setText("");
            } else if (!isValidEmail(emailId)) {
                email_field.requestFocus();
                email_field.setError("Invalid email address");
                return;
            } else {
                email_field.setError(null);
            }


            // If the type is empty or still shows the "Proof Type" placeholder, every proof check
            // is skipped. proofNo then keeps whatever value the proof watcher or a server record
            // last stored, and that value is what the extras carry.
            proofType = idProofType_field.getText().toString().trim();
            if ("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty()) {

            } else {
                // For a chosen type the number must be non-empty. The five types below are checked
                // against their patterns, while other types such as "Driving License" pass with
                // any non-empty number.
                proofNo = idProofNo_field.getText().toString().trim();
                if (TextUtils.isEmpty(proofNo)) {
                    idProofNo_field.requestFocus();
                    idProofNo_field.setError("Enter Proof Number");
                    return;
                }
                // Each message matches its pattern in isValidProofNumber. For example, the voter
                // pattern of three letters and seven digits gives the length of 10 stated in its
                // message.
                if ("Adhar Card".equalsIgnoreCase(proofType)) {
                    if (!isValidProofNumber(proofNo, proofType)) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Adhaar number should be 12 digit number");
                        return;
                    }
                }
                if ("Pan Card".equalsIgnoreCase(proofType)) {
                    if (!isValidProofNumber(proofNo, proofType)) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                        return;
                    }
                }

                if ("Voter Identity Card".equalsIgnoreCase(proofType)) {
                    if (!isValidProofNumber(proofNo, proofType)) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                        return;
                    }
                }
                if ("Ration Card".equalsIgnoreCase(proofType)) {
                    if (!isValidProofNumber(proofNo, proofType)) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                        return;
                    }
                }
                if ("Passport".equalsIgnoreCase(proofType)) {
                    if (!isValidProofNumber(proofNo, proofType)) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Passport number should be an alpha-numeric length of 8");
                        return;
                    }
                }
                // Reached only when the number passed the check for its type, so any earlier proof
                // error is cleared.
                idProofNo_field.setError(null);
            }
            // Names are trimmed first, so leading or trailing spaces never reach isValidName. That
            // check allows only letters with single spaces between them.
            firstName = firstname_field.getText().toString().trim();

            if (TextUtils.isEmpty(firstName)) {
                firstname_field.requestFocus();
                firstname_field.setError("First Name is Required");
                return;
            } else if (!isValidName(firstName)) {
                firstname_field.requestFocus();
                firstname_field.setError("Only characters and space allowed");
                return;
            } else {
                firstname_field.setError(null);
            }
            lastName = lastname_field.getText().toString().trim();
            if (TextUtils.isEmpty(lastName)) {
                lastname_field.requestFocus();
                lastname_field.setError("Last Name is Required");
                return;
            } else if (!isValidName(lastName)) {
                lastname_field.requestFocus();
                lastname_field.setError("Only characters and space allowed");
                return;
            } else {
                lastname_field.setError(null);
            }
            // "Select Gender" is treated as placeholder text and rejected the same way as an empty
            // field.
            gender = gender_field.getText().toString();
            if (TextUtils.isEmpty(gender) || "Select Gender".equalsIgnoreCase(gender)) {
                gender_field.requestFocus();
                gender_field.setError("Gender is Required");
                return;
            } else {
                gender_field.setError(null);
            }
            // The "Decline To Mention" choice is shortened to "Decline" before it is sent on.
            if ("Decline To Mention".equalsIgnoreCase(gender)) {
                gender = "Decline";
            }
            // If parsing fails, for example on empty text, the stack trace is printed and
            // selectedDate and datediff keep their previous values. The empty check below then
            // catches the empty case.
            dob = dob_field.getText().toString().trim();
            try {
                selectedDate = sdf.parse(dob);
                // A picked date parses to midnight of that day. Even today's date therefore lies
                // before the current instant, so compareTo gives 1 and the date passes.
                datediff = (new Date().compareTo(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This check runs after parsing, so an empty field is reported as required, not as a
            // parse error.
            if (TextUtils.isEmpty(dob)) {
                dob_field.requestFocus();
                dob_field.setError("Date of Birth is Required");
                return;
            } else if (datediff <= 0) {
                dob_field.requestFocus();
                dob_field.setError("Please select valid date.");
                return;
            } else {
                dob_field.setError(null);
            }
            // The agreement box must be ticked, and its error message is shown on the box itself.
            if (!checkboxAgree.isChecked()) {
                checkboxAgree.requestFocus();
                checkboxAgree.setError("Please agree before submit");
                return;
            } else {
                checkboxAgree.setError(null);
            }
            // The country must be non-empty, must not be the "Select Country" placeholder, and
            // must appear exactly in the resource list.
            country = country_field.getText().toString();
            if (TextUtils.isEmpty(country) || "Select Country".equalsIgnoreCase(country)) {
                country_field.requestFocus();
                country_field.setError("Country is Required");
                return;
            } else if (countryList.contains(country)) {
                // contains uses case-sensitive equals, so a typed name with different case is
                // cleared below and rejected.
                country_field.setError(null);

            } else {
                country_field.setText("");
                country_field.requestFocus();
                country_field.setError("Select Valid Country");
                return;
            }
            // Re-reads the trimmed view text, so a phone or an email in the field is enough to
            // continue even if the other one is empty.
            if (!phoneNumber.getText().toString().trim().equals("") || !email_field.getText().toString().trim().equals("")) {
                Intent patientREg = new Intent(NARegisterPatientActivity.this, NAPatientRegisteredAuthActivity.class);
                patientREg.putExtra("countryCode", countryCode);
                patientREg.putExtra("country", country);
                patientREg.putExtra("mobileNo", mobileNo);
                patientREg.putExtra("email", emailId);
                patientREg.putExtra("firstname", firstName);
                patientREg.putExtra("lastname", lastName);
                patientREg.putExtra("proofType", proofType);
                patientREg.putExtra("proofNo", proofNo);
                patientREg.putExtra("gender", gender);
                patientREg.putExtra("dob", dob);
                // An empty id is sent. hrid is whatever the last server lookup stored, or null if
                // none has run.
                patientREg.putExtra("id", "");
                patientREg.putExtra("hrid", hrid);
                patientREg.putExtra("gshAccount", isGshAccount);
                patientREg.putExtra("alternateCountryCode", alternateCountryCode);
                patientREg.putExtra("alternateMobileNo", alternateMobileNo);
                patientREg.putExtra("emailVerified", isEmailVerified);
                patientREg.putExtra("mobileVerified", isMobileVerified);
                patientREg.putExtra("proofVerified", isProofVerified);
                patientREg.putExtra("authUser", true);
                // Started with request code 1222, so a RESULT_OK reply closes this screen in
                // onActivityResult.
                startActivityForResult(patientREg, onActivityResultVal);
            } else {
                // Shown when both the phone and the email fields are empty; the form stays open.
                Toast.makeText(NARegisterPatientActivity.this,"Either Of Mobile No / Email is Required",Toast.LENGTH_SHORT).show();

            }
        });
        // Typing in the email field only validates it and shows an icon. Unlike the phone and
        // proof fields, it schedules no server lookup, but it still cancels the shared timer.
        email_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a programmatic setText, marks the email as unverified and
                // records the trimmed text.
                isEmailVerified=false;
                emailId = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null)
                    timer.cancel();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // emailId is always set in onTextChanged before this runs, so it is non-null here.
                // An empty field just removes the icon.
                if(!emailId.isEmpty()){
                    if (!isValidEmail(emailId)) {
                        email_field.requestFocus();
                        email_field.setError("Invalid email address");
                        return;
                    } else {
                        email_field.setError(null);
                        email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                    }
                }else{
                    email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        // Debounces phone input. Each edit resets the verified flag and cancels the pending timer,
        // and a valid number then schedules isMobileNoExists after WAIT_TIME. A programmatic
        // setText, such as the prefill in setDataToFields, goes through this same path and
        // schedules another lookup.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isMobileVerified=false;
                mobileNo = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null)
                    timer.cancel();
            }

            // An invalid number stops here with an error, and no lookup is scheduled for that
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                if(!mobileNo.isEmpty())
                {
                    if (!isValidMobile(mobileNo)) {
                        phoneNumber.requestFocus();
                        phoneNumber.setError("Invalid Mobile No");
                        return;
                    }
                    if(isMobileVerified){
                        phoneNumber.setError(null);
                        phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                    }else {
                        phoneNumber.setError(null);
                        phoneNumber.setSelection(phoneNumber.getText().length());
                        // A fresh Timer is created for every scheduled lookup. The previous one
                        // was cancelled in onTextChanged, which ends its thread.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            // TimerTask runs on the Timer's own thread, so views are only touched
                            // through this Handler bound to the main looper.
                            private Handler handler = new Handler(Looper.getMainLooper());

                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        // mobileNo is re-checked when the timer fires, because
                                        // further typing may have changed it since the task was
                                        // scheduled.
                                        if (isValidMobile(mobileNo)) {
                                            isMobileNoExists(mobileNo,true, "");

                                            // The icon comes from the flag as it stands right now.
                                            // The lookup result only changes the form later, when
                                            // its callback runs.
                                            if (isMobileVerified) {
                                                phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                                            } else {
                                                phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                                            }
                                        }
                                    }
                                });
                            }
                        }, WAIT_TIME);

                    }

                }
            }
        });

        // proofType is re-read on every focus change. Losing focus clears any error left on the
        // type field.
        idProofType_field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                proofType = idProofType_field.getText().toString().trim();
                if (!hasFocus){
                    idProofType_field.setError(null);
                }
            }
        });

        // Validates the proof number against its type on each change, then schedules
        // isProofNoExists after WAIT_TIME. The early returns for invalid numbers skip scheduling.
        // With the placeholder type the task is still scheduled, but isValidProofNumber returns
        // false for that type, so no request is sent.
        idProofNo_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isProofVerified=false;
                proofNo = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null)
                    timer.cancel();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The type is read untrimmed here, unlike the focus handler. Both are compared
                // with equalsIgnoreCase, so a surrounding space would make no type match.
                proofType = idProofType_field.getText().toString();
                if(!proofNo.isEmpty()) {
                    if (proofNo.isEmpty()) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Id proof is required");
                    } else if ("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty()) {
                        // No type has been chosen yet, so the number is accepted as typed and any
                        // icon is removed.
                        idProofNo_field.setError(null);
                        idProofNo_field.setSelection(idProofNo_field.getText().length());
                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        // These checks mirror the register handler, so a number that passes here
                        // also passes there for the same type.
                        proofNo = idProofNo_field.getText().toString().trim();
                        if (TextUtils.isEmpty(proofNo)) {
                            idProofNo_field.requestFocus();
                            idProofNo_field.setError("Enter Proof Number");
                            return;
                        }

                        if ("Adhar Card".equalsIgnoreCase(proofType)) {
                            if (!isValidProofNumber(proofNo, proofType)) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Adhaar number should be 12 digit number");
                                return;
                            }
                        }

                        if ("Pan Card".equalsIgnoreCase(proofType)) {
                            if (!isValidProofNumber(proofNo, proofType)) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                                return;
                            }
                        }
                        if ("Voter Identity Card".equalsIgnoreCase(proofType)) {
                            if (!isValidProofNumber(proofNo, proofType)) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                                return;
                            }
                        }
                        if ("Ration Card".equalsIgnoreCase(proofType)) {
                            if (!isValidProofNumber(proofNo, proofType)) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                                return;
                            }
                        }
                        if ("Passport".equalsIgnoreCase(proofType)) {
                            if (!isValidProofNumber(proofNo, proofType)) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Passport number should be an alpha-numeric length of 8 ");
                                return;
                            }
                        }
                        idProofNo_field.setError(null);
                        // Marks a number that passed the format check but has not yet been
                        // confirmed by the server.
                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                    }

                    // Scheduled whether or not a type was chosen. The task decides at fire time
                    // whether the number is worth a request.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        private Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    // proofNo and proofType are read when the timer fires, so
                                    // later edits to either field decide whether the request goes
                                    // out.
                                    if (isValidProofNumber(proofNo, proofType)) {
                                        isProofNoExists();
                                        // This icon is shown as soon as the request starts. The
                                        // isProofNoExists callback replaces it with the verified
                                        // or not-verified icon, or sets an error.
                                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_black_24dp, 0);
                                    }
                                }
                            });
                        }
                    }, WAIT_TIME);


                }

            }
        });


        // Each tap on the QR row goes through the permission check before the scanner opens.
        RL_QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
    }

    /**
     * Looks up patients by a phone number or a scanned code and updates the form from the reply.
     * fromQRcode tells the scan path apart from the typing path: a scan omits the country code and
     * shows a toast when nothing is found. verifybyClinic is passed through to setDataToFields.
     */
    private void isMobileNoExists(String input,boolean verifybyClinic,String fromQRcode) {
        Map<String, String> params = new HashMap<>();
        params.put("input", input);
        // Only typed numbers are qualified with the current countryCode. A scanned code is sent on
        // its own.
        if (fromQRcode == null || fromQRcode.isEmpty()) {
            params.put("countryCode", countryCode);
        }
        params.put("serverUrl", searchUrl);
        params.put("operationType", "sendData");
        // AsyncWorkerNetwork takes the request settings from the params map under the keys above.
        // The last constructor argument is the progress text shown while it works.
        new AsyncWorkerNetwork(NARegisterPatientActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // The second test checks the reply map, not the JSON string. An empty JSON
                    // array still gets past this point and is handled as "no data" below.
                    if (result.get("result") != null && !result.isEmpty()) {

                        filteredList = new ArrayList<>();
                        patientData = new ArrayList<>();
                        // A TypeToken is needed because a plain List.class would lose the element
                        // type, and Gson would return untyped maps instead of
                        // PatientDataRetreiveDTO objects.
                        Type listType = new TypeToken<ArrayList<PatientDataRetreiveDTO>>() {
                        }.getType();
                        Gson gson = new Gson();
                        patientData = gson.fromJson(result.get("result"), listType);
                        if (patientData != null && !patientData.isEmpty()) {
                            // With at least one match, setDataToFields decides between the
                            // existing-patient list and the prefilled, locked form.
                            setDataToFields(patientData, verifybyClinic,fromQRcode);
                        } else {

                            // Only the scan path tells the user that nothing matched. A typed
                            // number just reopens a blank form.
                            if (fromQRcode != null && !fromQRcode.isEmpty()) {
                                NAHelper.showShortToast(NARegisterPatientActivity.this, "No Data Found");
                            }
                            // No match: every input is shown again, and the medical-aid button and
                            // result list are hidden. Clearing the email and proof fields below
                            // runs their watchers, which reset their flags and icons. The phone
                            // field is left untouched.
                            ll_APSR_patientRegistration.setVisibility(View.VISIBLE);
                            ll_APSR_countryCode_spinner.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.VISIBLE);
                            countryCodeWithFlag.setVisibility(View.VISIBLE);
                            phoneNumber.setVisibility(View.VISIBLE);
                            til_APSR_gmail.setVisibility(View.VISIBLE);
                            email_field.setVisibility(View.VISIBLE);
                            til_APSR_proofType.setVisibility(View.VISIBLE);
                            idProofType_field.setVisibility(View.VISIBLE);
                            til_APSR_proofNo.setVisibility(View.VISIBLE);
                            idProofNo_field.setVisibility(View.VISIBLE);
                            til_APSR_firstName.setVisibility(View.VISIBLE);
                            firstname_field.setVisibility(View.VISIBLE);
                            til_APSR_lastName.setVisibility(View.VISIBLE);
                            lastname_field.setVisibility(View.VISIBLE);
                            til_APSR_dob_date.setVisibility(View.VISIBLE);
                            dob_field.setVisibility(View.VISIBLE);
                            til_APSR_gender.setVisibility(View.VISIBLE);
                            gender_field.setVisibility(View.VISIBLE);
                            til_APSR_country.setVisibility(View.VISIBLE);
                            country_field.setVisibility(View.VISIBLE);
                            ll_APSR_checkBox.setVisibility(View.VISIBLE);
                            checkboxAgree.setVisibility(View.VISIBLE);
                            register.setVisibility(View.VISIBLE);
                            bt_APRF_medicalAidRecords.setVisibility(View.GONE);
                            rl_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                            tv_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                            iv_APSR_addButton.setVisibility(View.VISIBLE);
                            include_patient_data.setVisibility(View.GONE);
                            tv_APR_no_data.setVisibility(View.GONE);
                            rv_APR_lst_items.setVisibility(View.GONE);
                            // The text is cleared and each field is made editable again, undoing
                            // the locking that an earlier match may have applied.
                            email_field.setText(null);
                            email_field.setFocusableInTouchMode(true);
                            idProofNo_field.setText(null);
                            idProofNo_field.setFocusableInTouchMode(true);
                            idProofType_field.setText(null);
                            idProofType_field.setFocusableInTouchMode(true);
                            firstname_field.setText(null);
                            firstname_field.setFocusableInTouchMode(true);
                            lastname_field.setText(null);
                            lastname_field.setFocusableInTouchMode(true);
                            dob_field.setText(null);
                            dob_field.setFocusableInTouchMode(true);
                            dob_field.setFocusable(true);
                            gender_field.setText(null);
                            gender_field.setFocusableInTouchMode(true);
                            gender_field.setFocusable(true);
                            country_field.setText(null);
                            country_field.setFocusable(true);
                            checkboxAgree.setChecked(false);
                            register.setFocusableInTouchMode(true);
                            register.setFocusable(true);

                        }
                    }
                } catch (Exception e) {
                    Log.e("com.gsh.clinic", e.getMessage());
                }
            }
        }, "Retrieving data from server").execute(params);
    }

    /**
     * Copies each record into the activity's fields, so after the loop they hold the last record's
     * values. It then picks one of three layouts. An existing patient hides the form and shows the
     * list with taps disabled. A record with a phone, email or proof type hides the inputs,
     * prefills them and lists records that open authentication. Otherwise the screen is left as it
     * was.
     */
    private void setDataToFields(List<PatientDataRetreiveDTO> patientList,boolean verifyByClinic,String fromQrCode) {
        if (patientList != null && !patientList.isEmpty()) {
            // patient, hrId and isGshAccount come from the last record in the list, and they
            // decide the branch and the medical-aid redirect.
            for (PatientDataRetreiveDTO patientData : patientList) {
                patient = patientData.isPatientExist();
                hrid = patientData.getHrid();
                hrId = patientData.getHrId();
                gshId = patientData.getGshId();
                mobileNo = patientData.getMobileNo();
                emailId = patientData.getEmail();
                proofType = patientData.getProofType();
                proofNo = patientData.getProofNumber();
                id = patientData.getId();
                countryCode = patientData.getCountryCode();
                country = patientData.getCountry();
                firstName = patientData.getFirstname();
                lastName = patientData.getLastname();
                dob = patientData.getDob();
                gender = patientData.getGender();
                isEmailVerified = patientData.isEmailVerified();
                isMobileVerified = patientData.isMobileVerified();
                proofVerified = patientData.isProofVerified();
                ageInMonths = patientData.getAgeInMonths();
                ageInYears = patientData.getAgeInYears();
                profilePhotoUrl = patientData.getProfilePhotoUrl();
                fileId = patientData.getFileId();
                standard = patientData.getStandard();
                photoDisplayName = patientData.getPhotoDisplayName();
                creationTime = patientData.getCreationTime();
                city = patientData.getCity();
                relation = patientData.getRelation();
                photoUrl = patientData.getPhotoUrl();
                bloodGroup = patientData.getBloodGroup();
                state = patientData.getState();
                schoolName = patientData.getSchoolName();
                pincode = patientData.getPincode();
                photoFileName = patientData.getPhotoFileName();
                address = patientData.getAddress();
                parentOrGuardianName = patientData.getParentOrGuardianName();
                isGshAccount = patientData.isGshAccount();
                isSchoolAccount = patientData.isSchoolAccount();
                studentId = patientData.getStudentId();
                // The proof-details loop also keeps only the last entry. Its type and number
                // override the values read from the record just above.
                List<StudentProofDetailsDTO> proofDetailsList = patientData.getProofDetails();
                if (proofDetailsList != null) {
                    for (StudentProofDetailsDTO studentProofDetails : proofDetailsList) {
                        sno = studentProofDetails.getSno();
                        proofType = studentProofDetails.getProofType();
                        proofNo = studentProofDetails.getProofNumber();
                        verified = studentProofDetails.isVerified();
                        displayName = studentProofDetails.getDisplayName();
                    }
                }
            }
            // Shows a toast at the top of the screen, keeps only the phone inputs visible, and
            // replaces the form with the records list and the medical-aid button.
            if (patient) {
                Toast toast = Toast.makeText(NARegisterPatientActivity.this.getApplicationContext(), "Patient Already Registered", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                email_field.setFocusableInTouchMode(true);
                ll_APSR_patientRegistration.setVisibility(View.VISIBLE);
                ll_APSR_countryCode_spinner.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                countryCodeWithFlag.setVisibility(View.VISIBLE);
                phoneNumber.setVisibility(View.VISIBLE);
                til_APSR_gmail.setVisibility(View.GONE);
                email_field.setVisibility(View.GONE);
                til_APSR_proofType.setVisibility(View.GONE);
                idProofType_field.setVisibility(View.GONE);
                til_APSR_proofNo.setVisibility(View.GONE);
                idProofNo_field.setVisibility(View.GONE);
                til_APSR_firstName.setVisibility(View.GONE);
                firstname_field.setVisibility(View.GONE);
                til_APSR_lastName.setVisibility(View.GONE);
                lastname_field.setVisibility(View.GONE);
                til_APSR_dob_date.setVisibility(View.GONE);
                dob_field.setVisibility(View.GONE);
                til_APSR_gender.setVisibility(View.GONE);
                gender_field.setVisibility(View.GONE);
                til_APSR_country.setVisibility(View.GONE);
                country_field.setVisibility(View.GONE);
                ll_APSR_checkBox.setVisibility(View.GONE);
                checkboxAgree.setVisibility(View.GONE);
                rl_APSR_alternateMobileNo.setVisibility(View.GONE);
                tv_APSR_alternateMobileNo.setVisibility(View.GONE);
                iv_APSR_addButton.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
                // Built with the "isExist" mode and empty click callbacks, so tapping a card in
                // this state does nothing here.
                naPatientRegisterAdapter = new NAPatientRegisterAdapter(this, patientList, "isExist", new NAPatientRegisterAdapter.OnItemClickListener() {

                    @Override
                    public void clickedOnAuth(PatientDataRetreiveDTO loginDTO) {

                    }

                    @Override
                    public void onItemClick(PatientDataRetreiveDTO checkPatientDTO) {

                    }
                });
                include_patient_data.setVisibility(View.VISIBLE);
                bt_APRF_medicalAidRecords.setVisibility(View.VISIBLE);
                if (bt_APRF_medicalAidRecords != null) {
                    bt_APRF_medicalAidRecords.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both branches make the same redirect with hrId and isGshAccount, so
                            // verifyByClinic does not change where this button leads.
                            if (!verifyByClinic) {
                                ActivityUtils.redirectToPracticePannel(NARegisterPatientActivity.this, hrId, 0, false, isGshAccount);
                            } else {
                                ActivityUtils.redirectToPracticePannel(NARegisterPatientActivity.this, hrId, 0, false, isGshAccount);
                            }
                        }
                    });
                }
                tv_APR_no_data.setVisibility(View.GONE);
                rv_APR_lst_items.setVisibility(View.VISIBLE);
                rv_APR_lst_items.setAdapter(naPatientRegisterAdapter);
                rv_APR_lst_items.setItemAnimator(new DefaultItemAnimator());
                naPatientRegisterAdapter.notifyDataSetChanged();
            }else if(mobileNo != null || emailId != null || proofType != null ) {
                if (emailId != null) {
                    email_field.setText(emailId);
                }else{
                    email_field.setFocusable(true);
                }
                    // The inputs are hidden but still filled below, so their text and the focus
                    // rules stay in place if a later lookup shows them again.
                    ll_APSR_patientRegistration.setVisibility(View.VISIBLE);
                    ll_APSR_countryCode_spinner.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                    countryCodeWithFlag.setVisibility(View.VISIBLE);
                    phoneNumber.setVisibility(View.VISIBLE);
                    til_APSR_gmail.setVisibility(View.GONE);
                    email_field.setVisibility(View.GONE);
                    til_APSR_proofType.setVisibility(View.GONE);
                    idProofType_field.setVisibility(View.GONE);
                    til_APSR_proofNo.setVisibility(View.GONE);
                    idProofNo_field.setVisibility(View.GONE);
                    til_APSR_firstName.setVisibility(View.GONE);
                    firstname_field.setVisibility(View.GONE);
                    til_APSR_lastName.setVisibility(View.GONE);
                    lastname_field.setVisibility(View.GONE);
                    til_APSR_dob_date.setVisibility(View.GONE);
                    dob_field.setVisibility(View.GONE);
                    til_APSR_gender.setVisibility(View.GONE);
                    gender_field.setVisibility(View.GONE);
                    til_APSR_country.setVisibility(View.GONE);
                    country_field.setVisibility(View.GONE);
                    ll_APSR_checkBox.setVisibility(View.GONE);
                    checkboxAgree.setVisibility(View.GONE);
                    rl_APSR_alternateMobileNo.setVisibility(View.GONE);
                    tv_APSR_alternateMobileNo.setVisibility(View.GONE);
                    iv_APSR_addButton.setVisibility(View.GONE);
                    register.setVisibility(View.GONE);
                    bt_APRF_medicalAidRecords.setVisibility(View.GONE);
                    // phoneNumber.setText runs the phone watcher, which clears isMobileVerified
                    // and schedules a new lookup. Saving and restoring the flag around the call
                    // keeps the server's value.
                    boolean mobileVerified = isMobileVerified;
                    countryCodeWithFlag.setText(countryCode);
                    phoneNumber.setText(mobileNo);
                    isMobileVerified = mobileVerified;
                    email_field.setText(emailId);
                    email_field.setFocusable(true);
                    idProofType_field.setText(proofType);
                    idProofNo_field.setText(proofNo);
                    firstname_field.setText(firstName);
                    firstname_field.setFocusable(false);
                    lastname_field.setText(lastName);
                    lastname_field.setFocusable(false);
                    dob_field.setText(dob);
                    dob_field.setFocusable(false);
                    gender_field.setText(gender);
                    gender_field.setFocusable(false);
                    country_field.setText(country);
                    country_field.setFocusable(false);
                    // The condition holds whenever the checkbox view exists, so the agreement box
                    // is always ticked for prefilled records.
                    if(checkboxAgree.isChecked() || checkboxAgree != null ){
                        checkboxAgree.setChecked(true);
                    }
                 // The verification icon goes on mobileno_field, the R.id.phone view, not on the
                 // phoneNumber field that was just filled.
                 if (isMobileVerified) {
                        mobileno_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                    } else {
                        mobileno_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                    }
                    if(isEmailVerified){
                        email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                    }else{
                        email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                    }
                    // A missing or blank email removes the icon that the verified check above may
                    // have set.
                    if(emailId == null || emailId.trim().isEmpty()) {
                        email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // The scan path passes false and gets per-field rules: each field stays
                    // editable only when the record lacks that value. The typing path passes true
                    // and keeps the fixed focus settings applied above.
                    if (!verifyByClinic ) {
                        countryCodeWithFlag.setFocusable(true);
                        phoneNumber.setFocusable(true);
                        if(emailId == null){
                            email_field.setFocusable(true);
                        }else{
                            email_field.setFocusable(false);
                        }
                        // With no proof number on record, the type picker is rebound so the user
                        // can still choose a type and enter a number.
                        if(proofNo == null){
                            idProofType_field .setFocusable(true);
                            setOnTouchForIDProof();
                            idProofNo_field.setFocusable(true);
                        }else{
                            idProofType_field.setFocusable(false);
                            idProofNo_field.setFocusable(false);
                        }
                        firstname_field.setFocusable(false);
                        lastname_field.setFocusable(false);
                        if(dob == null){
                            dob_field.setFocusable(true);
                        }else {
                            dob_field.setFocusable(false);
                        }
                        if(gender == null){
                            gender_field.setFocusable(true);
                        }else {
                            gender_field.setFocusable(false);
                        }
                        if(country == null) {
                            country_field.setFocusable(true);
                        }else{
                            country_field.setFocusable(false);
                        }
                    }
                // A null mode and callbacks that both go to cardClickFunctionality make any tap on
                // a card open the authentication screen for that record.
                naPatientRegisterAdapter = new NAPatientRegisterAdapter(this, patientList, null, new NAPatientRegisterAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(PatientDataRetreiveDTO checkPatientDTO) {
                            cardClickFunctionality(checkPatientDTO);
                        }

                        @Override
                        public void clickedOnAuth(PatientDataRetreiveDTO loginDTO) {
                            cardClickFunctionality(loginDTO);
                        }
                    });
                    include_patient_data.setVisibility(View.VISIBLE);
                    tv_APR_no_data.setVisibility(View.GONE);
                    rv_APR_lst_items.setVisibility(View.VISIBLE);
                    rv_APR_lst_items.setAdapter(naPatientRegisterAdapter);
                    rv_APR_lst_items.setItemAnimator(new DefaultItemAnimator());
                    naPatientRegisterAdapter.notifyDataSetChanged();
                }
            }
    }

    /**
     * Loads the tapped record into the activity fields and opens NAPatientAuthenticationActivity
     * with request code 1222. It sends the identity, verification and photo details plus school,
     * parent and address values. The alternate code and number come from the current form fields,
     * not from the record.
     */
    private void cardClickFunctionality(PatientDataRetreiveDTO checkPatientDTO) {
        if (checkPatientDTO != null) {
            countryCode = checkPatientDTO.getCountryCode();
            country = checkPatientDTO.getCountry();
            mobileNo = checkPatientDTO.getMobileNo();
            emailId = checkPatientDTO.getEmail();
            firstName = checkPatientDTO.getFirstname();
            lastName = checkPatientDTO.getLastname();
            proofType = checkPatientDTO.getProofType();
            proofNo = checkPatientDTO.getProofNumber();
            gender = checkPatientDTO.getGender();
            dob = checkPatientDTO.getDob();
            id = checkPatientDTO.getId();
            hrid = checkPatientDTO.getHrid();
            isEmailVerified = checkPatientDTO.isEmailVerified();
            isMobileVerified = checkPatientDTO.isMobileVerified();
            profilePhotoUrl = checkPatientDTO.getProfilePhotoUrl();
            filePath = checkPatientDTO.getFilePath();
            profilePicUrl = checkPatientDTO.getProfilePicUrl();
            photoUrl = checkPatientDTO.getPhotoUrl();

            // As in setDataToFields, the last proof-details entry wins and also sets
            // isProofVerified for the extras.
            List<StudentProofDetailsDTO> proofDetailsList = checkPatientDTO.getProofDetails();
            if (proofDetailsList != null) {
                for (StudentProofDetailsDTO studentProofDetails : proofDetailsList) {
                    proofType = studentProofDetails.getProofType();
                    proofNo = studentProofDetails.getProofNumber();
                    isProofVerified = studentProofDetails.isVerified();
                }
            }
            // Unlike the register path, this Intent carries the record's real id and hrid, along
            // with its photo paths.
            Intent patientREg = new Intent(NARegisterPatientActivity.this, NAPatientAuthenticationActivity.class);
            patientREg.putExtra("countryCode", countryCode);
            patientREg.putExtra("country", country);
            patientREg.putExtra("mobileNo", mobileNo);
            patientREg.putExtra("email", emailId);
            patientREg.putExtra("firstname", firstName);
            patientREg.putExtra("lastname", lastName);
            patientREg.putExtra("proofType", proofType);
            patientREg.putExtra("proofNo", proofNo);
            patientREg.putExtra("gender", gender);
            patientREg.putExtra("dob", dob);
            patientREg.putExtra("id", id);
            patientREg.putExtra("hrid", hrid);
            patientREg.putExtra("gshAccount", isGshAccount);
            // These values are whatever the register handler or the alternate spinner last stored,
            // so they can be empty or stale for this record.
            patientREg.putExtra("alternateCountryCode", alternateCountryCode);
            patientREg.putExtra("alternateMobileNo", alternateMobileNo);
            patientREg.putExtra("emailVerified", isEmailVerified);
            patientREg.putExtra("mobileVerified", isMobileVerified);
            patientREg.putExtra("proofVerified", isProofVerified);
            patientREg.putExtra("schoolName", schoolName);
            patientREg.putExtra("parent", parentOrGuardianName);
            patientREg.putExtra("address", address);
            patientREg.putExtra("gshPhotoUrl",profilePhotoUrl);
            patientREg.putExtra("gshFilePath",filePath);
            patientREg.putExtra("studentPhotoUrl",photoUrl);
            patientREg.putExtra("studentOrgProfilePic",profilePicUrl);
            startActivityForResult(patientREg, onActivityResultVal);

        }
    }

    /**
     * Searches by the current emailId and expects a single JSON object. Gson parses it into a
     * HashMap, where booleans become Boolean and strings stay String. A reply with both a phone
     * and an email prefills and locks the form. A reply without an email clears the fields.
     */
    private void isEmailExists(){
        Map<String,String> params = new HashMap<>();
        params.put("input",emailId);
        params.put("serverUrl",searchUrl);
        params.put("operationType","sendData");
        new AsyncWorkerNetwork(NARegisterPatientActivity.this, new ActionCallback(){
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    if(result.get("result") != null && !result.isEmpty()){
                        HashMap<String,Object> serverReturnedMap = new Gson().fromJson(result.get("result"), HashMap.class);
                        // The cast unboxes the "patientExist" value. Processing only continues
                        // when the reply marks the patient as existing.
                        if(serverReturnedMap != null && (boolean) serverReturnedMap.get("patientExist")){
                            if(serverReturnedMap.get("mobileNo") != null && serverReturnedMap.get("email") != null){
                                countryCode = (String) serverReturnedMap.get("countryCode");
                                mobileNo = (String) serverReturnedMap.get("mobileNo");
                                if (serverReturnedMap.get("email") != null) {
                                    emailId = (String) serverReturnedMap.get("email");
                                    email_field.setText(emailId);
                                }else{
                                    email_field.setFocusable(true);
                                }
                                firstName = (String) serverReturnedMap.get("firstname");
                                lastName = (String) serverReturnedMap.get("lastname");
                                dob = (String) serverReturnedMap.get("dob");
                                gender = (String) serverReturnedMap.get("gender");
                                country = (String) serverReturnedMap.get("country");
                                countryCodeWithFlag.setText(countryCode);
                                phoneNumber.setText(mobileNo);
                                email_field.setText(emailId);
                                email_field.setFocusable(false);
                                firstname_field.setText(firstName);
                                firstname_field.setFocusable(false);
                                lastname_field.setText(lastName);
                                lastname_field.setFocusable(false);
                                dob_field.setText(dob);
                                dob_field.setText(dob);
                                // Replaces the date-picker touch handler with one that only makes
                                // the field non-focusable, so the birth date can no longer be
                                // changed by touch.
                                dob_field.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            dob_field.setFocusable(false);
                                            return true;
                                        }
                                        return false;
                                    }
                                });

                                gender_field.setText(gender);
                                // Likewise replaces the gender dialog handler, locking the gender
                                // value that came from the server.
                                gender_field.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            gender_field.setFocusable(false);
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                country_field.setText(country);
                                country_field.setFocusable(false);
                                // Both verification flags are unboxed from the reply.
                                // isMobileVerified is not touched by this lookup.
                                isEmailVerified = (boolean) serverReturnedMap.get("emailVerified");
                                isProofVerified = (boolean) serverReturnedMap.get("proofVerified");

                            }else if(serverReturnedMap.get("email") == null){
                                // The reply has no email, so every field is cleared and made
                                // editable for fresh entry.
                                email_field.setText(null);
                                email_field.setFocusableInTouchMode(true);
                                idProofNo_field.setText(null);
                                idProofNo_field.setFocusableInTouchMode(true);
                                idProofType_field.setText(null);
                                idProofType_field.setFocusableInTouchMode(true);
                                firstname_field.setText(null);
                                firstname_field.setFocusableInTouchMode(true);
                                lastname_field.setText(null);
                                lastname_field.setFocusableInTouchMode(true);
                                dob_field.setText(null);
                                dob_field.setFocusableInTouchMode(true);
                                gender_field.setText(null);
                                gender_field.setFocusableInTouchMode(true);
                                country_field.setText(null);
                                country_field.setFocusable(true);

                            }

                            // patient is the value left by the last setDataToFields run, not by
                            // this reply.
                            if(patient){
                                Toast toast = Toast.makeText(NARegisterPatientActivity.this.getApplicationContext(), "patient with this email Id already exist in your organization", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.show();
                                email_field.setFocusableInTouchMode(true);
                            }
                        }
                    }
                }catch(Exception e){
                    Log.e("com.gsh.clinic",e.getMessage());
                }
            }
        },"Retrieving data from server").execute(params);
    }

    /**
     * Sends the current proofNo to the proof endpoint. "isProofExist" false keeps the field valid
     * and shows an icon chosen by isProofVerified. Any other reply marks the number as already
     * taken.
     */
    private void isProofNoExists() {
        Map<String, String> params = new HashMap<>();
        params.put("input", proofNo);
        params.put("serverUrl", proofVerifyURL);
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(NARegisterPatientActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        HashMap<String, Object> serverReturnedMap = new Gson().fromJson(result.get("result"), HashMap.class);
                        // The cast unboxes "isProofExist", so only an explicit false takes the
                        // valid branch.
                        if (serverReturnedMap != null && !(boolean) serverReturnedMap.get("isProofExist")) {
                            if(isProofVerified) {
                                idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                            }else{
                                idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                            }
                        }  else {
                            // Focus and an inline error signal a duplicate. The register handler
                            // does not re-check this, so the error only stays until the text
                            // changes.
                            idProofNo_field.requestFocus();
                            idProofNo_field.setError("proof number is already exists!!");
                        }
                    }
                } catch (Exception e) {
                    Log.e("com.gsh.clinic", e.getMessage());
                }
            }
        }, "Retrieving data from server").execute(params);
    }


    /**
     * Opens a date picker starting at today, with the maximum date set to now so future birth
     * dates cannot be chosen. The picked date comes back through myDateListener.
     */
    private void SetDate(View v) {
        Calendar cal = Calendar.getInstance();
        // This set call writes back the calendar's own current year, month and day, so the picker
        // opens on today's date.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // From API 21 the Material light alert theme is applied. Older versions use the default
        // dialog style, with the same limit and listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DatePickerDialog dialog = new DatePickerDialog(NARegisterPatientActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert, myDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        } else {
            DatePickerDialog dialog = new DatePickerDialog(NARegisterPatientActivity.this, myDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        }
    }

    /**
     * Writes the picked date as "dd-MM-yyyy" so the register handler's sdf can parse it. It also
     * clears any error left on the birth-date field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // The values are read from the DatePicker, not from the int arguments. The month is
            // zero-based, so index 2 with day 5 in 2010 becomes "05-03-2010".
            String day = String.format(Locale.getDefault(), "%02d", arg0.getDayOfMonth());
            String month = String.format(Locale.getDefault(), "%02d", arg0.getMonth() + 1);
            dob_field.setText(day + "-" + month + "-" + arg0.getYear());
            dob_field.setError(null);

        }
    };

    /**
     * Null returns false. Otherwise the whole text must match Patterns.EMAIL_ADDRESS.
     */
    private boolean isValidEmail(CharSequence target) {
        return (target == null) ? false : android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The whole string must match Patterns.PHONE, which also accepts spaces, "+", "-" and
     * brackets, not only plain digits. Callers pass non-null strings read from views or fields.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Starts and ends with a letter, with at most one whitespace character between letters. "Mary
     * Ann" passes, while "Mary  Ann" with two spaces, "O'Neil" and "José" fail.
     */
    private boolean isValidName(String name) {
        return ((name != null) && name.matches("^[A-Za-z]((\\s)?[A-Za-z])*$")) ? true : false;
    }

    /**
     * Type names are compared case-insensitively. "Adhar Card" needs exactly 12 digits, "Pan Card"
     * five letters, four digits and a letter (for example ABCDE1234F), voter three letters and
     * seven digits, ration three letters and twelve digits, and passport one letter and seven
     * digits. "Driving License" and "Student Identity Card" accept any value, and any other type
     * returns false.
     */
    private boolean isValidProofNumber(String value, String Proof) {
        if ("Adhar Card".equalsIgnoreCase(Proof) && value.matches("^\\d{12}$")) {
            return true;
        } else if ("Pan Card".equalsIgnoreCase(Proof) && value.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")) {
            return true;
        } else if ("Driving License".equalsIgnoreCase(Proof)) {
            return true;
        } else if ("Voter Identity Card".equalsIgnoreCase(Proof) && value.matches("[A-Za-z]{3}(\\d){7}")) {
            return true;
        } else if ("Ration Card".equalsIgnoreCase(Proof) && value.matches("[A-Za-z]{3}(\\d){12}")) {
            return true;
        } else if ("Student Identity Card".equalsIgnoreCase(Proof)) {
            return true;
        } else if ("Passport".equalsIgnoreCase(Proof) && value.matches("[A-Za-z]{1}(\\d){7}")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Delegates straight to ActivityUtils with this activity.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Skips the default back handling and finishes directly. The back image and a successful
     * registration result both come through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Request 1222 with RESULT_OK closes this screen. Request 1223 with RESULT_OK runs the lookup
     * with verifyByClinic set to false, which turns on the per-field editability rules in
     * setDataToFields. Other codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result comes from either NAPatientRegisteredAuthActivity or
        // NAPatientAuthenticationActivity, because both are started with the same request code.
        if (requestCode == onActivityResultVal && resultCode == RESULT_OK) {
            onBackPressed();
        }else if(requestCode == onActivityResultQRCodeVal && resultCode == RESULT_OK){
            // look up the scanned code on the server and fill the fields from the result
            isMobileNoExists(data.getStringExtra("code"),false,data.getStringExtra("qrcodescan"));
        }
    }

    /**
     * Installs the proof-type picker on the type field. Tapping it opens a dialog built from
     * proofList and stores the choice in proofType. Choosing a type does not re-run the
     * proof-number watcher, so an existing number is only rechecked when its own text changes.
     */
    private void setOnTouchForIDProof() {
        idProofType_field.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
                AlertDialog.Builder builder = new AlertDialog.Builder(NARegisterPatientActivity.this);
                builder.setItems(proofList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        idProofType_field.setText(proofList[which]);
                        // The chosen type is read back from the field's text, so proofType matches
                        // exactly what the field shows.
                        proofType = String.valueOf(idProofType_field.getEditableText());
                        idProofType_field.setSelection(idProofType_field.getText().length());
                        idProofType_field.setError(null);
                        idProofType_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    }
                });

                builder.create().show();
                return true;
            }
            return false;
        });
    }

    /**
     * Only PERMISSION_REQUEST is handled. Results for any other request code are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST:

                isPermissionGranted(grantResults);

                break;

        }

    }

    /**
     * Only the first result is checked, matching the single camera permission that was requested.
     * A denial or an empty result leaves the screen as it is.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callQRCodeScanning();
        }
    }

    /**
     * On API 23 and up, the camera permission is requested at runtime if it is missing. The scan
     * then starts from onRequestPermissionsResult. Older versions grant permissions at install
     * time, so the scanner opens directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!canUseCamera()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callQRCodeScanning();
            }
        } else {
            callQRCodeScanning();
        }
    }

    /**
     * The Boolean result is unboxed where it is used. checkPermissions only calls this on API 23
     * and up, where the version part of hasPermission holds.
     */
    public Boolean canUseCamera() {
        // Returns true if the user has already granted, and false otherwise.
        return hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * The version test short-circuits first, because Activity.checkSelfPermission only exists from
     * API 23.
     */
    public boolean hasPermission(String permission) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The scanner is started with request code 1223, and its "code" and "qrcodescan" extras come
     * back in onActivityResult.
     */
    private void callQRCodeScanning() {
        Intent intent = new Intent(getApplication(), NAQRCodeScanningActivity.class);
        startActivityForResult(intent, onActivityResultQRCodeVal);

    }

    /**
     * Loads the country list off the main thread. Each line of the countries.dat asset becomes a
     * Country with a running index. The index matches the entry's adapter position, because
     * onPostExecute adds the entries in the same order. The task also picks a starting spinner
     * position from the device's region.
     */
    class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {
        private Context mContext;
        /**
         * Stays -1 when no matching country is found, and onPostExecute then leaves the spinners
         * unchanged.
         */
        private int mSpinnerPosition = -1;

        public AsyncPhoneInitTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<Country> doInBackground(Void... params) {
            // 233 is only the starting capacity; the list grows if the asset has more lines.
            ArrayList<Country> data = new ArrayList<>(233);
            int index = 0;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(
                        new InputStreamReader(mContext.getApplicationContext().getAssets().open("countries.dat"), StandardCharsets.UTF_8));

                String line;
                while ((line = reader.readLine()) != null) {
                    // index++ gives 0, 1, 2 and so on in file order. These are the numbers the
                    // phone listeners later pass to setSelection through getNum.
                    Country c = new Country(mContext, line, index++);
                    data.add(c);
                    // Groups the entries by calling code in the shared map. This runs in the
                    // background, while the UI listeners may already be reading the map.
                    ArrayList<Country> list = mCountriesMap.get(c.getCountryCode());
                    if (list == null) {
                        list = new ArrayList<>();
                        mCountriesMap.put(c.getCountryCode(), list);
                    }
                    list.add(c);
                }
            } catch (IOException e) {
            }
            finally {
                // A read error is swallowed, and whatever lines were parsed before it are still
                // returned and shown.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
            }

            // libphonenumber returns 0 for an unknown region. The map lookup then finds no list,
            // and no default position is chosen.
            String countryRegion = PhoneUtils.getCountryRegionFromPhone(mContext);
            int countryCode = mPhoneNumberUtil.getCountryCodeForRegion(countryRegion);
            ArrayList<Country> list = mCountriesMap.get(countryCode);
            if (list != null) {
                for (Country c : list) {
                    // The first entry for the region's code with priority 0 or 1 becomes the
                    // default, and its number is the spinner position.
                    if (c.getPriority() == 0 || c.getPriority() == 1) {
                        mSpinnerPosition = c.getNum();
                        break;
                    }
                }
            }
            return data;
        }

        /**
         * Runs on the main thread after loading finishes, filling the shared adapter that both
         * spinners use.
         */
        @Override
        protected void onPostExecute(ArrayList<Country> countries) {
            mAdapter.addAll(countries);
            // A default is only applied when it is greater than 0. Setting it fires both
            // item-selected listeners, which rewrite the code fields and country_field.
            if (mSpinnerPosition > 0) {
                spinner.setSelection(mSpinnerPosition);
                s_APSR_alternateCountryCode_spinner.setSelection(mSpinnerPosition);
            }
        }
    }
    /**
     * Replaces the characters from start up to end with maskChar and keeps the rest. For example,
     * ("9876543210", 2, 6, '*') gives "98****3210". Null or empty input returns "". A start below
     * 0 is raised to 0, and an end past the length is cut to the length.
     */
    private static String maskString(String strText, int start, int end, char maskChar) throws Exception {

        if(strText == null || strText.equals(""))
            return "";

        // A negative start is clamped to 0, so masking always begins inside the string.
        if(start < 0)
            start = 0;

        if( end > strText.length() )
            end = strText.length();

        // The check runs after clamping, so start 12 on a 10-character string cuts end to 10 and
        // then throws.
        if(start > end)
            throw new Exception("End index cannot be greater than start index");

        int maskLength = end - start;

        // start equal to end masks nothing, and the original string is returned as is.
        if(maskLength == 0)
            return strText;

        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for(int i = 0; i < maskLength; i++){
            sbMaskString.append(maskChar);
        }

        // The result has the same length as the input, because exactly maskLength characters are
        // swapped for maskChar.
        return strText.substring(0, start)
                + sbMaskString.toString()
                + strText.substring(start + maskLength);
    }
}
