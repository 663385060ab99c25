/*
 * Follows an admin of one organisation who takes on a patient registered with another. The admin
 * searches by mobile on PatientRegistrationActivity, taps Authenticate on the found card, picks a
 * method on PatientAuthenticationActivity, completes it on IntroActivity and ends on their own
 * patients list. verifyFoundPatientBy runs the shared path up to the verification page and
 * assertHillsideListsOnly checks the end state, so each test adds only its method's steps between
 * them. Each screen is built from the intent the previous one started, taken from
 * TestServer.nextStartedActivity, so the steps must run in this order.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PatientFoundElsewhereTest extends FreshStandInTest {
    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass, or a
     * ClassCastException follows.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anAdminFindsASunrisePatientByMobileVerifiesThemAndSeesThemInTheList() {
        // Must come before any screen is built: it sets the phone network's country and opens the
        // organisation the search runs in.
        PatientScreens.workIn("vikram.shah", "vikram-pass-2", "hillside@example.org");
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_registerPatient).performClick();
        PatientRegistrationActivity search = Robolectric.buildActivity(PatientRegistrationActivity.class, TestServer.nextStartedActivity()).setup().get();
        Spinner countryCodes = search.findViewById(R.id.spinner);
        // A filled country-code spinner is taken as the sign that the screen's startup loading is
        // done, before any number is typed.
        TestServer.waitUntil(() -> countryCodes.getAdapter().getCount() > 0);
        // Lays the screen out so that later visibility and position checks see measured views.
        TestServer.layOut(search);

        assertEquals("the mobile is typed into phoneNumber only", View.GONE, search.findViewById(R.id.phone).getVisibility());
        ((EditText) search.findViewById(R.id.phoneNumber)).setText("7000000002");
        RecyclerView found = search.findViewById(R.id.rv_APR_lst_items);
        // Typing the number is enough to start the search. The wait needs both an adapter and
        // exactly one row, because the adapter may not yet exist when the wait begins.
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        View card = TestServer.row(found, 0);
        // A patient of another organisation: the personal account card, name and mobile partly masked.
        assertEquals("1 Personal Account Found", text(card, R.id.tv_AGIPRC_userFound));
        assertEquals("Axxuxxixxax", text(card, R.id.tv_AGIPRC_patientName));
        // Worked example: from 7000000002 the digits at positions 0, 3, 6 and 9 are kept (7, 0, 0,
        // 2) and the others become x, giving 7xx0xx0xx2.
        assertEquals("7xx0xx0xx2", text(card, R.id.tv_AGIPRC_mobileNo));
        // GONE is required rather than INVISIBLE, so these views take no space at all in the card.
        for (int unset : new int[]{R.id.cv_AGIPRC_gsh, R.id.ll_AGIPRC_gsh, R.id.iv_AGIPRC_gsh_symbol, R.id.tv_AGIPRC_gshName,
                R.id.iv_AGIPRC_gsh_symbolName, R.id.iv_AGIPRC_qrCode}) {
            assertEquals("never set: no empty card, blank line or placeholder square", View.GONE, card.findViewById(unset).getVisibility());
        }
        ArrayList<View> authenticate = new ArrayList<>();
        // ViewGroup.findViewsWithText walks only visible children and matches text
        // case-insensitively. The list therefore holds just the Authenticate buttons actually
        // showing, and a one-element list equal to bt_AGIPRC_auth means every other card's button
        // is hidden.
        card.findViewsWithText(authenticate, "Authenticate", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one Authenticate button shows, the found account's",
                Collections.singletonList(card.findViewById(R.id.bt_AGIPRC_auth)), authenticate);
        ArrayList<View> clinic = new ArrayList<>();
        card.findViewsWithText(clinic, "Clinic", View.FIND_VIEWS_WITH_TEXT);
        // The same walk for "Clinic" finds nothing when every view mentioning it is hidden or sits
        // inside a hidden parent.
        assertEquals("the registered patient's card hides with its parts", Collections.emptyList(), clinic);
        card.findViewById(R.id.bt_AGIPRC_auth).performClick();

        Intent methods = TestServer.nextStartedActivity();
        assertEquals(PatientAuthenticationActivity.class.getName(), methods.getComponent().getClassName());
        PatientAuthenticationActivity authentication = Robolectric.buildActivity(PatientAuthenticationActivity.class, methods).setup().get();
        TestServer.layOut(authentication);
        View mobileRow = authentication.findViewById(R.id.rl_APA_mobile);
        // The two edges must be equal in pixels after layout. Any gap or overlap between the
        // Mobile and Email rows fails this check.
        assertEquals("the Email row follows the Mobile row, nothing loose between", mobileRow.getBottom(), authentication.findViewById(R.id.rl_APA_email).getTop());
        TextView words = (TextView) ((android.view.ViewGroup) mobileRow).getChildAt(0);
        // Color.luminance gives 0 for black and 1 for white, so a gap above 0.5 needs strong
        // contrast. For example, black text on white gives 1.0 and passes, while two mid greys at
        // 0.4 and 0.6 give 0.2 and fail. The background must be a ColorDrawable for the cast.
        assertTrue("the row's words read on its colour", Math.abs(Color.luminance(words.getCurrentTextColor())
                - Color.luminance(((ColorDrawable) mobileRow.getBackground()).getColor())) > 0.5);
        authentication.findViewById(R.id.rl_APA_mobile).performClick();
        Intent intro = TestServer.nextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity verification = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        TextView heading = verification.findViewById(R.id.headTextView);
        View under = heading;
        while (!(under.getBackground() instanceof ColorDrawable)) under = (View) under.getParent();
        assertTrue("the page's words read on what is drawn under them", Math.abs(Color.luminance(heading.getCurrentTextColor())
                - Color.luminance(((ColorDrawable) under.getBackground()).getColor())) > 0.5);
        // Returns only once the verification screen is finishing, so the toast asserted next is
        // the one that screen shows on success.
        PatientScreens.verifyByMobile(verification);
        assertEquals("Mobile number verified, the patient is registered", ShadowToast.getTextOfLatestToast());
        // Opens the admin's own list last, which shows the found patient is now registered with
        // this organisation.
        assertHillsideListsOnly("Arjun Pillai");
    }

    /** Vikram at Hillside finds the Sunrise patient by mobile and opens the method's page of their verification screen. */
    private static IntroActivity verifyFoundPatientBy(String mobile, int method) {
        // Same start as the first test, but it skips that test's checks of the card and method
        // screen and goes straight to the chosen method.
        PatientScreens.workIn("vikram.shah", "vikram-pass-2", "hillside@example.org");
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_registerPatient).performClick();
        PatientRegistrationActivity search = Robolectric.buildActivity(PatientRegistrationActivity.class, TestServer.nextStartedActivity()).setup().get();
        Spinner countryCodes = search.findViewById(R.id.spinner);
        TestServer.waitUntil(() -> countryCodes.getAdapter().getCount() > 0);
        ((EditText) search.findViewById(R.id.phoneNumber)).setText(mobile);
        RecyclerView found = search.findViewById(R.id.rv_APR_lst_items);
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // Taps Authenticate on the only row without inspecting the card, whose contents the first
        // test covers.
        TestServer.row(found, 0).findViewById(R.id.bt_AGIPRC_auth).performClick();
        PatientAuthenticationActivity methods = Robolectric.buildActivity(PatientAuthenticationActivity.class, TestServer.nextStartedActivity()).setup().get();
        // The argument is a row id on the method screen, such as rl_APA_email or rl_APA_proof, so
        // it decides which IntroActivity page the next intent opens.
        methods.findViewById(method).performClick();
        IntroActivity verification = Robolectric.buildActivity(IntroActivity.class, TestServer.nextStartedActivity()).setup().get();
        // Laid out before returning so callers can click and read views right away.
        TestServer.layOut(verification);
        return verification;
    }

    /** The Hillside patients list once it holds that patient. */
    private static void assertHillsideListsOnly(String name) {
        // Builds a new HomeActivity and taps its patients card. The list screen is then built from
        // the intent that tap started.
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_patients).performClick();
        PatientsList list = Robolectric.buildActivity(PatientsList.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.lst_items);
        // Waiting for exactly one row means the list holds the newly registered patient and no one
        // else.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(name, text(TestServer.row(rows, 0), R.id.tv_IOPP_patientName));
    }

    @Test
    public void anAdminVerifiesAFoundPatientByTheCodeSentToTheirEmail() {
        IntroActivity verification = verifyFoundPatientBy("7000000001", R.id.rl_APA_email);
        // The code-entry card is shown only after the email request returns, hence the wait before
        // typing the code.
        verification.findViewById(R.id.verifyEmail).performClick();
        TestServer.waitUntil(() -> verification.findViewById(R.id.verifyCard).getVisibility() == View.VISIBLE);
        ((EditText) verification.findViewById(R.id.enterEmailCode)).setText(PatientScreens.VERIFICATION_CODE);
        // Submitting the code finishes the activity on success, and the test uses that finish as
        // its signal before reading the toast.
        verification.findViewById(R.id.verifyEmailButtonDetails).performClick();
        TestServer.waitUntil(verification::isFinishing);
        assertEquals("Email verified, the patient is registered", ShadowToast.getTextOfLatestToast());
        assertHillsideListsOnly("Nila Varma");
    }

    @Test
    public void anAdminVerifiesAFoundPatientByTheirIdProofNumber() {
        IntroActivity verification = verifyFoundPatientBy("7000000002", R.id.rl_APA_proof);
        // With the proof method, the upload button is relabelled and a single tap verifies, with
        // no code to type.
        assertEquals("Verify ProofNo", ((TextView) verification.findViewById(R.id.uploadDocument)).getText().toString());
        verification.findViewById(R.id.uploadDocument).performClick();
        // Finishing is the only sign of success on this path, since no toast is asserted.
        TestServer.waitUntil(verification::isFinishing);
        assertHillsideListsOnly("Arjun Pillai");
    }
}
