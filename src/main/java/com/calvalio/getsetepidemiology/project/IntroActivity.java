/*
 * Admin version of the patient verification screen: the base activity asks page for the fragment
 * of the chosen authentication, and this override returns the admin fragments.
 */
package com.calvalio.getsetepidemiology.project;

import androidx.fragment.app.Fragment;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAIntroActivity;

/**
 * The verification screen of NAIntroActivity for an organisation admin (opened from
 * PatientAuthenticationActivity); only the pages differ: the admin ones.
 */
public class IntroActivity extends NAIntroActivity {

    @Override
    protected Fragment page(String authentication) {
        // Comparing from the literal lets a null authentication fall through safely; "proofauth"
        // gives the ID-proof page and "otp" the mobile one.
        if ("emailauth".equals(authentication)) {
            return new PatientEmailFragment();
        } else if ("proofauth".equals(authentication)) {
            return new PatientIDProofFragment();
        }
        return new PatientMobileFragment();
    }
}
