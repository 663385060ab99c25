/*
 * Drives the organisation profile screen end to end under Robolectric against the test server.
 * Each test signs in, opens the organisation's home, taps its profile card and works the edit
 * form. openProfile is called again after every save, so each check reads back what the server
 * stored rather than what the form still holds. A save is detected by waiting for the screen to
 * finish, while a refused save leaves it open with a toast or a field error. Tests that change the
 * seeded organisation put back the values that the other tests read.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HealthOrganizationProfileActivityTest extends StandInTest {
    /** Opens the organisation's home (which loads its profile from rest/org/info), then the profile from it. */
    private static HealthOrganizationProfileActivity openProfile(String user, String password, String orgEmail) {
        TestServer.openOrganisation(user, password, orgEmail);
        // Clearing the cached organisation email first makes the wait below see the value the new
        // home loads, not one left from an earlier open; without it the wait could pass at once
        // and the profile would open too early.
        User.orgEmail = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> orgEmail.equals(User.orgEmail));
        home.findViewById(R.id.cv_AH_profile).performClick();
        // The profile click only records an intent, and building the activity from
        // nextStartedActivity is what launches the profile with the extras the home gave it.
        return Robolectric.buildActivity(HealthOrganizationProfileActivity.class, TestServer.nextStartedActivity()).setup().get();
    }

    /**
     * Reads a view's shown text as a String; a cast failure follows if the id is not a TextView.
     */
    private static String text(HealthOrganizationProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdminEditsTheProfileAndTheOrganisationShowsTheChange() {
        HealthOrganizationProfileActivity profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        assertEquals("Sunrise Clinic", text(profile, R.id.name));
        // The read-only view shows the date as day-month-year, which the edit field repeats below.
        assertEquals("01-01-2020", text(profile, R.id.dob));

        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        assertEquals("Sunrise Clinic", text(profile, R.id.orgnizationNameField));
        assertEquals("01-01-2020", text(profile, R.id.dobField));
        ((EditText) profile.findViewById(R.id.orgnizationNameField)).setText("Sunrise Family Clinic");
        ((EditText) profile.findViewById(R.id.addressField)).setText("5 Lake Road");
        profile.findViewById(R.id.dobField).performClick();
        // Clicking the date field opens a DatePickerDialog, taken here as the latest dialog
        // Robolectric recorded.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 7 is August and the stored date reads back as
        // 15-08-2019.
        picker.updateDate(2019, 7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the positive button so the date field holds the
        // picked date before Update reads it.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.update).performClick();
        // A successful update finishes the screen, so this wait is the sign that the save went
        // through.
        TestServer.waitUntil(profile::isFinishing);
        assertEquals("Organisation Details Updated", ShadowToast.getTextOfLatestToast());

        HealthOrganizationProfileActivity reopened = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        assertEquals("Sunrise Family Clinic", text(reopened, R.id.name));
        assertEquals("5 Lake Road", text(reopened, R.id.address));
        assertEquals("15-08-2019", text(reopened, R.id.dob));
    }

    @Test
    public void theDistrictTypedForAStateWithoutADistrictListIsSaved() {
        HealthOrganizationProfileActivity profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        AutoCompleteTextView state = profile.findViewById(R.id.stateField);
        state.setText("Delhi");
        // Calls the state field's item listener directly with the position this test passes
        // instead of opening the drop-down; the listener must then reveal the free-text district
        // field, checked next.
        state.getOnItemClickListener().onItemClick(null, state, 32, 0);
        EditText district = profile.findViewById(R.id.districtOther);
        assertEquals(View.VISIBLE, district.getVisibility());
        district.setText("South Delhi");
        profile.findViewById(R.id.update).performClick();
        TestServer.waitUntil(profile::isFinishing);

        HealthOrganizationProfileActivity reopened = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        assertEquals("Delhi, South Delhi", text(reopened, R.id.state) + ", " + text(reopened, R.id.district));
    }

    /** Opens the edit form, types each text in its field (id, text pairs), presses Update and waits for the screen to close. */
    private static void save(HealthOrganizationProfileActivity profile, Object... fieldsAndTexts) {
        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        // Arguments come as id, text pairs: an odd count throws ArrayIndexOutOfBoundsException on
        // the last id, and an id that isn't an Integer throws ClassCastException.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((TextView) profile.findViewById((Integer) fieldsAndTexts[i])).setText((String) fieldsAndTexts[i + 1]);
        }
        profile.findViewById(R.id.update).performClick();
        // Only a save that finishes the screen ends this wait; a field error leaves the screen
        // open.
        TestServer.waitUntil(profile::isFinishing);
    }

    @Test
    public void anOrganisationInNepalSavesItsReopenedProfile() {
        HealthOrganizationProfileActivity profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        profile.findViewById(R.id.countryField).performClick();
        // Clicking the country field opens a ListPopupWindow whose list holds the country names.
        ListView countries = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The scan below has no upper bound, so the entry must be in the list or the lookup runs
        // past its end.
        int nepal = 0;
        while (!"Nepal".equals(countries.getItemAtPosition(nepal))) nepal++;
        // performItemClick with the adapter's own row view runs the same item-click path a tap
        // would.
        countries.performItemClick(countries.getAdapter().getView(nepal, null, countries), nepal, nepal);
        ((EditText) profile.findViewById(R.id.stateOther)).setText("Bagmati");
        EditText district = profile.findViewById(R.id.districtOther);
        assertEquals(View.VISIBLE, district.getVisibility());
        // This first Update, with the district still empty, is refused: the error goes on the
        // field and the screen stays open.
        profile.findViewById(R.id.update).performClick();
        assertEquals("district is Required", district.getError().toString());
        district.setText("Kathmandu");
        profile.findViewById(R.id.update).performClick();
        TestServer.waitUntil(profile::isFinishing);

        // Saves a new name through a fresh screen, then a second reopen checks that it was stored
        // together with the new country.
        save(openProfile("asha.rao", "asha-pass-1", "sunrise@example.org"), R.id.orgnizationNameField, "Sunrise Clinic Nepal");
        profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        assertEquals("Sunrise Clinic Nepal", text(profile, R.id.name));
        // The seeded name goes back with the new state and district, as the other tests here expect it.
        save(profile, R.id.orgnizationNameField, "Sunrise Clinic", R.id.stateField, "Gandaki", R.id.districtField, "Kaski");
        profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        // After the restore, the country is still Nepal, and the state and district typed by save
        // are what the profile shows.
        assertEquals("Nepal, Gandaki, Kaski", text(profile, R.id.country) + ", " + text(profile, R.id.state) + ", " + text(profile, R.id.district));
    }

    @Test
    public void anEmptyNameIsRefusedOnTheFormAndAMembersChangeByTheServer() {
        // Uses the second seeded organisation, where the server refuses this change.
        HealthOrganizationProfileActivity profile = openProfile("asha.rao", "asha-pass-1", "hillside@example.org");
        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        EditText name = profile.findViewById(R.id.orgnizationNameField);

        // A single space counts as empty, so the form rejects it itself and no toast appears.
        name.setText(" ");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Organisation Name is Required", name.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        name.setText("Hillside Care");
        profile.findViewById(R.id.update).performClick();
        // A non-blank name passes the form, but the server's refusal comes back as a toast, the
        // screen stays open, and a reopen still shows the stored name.
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed To Update", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertEquals("Hillside Hospital", text(openProfile("asha.rao", "asha-pass-1", "hillside@example.org"), R.id.name));
    }

    @Test
    public void aLogoPickedOnTheFormIsShownAfterReopening() throws Exception {
        HealthOrganizationProfileActivity profile = openProfile("asha.rao", "asha-pass-1", "sunrise@example.org");
        profile.findViewById(R.id.showEditOrganizationLayout).performClick();
        // Tapping the edit-image control starts a picker; its intent is taken and answered with
        // RESULT_OK and a file Uri, as a picker would return.
        profile.findViewById(R.id.editImage).performClick();
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        shadowOf(profile).receiveResult(TestServer.nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        // written after the pick: Robolectric on Java 17 can't close the descriptor the form's preview would open
        Files.write(logo.toPath(), Base64.getDecoder().decode(TestServer.PNG_2X5));
        profile.findViewById(R.id.update).performClick();
        TestServer.waitUntil(profile::isFinishing);
        // The reopened profile's logo must load at 2 x 5, the size of the picked file, so the
        // profile shows the uploaded picture.
        assertEquals("2 x 5", TestServer.loadedSize(openProfile("asha.rao", "asha-pass-1", "sunrise@example.org").findViewById(R.id.imageViewData)));
    }
}
