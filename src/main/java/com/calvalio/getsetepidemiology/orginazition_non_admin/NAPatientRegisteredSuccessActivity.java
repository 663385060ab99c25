/*
 * Displays one patient's profile in a header area and in one of two card panels (an id card or a
 * student card), filled from Intent extras and then from a server lookup. onCreate reads the
 * patient's identity, contact and verification values from the launching Intent and binds the
 * views. onResume then calls getPatientDetails, which sends hrid and an id to the patient cards
 * endpoint through AsyncWorkerNetwork and parses the JSON reply into PatientDataRetreiveDTO
 * objects. Each reply overwrites the activity's patient fields, and the prefix of the returned id
 * decides which panel is shown and filled; for HRID ids, setValues fills the header. Tapping the
 * medical records link opens the practice panel for a result, and either an OK from that panel or
 * the back key finishes this screen with RESULT_OK.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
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
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPracticePanelActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener, so initialize() can register this for the records
 * link and the share row, and onClick tells them apart by view id.
 */
public class NAPatientRegisteredSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_AGPRC_patient_image, iv_AGPRC_shareIcon,iv_ANG_auth_image;
    private TextView tv_AGPRC_patientName,tv_ANG_authName, tv_AGPRC_age_gender, tv_AGPRC_dateOfBirth, tv_AGPRC_hrid,tv_ANG_auth, tv_AGPRC_mobileNo, tv_AGPRC_gmail,
            tv_AGPRC_medical_aid_records, tv_AGPRC_patient_register, tv_AGPRC_share;
    private LinearLayout ll_AGPRC_share,ll_ANG_authuser;
    /**
     * details holds the contact value chosen in onCreate. hridDetails holds the id that
     * backCalling sends to the practice panel as patientId.
     */
    private String details, hridDetails;
    /**
     * These start from the Intent extras, and each server reply overwrites them, so after the
     * first fetch they reflect the server rather than the launcher. hrid and hrId are separate
     * fields, filled from getHrid and getHrId.
     */
    private String firstName, lastName, proofType, proofNo, gender, dateOfBirth, id, idNumber, hrid, mobileNo, emailId,
            countryCode, gshId, creatorName, hrId;
    private String alternateCountryCode, alternateMobileNo;
    /**
     * isProofVerified, isGshAccount and isAuthUser come only from the extras; no reply sets them,
     * so they keep their launch values across reloads. patientVerified also starts from the extras
     * but is recomputed at the end of each reply.
     */
    private boolean isEmailVerified, isMobileVerified, isProofVerified, isGshAccount, patientVerified, isAuthUser;
    private Long fileId;
    private String personalGshId;
    /**
     * This is the request code for the practice panel. onActivityResult compares against it, so
     * only an OK from that child finishes this screen.
     */
    private final int onActivityResultVal = 1222;
    ImageView back, right;
    private boolean patient;
    Toolbar toolbar;
    private int ageInMonths, ageInYears;
    private String profilePicUrl, creationTime, city, relation, photoUrl, bloodGroup, state, schoolName, pincode, photoFileName,
            address, country, parentOrGuardianName, filePath, displayName, profilePhotoUrl, standard, photoDisplayName;
    /**
     * proofVerified comes from the DTO, and verified comes from the last entry of its proof
     * details list. Both feed the patientVerified check at the end of the callback.
     */
    private boolean proofVerified;
    private int sno;
    private boolean verified;
    CardView cv_ANG_auth;
    /**
     * These are the two alternative card panels: the AGIPRCS group is used for HRID, GHID and DHID
     * ids, and the AGGPRCS group for SID ids. Each branch that touches them shows one panel and
     * hides the other.
     */
    private LinearLayout ll_AGIPRCS_gsh_card, ll_AGGPRCS_gss_card;
    Button bt_AGIPRCS_auth, bt_AGGPRCS_auth;
    private ImageView iv_AGIPRCS_gsh_symbol, iv_AGGPRCS_orgSchoolBGImage, iv_AGGPRCS_studentLogo,
            iv_AGGPRCS_orgSchoolImage, iv_AGGPRCS_qrcode, iv_AGIPRCS_patient_image, iv_AGIPRCS_qrCode;
    private LinearLayout ll_AGIPRCS_gsh;
    private TextView tv_AGGPRCS_orgSchoolName, tv_AGGPRCS_studentName, tv_AGGPRCS_parentOrGuardian,
            tv_AGGPRCS_studentId, tv_AGGPRCS_dob_gender, tv_AGGPRCS_address, tv_AGGPRCS_userFound;
    CardView cv_AGGPRCS_gss;
    private TextView tv_AGIPRCS_gshName, tv_AGIPRCS_title_dependent, tv_AGIPRCS_patientName, tv_AGIPRCS_age_gender, tv_AGIPRCS_dateOfBirth, tv_AGIPRCS_gshId;
    private TextView tv_AGIPRCS_mobileNo, tv_AGIPRCS_gmail, tv_AGIPRCS_userFound;
    CardView cv_AGIPRCS_gsh;

    /**
     * Each parsed reply replaces this list, so it holds only the latest response.
     */
    List<PatientDataRetreiveDTO> patientData;
    private List<String> filteredList;


    /**
     * The URL is built once when the class loads, by appending the cards path to
     * ServerUtil.serverUrl, and every request reuses that string.
     */
    private static String patientshowCardsURL = ServerUtil.serverUrl + "rest/org/patient/cards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before toolbar() and initialize(), because their findViewById
        // calls look up views in it.
        setContentView(R.layout.activity_patient_success);
        // getExtras() returns null when the Intent carries no extras. In that case every field
        // keeps its default: strings stay null and booleans stay false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            firstName = b.getString("firstname");
            lastName = b.getString("lastname");
            proofType = b.getString("proofType");
            proofNo = b.getString("proofNo");
            gender = b.getString("gender");
            dateOfBirth = b.getString("dob");
            id = b.getString("id");
            idNumber = b.getString("idNumber");
            hrid = b.getString("hrid");
            mobileNo = b.getString("mobileNo");
            emailId = b.getString("email");
            countryCode = b.getString("countryCode");
            alternateCountryCode = b.getString("alternateCountryCode");
            alternateMobileNo = b.getString("alternateMobileNo");
            // getBoolean returns false for a missing key, so an absent flag reads as not verified.
            isEmailVerified = b.getBoolean("emailVerified");
            isMobileVerified = b.getBoolean("mobileVerified");
            isProofVerified = b.getBoolean("proofVerified");
            patientVerified = b.getBoolean("patientVerified");
            isGshAccount = b.getBoolean("gshAccount");
            isAuthUser = b.getBoolean("authUser");
            // personalGshId is the fallback id that getPatientDetails sends when no id extra was
            // given and no reply has supplied one yet.
            personalGshId = b.getString("personalId");
        }
        // A missing id becomes an empty string, so the request code takes its personalGshId branch
        // until a server reply replaces id.
        if (id == null || id.isEmpty()) {
            id = "";
        }
        //-----------------details--------------------
        if ((mobileNo == null || mobileNo.isEmpty()) && (emailId == null || emailId.isEmpty()) && proofNo != null && !proofNo.isEmpty()) {
            details = proofNo;
        } else if ((mobileNo == null || mobileNo.isEmpty()) && (proofNo == null || proofNo.isEmpty()) && emailId != null && !emailId.isEmpty()) {
            details = emailId;
        } else if ((emailId == null || emailId.isEmpty()) && (proofNo == null || proofNo.isEmpty()) && mobileNo != null && !mobileNo.isEmpty()) {
            details = mobileNo;
        } else if (mobileNo != null && !mobileNo.isEmpty() && emailId != null && !emailId.isEmpty() && (proofNo == null || proofNo.isEmpty())) {
            details = mobileNo;
        } else if (mobileNo != null && !mobileNo.isEmpty() && proofNo != null && !proofNo.isEmpty() && (emailId == null || emailId.isEmpty())) {
            details = mobileNo;
        } else if (emailId != null && !emailId.isEmpty() && proofNo != null && !proofNo.isEmpty() && (mobileNo == null || mobileNo.isEmpty())) {
            details = emailId;
        } else if (mobileNo != null && !mobileNo.isEmpty() && emailId != null && !emailId.isEmpty() && proofNo != null && !proofNo.isEmpty()) {
            details = mobileNo;
        } else if ((mobileNo == null || mobileNo.isEmpty()) && (emailId == null || emailId.isEmpty()) && (proofNo == null || proofNo.isEmpty())) {
            details = "";
        }
        // Both calls only bind views. The data arrives later from getPatientDetails, which runs
        // from onResume after onCreate returns.
        toolbar();
        initialize();
    }

    private void toolbar() {
        // The action bar is installed only if the layout has a toolbar view, while the back and
        // rightImage views are used without a null check.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in up arrow is turned off; the back ImageView below supplies that
            // navigation instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed means the toolbar arrow and the system back key
                // both end in backCalling(false).
                onBackPressed();
            }
        });
        right = (ImageView) findViewById(R.id.rightImage);
        // The drawable set here replaces whatever image the layout gives the right-hand icon.
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NAHomeActivity is started on top without finishing this screen, so this activity
                // stays on the back stack beneath it.
                Intent v = new Intent(NAPatientRegisteredSuccessActivity.this, NAHomeActivity.class);
                startActivity(v);
            }
        });
    }

    private void initialize() {
        // This method only looks up views and registers listeners. No values are set here, so
        // every view shows its layout defaults until the first reply arrives.
        tv_AGPRC_patient_register = (TextView) findViewById(R.id.tv_AGPRC_patient_register);
        iv_AGPRC_patient_image = (ImageView) findViewById(R.id.iv_AGPRC_patient_image);
        tv_AGPRC_patientName = (TextView) findViewById(R.id.tv_AGPRC_patientName);
        tv_AGPRC_age_gender = (TextView) findViewById(R.id.tv_AGPRC_age_gender);
        tv_AGPRC_dateOfBirth = (TextView) findViewById(R.id.tv_AGPRC_dateOfBirth);
        tv_AGPRC_hrid = (TextView) findViewById(R.id.tv_AGPRC_hrid);
        tv_AGPRC_mobileNo = (TextView) findViewById(R.id.tv_AGPRC_mobileNo);
        tv_AGPRC_gmail = (TextView) findViewById(R.id.tv_AGPRC_gmail);
        tv_AGPRC_medical_aid_records = (TextView) findViewById(R.id.tv_AGPRC_medical_aid_records);
        // The medical records link and the share row are the only views that this activity's
        // onClick receives.
        tv_AGPRC_medical_aid_records.setOnClickListener(this);
        ll_AGPRC_share = (LinearLayout) findViewById(R.id.ll_AGPRC_share);
        ll_AGPRC_share.setOnClickListener(this);
        iv_AGPRC_shareIcon = (ImageView) findViewById(R.id.iv_AGPRC_shareIcon);
        tv_AGPRC_share = (TextView) findViewById(R.id.tv_AGPRC_share);
        ll_ANG_authuser = (LinearLayout) findViewById(R.id.ll_ANG_authuser);
        tv_ANG_auth = (TextView) findViewById(R.id.tv_ANG_auth);
        cv_ANG_auth = (CardView) findViewById(R.id.cv_ANG_auth);
        iv_ANG_auth_image = (ImageView) findViewById(R.id.iv_ANG_auth_image);
        tv_ANG_authName = (TextView) findViewById(R.id.tv_ANG_authName);
        ll_AGIPRCS_gsh_card = (LinearLayout) findViewById(R.id.ll_AGIPRCS_gsh_card);
        tv_AGIPRCS_userFound = (TextView) findViewById(R.id.tv_AGIPRCS_userFound);
        cv_AGIPRCS_gsh = (CardView) findViewById(R.id.cv_AGIPRCS_gsh);
        ll_AGIPRCS_gsh = (LinearLayout) findViewById(R.id.ll_AGIPRCS_gsh);
        iv_AGIPRCS_gsh_symbol = (ImageView) findViewById(R.id.iv_AGIPRCS_gsh_symbol);
        tv_AGIPRCS_gshName = (TextView) findViewById(R.id.tv_AGIPRCS_gshName);
        tv_AGIPRCS_title_dependent = (TextView) findViewById(R.id.tv_AGIPRCS_title_dependent);
        iv_AGIPRCS_qrCode = (ImageView) findViewById(R.id.iv_AGIPRCS_qrCode);
        iv_AGIPRCS_patient_image = (ImageView) findViewById(R.id.iv_AGIPRCS_patient_image);
        tv_AGIPRCS_patientName = (TextView) findViewById(R.id.tv_AGIPRCS_patientName);
        tv_AGIPRCS_age_gender = (TextView) findViewById(R.id.tv_AGIPRCS_age_gender);
        tv_AGIPRCS_dateOfBirth = (TextView) findViewById(R.id.tv_AGIPRCS_dateOfBirth);
        tv_AGIPRCS_gshId = (TextView) findViewById(R.id.tv_AGIPRCS_gshId);
        tv_AGIPRCS_mobileNo = (TextView) findViewById(R.id.tv_AGIPRCS_mobileNo);
        tv_AGIPRCS_gmail = (TextView) findViewById(R.id.tv_AGIPRCS_gmail);
        bt_AGIPRCS_auth = (Button) findViewById(R.id.bt_AGIPRCS_auth);
        ll_AGGPRCS_gss_card = (LinearLayout) findViewById(R.id.ll_AGGPRCS_gss_card);
        tv_AGGPRCS_userFound = (TextView) findViewById(R.id.tv_AGGPRCS_userFound);
        cv_AGGPRCS_gss = (CardView) findViewById(R.id.cv_AGGPRCS_gss);
        iv_AGGPRCS_orgSchoolImage = (ImageView) findViewById(R.id.iv_AGGPRCS_orgSchoolImage);
        tv_AGGPRCS_orgSchoolName = (TextView) findViewById(R.id.tv_AGGPRCS_orgSchoolName);
        iv_AGGPRCS_orgSchoolBGImage = (ImageView) findViewById(R.id.iv_AGGPRCS_orgSchoolBGImage);
        iv_AGGPRCS_studentLogo = (ImageView) findViewById(R.id.iv_AGGPRCS_studentLogo);
        tv_AGGPRCS_studentName = (TextView) findViewById(R.id.tv_AGGPRCS_studentName);
        tv_AGGPRCS_parentOrGuardian = (TextView) findViewById(R.id.tv_AGGPRCS_parentOrGuardian);
        tv_AGGPRCS_studentId = (TextView) findViewById(R.id.tv_AGGPRCS_studentId);
        tv_AGGPRCS_dob_gender = (TextView) findViewById(R.id.tv_AGGPRCS_dob_gender);
        tv_AGGPRCS_address = (TextView) findViewById(R.id.tv_AGGPRCS_address);
        iv_AGGPRCS_qrcode = (ImageView) findViewById(R.id.iv_AGGPRCS_qrcode);
        bt_AGGPRCS_auth = (Button) findViewById(R.id.bt_AGGPRCS_auth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_AGPRC_share:
                break;
            case R.id.tv_AGPRC_medical_aid_records:
                // Passing true selects the practice panel path in backCalling instead of
                // finishing.
                backCalling(true);
                break;
        }
    }

    /**
     * The request map goes to AsyncWorkerNetwork through execute and holds four values: the
     * endpoint, hrid as input, an id, and operationType sendData. All view updates happen in the
     * callback; nothing after execute depends on the reply.
     */
    private void getPatientDetails() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("serverUrl", patientshowCardsURL);
        // id is non-empty when the launcher passed one or after a reply has set it; otherwise
        // personalGshId is sent. hrid is sent in both cases and stays null if there was no hrid
        // extra and no reply has set it yet.
        if (id != null && !id.isEmpty()) {
            params.put("input", hrid);
            params.put("id", id);
        } else {
            params.put("input", hrid);
            params.put("id", personalGshId);
        }
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(NAPatientRegisteredSuccessActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // A reply that is an empty map, or has no result key, leaves every field and
                    // view as it was.
                    if (!result.isEmpty()) {
                        if (result.get("result") != null) {
                            filteredList = new ArrayList<>();
                            patientData = new ArrayList<>();
                            // The TypeToken keeps the generic list type, which Gson needs in order
                            // to build PatientDataRetreiveDTO elements rather than plain maps.
                            Type type = new TypeToken<ArrayList<PatientDataRetreiveDTO>>() {
                            }.getType();
                            patientData = new Gson().fromJson(result.get("result"), type);
                            // This check covers replies that parse to null or to an empty list.
                            // Malformed JSON throws inside fromJson and goes to the catch at the
                            // end.
                            if (patientData != null && !patientData.isEmpty()) {
                                // Every entry overwrites the same fields, so with several entries
                                // the last one's values remain after the loop, and the branch
                                // after the loop works from those. The per-entry view updates
                                // inside the loop run once per entry, each drawing over the one
                                // before.
                                for (PatientDataRetreiveDTO patientDataRetreiveDTO : patientData) {
                                    patient = patientDataRetreiveDTO.isPatientExist();
                                    // hrid is refreshed from the reply, so the next onResume sends
                                    // the server's value as input.
                                    hrid = patientDataRetreiveDTO.getHrid();
                                    mobileNo = patientDataRetreiveDTO.getMobileNo();
                                    emailId = patientDataRetreiveDTO.getEmail();
                                    proofType = patientDataRetreiveDTO.getProofType();
                                    proofNo = patientDataRetreiveDTO.getProofNumber();
                                    // Once this id is non-empty, later requests send it instead of
                                    // personalGshId. It is also the value that every prefix test
                                    // below reads.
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
                                    // Only the last proof entry survives. Its type and number
                                    // replace the proofType and proofNo set from the DTO just
                                    // above, and its verified flag feeds the final check. A null
                                    // list leaves the DTO-level values in place.
                                    List<StudentProofDetailsDTO> studentProofDetailsDTOList = patientDataRetreiveDTO.getProofDetails();
                                    if (studentProofDetailsDTOList != null) {
                                        for (StudentProofDetailsDTO studentProofDetailsDTO : studentProofDetailsDTOList) {
                                            sno = studentProofDetailsDTO.getSno();
                                            proofType = studentProofDetailsDTO.getProofType();
                                            proofNo = studentProofDetailsDTO.getProofNumber();
                                            verified = studentProofDetailsDTO.isVerified();
                                            displayName = studentProofDetailsDTO.getDisplayName();
                                        }
                                    }
                                    // A null id from the reply makes trim() throw, and the catch
                                    // at the end stops the rest of this update. The test is
                                    // case-sensitive, so only the two listed spellings match; a
                                    // prefix such as Hrid matches no branch. Leading spaces are
                                    // ignored for the test, but id itself is stored untrimmed.
                                    if (id.trim().startsWith("HRID") || id.trim().startsWith("hrid")) {
                                        // isAuthUser comes only from the launching extras. Without
                                        // it, the header is still filled but the card panels keep
                                        // their current visibility.
                                        if (isAuthUser) {
                                            ll_ANG_authuser.setVisibility(View.GONE);
                                            tv_ANG_auth.setVisibility(View.GONE);
                                            ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                            ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                                            // A null gshId skips this card section, and the rest
                                            // of the update still runs.
                                            if (gshId != null && (gshId.trim().startsWith("GHID") || gshId.trim().startsWith("ghid") || gshId.trim().startsWith("DHID") || gshId.trim().startsWith("dhid"))) {
                                                //-------------------------------------------photoUrl------------------------------------------
                                                if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                                    // The image URL is loaded on every API level. Any
                                                    // change to these branches changes which devices
                                                    // show the real photo.
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    } else {
                                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                                    }
                                                } else {
                                                    // With no photo path, the card still gets the
                                                    // bundled doctor_profile drawable, so its image is
                                                    // always replaced on this path.
                                                    Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                                }
                                                //-------------------------------------------firstName & lastName------------------------------------------
                                                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                                    // The card shows the full name upper-cased; for
                                                    // example, first "abc" and last "def" give "ABC
                                                    // DEF". A missing first or last name hides the whole
                                                    // row.
                                                    String name = firstName + " " + lastName;
                                                    name = name.toUpperCase();
                                                    tv_AGIPRCS_patientName.setText(name);
                                                } else {
                                                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                                }
                                                //-------------------------------------------Age/gender------------------------------------------
                                                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                                    // Both gender and dateOfBirth must be present. The
                                                    // row then shows the two NAHelper results joined by
                                                    // a slash.
                                                    tv_AGIPRCS_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
                                                } else {
                                                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                                }
                                                //-------------------------------------------dateOfBirth------------------------------------------
                                                if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                                } else {
                                                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                                }
                                                //-------------------------------------------gshId------------------------------------------
                                                if (gshId != null && !gshId.isEmpty()) {
                                                    // In this HRID branch the card's id row shows gshId.
                                                    // The GHID and DHID branches after the loop show id
                                                    // there instead.
                                                    tv_AGIPRCS_gshId.setText(gshId);
                                                } else {
                                                    tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                                }
                                                //-------------------------------------------mobileNo------------------------------------------
                                                if (mobileNo != null && !mobileNo.isEmpty()) {
                                                    tv_AGIPRCS_mobileNo.setText(mobileNo);
                                                } else {
                                                    tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                                }
                                                //-------------------------------------------emailId------------------------------------------
                                                if (emailId != null && !emailId.isEmpty()) {
                                                    tv_AGIPRCS_gmail.setText(emailId);
                                                } else {
                                                    tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                                }
                                            }
                                            // hridDetails is assigned only here and in the sibling
                                            // branch below, and backCalling sends it to the
                                            // practice panel as patientId.
                                            hridDetails = id;
                                            // The fifth argument is passed as the "details"
                                            // parameter, so tv_AGPRC_hrid shows this id rather
                                            // than the contact value picked in onCreate.
                                            setValues(firstName, lastName, gender, dateOfBirth, hridDetails, mobileNo, emailId, profilePhotoUrl, filePath,
                                                    photoUrl, profilePicUrl);
                                        } else {
                                            // Users who are not auth users get only the header; no
                                            // card panel visibility changes on this path.
                                            hridDetails = id;
                                            setValues(firstName, lastName, gender, dateOfBirth, hridDetails, mobileNo, emailId, profilePhotoUrl, filePath,
                                                    photoUrl, profilePicUrl);
                                        }
                                    }
                                    // An id cannot start with both HRID and one of GHID, DHID or
                                    // SID, so for any entry at most one of the three header-image
                                    // paths runs. For GHID and DHID ids, the photo value is
                                    // appended to ServerUtil.profileGshUrl before loading.
                                    if (id.trim().startsWith("GHID") || id.trim().startsWith("ghid") || id.trim().startsWith("DHID") || id.trim().startsWith("dhid")) {
                                        // Unlike the card, the header keeps whatever image it
                                        // already had when there is no photo path, since no
                                        // placeholder is loaded here.
                                        if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            }
                                        }
                                    }
                                    if (id.trim().startsWith("SID") || id.trim().startsWith("sid")) {
                                        // For SID ids, photoUrl is loaded as given with no server
                                        // prefix, so it has to be a complete URL for Picasso to
                                        // fetch it.
                                        if (photoUrl != null && !photoUrl.isEmpty()) {
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            } else {
                                                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
                                            }
                                        }
                                    }
                                }
                                // This chain runs once after the loop, using id and the other
                                // fields as the last entry left them. An HRID id matches none of
                                // these branches, so its panels are set only inside the loop. Ids
                                // with any other prefix, or none, leave both panels unchanged.
                                if (id.trim().startsWith("GHID") || id.trim().startsWith("ghid")) {
                                    ll_ANG_authuser.setVisibility(View.GONE);
                                    ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                    // GHID hides the dependent title. The DHID branch below is
                                    // identical except that it shows the title.
                                    tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                                    // The auth button is hidden for both GHID and DHID cards, and
                                    // no code in this activity makes it visible again.
                                    bt_AGIPRCS_auth.setVisibility(View.GONE);
                                    ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                                    //-------------------------------------------photoUrl------------------------------------------
                                    if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        }
                                    } else {
                                        // Without a photo path, the card falls back to the
                                        // doctor_profile drawable, as in the HRID branch.
                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                    }
                                    //-------------------------------------------firstName & lastName------------------------------------------
                                    if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                        String name = firstName + " " + lastName;
                                        name = name.toUpperCase();
                                        tv_AGIPRCS_patientName.setText(name);
                                    } else {
                                        tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------Age/gender------------------------------------------
                                    if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                        tv_AGIPRCS_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
                                    } else {
                                        tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------dateOfBirth------------------------------------------
                                    if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                        tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                    } else {
                                        tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------id------------------------------------------
                                    if (id != null && !id.isEmpty()) {
                                        // Here the id row shows id itself, whereas the HRID branch
                                        // shows gshId in the same view.
                                        tv_AGIPRCS_gshId.setText(id);
                                    } else {
                                        tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------mobileNo------------------------------------------
                                    if (mobileNo != null && !mobileNo.isEmpty()) {
                                        tv_AGIPRCS_mobileNo.setText(mobileNo);
                                    } else {
                                        tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------emailId------------------------------------------
                                    if (emailId != null && !emailId.isEmpty()) {
                                        tv_AGIPRCS_gmail.setText(emailId);
                                    } else {
                                        tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                    }
                                } else if (id.trim().startsWith("DHID") || id.trim().startsWith("dhid")) {
                                    ll_ANG_authuser.setVisibility(View.GONE);
                                    ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                                    // Showing the dependent title is the only difference from the
                                    // GHID branch above.
                                    tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                                    bt_AGIPRCS_auth.setVisibility(View.GONE);
                                    ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                                    //-------------------------------------------photoUrl------------------------------------------
                                    if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        } else {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                                        }
                                    } else {
                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                                    }
                                    //-------------------------------------------firstName & lastName------------------------------------------
                                    if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                        String name = firstName + " " + lastName;
                                        name = name.toUpperCase();
                                        tv_AGIPRCS_patientName.setText(name);
                                    } else {
                                        tv_AGIPRCS_patientName.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------Age/gender------------------------------------------
                                    if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                        tv_AGIPRCS_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
                                    } else {
                                        tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------dateOfBirth------------------------------------------
                                    if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                        tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                                    } else {
                                        tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------id------------------------------------------
                                    if (id != null && !id.isEmpty()) {
                                        tv_AGIPRCS_gshId.setText(id);
                                    } else {
                                        tv_AGIPRCS_gshId.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------mobileNo------------------------------------------
                                    if (mobileNo != null && !mobileNo.isEmpty()) {
                                        tv_AGIPRCS_mobileNo.setText(mobileNo);
                                    } else {
                                        tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                                    }
                                    //-------------------------------------------emailId------------------------------------------
                                    if (emailId != null && !emailId.isEmpty()) {
                                        tv_AGIPRCS_gmail.setText(emailId);
                                    } else {
                                        tv_AGIPRCS_gmail.setVisibility(View.GONE);
                                    }
                                } else if (id.trim().startsWith("SID") || id.trim().startsWith("sid")) {
                                    // The student panel replaces both the auth row and the id card
                                    // panel.
                                    ll_ANG_authuser.setVisibility(View.GONE);
                                    ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                                    ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);
                                    // photoUrl fills the student logo, resized to 100 by 100.
                                    // Without it, the logo falls back to icon_home_student.
                                    if (photoUrl != null && !photoUrl.isEmpty()) {
                                        //------------------------------------------studentLogo------------------------------------------
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        } else {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                                        }
                                    } else {
                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.icon_home_student).into(iv_AGGPRCS_studentLogo);
                                    }
                                    // profilePicUrl fills both the school image and its background
                                    // image. Without it, both fall back to icon_app.
                                    if (profilePicUrl != null && !profilePicUrl.isEmpty()) {
                                        //------------------------------------------orgSchoolLogo------------------------------------------
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        } else {
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                                            Picasso.with(NAPatientRegisteredSuccessActivity.this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                                        }
                                    } else {
                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolImage);
                                        Picasso.with(NAPatientRegisteredSuccessActivity.this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolBGImage);
                                    }
                                    //------------------------------------------orgSchoolName------------------------------------------
                                    if (schoolName != null && !schoolName.isEmpty()) {
                                        // Only the first character is upper-cased and the rest is
                                        // kept, so "green valley" becomes "Green valley". The
                                        // emptiness check above keeps substring(0, 1) from
                                        // throwing.
                                        String organizationName = (schoolName.substring(0, 1).toUpperCase() + schoolName.substring(1));
                                        tv_AGGPRCS_orgSchoolName.setText(organizationName);
                                    } else {
                                        tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                                    }
                                    //------------------------------------------studentName------------------------------------------
                                    if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                                        String name = firstName + " " + lastName;
                                        // The joined name gets the same first-letter rule, unlike
                                        // the id card's full upper-casing: "abc def" becomes "Abc
                                        // def".
                                        name = (name.substring(0, 1).toUpperCase() + name.substring(1));
                                        tv_AGGPRCS_studentName.setText(name);
                                    } else {
                                        tv_AGGPRCS_studentName.setVisibility(View.GONE);
                                    }
                                    //------------------------------------------parentOrGuardian------------------------------------------
                                    if (parentOrGuardianName != null && !parentOrGuardianName.isEmpty()) {
                                        String parentOrGuardian = (parentOrGuardianName.substring(0, 1).toUpperCase() + parentOrGuardianName.substring(1));
                                        // The literal prefix is added before the capitalised
                                        // guardian name whatever the gender value is.
                                        tv_AGGPRCS_parentOrGuardian.setText("S/O " + parentOrGuardian);
                                    } else {
                                        tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                                    }
                                    //------------------------------------------studentId------------------------------------------
                                    if (id != null && !id.isEmpty()) {
                                        tv_AGGPRCS_studentId.setText(id);
                                    } else {
                                        tv_AGGPRCS_studentId.setVisibility(View.GONE);
                                    }
                                    //------------------------------------------dob_gender------------------------------------------
                                    if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                                        // The date is shown as stored rather than as an age,
                                        // followed by " /" and NAHelper's gender text; note the
                                        // space sits before the slash here.
                                        tv_AGGPRCS_dob_gender.setText(dateOfBirth + " /" + NAHelper.gender(gender));
                                    } else {
                                        tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                                    }
                                    //------------------------------------------address------------------------------------------
                                    if (address != null && !address.isEmpty()) {
                                        tv_AGGPRCS_address.setText(address);
                                    } else {
                                        // INVISIBLE, unlike the GONE used everywhere else, keeps
                                        // the address row's space in the card layout.
                                        tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // patientVerified becomes true if any of the six flags is true,
                                // and false only when all six are false. Because patientVerified
                                // is itself one of the flags, once it is true it stays true across
                                // reloads. For example, if every flag is false except the reply's
                                // mobile flag, the result is true.
                                if (isEmailVerified == false && isMobileVerified == false && isProofVerified == false && patientVerified == false && verified == false && proofVerified == false) {
                                    patientVerified = false;
                                } else {
                                    patientVerified = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null id or malformed JSON, is printed and dropped,
                    // so the views keep whatever was drawn before the failure.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(params);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the launching Intent, whether or not anything changed
        // on this screen.
        backCalling(false);
    }

    /**
     * This method fills the header from its arguments, which hide the fields of the same names.
     * The caller passes id as details, so the tv_AGPRC_hrid row shows that id.
     */
    private void setValues(String firstName, String lastName, String gender, String dateOfBirth, String details, String mobileNo,
                           String emailId, String profilePhotoUrl, String filePath, String photoUrl, String profilePicUrl) {
        if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
            // As in the card code, every API level loads the URL.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(ServerUtil.profileGshUrl + profilePhotoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            }
        }
        // When both profilePhotoUrl and photoUrl are set, both requests target the same ImageView.
        // Picasso cancels a view's earlier request when a new one starts, so the photoUrl image is
        // the one that stays.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            } else {
                Picasso.with(NAPatientRegisteredSuccessActivity.this).load(photoUrl).resize(100, 100).into(iv_AGPRC_patient_image);
            }
        }

        //--------------------------name----------------------
        if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
            String name = firstName + " " + lastName;
            // Only the first letter is capitalised: "abc def" shows as "Abc def". The non-empty
            // checks above keep substring(0, 1) from throwing.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            tv_AGPRC_patientName.setText(name);
        } else {
            tv_AGPRC_patientName.setVisibility(View.GONE);
        }
        //--------------------------age/gender----------------------
        if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
            // The text comes from the same NAHelper calls as the card: age text, a slash, then
            // gender text.
            tv_AGPRC_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
        } else {
            tv_AGPRC_age_gender.setVisibility(View.GONE);
        }
        //--------------------------dob----------------------
        if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
            tv_AGPRC_dateOfBirth.setText("DOB: " + dateOfBirth);
        } else {
            tv_AGPRC_dateOfBirth.setVisibility(View.GONE);
        }
        //--------------------------hrId----------------------
        if (details != null && !details.isEmpty()) {
            // details here is the parameter, not the field set in onCreate, so this row shows
            // whatever the caller passed.
            tv_AGPRC_hrid.setText(details);
        } else {
            tv_AGPRC_hrid.setVisibility(View.GONE);
        }
        //--------------------------mobileNo----------------------
        if (mobileNo != null && !mobileNo.isEmpty()) {
            tv_AGPRC_mobileNo.setText(mobileNo);
        } else {
            tv_AGPRC_mobileNo.setVisibility(View.GONE);
        }
        //--------------------------emailId----------------------
        if (emailId != null && !emailId.isEmpty()) {
            tv_AGPRC_gmail.setText(emailId);
        } else {
            tv_AGPRC_gmail.setVisibility(View.GONE);
        }
    }

    /**
     * Both ways off this screen pass through here. The practice panel path keeps this activity
     * alive and waits for a result; the other path ends it.
     */
    private void backCalling(boolean isPractisePanel) {
        if (isPractisePanel) {
            Intent intent = new Intent(this, NAPracticePanelActivity.class);
            // patientId is hridDetails, which is set only when an HRID id was processed. Otherwise
            // it carries its earlier value, which is null on the first load.
            intent.putExtra("patientId", hridDetails);
            // Java string concatenation turns a null part into the text "null", so a missing last
            // name gives "abc null".
            intent.putExtra("patientName", firstName + " " + lastName);
            intent.putExtra("patientVerified", patientVerified);
            intent.putExtra("gshAccount", isGshAccount);
            // The request code lets onActivityResult recognise this child's reply among any
            // others.
            startActivityForResult(intent, onActivityResultVal);
        } else {
            // Returning the launching Intent as the result data hands its own extras back to the
            // caller unchanged.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK from the practice panel is passed up the chain. Any other result leaves
            // this screen open, and onResume then fetches the data again.
            if (Activity.RESULT_OK == resultCode && requestCode == onActivityResultVal) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch repeats on every resume, including the first one after onCreate and each
        // return from the practice panel or the home screen, so the views reflect the server after
        // each visit.
        getPatientDetails();
    }
}
