/*
 * Runs an AppIntro walkthrough that checks a patient record received through intent extras, with
 * one slide for each contact channel or ID proof that still needs checking. onCreate copies the
 * extras into fields and picks the slides. If no slide applies, it finishes at once. The Done
 * button goes to goToHome, which either opens the registered-success screen with the copied fields
 * or shows a dialog. Pressing back, or an OK result from the success screen, ends this activity
 * with RESULT_OK and the intent that started it.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.nortaria.getsetepidemiology.R;

public class NAIntroPatientManualAuthenticationActivity extends AppIntro {

    /**
     * Set in onCreate to true when any of the three incoming verified flags is true. It is only
     * forwarded to the success screen.
     */
    private boolean patientVerified;
    private String firstName;
    private String lastName;
    private String gender;
    private String dateOfBirth;
    private String hrid;
    private String manualAuth;
    private String mobileNo;
    private String emailId;
    private String countryCode;
    private String country;
    private String id;
    private String idNumber;
    private String proofType;
    private String proofNo;
    private String alternateCountryCode;
    private String alternateMobileNo;
    /**
     * Holds the tag of the checked channel. Only goToHome calls with isLastPage true set it.
     * onDonePressed passes false, so Done reuses the tag stored earlier, and the value stays null
     * if no tag was ever stored.
     */
    private String data;
    private boolean mobileVerified;
    private boolean proofVerified;
    private boolean isMobile;
    private boolean isEmail;
    private boolean isEmailVerified;
    private boolean isMobileVerified;
    private boolean isProofVerified;
    private boolean isGshAccount;
    private boolean isAuthUser;
    private String schoolName;
    private String parentOrGuardianName;
    private String address;
    private String profilePhotoUrl, filePath, photoUrl, profilePicUrl;
    private String personalGshId;
    /**
     * Request code for the success screen. It must stay final with a constant initializer, because
     * onActivityResult uses it as a switch case label and Java only accepts compile-time constants
     * there.
     */
    private final int onActivityResultVal = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each value is read under the same key that backCalling writes later, so a key renamed
        // here must also be renamed there.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            manualAuth = extras.getString("manualAuth");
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
            idNumber = extras.getString("idNumber");
            proofType = extras.getString("proofType");
            proofNo = extras.getString("proofNo");
            alternateCountryCode = extras.getString("alternateCountryCode");
            alternateMobileNo = extras.getString("alternateMobileNo");
            isEmailVerified = extras.getBoolean("emailVerified");
            isMobileVerified = extras.getBoolean("mobileVerified");
            isProofVerified = extras.getBoolean("proofVerified");
            isGshAccount = extras.getBoolean("gshAccount");
            isAuthUser = extras.getBoolean("authUser");
            schoolName = extras.getString("schoolName");
            parentOrGuardianName = extras.getString("parent");
            address = extras.getString("address");
            profilePhotoUrl = extras.getString("gshPhotoUrl");
            filePath = extras.getString("gshFilePath");
            photoUrl = extras.getString("studentPhotoUrl");
            profilePicUrl = extras.getString("studentOrgProfilePic");
            personalGshId = extras.getString("personalId");
        }
        getIntent().putExtras(extras);
        // Counts the slides added below. Only the check for zero uses it.
        int count = 0;
        // The mobile slide is added only when the number is not yet verified and is non-empty. A
        // null or empty string skips it.
        if (!extras.getBoolean("mobileVerified")) {
            if (extras.getString("mobileNo") != null && !extras.getString("mobileNo").isEmpty()) {
                count = count + 1;
                addSlide(new NAPatientMobileFragment());
            }
        }
        // The alternate mobile slide has no verified flag, so it is added whenever both the
        // alternate code and the alternate number are non-empty. Example: with the alternate pair
        // set, mobile verified, and email unverified but present, two slides are added: alternate
        // mobile, then email.
        if (extras.getString("alternateCountryCode") != null && !extras.getString("alternateCountryCode").isEmpty()) {
            if (extras.getString("alternateMobileNo") != null && !extras.getString("alternateMobileNo").isEmpty()) {
                count = count + 1;
                addSlide(new NAPatientAlternateMobileFragment());
            }
        }
        if (!extras.getBoolean("emailVerified")) {
            if (extras.getString("email") != null && !extras.getString("email").isEmpty()) {
                count = count + 1;
                addSlide(new NAPatientEmailFragment());
            }
        }
        // The proof slide needs both a proof type and a proof number. If either is missing, the
        // slide is skipped even when the proof is unverified.
        if (!extras.getBoolean("proofVerified")) {
            if (extras.getString("proofType") != null && !extras.getString("proofType").isEmpty()) {
                if (extras.getString("proofNo") != null && !extras.getString("proofNo").isEmpty()) {
                    count = count + 1;
                    addSlide(new NAPatientIDProofFragment());
                }
            }
        }

        // Example: with only emailVerified true, patientVerified becomes true. With all three
        // false, it is false.
        if (isEmailVerified || isMobileVerified || isProofVerified) {
            patientVerified = true;
        } else {
            patientVerified = false;
        }
        setBarColor(Color.parseColor("#00695C"));
        setSeparatorColor(Color.parseColor("#2196F3"));
        setNavBarColor(R.color.navigationBarColor);
        // The Skip button is hidden and the progress button is enabled, so the only way forward is
        // the Done button on the last slide, which triggers onDonePressed.
        showSkipButton(false);
        setProgressButtonEnabled(true);
        // Nothing to verify: return to the caller right away
        if (count == 0) {
            callBack();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Passes isLastPage false and a count of 1, so the outcome depends only on the tag already
        // stored in data.
        goToHome(false, "", 1);
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel. As in callBack, the caller receives RESULT_OK together with the
        // starting intent.
        backCalling(false);
    }

    /**
     * Only a validateNotificationCount of 1 has any effect; any other value returns without doing
     * anything. When isLastPage is true, the given tag replaces the stored one before the check.
     */
    public void goToHome(boolean isLastPage, String data, int validateNotificationCount) {
        if (isLastPage) {
            this.data = data;
        }
        // A stored tag of mobile, email, proof or alternatemobile, in any letter case, opens the
        // success screen. Any other value, including null, shows the verification dialog. The
        // dialog's button only dismisses it and leaves the user on the slides.
        if (validateNotificationCount == 1) {
            if ("mobile".equalsIgnoreCase(this.data) && "email".equalsIgnoreCase(this.data) && "proof".equalsIgnoreCase(this.data) && "alternatemobile".equalsIgnoreCase(this.data)) {
                backCalling(true);
            } else if ("mobile".equalsIgnoreCase(this.data) || "email".equalsIgnoreCase(this.data) || "proof".equalsIgnoreCase(this.data) || "alternatemobile".equalsIgnoreCase(this.data)) {
                backCalling(true);
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.activity_register_verification);
                Button verifyRegisterButton = (Button) dialog.findViewById(R.id.bt_ARV_verifyRegisterButton);
                verifyRegisterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The caller gets back the same intent and extras that started this screen.
     */
    private void callBack() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * With true, starts the success screen and waits for its result. With false, ends this screen
     * at once with RESULT_OK and the starting intent.
     */
    private void backCalling(boolean isPopUp) {
        if (isPopUp) {
            // The success screen receives every field read in onCreate plus the derived
            // patientVerified flag, under the same key names, except that id and idNumber are
            // crossed back: the caller crossed them so that the slides verify the server's id.
            Intent intent = new Intent(this, NAPatientRegisteredSuccessActivity.class);
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);
            intent.putExtra("gender", gender);
            intent.putExtra("dob", dateOfBirth);
            intent.putExtra("hrid", hrid);
            intent.putExtra("mobileNo", mobileNo);
            intent.putExtra("email", emailId);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("country", country);
            intent.putExtra("id", idNumber);
            intent.putExtra("idNumber", id);
            intent.putExtra("proofType", proofType);
            intent.putExtra("proofNo", proofNo);
            intent.putExtra("alternateCountryCode", alternateCountryCode);
            intent.putExtra("alternateMobileNo", alternateMobileNo);
            intent.putExtra("patientVerified", patientVerified);
            intent.putExtra("emailVerified", isEmailVerified);
            intent.putExtra("mobileVerified", isMobileVerified);
            intent.putExtra("proofVerified", isProofVerified);
            intent.putExtra("gshAccount", isGshAccount);
            intent.putExtra("authUser", isAuthUser);
            intent.putExtra("schoolName", schoolName);
            intent.putExtra("parent", parentOrGuardianName);
            intent.putExtra("address", address);
            intent.putExtra("gshPhotoUrl", profilePhotoUrl);
            intent.putExtra("gshFilePath", filePath);
            intent.putExtra("studentPhotoUrl", photoUrl);
            intent.putExtra("studentOrgProfilePic", profilePicUrl);
            intent.putExtra("personalId", personalGshId);
            // The result comes back in onActivityResult under onActivityResultVal.
            startActivityForResult(intent, onActivityResultVal);
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK from the success screen finishes this activity, returning the
            // starting intent to the caller. A cancel or any other result code leaves the slides
            // open. Any exception thrown here is printed and swallowed.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case onActivityResultVal:
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
