package com.calvalio.getsetepidemiology.project;

import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivityTest;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAReferFormActivity;
import com.calvalio.getsetepidemiology.project.activities.OrgContPendingRequestActivity;
import com.calvalio.getsetepidemiology.project.activities.OrganizationContactsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingOrganisationsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.PractTeamUpRequestFragment;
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
public class HealthCareProviderSignUpOTPActivityTest extends StandInTest {
    /** Opens the sign-up from the login screen and asks for a code for this mobile no (+91). */
    private static HealthCareProviderSignUpOTPActivity sendCode(String mobileNo) {
        // Clears activities left over from earlier starts, so the next started intent is the one
        // the sign-up link opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.tv_AM_signUp).performClick();
        Intent signUp = TestServer.nextStartedActivity();
        assertEquals(HealthCareProviderSignUpOTPActivity.class.getName(), signUp.getComponent().getClassName());
        // Built from the intent the login screen started, so any extras it set reach the OTP
        // screen.
        HealthCareProviderSignUpOTPActivity host = Robolectric.buildActivity(HealthCareProviderSignUpOTPActivity.class, signUp).setup().get();
        ((EditText) host.findViewById(R.id.phoneNumberField)).setText(mobileNo);
        // The code arrives asynchronously, so callers must wait for verifyOtpDetails to become
        // visible before they read or enter it.
        host.findViewById(R.id.sendOtpButton).performClick();
        return host;
    }

    private static void enter(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the sign-up form for a doctor (e-mail user name@example.org) and presses Sign up. */
    private static void signUp(HealthCareProviderSignUpActivity form, String first, String last, String user, String password) {
        enter(form, R.id.et_APS_firstName, first);
        enter(form, R.id.et_APS_lastName, last);
        enter(form, R.id.et_APS_userName, user);
        enter(form, R.id.et_APS_email, user + "@example.org");
        enter(form, R.id.et_APS_profession, "Doctor");
        enter(form, R.id.et_APS_password, password);
        enter(form, R.id.et_APS_confirmPassword, password);
        form.findViewById(R.id.btn_APS_signUp).performClick();
    }

    @Test
    public void aNewPractitionerSignsUpWithAVerifiedMobileNoAndLogsIn() {
        HealthCareProviderSignUpOTPActivity host = sendCode("9800000001");
        TestServer.waitUntil(() -> host.findViewById(R.id.verifyOtpDetails).getVisibility() == View.VISIBLE);
        // The screen shows the number with its prefix, and lastOtp is looked up by that same full
        // form, "+919800000001".
        assertEquals("+919800000001", ((TextView) host.findViewById(R.id.mobileNumber)).getText().toString());
        enter(host, R.id.enterOtp, ProfileEndpoints.lastOtp(server, "+919800000001"));
        host.findViewById(R.id.verifyOtpButton).performClick();

        Intent formIntent = TestServer.nextStartedActivity();
        assertEquals(HealthCareProviderSignUpActivity.class.getName(), formIntent.getComponent().getClassName());
        // The form receives the number without its prefix and the country code as a separate
        // extra.
        assertEquals("9800000001", formIntent.getStringExtra("mobileNumber"));
        assertEquals("+91", formIntent.getStringExtra("countrycode"));
        HealthCareProviderSignUpActivity form = Robolectric.buildActivity(HealthCareProviderSignUpActivity.class, formIntent).setup().get();
        signUp(form, "Ravi", "Menon", "ravi.menon", "ravi-pass-5");

        // A successful sign-up returns to the login screen with a toast, and the new account then
        // logs in through that screen to AccountRoomActivity.
        Intent login = TestServer.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Registered successfully, please log in", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountRoomActivity.class.getName(),
                HealthCareProviderProfileActivityTest.logInFromTheLoginScreen("ravi.menon", "ravi-pass-5"));
    }

    /** The sign-up form the app opens once this mobile no (+91) is verified with its code. */
    private static HealthCareProviderSignUpActivity verifiedForm(String mobileNo) {
        HealthCareProviderSignUpOTPActivity host = sendCode(mobileNo);
        TestServer.waitUntil(() -> host.findViewById(R.id.verifyOtpDetails).getVisibility() == View.VISIBLE);
        // The key is "+91" + mobileNo, for example "+919800000003"; the code must be accepted for
        // an intent to be started.
        enter(host, R.id.enterOtp, ProfileEndpoints.lastOtp(server, "+91" + mobileNo));
        host.findViewById(R.id.verifyOtpButton).performClick();
        return Robolectric.buildActivity(HealthCareProviderSignUpActivity.class, TestServer.nextStartedActivity()).setup().get();
    }

    @Test
    public void aPractitionerWhoJustSignedUpFindsOrganisationsToFollow() {
        signUp(verifiedForm("9800000003"), "Tara", "Nair", "tara.nair", "tara-pass-7");
        // The login-screen intent that sign-up starts is taken here without checking, because this
        // test logs in directly.
        TestServer.nextStartedActivity();

        TestServer.logIn("tara.nair", "tara-pass-7");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        // Each open presses a view on the current screen and builds the activity it starts: home,
        // then following, then organisations, then add-follow.
        PractFollowingActivity following = open(home, R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingOrganisationsActivity followed = open(following, R.id.cv_APCF_Organisations, PractFollowingOrganisationsActivity.class).get();
        PractFollowingOrganisationsAddFollowActivity add = open(followed, R.id.fab_AOCFP, PractFollowingOrganisationsAddFollowActivity.class).get();
        enter(add, R.id.et_AOCFP_search, "Sunrise");
        // A brand-new account can find organisations: the first result for "Sunrise" must be
        // Sunrise Clinic.
        assertEquals("Sunrise Clinic", ContactScreens.text(TestServer.row(list(add, 1), 0), R.id.tv_IPCFO_name));
    }

    /** Nisha has no address yet: on her personal details form India offers its states, and Karnataka its cities. */
    @Test
    public void aPractitionerWhoJustSignedUpCanPickHerStateAndCity() {
        signUp(verifiedForm("9800000006"), "Nisha", "Pillai", "nisha.pillai", "nisha-pass-8");
        TestServer.nextStartedActivity();
        View personal = HealthCareProviderProfileActivityTest.tab(HealthCareProviderProfileActivityTest.openProfile(
                "nisha.pillai", "nisha-pass-8"), HealthCarePersonalDetailsFragment.class);
        personal.findViewById(R.id.showEditPersonalLayout).performClick();
        Spinner country = personal.findViewById(R.id.countryFieldSpinner);
        Spinner state = personal.findViewById(R.id.stateFieldSpinner);
        Spinner city = personal.findViewById(R.id.cityFieldSpinner);
        // The countries load asynchronously, and more than one entry means the list has arrived.
        TestServer.waitUntil(() -> country.getCount() > 1);
        HealthCareProviderProfileActivityTest.choose(country, "India");
        // every states request the choice set off has answered before a state is picked
        TestServer.waitUntil(() -> state.getVisibility() == View.VISIBLE && state.getCount() > 1
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        HealthCareProviderProfileActivityTest.choose(state, "Karnataka");
        // The cities show up only after a state is chosen, and Bengaluru must be the first one for
        // Karnataka.
        TestServer.waitUntil(() -> city.getVisibility() == View.VISIBLE && city.getCount() > 1);
        assertEquals("Bengaluru", city.getItemAtPosition(0));
    }

    /** Kiran (no title on the sign-up form) signs up and joins Hillside; Sunrise's team mate's refer form names him. */
    @Test
    public void aSignedUpPractitionerIsNamedWithoutNullInATeamMatesReferForm() {
        signUp(verifiedForm("9800000005"), "Kiran", "Menon", "kiran.menon", "kiran-pass-6");
        TestServer.nextStartedActivity();
        TestServer.logIn("kiran.menon", "kiran-pass-6");
        PractFollowingActivity following = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingOrganisationsAddFollowActivity add = open(open(following, R.id.cv_APCF_Organisations,
                PractFollowingOrganisationsActivity.class).get(), R.id.fab_AOCFP, PractFollowingOrganisationsAddFollowActivity.class).get();
        enter(add, R.id.et_AOCFP_search, "Hillside");
        // Pressing team-up on the first Hillside result sends the request that the organisation
        // side accepts below.
        TestServer.row(list(add, 1), 0).findViewById(R.id.ll_IPCFO_teamup).performClick();
        TestServer.waitUntil(() -> "Team-up request sent to Hillside Hospital".equals(ShadowToast.getTextOfLatestToast()));

        // Switches to the Hillside organisation account to answer Kiran's request.
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        OrganizationContactsActivity contacts = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_contacts, OrganizationContactsActivity.class).get();
        OrgContPendingRequestActivity pending = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        RecyclerView rows = ReferralScreens.list(pending, PractTeamUpRequestFragment.class, R.id.lst_items);
        // Exactly one pending team-up request, the one Kiran sent.
        assertEquals(1, rows.getAdapter().getItemCount());
        TestServer.row(rows, 0).findViewById(R.id.Referencepanel1).performClick();
        // The row opens a confirmation dialog, and confirming it makes the team-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.teamUpConfirmation).performClick();
        TestServer.waitUntil(() -> "Teamed up with Kiran Menon".equals(ShadowToast.getTextOfLatestToast()));

        NAReferFormActivity form = NAHistoryTakingActivityTest.openReferForm();
        // Row 3 must read exactly "Kiran Menon", with no title and no "null" text, even though no
        // title was entered at sign-up.
        assertEquals("Kiran Menon", ContactScreens.text(TestServer.row(form.findViewById(R.id.referOrgList), 3), R.id.doctorName));
    }

    @Test
    public void aUserNameTheContactBookHoldsIsRefused() {
        HealthCareProviderSignUpActivity form = verifiedForm("9800000004");
        // lena.das is already held on the server, so this sign-up must fail.
        signUp(form, "Lena", "Das", "lena.das", "lena-pass-4");

        TestServer.waitUntil(() -> "User name already exists".equals(ShadowToast.getTextOfLatestToast()));
        // No activity starts after the refusal, so the user stays on the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aMobileNoThatHasAnAccountGetsNoCode() {
        HealthCareProviderSignUpOTPActivity host = sendCode("9000000001");
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("already registered with this Mobile No", ShadowToast.getTextOfLatestToast());
        // The send panel stays visible, and the server keeps no code for the already registered
        // number.
        assertEquals(View.VISIBLE, host.findViewById(R.id.sendOtpDetails).getVisibility());
        assertNull(ProfileEndpoints.lastOtp(server, "+919000000001"));
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheCodeScreen() {
        HealthCareProviderSignUpOTPActivity host = sendCode("9800000002");
        TestServer.waitUntil(() -> host.findViewById(R.id.verifyOtpDetails).getVisibility() == View.VISIBLE);
        // "000000" is taken to be a code the server did not issue, so verification fails.
        enter(host, R.id.enterOtp, "000000");
        host.findViewById(R.id.verifyOtpButton).performClick();

        TestServer.waitUntil(() -> "Please Enter Valid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
