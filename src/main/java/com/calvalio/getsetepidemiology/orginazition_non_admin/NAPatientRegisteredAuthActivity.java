/*
 * Shows an authentication-success screen for a patient whose details arrive as intent extras, and
 * lets the user register that patient with the server's patient-create endpoint. onCreate copies
 * the extras into fields and turns the null or empty strings that are sent later into "", then
 * calls toolbar and initialize. initialize picks one card to show from the prefix of the id. The
 * register button builds a request map that AsyncWorkerNetwork sends, and its ActionCallback
 * parses the JSON reply into fields; when both creation flags are true, backCalling(true) opens a
 * follow-up activity for a result. Back presses, and an OK result from the follow-up activity, end
 * this screen with RESULT_OK and the intent it was started with.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the register button; the toolbar icons use their own
 * anonymous listeners.
 */
public class NAPatientRegisteredAuthActivity extends AppCompatActivity implements View.OnClickListener {
    Button bt_AARC_register;
    /**
     * Filled from extras in onCreate, and all of these except address-like fields are replaced
     * with "" when null or empty, so registerPatient's map and the intents built in backCalling
     * get no null for them.
     */
    private String countryCode,mobileNo,emailId,firstName,lastName,gender,dateOfBirth,country;
    /**
     * id chooses the card in initialize and the target activity in backCalling; hrid starts from
     * the extras but is overwritten by the server reply in registerPatient.
     */
    private String id,hrid;
    Toolbar toolbar;
    ImageView back, right;
    private String proofType,proofNo,alternateCountryCode,alternateMobileNo;
    /**
     * Set only inside the registerPatient callback from the server reply, so they stay null until
     * a reply with a result has been parsed; idNumber and personalGshId are then forwarded by
     * backCalling.
     */
    private String message, idNumber,personalGshId,personalMessage;
    /**
     * Only looked at by initialize when id is empty, where it decides whether the auth-user layout
     * is shown.
     */
    private boolean isAuthUser;
    private boolean isEmailVerified,isMobileVerified,isProofVerified;
    /**
     * isGshAccount starts from the "gshAccount" extra and is replaced by the reply's value before
     * backCalling forwards it; isSchoolAccount is only set from the reply.
     */
    private boolean isGshAccount, isSchoolAccount, patientVerified;
    /**
     * Built once when the class loads by appending the create path to ServerUtil.serverUrl, then
     * sent to the worker under the "serverUrl" key.
     */
    private static String patientCreateURL = ServerUtil.serverUrl+"rest/org/patient/create";
    LinearLayout ll_ANG_authuser, ll_AGIPRCS_gsh_card,ll_AGIPRCS_gsh,ll_AGGPRCS_gss_card;
    TextView tv_AGIPRCS_title_dependent,tv_AGIPRCS_patientName, tv_AGIPRCS_age_gender, tv_AGIPRCS_dateOfBirth, tv_AGIPRCS_gshId, tv_AGIPRCS_mobileNo, tv_AGIPRCS_gmail, tv_AGGPRCS_userFound;
    TextView tv_ANG_auth, tv_ANG_authName, tv_AGIPRCS_userFound, tv_AGIPRCS_gshName;
    CardView cv_AGGPRCS_gss, cv_ANG_auth, cv_AGIPRCS_gsh;
    ImageView iv_AGGPRCS_orgSchoolImage,iv_AGGPRCS_orgSchoolBGImage, iv_AGGPRCS_studentLogo, iv_AGGPRCS_qrcode, iv_ANG_auth_image, iv_AGIPRCS_patient_image, iv_AGIPRCS_qrCode, iv_AGIPRCS_gsh_symbol;
    TextView tv_AGGPRCS_orgSchoolName, tv_AGGPRCS_studentName,tv_AGGPRCS_parentOrGuardian, tv_AGGPRCS_studentId, tv_AGGPRCS_dob_gender, tv_AGGPRCS_address;
    Button bt_AGIPRCS_auth,bt_AGGPRCS_auth;
    /**
     * Used by the student card in initialize. profilePhotoUrl is a path appended to
     * ServerUtil.profileGshUrl, while photoUrl and profilePicUrl are loaded as full URLs; none of
     * these is normalized to "" in onCreate, so initialize checks them for null.
     */
    private String address,parentOrGuardianName,schoolName,profilePhotoUrl,filePath,photoUrl,profilePicUrl;
    /**
     * One request code shared by both startActivityForResult calls in backCalling and matched in
     * onActivityResult, so a result from either follow-up screen closes this one.
     */
    private final int onActivityResultVal = 1222;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_auth_success);
        // getExtras returns null when the intent has no extras; then every field keeps its default
        // (null or false) and the checks below turn the listed strings into "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            firstName = bundle.getString("firstname");
            lastName = bundle.getString("lastname");
            gender = bundle.getString("gender");
            dateOfBirth = bundle.getString("dob");
            hrid = bundle.getString("hrid");
            mobileNo = bundle.getString("mobileNo");
            emailId = bundle.getString("email");
            countryCode = bundle.getString("countryCode");
            country = bundle.getString("country");
            id = bundle.getString("id");
            proofType = bundle.getString("proofType");
            proofNo = bundle.getString("proofNo");
            alternateCountryCode = bundle.getString("alternateCountryCode");
            alternateMobileNo = bundle.getString("alternateMobileNo");
            isEmailVerified = bundle.getBoolean("emailVerified");
            isMobileVerified = bundle.getBoolean("mobileVerified");
            isProofVerified = bundle.getBoolean("proofVerified");
            patientVerified = bundle.getBoolean("patientVerified");
            isGshAccount = bundle.getBoolean("gshAccount");
            isAuthUser = bundle.getBoolean("authUser");
            schoolName = bundle.getString("schoolName");
            parentOrGuardianName = bundle.getString("parent");
            address = bundle.getString("address");
            profilePhotoUrl = bundle.getString("gshPhotoUrl");
            filePath = bundle.getString("gshFilePath");
            photoUrl = bundle.getString("studentPhotoUrl");
            profilePicUrl = bundle.getString("studentOrgProfilePic");
        }
        // Each field that registerPatient or backCalling sends is set to "" if null or empty, so
        // later code can test isEmpty without a null check; for example a missing "email" extra
        // becomes "" and is sent as an empty "email" value.
        if (countryCode == null || countryCode.isEmpty()){
            countryCode = "";
        }if (country == null || country.isEmpty()){
            country = "";
        }if (mobileNo == null || mobileNo.isEmpty()){
            mobileNo = "";
        }if (alternateCountryCode == null || alternateCountryCode.isEmpty()){
            alternateCountryCode = "";
        }if (alternateMobileNo == null || alternateMobileNo.isEmpty()){
            alternateMobileNo = "";
        }if (emailId == null || emailId.isEmpty()) {
            emailId = "";
        } if (proofType == null || proofType.isEmpty()) {
            proofType = "";
        } if (proofNo == null || proofNo.isEmpty()) {
            proofNo = "";
        }if (id == null || id.isEmpty()){
            id = "";
        }if (gender == null || gender.isEmpty()){
            gender = "";
        }if (dateOfBirth == null || dateOfBirth.isEmpty()){
            dateOfBirth = "";
        }if (firstName == null || firstName.isEmpty()){
            firstName = "";
        }if (lastName == null || lastName.isEmpty()){
            lastName = "";
        }
        // Runs after the fields are filled, because initialize reads id, names and photo URLs to
        // decide which card to show.
        toolbar();
        initialize();
    }

    /**
     * Binds the toolbar and its two icons. The toolbar is optional in the layout, but the back and
     * right image views are dereferenced without a check, so the layout must contain R.id.back and
     * R.id.rightImage.
     */
    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The support action bar exists only after setSupportActionBar, which is why this call
            // sits inside the null check.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the toolbar arrow gives the same
                // RESULT_OK and finish as the system back key.
                onBackPressed();
            }
        });
        right = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen on top of this one without calling finish, so this
                // activity stays in the back stack.
                Intent intent = new Intent(NAPatientRegisteredAuthActivity.this, NAHomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view of the layout, then shows exactly one of three cards for an id starting
     * with GHID, DHID or SID, or the auth-user block when id is empty and isAuthUser is true. When
     * none of those cases match, the layout keeps the visibilities set in its XML.
     */
    private void initialize() {
        bt_AARC_register = findViewById(R.id.bt_AARC_register);
        bt_AARC_register.setOnClickListener(this);
        ll_ANG_authuser = findViewById(R.id.ll_ANG_authuser);
        tv_ANG_auth = findViewById(R.id.tv_ANG_auth);
        cv_ANG_auth = findViewById(R.id.cv_ANG_auth);
        iv_ANG_auth_image = findViewById(R.id.iv_ANG_auth_image);
        tv_ANG_authName = findViewById(R.id.tv_ANG_authName);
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
        // The ID prefix decides which card is shown
        if (id != null && !id.isEmpty()) {
            // Only all-upper or all-lower prefixes match after trimming, so " ghid01" matches this
            // branch while "Ghid01" matches none of the three and leaves the layout unchanged.
            if (id.trim().startsWith("GHID") || id.trim().startsWith("ghid")) {
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                bt_AGIPRCS_auth.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                tv_AGIPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGIPRCS_userFound.setText("Authentication Success");
                // Replaces the text view's layout parameters with wrap-content size, centered,
                // with a 25-pixel top margin; setMargins works in pixels, so the visible gap
                // differs between screen densities.
                LinearLayout.LayoutParams ETparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ETparams.setMargins(0, 25, 0, 0);
                ETparams.gravity = Gravity.CENTER;
                tv_AGIPRCS_userFound.setLayoutParams(ETparams);
                if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                    // Every branch, including any SDK above Q, loads the same resized remote
                    // photo. The placeholder is shown only when no photo URL exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                } else {
                    // Without a photo path the bundled doctor_profile drawable is shown instead of
                    // a remote image.
                    Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                }
                // The name is shown only when both first and last names are non-empty, upper-cased
                // as a whole: "ab" and "cd" become "AB CD". With either name empty the view is
                // hidden rather than showing half a name.
                String name = "";
                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                    name = firstName + " " + lastName;
                    String upperStringName = name.toUpperCase();
                    tv_AGIPRCS_patientName.setText(upperStringName);
                } else {
                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                }
                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                    // Needs both gender and date of birth; the age comes from
                    // NAHelper.getAgeFromDOB and is joined to NAHelper.gender's text with a slash.
                    tv_AGIPRCS_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
                } else {
                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                }
                if (dateOfBirth != null && !dateOfBirth.isEmpty()) {
                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                } else {
                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                }
                // id is non-empty here because of the outer check, so this else only guards
                // against later changes to that check.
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
            } else if (id.trim().startsWith("DHID") || id.trim().startsWith("dhid")) {
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                bt_AGIPRCS_auth.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);
                tv_AGIPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGIPRCS_userFound.setText("Authentication Success");
                LinearLayout.LayoutParams ETparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ETparams.setMargins(0, 25, 0, 0);
                ETparams.gravity = Gravity.CENTER;
                tv_AGIPRCS_userFound.setLayoutParams(ETparams);
                if (profilePhotoUrl != null && !profilePhotoUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                } else {
                    Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                }
                String name = "";
                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                    name = firstName + " " + lastName;
                    String upperStringName = name.toUpperCase();
                    tv_AGIPRCS_patientName.setText(upperStringName);
                } else {
                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                }
                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                    tv_AGIPRCS_age_gender.setText(NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender));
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
            } else if (id.trim().startsWith("SID") || id.trim().startsWith("sid")) {
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);
                tv_AGGPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGGPRCS_userFound.setText("Authentication Success");
                LinearLayout.LayoutParams ETparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ETparams.setMargins(0, 25, 0, 0);
                ETparams.gravity = Gravity.CENTER;
                tv_AGGPRCS_userFound.setLayoutParams(ETparams);
                // Student photos are full URLs loaded directly, unlike the GSH path above. The
                // placeholder is used only when no photo URL is given.
                if (photoUrl != null && !photoUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    }
                } else {
                    Picasso.with(this).load(R.drawable.icon_home_student).into(iv_AGGPRCS_studentLogo);
                }
                // The school's picture is loaded into both the foreground logo and the background
                // image; without a URL both fall back to the app icon.
                if (profilePicUrl != null && !profilePicUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                } else {
                    Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolImage);
                    Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolBGImage);
                }
                if (schoolName != null && !schoolName.isEmpty()) {
                    // Upper-cases only the first character and keeps the rest as given, so "city
                    // school" becomes "City school"; the non-empty check prevents substring(0, 1)
                    // from throwing on an empty string.
                    String sName = (schoolName).substring(0, 1).toUpperCase() + schoolName.substring(1);
                    tv_AGGPRCS_orgSchoolName.setText(sName);
                } else {
                    tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                }
                if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
                    String name = firstName + " " + lastName;
                    // Only the first letter of the combined name is capitalized; "ab cd" becomes
                    // "Ab cd", leaving the last name's initial as it was.
                    String nameStudent = name.substring(0, 1).toUpperCase() + name.substring(1);
                    tv_AGGPRCS_studentName.setText(nameStudent);
                } else {
                    tv_AGGPRCS_studentName.setVisibility(View.GONE);
                }
                if (parentOrGuardianName != null && !parentOrGuardianName.isEmpty()) {
                    String sName = (parentOrGuardianName).substring(0, 1).toUpperCase() + parentOrGuardianName.substring(1);
                    // The parent name is shown behind a fixed "S/O " prefix, capitalized the same
                    // way as the school name.
                    tv_AGGPRCS_parentOrGuardian.setText("S/O " + sName);
                } else {
                    tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                }
                if (id != null && !id.isEmpty()) {
                    tv_AGGPRCS_studentId.setText(id);
                } else {
                    tv_AGGPRCS_studentId.setVisibility(View.GONE);
                }
                if (gender != null && !gender.isEmpty() && dateOfBirth != null && !dateOfBirth.isEmpty()) {
                    // Unlike the GSH card, which shows an age, this card shows the raw date of
                    // birth followed by " /" and the gender text.
                    tv_AGGPRCS_dob_gender.setText(dateOfBirth + " /" + NAHelper.gender(gender));
                } else {
                    tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                }
                if (address != null && !address.isEmpty()) {
                    tv_AGGPRCS_address.setText(address);
                } else {
                    // INVISIBLE keeps the address's space in the card, while the other empty
                    // fields use GONE and collapse.
                    tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                }
            }
        }else {
            // Reached only when id is empty, since onCreate turns a null id into "". If isAuthUser
            // is false, nothing is changed and the XML visibilities remain.
            if (isAuthUser) {
                ll_ANG_authuser.setVisibility(View.VISIBLE);
                // tv_ANG_auth is hidden but still gets centered wrap-content parameters, which
                // take effect only if something makes it visible later.
                tv_ANG_auth.setVisibility(View.GONE);
                LinearLayout.LayoutParams ETparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ETparams.setMargins(0, 25, 0, 0);
                ETparams.gravity = Gravity.CENTER;
                tv_ANG_auth.setLayoutParams(ETparams);
                ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // initialize registers this listener only on bt_AARC_register, so the id check filters
        // nothing else today but keeps other views from triggering registration.
        if (v.getId() == R.id.bt_AARC_register) {
            registerPatient();
        }
    }

    /**
     * Sends the patient fields as strings together with the endpoint under "serverUrl" and an
     * "operationType" of "sendData", all in one map handed to AsyncWorkerNetwork. Some keys differ
     * from the extra names used elsewhere, such as proofNo sent as "proofNumber".
     */
    private void registerPatient() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serverUrl", patientCreateURL);
        map.put("countryCode", countryCode);
        map.put("mobileNo", mobileNo);
        map.put("alternateCountryCode", alternateCountryCode);
        map.put("alternateMobileNo", alternateMobileNo);
        map.put("email", emailId);
        map.put("proofType", proofType);
        map.put("proofNumber", proofNo);
        map.put("firstname", firstName);
        map.put("lastname", lastName);
        map.put("dob", dateOfBirth);
        map.put("gender", gender);
        map.put("country",country);
        // An empty id is left out of the request rather than sent as ""; every other field is sent
        // even when it is "".
        if (id != null && !id.isEmpty()) {
            map.put("id", id);
        }
        map.put("operationType", "sendData");
        // Invoked with the worker's result map. All UI feedback, and the move to the next screen,
        // happens only from here.
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> dataMap) {
                try {
                    // An empty map or a missing "result" entry ends the callback quietly: no toast
                    // is shown and the screen stays as it is.
                    if (!dataMap.isEmpty()) {
                        String resultString = dataMap.get("result");
                        if (resultString != null) {
                            Gson gson = new Gson();
                            // The JSON reply becomes a map, and the fields below are set from it
                            // before any flag is checked, so message, hrid and the ids hold the
                            // reply's values even when creation failed.
                            HashMap<String, String> myMaps = gson.fromJson(resultString, HashMap.class);
                            message = myMaps.get("message");
                            hrid = myMaps.get("hrid");
                            // Boolean.valueOf returns true only for the text "true", ignoring
                            // case; a missing key gives null and therefore false.
                            isGshAccount = Boolean.valueOf(myMaps.get("gshAccount"));
                            idNumber = myMaps.get("id");
                            personalGshId = myMaps.get("personalId");
                            personalMessage = myMaps.get("personalMessage");
                            isSchoolAccount = Boolean.valueOf(myMaps.get("schoolAccount"));
                            // Three outcomes: isCreated false shows message; isCreated true but
                            // personCreated false shows personalMessage; both true opens the next
                            // screen and then shows message.
                            if (myMaps != null && Boolean.valueOf(myMaps.get("isCreated"))) {
                                if (myMaps != null && Boolean.valueOf(myMaps.get("personCreated"))) {
                                    // The follow-up activity is started before the toast, and the
                                    // toast uses the application context, so it is still shown
                                    // after the screen changes.
                                    backCalling(true);
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), personalMessage, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The worker gets this activity as context, the callback, and the progress text; execute
        // runs it with the request map as its only parameter.
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this,
                actionCallback, "Sending data to server");
        asyncWorkerNetwork.execute(map);

    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling; every back press ends the screen through
        // backCalling(false) with RESULT_OK.
        backCalling(false);
    }

    /**
     * With true it opens a follow-up screen for a result, chosen by whether id is empty; with
     * false it finishes at once, returning RESULT_OK and this activity's own starting intent as
     * data.
     */
    private void backCalling(boolean backAPIOK) {
        if (backAPIOK) {
            // A known id leads to the registered-success screen; an empty id leads to the
            // manual-authentication screen, which needs the server-assigned id instead.
            if (id != null && !id.isEmpty()) {
                Intent intent = new Intent(this, NAPatientRegisteredSuccessActivity.class);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("mobileNo", mobileNo);
                intent.putExtra("email", emailId);
                intent.putExtra("firstname", firstName);
                intent.putExtra("lastname", lastName);
                intent.putExtra("proofType", proofType);
                intent.putExtra("proofNo", proofNo);
                intent.putExtra("gender", gender);
                intent.putExtra("dob", dateOfBirth);
                intent.putExtra("id", id);
                intent.putExtra("hrid", hrid);
                intent.putExtra("gshAccount", isGshAccount);
                intent.putExtra("alternateCountryCode", alternateCountryCode);
                intent.putExtra("alternateMobileNo", alternateMobileNo);
                intent.putExtra("emailVerified", isEmailVerified);
                intent.putExtra("mobileVerified", isMobileVerified);
                intent.putExtra("proofVerified", isProofVerified);
                intent.putExtra("authUser",isAuthUser);
                // personalGshId comes only from the server reply, so it is null if this path is
                // reached without a parsed reply.
                intent.putExtra("personalId", personalGshId);
                startActivityForResult(intent, onActivityResultVal);
            } else {
                Intent intent = new Intent(this, NAIntroPatientManualAuthenticationActivity.class);
                // Marker extra with a fixed value that tells the manual-authentication screen how
                // it was opened.
                intent.putExtra("manualAuth", "manualAuth");
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("mobileNo", mobileNo);
                intent.putExtra("email", emailId);
                intent.putExtra("firstname", firstName);
                intent.putExtra("lastname", lastName);
                intent.putExtra("proofType", proofType);
                intent.putExtra("proofNo", proofNo);
                intent.putExtra("gender", gender);
                intent.putExtra("dob", dateOfBirth);
                // The two keys are crossed on purpose of the code's flow: "id" carries the
                // server's idNumber, while "idNumber" carries the local id, which is "" in this
                // branch.
                intent.putExtra("id", idNumber);
                intent.putExtra("idNumber", id);
                intent.putExtra("hrid", hrid);
                intent.putExtra("gshAccount", isGshAccount);
                intent.putExtra("alternateCountryCode", alternateCountryCode);
                intent.putExtra("alternateMobileNo", alternateMobileNo);
                intent.putExtra("emailVerified", isEmailVerified);
                intent.putExtra("mobileVerified", isMobileVerified);
                intent.putExtra("proofVerified", isProofVerified);
                intent.putExtra("authUser",isAuthUser);
                intent.putExtra("personalId", personalGshId);
                startActivityForResult(intent, onActivityResultVal);
            }
        } else {
            // Returns the caller's own intent, extras included, as result data, so the caller
            // receives back what it sent.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result for request code 1222 closes this screen; a cancelled follow-up,
            // for example after the user backs out of it, leaves this screen open so registration
            // can be tried again.
            if (resultCode == RESULT_OK && requestCode == onActivityResultVal) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
