/*
 * Robolectric tests of the health-care provider sign-up form, opened with the same extras the OTP
 * screen passes (a mobile no and its country code) and already filled with valid values by
 * openTheForm, so each test changes only the field it checks. errorOf presses Sign up and then
 * reads that field's error text, so every check runs through the form's own validation. The first
 * test puts each field back before breaking the next one, so only one error is present at a time.
 * The second test sends a valid form to the test server and expects it to be refused.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthCareProviderSignUpActivityTest extends StandInTest {
    /**
     * Built fresh before each test by openTheForm and used by both helpers.
     */
    private HealthCareProviderSignUpActivity form;

    /** The form as the OTP screen opens it, filled in correctly. */
    @Before
    public void openTheForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthCareProviderSignUpActivity.class)
                .putExtra("mobileNumber", "9800000009").putExtra("countrycode", "+91");
        form = Robolectric.buildActivity(HealthCareProviderSignUpActivity.class, intent).setup().get();
        enter(R.id.et_APS_firstName, "Ravi");
        enter(R.id.et_APS_lastName, "Kumar");
        enter(R.id.et_APS_userName, "ravi.kumar");
        enter(R.id.et_APS_email, "ravi.kumar@example.org");
        enter(R.id.et_APS_profession, "Doctor");
        enter(R.id.et_APS_password, "ravi-pass-5");
        enter(R.id.et_APS_confirmPassword, "ravi-pass-5");
    }

    private void enter(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Presses Sign up itself, so each call is a new attempt, and gives null rather than the text
     * "null" when the field has no error.
     */
    private String errorOf(int id) {
        form.findViewById(R.id.btn_APS_signUp).performClick();
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aBadNameUserNameOrPasswordIsMarkedBeforeAnyCall() {
        // The digit in "Kumar2" breaks the letters-and-space rule for names.
        enter(R.id.et_APS_lastName, "Kumar2");
        assertEquals("Only characters and space allowed", errorOf(R.id.et_APS_lastName));
        enter(R.id.et_APS_lastName, "Kumar");
        // The space in "Ravi K" makes the user name invalid.
        enter(R.id.et_APS_userName, "Ravi K");
        assertEquals("Invalid UserName", errorOf(R.id.et_APS_userName));
        enter(R.id.et_APS_userName, "ravi.kumar");
        // "ravi" has 4 characters, one under the minimum of 5 that the message names.
        enter(R.id.et_APS_password, "ravi");
        assertEquals("password should be min 5 characters and max 10 characters", errorOf(R.id.et_APS_password));
        enter(R.id.et_APS_password, "ravi-pass-5");
        enter(R.id.et_APS_confirmPassword, "ravi-pass-6");
        assertEquals("Password and Confirm Password should be same", errorOf(R.id.et_APS_confirmPassword));

        // No dialog at all shows that every failed check stopped the click before a request was
        // sent.
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void theServerRefusesAMobileNoThatWasNotVerified() {
        // All fields are valid here, so the request reaches the server, but no code was ever
        // checked for 9800000009.
        form.findViewById(R.id.btn_APS_signUp).performClick();

        // The answer comes back asynchronously, so the test waits for a toast before it reads it.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please verify your mobile no first", ShadowToast.getTextOfLatestToast());
        // No activity was started and the form is not finishing, so the user stays on the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
