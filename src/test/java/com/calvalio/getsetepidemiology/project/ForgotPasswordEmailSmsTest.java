/*
 * Runs password recovery end to end: from the login screen's forgot-password link, through asking
 * for a one-time code by email or by SMS, entering it on the verification screen, setting a new
 * password, and logging in with it. Each started screen is captured as an intent, checked by class
 * name and built by hand, since Robolectric records rather than launches it. The code the server
 * last issued is read back with ProfileEndpoints.lastOtp, so the tests type the real code, and a
 * null there shows that no code was issued. answer() waits for the alert that replies to the
 * request just made.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ProfileEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordEmailSmsTest extends StandInTest {
    /** Opens password recovery from the login screen, as the user does. */
    private static ForgotPasswordEmailSms openFromTheLoginScreen() {
        // Intents started earlier are cleared so that nextStartedActivity returns the one the
        // forgot-password link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.tv_AM_forgotPassword).performClick();
        Intent forgot = TestServer.nextStartedActivity();
        assertEquals(ForgotPasswordEmailSms.class.getName(), forgot.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPasswordEmailSms.class, forgot).setup().get();
    }

    /** Asks for a code by SMS and returns the alert that answers. */
    private static AlertDialog askBySms(ForgotPasswordEmailSms screen, String mobileNo, String dob) {
        // The SMS option is chosen first; the phone and birth-date fields are then filled, and the
        // text button sends the request.
        screen.findViewById(R.id.rb_AFP_smsButton).performClick();
        ((EditText) screen.findViewById(R.id.et_AFP_phone_no)).setText(mobileNo);
        ((EditText) screen.findViewById(R.id.et_AFP_reg_dob)).setText(dob);
        screen.findViewById(R.id.bt_AFP_text).performClick();
        return answer();
    }

    private static AlertDialog answer() {
        // Clearing the dialog record first means an alert from an earlier request cannot satisfy
        // the wait, so the reply must be shown after this call.
        ShadowDialog.reset();
        TestServer.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly; otherwise
            // the loading popup could be returned instead of the reply.
            return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentByEmail() {
        ForgotPasswordEmailSms screen = openFromTheLoginScreen();
        ((EditText) screen.findViewById(R.id.et_AFP_email)).setText("vikram.shah@example.org");
        ((EditText) screen.findViewById(R.id.et_AFP_reg_dob)).setText("02-11-1979");
        screen.findViewById(R.id.bt_AFP_emailIdSubmit).performClick();
        AlertDialog sent = answer();
        assertEquals("OTP details successfully sent to vikram.shah@example.org", message(sent));
        // Confirming the sent alert opens the verification screen, which shows the address the
        // code went to.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent otpScreen = TestServer.nextStartedActivity();
        assertEquals(FP_OTPVerifiedActivity.class.getName(), otpScreen.getComponent().getClassName());
        FP_OTPVerifiedActivity otp = Robolectric.buildActivity(FP_OTPVerifiedActivity.class, otpScreen).setup().get();
        assertEquals("vikram.shah@example.org", ((TextView) otp.findViewById(R.id.tv_AFOV_email)).getText().toString());
        ((EditText) otp.findViewById(R.id.et_AFOV_otp)).setText(ProfileEndpoints.lastOtp(server, "vikram.shah@example.org"));
        otp.findViewById(R.id.btn_AFOV_verifyOTP).performClick();

        Intent newPasswordScreen = TestServer.nextStartedActivity();
        assertEquals(ConfirmPasswordDetails.class.getName(), newPasswordScreen.getComponent().getClassName());
        ConfirmPasswordDetails newPassword = Robolectric.buildActivity(ConfirmPasswordDetails.class, newPasswordScreen).setup().get();
        ((EditText) newPassword.findViewById(R.id.et_ACP_newPasswordDetails)).setText("vikram-new-7");
        ((EditText) newPassword.findViewById(R.id.et_ACP_confirmPasswordDetails)).setText("vikram-new-7");
        newPassword.findViewById(R.id.bt_ACP_confirmPasswordSubmit).performClick();

        // The new password leads to the account room with a toast. A separate login from the login
        // screen with the new password must also reach the account room.
        assertEquals(AccountRoomActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountRoomActivity.class.getName(),
                HealthCareProviderProfileActivityTest.logInFromTheLoginScreen("vikram.shah", "vikram-new-7"));
    }

    @Test
    public void anUnknownMobileNoOrAWrongDateOfBirthGetsNoCode() {
        ForgotPasswordEmailSms screen = openFromTheLoginScreen();
        // An unknown number and a known number with the wrong birth date get different alerts.
        // Neither issues a code for that number or starts a screen.
        assertEquals("No Account Found!!!", message(askBySms(screen, "9123456789", "25-06-1992")));
        assertEquals("Incorrect date of birth found!!!", message(askBySms(screen, "9000000003", "26-06-1992")));
        assertNull(ProfileEndpoints.lastOtp(server, "9000000003"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeIsRefusedAndAResentCodeOpensTheNewPasswordScreen() {
        AlertDialog sent = askBySms(openFromTheLoginScreen(), "9000000003", "25-06-1992");
        assertEquals("OTP details successfully sent to 9000000003", message(sent));
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FP_OTPVerifiedActivity otp = Robolectric.buildActivity(FP_OTPVerifiedActivity.class, TestServer.nextStartedActivity()).setup().get();
        assertEquals("9000000003", ((TextView) otp.findViewById(R.id.tv_AFOV_mobileNumber)).getText().toString());
        // The first code is kept so it can be tried again after a resend.
        String first = ProfileEndpoints.lastOtp(server, "9000000003");

        ((EditText) otp.findViewById(R.id.et_AFOV_otp)).setText("000000");
        otp.findViewById(R.id.btn_AFOV_verifyOTP).performClick();
        // A wrong code gets an Invalid OTP toast and starts no screen.
        TestServer.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        otp.findViewById(R.id.tv_AFOV_resendOTP).performClick();
        TestServer.waitUntil(() -> "OTP sent to 9000000003".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) otp.findViewById(R.id.et_AFOV_otp)).setText(first);
        otp.findViewById(R.id.btn_AFOV_verifyOTP).performClick();
        // Once a resend has issued a new code, the first one is refused too. The wait passes when
        // the latest toast turns from the resend message back to Invalid OTP.
        TestServer.waitUntil(() -> ShadowToast.shownToastCount() > 0 && "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) otp.findViewById(R.id.et_AFOV_otp)).setText(ProfileEndpoints.lastOtp(server, "9000000003"));
        otp.findViewById(R.id.btn_AFOV_verifyOTP).performClick();
        assertEquals(ConfirmPasswordDetails.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }
}
