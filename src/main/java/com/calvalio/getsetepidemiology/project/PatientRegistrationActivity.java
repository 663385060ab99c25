/*
 * Runs a patient registration screen. The user enters a mobile number or scans a QR code, the
 * screen looks that person up on the server, and then it either lists the records it finds or
 * leaves a validated form that is handed on to PatientRegisteredAuthActivity. onCreate binds the
 * views and wires text watchers that delay lookups through one shared Timer. It also starts
 * AsyncPhoneInitTask, which loads the country list off the main thread into mCountriesMap and the
 * adapter shared by both spinners. Lookup replies arrive in AsyncWorkerNetwork callbacks and are
 * copied into the activity's String fields. Those fields later become Intent extras, so they are
 * the state shared by the form, the network callbacks and the next screen.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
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
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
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
 * Form values live in two places: in the views and in the plain fields below. The Intents are
 * built from the fields, so every path refreshes them first: the register handler reads the views,
 * and setDataToFields and cardClickFunctionality read server DTOs.
 */
public class PatientRegistrationActivity extends AppCompatActivity {

    LinearLayout alternateLinearLayout;
    ImageView cancelAlternateNo, iv_APSR_addButton, iv_APSR_removeAlternateMobileNo;
    Toolbar toolbar;
    /**
     * mobileno_field and phoneNumber are separate views. Register validation and the delayed
     * lookup read phoneNumber. setDataToFields puts the verify icon on mobileno_field.
     */
    EditText dob_field,gender_field,countryCode_field,mobileno_field,email_field,
    idProofType_field,idProofNo_field,phoneNumber,lastname_field,firstname_field,alternatePhoneNo_field,et_APSR_alternateCountryCodeWithFlag,
            et_APSR_alternate_phoneNumber;
    AutoCompleteTextView country_field,countrycode_field,alternateCountryCode_filed;
    CheckBox checkboxAgree,checkbox2;
    Spinner spinner,s_APSR_alternateCountryCode_spinner;
    EditText countryCodeWithFlag;
    Button register,bt_APRF_medicalAidRecords;
    /**
     * Filled from R.array.proofType in onCreate. The index a user picks in the
     * setOnTouchForIDProof dialog is read straight out of this array, so the dialog items and this
     * array must stay the same object.
     */
    String[] proofList = {};
    String emailId,proofNo,firstName,lastName;
    /**
     * hrid and hrId are different fields. hrid is sent as the "hrid" Intent extra. hrId is passed
     * to ActivityUtils.redirectToPracticePannel from the medical-records button.
     */
    private String dob,gender,country,countryCode,mobileNo,proofType,id,hrid,hrId,gshId,alternateCountryCode,
            alternateMobileNo,creationTime,displayName,message;
    private Long fileId;
    /**
     * patient is written from each DTO in setDataToFields, so it holds the last DTO's
     * isPatientExist. It chooses the layout branch there, and isEmailExists reads it again to
     * decide on its toast.
     */
    boolean patient = false, flag = false;
    private boolean proofVerified,verified;
    private Date selectedDate;
    /**
     * Holds today.compareTo(selectedDate) from the latest register attempt, so only its sign
     * matters. A birth date picked from the dialog parses to midnight, which is earlier than now
     * and gives 1. A date after now gives -1.
     */
    private int sno,datediff;
    private boolean isGshAccount;
    private long current_time = 0;
    /**
     * One Timer is shared by the email, mobile and proof-number watchers. A keystroke in any of
     * them cancels whatever lookup is pending. For example, typing a mobile number and then
     * editing the email within WAIT_TIME drops the mobile lookup, because the email watcher
     * cancels but never schedules.
     */
    private Timer timer = null;
    /**
     * Each verification flag is reset to false by its field's watcher on every edit. The flags are
     * set from server data in setDataToFields, isEmailExists or cardClickFunctionality, and are
     * forwarded as Intent extras to the next screen.
     */
    private boolean isMobileVerified = false;
    private boolean isEmailVerified = false;
    private boolean verifyByClinic = false;
    private boolean isProofVerified = false;
    private LinearLayout RL_QRCode;
    TextView tv_APR_QRcode;
    /**
     * Request code for the camera permission dialog. onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private static final String[] PERMISSIONS = {android.Manifest.permission.CAMERA};
    /**
     * Delay in milliseconds between the last keystroke and the server lookup. Each new keystroke
     * cancels the pending task, so a lookup runs only once typing pauses for this long.
     */
    private static final long WAIT_TIME = 2000;
    private int ageInMonths;
    private int ageInYears;
    private String profilePhotoUrl;
    private String standard;
    private String photoDisplayName;
    private String city;
    private String relation;
    private String photoUrl;
    private String bloodGroup;
    private String state;
    private String schoolName;
    private String pincode;
    private String photoFileName;
    private String address;
    private String parentOrGuardianName;
    private String filePath;
    private boolean isSchoolAccount;
    private String profilePicUrl;
    private String studentId;
    private RelativeLayout rl_APSR_mobileDetails;
    private TextView tv_APSR_mobileNo, tv_APSR_countryCode;
    private Button bt_APSR_cancel;
    private RelativeLayout rl_APSR_alternateMobileNo;
    private TextView tv_APSR_alternateMobileNo;
    /**
     * Read from the "qrcode" extra. When true, onCreate starts the camera permission and scanner
     * flow at once instead of waiting for a tap on RL_QRCode.
     */
    private boolean isQrCode;
    private RelativeLayout rl_APSR_patientRegistration;
    private LinearLayout ll_APSR_patientRegistration;
    private TextInputLayout til_APSR_gmail,til_APSR_proofNo, til_APSR_firstName, til_APSR_lastName, til_APSR_dob_date, til_APSR_gender,
    til_APSR_country;
    private RelativeLayout include_scroll_view;
    private TextInputLayout til_APSR_proofType;
    private LinearLayout ll_APSR_checkBox;
    private LinearLayout ll_APSR_countryCode_spinner, ll_APSR_alternateCountryCode_spinner;
    private LinearLayout include_patient_data, ll_APR_list;
    private TextView tv_APR_no_data;
    private RecyclerView rv_APR_lst_items;
    /**
     * Built once when the class loads, from ServerUtil.serverUrl. searchUrl serves the mobile and
     * email lookups, and proofVerifyURL serves the proof-number lookup.
     */
    private static String searchUrl = ServerUtil.serverUrl+"rest/org/patient/search";
    private static String proofVerifyURL = ServerUtil.serverUrl+"rest/org/patient/proof";
    private static String redirectOrgtoAURL = ServerUtil.serverUrl+"rest/org/redirect";
    /**
     * Replaced by the Gson result of each mobile lookup. The RecyclerView adapter is built over
     * this list, so the rows on screen match the latest reply.
     */
    List<PatientDataRetreiveDTO> patientData;
    PatientRegisterAdapter patientRegisterAdapter;
    private List<String> filteredList;
    String[] list = {};
    /**
     * Uses the same day-month-year pattern that myDateListener writes into dob_field. This lets
     * the register handler parse the picker's text back into a Date for the future-date check.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Last text reported by either dial-code watcher. Both spinner handlers skip rewriting their
     * code field when this text already starts with the chosen country's code. That stops a
     * user-typed code from being overwritten by the spinner selection it triggered.
     */
    String mLastEnteredPhone;
    /**
     * Maps a numeric dial code to every Country entry with that code, in file order. It is filled
     * by AsyncPhoneInitTask. Until that finishes, the dial-code listeners get null and leave the
     * spinners untouched.
     */
    SparseArray<ArrayList<Country>> mCountriesMap = new SparseArray<>();
    PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    /**
     * Both spinners share this one adapter, so they list the same entries in the same order. That
     * is why a Country's getNum can serve as a position in either spinner.
     */
    CountryAdapter mAdapter;
    private Context context = this;
    private String[] countriesList, countriesCodeList, alternateCountriesCodeList;
    private List<String> countryList, countryCodeList, alternateCountryCodeList;
    private ArrayAdapter<String> countryAdapter, CountryCodeAdapter;
    private CountryCodeSelectionAdapter countryCodeAdapter, alternateCountryCodeAdapter;
    private ArrayList<String> code, countryData, fCode, fCountry;

    /**
     * Every view is looked up before any listener is attached, because the listeners and watchers
     * use the view fields directly and would fail on a field that was still unbound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_patient_registration);
        // With no extras at all, isQrCode keeps its default false and the scanner is not opened
        // automatically.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            isQrCode = bundle.getBoolean("qrcode");
        }
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setTitle("Register Patient");
        }
        ImageView back = findViewById(R.id.back);
        // The back arrow goes through onBackPressed, which here just finishes the activity without
        // returning a result.
        back.setOnClickListener(view -> onBackPressed());

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        // The right toolbar icon leaves this screen for HomeActivity through
        // NAHelper.nextActivity. Form contents are not carried over.
        rightImage.setOnClickListener(view -> NAHelper.nextActivity(PatientRegistrationActivity.this, HomeActivity.class));
        RL_QRCode = (LinearLayout) findViewById(R.id.RL_QRCode);
        include_scroll_view = findViewById(R.id.include_scroll_view);
        rl_APSR_patientRegistration = findViewById(R.id.rl_APSR_patientRegistration);
        ll_APSR_patientRegistration = findViewById(R.id.ll_APSR_patientRegistration);
        countrycode_field = (AutoCompleteTextView)findViewById(R.id.countrycode);
        mobileno_field = (EditText)findViewById(R.id.phone);
        til_APSR_gmail = (TextInputLayout)findViewById(R.id.til_APSR_gmail);
        email_field = (EditText)findViewById(R.id.email);
        til_APSR_proofType = (TextInputLayout) findViewById(R.id.til_APSR_proofType);
        idProofType_field = (EditText)findViewById(R.id.idProofType);
        til_APSR_proofNo = (TextInputLayout) findViewById(R.id.til_APSR_proofNo);
        idProofNo_field = (EditText)findViewById(R.id.idProofNo);
        til_APSR_firstName = (TextInputLayout) findViewById(R.id.til_APSR_firstName);
        firstname_field = (EditText)findViewById(R.id.firstname);
        til_APSR_lastName = (TextInputLayout) findViewById(R.id.til_APSR_lastName);
        lastname_field = (EditText)findViewById(R.id.lastname);
        til_APSR_dob_date = (TextInputLayout) findViewById(R.id.til_APSR_dob_date);
        dob_field = (EditText)findViewById(R.id.dob_date);
        til_APSR_gender = (TextInputLayout) findViewById(R.id.til_APSR_gender);
        gender_field = (EditText)findViewById(R.id.gender);
        til_APSR_country = (TextInputLayout) findViewById(R.id.til_APSR_country);
        country_field = (AutoCompleteTextView)findViewById(R.id.country);
        ll_APSR_checkBox = (LinearLayout) findViewById(R.id.ll_APSR_checkBox);
        checkboxAgree = (CheckBox)findViewById(R.id.emergencyField);
        register = (Button)findViewById(R.id.register);
        bt_APRF_medicalAidRecords = (Button) findViewById(R.id.bt_APRF_medicalAidRecords);
        alternateLinearLayout = findViewById(R.id.alternateDetails);
        alternateCountryCode_filed =findViewById(R.id.alternateCountryCode);
        alternatePhoneNo_field = findViewById(R.id.alternatePhoneNo);
        cancelAlternateNo = findViewById(R.id.removeAlternateMobileNo);
        rl_APSR_mobileDetails = findViewById(R.id.rl_APSR_mobileDetails);
        tv_APSR_countryCode = findViewById(R.id.tv_APSR_countryCode);
        tv_APSR_mobileNo = findViewById(R.id.tv_APSR_mobileNo);
        bt_APSR_cancel = findViewById(R.id.bt_APSR_cancel);
        rl_APSR_alternateMobileNo = findViewById(R.id.rl_APSR_alternateMobileNo);
        tv_APSR_alternateMobileNo = findViewById(R.id.tv_APSR_alternateMobileNo);
        iv_APSR_addButton = findViewById(R.id.iv_APSR_addButton);
        ll_APSR_countryCode_spinner = findViewById(R.id.ll_APSR_countryCode_spinner);
        spinner = findViewById(R.id.spinner);
        countryCodeWithFlag = findViewById(R.id.countryCodeWithFlag);
        phoneNumber = findViewById(R.id.phoneNumber);
        ll_APSR_alternateCountryCode_spinner = findViewById(R.id.ll_APSR_alternateCountryCode_spinner);
        s_APSR_alternateCountryCode_spinner = findViewById(R.id.s_APSR_alternateCountryCode_spinner);
        et_APSR_alternateCountryCodeWithFlag = findViewById(R.id.et_APSR_alternateCountryCodeWithFlag);
        et_APSR_alternate_phoneNumber = findViewById(R.id.et_APSR_alternate_phoneNumber);
        iv_APSR_removeAlternateMobileNo = findViewById(R.id.iv_APSR_removeAlternateMobileNo);
        include_patient_data = findViewById(R.id.include_patient_data);
        ll_APR_list = findViewById(R.id.ll_APR_list);
        tv_APR_no_data = findViewById(R.id.tv_APR_no_data);
        rv_APR_lst_items = findViewById(R.id.rv_APR_lst_items);
        // The layout manager is set once here. The adapter is attached later, only after a lookup
        // returns data.
        rv_APR_lst_items.setLayoutManager(new LinearLayoutManager(this));
        ActivityUtils.recycularViewDivider(rv_APR_lst_items, this);


        // Seeds the main dial-code field with a default code. Reading it into countryCode right
        // away means a lookup started before any spinner change still sends a code.
        if(countryCodeWithFlag != null){
            countryCodeWithFlag.setText("+91");
        }
        countryCode = countryCodeWithFlag.getText().toString().trim();

        // The alternate dial-code field gets the same default. alternateCountryCode is read from
        // it further down, once the filters and watchers are in place.
        if(et_APSR_alternateCountryCodeWithFlag != null){
            et_APSR_alternateCountryCodeWithFlag.setText("+91");
        }


        // Area codes under country code 1, used to tell apart the countries sharing that code
        TreeSet<String> canadaAreaCodes = new TreeSet<>();
        // These sets are local variables captured by both dial-code listener lambdas, so they live
        // as long as the listeners. They are consulted only when the parsed dial code is 1.
        TreeSet<String> usAreaCodes = new TreeSet<>();
        TreeSet<String> dominicanAreaCodes = new TreeSet<>();
        TreeSet<String> puertoRicoAreaCodes = new TreeSet<>();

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

        // An area code found in this set makes the listeners choose the entry whose priority is 3.
        dominicanAreaCodes.add("809");
        dominicanAreaCodes.add("829");
        dominicanAreaCodes.add("849");

        // An area code found in this set makes the listeners choose the entry whose priority is 4.
        puertoRicoAreaCodes.add("787");
        puertoRicoAreaCodes.add("939");

        // An area code found in this set makes the listeners choose the entry whose priority is 2.
        // For example, a national number beginning 416 maps to that entry.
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

        // Picking a main-spinner entry, by the user or by a posted setSelection from the listener,
        // also overwrites country_field and the country field with that entry's name. The
        // patient's country therefore follows the dial code.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Country country_data = (Country) spinner.getItemAtPosition(position);
                country_field.setText(country_data.getName());
                country = country_field.getText().toString().trim();
                // When the text being typed already begins with this entry's code, the selection
                // came from the user's own typing. The code field is then left as it is, so the
                // user's text is not overwritten.
                if (mLastEnteredPhone != null && mLastEnteredPhone.startsWith(country_data.getCountryCodeStr())) {
                    return ;
                }
                countryCodeWithFlag.getText().clear();
                // clear() has just emptied the text, so the length test yields offset 0 and the
                // entry's numeric code is written as digits at the start of the field.
                countryCodeWithFlag.getText().insert((countryCodeWithFlag.getText().length() > 0) ? 1 : 0, String.valueOf(country_data.getCountryCode()));
                countryCodeWithFlag.setSelection(countryCodeWithFlag.length());
                // Cleared after the insert, whose watcher callback may have set it again. This way
                // the next spinner pick is never skipped by the startsWith test above.
                mLastEnteredPhone = null;
                countryCode = countryCodeWithFlag.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the main spinner's handler for the alternate dial code. It also writes
        // country_field and country, so choosing an alternate code changes the patient's country
        // too.
        s_APSR_alternateCountryCode_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Country country_data = (Country) s_APSR_alternateCountryCode_spinner.getItemAtPosition(position);
                country_field.setText(country_data.getName());
                country = country_field.getText().toString().trim();
                if (mLastEnteredPhone != null && mLastEnteredPhone.startsWith(country_data.getCountryCodeStr())) {
                    return ;
                }
                et_APSR_alternateCountryCodeWithFlag.getText().clear();
                et_APSR_alternateCountryCodeWithFlag.getText().insert((et_APSR_alternateCountryCodeWithFlag.getText().length() > 0) ? 1 : 0, String.valueOf(country_data.getCountryCode()));
                et_APSR_alternateCountryCodeWithFlag.setSelection(et_APSR_alternateCountryCodeWithFlag.length());
                mLastEnteredPhone = null;
                alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // The adapter starts empty and is filled only in AsyncPhoneInitTask.onPostExecute. Until
        // then both spinners show no entries.
        mAdapter = new CountryAdapter(context);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mAdapter);
        s_APSR_alternateCountryCode_spinner.setAdapter(mAdapter);

        // Infers a country from the main dial-code text. Because the default region is null,
        // libphonenumber accepts only numbers in international form with a leading plus. Anything
        // else throws NumberParseException and leaves the spinner as it was.
        final OnPhoneChangedListener countryCodeListener = newNumber -> {
            try {
                mLastEnteredPhone = newNumber;
                Phonenumber.PhoneNumber number = mPhoneNumberUtil.parse(newNumber, null);
                ArrayList<Country> potentialCountries = mCountriesMap.get(number.getCountryCode());
                Country result = null;

                if (potentialCountries != null) {

                    if (number.getCountryCode() == 1) {
                        // getNationalNumber is a long, so its first three digits form the area
                        // code. For example, +1 9395550000 gives "939", which is found in
                        // puertoRicoAreaCodes and chooses the entry with priority 4.
                        String areaCode = String.valueOf(number.getNationalNumber());
                        if (areaCode.length() >= 3) {
                            areaCode = areaCode.substring(0, 3);

                            if (canadaAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 2) {
                                        result = country;
                                        break;
                                    }
                                }
                            } else if (dominicanAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 3) {
                                        result = country;
                                        break;
                                    }
                                }
                            } else if (puertoRicoAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 4) {
                                        result = country;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Used when the code is not 1, when the area code is in none of the checked
                    // sets, or when no entry has the wanted priority. If no entry has priority 1
                    // either, result stays null and the spinner is not touched.
                    if (result == null) {
                        // pick first with priority 1
                        for (Country country : potentialCountries) {
                            if (country.getPriority() == 1) {
                                result = country;
                                break;
                            }
                        }
                    }


                }

                // getNum is the entry's line index from countries.dat, assigned in
                // AsyncPhoneInitTask. It is used as the spinner position directly, which holds
                // because the adapter receives the entries in load order.
                if (result != null) {
                    final int spinnerPos = result.getNum();

                    // The selection is posted rather than applied at once, so it runs after the
                    // current text change has finished. The spinner's own handler then runs
                    // outside the watcher callback.
                    spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            spinner.setSelection(spinnerPos);
                        }
                    });
                }

            } catch (NumberParseException e) {
                // can't parse, will not alter country spinner.
            }

        };

        // Same inference as countryCodeListener, but it drives the alternate-number spinner. It shares
        // mLastEnteredPhone with the main field, so edits to either field affect the early return
        // in both spinners' selection handlers.
        final OnPhoneChangedListener alternateCountryCodeListener = newNumber -> {
            try {
                mLastEnteredPhone = newNumber;
                Phonenumber.PhoneNumber number = mPhoneNumberUtil.parse(newNumber, null);
                ArrayList<Country> potentialCountries = mCountriesMap.get(number.getCountryCode());

                Country result = null;

                if (potentialCountries != null) {

                    if (number.getCountryCode() == 1) {
                        String areaCode = String.valueOf(number.getNationalNumber());
                        if (areaCode.length() >= 3) {
                            areaCode = areaCode.substring(0, 3);

                            if (canadaAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 2) {
                                        result = country;
                                        break;
                                    }
                                }
                            } else if (dominicanAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 3) {
                                        result = country;
                                        break;
                                    }
                                }
                            } else if (puertoRicoAreaCodes.contains(areaCode)) {
                                for (Country country : potentialCountries) {
                                    if (country.getPriority() == 4) {
                                        result = country;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (result == null) {
                        // pick first with priority 1
                        for (Country country : potentialCountries) {
                            if (country.getPriority() == 1) {
                                result = country;
                                break;
                            }
                        }
                    }


                }

                if (result != null) {
                    final int spinnerPos = result.getNum();

                    s_APSR_alternateCountryCode_spinner.post(new Runnable() {
                        @Override
                        public void run() {
                            s_APSR_alternateCountryCode_spinner.setSelection(spinnerPos);
                        }
                    });
                }

            } catch (NumberParseException e) {
                // can't parse, will not alter country spinner.
            }

        };



        // The formatting watcher reports the field's text to countryCodeListener, which keeps the
        // main spinner in step with what the user types.
        countryCodeWithFlag.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(countryCodeListener));
        // Drops the whole inserted chunk if any character in it is not a digit and lands after
        // position 0. Typing "+" into an empty field passes (dstart 0). Typing "a" after "+9" has
        // dstart 2 and is rejected. Pasting "12a" at the end is rejected entirely.
        InputFilter countryCodeFilter=(source, start, end, dest, dstart, dend) -> {
            for (int i =start;i<end;i++)
            {
                char ch =source.charAt(i);
                if (dstart>0&&!Character.isDigit(ch))
            {
                return "";
            }

            }
            return null;
        };
        // setFilters replaces any filters the view already had, so this digit filter is the only
        // one left on the field.
        countryCodeWithFlag.setFilters(new InputFilter[]{countryCodeFilter});


        // Same pairing for the alternate number. Its listener shares mLastEnteredPhone with the
        // main field.
        et_APSR_alternateCountryCodeWithFlag.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(alternateCountryCodeListener));
        InputFilter alternateCountryCodeFilter=(source, start, end, dest, dstart, dend) -> {
            for (int i =start;i<end;i++)
            {
                char ch =source.charAt(i);
                if (dstart>0&&!Character.isDigit(ch))
                {
                    return "";
                }

            }
            return null;
        };
        et_APSR_alternateCountryCodeWithFlag.setFilters(new InputFilter[]{alternateCountryCodeFilter});

        // Started after both spinner listeners are attached. When its preselection in
        // onPostExecute fires, those listeners therefore run and fill country_field and the
        // dial-code fields.
        AsyncPhoneInitTask task = new AsyncPhoneInitTask(context);
        task.execute();

        // In QR mode the scan area is made clickable and the permission check runs at once, which
        // leads to QRCodeScanningActivity. Its reply comes back in onActivityResult.
        if (isQrCode) {
            RL_QRCode.setClickable(true);
            checkPermissions();
        }

        // Captures the alternate default code now. If the user never touches the alternate
        // spinner, the register handler still reads it from the field.
        alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString().trim();

        // The same country names back the dropdown and the register handler's countryList.contains
        // check. A name typed by hand only passes if it matches an entry exactly.
        countriesList = getResources().getStringArray(R.array.countries_list);

        countryList = Arrays.asList(countriesList);
        countryAdapter = new ArrayAdapter<>(this, R.layout.drop_down_countries_states_districts_list, countryList);
        country_field.setAdapter(countryAdapter);
        // A threshold of 1 shows suggestions after the first character. The touch listener below
        // also opens the full list on any touch and returns false, so normal cursor placement
        // still happens.
        country_field.setThreshold(1);
        country_field.setOnTouchListener((view, motionEvent) -> {
            country_field.showDropDown();
            country_field.requestFocus();
            return false;
        });
        // Tapping the "add alternate number" row hides the row and reveals the alternate code
        // spinner, code field, number field and remove icon. The remove listener is attached again
        // on each reveal, replacing the earlier one.
        if (rl_APSR_alternateMobileNo != null) {
            rl_APSR_alternateMobileNo.setOnClickListener(view -> {
                rl_APSR_alternateMobileNo.setVisibility(View.GONE);
                tv_APSR_alternateMobileNo.setVisibility(View.GONE);
                iv_APSR_addButton.setVisibility(View.GONE);
                ll_APSR_alternateCountryCode_spinner.setVisibility(View.VISIBLE);
                s_APSR_alternateCountryCode_spinner.setVisibility(View.VISIBLE);
                et_APSR_alternateCountryCodeWithFlag.setVisibility(View.VISIBLE);
                et_APSR_alternate_phoneNumber.setVisibility(View.VISIBLE);
                iv_APSR_removeAlternateMobileNo.setVisibility(View.VISIBLE);
                if (iv_APSR_removeAlternateMobileNo != null) {
                    // Removing hides the alternate inputs and empties the number. The register
                    // handler then skips the alternate-number check, but it still sends whatever
                    // code is in the alternate code field.
                    iv_APSR_removeAlternateMobileNo.setOnClickListener(view1 -> {
                        ll_APSR_alternateCountryCode_spinner.setVisibility(View.GONE);
                        s_APSR_alternateCountryCode_spinner.setVisibility(View.GONE);
                        et_APSR_alternateCountryCodeWithFlag.setVisibility(View.GONE);
                        et_APSR_alternate_phoneNumber.setVisibility(View.GONE);
                        iv_APSR_removeAlternateMobileNo.setVisibility(View.GONE);
                        et_APSR_alternate_phoneNumber.setText("");
                        rl_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                        tv_APSR_alternateMobileNo.setVisibility(View.VISIBLE);
                        iv_APSR_addButton.setVisibility(View.VISIBLE);
                    });
                }
            });
        }

        // Only ACTION_UP opens the date picker. It returns true to consume that event, which keeps
        // the keyboard and cursor from taking over the field. Other events return false.
        dob_field.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                view.requestFocus();
                SetDate(view);
                return true;
            }
            return false;
        });

        // The gender options come from R.array.array_gender. The dialog writes the chosen string
        // into gender_field exactly as listed, and the register handler maps it only for "Decline
        // To Mention".
        list = getResources().getStringArray(R.array.array_gender);
        gender_field.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                view.requestFocus();
                AlertDialog.Builder builder =new AlertDialog.Builder(PatientRegistrationActivity.this);
                builder.setItems(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selected =list[which];
                        gender_field.setText(selected);
                    }
                });
                builder.create().show();
                return true;
            }
            return false;
        });

        // proofList must be loaded before setOnTouchForIDProof, because the dialog it builds
        // indexes this array.
        proofList = getResources().getStringArray(R.array.proofType);
        setOnTouchForIDProof();



        // Checks run in a fixed order and return at the first failure, focusing that field and
        // showing its error. The order decides which error the user sees first. Mobile and email
        // are optional one at a time, but at least one is required further down.
        register.setOnClickListener(view -> {
            // The main dial code is read untrimmed here, while other paths trim it. It is sent as
            // typed in the "countryCode" extra.
            countryCode = countryCodeWithFlag.getText().toString();
            if(countryCode != null && !countryCode.isEmpty()){
                if (TextUtils.isEmpty(countryCode)) {
                    countryCodeWithFlag.requestFocus();
                    countryCodeWithFlag.setError("Country Code is Required");
                    return;
                } else {
                    countryCodeWithFlag.setError(null);
                }
            }
            else {
                countryCodeWithFlag.setText("");
            }

            // A mobile number is validated only when present. An empty one is allowed here and
            // caught later by the "either mobile or email" rule.
            mobileNo = phoneNumber.getText().toString().trim();
            if(mobileNo != null && !mobileNo.isEmpty()){
                if (!isValidMobile(mobileNo)) {
                    phoneNumber.requestFocus();
                    phoneNumber.setError("Invalid Mobile Number");
                    return;
                } else {
                    phoneNumber.setError(null);
                }
            }
            else {
                phoneNumber.setText("");
            }

            // The alternate code and number are read without trim. The number is validated with
            // the same phone pattern only when non-empty.
            alternateCountryCode = et_APSR_alternateCountryCodeWithFlag.getText().toString();
            if(alternateCountryCode != null && !alternateCountryCode.isEmpty()){
                if (TextUtils.isEmpty(alternateCountryCode)) {
                    et_APSR_alternateCountryCodeWithFlag.requestFocus();
                    et_APSR_alternateCountryCodeWithFlag.setError("Country Code is Required");
                    return;
                } else {
                    et_APSR_alternateCountryCodeWithFlag.setError(null);
                }
            }
            else {
                et_APSR_alternateCountryCodeWithFlag.setText("");
            }

            alternateMobileNo = et_APSR_alternate_phoneNumber.getText().toString();
            if(alternateMobileNo != null && !alternateMobileNo.isEmpty()){
                if (!isValidMobile(alternateMobileNo)) {
                    et_APSR_alternate_phoneNumber.requestFocus();
                    et_APSR_alternate_phoneNumber.setError("Invalid Mobile Number");
                    return;
                } else {
                    et_APSR_alternate_phoneNumber.setError(null);
                }
            }
            else {
                et_APSR_alternate_phoneNumber.setText("");
            }

            // Email is validated with Android's email pattern only when non-empty. An empty email
            // is allowed if a mobile number is given.
            emailId = email_field.getText().toString().trim();
            if(emailId != null && !emailId.isEmpty()){
                if (!isValidEmail(emailId)) {
                    email_field.requestFocus();
                    email_field.setError("Invalid email address");
                    return;
                } else {
                    email_field.setError(null);
                }
            }
            else {
                email_field.setText("");
            }

            // A blank type or the "Proof Type" placeholder means no proof is given, and the number
            // is not checked. Once a type is chosen, a number becomes required.
            proofType = idProofType_field.getText().toString().trim();
             if("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty()){

            }
             else{
                 // Types without a branch below, such as "Driving License" or "Student Identity
                 // Card", pass with any non-empty number, just as isValidProofNumber accepts them.
                 proofNo = idProofNo_field.getText().toString().trim();
                 if (TextUtils.isEmpty(proofNo)) {
                     idProofNo_field.requestFocus();
                     idProofNo_field.setError("Enter Proof Number");
                     return;
                 }
                 // Each branch calls isValidProofNumber, which holds the exact patterns. The
                 // messages here are only the text shown to the user when that pattern does not
                 // match.
                 if("Adhar Card".equalsIgnoreCase(proofType)){
                     if (!(isValidProofNumber(proofNo,proofType))) {
                         idProofNo_field.requestFocus();
                         idProofNo_field.setError("Adhaar number should be 12 digit number");
                         return;
                     }
                 }
                 if("Pan Card".equalsIgnoreCase(proofType)){
                     if (!(isValidProofNumber(proofNo,proofType))) {
                         idProofNo_field.requestFocus();
                         idProofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                         return;
                     }
                 }
                 if("Voter Identity Card".equalsIgnoreCase(proofType)){
                     if (!(isValidProofNumber(proofNo,proofType))) {
                         idProofNo_field.requestFocus();
                         idProofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                         return;
                     }
                 }
                 if("Ration Card".equalsIgnoreCase(proofType)){
                     if (!(isValidProofNumber(proofNo,proofType))) {
                         idProofNo_field.requestFocus();
                         idProofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                         return;
                     }
                 }
                 if("Passport".equalsIgnoreCase(proofType)){
                     if (!(isValidProofNumber(proofNo,proofType))) {
                         idProofNo_field.requestFocus();
                         idProofNo_field.setError("Passport number should be an alpha-numeric length of 8");
                         return;
                     }
                 }
                 idProofNo_field.setError(null);
             }

            // Trimmed before checking, so leading and trailing spaces are dropped. isValidName
            // then requires letters with at most single spaces between them.
            firstName = firstname_field.getText().toString().trim();
            if (TextUtils.isEmpty(firstName)) {
                firstname_field.requestFocus();
                firstname_field.setError("First Name is Required");
                return;
            }
            if (!(isValidName(firstName))) {
                firstname_field.requestFocus();
                firstname_field.setError("Only characters and space allowed");
                return;
            }
            firstname_field.setError(null);

            lastName = lastname_field.getText().toString().trim();
            if (TextUtils.isEmpty(lastName)) {
                lastname_field.requestFocus();
                lastname_field.setError("Last Name is Required");
                return;
            }
            if (!(isValidName(lastName))) {
                lastname_field.requestFocus();
                lastname_field.setError("Only characters and space allowed");
                return;
            }
            lastname_field.setError(null);

            // Rejects an empty field and the placeholder "Select Gender". Any option picked from
            // the dialog passes.
            gender = gender_field.getText().toString();
            if(TextUtils.isEmpty(gender) || "Select Gender".equalsIgnoreCase(gender)){
                gender_field.requestFocus();
                gender_field.setError("Gender is Required");
                return;
            }
            else {
                gender_field.setError(null);
            }

            // The long dialog label is shortened to "Decline" before it goes into the Intent.
            // Every other option is sent unchanged.
            if("Decline To Mention".equalsIgnoreCase(gender)){
                gender = "Decline";
            }

            // The text is parsed before the empty check. An empty or unparsable string only logs a
            // ParseException here, and the empty case is then reported just below.
            dob = dob_field.getText().toString().trim();
            try {
                selectedDate = sdf.parse(dob);  // parse input
                Date today = new Date();
                datediff = today.compareTo(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(dob)) {
                dob_field.requestFocus();
                dob_field.setError("Date of Birth is Required");
                return;
            }
            // Only a positive datediff passes, meaning the date lies before the current moment. A
            // date of today parses to midnight and so is accepted.
            if(datediff <= 0)
            {
                dob_field.requestFocus();
                dob_field.setError("Please select valid date.");
                return;
            }
            dob_field.setError(null);


            // The terms checkbox must be ticked. Its error is shown on the checkbox itself and
            // clears on the next successful pass.
            boolean isTermsAccepted=checkboxAgree.isChecked();
            if(!isTermsAccepted){
                checkboxAgree.requestFocus();
                checkboxAgree.setError("Please agree before submit");
                return;
            }
            checkboxAgree.setError(null);

            // The country must be non-empty, not the placeholder, and an exact, case-sensitive
            // entry of countryList. Text that does not match is wiped so the user has to pick
            // again.
            country = country_field.getText().toString();
            if(TextUtils.isEmpty(country) || "Select Country".equalsIgnoreCase(country)){
                country_field.requestFocus();
                country_field.setError("Country is Required");
                return;
            }
            else {
                if(countryList.contains(country)) {
                    country_field.setError(null);
                }
                else{
                    country_field.setText("");
                    country_field.requestFocus();
                    country_field.setError("Select Valid Country");
                    return;
                }
            }

            // This rule reads the views, not the fields. If both mobile and email are blank, only
            // a toast is shown and no screen is opened.
            if(phoneNumber.getText().toString().trim().equals("") && email_field.getText().toString().trim().equals("")){
                Toast.makeText(PatientRegistrationActivity.this, "Either Of Mobile No / Email is Required", Toast.LENGTH_SHORT).show();
            }
            else {

                // Hands the validated form to the next screen. That screen's RESULT_OK is caught
                // in onActivityResult and closes this activity as well.
                Intent i = new Intent(PatientRegistrationActivity.this, PatientRegisteredAuthActivity.class);
                i.putExtra("countryCode", countryCode);
                i.putExtra("country", country);
                i.putExtra("mobileNo", mobileNo);
                i.putExtra("email", emailId);
                i.putExtra("firstname", firstName);
                i.putExtra("lastname", lastName);
                i.putExtra("proofType", proofType);
                i.putExtra("proofNo", proofNo);
                i.putExtra("gender", gender);
                i.putExtra("dob", dob);
                // A new registration sends an empty id. cardClickFunctionality sends the id of the
                // record the user chose.
                i.putExtra("id", "");
                i.putExtra("hrid", hrid);
                i.putExtra("gshAccount", isGshAccount);
                i.putExtra("alternateCountryCode", alternateCountryCode);
                i.putExtra("alternateMobileNo", alternateMobileNo);
                i.putExtra("emailVerified", isEmailVerified);
                i.putExtra("mobileVerified", isMobileVerified);
                i.putExtra("proofVerified", isProofVerified);
                i.putExtra("authUser", true);
                startActivityForResult(i, onActivityResultVal);
            }
            return;
        });


        // Any email edit marks the email unverified and cancels the shared timer. This watcher
        // never schedules a lookup of its own.
        email_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEmailVerified = false;
                emailId = charSequence.toString().trim();
                current_time = System.currentTimeMillis();
                if(timer != null){
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // A valid email gets the "not verified" icon. An invalid one shows an error and takes
            // focus. An empty field has its icons removed.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!(emailId.isEmpty())) {
                    if (!(isValidEmail(emailId))) {
                        email_field.requestFocus();
                        email_field.setError("Invalid email address");
                    } else {
                        email_field.setError(null);
                        email_field.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.notverify18,0);
                    }
                }
                else {
                    email_field.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            }

        });

        // Mobile edits are delayed. Each change cancels the pending task, and afterTextChanged
        // schedules a new one WAIT_TIME later. For example, typing ten digits quickly leads to a
        // single lookup, about two seconds after the last digit.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // mobileNo follows the text on every change, so the delayed task reads the latest
                // number and not the one from when it was scheduled.
                isMobileVerified = false;
                mobileNo = charSequence.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!(mobileNo.isEmpty())) {
                    if (!(isValidMobile(mobileNo))) {
                        phoneNumber.requestFocus();
                        phoneNumber.setError("Invalid Mobile No");
                    } else {
                        if(isMobileVerified){
                            phoneNumber.setError(null);
                            phoneNumber.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.verifyimage18,0);
                        }
                        else {
                            // The cursor is moved to the end before the timer starts, so that text
                            // set from code leaves the cursor after the number.
                            phoneNumber.setError(null);
                            phoneNumber.setSelection(phoneNumber.getText().length());
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                // The Handler is created with the main looper when the task is
                                // built. run() executes on the Timer's own thread and posts back
                                // through it, because views may only be changed on the main
                                // thread.
                                Handler handler = new Handler(Looper.getMainLooper());

                                public void run() {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            if (isValidMobile(mobileNo)) {
                                                    // isMobileNoExists only starts the request. The icon
                                                    // chosen next reads isMobileVerified as it is at
                                                    // that moment, and the reply updates the fields
                                                    // later in its callback.
                                                    isMobileNoExists(mobileNo, true, "");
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
            }

        });

        // Keeps proofType in step with the field on every focus change, and clears the type's
        // error when focus leaves.
        idProofType_field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                proofType = idProofType_field.getText().toString().trim();
                if (!b) {
                    idProofType_field.setError(null);
                }
            }
        });

        // Mirrors the mobile watcher for proof numbers: each edit marks the proof unverified and
        // cancels the shared timer. afterTextChanged validates first and schedules a lookup only
        // if no check failed.
        idProofNo_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isProofVerified = false;
                proofNo = charSequence.toString().trim();
                current_time = System.currentTimeMillis();
                if(timer != null){
                    timer.cancel();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The type is read again here, so a type chosen after the number was typed is used
                // for the check.
                proofType = idProofType_field.getText().toString();
                if (!(proofNo.isEmpty())) {
                    if (proofNo.isEmpty()) {
                        idProofNo_field.requestFocus();
                        idProofNo_field.setError("Id proof is required");
                    } else if("Proof Type".equalsIgnoreCase(proofType) || proofType.isEmpty()){
                        idProofNo_field.setError(null);
                        idProofNo_field.setSelection(idProofNo_field.getText().length());
                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                    else {
                        proofNo = idProofNo_field.getText().toString().trim();
                        if (TextUtils.isEmpty(proofNo)) {
                            idProofNo_field.requestFocus();
                            idProofNo_field.setError("Enter Proof Number");
                            return;
                        }
                        if ("Adhar Card".equalsIgnoreCase(proofType)) {
                            if (!(isValidProofNumber(proofNo, proofType))) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Adhaar number should be 12 digit number");
                                return;
                            }
                        }
                        if ("Pan Card".equalsIgnoreCase(proofType)) {
                            if (!(isValidProofNumber(proofNo, proofType))) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Pan Card number should be alpha-numeric length of 10");
                                return;
                            }
                        }
                        if ("Voter Identity Card".equalsIgnoreCase(proofType)) {
                            if (!(isValidProofNumber(proofNo, proofType))) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Voter id number should be alpha-numeric length of 10");
                                return;
                            }
                        }
                        if ("Ration Card".equalsIgnoreCase(proofType)) {
                            if (!(isValidProofNumber(proofNo, proofType))) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Ration Card number should be alpha-numeric length of 15");
                                return;
                            }
                        }
                        if ("Passport".equalsIgnoreCase(proofType)) {
                            if (!(isValidProofNumber(proofNo, proofType))) {
                                idProofNo_field.requestFocus();
                                idProofNo_field.setError("Passport number should be an alpha-numeric length of 8 ");
                                return;
                            }
                        }
                        idProofNo_field.setError(null);
                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                    }
                    // Reached only when no check returned early. For example, type "Pan Card" with
                    // "ABCDE1234F" passes, gets the "not verified" icon, and two seconds later
                    // isProofNoExists is called.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (isValidProofNumber(proofNo, proofType)) {
                                        isProofNoExists();
                                        // The verified-user icon is set right after the request
                                        // starts. The callback in isProofNoExists then replaces it
                                        // with a verify or not-verify icon, or shows an error.
                                        idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_user_black_24dp, 0);
                                    }
                                }
                            });
                        }
                    }, WAIT_TIME);
                }
            }

        });


        // A tap on the QR area goes through the same permission check as QR mode and opens the
        // scanner once the camera is allowed.
        RL_QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissions();

            }
        });
    }

    /**
     * Searches the server by mobile number or by scanned code. The map is the request format
     * AsyncWorkerNetwork uses. A reply with records goes to setDataToFields. An empty reply resets
     * the form so a new patient can be entered.
     */
    private void isMobileNoExists(String mobileNo, boolean formMobile, String fromQrCode) {

        Map<String, String> dataSet = new HashMap<>();
        dataSet.put("input",mobileNo);
        // A scanned code is sent on its own. A typed number is sent with the current main dial
        // code.
        if (fromQrCode == null || fromQrCode.isEmpty()) {
            dataSet.put("countryCode", countryCode);
        }
        dataSet.put("serverUrl", searchUrl);
        dataSet.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(PatientRegistrationActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        filteredList = new ArrayList<>();
                        patientData = new ArrayList<>();
                        Gson gson = new Gson();
                        // The reply is expected to be a JSON array of PatientDataRetreiveDTO. The
                        // TypeToken keeps the element type so Gson builds DTOs and not maps.
                        Type type = new TypeToken<ArrayList<PatientDataRetreiveDTO>>(){}.getType();
                        patientData=gson.fromJson(result.get("result"), type);
                        if (patientData != null && !patientData.isEmpty()) {
                            setDataToFields(patientData, formMobile, fromQrCode);
                        }
                        else {
                            // The "No Data Found" toast appears only for QR lookups. A typed
                            // number that matches nobody just opens the blank form.
                            if (fromQrCode != null && !fromQrCode.isEmpty()) {
                                NAHelper.showShortToast(PatientRegistrationActivity.this,"No Data Found");
                            }

                            // Shows the whole registration form, hides the result list and the
                            // records button, then blanks and unlocks the text fields. The dial
                            // code and mobile number are not cleared, so the searched number stays
                            // in place.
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
                } catch (Exception ex) {
                    // Any failure while parsing or updating the views, such as a malformed reply,
                    // is only logged, and the screen stays as it was.
                    Log.e("com.gsh.clinic", ex.getMessage());
                }
            }
        }, "Retrieving data from server");
        asyncWorkerNetwork.execute(dataSet);
    }

    /**
     * Copies every DTO into the same fields in turn, so after the loop they hold the last DTO's
     * values. Within a DTO, the last proof detail overrides proofType and proofNo. It then shows
     * either a read-only list of existing patients or a list the user can pick from.
     */
    private void setDataToFields(List<PatientDataRetreiveDTO> patientData, boolean formMobile, String fromQrCode) {
        if (patientData != null && !patientData.isEmpty()) {
            // For example, with two DTOs, hrId, gender and the rest come from the second one. Only
            // the list adapter below sees both.
            for (PatientDataRetreiveDTO dto : patientData) {
                patient = dto.isPatientExist();
                hrid = dto.getHrid();
                hrId = dto.getHrId();
                gshId = dto.getGshId();
                mobileNo = dto.getMobileNo();
                emailId = dto.getEmail();
                proofType = dto.getProofType();
                proofNo = dto.getProofNumber();
                id = dto.getId();
                countryCode = dto.getCountryCode();
                country = dto.getCountry();
                firstName = dto.getFirstname();
                lastName = dto.getLastname();
                dob = dto.getDob();
                gender = dto.getGender();
                isEmailVerified = dto.isEmailVerified();
                isMobileVerified = dto.isMobileVerified();
                proofVerified = dto.isProofVerified();
                ageInMonths = dto.getAgeInMonths();
                ageInYears = dto.getAgeInYears();
                profilePhotoUrl = dto.getProfilePhotoUrl();
                fileId = dto.getFileId();
                standard = dto.getStandard();
                photoDisplayName = dto.getPhotoDisplayName();
                creationTime = dto.getCreationTime();
                city = dto.getCity();
                relation = dto.getRelation();
                photoUrl = dto.getPhotoUrl();
                bloodGroup = dto.getBloodGroup();
                state = dto.getState();
                schoolName = dto.getSchoolName();
                pincode = dto.getPincode();
                photoFileName = dto.getPhotoFileName();
                address = dto.getAddress();
                parentOrGuardianName = dto.getParentOrGuardianName();
                isGshAccount = dto.isGshAccount();
                isSchoolAccount = dto.isSchoolAccount();
                studentId = dto.getStudentId();
                List<StudentProofDetailsDTO> proofdata = dto.getProofDetails();
                if (proofdata != null) {
                    for (StudentProofDetailsDTO dto1 : proofdata) {
                        sno = dto1.getSno();
                        proofType = dto1.getProofType();
                        proofNo = dto1.getProofNumber();
                        verified = dto1.isVerified();
                        displayName = dto1.getDisplayName();
                    }
                }
            }
            // An existing patient hides the form's inputs and register button. It shows the result
            // list and the medical-records button instead.
            if (patient) {
                Toast toast = Toast.makeText(PatientRegistrationActivity.this.getApplicationContext(), "Patient Already Registered", Toast.LENGTH_SHORT);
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

                // Passing "isExist" and empty click callbacks makes the list display-only. The
                // only action left is the medical-records button.
                patientRegisterAdapter = new PatientRegisterAdapter(this, patientData, "isExist", new PatientRegisterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(PatientDataRetreiveDTO patientDataRetreiveDTO) {

                    }

                    @Override
                    public void clickedOnAuth(PatientDataRetreiveDTO patientDataRetreiveDTO) {

                    }
                });
                include_patient_data.setVisibility(View.VISIBLE);
                bt_APRF_medicalAidRecords.setVisibility(View.VISIBLE);

                if (bt_APRF_medicalAidRecords != null) {

                    // Both branches make the same call, with hrId from the last DTO and the
                    // account flag.
                    bt_APRF_medicalAidRecords.setOnClickListener(view -> {
                        if (!formMobile) {
                            ActivityUtils.redirectToPracticePannel(PatientRegistrationActivity.this, hrId, 0, true, isGshAccount);
                        } else {
                            ActivityUtils.redirectToPracticePannel(PatientRegistrationActivity.this, hrId, 0, true, isGshAccount);
                        }

                    });
                }
                tv_APR_no_data.setVisibility(View.GONE);
                rv_APR_lst_items.setVisibility(View.VISIBLE);
                rv_APR_lst_items.setAdapter(patientRegisterAdapter);
                rv_APR_lst_items.setItemAnimator(new DefaultItemAnimator());
                patientRegisterAdapter.notifyDataSetChanged();


            } else if ((mobileNo != null) || (emailId != null) || (proofType != null)) {
                if (emailId != null) {
                    email_field.setText(emailId);
                } else {
                    email_field.setFocusable(true);
                }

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

                // Setting the phone text fires the mobile watcher, which resets isMobileVerified.
                // Saving and restoring the flag keeps the server's value for the icon below.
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
                checkboxAgree.setChecked(true);

                // The mobile icon goes on mobileno_field, while the number itself was written into
                // phoneNumber above.
                if (isMobileVerified) {
                    mobileno_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                } else {
                    mobileno_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                }
                if (isEmailVerified) {
                    email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                } else {
                    email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                }

                // With no email from the server, the icon set just above is removed, so an empty
                // email field shows no badge.
                if (emailId == null || emailId.trim().isEmpty()) {
                    email_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // This runs only for QR lookups. Fields the server filled are locked, and empty
                // ones stay editable. Proof type gets its selection dialog reattached when no
                // proof number came back.
                if (!formMobile) {
                    countryCodeWithFlag.setFocusable(true);
                    phoneNumber.setFocusable(true);
                    if (emailId == null) {
                        email_field.setFocusable(true);
                    } else {
                        email_field.setFocusable(false);
                    }
                    if (proofNo == null) {
                        idProofType_field.setFocusable(true);
                        setOnTouchForIDProof();
                        idProofNo_field.setFocusable(true);
                    } else {
                        idProofType_field.setFocusable(false);
                        idProofNo_field.setFocusable(false);
                    }
                    firstname_field.setFocusable(false);
                    lastname_field.setFocusable(false);
                    if (dob == null) {
                        dob_field.setFocusable(true);
                    } else {
                        dob_field.setFocusable(false);
                    }
                    if (gender == null) {
                        gender_field.setFocusable(true);
                    } else {
                        gender_field.setFocusable(false);
                    }
                    if (country == null) {
                        country_field.setFocusable(true);
                    } else {
                        country_field.setFocusable(false);
                    }
                }

                // Both a card tap and its auth action go to cardClickFunctionality with the tapped
                // DTO, so the user chooses which returned record to carry forward.
                patientRegisterAdapter = new PatientRegisterAdapter(this, patientData, null, new PatientRegisterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(PatientDataRetreiveDTO patientDataRetreiveDTO) {
                        cardClickFunctionality(patientDataRetreiveDTO);
                    }

                    @Override
                    public void clickedOnAuth(PatientDataRetreiveDTO patientDataRetreiveDTO) {
                       cardClickFunctionality(patientDataRetreiveDTO);
                    }
                });
                include_patient_data.setVisibility(View.VISIBLE);
                tv_APR_no_data.setVisibility(View.GONE);
                rv_APR_lst_items.setVisibility(View.VISIBLE);
                rv_APR_lst_items.setAdapter(patientRegisterAdapter);
                rv_APR_lst_items.setItemAnimator(new DefaultItemAnimator());
                patientRegisterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Overwrites the shared fields with the tapped record, so the Intent describes that record and
     * not the last one from setDataToFields. It opens PatientAuthenticationActivity, and that
     * screen's RESULT_OK closes this one.
     */
    private void cardClickFunctionality(PatientDataRetreiveDTO patientDataRetreiveDTO) {
        if (patientDataRetreiveDTO != null) {
            countryCode = patientDataRetreiveDTO.getCountryCode();
            country = patientDataRetreiveDTO.getCountry();
            mobileNo = patientDataRetreiveDTO.getMobileNo();
            emailId = patientDataRetreiveDTO.getEmail();
            firstName = patientDataRetreiveDTO.getFirstname();
            lastName = patientDataRetreiveDTO.getLastname();
            proofType = patientDataRetreiveDTO.getProofType();
            proofNo = patientDataRetreiveDTO.getProofNumber();
            gender = patientDataRetreiveDTO.getGender();
            dob = patientDataRetreiveDTO.getDob();
            id = patientDataRetreiveDTO.getId();
            hrid = patientDataRetreiveDTO.getHrid();
            isEmailVerified = patientDataRetreiveDTO.isEmailVerified();
            isMobileVerified = patientDataRetreiveDTO.isMobileVerified();
            profilePhotoUrl = patientDataRetreiveDTO.getProfilePhotoUrl();
            filePath=patientDataRetreiveDTO.getFilePath();
            profilePicUrl = patientDataRetreiveDTO.getProfilePicUrl();
            photoUrl = patientDataRetreiveDTO.getPhotoUrl();
            // As in setDataToFields, the last proof entry wins. Its verified flag becomes the
            // "proofVerified" extra.
            List<StudentProofDetailsDTO> proofdata = patientDataRetreiveDTO.getProofDetails();
            if (proofdata != null) {
                for (StudentProofDetailsDTO dto1 : proofdata) {
                    proofType = dto1.getProofType();
                    proofNo = dto1.getProofNumber();
                    isProofVerified = dto1.isVerified();
                }
            }
            Intent intent = new Intent(PatientRegistrationActivity.this, PatientAuthenticationActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("country", country);
            intent.putExtra("mobileNo", mobileNo);
            intent.putExtra("email", emailId);
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);
            intent.putExtra("proofType", proofType);
            intent.putExtra("proofNo", proofNo);
            intent.putExtra("gender", gender);
            intent.putExtra("dob", dob);
            intent.putExtra("id", id);
            intent.putExtra("hrid", hrid);
            intent.putExtra("gshAccount", isGshAccount);
            intent.putExtra("alternateCountryCode", alternateCountryCode);
            intent.putExtra("alternateMobileNo", alternateMobileNo);
            intent.putExtra("emailVerified", isEmailVerified);
            intent.putExtra("mobileVerified", isMobileVerified);
            intent.putExtra("proofVerified", isProofVerified);
            intent.putExtra("schoolName",schoolName);
            intent.putExtra("parent",parentOrGuardianName);
            intent.putExtra("address",address);
            intent.putExtra("gshPhotoUrl",profilePhotoUrl);
            intent.putExtra("gshFilePath", filePath);
            intent.putExtra("studentPhotoUrl",photoUrl);
            intent.putExtra("studentOrgProfilePic", profilePicUrl);
            // Uses the same request code as registration, so onActivityResult finishes this screen
            // when either child returns RESULT_OK.
            startActivityForResult(intent, onActivityResultVal);
        }
    }

    /**
     * Looks up the current emailId and expects a single JSON object, not a list. Gson turns it
     * into a map, and missing keys then appear as null values.
     */
    private void isEmailExists(){
        Map<String, String> dataSet = new HashMap<>();
        dataSet.put("input",emailId);
        dataSet.put("serverUrl", searchUrl);
        dataSet.put("operationType", "sendData");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(PatientRegistrationActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        HashMap<String, Object> mp = new Gson().fromJson(result.get("result"), HashMap.class);
                        if (mp != null) {
                            // Gson reads JSON booleans as Boolean. If "patientExist" is absent,
                            // the unboxing cast throws, and the catch below only logs it.
                            boolean status = (boolean) mp.get("patientExist");
                            if (status) {
                                // Fills and locks the form only when the reply has both a mobile
                                // number and an email. The inner null test on email is always true
                                // here because it was checked just before.
                                if((mp.get("mobileNo")) != null && (mp.get("email")) != null) {
                                    countryCode = (String) mp.get("countryCode");
                                    mobileNo = (String) mp.get("mobileNo");
                                    if ((mp.get("email")) != null) {
                                        emailId = (String) mp.get("email");
                                        email_field.setText(emailId);
                                    } else {
                                        email_field.setFocusable(true);
                                    }
                                    firstName = (String) mp.get("firstname");
                                    lastName = (String) mp.get("lastname");
                                    dob = (String) mp.get("dob");
                                    gender = (String) mp.get("gender");
                                    country = (String) mp.get("country");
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

                                    // Replaces the date-picker listener with one that only
                                    // consumes the tap, so the filled birth date can no longer be
                                    // changed through the picker.
                                    dob_field.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                dob_field.setFocusable(false);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });

                                    gender_field.setText(gender);
                                    gender_field.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                                gender_field.setFocusable(false);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });

                                    country_field.setText(country);
                                    country_field.setFocusable(false);
                                    // These casts also unbox, so a reply without either key throws
                                    // and is logged. Fields already set above stay filled.
                                    isEmailVerified = (boolean) mp.get("emailVerified");
                                    isProofVerified = (boolean) mp.get("proofVerified");
                                }
                                else{
                                     // A reply with no email blanks and unlocks the form fields so
                                     // they can be entered by hand.
                                     if((mp.get("email")) == null) {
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
                                }

                                // The toast depends on the patient field left by the last
                                // setDataToFields call, not on this reply.
                                if(patient){
                                    Toast toast = Toast.makeText(PatientRegistrationActivity.this.getApplicationContext(),"patient with this email Id already exist in your organization",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);
                                    toast.show();
                                    email_field.setFocusableInTouchMode(true);
                                }
                            }

                        }
                    }
                } catch (Exception ex) {
                    Log.e("com.gsh.clinic", ex.getMessage());
                }
            }
        }, "Retrieving data from server");
        asyncWorkerNetwork.execute(dataSet);
    }

    /**
     * Asks the server whether proofNo is already in use. An existing number shows an error, and
     * otherwise the badge reflects isProofVerified. Any watcher edit before this point has reset
     * that flag to false.
     */
    private void isProofNoExists() {
        Map<String, String> dataSet = new HashMap<>();
        dataSet.put("input",proofNo);
        dataSet.put("serverUrl", proofVerifyURL);
        dataSet.put("operationType", "sendData");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(PatientRegistrationActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        HashMap<String, Object> mp = new Gson().fromJson(result.get("result"), HashMap.class);
                        // A reply that parses to null counts as "exists". If "isProofExist" is
                        // missing, unboxing throws and the catch only logs it.
                        boolean status = mp == null || (boolean) mp.get("isProofExist");
                        if (status) {
                            idProofNo_field.requestFocus();
                            idProofNo_field.setError("proof number is already exists!!");
                        }
                        else {
                            if (isProofVerified) {
                                idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verifyimage18, 0);
                            } else {
                                idProofNo_field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notverify18, 0);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("com.gsh.clinic", ex.getMessage());
                }
            }
        }, "Retrieving data from server");
        asyncWorkerNetwork.execute(dataSet);
    }

    /**
     * Opens a date picker that starts on today. The dialog's own listener reports the choice
     * through myDateListener. The view argument is not read.
     */
    private void SetDate(View v) {
        final Calendar myCalendar = Calendar.getInstance();
        // Sets the calendar to its own current year, month and day. Later fields such as the time
        // of day keep their current values.
        myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DatePickerDialog dpDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, myDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // The maximum date is now, so the picker cannot select a future day. This matches the
            // datediff check in the register handler.
            dpDialog.getDatePicker().setMaxDate(new Date().getTime());
            dpDialog.show();
        } else {
            DatePickerDialog dpDialog = new DatePickerDialog(this, myDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            dpDialog.getDatePicker().setMaxDate(new Date().getTime());
            dpDialog.show();

        }

    }

    /**
     * Writes the chosen date as two-digit day, two-digit month and four-digit year, the pattern
     * sdf parses. The month is 0-based in DatePicker, hence the +1. For example, day 5 with month
     * index 0 becomes "05-01-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            String mydate = String.format(Locale.getDefault(), "%02d", datePicker.getDayOfMonth()) + "-" + String.format(Locale.getDefault(), "%02d", (datePicker.getMonth() + 1)) + "-" + datePicker.getYear();
            dob_field.setText(mydate);
            dob_field.setError(null);
        }
    };

    /**
     * Returns false for null. Otherwise the whole string must match Android's built-in email
     * pattern.
     */
    private boolean isValidEmail(final CharSequence email) {
        return email == null
                ? false
                : Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns true only when the whole string matches Android's built-in phone pattern. That
     * pattern needs at least three characters starting and ending with a digit, so "98" fails
     * while "98765 43210" passes.
     */
    private boolean isValidMobile(String mobileno) {
        return Patterns.PHONE.matcher(mobileno).matches();
    }

    /**
     * Letters with at most one space between letter groups. "Mary Ann" passes, while "Mary  Ann"
     * with two spaces, "O'Neil" and "Anne-Marie" fail. Callers trim first, so edge spaces never
     * reach this check.
     */
    private boolean isValidName(String name) {
        return (name != null && name.matches("^[A-Za-z]((\\s)?[A-Za-z])*$")) ? true : false;
    }

    /**
     * matches() must cover the whole string. These pass: "123456789012" for Adhar Card,
     * "ABCDE1234F" for Pan Card, "ABC1234567" for Voter Identity Card, "ABC123456789012" for
     * Ration Card and "A1234567" for Passport. Any type not listed returns false.
     */
    private boolean isValidProofNumber(String proofNo, String proofType) {
        if("Adhar Card".equalsIgnoreCase(proofType) && proofNo.matches("^\\d{12}$")){
            return true;
        }
        else  if("Pan Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}")){
            return true;
        }
        else  if("Driving License".equalsIgnoreCase(proofType)){
            return true;
        }
        else  if("Voter Identity Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{3}(\\d){7}")){
            return true;
        }
        else  if("Ration Card".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{3}(\\d){12}")){
            return true;
        }
        else  if("Student Identity Card".equalsIgnoreCase(proofType)){
            return true;
        }
        else  if("Passport".equalsIgnoreCase(proofType) && proofNo.matches("[A-Za-z]{1}(\\d){7}")){
            return true;
        }
        else {
            return false;
        }
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Finishes without setting a result. onActivityResult also calls this after a child screen
     * reports success.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * These two request codes tell apart replies from the registration or authentication screens
     * and replies from the QR scanner.
     */
    private final int onActivityResultVal=1222;
    private final int onActivityResultQRCodeVal=1223;
    /**
     * A successful registration or authentication closes this screen. A successful scan runs a
     * lookup with the scanned "code". The "qrcodescan" extra is passed as fromQrCode, which drops
     * the dial code from the request and turns on the "No Data Found" toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == onActivityResultVal && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
        else if (requestCode == onActivityResultQRCodeVal && resultCode == Activity.RESULT_OK) {

            // Passing false for formMobile lets setDataToFields lock or unlock each field
            // depending on whether the server filled it.
            isMobileNoExists(data.getStringExtra("code"), false, data.getStringExtra("qrcodescan"));
        }
    }
    /**
     * Installs the proof-type picker on the type field. Calling it again, as setDataToFields does,
     * replaces the earlier listener rather than adding a second one.
     */
    private void setOnTouchForIDProof() {
        idProofType_field.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                view.requestFocus();
                AlertDialog.Builder builder =new AlertDialog.Builder(PatientRegistrationActivity.this);
                builder.setItems(proofList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selected =proofList[which];
                        idProofType_field.setText(selected);
                        // Choosing a type only moves the cursor in the number field. The number is
                        // checked against the new type on its next edit or on register.
                        idProofNo_field.setSelection(idProofNo_field.getText().length());
                    }
                });
                builder.create().show();
                return true;
            }
            return false;
        });
    }

    /**
     * Only the camera request is handled. Any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                isPermissionGranted(grantResults);
                break;
            }
        }
    }

    /**
     * The scanner opens only when the first result is granted. A denial or an empty result array
     * does nothing, and no message is shown.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callQRCodeScanning();
        }
    }


    /**
     * Below API 23 permissions are granted at install, so the scanner opens directly. On newer
     * versions the runtime dialog is shown first when the camera is not yet allowed.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((!canUseCamera())) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callQRCodeScanning();
            }
        }
        else{
            callQRCodeScanning();
        }
    }

    /**
     * Returns a boxed Boolean, which checkPermissions unboxes in its condition.
     */
    public Boolean canUseCamera() {
        return hasPermission(android.Manifest.permission.CAMERA);
    }

    /**
     * Returns false below API 23. checkPermissions calls this only on API 23 and above, so that
     * branch is never reached from here.
     */
    public boolean hasPermission(String perm) {
        if ((Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) && (PackageManager.PERMISSION_GRANTED==checkSelfPermission(perm))) {
            return true;
        }
        return false;
    }

    /**
     * The scanner is started for a result with onActivityResultQRCodeVal, so its reply comes back
     * to onActivityResult.
     */
    private void callQRCodeScanning() {
        Intent intent = new Intent(getApplication(), QRCodeScanningActivity.class);
        startActivityForResult(intent, onActivityResultQRCodeVal);
    }
    private static String maskString(String text, int start, int end, char maskChar) throws Exception {
        if (text == null || text.equals("")) {
            return "";
        }

        if (start < 0) {
            start = 0;
        }

        if( end > text.length()) {
            end = text.length();
        }

        if (start > end) {
            throw new Exception("End index cannot be greater than start index");
        }

        int maskLength = end - start;
        if(maskLength == 0) {
            return text;
        }
        StringBuilder sbMaskString = new StringBuilder(maskLength);
        for(int i = 0; i < maskLength; i++) {
            sbMaskString.append(maskChar);
        }
        return text.substring(0, start)
                + sbMaskString.toString()
                + text.substring(start + maskLength);
    }

    /**
     * Loads countries.dat off the main thread. Each line becomes a Country whose id is its line
     * index, and entries are grouped in mCountriesMap by dial code. It also picks the entry for
     * the device's region, which onPostExecute applies on the main thread.
     */
    class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {
        private Context mContext;
        /**
         * Stays -1 when no entry matches the device region. onPostExecute then leaves both
         * spinners on their default selection.
         */
        private int mSpinnerPosition = -1;

        public AsyncPhoneInitTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<Country> doInBackground(Void... params) {
            // The initial capacity is only a sizing hint. The list grows if the file has more
            // lines.
            ArrayList<Country> data = new ArrayList<Country>(233);
            int id = 0;
            BufferedReader reader = null;
            // An IOException is swallowed. The list keeps whatever lines were read before the
            // failure, and a missing file leaves both spinners empty.
            try {
                reader = new BufferedReader(new InputStreamReader(mContext.getApplicationContext().getAssets().open("countries.dat"), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The running index is stored as the entry's number. Because onPostExecute
                    // adds the entries in this same order, it equals the entry's position in the
                    // spinners.
                    Country c = new Country(mContext, line, id);
                    data.add(c);
                    ArrayList<Country> list = mCountriesMap.get(c.getCountryCode());
                    if (list == null) {
                        list = new ArrayList<Country>();
                        mCountriesMap.put(c.getCountryCode(), list);
                    }
                    list.add(c);
                    id++;
                }
            } catch (IOException e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {}
                }
            }

            // Preselect the country matching the device's region
            final String userCountry = PhoneUtils.getCountryRegionFromPhone(mContext);
            // libphonenumber returns 0 for an unknown region. The map has no entry for 0, so no
            // preselection happens.
            final int countryCode = mPhoneNumberUtil.getCountryCodeForRegion(userCountry);

            final ArrayList<Country> potentialCountries = mCountriesMap.get(countryCode);
            if (potentialCountries != null) {
                for (Country c : potentialCountries) {
                    // Takes the first entry for that dial code whose priority is 0 or 1. Entries
                    // with other priorities are chosen only by the area-code sets in the
                    // listeners.
                    if (c.getPriority() == 0 || c.getPriority() == 1) {
                        mSpinnerPosition = c.getNum();
                        break;
                    }
                }
            }

            // The returned list is handed to onPostExecute on the main thread, while mCountriesMap
            // has already been filled here.
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<Country> countries) {
            // Fills the adapter both spinners share. The dial-code listeners can only select
            // entries once this has run.
            mAdapter.addAll(countries);
            // Position 0 is never applied by this test. Any other match selects it in both
            // spinners, which fires both selection handlers and overwrites country_field with the
            // region's country.
            if (mSpinnerPosition > 0) {
                spinner.setSelection(mSpinnerPosition);
                s_APSR_alternateCountryCode_spinner.setSelection(mSpinnerPosition);
            }
        }
    }
}
