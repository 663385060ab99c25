/*
 * Covers verifying a newly registered patient. The registration confirmation screen's Register
 * button starts the verification screen, which confirms the patient by a code sent to the mobile
 * or email, or by an ID proof the clinic saw. Its Done button opens the registered patient's card.
 * registerKiranRao builds the confirmation intent from fixed details plus each test's pairs and
 * returns the verification intent, whose id and personal id extras later checks compare against.
 * Each test sets up the clinic first and lays out the screen before tapping its controls, and one
 * test checks that a resend countdown outliving the screen causes no crash.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroPatientManualAuthenticationActivityTest extends StandInTest {
    /** Registers a new patient with these details (a mobile number, ...) through the confirmation screen; the verification screen's intent. */
    private static Intent registerKiranRao(String... details) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientRegisteredAuthActivity.class)
                .putExtra("firstname", "Kiran").putExtra("lastname", "Rao").putExtra("gender", "Male")
                .putExtra("dob", "11-08-1985").putExtra("country", "India").putExtra("countryCode", "+91")
                .putExtra("id", "").putExtra("authUser", true);
        // Details are key, value pairs added after the fixed extras, so a repeated key replaces
        // the fixed value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < details.length; i += 2) intent.putExtra(details[i], details[i + 1]);
        return register(intent);
    }

    private static Intent register(Intent details) {
        // The confirmation screen is built only to press Register; the intent it starts is the
        // verification screen's.
        Robolectric.buildActivity(PatientRegisteredAuthActivity.class, details).setup().get()
                .findViewById(R.id.bt_AARC_register).performClick();
        return TestServer.nextStartedActivity();
    }

    @Test
    public void theMobileCodeVerifiesTheNewPatientAndTheirCardOpensTheirRecords() {
        PatientScreens.workInSunriseClinic();
        Intent verification = registerKiranRao("mobileNo", "9812345670");
        // The verification intent carries the id the new patient was given; the card must later
        // show the same one.
        String id = verification.getStringExtra("id");
        IntroPatientManualAuthenticationActivity activity =
                Robolectric.buildActivity(IntroPatientManualAuthenticationActivity.class, verification).setup().get();
        TestServer.layOut(activity);

        activity.findViewById(R.id.sendOtp).performClick();
        // Sending the code shows the code-entry card asynchronously.
        TestServer.waitUntil(() -> activity.findViewById(R.id.verifyMobileCard).getVisibility() == View.VISIBLE);
        // The toast hides all but the last four digits, so 9812345670 shows as ******5670.
        assertEquals("OTP sent to ******5670", ShadowToast.getTextOfLatestToast());
        EditText code = activity.findViewById(R.id.enterOtpText);
        code.setText("111111");
        // A wrong code is refused with a toast and the screen stays on code entry, so the right
        // code can be tried next.
        activity.findViewById(R.id.verifyOtpButton).performClick();
        TestServer.waitUntil(() -> "Invalid code, please check and try again".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(PatientScreens.VERIFICATION_CODE);
        activity.findViewById(R.id.verifyOtpButton).performClick();
        TestServer.waitUntil(() -> "Mobile number verified".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.done).performClick();

        Intent success = TestServer.nextStartedActivity();
        assertEquals(PatientRegisteredSuccessActivity.class.getName(), success.getComponent().getClassName());
        PatientRegisteredSuccessActivity card = Robolectric.buildActivity(PatientRegisteredSuccessActivity.class, success).setup().get();
        TextView hrid = card.findViewById(R.id.tv_AGPRC_hrid);
        // The card loads the patient asynchronously, so the test waits for the id instead of
        // asserting at once.
        TestServer.waitUntil(() -> id.equals(hrid.getText().toString()));
        assertEquals("Kiran Rao", ((TextView) card.findViewById(R.id.tv_AGPRC_patientName)).getText().toString());
        assertEquals("KIRAN RAO", ((TextView) card.findViewById(R.id.tv_AGIPRCS_patientName)).getText().toString()); // the Health account card
        // The account card must show the personal id the verification intent carried.
        assertEquals(verification.getStringExtra("personalId"), ((TextView) card.findViewById(R.id.tv_AGIPRCS_gshId)).getText().toString());
        assertFalse("no Authenticate button, which nothing listens to", card.findViewById(R.id.bt_AGIPRCS_auth).isShown() || card.findViewById(R.id.bt_AGGPRCS_auth).isShown());
        for (int unset : new int[]{R.id.tv_AGIPRCS_title_dependent, R.id.tv_AGPRC_patient_register, R.id.iv_AGPRC_shareIcon, R.id.tv_AGPRC_share, R.id.tv_AGIPRCS_userFound,
                R.id.cv_AGIPRCS_gsh, R.id.ll_AGIPRCS_gsh, R.id.iv_AGIPRCS_gsh_symbol, R.id.tv_AGIPRCS_gshName, R.id.iv_AGIPRCS_qrCode}) {
            assertFalse("never set: no blank line, empty card or placeholder square", card.findViewById(unset).isShown());
        }
        card.findViewById(R.id.tv_AGPRC_medical_aid_records).performClick();

        Intent records = TestServer.nextStartedActivity();
        assertEquals(PracticePanelActivity.class.getName(), records.getComponent().getClassName());
        // The records screen opens for this patient as a verified one, with the id from
        // registration.
        assertEquals(id, records.getStringExtra("patientId"));
        assertEquals(true, records.getBooleanExtra("patientVerified", false));
    }

    @Test
    public void leavingWhileTheResendCountdownRunsIsNoCrash() {
        PatientScreens.workInSunriseClinic();
        ActivityController<IntroPatientManualAuthenticationActivity> screen =
                Robolectric.buildActivity(IntroPatientManualAuthenticationActivity.class, registerKiranRao("mobileNo", "9812345670")).setup();
        IntroPatientManualAuthenticationActivity activity = screen.get();
        TestServer.layOut(activity);
        activity.findViewById(R.id.sendOtp).performClick();
        TestServer.waitUntil(() -> activity.findViewById(R.id.verifyMobileCard).getVisibility() == View.VISIBLE);
        activity.onBackPressed(); // verify later
        // The test passes only if nothing throws when the countdown fires after the screen is
        // destroyed.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown's time passes
    }

    /** The verification screen of a patient just registered with these details, on its first page. */
    private static IntroPatientManualAuthenticationActivity verifyNewPatientWith(String... details) {
        PatientScreens.workInSunriseClinic();
        IntroPatientManualAuthenticationActivity activity = Robolectric.buildActivity(
                IntroPatientManualAuthenticationActivity.class, registerKiranRao(details)).setup().get();
        TestServer.layOut(activity);
        return activity;
    }

    /** Done opens the registered patient's card; their records open as a verified patient's. */
    private static void assertDoneOpensAVerifiedPatient(IntroPatientManualAuthenticationActivity activity) {
        activity.findViewById(R.id.done).performClick();
        PatientRegisteredSuccessActivity card = Robolectric.buildActivity(PatientRegisteredSuccessActivity.class, TestServer.nextStartedActivity()).setup().get();
        TextView hrid = card.findViewById(R.id.tv_AGPRC_hrid);
        // Any non-empty id will do here, since these tests don't compare it.
        TestServer.waitUntil(() -> !hrid.getText().toString().isEmpty());
        card.findViewById(R.id.tv_AGPRC_medical_aid_records).performClick();
        // The records intent's flag must be true for the patient verified on this screen.
        assertEquals(true, TestServer.nextStartedActivity().getBooleanExtra("patientVerified", false));
    }

    @Test
    public void theEmailCodeVerifiesANewPatientRegisteredWithAnEmail() {
        IntroPatientManualAuthenticationActivity activity = verifyNewPatientWith("email", "kiran.rao@example.org");
        activity.findViewById(R.id.verifyEmail).performClick();
        // The email button sends the code, and the code-entry card appears asynchronously.
        TestServer.waitUntil(() -> activity.findViewById(R.id.verifyCard).getVisibility() == View.VISIBLE);
        // The toast names the address the code went to.
        assertEquals("Verification code sent to kiran.rao@example.org", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.enterEmailCode)).setText(PatientScreens.VERIFICATION_CODE);
        activity.findViewById(R.id.verifyEmailButtonDetails).performClick();
        TestServer.waitUntil(() -> "Email verified".equals(ShadowToast.getTextOfLatestToast()));
        assertDoneOpensAVerifiedPatient(activity);
    }

    @Test
    public void theProofTheClinicSawVerifiesANewPatientRegisteredWithAnIdProof() {
        IntroPatientManualAuthenticationActivity activity = verifyNewPatientWith("email", "kiran.rao@example.org", "proofType", "Pan Card", "proofNo", "ABCDE1234F");
        // The proof type and number are given at registration, so this patient has a proof page to
        // reach.
        activity.findViewById(R.id.next).performClick(); // from the email page to the ID proof page
        TestServer.layOut(activity);
        assertEquals("Upload Document", ((TextView) activity.findViewById(R.id.uploadDocument)).getText().toString());
        ((android.widget.CheckBox) activity.findViewById(R.id.verifyId)).setChecked(true);
        activity.findViewById(R.id.uploadDocument).performClick();
        TestServer.waitUntil(() -> "Proof details saved".equals(ShadowToast.getTextOfLatestToast()));
        assertDoneOpensAVerifiedPatient(activity);
    }
}
