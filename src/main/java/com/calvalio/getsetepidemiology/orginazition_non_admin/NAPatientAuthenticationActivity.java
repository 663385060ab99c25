/*
 * Shows a patient's three verification options (mobile, email, identity proof) and hands the
 * chosen one to NAIntroActivity. onCreate copies the profile from the launch Intent's extras into
 * fields, and only then builds the toolbar and the rows, because the rows are enabled or grayed
 * from those fields. A tap on an enabled row or its arrow forwards every field, plus an
 * authentication type, to NAIntroActivity and waits for its result. When that screen returns
 * RESULT_OK, or when the user goes back, this activity finishes with RESULT_OK and returns its own
 * launching Intent as the result data.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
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

/**
 * Handles its own row and arrow clicks through View.OnClickListener, and uses separate anonymous
 * listeners for the toolbar images.
 */
public class NAPatientAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each verification option has a row, a symbol, a label and an arrow. initialize binds them
     * and colors each group as one unit.
     */
    RelativeLayout rl_APA_mobile, rl_APA_email, rl_APA_proof;
    ImageView iv_APA_mobileSymbol, iv_APA_mobileArrow;
    TextView tv_APA_mobileVerication;
    ImageView iv_APA_emailSymbol, iv_APA_emailArrow;
    TextView tv_APA_emailVerification;
    ImageView iv_APA_proofSymbol, iv_APA_proofArrow;
    TextView tv_APA_proofVerication;
    /**
     * These are filled from the launch extras and sent on unchanged in isCalling, so the key names
     * here must match the ones read in onCreate.
     */
    private String mobileNo, countryCode, country;
    private boolean mobileVerified;
    private String emailId;
    private String firstName, lastName, gender, dateOfBirth, hrid, schoolName, parentOrGuardianName, address;
    private boolean patientVerified;
    private String proofType,  proofNo;
    private boolean proofVerified;
    private String id;
    private String alternateCountryCode, alternateMobileNo;
    Toolbar toolbar;
    /**
     * Copied from extras and passed on to NAIntroActivity. The row checks in initialize and
     * onClick use only the presence of the contact and proof values, not these flags.
     */
    private boolean isEmailVerified, isMobileVerified, isProofVerified,isAuthUser;
    private boolean isGshAccount;
    private boolean isEmail, isMobile;
    ImageView right;
    ImageView back;
    /**
     * Request code 1222. onActivityResult finishes this screen only for results that carry this
     * code.
     */
    private final int onActivityResultVal = 1222;
    ImageView left;
    private String data;
    private String filePath,profilePhotoUrl,photoUrl;
    private String profilePicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_authentication);
        // With no extras, every String stays null and every boolean stays false, so all three rows
        // are drawn gray and cannot be clicked.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
          firstName = extras.getString("firstname");
          lastName = extras.getString("lastname");
          gender = extras.getString("gender");
          dateOfBirth = extras.getString("dob");
          hrid = extras.getString("hrid");
          mobileNo = extras.getString("mobileNo");
          emailId = extras.getString("email");
          countryCode = extras.getString("countryCode");
          country = extras.getString("country");
          id = extras.getString("id");
          proofType = extras.getString("proofType");
          proofNo = extras.getString("proofNo");
          alternateCountryCode = extras.getString("alternateCountryCode");
          alternateMobileNo = extras.getString("alternateMobileNo");
          isEmailVerified = extras.getBoolean("emailVerified");
          isMobileVerified = extras.getBoolean("mobileVerified");
          isProofVerified = extras.getBoolean("proofVerified");
          isGshAccount=extras.getBoolean("gshAccount");
          isAuthUser=extras.getBoolean("authUser");
          schoolName=extras.getString("schoolName");
          parentOrGuardianName=extras.getString("parent");
          address=extras.getString("address");
          profilePhotoUrl=extras.getString("gshPhotoUrl");
          filePath=extras.getString("gshFilePath");
          photoUrl = extras.getString("studentPhotoUrl");
          profilePicUrl = extras.getString("studentOrgProfilePic");
        }
        // The toolbar comes before the rows, and both read views from the layout set above.
        // setContentView must therefore run first, or findViewById returns null.
        toolbar();
        initialize();
    }

    /**
     * The back image goes through onBackPressed, so the result is returned just as for the system
     * back key. The right image opens NAHomeActivity on top of this screen and does not finish it.
     */
    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar
            // has run, so this call must stay inside the null check.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        right = (ImageView) findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(NAPatientAuthenticationActivity.this,NAHomeActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Binds the three option groups, then enables or grays each one from the fields loaded in
     * onCreate.
     */
    private void initialize() {
        rl_APA_mobile = (RelativeLayout) findViewById(R.id.rl_APA_mobile);
        // The row and its arrow both register this activity as their listener, so a tap on either
        // reaches the same case in onClick.
        rl_APA_mobile.setOnClickListener(this);
        iv_APA_mobileSymbol = (ImageView) findViewById(R.id.iv_APA_mobileSymbol);
        tv_APA_mobileVerication = (TextView) findViewById(R.id.tv_APA_mobileVerication);
        iv_APA_mobileArrow = (ImageView) findViewById(R.id.iv_APA_mobileArrow);
        iv_APA_mobileArrow.setOnClickListener(this);

        rl_APA_email = (RelativeLayout) findViewById(R.id.rl_APA_email);
        rl_APA_email.setOnClickListener(this);
        iv_APA_emailSymbol = (ImageView) findViewById(R.id.iv_APA_emailSymbol);
        tv_APA_emailVerification = (TextView) findViewById(R.id.tv_APA_emailVerification);
        iv_APA_emailArrow = (ImageView) findViewById(R.id.iv_APA_emailArrow);
        iv_APA_emailArrow.setOnClickListener(this);

        rl_APA_proof = (RelativeLayout) findViewById(R.id.rl_APA_proof);
        rl_APA_proof.setOnClickListener(this);
        iv_APA_proofSymbol = (ImageView) findViewById(R.id.iv_APA_proofSymbol);
        tv_APA_proofVerication = (TextView) findViewById(R.id.tv_APA_proofVerication);
        iv_APA_proofArrow = (ImageView) findViewById(R.id.iv_APA_proofArrow);
        iv_APA_proofArrow.setOnClickListener(this);


        // The mobile row is enabled when mobileNo is non-null and non-empty. For example, mobileNo
        // "98765" gives a colorPrimary background, clicks and a visible arrow, while mobileNo ""
        // or null gives gray, no clicks and a hidden arrow.
        if ((!isMobileVerified || isMobileVerified) && (mobileNo != null && !mobileNo.isEmpty())) {
            // The getColor(int, Theme) overload exists only from API 23 (M). Older devices take
            // the single-argument form, which gives the same color here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_mobile.setClickable(true);
            iv_APA_mobileArrow.setVisibility(View.VISIBLE);
            iv_APA_mobileArrow.setClickable(true);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.gray, null));
                // The label stays white in both states, so only the background and the arrow show
                // whether a row is enabled.
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_mobile.setBackgroundColor(getResources().getColor(R.color.gray));
                tv_APA_mobileVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_mobile.setClickable(false);
            iv_APA_mobileArrow.setVisibility(View.GONE);
            iv_APA_mobileArrow.setClickable(false);
        }

        // The email row follows the same rule as mobile: emailId must be non-null and non-empty.
        if ((!isEmailVerified || isEmailVerified) && (emailId != null && !emailId.isEmpty())) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_email.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_emailVerification.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_email.setClickable(true);
            iv_APA_emailArrow.setVisibility(View.VISIBLE);
            iv_APA_emailArrow.setClickable(true);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

        // The proof row needs both values. For example, proofType "passport" with proofNo "" fails
        // the last test, so the row is grayed.
        if ((!isProofVerified || isProofVerified) && (proofType != null && !proofType.isEmpty()) && (proofNo != null && !proofNo.isEmpty())) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.colorPrimary, null));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white, null));
            } else {
                rl_APA_proof.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_APA_proofVerication.setTextColor(getResources().getColor(R.color.white));
            }
            rl_APA_proof.setClickable(true);
            iv_APA_proofArrow.setVisibility(View.VISIBLE);
            iv_APA_proofArrow.setClickable(true);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    /**
     * Maps each clicked view to one authentication type. Rows and arrows with no matching case are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_APA_mobile:
            case R.id.iv_APA_mobileArrow:
                // The value is checked again at click time, so NAIntroActivity is never opened for
                // an option with no data, whatever the view's clickable state.
                if (mobileNo != null && !mobileNo.isEmpty())
                    isCalling(true, "mobileauth");
                break;
            case R.id.rl_APA_email:
            case R.id.iv_APA_emailArrow:
                if (emailId != null && !emailId.isEmpty())
                    isCalling(true, "emailauth");
                break;
            case R.id.iv_APA_proofArrow:
            case R.id.rl_APA_proof:
                // Same condition as the proof row in initialize: both the proof type and the proof
                // number must be present.
                if ((proofType!=null && !proofType.isEmpty()) && (proofNo !=null && !proofNo.isEmpty())) {
                    isCalling(true, "proofauth");
                }
                break;
        }
    }

    /**
     * super is not called. Leaving the screen always goes through isCalling(false), which sets
     * RESULT_OK before finishing.
     */
    @Override
    public void onBackPressed() {
        isCalling(false, "");
    }

    /**
     * With click true, it opens NAIntroActivity for the given authtype and forwards the full
     * profile. With click false, authtype is ignored and the activity finishes with RESULT_OK.
     */
    private void isCalling(boolean click, String authtype) {
        if (click) {
            Intent intent = new Intent(NAPatientAuthenticationActivity.this, NAIntroActivity.class);
            // The type is one of "mobileauth", "emailauth" or "proofauth", as passed from onClick.
            intent.putExtra("authentication", authtype);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("country", country);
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
            intent.putExtra("gshAccount",isGshAccount);
            intent.putExtra("alternateCountryCode", alternateCountryCode);
            intent.putExtra("alternateMobileNo", alternateMobileNo);
            intent.putExtra("emailVerified", isEmailVerified);
            intent.putExtra("mobileVerified", isMobileVerified);
            intent.putExtra("proofVerified", isProofVerified);
            intent.putExtra("schoolName", schoolName);
            intent.putExtra("parent", parentOrGuardianName);
            intent.putExtra("address", address);
            intent.putExtra("gshPhotoUrl", profilePhotoUrl);
            intent.putExtra("gshFilePath",filePath);
            intent.putExtra("studentPhotoUrl",photoUrl);
            intent.putExtra("studentOrgProfilePic",profilePicUrl);
            // The result comes back through onActivityResult with request code 1222.
            startActivityForResult(intent, onActivityResultVal);
        } else {
            // The Intent that started this activity is returned as the result data, so the caller
            // gets back the same extras it sent.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown while handling the result is printed and dropped, and the activity
        // stays open.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A result other than RESULT_OK, such as RESULT_CANCELED, leaves this screen open so
            // the user can choose another option. Results with other request codes are ignored in
            // the same way.
            if (resultCode == RESULT_OK) {
                if (requestCode == onActivityResultVal) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
