/*
 * Drives the practitioner settings screens end to end under Robolectric, checking that each edit
 * is saved and shown again after reopening. Each test starts from openSettings, which logs in,
 * builds the practitioner home and clicks the drawer header to reach the settings. From there
 * every click that starts a screen is followed by started(), which rebuilds the activity from the
 * exact intent the app sent. Edits are typed straight into views and saved, and the test waits for
 * the editor to finish. It then pauses and resumes the screen below, or reopens it through the
 * settings, so the data is loaded again before the asserts. The homeScreen, home and settings
 * fields are shared by the helpers, so reopen and personal need openSettings to have run first;
 * some tests then log in as another user to check the change on other screens.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.team_mates.NATeammatesActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivityTest;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAReferFormActivity;
import com.calvalio.getsetepidemiology.project.AccountRoomActivity;
import com.calvalio.getsetepidemiology.project.ContactScreens;
import com.calvalio.getsetepidemiology.project.HealthCareProfessionalDetailsFragment;
import com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivity;
import com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingPractitionersActivity;
import com.calvalio.getsetepidemiology.dto.CompleteProfileDTO;
import com.calvalio.getsetepidemiology.dto.EducationalDetailsDTONew;
import com.calvalio.getsetepidemiology.project.profile.practitioner.educational.EducationalBachelorsDegreeDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.educational.EducationalMastersDegreeDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.personal.AddressDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.practitioner.personal.PersonalDetailsActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Robolectric runs the activities, views and dialogs on the JVM, so each test can click and lay
 * out real screens without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PractitionerSettingsTest extends FreshStandInTest {
    /**
     * Kept as the controller rather than only the activity so a test can pause and resume the
     * home, making it reload its drawer header.
     */
    private ActivityController<ProviderHomeActivity> homeScreen;
    /**
     * The home is reused after switching users, as the starting point for ContactScreens.open and
     * for the drawer's header and menu.
     */
    private ProviderHomeActivity home;
    /**
     * Set once per test in openSettings; reopen pauses and resumes this controller and reads its
     * views, so it must not be null when reopen runs.
     */
    private ActivityController<PractitionerSettings> settings;

    /** Logs in and opens the settings from the practitioner home's drawer header, as the app does. */
    @Before
    public void openSettings() {
        // The login comes before the home is built, because setup() below creates and resumes the
        // home at once and any loading it does then runs as this user.
        TestServer.logIn("asha.rao", "asha-pass-1");
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // navigation drawer and its header exist by the next line.
        homeScreen = Robolectric.buildActivity(ProviderHomeActivity.class).setup();
        home = homeScreen.get();
        // The header at index 0 of the NavigationView holds the clickable view; open clicks it and
        // builds whatever screen that click started, which here is the settings.
        settings = open(((NavigationView) home.findViewById(R.id.nav_data)).getHeaderView(0).findViewById(R.id.clickNavigationToView));
    }

    /** The screen the app started last, built from the app's own intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> started() {
        // Reads the last intent the app started; the class to build comes from its component, so
        // the intent must be explicit, and an implicit one with no component makes getComponent()
        // return null and throws here.
        Intent intent = TestServer.nextStartedActivity();
        try {
            // Building with the same intent passes on any extras the app put in it; the cast to
            // Class<T> is unchecked, so a wrong T only fails later, as a ClassCastException where
            // the caller stores the result.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            // Turns a class the test runtime cannot load into a failing assertion instead of a
            // checked exception every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /**
     * The click must start an activity; if it does not, started() finds no intent to read and the
     * test fails there rather than at the click.
     */
    private static <T extends Activity> ActivityController<T> open(View view) {
        view.performClick();
        return started();
    }

    /** Back on the settings (which reload the profile on resume), opens one of its rows. */
    private <T extends Activity> ActivityController<T> reopen(int row) {
        // The percentage is blanked first so that the wait below only passes once the resumed
        // screen has written a fresh value ending in "%"; with the old text left in place the wait
        // would pass at once and the row could open before the reload finished.
        TextView percentage = settings.get().findViewById(R.id.tv_APS_profilePercentageTextView);
        percentage.setText("");
        // Pausing and then resuming the settings triggers the profile reload that the wait on the
        // percentage tracks.
        settings.pause().resume();
        TestServer.waitUntil(() -> percentage.getText().toString().endsWith("%"));
        // The row is a view id on the settings screen, and clicking it must start its detail
        // screen for open to return it.
        return open(settings.get().findViewById(row));
    }

    private ActivityController<PersonalDetailsActivity> personal() {
        // Goes through reopen, so the settings reload first and the personal details open on fresh
        // data each time.
        ActivityController<PersonalDetailsActivity> personal = reopen(R.id.rl_APS_personalDetails);
        TextView name = personal.get().findViewById(R.id.tv_ASPD_doctorName);
        // The personal details count as loaded once the doctor-name view shows the account's full
        // name; contentEquals compares the CharSequence the view holds without converting it to a
        // String first.
        TestServer.waitUntil(() -> "Asha Rao".contentEquals(name.getText()));
        return personal;
    }

    /**
     * The wait needs an adapter and an item count equal to rows exactly, so a list with one row
     * too many or too few never passes; passing 0 waits for an emptied list.
     */
    private static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * The cast fails with a ClassCastException if the id names a view that is not a TextView; an
     * EditText also passes because it extends TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so views outside the content view, such as a toolbar, are
     * found too.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * setText fills the box without key events, so text watchers run but no keyboard input or IME
     * is involved.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Answers the picker the screen opened with a picture of that name. */
    private static void pick(Activity screen, String name) throws IOException {
        // The three bytes are not a picture; tests that need a decodable image call the overload
        // below with real PNG data.
        pick(screen, name, new byte[]{1, 2, 3});
    }

    private static void pick(Activity screen, String name, byte[] content) throws IOException {
        // The file goes into the app's cache directory and is returned to the screen as a file Uri
        // in the result's data, as a picker would return it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), content);
        // receiveResult pairs the result with the intent the screen started, so this call must
        // follow the click that launched the picker; a second pick with no new launch has no
        // intent to answer.
        shadowOf(screen).receiveResult(TestServer.nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * The primary address opens the address list, whose add-alternative link opens the form; after
     * the save the alternate shows as a second row, and deleting it leaves only the primary.
     */
    @Test
    public void anAlternateAddressIsSavedAndShownAfterReopeningAndThenDeleted() {
        ActivityController<PersonalDetailsActivity> personal = personal();
        // Row 0 of a list expected to hold exactly one address, the primary one.
        View primary = TestServer.row(list(personal.get(), R.id.rv_ASP_address_lst_items, 1), 0);
        // Two chained opens: the row's pencil starts the address list screen, and its
        // add-alternative link then starts the address form.
        Activity form = open(open(primary.findViewById(R.id.img_IAD_addressEdit)).get().findViewById(R.id.ll_ADA_addAlternative)).get();
        assertFalse("one State box until a country is picked", form.findViewById(R.id.et_SAD_otherState).isShown());
        assertFalse("one City box, the one the address is saved from", form.findViewById(R.id.atv_SAD_city).isShown());
        assertFalse("no placeholder square by the Country box", form.findViewById(R.id.iv_SAD_countryIcon).isShown());
        type(form, R.id.atv_SAD_country, "India");
        type(form, R.id.atv_SAD_state, "Karnataka");
        // The city goes into the other-city box, which the assert above names as the box the
        // address is saved from.
        typeAddress(form, "Bengaluru", "MG Road");
        form.findViewById(R.id.tv_SAD_save).performClick();
        // Saving finishes the form once it is accepted, so the form finishing shows that the save
        // went through.
        TestServer.waitUntil(form::isFinishing);

        // Pause and resume make the personal details reload, after which the list must hold two
        // rows with the new address second.
        personal.pause().resume();
        View shown = TestServer.row(list(personal.get(), R.id.rv_ASP_address_lst_items, 2), 1);
        assertEquals("Alternate Address", text(shown, R.id.tv_IAD_addressDetails));
        assertEquals("MG Road", text(shown, R.id.tv_IAD_street));
        // The primary address keeps its street and stays in the first row after the alternate is
        // added.
        assertEquals("Lake View Road", text(TestServer.row(personal.get().findViewById(R.id.rv_ASP_address_lst_items), 0), R.id.tv_IAD_street));

        // The first row's pencil opens the address list again, which now lists both addresses.
        Activity addresses = open(TestServer.row(personal.get().findViewById(R.id.rv_ASP_address_lst_items), 0).findViewById(R.id.img_IAD_addressEdit)).get();
        View alternate = TestServer.row(list(addresses, R.id.rv_ADA_lst_items, 2), 1);
        assertEquals("no blank card tops the address", View.GONE, alternate.findViewById(R.id.cv_ADD_addressCardView).getVisibility());
        // Deleting the alternate finishes the address list screen; after the personal details
        // reload, the list holds only the primary address.
        alternate.findViewById(R.id.img_ADD_deleteAddress).performClick();
        TestServer.waitUntil(addresses::isFinishing);
        personal.pause().resume();
        assertEquals("Lake View Road", text(TestServer.row(list(personal.get(), R.id.rv_ASP_address_lst_items, 1), 0), R.id.tv_IAD_street));
    }

    /** Types the address's lines below the country and state. */
    private static void typeAddress(Activity form, String city, String street) {
        // Only the city and street differ between callers; the house number, address line,
        // landmark and pincode are the same fixed values in each test.
        type(form, R.id.et_SAD_OtherCity, city);
        type(form, R.id.et_SAD_houseNo, "5");
        type(form, R.id.et_SAD_street, street);
        type(form, R.id.et_SAD_address, "Second floor");
        type(form, R.id.et_SAD_landMark, "Near the metro");
        type(form, R.id.et_SAD_Pincode, "560001");
    }

    @Test
    public void aCountryTypedInWholeThatIsNotIndiaAsksForTheStateInTheOtherStateBox() {
        ActivityController<PersonalDetailsActivity> personal = personal();
        View primary = TestServer.row(list(personal.get(), R.id.rv_ASP_address_lst_items, 1), 0);
        Activity form = open(open(primary.findViewById(R.id.img_IAD_addressEdit)).get().findViewById(R.id.ll_ADA_addAlternative)).get();
        type(form, R.id.atv_SAD_country, "Nepal"); // typed, not picked from the list
        typeAddress(form, "Kathmandu", "Durbar Marg");
        // The first save is refused: the form shows the other-state box and puts the required
        // error on it, while the state list box stays hidden.
        form.findViewById(R.id.tv_SAD_save).performClick();
        EditText state = form.findViewById(R.id.et_SAD_otherState);
        assertTrue("the box the state is read from is shown", state.isShown());
        // String.valueOf turns a missing error into the text "null", so a box without an error
        // fails this equality instead of throwing.
        assertEquals("State is required", String.valueOf(state.getError()));
        assertFalse(form.findViewById(R.id.atv_SAD_state).isShown());
        type(form, R.id.et_SAD_otherState, "Bagmati");
        // With the state typed, the second save is accepted and the form finishes.
        form.findViewById(R.id.tv_SAD_save).performClick();
        TestServer.waitUntil(form::isFinishing);

        personal.pause().resume();
        // After the reload the alternate address is the second row and shows the state typed into
        // the other-state box.
        assertEquals("Bagmati", text(TestServer.row(list(personal.get(), R.id.rv_ASP_address_lst_items, 2), 1), R.id.tv_IAD_state));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // a 1080 x 2400 screen
    public void theAddressEditIsOnTheScreenOnceScrolledToAndOpensTheAddressDetails() {
        RecyclerView addresses = personal().get().findViewById(R.id.rv_ASP_address_lst_items); // shown with the name
        // Idling the main looper runs the pending layout and posted work, so the pencil has its
        // real size before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View edit = addresses.getChildAt(0).findViewById(R.id.img_IAD_addressEdit); // the address row's own pencil
        // requestRectangleOnScreen asks each scrolling parent to bring this rectangle into view;
        // the rectangle is in the view's own coordinates, so (0, 0, width, height) covers the
        // whole pencil.
        edit.requestRectangleOnScreen(new Rect(0, 0, edit.getWidth(), edit.getHeight()));
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, and a zero
        // height would let the next check pass with nothing shown, so both are tested.
        assertTrue(edit.getHeight() > 0 && edit.getGlobalVisibleRect(shown));
        // A visible height equal to the full height means no part of the pencil is clipped by the
        // window or a parent.
        assertEquals(edit.getHeight(), shown.height()); // whole, within the window
        edit.performClick();
        // Only the class of the started intent is checked; the address details screen is not
        // built.
        assertEquals(AddressDetailsActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCompletionBarFillsToThePercentageBelowTheRowsApartFromTheTitleBar() {
        TextView percentage = settings.get().findViewById(R.id.tv_APS_profilePercentageTextView);
        // The percentage text is written once the profile has loaded, so the bar is only read
        // after that.
        TestServer.waitUntil(() -> percentage.getText().toString().endsWith("%"));
        ProgressBar bar = settings.get().findViewById(R.id.pb_APS_completion);
        // The bar's integer progress with "%" added must equal the text, for example a progress of
        // 60 must sit beside the text "60%".
        assertEquals(percentage.getText().toString(), bar.getProgress() + "%");
        TestServer.layOut(settings.get()); // the bar stands after the rows, as the organisation settings' does
        // After layout, the bottom of the account details row must not lie below the top of the
        // bar, so the bar stands under that row.
        assertTrue(settings.get().findViewById(R.id.rl_APS_accountDetails).getBottom() <= bar.getTop());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // a 1080 x 2400 screen
    public void changePasswordHasItsTitleBarAboveTheForm() {
        Activity password = open(settings.get().findViewById(R.id.rl_APS_accountDetails)).get();
        // The screen is laid out for the configured size before the positions are compared.
        TestServer.layOut(password);
        // The toolbar's bottom must be at or above the old-password box's top, so the title bar
        // stands above the form.
        assertTrue(password.findViewById(R.id.toolbar).getBottom() <= password.findViewById(R.id.oldPassword).getTop());
    }

    @Test
    public void aPasswordChangedFromTheAccountDetailsLogsIn() {
        Activity password = open(settings.get().findViewById(R.id.rl_APS_accountDetails)).get();
        // The old password must be the one used at login in openSettings, and the new one is typed
        // the same way twice.
        type(password, R.id.oldPassword, "asha-pass-1");
        type(password, R.id.newPassword, "asha-new-7");
        type(password, R.id.confirmPassword, "asha-new-7");
        password.findViewById(R.id.updatePasswordDetails).performClick();
        // The password screen finishing marks the update as accepted.
        TestServer.waitUntil(password::isFinishing);
        // The helper logs in from the login screen and returns the class name of the screen it
        // landed on, which must be the account room when the new password works.
        assertEquals(AccountRoomActivity.class.getName(), HealthCareProviderProfileActivityTest.logInFromTheLoginScreen("asha.rao", "asha-new-7"));
    }

    @Test
    public void anEmptyEmailIsRefusedAndANewOneIsSavedAndShownAfterReopening() {
        PersonalDetailsActivity personal = personal().get();
        personal.findViewById(R.id.img_ASP_emailEdit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText email = popup.findViewById(R.id.et_SED_enterEmailAddress);
        // A single space must count as empty, so the check refuses input that is blank only after
        // trimming.
        email.setText(" ");
        popup.findViewById(R.id.tv_PSED_save).performClick();
        assertEquals("EmailId is required", email.getError().toString());
        // A refused email leaves the popup open to show the error.
        assertTrue(popup.isShowing());

        email.setText("asha@sunrise.example.org");
        popup.findViewById(R.id.tv_PSED_save).performClick();
        // The new email first shows on the open personal details without a reload.
        TestServer.waitUntil(() -> "asha@sunrise.example.org".equals(text(personal, R.id.tv_ASP_emailId)));
        // Calling personal() again reopens the screen through the settings, so the email must come
        // from the saved profile and not only from the view that was just updated.
        assertEquals("asha@sunrise.example.org", text(personal().get(), R.id.tv_ASP_emailId));
    }

    @Test
    public void aTooShortMobileNoIsRefusedAndAnAlternateOneIsAddedAndThenDeleted() {
        ActivityController<PersonalDetailsActivity> personal = personal();
        Activity mobiles = open(personal.get().findViewById(R.id.img_ASP_editPrimaryMobileNumber)).get();
        // The primary number is shown as the country code, a space, and the number.
        assertEquals("+91 9000000001", text(mobiles, R.id.tv_ASPD_mobileNumber));
        mobiles.findViewById(R.id.ll_AL_addAlternative).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.ac_SMD_countryCode)).setText("+91");
        ((EditText) popup.findViewById(R.id.et_SMD_enterMobileNo)).setText("912");
        popup.findViewById(R.id.btn_SMD_save).performClick();
        assertEquals("mobile no should be min 4 digits and max 11 digits", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.et_SMD_enterMobileNo)).setText("9123456780");
        popup.findViewById(R.id.btn_SMD_save).performClick();
        TestServer.waitUntil(mobiles::isFinishing);

        personal.pause().resume();
        // After the reload, the alternate number is the only row in the alternate list and is
        // shown with its country code.
        View added = TestServer.row(list(personal.get(), R.id.rv_ASP_lst_items, 1), 0);
        assertEquals("+91 9123456780", text(added, R.id.tv_IMN_mobileNumber));

        mobiles = open(personal.get().findViewById(R.id.img_ASP_editPrimaryMobileNumber)).get();
        // The mobile screen lists the one alternate; deleting it finishes the screen.
        View row = TestServer.row(list(mobiles, R.id.rv_MPDA_alternateMobilesList, 1), 0);
        row.findViewById(R.id.img_IAMN_deleteAlternateMobileNo).performClick();
        TestServer.waitUntil(mobiles::isFinishing);
        personal.pause().resume();
        // Waits for the alternate list to hold zero rows, which shows the deletion was saved.
        list(personal.get(), R.id.rv_ASP_lst_items, 0);
    }

    @Test
    public void dateOfBirthGenderBloodGroupAndMaritalStatusAreSavedAndShownAfterReopening() {
        Activity form = open(personal().get().findViewById(R.id.img_ASP_editpersonalDetails)).get();
        TestServer.layOut(form);
        // The date-of-birth label's bottom must not lie below the box's top, so the label stands
        // above its box.
        assertTrue("the label stands above its box", form.findViewById(R.id.rl_PDP_dob).getBottom() <= form.findViewById(R.id.et_PDP_dob).getTop());
        View dob = form.findViewById(R.id.et_PDP_dob);
        // The picker opens on a touch whose action is up, not on a click; the event is at (1, 1)
        // with no meta state.
        dob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // the date comes from the picker
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 7 is August and the saved date is shown below as
        // 15-08-1985.
        picker.updateDate(1985, 7, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ((Spinner) form.findViewById(R.id.sp_PDP_gender)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sp_PDP_bloodGroup)).setSelection(7);
        ((Spinner) form.findViewById(R.id.sp_PDP_maritalStatus)).setSelection(1);
        TestServer.layOut(form);
        // Saving finishes the form, and personal() below reopens the details so the values come
        // from the saved profile.
        form.findViewById(R.id.tv_PDP_save).performClick();
        TestServer.waitUntil(form::isFinishing);

        Activity shown = personal().get();
        assertEquals("15-08-1985", text(shown, R.id.tv_ASP_dateOfBirth));
        assertEquals("Male", text(shown, R.id.tv_ASP_gender));
        assertEquals("O+", text(shown, R.id.tv_ASP_bloodGroup));
        assertEquals("Single", text(shown, R.id.tv_ASP_martialStatus));
        // Each of these views is never filled by the test, and isShown must be false for every
        // one.
        for (int unset : new int[]{R.id.iv_ASP_verifiedStatus, R.id.tv_ASP_proofDetails, R.id.tv_APD_proofType, R.id.tv_APD_proofNumber}) {
            assertFalse("never set: no placeholder square or blank line", shown.findViewById(unset).isShown());
        }
        ImageView plus = shown.findViewById(R.id.img_ASP_plus); // the proof add entry's plus is the app's add picture
        // getCreatedFromResId gives the resource the drawable was loaded from, so the plus must be
        // the app's own add picture.
        assertEquals(R.drawable.ic_placeholder_add, shadowOf(plus.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePrimaryMobileNoIsChangedFromItsPencilAndShownAfterReopening() {
        Activity mobiles = open(personal().get().findViewById(R.id.img_ASP_editPrimaryMobileNumber)).get();
        // The primary number's pencil opens the same mobile popup, filled with the current number
        // without its country code.
        mobiles.findViewById(R.id.img_MPDA_editMobileNo).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("9000000001", ((EditText) popup.findViewById(R.id.et_SMD_enterMobileNo)).getText().toString());
        ((EditText) popup.findViewById(R.id.et_SMD_enterMobileNo)).setText("9000000099");
        popup.findViewById(R.id.btn_SMD_save).performClick();
        TestServer.waitUntil(mobiles::isFinishing);
        // Reopening through personal() shows the new number with the country code in front, which
        // shows it was saved.
        assertEquals("+91 9000000099", text(personal().get(), R.id.tv_ASP_mobilePrimaryNumber));
    }

    /** Adds an ID proof with its file from the personal details. */
    private void addProof(String type, String number, String file) throws IOException {
        // Each call goes through personal(), so the settings reload and the personal details open
        // fresh before every proof is added.
        Activity proof = open(personal().get().findViewById(R.id.rl_ASP_proofAttachments)).get();
        type(proof, R.id.et_PDP_proofType, type);
        type(proof, R.id.et_PPD_proofNumber, number);
        // The add-attachments button starts the picker, which pick then answers with a file of the
        // given name.
        proof.findViewById(R.id.fb_PPD_addAttachments).performClick();
        pick(proof, file);
        proof.findViewById(R.id.tv_PPD_save).performClick();
        // The proof screen finishing marks the save as accepted.
        TestServer.waitUntil(proof::isFinishing);
    }

    @Test
    public void threeIdProofsAreSavedEachWithItsOwnFileAndShownAfterReopeningAndNoAddEntryIsLeft() throws IOException {
        addProof("Pan Card", "ABCDE1234F", "pan.jpg");
        addProof("Voter Identity Card", "ABC1234567", "voter.jpg");
        addProof("Driving License", "KA0120230001234", "licence.jpg");

        // The three proofs are listed in the order they were added, each with its own file name.
        RecyclerView proofs = list(personal().get(), R.id.rv_ASP_proof_lst_items, 3);
        View pan = TestServer.row(proofs, 0), voter = TestServer.row(proofs, 1);
        assertEquals("Pan Card", text(pan, R.id.tv_IPD_proofType));
        assertEquals("ABCDE1234F", text(pan, R.id.tv_iPD_proofNumber));
        assertEquals("pan.jpg", text(pan, R.id.tv_IPD_proofView));
        assertEquals("ABC1234567", text(voter, R.id.tv_iPD_proofNumber));
        assertEquals("voter.jpg", text(voter, R.id.tv_IPD_proofView));
        assertEquals("Proof type", text(pan, R.id.tv_IPD_prooftypeLabel));
        assertEquals("Proof number", text(pan, R.id.tv_IPD_proofNumberLabel));
        assertEquals("Attachments", text(pan, R.id.tv_IPD_attechments));
        // Neither verification icon is set for a new proof, so both must be GONE.
        for (int unused : new int[]{R.id.iv_IPD_proofVerify, R.id.iv_IPD_proofNoVerify}) {
            assertEquals(View.GONE, pan.findViewById(unused).getVisibility()); // never set
        }
        // findViewById from the window root returns the first view with that id in tree order, so
        // these lookups reach the page-level views and not a row's.
        View page = proofs.getRootView(); // the page's own pencils come before the rows'
        assertFalse(page.findViewById(R.id.img_IAD_addressEdit).isShown() || page.findViewById(R.id.img_IPD_editProofDetails).isShown());
        assertFalse(page.findViewById(R.id.img_ASP_plus).isShown()); // the add entry's plus goes with it at three
    }

    @Test
    public void anIdProofWithOnlyItsFileIsRefusedAndSavedOnceTypeAndNumberAreGiven() throws IOException {
        Activity proof = open(personal().get().findViewById(R.id.rl_ASP_proofAttachments)).get();
        proof.findViewById(R.id.fb_PPD_addAttachments).performClick();
        pick(proof, "pan.jpg");
        proof.findViewById(R.id.tv_PPD_save).performClick();
        // A proof with only a file is refused with the required error on the type box, and the
        // screen stays open.
        assertEquals("Proof Type is Required", String.valueOf(((EditText) proof.findViewById(R.id.et_PDP_proofType)).getError()));
        type(proof, R.id.et_PDP_proofType, "Pan Card");
        type(proof, R.id.et_PPD_proofNumber, "ABCDE1234F");
        // With type and number typed, the save is accepted and the file picked earlier is kept
        // with the proof.
        proof.findViewById(R.id.tv_PPD_save).performClick();
        TestServer.waitUntil(proof::isFinishing);

        View shown = TestServer.row(list(personal().get(), R.id.rv_ASP_proof_lst_items, 1), 0);
        assertEquals("Pan Card", text(shown, R.id.tv_IPD_proofType));
    }

    @Test
    public void anIdProofsNumberAndFileAreChangedFromItsPencilAndShownAfterReopening() throws IOException {
        addProof("Pan Card", "ABCDE1234F", "pan.jpg");
        View row = TestServer.row(list(personal().get(), R.id.rv_ASP_proof_lst_items, 1), 0);
        Activity proof = open(row.findViewById(R.id.img_IPD_editProofDetails)).get();
        // The edit screen opens filled with the saved number.
        assertEquals("ABCDE1234F", ((EditText) proof.findViewById(R.id.et_PPD_proofNumber)).getText().toString());
        // Deleting the one uploaded file leaves room for the new file picked next.
        TestServer.row(list(proof, R.id.rc_PPDA_uploadProof, 1), 0).findViewById(R.id.img_IMRA_delete).performClick(); // a new scan
        proof.findViewById(R.id.fb_PPD_addAttachments).performClick();
        pick(proof, "pan-new.jpg");
        type(proof, R.id.et_PPD_proofNumber, "PQRSX6789K");
        proof.findViewById(R.id.tv_PPD_save).performClick();
        TestServer.waitUntil(proof::isFinishing);

        View shown = TestServer.row(list(personal().get(), R.id.rv_ASP_proof_lst_items, 1), 0);
        assertEquals("PQRSX6789K", text(shown, R.id.tv_iPD_proofNumber));
        // After reopening, the proof shows the new number and the new file name in place of the
        // old ones.
        assertEquals("pan-new.jpg", text(shown, R.id.tv_IPD_proofView));
    }

    @Test
    public void anIdProofsNumberChangedFromItsPencilWithoutANewFileKeepsItsFileAndIsShownAfterReopening() throws IOException {
        addProof("Pan Card", "ABCDE1234F", "pan.jpg");
        View row = TestServer.row(list(personal().get(), R.id.rv_ASP_proof_lst_items, 1), 0);
        Activity proof = open(row.findViewById(R.id.img_IPD_editProofDetails)).get();
        // Only the number changes; no file is deleted or picked.
        type(proof, R.id.et_PPD_proofNumber, "PQRSX6789K");
        proof.findViewById(R.id.tv_PPD_save).performClick();
        TestServer.waitUntil(proof::isFinishing);

        View shown = TestServer.row(list(personal().get(), R.id.rv_ASP_proof_lst_items, 1), 0);
        assertEquals("PQRSX6789K", text(shown, R.id.tv_iPD_proofNumber));
        // The saved file name stays the same as the one added first.
        assertEquals("pan.jpg", text(shown, R.id.tv_IPD_proofView));
    }

    /** Changes the photo from the personal details to a picture of these bytes, through the gallery. */
    private void changePhoto(String png) throws IOException {
        Activity photo = open(personal().get().findViewById(R.id.tv_editPic)).get();
        // The change button opens a list dialog; item 1 is the gallery choice, which starts the
        // picker that pick answers.
        photo.findViewById(R.id.tv_AUPP_change).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The PNG comes in as Base64 and is decoded to bytes before being written as the picked
        // file.
        pick(photo, "face.png", Base64.getDecoder().decode(png));
        // The photo screen finishes after the pick without a save click.
        TestServer.waitUntil(photo::isFinishing);
    }

    @Test
    public void aPhotoChangedTwiceIsShownAsTheSecondAfterReopeningInTheHomesDrawerToThoseWhoFollowHerAndToHerTeamMates() throws IOException {
        changePhoto(TestServer.PNG_3X2);
        changePhoto(TestServer.PNG_2X5);

        ImageView shown = personal().get().findViewById(R.id.cimg_ASPD_dp);
        // loadedSize reports the width and height of the loaded picture, so "2 x 5" shows the
        // second photo replaced the first.
        assertEquals("2 x 5", TestServer.loadedSize(shown));
        // Pausing and resuming the home makes its drawer header load the photo again.
        homeScreen.pause().resume();
        ImageView header = ((NavigationView) home.findViewById(R.id.nav_data)).getHeaderView(0).findViewById(R.id.nav_image);
        TestServer.waitUntil(() -> "2 x 5".equals(TestServer.loadedSize(header)));

        // Logging in as another user whose following list contains the practitioner, so the photo
        // is checked as others see it.
        TestServer.logIn("vikram.shah", "vikram-pass-2");
        PractFollowingActivity following = ContactScreens.open(home, R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        Activity followed = ContactScreens.open(following, R.id.cv_APCF_Practitioners, PractFollowingPractitionersActivity.class).get();
        ImageView inList = TestServer.row(ContactScreens.list(followed, 1), 0).findViewById(R.id.iv_IPCFP_profile);
        TestServer.waitUntil(() -> "100 x 100".equals(TestServer.loadedSize(inList))); // the list shows photos at 100 x 100

        TestServer.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org"); // and in Hillside's teammates, shown to its team mates
        Activity teammates = ContactScreens.open(Robolectric.buildActivity(NAHomeActivity.class).setup().get(), R.id.cv_ANH_teammates, NATeammatesActivity.class).get();
        // The teammates list holds two rows, and the practitioner is the first.
        ImageView asha = TestServer.row(ContactScreens.list(teammates, 2), 0).findViewById(R.id.iv_INACT_profile);
        TestServer.waitUntil(() -> "100 x 100".equals(TestServer.loadedSize(asha)));
    }

    /** Adds a degree of that type (0 bachelor's, 1 master's) with a certificate of that name from the educational details. */
    private void addDegree(int type, String qualification, String college, String certificate) throws IOException {
        // reopen reloads the settings and opens the educational details, and its add-degree link
        // then starts the editor.
        Activity editor = open(reopen(R.id.rl_APS_educationalDetails).get().findViewById(R.id.rl_AEV_addDegree)).get();
        ((Spinner) editor.findViewById(R.id.sp_AEEL_degreeType)).setSelection(type);
        TestServer.layOut(editor); // the degree type spinner fills the form once laid out
        type(editor, R.id.et_AEEL_qualification, qualification);
        type(editor, R.id.et_AEEL_college, college);
        type(editor, R.id.et_AEEL_university, "Rajiv Gandhi University");
        // The add-attachments button starts the picker, which pick answers with a certificate of
        // the given name.
        editor.findViewById(R.id.fb_AEEL_addAttachments).performClick();
        pick(editor, certificate);
        editor.findViewById(R.id.tv_AEEL_save).performClick();
        // The editor finishing marks the degree as saved.
        TestServer.waitUntil(editor::isFinishing);
    }

    /** Fails unless the list, as the window lays it out, shows each of these rows whole. */
    private static void assertRowsWhollyShown(RecyclerView list, int rows) {
        // Idling runs pending layout so the child views have their final positions and sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildCount counts the row views the RecyclerView has attached, not its items, so it
        // equals rows only when every row is laid out at once.
        assertEquals(rows, list.getChildCount());
        for (int i = 0; i < rows; i++) {
            Rect shown = new Rect();
            View row = list.getChildAt(i);
            // A row counts as shown whole when it has a visible part and that part's height equals
            // the row's full height.
            assertTrue("row " + i + " shows whole", row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // a 1080 x 2400 screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' text measured for real
    public void twoDegreesAreSavedAndShownAfterReopeningWithEachCertificateOnceAndADeletedOneIsGone() throws IOException {
        // The two degrees are added as a bachelor's and then a master's, each with its own
        // certificate.
        addDegree(0, "MBBS", "Mysore Medical College", "mbbs.jpg");
        addDegree(1, "MD", "Bangalore Medical College", "md.jpg");

        Activity degrees = reopen(R.id.rl_APS_educationalDetails).get();
        // After reopening, the degree list holds both degrees in the order they were added.
        RecyclerView shown = list(degrees, R.id.rv_AEV_degree_lst_items, 2);
        assertEquals("MBBS", text(TestServer.row(shown, 0), R.id.tv_IEDD_qualification));
        assertEquals("Mysore Medical College", text(TestServer.row(shown, 0), R.id.tv_IEDD_college));
        assertEquals("MD", text(TestServer.row(shown, 1), R.id.tv_IEDD_qualification));
        View degree = TestServer.row(shown, 0);
        assertEquals(View.GONE, degree.findViewById(R.id.cv_IEDD_educationDetailsCardView).getVisibility()); // never filled
        assertEquals(R.id.ll_IEDD_specialization, ((View) degree.findViewById(R.id.tv_IEDD_specialization).getParent()).getId()); // on its label's line
        // The certificates appear in a separate list, one row per degree, in the same order.
        RecyclerView certificates = list(degrees, R.id.rv_AEV_attachment_lst_items, 2);
        assertEquals("mbbs.jpg", text(TestServer.row(certificates, 0), R.id.tv_AEDD_attchments));
        assertEquals("md.jpg", text(TestServer.row(certificates, 1), R.id.tv_AEDD_attchments));
        ArrayList<View> heading = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word, ignoring case, so a
        // second shown label with that word would also make the count fail.
        degrees.getWindow().getDecorView().findViewsWithText(heading, "Attachments", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the Attachments heading stands over the certificates", 1, heading.size()); // only shown views are found
        assertFalse(degrees.findViewById(R.id.img_IEDD_editDegree).isShown()); // the page's pencil, before the rows'
        assertRowsWhollyShown(shown, 2);
        // New qualifiers apply to activities built after this call; reopen builds a new degree
        // screen, which is laid out for the smaller screen.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi"); // and on a 720 x 1280 screen
        assertRowsWhollyShown(list(reopen(R.id.rl_APS_educationalDetails).get(), R.id.rv_AEV_degree_lst_items, 2), 2);

        // The second degree's pencil opens its editor, whose attachment list holds both
        // certificates.
        Activity editor = open(TestServer.row(shown, 1).findViewById(R.id.img_IEDD_editDegree)).get();
        RecyclerView files = list(editor, R.id.rv_AEEL_attachments, 2);
        TestServer.row(files, 1).findViewById(R.id.img_IMRA_delete).performClick();
        // Deleting the second file takes effect without a save: the list drops to one row, and the
        // reopened degree screen lists only the first certificate.
        TestServer.waitUntil(() -> files.getAdapter().getItemCount() == 1);
        assertEquals("mbbs.jpg", text(TestServer.row(list(reopen(R.id.rl_APS_educationalDetails).get(), R.id.rv_AEV_attachment_lst_items, 1), 0), R.id.tv_AEDD_attchments));

        HealthCareProviderProfileActivity profile = HealthCareProviderProfileActivityTest.openProfile("asha.rao", "asha-pass-1");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView inProfile = HealthCareProviderProfileActivityTest.tab(profile, HealthCareProfessionalDetailsFragment.class).findViewById(R.id.educationList);
        // The master's degree is the second row of the profile's education list.
        assertEquals("MD", text(TestServer.row(inProfile, 1), R.id.qualification));
    }

    @Test
    public void aBachelorsDegreeSavedHereIsListedOnTheProfilesFirstOpeningFromTheAccountRoom() throws IOException {
        AccountRoomActivity room = Robolectric.buildActivity(AccountRoomActivity.class).setup().get(); // it loads Asha's profile before the degree
        TextView name = room.findViewById(R.id.tv_AAR_providerName);
        // The room's name view gains text once its profile fetch has answered, so the degree is
        // added only after that first load.
        TestServer.waitUntil(() -> name.length() > 0);
        addDegree(0, "MBBS", "Mysore Medical College", "mbbs.jpg");

        // The profile is opened from the room after the degree is saved, so its first load must
        // already include the new degree.
        HealthCareProviderProfileActivity profile = (HealthCareProviderProfileActivity) open(room.findViewById(R.id.cv_AAR_profile)).get();
        TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its own fetch has answered
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        View professional = HealthCareProviderProfileActivityTest.tab(profile, HealthCareProfessionalDetailsFragment.class);
        // The empty-education view is hidden once the list has a degree.
        assertEquals(View.GONE, professional.findViewById(R.id.emptyeducationdetails).getVisibility());
        assertEquals("MBBS", text(TestServer.row(professional.findViewById(R.id.educationList), 0), R.id.qualification));
    }

    @Test
    public void theBachelorsAndMastersFormsOpenListAPickedFileAndKeepEachDegreeUnderItsOwnType() throws IOException {
        // The form is built directly, without an intent from the settings.
        Activity bachelors = Robolectric.buildActivity(EducationalBachelorsDegreeDetailsActivity.class).setup().get();
        bachelors.findViewById(R.id.fb_AEDP_addAttachments).performClick();
        pick(bachelors, "mbbs.jpg");
        // One picked picture gives one row in the upload list.
        assertEquals(1, ((RecyclerView) bachelors.findViewById(R.id.rc_AEDPP_uploadAttachments)).getAdapter().getItemCount());
        // picked together, a file that is no picture is left out
        bachelors.findViewById(R.id.fb_AEDP_addAttachments).performClick();
        // Two files are returned together from a single pick, one of them not a picture.
        shadowOf(bachelors).receiveResult(TestServer.nextStartedActivity(), Activity.RESULT_OK,
                TestServer.pickedTogether("internship.jpg", "marks.pdf"));
        assertEquals("Only Images(jpg/png)are allowed", ShadowToast.getTextOfLatestToast());
        // The picture joins the file picked before, making two rows, while the other file is left
        // out and the toast names the allowed types.
        assertEquals(2, ((RecyclerView) bachelors.findViewById(R.id.rc_AEDPP_uploadAttachments)).getAdapter().getItemCount());
        type(bachelors, R.id.et_AEDP_college, "Mysore Medical College");
        type(bachelors, R.id.et_AEDP_university, "Mysore University");
        bachelors.findViewById(R.id.tv_AEDP_save).performClick();
        // Checked right after the click with no wait, so this form saves and finishes within the
        // click.
        assertTrue(bachelors.isFinishing());

        Activity masters = Robolectric.buildActivity(EducationalMastersDegreeDetailsActivity.class).setup().get();
        type(masters, R.id.et_ASEMD_college, "Bangalore Medical College");
        type(masters, R.id.et_ASEMD_university, "Rajiv Gandhi University");
        type(masters, R.id.et_ASEMD_yoc, "2015");
        // No wait follows this save either; the file is read right after, so the save must write
        // within the click.
        masters.findViewById(R.id.tv_ASEMD_save).performClick();

        // getFileStreamPath gives details.json in the app's files directory, which is parsed into
        // the complete profile to read the saved degrees.
        File details = RuntimeEnvironment.getApplication().getFileStreamPath("details.json");
        List<EducationalDetailsDTONew> saved = new Gson().fromJson(new String(Files.readAllBytes(details.toPath())),
                CompleteProfileDTO.class).getEducationalDetailsDTONewList();
        // The degrees are stored in the order saved: the bachelor's first, then the master's, each
        // with the college typed on its own form.
        assertEquals("Mysore Medical College", saved.get(0).getCollege());
        assertEquals("bachelor", saved.get(0).getDegreeType());
        assertEquals("Bangalore Medical College", saved.get(1).getCollege());
        assertEquals("master", saved.get(1).getDegreeType());
    }

    @Test
    public void aDegreeMeeraAddsIsHerQualificationInTheListOfThoseAshaFollowsAndInATeamMatesReferForm() throws IOException {
        // A second practitioner adds the degree, and the test then logs back in as the first to
        // see it from outside.
        TestServer.logIn("meera.iyer", "meera-pass-3");
        addDegree(0, "BSc Nursing", "Madras Nursing College", "bsc.jpg");

        TestServer.logIn("asha.rao", "asha-pass-1");
        PractFollowingActivity following = ContactScreens.open(home, R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        Activity followed = ContactScreens.open(following, R.id.cv_APCF_Practitioners, PractFollowingPractitionersActivity.class).get();
        // The following list shows that practitioner in its one row with the new degree as the
        // qualification.
        assertEquals("BSc Nursing", text(TestServer.row(ContactScreens.list(followed, 1), 0), R.id.tv_IPCFP_qualification));
        NAReferFormActivity form = NAHistoryTakingActivityTest.openReferForm(); // Vikram's, at Sunrise; Meera's row third
        // In the refer form's organisation list that practitioner is the third row, shown with the
        // degree as the branch.
        assertEquals("BSc Nursing", text(TestServer.row(form.findViewById(R.id.referOrgList), 2), R.id.doctorBranch));
    }

    @Test
    public void practiceAndMedicalRegistrationAreSavedAndShownAfterReopeningAndADeletedFileIsGone() throws IOException {
        // reopen opens the professional details, and its practice pencil starts the practice
        // editor.
        Activity practice = open(reopen(R.id.rl_APS_professionalDetails).get().findViewById(R.id.img_ASPD_editPracticeDetails)).get();
        type(practice, R.id.et_APDP_orgName, "Sunrise Clinic");
        type(practice, R.id.et_APPD_aop, "Family Medicine");
        practice.findViewById(R.id.tv_APPD_save).performClick();
        TestServer.waitUntil(practice::isFinishing);

        // The registration editor is reached the same way, through a fresh reload of the
        // professional details.
        Activity registration = open(reopen(R.id.rl_APS_professionalDetails).get().findViewById(R.id.img_ASP_editMRDetails)).get();
        type(registration, R.id.et_APMR_regNo, "KMC-10002");
        registration.findViewById(R.id.fb_APMR_addAttachments).performClick();
        pick(registration, "registration.jpg");
        registration.findViewById(R.id.tv_APMR_save).performClick();
        TestServer.waitUntil(registration::isFinishing);

        Activity shown = reopen(R.id.rl_APS_professionalDetails).get();
        assertEquals("Sunrise Clinic", text(shown, R.id.tv_ASPD_orgName));
        assertEquals("Family Medicine", text(shown, R.id.tv_ASPD_areaOfPractise));
        assertEquals("KMC-10002", text(shown, R.id.tv_ASPD_medicalRegistrationNumber));
        // The council is not typed in this test, but it is shown with the registration after
        // reopening.
        assertEquals("Karnataka Medical Council", text(shown, R.id.tv_ASPD_medicalCouncil));
        View file = TestServer.row(shown.findViewById(R.id.rv_ASPD_medical_lst_items), 0);
        assertEquals("registration.jpg", text(file, R.id.tv_IMA_medicalAttachmentView));

        Activity editor = open(shown.findViewById(R.id.img_ASP_editMRDetails)).get();
        // The registration editor lists the one file saved with the registration.
        RecyclerView copies = list(editor, R.id.rv_APMR_attachments, 1);
        TestServer.row(copies, 0).findViewById(R.id.img_IMRA_delete).performClick();
        TestServer.waitUntil(() -> copies.getAdapter().getItemCount() == 0);
        // With its only file deleted, the professional details hide the attachment list once
        // reopened.
        assertEquals(View.GONE, reopen(R.id.rl_APS_professionalDetails).get().findViewById(R.id.rv_ASPD_medical_lst_items).getVisibility());
    }

    @Test
    public void aTickedAndANewlyAddedServiceAreSavedAndShownAfterReopening() {
        ActivityController<Activity> services = reopen(R.id.rl_APS_servicesDetails);
        Activity editor = open(services.get().findViewById(R.id.iv_AS_edit)).get();
        // The catalogue holds four services before anything is added.
        list(editor, R.id.lst_items, 4);
        editor.findViewById(R.id.fab_AOCFP).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_PARB_register).performClick(); // nothing typed: the popup stays to show why
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.et_PMP_addspeciality)).setText("Home Visits");
        // With a name typed, the popup adds the service and the catalogue grows to five rows.
        popup.findViewById(R.id.tv_PARB_register).performClick();
        RecyclerView catalogue = list(editor, R.id.lst_items, 5);
        assertEquals("Service added", ShadowToast.getTextOfLatestToast());
        // The first catalogue row and the added service in the last row are ticked before saving.
        TestServer.row(catalogue, 0).findViewById(R.id.cb_ISE).performClick();
        TestServer.row(catalogue, 4).findViewById(R.id.cb_ISE).performClick();
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);

        services.pause().resume();
        // After the reload, exactly the two ticked services are shown, in catalogue order.
        RecyclerView shown = list(services.get(), R.id.lst_items, 2);
        assertEquals("Ambulance", text(TestServer.row(shown, 0), R.id.tv_IS_name));
        assertEquals("Home Visits", text(TestServer.row(shown, 1), R.id.tv_IS_name));
    }

    @Test
    public void aTickedAndANewlyAddedSpecialityAreSavedAndShownAfterReopening() {
        ActivityController<Activity> specialities = reopen(R.id.rl_APS_specialitiesDetails);
        Activity editor = open(specialities.get().findViewById(R.id.iv_AS_edit)).get();
        editor.findViewById(R.id.fab_AOCFP).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_PARB_register).performClick(); // nothing typed: the popup stays to show why
        assertTrue(popup.isShowing());
        ((EditText) popup.findViewById(R.id.et_PMP_addspeciality)).setText("Sports Medicine");
        // The added speciality makes four rows in the catalogue.
        popup.findViewById(R.id.tv_PARB_register).performClick();
        RecyclerView catalogue = list(editor, R.id.lst_items, 4);
        // Rows 2 and 3 are ticked, the second of them being the one just added.
        TestServer.row(catalogue, 2).findViewById(R.id.cb_ISE).performClick();
        TestServer.row(catalogue, 3).findViewById(R.id.cb_ISE).performClick();
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);

        specialities.pause().resume();
        RecyclerView shown = list(specialities.get(), R.id.lst_items, 2);
        assertEquals("Cardiology", text(TestServer.row(shown, 0), R.id.tv_IS_name));
        assertEquals("Sports Medicine", text(TestServer.row(shown, 1), R.id.tv_IS_name));

        editor = open(specialities.get().findViewById(R.id.iv_AS_edit)).get(); // the saved ones come ticked: one unticked goes
        // The reopened editor shows the four rows with the saved ones ticked; clicking row 2
        // unticks it, so it is dropped when saved.
        TestServer.row(list(editor, R.id.lst_items, 4), 2).findViewById(R.id.cb_ISE).performClick();
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);
        specialities.pause().resume();
        // Only the added speciality is left after the reload.
        assertEquals("Sports Medicine", text(TestServer.row(list(specialities.get(), R.id.lst_items, 1), 0), R.id.tv_IS_name));
    }

    @Test
    public void twoDiseasesAreAddedToTheExpertiseAndOneRemoved() {
        ((NavigationView) home.findViewById(R.id.nav_data)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        Activity expertise = started().get();
        // The disease card opens the chosen-disease list, whose add link opens the three main
        // categories.
        Activity mains = open(open(expertise.findViewById(R.id.cv_AEH_Disease)).get().findViewById(R.id.tv_APEL_add)).get();
        View main = TestServer.row(list(mains, R.id.rv_ADC_diseaseList, 3), 1);
        assertEquals(View.GONE, main.findViewById(R.id.iv_ADC_diseaseCategory).getVisibility()); // a row is its name alone
        // Clicking the second category opens its two sub-categories, and the second of those opens
        // its disease list.
        Activity subs = open(main).get();
        View sub = TestServer.row(list(subs, R.id.rv_ADSC_diseaseSubList, 2), 1);
        assertEquals(View.GONE, sub.findViewById(R.id.iv_ADSC_diseaseSubCategory).getVisibility());
        Activity diseases = open(sub).get();
        list(diseases, R.id.lst_items, 2);
        EditText search = diseases.findViewById(R.id.et_APED_search);
        search.setText("Influenza"); // "All" would pick every disease, not only those found: it goes
        assertFalse(diseases.findViewById(R.id.cb_APED_all).isShown());
        // Clearing the search brings the All box back, and ticking it picks both diseases in the
        // list.
        search.setText("");
        diseases.findViewById(R.id.cb_APED_all).performClick();
        diseases.findViewById(R.id.tv_APEL_save).performClick();
        // The disease list finishing marks the choice as saved.
        TestServer.waitUntil(diseases::isFinishing);

        Activity chosen = open(expertise.findViewById(R.id.cv_AEH_Disease)).get();
        // The chosen-disease list now holds the two diseases picked with All.
        RecyclerView rows = list(chosen, R.id.rv_lst_items, 2);
        assertEquals("Influenza, virus not identified", text(TestServer.row(rows, 0), R.id.tv_IED_diseaseName));
        TestServer.row(rows, 0).findViewById(R.id.iv_IED_diseaseDeleteDetails).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The open list drops to one row without reopening.
        list(chosen, R.id.rv_lst_items, 1);

        // Reopened, the list keeps only the remaining disease, with its name, code and category.
        View left = TestServer.row(list(open(expertise.findViewById(R.id.cv_AEH_Disease)).get(), R.id.rv_lst_items, 1), 0);
        assertEquals("Pneumonia, unspecified organism", text(left, R.id.tv_IED_diseaseName));
        assertEquals("J18.9", text(left, R.id.tv_IED_diseaseCode));
        assertEquals("Diseases of the respiratory system", text(left, R.id.tv_IED_CategoryName));
    }
}
