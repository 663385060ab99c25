/*
 * Shows the outcome of a patient authentication and lets the user register that patient on the
 * server. onCreate copies the launching intent's extras into fields and turns missing contact and
 * identity strings into empty strings. It then calls toolbar() and initialize() to bind the views;
 * initialize picks one of three cards by the prefix of the id extra (GHID, SID or DHID) or, with
 * no id, shows the auth-user panel. The register button sends those fields through registerPatient
 * to AsyncWorkerNetwork, whose callback stores the reply in fields and, when "isCreated" is true,
 * calls backCalling(true). backCalling hands the fields to a follow-up screen for a result, and
 * both that result and the back button end this screen with RESULT_OK.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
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
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener only for the register button; the back and home images
 * get anonymous listeners in toolbar().
 */
public class PatientRegisteredAuthActivity extends AppCompatActivity implements View.OnClickListener {


    private boolean patientVerified;
    private boolean isPersonCreated;
    /**
     * Profile strings read from the launching intent. onCreate forces the ones sent to the server
     * to non-null. hrid, schoolName, parentOrGuardianName and address are not normalized and can
     * stay null, which is why initialize tests them for null as well as empty. message, idNumber,
     * personalGshId and personalMessage are filled only from the server reply in registerPatient.
     */
    private String message,dateOfBirth,gender,id,firstName, lastName,
            emailId,countryCode,country,filePath,
            mobileNo,alternateCountryCode,alternateMobileNo,proofType,proofNo,hrid,address,schoolName,
            idNumber,personalGshId,personalMessage,parentOrGuardianName;
    /**
     * These flags are false when the matching extra is absent, because Bundle.getBoolean returns
     * false for a missing key. isGshAccount and isSchoolAccount are overwritten by the server
     * reply.
     */
    private boolean isEmailVerified,isMobileVerified,isProofVerified,isAuthUser,isGshAccount,isSchoolAccount;
    /**
     * Static, so the string is concatenated once when the class is initialized and keeps the value
     * ServerUtil.serverUrl had at that moment.
     */
    private static String patientCreateURL=ServerUtil.serverUrl+"rest/org/patient/create";

    /**
     * Request code shared by both follow-up screens started in backCalling; onActivityResult only
     * reacts to results that carry this code.
     */
    private final int onActivityResultVal = 1222;


    /**
     * profilePhotoUrl is a path that gets appended to ServerUtil.profileGshUrl before loading.
     * photoUrl and profilePicUrl are passed to Picasso exactly as received.
     */
    private String profilePhotoUrl,profilePicUrl,photoUrl;

    Toolbar toolbar;
    ImageView back,right;
    Button bt_AARC_register,bt_AGIPRCS_auth, bt_AGGPRCS_auth;
    LinearLayout ll_ANG_authuser,ll_AGIPRCS_gsh_card,ll_AGIPRCS_gsh ,ll_AGGPRCS_gss_card;
    CardView cv_AGGPRCS_gss,cv_ANG_auth,cv_AGIPRCS_gsh;
    ImageView iv_ANG_auth_image,iv_AGIPRCS_gsh_symbol,iv_AGIPRCS_patient_image,iv_AGIPRCS_qrCode,iv_AGGPRCS_studentLogo,iv_AGGPRCS_orgSchoolImage,iv_AGGPRCS_orgSchoolBGImage,iv_AGGPRCS_qrcode;
    TextView  tv_ANG_auth,tv_ANG_authName,tv_AGGPRCS_orgSchoolName,tv_AGGPRCS_userFound,tv_AGGPRCS_studentName,tv_AGGPRCS_parentOrGuardian,tv_AGGPRCS_studentId,tv_AGGPRCS_dob_gender,tv_AGGPRCS_address,tv_AGIPRCS_gshName,tv_AGIPRCS_title_dependent, tv_AGIPRCS_userFound , tv_AGIPRCS_patientName,tv_AGIPRCS_age_gender,tv_AGIPRCS_dateOfBirth , tv_AGIPRCS_gshId , tv_AGIPRCS_mobileNo,tv_AGIPRCS_gmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before toolbar() and initialize(), because every findViewById
        // there would otherwise return null and the listener calls would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_auth_success);

        // getExtras returns null when the intent carries no extras; every field then keeps its
        // Java default (null or false) until the normalization below.
        Bundle extras = getIntent().getExtras();

        if(extras != null){

            firstName = extras.getString("firstname");
            lastName = extras.getString("lastname");
            gender=extras.getString("gender");
            dateOfBirth=extras.getString("dob");
            hrid = extras.getString("hrid");
            mobileNo = extras.getString("mobileNo");
            emailId = extras.getString("email");
            countryCode= extras.getString("countryCode");
            country=extras.getString("country");
            id = extras.getString("id");
            proofType = extras.getString("proofType");
            proofNo = extras.getString("proofNo");
            alternateCountryCode = extras.getString("alternateCountryCode");
            alternateMobileNo = extras.getString("alternateMobileNo");
            // A missing key reads as false here, so an intent without these extras looks like an
            // unverified, non-GSH, non-auth user.
            isEmailVerified = extras.getBoolean("emailVerified");
            isMobileVerified = extras.getBoolean("mobileVerified");
            isProofVerified = extras.getBoolean("proofVerified");
            patientVerified = extras.getBoolean("patientVerified");
            isGshAccount = extras.getBoolean("gshAccount");
            isAuthUser = extras.getBoolean("authUser");

            schoolName = extras.getString("schoolName");
            parentOrGuardianName = extras.getString("parent");
            address = extras.getString("address");

            // The extra keys differ from the field names: "gshPhotoUrl" feeds profilePhotoUrl,
            // "studentPhotoUrl" feeds photoUrl and "studentOrgProfilePic" feeds profilePicUrl.
            profilePhotoUrl = extras.getString("gshPhotoUrl");
            filePath = extras.getString("gshFilePath");
            photoUrl=extras.getString("studentPhotoUrl");

            profilePicUrl=extras.getString("studentOrgProfilePic");
        }

        // Each null is replaced by an empty string, so registerPatient never puts a null value
        // into the request map and backCalling never forwards null for these keys. An empty value
        // passes through unchanged.
        if(countryCode == null || countryCode.isEmpty()){
            countryCode="";
        }
        if(country == null || country.isEmpty()){
            country="";
        }
        if(mobileNo == null || mobileNo.isEmpty()){
            mobileNo="";
        }
        if(alternateCountryCode == null || alternateCountryCode.isEmpty()){
            alternateCountryCode="";
        }
        if(alternateMobileNo == null || alternateMobileNo.isEmpty()){
            alternateMobileNo="";
        }
        if(emailId == null || emailId.isEmpty()){
            emailId="";
        }
        if(proofType == null || proofType.isEmpty()){
            proofType="";
        }
        if(proofNo == null || proofNo.isEmpty()){
            proofNo="";
        }
        // After this step id is never null, so the outer test in initialize reduces to whether id
        // is empty, and an empty id sends the screen to the auth-user branch.
        if(id == null || id.isEmpty()){
            id="";
        }
        if(gender == null || gender.isEmpty()){
            gender="";
        }
        if(dateOfBirth == null || dateOfBirth.isEmpty()){
            dateOfBirth="";
        }
        if(firstName == null || firstName.isEmpty()){
            firstName="";
        }
        if(lastName == null || lastName.isEmpty()){
            lastName="";
        }

        // Both helpers read the fields set above, so they must run after the extras are copied and
        // normalized.
        toolbar();
        initialize();


    }
    /**
     * Binds the custom toolbar images. The back image routes through onBackPressed, and the right
     * image opens the home screen.
     */
    private void toolbar(){
        toolbar = findViewById(R.id.toolbar);
        if(null != toolbar){
            setSupportActionBar(toolbar);
            // The built-in up arrow is switched off; the custom back image below takes over that
            // role.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = findViewById(R.id.back);
        // onBackPressed is overridden to call backCalling(false), so tapping this image reports
        // RESULT_OK to the caller and finishes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        right=findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        // HomeActivity is started on top of this screen without calling finish, so returning from
        // it lands back here.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientRegisteredAuthActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Looks up every view and then sets card visibility and text from the fields. It uses the
     * trimmed id prefix to choose the GSH card (GHID or DHID), the student card (SID) or the
     * auth-user panel when id is empty. An id with any other prefix changes no visibility, so the
     * layout's defaults remain.
     */
    private void initialize(){
        bt_AARC_register = findViewById(R.id.bt_AARC_register);
        // Only this button is routed to onClick; the two auth buttons found below get no listener
        // here.
        bt_AARC_register.setOnClickListener(this);

        ll_ANG_authuser=findViewById(R.id.ll_ANG_authuser);
        tv_ANG_auth=findViewById(R.id.tv_ANG_auth);
        cv_ANG_auth=findViewById(R.id.cv_ANG_auth);
        iv_ANG_auth_image=findViewById(R.id.iv_ANG_auth_image);
        tv_ANG_authName=findViewById(R.id.tv_ANG_authName);

        ll_AGIPRCS_gsh_card=findViewById(R.id.ll_AGIPRCS_gsh_card);
        tv_AGIPRCS_userFound=findViewById(R.id.tv_AGIPRCS_userFound);
        cv_AGIPRCS_gsh=findViewById(R.id.cv_AGIPRCS_gsh);
        ll_AGIPRCS_gsh=findViewById(R.id.ll_AGIPRCS_gsh);
        iv_AGIPRCS_gsh_symbol=findViewById(R.id.iv_AGIPRCS_gsh_symbol);
        tv_AGIPRCS_gshName=findViewById(R.id.tv_AGIPRCS_gshName);
        tv_AGIPRCS_title_dependent=findViewById(R.id.tv_AGIPRCS_title_dependent);
        iv_AGIPRCS_qrCode=findViewById(R.id.iv_AGIPRCS_qrCode);
        iv_AGIPRCS_patient_image=findViewById(R.id.iv_AGIPRCS_patient_image);
        tv_AGIPRCS_patientName=findViewById(R.id.tv_AGIPRCS_patientName);
        tv_AGIPRCS_age_gender=findViewById(R.id.tv_AGIPRCS_age_gender);
        tv_AGIPRCS_dateOfBirth=findViewById(R.id.tv_AGIPRCS_dateOfBirth);
        tv_AGIPRCS_gshId=findViewById(R.id.tv_AGIPRCS_gshId);
        tv_AGIPRCS_mobileNo=findViewById(R.id.tv_AGIPRCS_mobileNo);
        tv_AGIPRCS_gmail=findViewById(R.id.tv_AGIPRCS_gmail);
        bt_AGIPRCS_auth=findViewById(R.id.bt_AGIPRCS_auth);

        ll_AGGPRCS_gss_card=findViewById(R.id.ll_AGGPRCS_gss_card);
        tv_AGGPRCS_userFound=findViewById(R.id.tv_AGGPRCS_userFound);
        cv_AGGPRCS_gss=findViewById(R.id.cv_AGGPRCS_gss);
        iv_AGGPRCS_orgSchoolImage=findViewById(R.id.iv_AGGPRCS_orgSchoolImage);
        tv_AGGPRCS_orgSchoolName=findViewById(R.id.tv_AGGPRCS_orgSchoolName);
        iv_AGGPRCS_orgSchoolBGImage=findViewById(R.id.iv_AGGPRCS_orgSchoolBGImage);
        iv_AGGPRCS_studentLogo=findViewById(R.id.iv_AGGPRCS_studentLogo);
        tv_AGGPRCS_studentName=findViewById(R.id.tv_AGGPRCS_studentName);
        tv_AGGPRCS_parentOrGuardian=findViewById(R.id.tv_AGGPRCS_parentOrGuardian);
        tv_AGGPRCS_studentId=findViewById(R.id.tv_AGGPRCS_studentId);
        tv_AGGPRCS_dob_gender=findViewById(R.id.tv_AGGPRCS_dob_gender);
        tv_AGGPRCS_address=findViewById(R.id.tv_AGGPRCS_address);
        iv_AGGPRCS_qrcode=findViewById(R.id.iv_AGGPRCS_qrcode);
        bt_AGGPRCS_auth=findViewById(R.id.bt_AGGPRCS_auth);

        // Remote photos are loaded on every API level; the placeholder is shown when no photo extra is given
        if(id!=null&&!id.isEmpty()){
            // The match is case-sensitive on two spellings only. For example, " ghid123" trims to
            // "ghid123" and selects this branch, while "Ghid123" matches none of the three
            // prefixes.
            if (id.trim().startsWith("GHID")||id.trim().startsWith("ghid")){
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                // The dependent title is hidden here. Showing it is the only visible difference
                // from the DHID branch below, which fills the same card the same way.
                tv_AGIPRCS_title_dependent.setVisibility(View.GONE);
                bt_AGIPRCS_auth.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                tv_AGIPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGIPRCS_userFound.setText("Authentication Success");

                // New WRAP_CONTENT params replace the view's existing ones, giving a 25-pixel top
                // margin and centered gravity under the success text.
                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                tv_AGIPRCS_userFound.setLayoutParams(layoutParams);

                // For example, a profilePhotoUrl of "p1.jpg" is loaded from
                // ServerUtil.profileGshUrl + "p1.jpg" and resized to 100 by 100 pixels.
                if(profilePhotoUrl!=null&&!profilePhotoUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100,100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100,100).into(iv_AGIPRCS_patient_image);
                    }
                    else {
                        Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                    }
                }
                else {
                    Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                }

                // Both names must be non-empty. "asha" and "rao" give "ASHA RAO", upper-cased with
                // the default locale; if either name is missing, the whole name line is hidden.
                if(firstName!=null&&!firstName.isEmpty()&&lastName!=null&&!lastName.isEmpty()){
                    String fullName = firstName + " " + lastName;

                    //Capitalize A to Z Letters
                    String name = fullName.toUpperCase();
                    tv_AGIPRCS_patientName.setText(name);
                }else{
                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                }

                // The line needs both gender and date of birth. It joins the result of
                // NAHelper.getAgeFromDOB and NAHelper.gender with "/", and is hidden if either
                // input is empty.
                if(gender!=null&&!gender.isEmpty()&&dateOfBirth!=null&&!dateOfBirth.isEmpty()) {
                    String ageAndGender=NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender);
                    tv_AGIPRCS_age_gender.setText(ageAndGender);
                }else{
                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                }

                // The date of birth is shown exactly as received, prefixed with "DOB: ", with no
                // parsing or reformatting.
                if(dateOfBirth!=null&&!dateOfBirth.isEmpty()){
                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                }else{
                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                }

                // This branch is only reached with a non-empty id, so this test always passes and
                // the id text is always set.
                if(id!=null&&!id.isEmpty()){
                    tv_AGIPRCS_gshId.setText(id);
                }else{
                    tv_AGIPRCS_gshId.setVisibility(View.GONE);
                }

                // Since onCreate turns a missing mobile number or email into "", an absent extra
                // hides the matching line here.
                if(mobileNo!=null&&!mobileNo.isEmpty()){
                    tv_AGIPRCS_mobileNo.setText(mobileNo);
                }else{
                    tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                }

                if(emailId!=null&&!emailId.isEmpty()){
                    tv_AGIPRCS_gmail.setText(emailId);
                }else{
                    tv_AGIPRCS_gmail.setVisibility(View.GONE);
                }
            }else if (id.trim().startsWith("SID")||id.trim().startsWith("sid")){
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                // Only the student card is made visible. The auth button on this card keeps
                // whatever visibility the layout gives it, unlike the GSH card, whose button is
                // hidden.
                ll_AGGPRCS_gss_card.setVisibility(View.VISIBLE);

                tv_AGGPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGGPRCS_userFound.setText("Authentication Success");

                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                tv_AGGPRCS_userFound.setLayoutParams(layoutParams);

                // Unlike the GSH photo, photoUrl is loaded as given, with no server prefix.
                if(photoUrl!=null&&!photoUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(photoUrl).resize(100, 100).into(iv_AGGPRCS_studentLogo);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(photoUrl).resize(100,100).into(iv_AGGPRCS_studentLogo);
                    }
                    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Picasso.with(this).load(photoUrl).resize(100,100).into(iv_AGGPRCS_studentLogo);
                    }
                    else {
                        Picasso.with(this).load(R.drawable.icon_home_student).into(iv_AGGPRCS_studentLogo);
                    }
                }
                else {
                    Picasso.with(this).load(R.drawable.icon_home_student).into(iv_AGGPRCS_studentLogo);
                }

                // The same school picture goes into both the foreground and background image
                // views, each resized to 100 by 100. The app icon is used for both when no picture
                // URL is given.
                if(profilePicUrl!=null&&!profilePicUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100, 100).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(profilePicUrl).resize(100,100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100,100).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Picasso.with(this).load(profilePicUrl).resize(100,100).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(profilePicUrl).resize(100,100).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                    else {
                        Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolImage);
                        Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolBGImage);
                    }
                }
                else {
                    Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolImage);
                    Picasso.with(this).load(R.drawable.icon_app).into(iv_AGGPRCS_orgSchoolBGImage);
                }

                if(schoolName!=null&&!schoolName.isEmpty()){
                    // Only the first character is upper-cased and the rest is kept. "st. mary
                    // school" becomes "St. mary school", and a one-letter name "a" becomes "A"
                    // because substring(1) is "".
                    String shName=schoolName.substring(0, 1).toUpperCase() + schoolName.substring(1);

                    tv_AGGPRCS_orgSchoolName.setText(shName);
                }else{
                    tv_AGGPRCS_orgSchoolName.setVisibility(View.GONE);
                }

                // Both names are required. "ravi" and "kumar" give "Ravi kumar": only the first
                // letter of the joined string is capitalized, so the last name keeps its original
                // case.
                if(firstName!=null&&!firstName.isEmpty()&&lastName!=null&&!lastName.isEmpty()){
                    String stuName =  firstName + " "+ lastName  ;

                    String  stdnt= stuName.substring(0, 1).toUpperCase() + stuName.substring(1);
                    tv_AGGPRCS_studentName.setText(stdnt);
                }else{
                    tv_AGGPRCS_studentName.setVisibility(View.GONE);
                }

                if(parentOrGuardianName!=null&&!parentOrGuardianName.isEmpty()){
                    // The parent name gets the same first-letter capitalization and the fixed
                    // prefix "S/O ", so "mohan" is shown as "S/O Mohan".
                    String prntName=parentOrGuardianName.substring(0, 1).toUpperCase() + parentOrGuardianName.substring(1);
                    String name="S/O "+prntName;
                    tv_AGGPRCS_parentOrGuardian.setText(name);
                }else{
                    tv_AGGPRCS_parentOrGuardian.setVisibility(View.GONE);
                }

                if(id!=null&&!id.isEmpty()){
                    tv_AGGPRCS_studentId.setText(id);
                }else{
                    tv_AGGPRCS_studentId.setVisibility(View.GONE);
                }

                if(gender!=null&&!gender.isEmpty()&&dateOfBirth!=null&&!dateOfBirth.isEmpty()){
                    String genderData=NAHelper.gender(gender);
                    // The raw date and the NAHelper.gender result are joined with " /". For
                    // example, "2010-01-05" and a gender result of "M" give "2010-01-05 /M".
                    String dob=dateOfBirth + " /" +genderData;
                    tv_AGGPRCS_dob_gender.setText(dob);
                }else{
                    tv_AGGPRCS_dob_gender.setVisibility(View.GONE);
                }

                if(address!=null&&!address.isEmpty()){
                    tv_AGGPRCS_address.setText(address);
                }else{
                    // The address uses INVISIBLE rather than GONE, so its empty line still takes
                    // space in the card, unlike every other missing field here.
                    tv_AGGPRCS_address.setVisibility(View.INVISIBLE);
                }

            }else if (id.trim().startsWith("DHID")||id.trim().startsWith("dhid")){
                // This branch fills the GSH card with the same fields and photo rules as the GHID
                // branch, and also shows the dependent title.
                ll_ANG_authuser.setVisibility(View.GONE);
                ll_AGIPRCS_gsh_card.setVisibility(View.VISIBLE);
                tv_AGIPRCS_title_dependent.setVisibility(View.VISIBLE);
                bt_AGIPRCS_auth.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);

                tv_AGIPRCS_userFound.setVisibility(View.VISIBLE);
                tv_AGIPRCS_userFound.setText("Authentication Success");

                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                tv_AGIPRCS_userFound.setLayoutParams(layoutParams);

                // Same rule as the GHID card: the photo path is appended to
                // ServerUtil.profileGshUrl, and the doctor placeholder is used when no path is
                // given.
                if(profilePhotoUrl!=null&&!profilePhotoUrl.isEmpty()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100, 100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100,100).into(iv_AGIPRCS_patient_image);
                    }
                    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        Picasso.with(this).load(ServerUtil.profileGshUrl+profilePhotoUrl).resize(100,100).into(iv_AGIPRCS_patient_image);
                    }
                    else {
                        Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                    }
                }
                else {
                    Picasso.with(this).load(R.drawable.doctor_profile).into(iv_AGIPRCS_patient_image);
                }

                // Same rule as the GHID card: both names must be present, and the joined name is
                // fully upper-cased.
                if(firstName!=null&&!firstName.isEmpty()&&lastName!=null&&!lastName.isEmpty()){
                    String fullName = firstName + " " + lastName;

                    //Capitalize A to Z Letters
                    String name = fullName.toUpperCase();
                    tv_AGIPRCS_patientName.setText(name);
                }else{
                    tv_AGIPRCS_patientName.setVisibility(View.GONE);
                }

                if(gender!=null&&!gender.isEmpty()&&dateOfBirth!=null&&!dateOfBirth.isEmpty()) {
                    String ageAndGender=NAHelper.getAgeFromDOB(dateOfBirth) + "/" + NAHelper.gender(gender);
                    tv_AGIPRCS_age_gender.setText(ageAndGender);
                }else{
                    tv_AGIPRCS_age_gender.setVisibility(View.GONE);
                }

                if(dateOfBirth!=null&&!dateOfBirth.isEmpty()){
                    tv_AGIPRCS_dateOfBirth.setText("DOB: " + dateOfBirth);
                }else{
                    tv_AGIPRCS_dateOfBirth.setVisibility(View.GONE);
                }

                if(id!=null&&!id.isEmpty()){
                    tv_AGIPRCS_gshId.setText(id);
                }else{
                    tv_AGIPRCS_gshId.setVisibility(View.GONE);
                }

                if(mobileNo!=null&&!mobileNo.isEmpty()){
                    tv_AGIPRCS_mobileNo.setText(mobileNo);
                }else{
                    tv_AGIPRCS_mobileNo.setVisibility(View.GONE);
                }

                if(emailId!=null&&!emailId.isEmpty()){
                    tv_AGIPRCS_gmail.setText(emailId);
                }else{
                    tv_AGIPRCS_gmail.setVisibility(View.GONE);
                }

            }
        }
        else {
            // Reached only when id is empty. If isAuthUser is also false, nothing in this method
            // changes visibility, and the layout's defaults stay on screen.
            if (isAuthUser) {
                ll_ANG_authuser.setVisibility(View.VISIBLE);
                // The label is hidden, yet it still receives the margin params below; these only
                // take effect if something later makes it visible.
                tv_ANG_auth.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 25, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                tv_ANG_auth.setLayoutParams(layoutParams);

                ll_AGIPRCS_gsh_card.setVisibility(View.GONE);
                ll_AGGPRCS_gss_card.setVisibility(View.GONE);
            }
        }



    }
    @Override
    public void onClick(View view) {
        // Only the register button reaches this method, since it is the only view given this
        // activity as its listener.
        if (view.getId() == R.id.bt_AARC_register) {//Registering the patient on the server
            registerPatient();
        }
    }
    /**
     * Builds a string map of the normalized profile fields, plus the target URL and an operation
     * marker, and runs it through AsyncWorkerNetwork. The callback parses the reply, stores its
     * fields on the activity, shows toasts and, when "isCreated" is true, moves on through
     * backCalling(true).
     */
    private void registerPatient(){
        Map<String, String> map = new HashMap<>();
        // The endpoint travels inside the same map as the form data, under "serverUrl", next to
        // the "operationType" entry added below.
        map.put("serverUrl",patientCreateURL);
        map.put("countryCode",countryCode);
        map.put("mobileNo", mobileNo);
        map.put("alternateCountryCode",alternateCountryCode);
        map.put("alternateMobileNo",alternateMobileNo);
        map.put("email",emailId);
        map.put("proofType",proofType);
        // The request key is "proofNumber", although the incoming extra was "proofNo".
        map.put("proofNumber",proofNo);
        map.put("firstname",firstName);
        map.put("lastname",lastName);
        map.put("dob",dateOfBirth);
        map.put("gender",gender);
        map.put("country",country);
        // The "id" key is left out entirely when the id is empty, rather than sent as an empty
        // string.
        if(id!=null&&!id.isEmpty()){
            map.put("id",id);
        }
        map.put("operationType", "sendData");

        // The activity, the callback and a label string go to AsyncWorkerNetwork, which calls
        // onCallback with a map of string values.
        AsyncWorkerNetwork parser = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> values) {

                try {
                    // An empty reply map, or one without "result", does nothing at all: no toast
                    // and no navigation.
                    if (!values.isEmpty() && values.get("result") != null) {
                        // The reply in "result" is parsed as JSON into a plain HashMap. The fields
                        // read below are then taken as strings, so a non-string JSON
                        // value for one of them ends in the catch below and nothing happens on
                        // screen.
                        Map<String, String> map = new Gson().fromJson(values.get("result"), HashMap.class);

                     // The reply fields are stored on the activity before any branching, so that
                     // backCalling can forward the server's hrid, isGshAccount, personalGshId and
                     // idNumber.
                     message = map.get("message");
                      hrid=map.get("hrid");
                      // Boolean.valueOf(String) is true only for "true" in any letter case; a
                      // missing key (null) or any other text gives false.
                      isGshAccount=Boolean.valueOf(map.get("gshAccount"));
                    idNumber=map.get("id");
                    personalGshId=map.get("personalId");
                    personalMessage=map.get("personalMessage");
                    isSchoolAccount=Boolean.valueOf(map.get("schoolAccount"));

                    // A reply without "isCreated" set to true only shows the server message, and
                    // the user stays on this screen.
                    if(map == null ||  !Boolean.valueOf(map.get("isCreated"))){
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }else {
                        // Both outcomes navigate with backCalling(true). When "personCreated" is
                        // not true, a second toast also shows personalMessage.
                        if(map !=null && Boolean.valueOf(map.get("personCreated"))){
                            backCalling(true);
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }else {
                            backCalling(true);
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Toast.makeText(getApplicationContext(), personalMessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }, "Sending data to server");
        // Starts the background task with the request map built above.
        parser.execute(map);

    }

    @Override
    public void onBackPressed() {
        backCalling(false);
    }
    /**
     * With true, the method starts a follow-up screen for a result and keeps this one open until
     * that screen returns OK. With false, it returns RESULT_OK with the launching intent and
     * finishes.
     */
    private void backCalling(boolean isPatientRegistered) {
        if(isPatientRegistered) {
            // A non-empty id chooses the success screen; an empty id chooses the manual
            // authentication screen.
            if(id!=null&&!id.isEmpty()){
                Intent intent = new Intent(this, PatientRegisteredSuccessActivity.class);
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
                // If a reply was parsed, hrid holds the server's value, which replaced the one
                // from the extras.
                intent.putExtra("hrid", hrid);
                intent.putExtra("gshAccount", isGshAccount);
                intent.putExtra("alternateCountryCode", alternateCountryCode);
                intent.putExtra("alternateMobileNo", alternateMobileNo);
                intent.putExtra("emailVerified", isEmailVerified);
                intent.putExtra("mobileVerified", isMobileVerified);
                intent.putExtra("proofVerified", isProofVerified);
                intent.putExtra("authUser", isAuthUser);
                intent.putExtra("personalId", personalGshId);
                // The shared request code lets onActivityResult recognize the return and close
                // this screen as well.
                startActivityForResult(intent,onActivityResultVal);
            }else {
                Intent intent = new Intent(this, IntroPatientManualAuthenticationActivity.class);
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
                // On this path id is empty, so "id" carries the id returned by the server and
                // "idNumber" carries the empty local id.
                intent.putExtra("id", idNumber);
                intent.putExtra("idNumber",id);
                intent.putExtra("hrid", hrid);
                intent.putExtra("gshAccount", isGshAccount);
                intent.putExtra("alternateCountryCode", alternateCountryCode);
                intent.putExtra("alternateMobileNo", alternateMobileNo);
                intent.putExtra("emailVerified", isEmailVerified);
                intent.putExtra("mobileVerified", isMobileVerified);
                intent.putExtra("proofVerified", isProofVerified);
                intent.putExtra("authUser", isAuthUser);
                intent.putExtra("personalId", personalGshId);
                startActivityForResult(intent,onActivityResultVal);
            }
        } else {
            Intent intentMsg = getIntent();
            // The launching intent is handed back unchanged as the result data, so the caller
            // receives its own extras with RESULT_OK.
            setResult(Activity.RESULT_OK, intentMsg);

            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A follow-up screen that returns anything other than RESULT_OK, or a different
            // request code, leaves this screen open.
            if (resultCode == Activity.RESULT_OK&&requestCode == onActivityResultVal) {

                Intent intentMsg = getIntent();
                // Closes this screen the same way backCalling(false) does, so the caller receives
                // RESULT_OK and its original intent.
                setResult(Activity.RESULT_OK, intentMsg);

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
