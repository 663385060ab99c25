/*
 * Holds the steps the patient tests repeat: putting a user inside an organisation on a phone whose
 * network is Indian, and completing mobile OTP verification on a screen. Callers run workIn, or
 * workInSunriseClinic, before building any screen that needs the organisation. verifyByMobile then
 * takes a verification activity that is already built.
 */
package com.calvalio.getsetepidemiology.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.robolectric.RuntimeEnvironment;

/** What the patient tests share: Asha working in Sunrise Clinic on a phone in India. */
public final class PatientScreens {

    /** The code the stand-in sends by every OTP and email (verificationCode of standin/patients.json). */
    public static final String VERIFICATION_CODE = "482916";

    private PatientScreens() {
    }

    /** Logs Asha in and opens Sunrise Clinic, as the account room does, on a phone whose network is Indian. */
    static void workInSunriseClinic() {
        // A shortcut for workIn with the clinic user's fixed login and organisation.
        workIn("asha.rao", "asha-pass-1", "sunrise@example.org");
    }

    /** Logs the user in and opens the organisation, as the account room does, on a phone whose network is Indian. */
    public static void workIn(String user, String password, String orgEmail) {
        // Sets the network country on the shadow TelephonyManager, so screens that read the
        // country from the phone's network see "in".
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso("in");
        // Runs after the country is set, so nothing opened here sees the default network country.
        TestServer.openOrganisation(user, password, orgEmail);
    }

    /** Sends the code on the mobile-verification screen (the admin's or a team mate's), enters it and verifies. */
    public static void verifyByMobile(Activity verification) {
        // Laid out first so the buttons below can take clicks.
        TestServer.layOut(verification);
        verification.findViewById(R.id.sendOtp).performClick();
        // The code field sits in the mobile card, which appears only after sending succeeds, so
        // the test waits for it before typing.
        TestServer.waitUntil(() -> verification.findViewById(R.id.verifyMobileCard).getVisibility() == View.VISIBLE);
        ((EditText) verification.findViewById(R.id.enterOtpText)).setText(VERIFICATION_CODE);
        verification.findViewById(R.id.verifyOtpButton).performClick();
        // Returns only once the screen is finishing, so callers can assert on what verification
        // produced, such as its toast.
        TestServer.waitUntil(verification::isFinishing);
    }
}
