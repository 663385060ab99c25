/*
 * Shows the outcome of registering a patient. It takes the patient's identity, contact and
 * verification details from the launching intent, then on every resume posts the patient's id to
 * the cards endpoint and draws the returned records. The id prefix of the returned record picks
 * the card: HRID ids fill the register card (and the gsh card for an auth user), GHID and DHID ids
 * fill the gsh card, and SID ids fill the school student card. The parsed values live in shared
 * instance fields that later steps read, so when several records come back the last one decides
 * what is shown. Opening the medical records starts PracticePanelActivity for a result; an OK from
 * it, like the back button, finishes this screen with RESULT_OK.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.PatientDataRetreiveDTO;
import com.calvalio.getsetepidemiology.dto.StudentProofDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so initialize() can register the activity itself on the share
 * row and the medical records text. onClick then picks the action by view id.
 */
public class PatientRegisteredSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Text views grouped by id prefix: AGPRC for the register card, ANG for the auth user card,
     * AGIPRCS for the gsh card and AGGPRCS for the school student card. All are bound in
     * initialize(), so they are null until onCreate has run it.
     */
    private TextView tv_AGPRC_patient_register, tv_AGPRC_patientName, tv_AGPRC_age_gender, tv_AGPRC_dateOfBirth, tv_AGPRC_hrid, tv_AGPRC_mobileNo,
            tv_AGPRC_gmail, tv_AGPRC_share, tv_AGPRC_medical_aid_records, tv_ANG_authName, tv_ANG_auth, tv_AGIPRCS_userFound, tv_AGIPRCS_gshName,
            tv_AGIPRCS_title_dependent, tv_AGIPRCS_age_gender, tv_AGIPRCS_gmail, tv_AGIPRCS_patientName, tv_AGIPRCS_dateOfBirth, tv_AGIPRCS_gshId, tv_AGIPRCS_mobileNo, tv_AGGPRCS_userFound, tv_AGGPRCS_orgSchoolName, tv_AGGPRCS_studentName, tv_AGGPRCS_parentOrGuardian, tv_AGGPRCS_studentId, tv_AGGPRCS_dob_gender, tv_AGGPRCS_address;
    /**
     * Image views with the same prefixes. Picasso fills them from remote paths or from drawables
     * in the fetch callback and in setValues.
     */
    private ImageView iv_AGIPRCS_qrCode, iv_AGIPRCS_patient_image, iv_AGPRC_patient_image, iv_AGPRC_shareIcon, iv_ANG_auth_image, iv_AGGPRCS_orgSchoolImage, iv_AGGPRCS_orgSchoolBGImage, iv_AGGPRCS_studentLogo, iv_AGGPRCS_qrcode, iv_AGIPRCS_gsh_symbol, iv_AGPRCS_gsh_symbol;
    /**
     * Toolbar images bound in toolbar(): back finishes this screen, right opens HomeActivity.
     */
    ImageView back, right;
    /**
     * Card containers whose visibility the fetch callback switches to choose which card is on
     * screen for the returned id type.
     */
    private LinearLayout ll_AGPRC_share, ll_ANG_authuser, ll_AGIPRCS_gsh_card, ll_AGIPRCS_gsh, ll_AGGPRCS_gss_card, ll_AGPRCS_gsh_card;
    /**
     * Auth buttons on the gsh and student cards; the GHID and DHID blocks hide the gsh one.
     */
    Button bt_AGIPRCS_auth, bt_AGGPRCS_auth;
    /**
     * Replaced on each fetch by the list Gson parses from the result string.
     */
    List<PatientDataRetreiveDTO> patientData;
    /**
     * Patient state. onCreate seeds it from intent extras, and each record of a fetch overwrites
     * it field by field, so after a fetch it holds the last record's values. hridDetails is set
     * only for HRID ids and is what backCalling sends on as patientId.
     */
    private String firstName, lastName, gender, dateOfBirth, id, countryCode, details, mobileNo, emailId, proofNo, photoUrl, filePath, creatorName, creationTime, profilePhotoUrl, profilePicUrl, displayName, schoolName, standard, address, parentOrGuardianName, hrid, bloodGroup, city, country, state, pincode, proofType, hridDetails, photoDisplayName, personalGshId, relation, photoFileName, hrId, gshId, alternateCountryCode, alternateMobileNo, idNumber;
    /**
     * The email, mobile, proof and patient flags start from the intent. patientVerified is
     * recomputed at the end of each non-empty fetch as the OR of these and the response flags.
     */
    private boolean  isMobileVerified, isEmailVerified, verified, proofVerified, patientVerified, patient, isProofVerified, isAuthUser, isGshAccount;
    /**
     * Ages and proof serial number copied from the response; sno comes from the last proof entry.
     */
    private int ageInMonths, ageInYears, sno;
    private Long fileId;
    private List<String> filteredList;
    /**
     * Cards endpoint, built once when the class loads from ServerUtil.serverUrl plus a fixed path.
     */
    private static String patientshowCardsURL = ServerUtil.serverUrl + "rest/org/patient/cards";
    Toolbar toolbar;
    /**
     * Request code for PracticePanelActivity. onActivityResult finishes only for a result carrying
     * this code.
     */
    private final int onActivityResultVal = 1222;
    CardView cv_AGIPRCS_gsh, cv_AGGPRCS_gss, cv_ANG_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id that initialize() and toolbar() look up. A missing id
        // leaves that field null.
        setContentView(R.layout.activity_patient_success);

        // Extras are optional. Without them every string field stays null and every boolean false,
        // and the null checks further down handle that.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstName = extras.getString("firstname");
            lastName = extras.getString("lastname");
            proofType = extras.getString("proofType");
            proofNo = extras.getString("proofNo");
            gender = extras.getString("gender");
            dateOfBirth = extras.getString("dob");
            id = extras.getString("id");
             idNumber = extras.getString("idNumber");
            hrid = extras.getString("hrid");
            mobileNo = extras.getString("mobileNo");
            emailId = extras.getString("email");
            countryCode = extras.getString("countryCode");
            alternateCountryCode = extras.getString("alternateCountryCode");
            alternateMobileNo = extras.getString("alternateMobileNo");
            // Bundle.getBoolean returns false for an absent key, so a missing flag reads as not
            // verified.
            isEmailVerified = extras.getBoolean("emailVerified");
            isMobileVerified = extras.getBoolean("mobileVerified");
            isProofVerified = extras.getBoolean("proofVerified");
            patientVerified = extras.getBoolean("patientVerified");
            isGshAccount = extras.getBoolean("gshAccount");
            isAuthUser = extras.getBoolean("authUser");
            // personalId is the id getPatientDetails sends when no id came with the intent.
            personalGshId = extras.getString("personalId");


        }

        // Turns a null id into "" so getPatientDetails can test isEmpty() and fall back to
        // personalGshId.
        if (id == null || id.isEmpty()) {
            id = "";
        }
        // Picks one contact value, with null and "" treated alike. The priority is mobile, then
        // email, then proof number. Example: email and proof present, mobile missing, gives the
        // email. All three missing gives "".
        if ((mobileNo == null || mobileNo.isEmpty()) && (emailId == null || emailId.isEmpty()) && (proofNo != null && !proofNo.isEmpty())) {
            details = proofNo;
        } else if ((mobileNo == null || mobileNo.isEmpty()) && (proofNo == null || proofNo.isEmpty()) && (emailId != null && !emailId.isEmpty())) {
            details = emailId;
        } else if ((emailId == null || emailId.isEmpty()) && (proofNo == null || proofNo.isEmpty()) && (mobileNo != null && !mobileNo.isEmpty())) {
            details = mobileNo;
        } else if ((mobileNo != null && !mobileNo.isEmpty()) && (emailId != null && !emailId.isEmpty()) && (proofNo == null || proofNo.isEmpty())) {
            // Mobile and email both present: the mobile number wins.
            details = mobileNo;
        } else if ((mobileNo != null && !mobileNo.isEmpty()) && (proofNo != null && !proofNo.isEmpty()) && (emailId == null || emailId.isEmpty())) {
            details = mobileNo;
        } else if ((emailId != null && !emailId.isEmpty()) && (proofNo != null && !proofNo.isEmpty()) && (mobileNo == null || mobileNo.isEmpty())) {
            details = emailId;
        } else if ((mobileNo != null && !mobileNo.isEmpty()) && (emailId != null && !emailId.isEmpty()) && (proofNo != null && !proofNo.isEmpty())) {
            // All three present: the mobile number still wins.
            details = mobileNo;
        } else if ((mobileNo == null || mobileNo.isEmpty()) && (emailId == null || emailId.isEmpty()) && (proofNo == null || proofNo.isEmpty())) {
            details = "";
        }

        // Sets up the toolbar before the views are bound. The fetch that fills them starts from
        // onResume, which the lifecycle runs after onCreate returns.
        toolbar();

        initialize();
    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Without a toolbar view, only the support action bar setup is skipped. back and right are
        // still looked up below.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow stays off. The custom back image handles going back instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Goes through onBackPressed, so the toolbar arrow and the system back both end in
                // backCalling(false).
                onBackPressed();
            }
        });

        right = findViewById(R.id.rightImage);
        // The right image's icon is set here in code.
        right.setImageResource(R.drawable.ic_network);

        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Opens HomeActivity. This activity does not call finish() here.
                Intent intent = new Intent(PatientRegisteredSuccessActivity.this, HomeActivity.class);
                startActivity(intent);

            }
        });
    }

    private void initialize() {

        // Binds every view the fetch callback and setValues write to. onCreate runs this before
        // onResume starts the first fetch.
        tv_AGPRC_patient_register = findViewById(R.id.tv_AGPRC_patient_register);
        iv_AGPRC_patient_image = findViewById(R.id.iv_AGPRC_patient_image);
        tv_AGPRC_patientName = findViewById(R.id.tv_AGPRC_patientName);
        tv_AGPRC_age_gender = findViewById(R.id.tv_AGPRC_age_gender);
        tv_AGPRC_dateOfBirth = findViewById(R.id.tv_AGPRC_dateOfBirth);
        tv_AGPRC_hrid = findViewById(R.id.tv_AGPRC_hrid);
        tv_AGPRC_mobileNo = findViewById(R.id.tv_AGPRC_mobileNo);
        tv_AGPRC_gmail = findViewById(R.id.tv_AGPRC_gmail);
        tv_AGPRC_medical_aid_records = findViewById(R.id.tv_AGPRC_medical_aid_records);
        // Clicks on the medical records text go to this activity's onClick.
        tv_AGPRC_medical_aid_records.setOnClickListener(this);
        ll_AGPRC_share = findViewById(R.id.ll_AGPRC_share);
        // The share row also goes to onClick.
        ll_AGPRC_share.setOnClickListener(this);
        iv_AGPRC_shareIcon = findViewById(R.id.iv_AGPRC_shareIcon);
        tv_AGPRC_share = findViewById(R.id.tv_AGPRC_share);
        // auth user card
        ll_ANG_authuser = findViewById(R.id.ll_ANG_authuser);
        tv_ANG_auth = findViewById(R.id.tv_ANG_auth);
        cv_ANG_auth = findViewById(R.id.cv_ANG_auth);
        iv_ANG_auth_image = findViewById(R.id.iv_ANG_auth_image);
        tv_ANG_authName = findViewById(R.id.tv_ANG_authName);
        // gsh card
        ll_AGIPRCS_gsh_card = findViewById(R.id.ll_AGIPRCS_gsh_card);
        tv_AGIPRCS_userFound = findViewById(R.id.tv_AGIPRCS_userFound);
        cv_AGIPRCS_gsh = findViewById(R.id.cv_AGIPRCS_gsh);
        ll_AGIPRCS_gsh = findViewById(R.id.ll_AGIPRCS_gsh);
        iv_AGIPRCS_gsh_symbol = findViewById(R.id.iv_AGIPRCS_gsh_symbol);
        tv_AGIPRCS_gshName = findViewById(R.id.tv_AGIPRCS_gshName);
        tv_AGIPRCS_title_dependent = findViewById(R.id.tv_AGIPRCS_title_dependent);
        iv_AGIPRCS_qrCode = findViewById(R.id.iv_AGIPRCS_qrCode);
        iv_AGIPRCS_patient_image = findViewById(R.id.iv_AGIPRCS_patient_image);
        tv_AGIPRCS_patientName = findViewById(R.id.tv_AGIPRCS_patientName);
        tv_AGIPRCS_age_gender = findViewById(R.id.tv_AGIPRCS_age_gender);
        tv_AGIPRCS_dateOfBirth = findViewById(R.id.tv_AGIPRCS_dateOfBirth);
        tv_AGIPRCS_gshId = findViewById(R.id.tv_AGIPRCS_gshId);
        tv_AGIPRCS_mobileNo = findViewById(R.id.tv_AGIPRCS_mobileNo);
        tv_AGIPRCS_gmail = findViewById(R.id.tv_AGIPRCS_gmail);
        bt_AGIPRCS_auth = findViewById(R.id.bt_AGIPRCS_auth);
        // gss (school student) card
        ll_AGGPRCS_gss_card = findViewById(R.id.ll_AGGPRCS_gss_card);
        tv_AGGPRCS_userFound = findViewById(R.id.tv_AGGPRCS_userFound);
        cv_AGGPRCS_gss = findViewById(R.id.cv_AGGPRCS_gss);
        iv_AGGPRCS_orgSchoolImage = findViewById(R.id.iv_AGGPRCS_orgSchoolImage);
        tv_AGGPRCS_orgSchoolName = findViewById(R.id.tv_AGGPRCS_orgSchoolName);
        iv_AGGPRCS_orgSchoolBGImage = findViewById(R.id.iv_AGGPRCS_orgSchoolBGImage);
        iv_AGGPRCS_studentLogo = findViewById(R.id.iv_AGGPRCS_studentLogo);
        tv_AGGPRCS_studentName = findViewById(R.id.tv_AGGPRCS_studentName);
        tv_AGGPRCS_parentOrGuardian = findViewById(R.id.tv_AGGPRCS_parentOrGuardian);
        tv_AGGPRCS_studentId = findViewById(R.id.tv_AGGPRCS_studentId);
        tv_AGGPRCS_dob_gender = findViewById(R.id.tv_AGGPRCS_dob_gender);
        tv_AGGPRCS_address = findViewById(R.id.tv_AGGPRCS_address);
        iv_AGGPRCS_qrcode = findViewById(R.id.iv_AGGPRCS_qrcode);
        bt_AGGPRCS_auth = findViewById(R.id.bt_AGGPRCS_auth);

    }


    /**
     * Dispatches on the clicked view's id.
     */
    public void onClick(final View view) {
        switch (view.getId()) {


            case R.id.ll_AGPRC_share:


                break;
            case R.id.tv_AGPRC_medical_aid_records:

                // Opens PracticePanelActivity for a result. This screen stays open until that
                // screen returns OK.
                backCalling(true);

                break;
        }
    }

    /**
     * Posts the current id to the cards endpoint and, in the callback, parses the records and
     * switches and fills the cards. onResume calls it, so it runs again on every return to this
     * screen.
     */
    private void getPatientDetails() {

        // Request map for AsyncWorkerNetwork, with the keys serverUrl, input, id and
        // operationType.
        Map<String, String> patientDetailsMap = new HashMap<>();
        patientDetailsMap.put("serverUrl", patientshowCardsURL);
        // Both branches send hrid as input, and only the id differs. onCreate turns a null id into
        // "", so with no intent id the personal id is sent. After a fetch, id holds the response
        // id, so later resumes send that one.
        if (id != null && !id.isEmpty()) {
            patientDetailsMap.put("input", hrid);
            patientDetailsMap.put("id", id);
        } else {
            patientDetailsMap.put("input", hrid);
            patientDetailsMap.put("id", personalGshId);
        }
        // Fixed operation type that goes with every request from this screen.
        patientDetailsMap.put("operationType", "sendData");

        // The worker gets the map through execute and calls onCallback with an output map. Every
        // view update below runs inside that callback. The string is the progress text given to
        // the worker.
        new AsyncWorkerNetwork(PatientRegisteredSuccessActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> output) {
                try {
                    // An empty output or a missing result skips all updates, leaving the views as
                    // the last fetch left them.
                    if (!output.isEmpty() && output.get("result") != null) {
                        // Both lists are reset on each fetch before parsing.
                        filteredList = new ArrayList<>();
                        patientData = new ArrayList<>();
                        // The TypeToken subclass keeps the generic type, so Gson builds
                        // PatientDataRetreiveDTO objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<PatientDataRetreiveDTO>>() {
                        }.getType();
                        patientData = new Gson().fromJson(output.get("result"), type);
                        // Gson gives null for a JSON null, and an empty array gives an empty list.
                        // Both leave the cards and patientVerified unchanged.
                        if (patientData != null && !patientData.isEmpty()) {
                            // Every record writes the same shared fields. With two records, the
                            // second one's values are what the card blocks after this loop use,
                            // while the id checks inside the loop run once per record.
                            for (PatientDataRetreiveDTO patientDataRetreiveDTO : patientData) {
                                // The fields copied below are read later by the card blocks,
                                // setValues and backCalling.
                                patient = patientDataRetreiveDTO.isPatientExist();
                                hrid = patientDataRetreiveDTO.getHrid();
                                mobileNo = patientDataRetreiveDTO.getMobileNo();
                                emailId = patientDataRetreiveDTO.getEmail();
                                proofType = patientDataRetreiveDTO.getProofType();
                                proofNo = patientDataRetreiveDTO.getProofNumber();
                                id = patientDataRetreiveDTO.getId();
                                countryCode = patientDataRetreiveDTO.getCountryCode();
                                country = patientDataRetreiveDTO.getCountry();
                                firstName = patientDataRetreiveDTO.getFirstname();
                                lastName = patientDataRetreiveDTO.getLastname();
                                dateOfBirth = patientDataRetreiveDTO.getDob();
                                gender = patientDataRetreiveDTO.getGender();
                                isEmailVerified = patientDataRetreiveDTO.isEmailVerified();
                                isMobileVerified = patientDataRetreiveDTO.isMobileVerified();
                                ageInMonths = patientDataRetreiveDTO.getAgeInMonths();
                                ageInYears = patientDataRetreiveDTO.getAgeInYears();
                                gshId = patientDataRetreiveDTO.getGshId();
                                proofVerified = patientDataRetreiveDTO.isProofVerified();
                                creatorName = patientDataRetreiveDTO.getCreatorName();
                                hrId = patientDataRetreiveDTO.getHrId();
                                profilePhotoUrl = patientDataRetreiveDTO.getProfilePhotoUrl();
                                fileId = patientDataRetreiveDTO.getFileId();
                                standard = patientDataRetreiveDTO.getStandard();
                                photoDisplayName = patientDataRetreiveDTO.getPhotoDisplayName();
                                creationTime = patientDataRetreiveDTO.getCreationTime();
                                city = patientDataRetreiveDTO.getCity();
                                relation = patientDataRetreiveDTO.getRelation();
                                photoUrl = patientDataRetreiveDTO.getPhotoUrl();
                                bloodGroup = patientDataRetreiveDTO.getBloodGroup();
                                state = patientDataRetreiveDTO.getState();
                                schoolName = patientDataRetreiveDTO.getSchoolName();
                                pincode = patientDataRetreiveDTO.getPincode();
                                photoFileName = patientDataRetreiveDTO.getPhotoFileName();
                                address = patientDataRetreiveDTO.getAddress();
                                parentOrGuardianName = patientDataRetreiveDTO.getParentOrGuardianName();
                                filePath = patientDataRetreiveDTO.getFilePath();
                                profilePicUrl = patientDataRetreiveDTO.getProfilePicUrl();



                                // A null proof list leaves proofType, proofNo and the other proof
                                // fields as read from the record above.
                                List<StudentProofDetailsDTO> studentProofDetailDTOList = patientDataRetreiveDTO.getProofDetails();
                                if (studentProofDetailDTOList != null) {
                                    // Each entry overwrites the same fields, so only the last
                                    // proof entry's values survive, and they replace the record's
                                    // own proofType and proofNo.
                                    for (StudentProofDetailsDTO studentProofDetailsDTO : studentProofDetailDTOList) {

                                        sno = studentProofDetailsDTO.getSno();
                                        proofType = studentProofDetailsDTO.getProofType();
                                        proofNo = studentProofDetailsDTO.getProofNumber();
                                        verified = studentProofDetailsDTO.isVerified();
                                        displayName = studentProofDetailsDTO.getDisplayName();
                                    }
                                }

                                // Prefixes match only in all upper or all lower case after
                                // trimming. " HRID12" matches, "Hrid12" does not. A null id from
                                // the response throws here; the catch at the end prints it, and
                                // views changed before then stay changed.
                                if (id.trim().startsWith("HRID") || id.trim().startsWith("hrid")) {
                                    // For an auth user the gsh card replaces the auth and student
                                    // cards. In both branches the register card is then filled
                                    // through setValues.
                                    if (isAuthUser) {
                                        ll_ANG_authuser.setVisibility(View.GONE);
                                        tv_ANG_auth.setVisibility(View.GONE);
                                        ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                        ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                                        // Only a GHID or DHID gsh id fills the gsh card in this
                                        // path. Any other gshId, or none, leaves the card visible
                                        // with whatever it showed before.
                                        if (gshId != null && (gshId.trim().startsWith("GHID") || gshId.trim().startsWith("ghid") || gshId.trim().startsWith("DHID") || gshId.trim().startsWith("dhid"))) {
                                            // A non-empty path loads the remote photo. Otherwise
                                            // the doctor_profile drawable fills the gsh image.
                                            if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                                // Every API level loads the remote photo. The same
                                                // split repeats in every image block in this class.
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                    // profilePhotoUrl is a path appended to
                                                    // ServerUtil.profileGshUrl. Picasso loads it in the
                                                    // background and scales it to 100 by 100 before
                                                    // setting it.
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                } else {
                                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                }
                                            } else {
                                                // Fallback image when the record has no profile
                                                // photo path.
                                                Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                            }

                                            // The name shows only when both parts are non-empty,
                                            // uppercased in full: "ana" and "lee" become "ANA
                                            // LEE". A missing part hides the view.
                                            if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                                String patientName = firstName + " " + lastName;
                                                tv_AGIPRCS_patientName.setText(patientName.toUpperCase());
                                            } else {
                                                tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                            }

                                            if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                                // The text is NAHelper's result for the date of
                                                // birth, a slash, then NAHelper's result for the
                                                // gender.
                                                String ageGender = NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender);
                                                tv_AGIPRCS_age_gender.setText(ageGender);
                                            } else {
                                                tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                            }

                                            if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                                // The raw date string from the response, prefixed
                                                // with "DOB: ".
                                                tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                            } else {
                                                tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                            }

                                            // This path shows the record's gshId. The GHID and
                                            // DHID blocks after the loop show id in the same view.
                                            if (gshId != null && !gshId.isEmpty()) {
                                                tv_AGIPRCS_gshId.setText(gshId);
                                            } else {
                                                tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                            }

                                            if (mobileNo != null && !mobileNo.isEmpty()) {
                                                tv_AGIPRCS_mobileNo.setText(mobileNo);
                                            } else {
                                                tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                            }

                                            if (emailId != null && !emailId.isEmpty()) {
                                                tv_AGIPRCS_gmail.setText(emailId);
                                            } else {
                                                tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                            }

                                        }

                                        // hridDetails is set only for HRID ids and becomes the
                                        // patientId extra in backCalling. For GHID, DHID or SID
                                        // ids it keeps its earlier value, null if never set.
                                        hridDetails = id;
                                        // setValues takes the fields as arguments and writes them
                                        // to the register card, with hridDetails shown as the id.
                                        setValues(firstName, lastName, gender, dateOfBirth, hridDetails, mobileNo, emailId, profilePhotoUrl, filePath, photoUrl, profilePicUrl);
                                    } else {
                                        hridDetails = id;
                                        setValues(firstName, lastName, gender, dateOfBirth, hridDetails, mobileNo, emailId, profilePhotoUrl, filePath, photoUrl, profilePicUrl);
                                    }
                                }
                                // GHID and DHID records also put the remote profile photo on the
                                // register card image. Without a photo that image keeps its
                                // current drawable, since no fallback is loaded here.
                                if (id.trim().startsWith("GHID") || id.trim().startsWith("ghid") || id.trim().startsWith("DHID") || id.trim().startsWith("dhid")) {
                                    if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        }
                                    }
                                }
                                // SID records load photoUrl as a complete address, with no
                                // profileGshUrl prefix, into the register card image.
                                if (id.trim().startsWith("SID") || id.trim().startsWith("sid")) {
                                    if (photoUrl != null && !photoUrl.isEmpty()) {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        } else {
                                            Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                        }
                                    }
                                }
                            }

                            // The card shown follows the id type of the last record
                            if (id.trim().startsWith("GHID") || id.trim().startsWith("ghid")) {
                                ll_ANG_authuser.setVisibility(View.GONE);
                                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                // The dependent title is hidden for GHID. This is the only view
                                // whose handling differs between the GHID block and the DHID block
                                // below.
                                tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                // The gsh auth button is hidden for both GHID and DHID results.
                                bt_AGIPRCS_auth.setVisibility(View.GONE);
                                ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                                if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    }
                                } else {
                                    // Fallback image when the GHID record has no profile photo
                                    // path.
                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                }

                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                    String patientName = firstName + " " + lastName;
                                    tv_AGIPRCS_patientName.setText(patientName.toUpperCase());
                                } else {
                                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                }

                                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                    String ageGender = NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender);
                                    tv_AGIPRCS_age_gender.setText(ageGender);
                                } else {
                                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                }

                                if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                } else {
                                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                }

                                // Shows the record id rather than gshId. It is never empty here,
                                // since it starts with GHID or ghid.
                                if (id != null && !id.isEmpty()) {
                                    tv_AGIPRCS_gshId.setText(id);
                                } else {
                                    tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                }

                                if (mobileNo != null && !mobileNo.isEmpty()) {
                                    tv_AGIPRCS_mobileNo.setText(mobileNo);
                                } else {
                                    tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                }

                                if (emailId != null && !emailId.isEmpty()) {
                                    tv_AGIPRCS_gmail.setText(emailId);
                                } else {
                                    tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                }
                            }
                            // A DHID id runs the same filling as GHID, but with the dependent
                            // title visible.
                            if (id.trim().startsWith("DHID") || id.trim().startsWith("dhid")) {
                                ll_ANG_authuser.setVisibility(View.GONE);
                                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                // Shows the dependent title on the gsh card.
                                tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                                bt_AGIPRCS_auth.setVisibility(View.GONE);
                                ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                                if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    } else {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                    }
                                } else {
                                    // Fallback image when the DHID record has no profile photo
                                    // path.
                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                }


                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                    String patientName = firstName + " " + lastName;
                                    tv_AGIPRCS_patientName.setText(patientName.toUpperCase());
                                } else {
                                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                }

                                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                    String ageGender = NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender);
                                    tv_AGIPRCS_age_gender.setText(ageGender);
                                } else {
                                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                }

                                if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                } else {
                                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                }

                                if (id != null && !id.isEmpty()) {
                                    tv_AGIPRCS_gshId.setText(id);
                                } else {
                                    tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                }

                                if (mobileNo != null && !mobileNo.isEmpty()) {
                                    tv_AGIPRCS_mobileNo.setText(mobileNo);
                                } else {
                                    tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                }

                                if (emailId != null && !emailId.isEmpty()) {
                                    tv_AGIPRCS_gmail.setText(emailId);
                                } else {
                                    tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                }

                            }
                            // SID ids switch to the school student card and hide the auth and gsh
                            // cards.
                            if (id.trim().startsWith("SID") || id.trim().startsWith("sid")) {
                                ll_ANG_authuser.setVisibility(View.GONE);
                                ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                                ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);

                                if (photoUrl != null && !photoUrl.isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        // The student photo loads from photoUrl as a full address.
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    } else {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                    }

                                } else {
                                    // Fallback student image when photoUrl is missing or empty.
                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.icon_home_student).into(iv_AGGPRCS_studentLogo);
                                }
                                // One profilePicUrl fills both the school image and its
                                // background, each scaled to 100 by 100. Without it, both get the
                                // icon_app drawable.
                                if (profilePicUrl != null && !profilePicUrl.isEmpty()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    } else {
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(PatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                    }
                                } else {
                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolImage);
                                    Picasso.with(PatientRegisteredSuccessActivity.this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolBGImage);
                                }
                                if (schoolName != null && !schoolName.isEmpty()) {
                                    // Uppercases only the first character, which the non-empty
                                    // check allows: "st. mary school" becomes "St. mary school".
                                    String schoolNameText = schoolName.substring(0, 1).toUpperCase() + schoolName.substring(1);
                                    tv_AGGPRCS_orgSchoolName.setText(schoolNameText);
                                } else {
                                    tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                                }

                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                    String studentName = firstName + " " + lastName;
                                    // Capitalizes only the first letter of the joined name: "ana
                                    // lee" becomes "Ana lee".
                                    studentName = studentName.substring(0, 1).toUpperCase() + studentName.substring(1);
                                    tv_AGGPRCS_studentName.setText(studentName);
                                } else {
                                    tv_AGGPRCS_studentName.setVisibility(View.GONE);
                                }

                                if (parentOrGuardianName != null && !parentOrGuardianName.isEmpty()) {
                                    String parentName = parentOrGuardianName.substring(0, 1).toUpperCase() + parentOrGuardianName.substring(1);
                                    // The parent or guardian line always gets the "S/O " prefix
                                    // after its first letter is capitalized.
                                    tv_AGGPRCS_parentOrGuardian.setText("S/O " + parentName);
                                } else {
                                    tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                                }

                                if (id != null && !id.isEmpty()) {
                                    tv_AGGPRCS_studentId.setText(id);
                                } else {
                                    tv_AGGPRCS_studentId.setVisibility(View.GONE);
                                }

                                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                    // Format is the raw date of birth, a space and a slash, then
                                    // NAHelper's gender text, with no age.
                                    String dateGender = dateOfBirth + " /" + NAHelper.gender(gender);
                                    tv_AGGPRCS_dob_gender.setText(dateGender);
                                } else {
                                    tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                                }

                                if (address != null && !address.isEmpty()) {
                                    tv_AGGPRCS_address.setText(address);
                                } else {
                                    // INVISIBLE keeps the address line's space in the card, unlike
                                    // the GONE used for the other fields.
                                    tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                                }
                            }

                            // True when any flag holds, for example intent proofVerified false but
                            // response emailVerified true. patientVerified itself is part of the
                            // OR, so once true it stays true on later fetches. verified is the
                            // last proof entry's flag.
                            if (isEmailVerified || isMobileVerified || isProofVerified || patientVerified || verified || proofVerified) {
                                patientVerified = true;
                            } else
                                patientVerified = false;
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error is only printed, and no message reaches the user.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(patientDetailsMap);
    }

    /**
     * Replaces the default back handling without calling super. backCalling(false) sets the result
     * and finishes instead.
     */
    public void onBackPressed() {
        backCalling(false);
    }

    /**
     * Fills the register card from the values passed in, which shadow the fields of the same
     * names. Views hidden here for a missing value are not made visible again anywhere in this
     * class.
     */
    private void setValues(String firstName, String lastName, String gender, String dob, String id, String mobileNo, String emailId, String profilePhotoUrl, String filePath, String photoUrl, String profilePicUrl) {

        // No fallback drawable is loaded here: without a profile photo path, the register image
        // keeps what it had.
        if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            }

        }

        // With both paths present, two requests target the same view. Picasso replaces the earlier
        // request for a target with the later one, so photoUrl wins.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else {
                Picasso.with(PatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            }
        }

        // Capitalizes only the first letter, whereas the gsh card uppercases the whole name.
        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
            String patientName = firstName + " " + lastName;
            patientName = patientName.substring(0, 1).toUpperCase() + patientName.substring(1);
            tv_AGPRC_patientName.setText(patientName);
        } else {
            tv_AGPRC_patientName.setVisibility(View.GONE);
        }

        if (gender != null && !gender.isEmpty() && dob != null && !dob.isEmpty()) {
            // The same age and gender text as the gsh card, built from NAHelper's results.
            String ageGender = NAHelper.getAgeFromDOB(dob) + "/" + NAHelper.gender(gender);
            tv_AGPRC_age_gender.setText(ageGender);
        } else {
            tv_AGPRC_age_gender.setVisibility(View.GONE);
        }

        if (dob != null && !dob.isEmpty()) {
            tv_AGPRC_dateOfBirth.setText("DOB: " + dob);
        } else {
            tv_AGPRC_dateOfBirth.setVisibility(View.GONE);
        }

        // The id argument is hridDetails, so this line shows the HRID id.
        if (id != null && !id.isEmpty()) {
            tv_AGPRC_hrid.setText(id);
        } else {
            tv_AGPRC_hrid.setVisibility(View.GONE);
        }

        if (mobileNo != null && !mobileNo.isEmpty()) {
            tv_AGPRC_mobileNo.setText(mobileNo);
        } else {
            tv_AGPRC_mobileNo.setVisibility(View.GONE);
        }

        if (emailId != null && !emailId.isEmpty()) {
            tv_AGPRC_gmail.setText(emailId);
        } else {
            tv_AGPRC_gmail.setVisibility(View.GONE);
        }
    }

    /**
     * true opens the medical records for a result, false ends this screen with RESULT_OK.
     */
    private void backCalling(boolean status) {
        if (status) {
            Intent intent = new Intent(PatientRegisteredSuccessActivity.this, PracticePanelActivity.class);
            // hridDetails is null unless a fetched record had an HRID id.
            intent.putExtra("patientId", hridDetails);
            // Java concatenation writes a null part as the text "null", so missing names arrive as
            // "null null".
            intent.putExtra("patientName", firstName + " " + lastName);
            // Passes the OR computed at the end of the last fetch, or the intent value if no fetch
            // has returned records yet.
            intent.putExtra("patientVerified", patientVerified);
            intent.putExtra("gshAccount", isGshAccount);
            // Waits for a result under request code 1222, which onActivityResult checks.
            startActivityForResult(intent, onActivityResultVal);
        } else {
            // Returns the launching intent as result data, so the caller gets back the same extras
            // it sent.
            setResult(RESULT_OK, getIntent());
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The super call runs first so the framework sees the result before this screen may
            // finish.
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                // Only an OK for the 1222 request finishes this screen, passing RESULT_OK on to
                // its own caller. A cancel leaves it open.
                if (requestCode == onActivityResultVal) {
                    setResult(RESULT_OK, getIntent());
                    this.finish();
                }
            }
        } catch (Exception e) {
            // Errors while finishing are only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume means returning from PracticePanelActivity or HomeActivity
        // refetches the records and redraws the cards.
        getPatientDetails();
    }


}
