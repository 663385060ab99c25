package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroPatientManualAuthenticationActivityTest extends StandInTest {
    /** Registers a new patient with a mobile number through the confirmation screen; the verification screen's intent. */
    private static Intent registerKiranRao() {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), PatientRegisteredAuthActivity.class)
                .putExtra("firstname", "Kiran").putExtra("lastname", "Rao").putExtra("gender", "Male")
                .putExtra("dob", "11-08-1985").putExtra("country", "India").putExtra("countryCode", "+91")
                .putExtra("mobileNo", "9812345670").putExtra("id", "").putExtra("authUser", true);
        Robolectric.buildActivity(PatientRegisteredAuthActivity.class, details).setup().get()
                .findViewById(R.id.bt_AARC_register).performClick();
        return TestServer.nextStartedActivity();
    }

    @Test
    public void theMobileCodeVerifiesTheNewPatientAndTheirCardOpensTheirRecords() {
        PatientScreens.workInSunriseClinic();
        Intent verification = registerKiranRao();
        String id = verification.getStringExtra("id");
        IntroPatientManualAuthenticationActivity activity =
                Robolectric.buildActivity(IntroPatientManualAuthenticationActivity.class, verification).setup().get();
        TestServer.layOut(activity);

        activity.findViewById(R.id.sendOtp).performClick();
        TestServer.waitUntil(() -> activity.findViewById(R.id.verifyMobileCard).getVisibility() == View.VISIBLE);
        assertEquals("OTP sent to ******5670", ShadowToast.getTextOfLatestToast());
        EditText code = activity.findViewById(R.id.enterOtpText);
        code.setText("111111");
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
        TestServer.waitUntil(() -> id.equals(hrid.getText().toString()));
        assertEquals("Kiran Rao", ((TextView) card.findViewById(R.id.tv_AGPRC_patientName)).getText().toString());
        assertFalse("the hidden school card takes its Authenticate button with it", card.findViewById(R.id.bt_AGGPRCS_auth).isShown());
        card.findViewById(R.id.tv_AGPRC_medical_aid_records).performClick();

        Intent records = TestServer.nextStartedActivity();
        assertEquals(PracticePanelActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(id, records.getStringExtra("patientId"));
        assertEquals(true, records.getBooleanExtra("patientVerified", false));
    }
}
