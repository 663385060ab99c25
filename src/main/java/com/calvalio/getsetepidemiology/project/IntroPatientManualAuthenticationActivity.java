/*
 * Reuses the non-admin verification flow unchanged and swaps in admin screens at the two points
 * where the base hands them on: each slide as it is added, and the success screen as it is
 * started.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAIntroPatientManualAuthenticationActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientEmailFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientIDProofFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientMobileFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientRegisteredSuccessActivity;

/**
 * The verification of a newly registered patient of NAIntroPatientManualAuthenticationActivity for
 * an organisation admin (opened from PatientRegisteredAuthActivity): the same slides and flow, with
 * the admin pages in place of the mobile, email and ID-proof ones, ending on the admin success
 * screen. The alternate-number page has no admin twin and stays.
 */
public class IntroPatientManualAuthenticationActivity extends NAIntroPatientManualAuthenticationActivity {

    @Override
    public void addSlide(Fragment fragment) {
        // A new admin page is built for each matched type, so only the type of the given fragment
        // carries over; any other slide, such as the alternate-number page, passes through as
        // given.
        if (fragment instanceof NAPatientMobileFragment) {
            fragment = new PatientMobileFragment();
        } else if (fragment instanceof NAPatientEmailFragment) {
            fragment = new PatientEmailFragment();
        } else if (fragment instanceof NAPatientIDProofFragment) {
            fragment = new PatientIDProofFragment();
        }
        super.addSlide(fragment);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only intents with an explicit component naming the non-admin success screen are
        // redirected; setClass changes the target but keeps the extras and the request code, so
        // the result still comes back to this activity.
        if (intent.getComponent() != null
                && NAPatientRegisteredSuccessActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(this, PatientRegisteredSuccessActivity.class);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
