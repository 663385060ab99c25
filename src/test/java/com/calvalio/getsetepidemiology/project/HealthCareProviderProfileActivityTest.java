/*
 * Tests the practitioner profile screen page by page: personal details, professional details with
 * a bachelor's and a master's degree, expertise, ID proofs on the account tab, and password
 * change. Several helpers are public or package-level because other tests reuse them. openProfile
 * logs in, lets the account room load the practitioner, and opens the profile once its own fetch
 * has answered. tab finds a page's current view, and logInFromTheLoginScreen reports which screen
 * a login opens. shown and choose lay lists and spinners out so their rows exist and their
 * listeners fire. After a save the profile rebuilds its pages from the server's answer, so each
 * check looks the page up again instead of reusing a view taken before the save.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HealthCareProviderProfileActivityTest extends StandInTest {
    /** Logs in, lets the account room load the practitioner as the app does, then opens the profile. */
    public static HealthCareProviderProfileActivity openProfile(String user, String password) {
        TestServer.logIn(user, password);
        AccountRoomActivity room = Robolectric.buildActivity(AccountRoomActivity.class).setup().get();
        TextView providerName = room.findViewById(R.id.tv_AAR_providerName);
        // An empty provider name means the account room's load has not answered yet. Waiting for a
        // non-empty one makes sure the practitioner is loaded before the profile is built.
        TestServer.waitUntil(() -> providerName.getText().length() > 0);
        HealthCareProviderProfileActivity profile = Robolectric.buildActivity(HealthCareProviderProfileActivity.class).setup().get();
        // A dialog must already have been shown by the time this runs, since the latest dialog is
        // read unconditionally and a null one would throw.
        TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its own fetch has answered and rebuilt the pages
        return profile;
    }

    /** The page of this tab as it is now (a refresh builds the pages' views anew). */
    public static View tab(HealthCareProviderProfileActivity profile, Class<? extends Fragment> type) {
        // Only a fragment whose view exists counts, so one the pager holds without a view is
        // passed over. The first match in the manager's order is returned.
        for (Fragment page : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                return page.getView();
            }
        }
        // Naming the missing page's class makes a wrong pager index or an unbuilt page easy to
        // tell apart.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Logs in on the login screen and tells which screen it opened. */
    public static String logInFromTheLoginScreen(String user, String password) {
        // Intents started earlier are cleared so that the intent read below is the one this login
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_AM_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_AM_password)).setText(password);
        login.findViewById(R.id.btn_AM_login).performClick();
        // The class name is that of the screen the login starts, e.g. AccountRoomActivity for
        // valid credentials.
        return TestServer.nextStartedActivity().getComponent().getClassName();
    }

    /** The row at this position of a list, once the list is laid out. */
    static RecyclerView.ViewHolder shown(RecyclerView list, int position) {
        // measure(0, 0) passes unspecified size specs; the fixed 1000 by 3000 layout then binds
        // the rows that fit. A position outside that area gives null, and the width of 1000 is
        // what the degree-row check expects.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the entry as a user does; the spinner tells its listener when it is laid out. */
    static void choose(Spinner spinner, String entry) {
        // Each item is compared with entry.equals, so the spinner's items must be strings equal to
        // the entry. An entry not offered fails with its own text.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Laying the spinner out delivers the selection to its listener, and idling the
                // main looper runs what that listener posted. A list that depends on this choice,
                // such as the states after a country, is then filled before the next call.
                spinner.measure(0, 0);
                spinner.layout(0, 0, 1000, 100);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void editedPersonalDetailsAreSavedAndShownFromTheServer() {
        HealthCareProviderProfileActivity profile = openProfile("asha.rao", "asha-pass-1");
        View personal = tab(profile, HealthCarePersonalDetailsFragment.class);
        // The shown name is built from the stored first and last names; the saved-name wait below
        // keys on its change.
        assertEquals("Asha Rao", text(personal, R.id.name));
        // The ring must show User.profileCompletion as held after loading.
        assertEquals(User.profileCompletion, ((RingProgressBar) profile.findViewById(R.id.progress_bar)).getProgress());

        // Opening the edit form makes it visible and fills it with the stored values, such as the
        // street.
        personal.findViewById(R.id.showEditPersonalLayout).performClick();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.openEditPersonalDetails).getVisibility());
        assertEquals("Lake View Road", text(personal, R.id.StreetField));
        type(personal, R.id.lastname, "Menon");
        type(personal, R.id.StreetField, "Temple Street");
        type(personal, R.id.reg_dob, "12-03-1985");
        // Only the last name, the street and the birth date change; the city is left untouched and
        // must survive the save.
        personal.findViewById(R.id.updatePersonalDetails).performClick();

        // The page is looked up again on every poll because the updated details are shown in a
        // rebuilt view.
        TestServer.waitUntil(() -> "Asha Menon".equals(text(tab(profile, HealthCarePersonalDetailsFragment.class), R.id.name)));
        assertEquals("Personal Details Updated", ShadowToast.getTextOfLatestToast());
        View shown = tab(profile, HealthCarePersonalDetailsFragment.class);
        assertEquals("Temple Street", text(shown, R.id.streetStatus));
        assertEquals("12-03-1985", text(shown, R.id.dob));
        assertEquals("Mysuru", text(shown, R.id.cityStatus));
        // After a successful update the edit form is hidden again.
        assertEquals(View.GONE, shown.findViewById(R.id.openEditPersonalDetails).getVisibility());
    }

    @Test
    public void aPhotoPickedOnThePersonalFormIsShownAfterReopening() throws Exception {
        HealthCareProviderProfileActivity profile = openProfile("asha.rao", "asha-pass-1");
        View personal = tab(profile, HealthCarePersonalDetailsFragment.class);
        personal.findViewById(R.id.showEditPersonalLayout).performClick();
        // Tapping the image starts a picker, whose intent is answered with a file URI in the cache
        // folder.
        personal.findViewById(R.id.image).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        shadowOf(profile).receiveResult(TestServer.nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // written after the pick: Robolectric on Java 17 can't close the descriptor the form's preview would open
        Files.write(photo.toPath(), Base64.getDecoder().decode(TestServer.PNG_2X5));
        personal.findViewById(R.id.updatePersonalDetails).performClick();
        TestServer.waitUntil(() -> "Personal Details Updated".equals(ShadowToast.getTextOfLatestToast()));
        View reopened = tab(openProfile("asha.rao", "asha-pass-1"), HealthCarePersonalDetailsFragment.class);
        assertEquals("2 x 5", TestServer.loadedSize(reopened.findViewById(R.id.imageViewData)));
    }

    @Test
    public void aBachelorAndAMasterDegreeAndPracticeAreSavedAndShownFromTheServer() {
        // Page 1 is the professional tab. This account starts with no education, so the empty
        // notice is visible.
        HealthCareProviderProfileActivity profile = openProfile("vikram.shah", "vikram-pass-2");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        View professional = tab(profile, HealthCareProfessionalDetailsFragment.class);
        assertEquals(View.VISIBLE, professional.findViewById(R.id.emptyeducationdetails).getVisibility());

        professional.findViewById(R.id.showEditProfessionalLayout).performClick();
        type(professional, R.id.professionField, "Dentist");
        choose(professional.findViewById(R.id.countryFieldSpinner), "India");
        choose(professional.findViewById(R.id.stateFieldSpinner), "Karnataka");
        // BDS is the bachelor's degree. Country and state are chosen before it so that each
        // dependent spinner is already filled when it is used.
        choose(professional.findViewById(R.id.qualificationDegreeSpinner), "BDS");
        type(professional, R.id.collegeName, "Hill Dental College");
        type(professional, R.id.universityName, "Pune University");
        type(professional, R.id.yearofgraduationField, "2001");
        professional.findViewById(R.id.add_degree).performClick(); // the master's degrees of a BDS
        TextView master = professional.findViewById(R.id.qualification_Degree);
        // The master's field is tapped until its dialog offers exactly one item, which happens
        // once the master's list for a BDS has arrived. Item 0 is then picked, saved as MDS.
        TestServer.waitUntil(() -> {
            master.performClick();
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 1;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.widget.AutoCompleteTextView specialization = professional.findViewById(R.id.searchField);
        // Specialization suggestions arrive after the master's degree is picked, and Orthodontics
        // is the first of them.
        TestServer.waitUntil(() -> specialization.getAdapter() != null);
        assertEquals("Orthodontics", specialization.getAdapter().getItem(0));
        specialization.setText("Orthodontics");
        choose(professional.findViewById(R.id.countryDataSpinner), "India");
        choose(professional.findViewById(R.id.stateDataSpinner), "Karnataka");
        type(professional, R.id.college_Name, "Bangalore Dental College");
        type(professional, R.id.university_Name, "Rajiv Gandhi University");
        type(professional, R.id.year_of_graduation, "2005");
        type(professional, R.id.organizationName, "Hillside Hospital");
        type(professional, R.id.areaOfPracticeName, "Paediatric Dentistry");
        type(professional, R.id.practisingField, "15-20 Years");
        professional.findViewById(R.id.updateProfessionalDetails).performClick();

        // The wait keys on the profession shown on the rebuilt page; the other fields are read
        // from the same rebuilt page afterwards.
        TestServer.waitUntil(() -> "Dentist".equals(text(tab(profile, HealthCareProfessionalDetailsFragment.class), R.id.professionInfo)));
        View shown = tab(profile, HealthCareProfessionalDetailsFragment.class);
        assertEquals("Paediatric Dentistry", text(shown, R.id.areaOfPractise));
        assertEquals("15-20 Years", text(shown, R.id.yearsOfExperience));
        // Education rows come back with the bachelor's at position 0 and the master's at position
        // 1.
        View degree = shown(shown.findViewById(R.id.educationList), 0).itemView;
        assertEquals("a degree takes the list's width", 1000, degree.getWidth());
        assertEquals("BDS", text(degree, R.id.qualification));
        assertEquals("Karnataka", text(degree, R.id.stateStatus));
        assertEquals("Hill Dental College", text(degree, R.id.college));
        // Once a degree is saved the empty notice is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.emptyeducationdetails).getVisibility());
        View masters = shown(shown.findViewById(R.id.educationList), 1).itemView;
        assertEquals("MDS", text(masters, R.id.qualification));
        assertEquals("Orthodontics", text(masters, R.id.sub_degree));
    }

    @Test
    public void aCancelledMasterDegreeCanBeAddedAgainAndTheBachelorIsSavedAlone() {
        HealthCareProviderProfileActivity profile = openProfile("asha.rao", "asha-pass-1");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        View professional = tab(profile, HealthCareProfessionalDetailsFragment.class);
        professional.findViewById(R.id.showEditProfessionalLayout).performClick();
        choose(professional.findViewById(R.id.countryFieldSpinner), "India");
        choose(professional.findViewById(R.id.stateFieldSpinner), "Karnataka");
        choose(professional.findViewById(R.id.qualificationDegreeSpinner), "BDS");
        type(professional, R.id.collegeName, "Hill Dental College");
        type(professional, R.id.universityName, "Pune University");
        type(professional, R.id.yearofgraduationField, "2001");
        professional.findViewById(R.id.add_degree).performClick();
        TextView master = professional.findViewById(R.id.qualification_Degree);
        TestServer.waitUntil(() -> {
            master.performClick();
            return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 1;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) professional.findViewById(R.id.searchField)).setText("Orthodontics");
        choose(professional.findViewById(R.id.countryDataSpinner), "India");
        choose(professional.findViewById(R.id.stateDataSpinner), "Karnataka");
        type(professional, R.id.college_Name, "Bangalore Dental College");
        type(professional, R.id.university_Name, "Rajiv Gandhi University");
        // The master's year is set earlier than the bachelor's, so the update is refused with a
        // toast before anything is saved.
        type(professional, R.id.year_of_graduation, "2000");
        type(professional, R.id.organizationName, "Hillside Hospital");
        professional.findViewById(R.id.updateProfessionalDetails).performClick();
        assertEquals("Bachelor's degree year should be older than master's degree", ShadowToast.getTextOfLatestToast());

        // the master's degree is given up; it can be added again, and the bachelor's is saved alone
        professional.findViewById(R.id.cancleProfessionalDetails).performClick();
        // Cancelling gives up the master's entry; on reopening, the add-degree control must be
        // visible again.
        professional.findViewById(R.id.showEditProfessionalLayout).performClick();
        assertEquals(View.VISIBLE, professional.findViewById(R.id.add_degree).getVisibility());
        // The bachelor's degree is then saved alone, which the success toast confirms.
        type(professional, R.id.organizationName, "Hillside Hospital");
        professional.findViewById(R.id.updateProfessionalDetails).performClick();
        TestServer.waitUntil(() -> "Professional Details Updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editedExpertiseIsSavedAndShownFromTheServer() {
        HealthCareProviderProfileActivity profile = openProfile("vikram.shah", "vikram-pass-2");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(2);
        View expertise = tab(profile, HealthCareExpertiseDetailsFragment.class);
        assertEquals("Asthma", text(expertise, R.id.diseases));

        expertise.findViewById(R.id.showEditExpertiseLayout).performClick();
        type(expertise, R.id.diseasesName, "Asthma, Bronchitis");
        expertise.findViewById(R.id.updateExpertiseDetails).performClick();

        TestServer.waitUntil(() -> "Asthma, Bronchitis".equals(text(tab(profile, HealthCareExpertiseDetailsFragment.class), R.id.diseases)));
        // Procedures were not edited and must survive the save, and the pager must still be on
        // page 2 after the rebuild.
        assertEquals("Nebulisation", text(tab(profile, HealthCareExpertiseDetailsFragment.class), R.id.procedures));
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void anAddedIdProofIsSavedWithItsFileAndShownFromTheServer() throws Exception {
        HealthCareProviderProfileActivity profile = openProfile("asha.rao", "asha-pass-1");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        View account = tab(profile, HealthCareAccountAuthenticationDetailsFragment.class);
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        assertEquals("9000000001", text(account, R.id.mobileNoStatus));

        // Row 0 of the proof list is the blank entry the edit form offers. Its proof type is
        // chosen from a dialog where item 1 is Pan Card.
        ProofDetailsAdapter.ViewHolder row = (ProofDetailsAdapter.ViewHolder) shown(account.findViewById(R.id.uploadProofInfo), 0);
        row.proofType.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Pan Card", row.proofType.getText().toString());
        row.proofNo.setText("ABCDE1234F");
        TestServer.waitUntil(() -> row.proofNo.getCompoundDrawables()[2] != null); // the server found it unused
        row.uploadProofButton.performClick();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pan.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The picker the upload button started is answered with a small file whose name, pan.jpg,
        // is what the saved row must show.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        account.findViewById(R.id.updateAccountAuthDetails).performClick();

        // The message includes its surrounding quotes, and the profile refreshes its proof list
        // only after the alert is confirmed.
        TestServer.waitUntil(() -> "\"Account Authentication Details Saved Successfully\"".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait requires exactly one proof numbered 1 in User.proofDetailsDTO before its row is
        // read, so the row shows saved data.
        TestServer.waitUntil(() -> User.proofDetailsDTO.size() == 1 && User.proofDetailsDTO.get(0).getSno() == 1);
        View proof = shown(tab(profile, HealthCareAccountAuthenticationDetailsFragment.class).findViewById(R.id.proofDetailsRec), 0).itemView;
        assertEquals("ABCDE1234F", text(proof, R.id.idProofNoStatus));
        assertEquals("pan.jpg", text(proof, R.id.imageView));
    }

    @Test
    public void anIdProofNeedsANumberOfItsKindAndAFileBeforeTheAccountIsSaved() {
        HealthCareProviderProfileActivity profile = openProfile("vikram.shah", "vikram-pass-2");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        View account = tab(profile, HealthCareAccountAuthenticationDetailsFragment.class);
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        ProofDetailsAdapter.ViewHolder row = (ProofDetailsAdapter.ViewHolder) shown(account.findViewById(R.id.uploadProofInfo), 0);
        row.proofType.performClick();
        // Item 0 is Adhar Card, whose number must be 12 digits. Five digits set an error on the
        // field, and twelve clear it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Adhar Card", row.proofType.getText().toString());

        row.proofNo.setText("12345");
        assertEquals("Adhar number should be 12 digit number", row.proofNo.getError().toString());
        row.proofNo.setText("123456789012");
        assertNull(row.proofNo.getError());
        TestServer.waitUntil(() -> row.proofNo.getCompoundDrawables()[2] != null); // the server found it unused

        ShadowToast.reset();
        // Toasts were reset just before, and the toast is read without waiting. A proof without a
        // file is refused on the spot with upload file attachment.
        account.findViewById(R.id.updateAccountAuthDetails).performClick();
        assertEquals("upload file attachment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() {
        HealthCareProviderProfileActivity profile = openProfile("meera.iyer", "meera-pass-3");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(4);
        View password = tab(profile, ChangePasswordDetailsFragment.class);
        assertEquals(View.GONE, password.findViewById(R.id.toolbar).getVisibility()); // no second, dead toolbar in the tab

        type(password, R.id.oldPassword, "not-my-pass");
        type(password, R.id.newPassword, "meera-new-4");
        type(password, R.id.confirmPassword, "meera-new-4");
        password.findViewById(R.id.updatePasswordDetails).performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong old password is refused only after the request; the wait needs a toast to appear
        // first.
        assertEquals("Failed To Update Password Details", ShadowToast.getTextOfLatestToast());
        // The reset means the next wait passes only on a toast from the second attempt.
        ShadowToast.reset();

        type(password, R.id.oldPassword, "meera-pass-3");
        type(password, R.id.newPassword, "meera-new-4");
        type(password, R.id.confirmPassword, "meera-new-4");
        password.findViewById(R.id.updatePasswordDetails).performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password Details Updated", ShadowToast.getTextOfLatestToast());
        // After the change, the password stored through SPHelper holds the new value.
        assertEquals("meera-new-4", SPHelper.getStringData(profile, SPHelper.password, ""));

        // A fresh login from the login screen with the new password must reach the account room.
        assertEquals(AccountRoomActivity.class.getName(), logInFromTheLoginScreen("meera.iyer", "meera-new-4"));
    }

    @Test
    public void theNewPasswordMustDifferFromTheOldAndBeConfirmedBeforeAnyCall() {
        HealthCareProviderProfileActivity profile = openProfile("vikram.shah", "vikram-pass-2");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(4);
        View password = tab(profile, ChangePasswordDetailsFragment.class);
        // Toasts are reset so the final null check proves that neither attempt showed one.
        ShadowToast.reset();

        type(password, R.id.oldPassword, "vikram-pass-2");
        type(password, R.id.newPassword, "vikram-pass-2");
        password.findViewById(R.id.updatePasswordDetails).performClick();
        // An unchanged password sets an error on the new-password field.
        assertEquals("Old and New Password should not be same", ((EditText) password.findViewById(R.id.newPassword)).getError().toString());

        type(password, R.id.newPassword, "vikram-5");
        type(password, R.id.confirmPassword, "vikram-6");
        password.findViewById(R.id.updatePasswordDetails).performClick();
        // A mismatched confirmation sets an error on the confirm field instead.
        assertEquals("New and Confirm New Password should be same", ((EditText) password.findViewById(R.id.confirmPassword)).getError().toString());
        // No toast was shown, so both refusals happen on the form itself, before any request.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
