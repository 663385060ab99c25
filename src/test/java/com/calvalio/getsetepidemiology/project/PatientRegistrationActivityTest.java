/*
 * Exercises PatientRegistrationActivity for a user working in the clinic that
 * PatientScreens.workInSunriseClinic opens. It covers the mobile lookup that finds an existing
 * patient or hands over an empty form, the form's field rules, and a new patient's path through
 * PatientRegisteredAuthActivity into IntroPatientManualAuthenticationActivity. Every test starts
 * from the screen the @Before method builds, waits for its country codes and lays it out, then
 * works views by id through type, fillTheForm and proofNumberError. Two tests pin a phone-sized
 * configuration to check on-screen geometry.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PatientRegistrationActivityTest extends StandInTest {
    /**
     * Rebuilt before each test, so no typed text, errors or dialogs carry over from one test to
     * the next.
     */
    private PatientRegistrationActivity activity;

    @Before
    public void openTheRegistrationScreen() {
        // The organisation must be open before the activity is built, because the screen starts
        // its loading as soon as it is created.
        PatientScreens.workInSunriseClinic();
        activity = Robolectric.buildActivity(PatientRegistrationActivity.class).setup().get();
        Spinner countryCodes = activity.findViewById(R.id.spinner);
        // A filled country-code spinner is taken as the end of the screen's startup loading.
        TestServer.waitUntil(() -> countryCodes.getAdapter().getCount() > 0);
        TestServer.layOut(activity);
    }

    /**
     * setText runs any text watchers on the field, which is how typing a mobile or proof number
     * starts a lookup.
     */
    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Fills every required field except the contact details and checks the emergency box. Mobile
     * and email are left to the caller, since the tests differ in which one they give.
     */
    private void fillTheForm(String firstName, String lastName) {
        type(R.id.firstname, firstName);
        type(R.id.lastname, lastName);
        type(R.id.gender, "Female");
        type(R.id.dob_date, "05-03-1990");
        type(R.id.country, "India");
        ((CheckBox) activity.findViewById(R.id.emergencyField)).setChecked(true);
    }

    /**
     * Sets a proof type and number, taps Register and returns the number field's error. Null means
     * the number passed its type's rule and checking moved on.
     */
    private CharSequence proofNumberError(String type, String number) {
        type(R.id.idProofType, type);
        type(R.id.idProofNo, number);
        activity.findViewById(R.id.register).performClick();
        return ((EditText) activity.findViewById(R.id.idProofNo)).getError();
    }

    @Test
    public void aMobileNumberFindsThePatientRegisteredHereAndOpensTheirRecords() {
        // Typing a number of a registered patient is enough to start the lookup, with no button
        // press.
        type(R.id.phoneNumber, "7000000001");
        RecyclerView found = activity.findViewById(R.id.rv_APR_lst_items);
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);

        assertEquals("Patient Already Registered", ShadowToast.getTextOfLatestToast());
        View records = activity.findViewById(R.id.bt_APRF_medicalAidRecords);
        assertEquals(View.VISIBLE, records.getVisibility());
        records.performClick();
        Intent next = TestServer.nextStartedActivity();
        assertEquals(PracticePanelActivity.class.getName(), next.getComponent().getClassName());
        // The extras carry the found patient's id and name into PracticePanelActivity.
        assertEquals("HRID1", next.getStringExtra("patientId"));
        assertEquals("Nila Varma", next.getStringExtra("patientName"));
    }

    /**
     * Worked example of the qualifiers: 420 dpi is a scale of 420/160 = 2.625, so 411 dp is about
     * 1079 px wide and 914 dp about 2399 px tall.
     */
    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void theMobileNumberFieldIsWhollyOnTheScreenOnceScrolledTo() {
        View phone = activity.findViewById(R.id.phoneNumber);
        // The test frame lays views out taller than the window, so the root is laid out again to
        // the window size before anything is measured.
        phone.getRootView().requestLayout(); // laid out again in the window, not the tall test frame
        shadowOf(Looper.getMainLooper()).idle();
        // Asks the scrolling ancestors to bring the whole field into view, then idles the main
        // looper so the scroll takes effect.
        phone.requestRectangleOnScreen(new Rect(0, 0, phone.getWidth(), phone.getHeight()));
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the field shows. The height check on
        // the next line then rules out a partly clipped field.
        assertTrue(phone.getHeight() > 0 && phone.getGlobalVisibleRect(shown));
        assertEquals(phone.getHeight(), shown.height());
    }

    @Test
    public void aNewPatientIsConfirmedRegisteredAndTakenToVerification() {
        // These views must be GONE, so they take no space and cannot be tapped.
        for (int unread : new int[] {R.id.alternateCountryCode, R.id.alternatePhoneNo, R.id.bt_APSR_cancel, R.id.rl_APSR_patientRegistration,
                R.id.tv_APSR_countryCode, R.id.tv_APSR_mobileNo}) {
            assertEquals("boxes, buttons, lines and the second heading the screen never reads or listens to are not shown", View.GONE, activity.findViewById(unread).getVisibility());
        }
        for (int shownLater : new int[] {R.id.bt_APRF_medicalAidRecords, R.id.ll_APSR_alternateCountryCode_spinner, R.id.et_APSR_alternate_phoneNumber}) {
            assertEquals("records of a found patient and the alternate mobile wait for their turn", View.GONE, activity.findViewById(shownLater).getVisibility());
        }
        // Compares the top edges after layout, so the mobile field must sit above the first name.
        assertTrue("the mobile, whose lookup fills or empties the form, comes first",
                activity.findViewById(R.id.phoneNumber).getTop() < activity.findViewById(R.id.firstname).getTop());
        // Filled top-down: the mobile first; its lookup finds nobody and hands over the empty form.
        type(R.id.phoneNumber, "9876543210");
        // Waits until a ProgressDialog has been shown and dismissed, meaning the lookup finished.
        // Filling the form before then could have the lookup's result empty the fields again.
        TestServer.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        fillTheForm("Meena", "Kumari");
        type(R.id.email, "meena.kumari@example.org");
        // A valid form starts PatientRegisteredAuthActivity and passes the entered values along as
        // extras.
        activity.findViewById(R.id.register).performClick();

        Intent confirm = TestServer.nextStartedActivity();
        assertEquals(PatientRegisteredAuthActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("Meena", confirm.getStringExtra("firstname"));
        assertEquals("9876543210", confirm.getStringExtra("mobileNo"));
        PatientRegisteredAuthActivity confirmation = Robolectric.buildActivity(PatientRegisteredAuthActivity.class, confirm).setup().get();
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.ll_ANG_authuser).getVisibility());
        for (int unset : new int[]{R.id.cv_ANG_auth, R.id.iv_ANG_auth_image, R.id.tv_ANG_authName}) {
            // isShown is false when the view or any of its ancestors is not visible, so a hidden
            // parent also satisfies this check.
            assertFalse("never set: no empty card, placeholder square or blank line", confirmation.findViewById(unset).isShown());
        }
        assertFalse("the health and school cards, hidden, take their Authenticate buttons with them",
                confirmation.findViewById(R.id.bt_AGIPRCS_auth).isShown() || confirmation.findViewById(R.id.bt_AGGPRCS_auth).isShown());
        // Registering from the confirmation screen starts manual verification, whose extras are
        // checked below.
        confirmation.findViewById(R.id.bt_AARC_register).performClick();

        Intent verification = TestServer.nextStartedActivity();
        assertEquals(IntroPatientManualAuthenticationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("manualAuth", verification.getStringExtra("manualAuth"));
        // The new patient's id is only checked for its prefix, because its number is assigned at
        // registration.
        assertTrue(verification.getStringExtra("id").startsWith("HRID"));
        assertEquals("meena.kumari@example.org", verification.getStringExtra("email"));
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void withEightIdProofsPickedUploadDocumentStaysAboveTheVerificationBar() {
        // No mobile is typed here, so the email is the only contact and must be enough for
        // Register to proceed.
        fillTheForm("Meena", "Kumari");
        type(R.id.email, "meena.kumari@example.org");
        type(R.id.idProofType, "Passport");
        type(R.id.idProofNo, "A1234567");
        activity.findViewById(R.id.register).performClick();
        Robolectric.buildActivity(PatientRegisteredAuthActivity.class, TestServer.nextStartedActivity()).setup().get()
                .findViewById(R.id.bt_AARC_register).performClick();
        IntroPatientManualAuthenticationActivity verification = Robolectric
                .buildActivity(IntroPatientManualAuthenticationActivity.class, TestServer.nextStartedActivity()).setup().get();
        // idle() on the next line lets the page change finish before the attach button is tapped.
        verification.findViewById(R.id.next).performClick(); // from the email page to the ID proof page
        shadowOf(Looper.getMainLooper()).idle();
        verification.findViewById(R.id.attachIdProof).performClick();
        // The latest dialog is the attach dialog. Its upload button opens a chooser in which item
        // 1 is the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.verifyRegisterUploadButton).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // gallery
        // Builds a multi-pick result of eight files: proof0.jpg goes in through newRawUri and the
        // loop adds proof1.jpg to proof7.jpg.
        ClipData picked = ClipData.newRawUri("files", Uri.fromFile(new File("/sdcard/proof0.jpg")));
        for (int i = 1; i < 8; i++) picked.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/proof" + i + ".jpg"))));
        Intent result = new Intent();
        result.setClipData(picked);
        // Returns the result to the very intent the gallery choice started, as if the picker had
        // answered.
        shadowOf(verification).receiveResult(shadowOf(verification).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // The thumbnails change the page's height, so layout is requested again before positions
        // are read.
        verification.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        View upload = verification.findViewById(R.id.uploadDocument);
        int[] uploadAt = new int[2], barAt = new int[2];
        upload.getLocationInWindow(uploadAt);
        verification.findViewById(R.id.bottom).getLocationInWindow(barAt);
        // Compares window y coordinates. For example, an upload button at y 1800 that is 120 px
        // tall ends at 1920, which passes only if the bar begins at 1920 or lower.
        assertTrue("Upload Document ends above the bottom bar", upload.getHeight() > 0 && uploadAt[1] + upload.getHeight() <= barAt[1]);
    }

    @Test
    public void eachProofTypeHasItsNumberRuleAndATakenNumberIsFlagged() {
        // Eleven digits fail the twelve-digit rule.
        assertEquals("Adhaar number should be 12 digit number", proofNumberError("Adhar Card", "12345678901"));
        assertEquals("Pan Card number should be alpha-numeric length of 10", proofNumberError("Pan Card", "ABCD12345F"));
        assertEquals("Voter id number should be alpha-numeric length of 10", proofNumberError("Voter Identity Card", "AB12345678"));
        // Fourteen characters fail the fifteen-character rule.
        assertEquals("Ration Card number should be alpha-numeric length of 15", proofNumberError("Ration Card", "ABC12345678901"));
        assertEquals("Passport number should be an alpha-numeric length of 8", proofNumberError("Passport", "12345678"));
        // An empty number gets its own message rather than the type's rule.
        assertEquals("Enter Proof Number", proofNumberError("Passport", ""));

        // A number that fits its type passes on to the next field; a moment after it is typed the
        // server says whether another patient already holds it (Nila Varma's Aadhaar number here).
        assertNull(proofNumberError("Adhar Card", "400011112222"));
        // First name was never filled in this test, so once the proof number passes, the next
        // failing field is the first name.
        assertEquals("First Name is Required", ((EditText) activity.findViewById(R.id.firstname)).getError());
        EditText proofNo = activity.findViewById(R.id.idProofNo);
        // Setting the text again fires the proof number's watcher. Its lookup reports the
        // duplicate asynchronously, hence the wait for an error.
        proofNo.setText("400011112222");
        TestServer.waitUntil(() -> proofNo.getError() != null);
        assertEquals("proof number is already exists!!", proofNo.getError());
    }

    @Test
    public void namesAndAMobileOrEmailAreRequired() {
        // The digit in "K2" breaks the letters-and-spaces rule for names.
        fillTheForm("Meena", "K2");
        activity.findViewById(R.id.register).performClick();
        assertEquals("Only characters and space allowed", ((EditText) activity.findViewById(R.id.lastname)).getError());

        type(R.id.lastname, "Kumari");
        activity.findViewById(R.id.register).performClick();
        // With the names now valid but no mobile or email, Register is refused with a toast and
        // starts nothing.
        assertEquals("Either Of Mobile No / Email is Required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
