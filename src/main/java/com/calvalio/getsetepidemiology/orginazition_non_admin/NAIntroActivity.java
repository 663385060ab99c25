/*
 * Hosts one AppIntro page chosen from the "authentication" extra and passes that page's verdict
 * back as this screen's result. On success the launching intent is returned unchanged, so the
 * caller gets its own extras back.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

/**
 * Verification of a patient found by the registration search, by the one method picked on
 * NAPatientAuthenticationActivity (extra "authentication": "mobileauth", "emailauth" or
 * "proofauth"): shows that method's page, which reads the patient's details from this screen's
 * extras. Once the page reports the patient verified, returns RESULT_OK with the launching intent;
 * back (or the page's cancel) returns RESULT_CANCELED, so another method can be picked.
 */
public class NAIntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single slide is added, so the flow is one page long.
        addSlide(page(getIntent().getStringExtra("authentication")));
        setBarColor(Color.parseColor("#00695C"));
        setSeparatorColor(Color.parseColor("#2196F3"));
        // Skip is hidden too, so back and the page's own calls are the only ways out.
        showSkipButton(false);
        // The page itself ends the flow (verified, or cancelled), so there is no Done button.
        setProgressButtonEnabled(false);
    }

    /** The page of the picked method. */
    protected Fragment page(String authentication) {
        if ("emailauth".equals(authentication)) {
            return new NAPatientEmailFragment();
        } else if ("proofauth".equals(authentication)) {
            return new NAPatientIDProofFragment();
        }
        // Any other value, null included, falls back to the mobile page.
        return new NAPatientMobileFragment();
    }

    /**
     * Called by the page once the patient is verified. The method name in data ("mobile", "email",
     * "proof") and the count are what NAIntroPatientManualAuthenticationActivity's goToHome reads;
     * with a single page they change nothing here.
     */
    public void goToHome(boolean verified, String data, int validateNotificationCount) {
        // A false verdict does nothing: no result is set and the screen stays open for another
        // try.
        if (verified) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }
}
