/*
 * Drives the login screen through Robolectric and checks what follows each attempt. logIn builds
 * MainActivity, fills both fields and taps the login button, and each test then reads the result:
 * the next started activity, a toast, a dialog, or the credentials read back through SPHelper. The
 * right password leads to the account room with the credentials saved. A wrong one is awaited
 * until the server's toast appears. A blank password is expected to be refused before any request
 * is made.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {
    /**
     * Returns the activity after the click so callers can read its stored preferences through
     * SPHelper. The click may start an asynchronous request, so callers wait for its outcome
     * before asserting on it.
     */
    private static MainActivity logIn(String user, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_AM_userName)).setText(user);
        ((EditText) activity.findViewById(R.id.et_AM_password)).setText(password);
        activity.findViewById(R.id.btn_AM_login).performClick();
        return activity;
    }

    @Test
    public void theRightPasswordSavesTheCredentialsAndOpensTheAccountRoom() {
        // The username is passed with spaces around it, and the SPHelper.userName assertion
        // expects it saved trimmed.
        MainActivity activity = logIn(" meera.iyer ", "meera-pass-3");

        Intent next = TestServer.nextStartedActivity();
        assertEquals(AccountRoomActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be present together, so the login screen is not kept beneath the account
        // room.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("meera.iyer", SPHelper.getStringData(activity, SPHelper.userName, ""));
        assertEquals("meera-pass-3", SPHelper.getStringData(activity, SPHelper.password, ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        MainActivity activity = logIn("meera.iyer", "guess");

        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The password key reads back as the given default, so the refused login stored nothing.
        assertEquals("", SPHelper.getStringData(activity, SPHelper.password, ""));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() {
        // A password made only of spaces must count as empty, so whitespace is trimmed before the
        // emptiness check.
        logIn("meera.iyer", "  ");

        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        // No ProgressDialog was ever shown, which is what shows that no request went out.
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
