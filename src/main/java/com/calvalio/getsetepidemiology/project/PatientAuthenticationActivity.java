/*
 * Shows a screen with three sign-in choices (mobile, email, proof of identity) for a profile
 * passed in through intent extras. onCreate copies the extras into fields, then initialize colours
 * each row and makes it clickable or not, depending on whether its data is present. Tapping an
 * enabled row sends the whole profile on to IntroActivity for a result. When IntroActivity returns
 * RESULT_OK, or when the user goes back, this screen hands RESULT_OK and its own launching intent
 * to its caller and closes.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nortaria.getsetepidemiology.R;

public class PatientAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    /**
     * isProofVerified and isAuthUser come from the "proofVerified" and "authUser" extras; a
     * missing extra leaves them false.
     */
    private boolean isMobile,isEmail,isProofVerified, isAuthUser;

    /**
     * Each string stays null when onCreate finds no extras or the matching key is absent, and
     * initialize and onClick both treat null like an empty string.
     */
    private String firstName,lastName,gender,dateOfBirth,mobileNo,emailId,proofType,proofNo,id,data,
            countryCode,alternateCountryCode,alternateMobileNo,hrid,country;

    ImageView back, right, iv_APA_mobileSymbol, iv_APA_mobileArrow,iv_APA_emailSymbol, iv_APA_emailArrow,
            iv_APA_proofSymbol, iv_APA_proofArrow,left;

    RelativeLayout rl_APA_mobile, rl_APA_email, rl_APA_proof;

    TextView tv_APA_mobileVerication,tv_APA_emailVerification,tv_APA_proofVerication;

    /**
     * isMobileVerified and isEmailVerified are filled from extras in onCreate and sent back out
     * unchanged in isCalling.
     */
    private boolean mobileVerified,patientVerified,proofVerified,isMobileVerified,isEmailVerified;

    /**
     * Request code given to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private final int onActivityResultVal=1222;

    /**
     * Extra profile values that this screen does not use itself but carries through to
     * IntroActivity.
     */
    private String schoolName,parentOrGuardianName,address,profilePhotoUrl,filePath,photoUrl,profilePicUrl;

    private boolean isGshAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before toolbar() and initialize() look up their views, or
        // findViewById returns null.
        setContentView(R.layout.activity_patient_authentication);

        Bundle extras = getIntent().getExtras();
        // With no extras every field keeps its default, so all three rows are greyed out and no
        // click launches anything.
        if (extras != null){
            // Several keys differ from the field names ("email" fills emailId, "parent" fills
            // parentOrGuardianName, "gshPhotoUrl" fills profilePhotoUrl), and isCalling writes
            // back under the same keys.
            firstName = extras.getString("firstname");
            lastName = extras.getString("lastname");
            gender = extras.getString("gender");
            dateOfBirth = extras.getString("dob");
            hrid = extras.getString("hrid");
            mobileNo = extras.getString("mobileNo");
            emailId = extras.getString("email");
            countryCode = extras.getString("countryCode");
            country = extras.getString("country");
            id=extras.getString("id");
            proofType = extras.getString("proofType");
            proofNo = extras.getString("proofNo");
            alternateCountryCode = extras.getString("alternateCountryCode");
            alternateMobileNo = extras.getString("alternateMobileNo");

            // Bundle.getBoolean returns false for an absent key, so a missing flag counts as
            // unverified.
            isEmailVerified=extras.getBoolean("emailVerified");
            isMobileVerified=extras.getBoolean("mobileVerified");
            isProofVerified=extras.getBoolean("proofVerified");
            isGshAccount=extras.getBoolean("gshAccount");
            isAuthUser=extras.getBoolean("authUser");

            schoolName = extras.getString("schoolName");
            parentOrGuardianName = extras.getString("parent");
            address = extras.getString("address");
            profilePhotoUrl = extras.getString("gshPhotoUrl");
            filePath = extras.getString("gshFilePath");
            photoUrl = extras.getString("studentPhotoUrl");
            profilePicUrl = extras.getString("studentOrgProfilePic");
        }

        toolbar();

        // Runs after the extras are read because it decides each row's state from them.
        initialize();
    }

    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The built-in up arrow is turned off because the layout's own back image handles
            // going back.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so this image closes the screen with
                // RESULT_OK just as the system back key does.
                onBackPressed();
            }
        });

        right = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity on top of this screen, passing no extras and without
                // finishing this one.
                Intent intent = new Intent(PatientAuthenticationActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initialize() {
        rl_APA_mobile = findViewById(R.id.rl_APA_mobile);
        // Each row and its arrow share this activity as listener, and onClick treats both IDs the
        // same way.
        rl_APA_mobile.setOnClickListener(this);
        iv_APA_mobileSymbol = findViewById(R.id.iv_APA_mobileSymbol);
        tv_APA_mobileVerication = findViewById(R.id.tv_APA_mobileVerication);
        iv_APA_mobileArrow = findViewById(R.id.iv_APA_mobileArrow);
        iv_APA_mobileArrow.setOnClickListener(this);

        rl_APA_email = findViewById(R.id.rl_APA_email);
        rl_APA_email.setOnClickListener(this);
        iv_APA_emailSymbol = findViewById(R.id.iv_APA_emailSymbol);
        tv_APA_emailVerification = findViewById(R.id.tv_APA_emailVerification);
        iv_APA_emailArrow = findViewById(R.id.iv_APA_emailArrow);
        iv_APA_emailArrow.setOnClickListener(this);

        rl_APA_proof = findViewById(R.id.rl_APA_proof);
        rl_APA_proof.setOnClickListener(this);
        iv_APA_proofSymbol  = findViewById(R.id.iv_APA_proofSymbol);
        tv_APA_proofVerication = findViewById(R.id.tv_APA_proofVerication);
        iv_APA_proofArrow = findViewById(R.id.iv_APA_proofArrow);
        iv_APA_proofArrow.setOnClickListener(this);

        // Only mobileNo decides the outcome here: the verified flag gives the same result either
        // way. For example, mobileNo "" or null greys the row, and "98765" enables it.
        if((!isMobileVerified||isMobileVerified)&&mobileNo!=null&&!mobileNo.isEmpty()) {
            // From API 23 (M) getColor takes a theme argument, here null; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_mobile.setClickable(true);
            iv_APA_mobileArrow.setVisibility(View.VISIBLE);
            iv_APA_mobileArrow.setClickable(true);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.gray, null));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white));
            }
            // Must come after setOnClickListener above, which makes the view clickable again; this
            // is what actually disables the grey row.
            rl_APA_mobile.setClickable(false);
            iv_APA_mobileArrow.setVisibility(View.GONE);
            iv_APA_mobileArrow.setClickable(false);
        }

        // Same rule as the mobile row, decided only by whether emailId is non-null and non-empty.
        if((!isEmailVerified||isEmailVerified)&&emailId!=null&&!emailId.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_email.setClickable(true);
            iv_APA_emailArrow.setVisibility(View.VISIBLE);
            iv_APA_emailArrow.setClickable(true);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.gray, null));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_email.setClickable(false);
            iv_APA_emailArrow.setVisibility(View.GONE);
            iv_APA_emailArrow.setClickable(false);
        }

        // Both proof fields must be present: a proofType with an empty proofNo still greys the
        // row.
        if((!isProofVerified||isProofVerified)&&proofType!=null&&!proofType.isEmpty()&&proofNo!=null
                &&!proofNo.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_proof.setClickable(true);
            iv_APA_proofArrow.setVisibility(View.VISIBLE);
            iv_APA_proofArrow.setClickable(true);
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.gray, null));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_proof.setClickable(false);
            iv_APA_proofArrow.setVisibility(View.GONE);
            iv_APA_proofArrow.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_APA_mobile:
            case R.id.iv_APA_mobileArrow:
                // Repeats the check from initialize, so a click that reaches a disabled row still
                // launches nothing.
                if(mobileNo!=null&&!mobileNo.isEmpty()){
                    isCalling(true,"mobileauth");
                }
                break;
            case R.id.rl_APA_email:
            case R.id.iv_APA_emailArrow:
                if(emailId!=null&&!emailId.isEmpty()){
                    isCalling(true,"emailauth");
                }
                break;
            case R.id.rl_APA_proof:
            case R.id.iv_APA_proofArrow:
                // Same test as the proof row's enablement in initialize; each branch passes a
                // different authentication tag.
                if(proofType!=null&&!proofType.isEmpty()&&proofNo!=null&&!proofNo.isEmpty()){
                    isCalling(true,"proofauth");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK both here and after IntroActivity succeeds, so the result code
        // does not tell the two apart.
        isCalling(false,"");
    }

    /**
     * With click true, this forwards every profile field received in onCreate to IntroActivity, tagged
     * with the method name in authtype ("mobileauth", "emailauth" or "proofauth"). With click false, authtype is
     * ignored and the screen closes. The extra keys must match the ones read in onCreate and by
     * IntroActivity, or values are silently lost.
     */
    private void isCalling(boolean click, String authtype) {
        if(click){
            Intent intent = new Intent(PatientAuthenticationActivity.this, IntroActivity.class);
            // IntroActivity reads the chosen method from the "authentication" key.
            intent.putExtra("authentication",authtype);
            intent.putExtra("countryCode",countryCode);
            intent.putExtra("country",country);
            intent.putExtra("mobileNo",mobileNo);
            intent.putExtra("email",emailId);
            intent.putExtra("firstname",firstName);
            intent.putExtra("lastname",lastName);
            intent.putExtra("proofType",proofType);
            intent.putExtra("proofNo",proofNo);
            intent.putExtra("gender",gender);
            intent.putExtra("dob",dateOfBirth);
            intent.putExtra("id",id);
            intent.putExtra("hrid",hrid);
            // Boolean flags are passed as booleans, so IntroActivity must read them with
            // getBoolean.
            intent.putExtra("gshAccount",isGshAccount);
            intent.putExtra("alternateCountryCode",alternateCountryCode);
            intent.putExtra("alternateMobileNo",alternateMobileNo);
            intent.putExtra("emailVerified",isEmailVerified);
            intent.putExtra("mobileVerified",isMobileVerified);
            intent.putExtra("proofVerified",isProofVerified);
            intent.putExtra("schoolName",schoolName);
            intent.putExtra("parent",parentOrGuardianName);
            intent.putExtra("address",address);
            intent.putExtra("gshPhotoUrl",profilePhotoUrl);
            intent.putExtra("gshFilePath",filePath);
            intent.putExtra("studentPhotoUrl",photoUrl);
            intent.putExtra("studentOrgProfilePic",profilePicUrl);
            // Launched for a result, so this screen stays on the back stack until onActivityResult
            // finishes it.
            startActivityForResult(intent,onActivityResultVal);
        }else{
            // getIntent() is the intent that started this screen, so the caller gets back the same
            // extras it sent.
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled result, or one with another request code, leaves this screen open so the
            // user can choose a different method.
            if (resultCode == RESULT_OK&&requestCode == onActivityResultVal) {
                setResult(RESULT_OK,getIntent());
                finish();
            }
        } catch (Exception e) {
            // Any exception from the super call or from finishing is printed and swallowed,
            // leaving the screen open.
            e.printStackTrace();
        }
    }

}
