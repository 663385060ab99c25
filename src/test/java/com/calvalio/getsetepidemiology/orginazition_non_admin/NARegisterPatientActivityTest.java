/*
 * Drives patient registration end to end from NAHomeActivity against StandInServer, building each
 * screen from the Intent the previous one started, as a phone would. One test looks up a patient
 * of another organisation by mobile, checks the masked result card and the screens' layout order,
 * and verifies by mobile. The other fills the form for an unknown mobile and registers a new
 * patient. Each then opens the patients list from the same home screen and checks the newcomer is
 * there.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPatientsListActivity;
import com.calvalio.getsetepidemiology.project.PatientScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One server serves both tests, which work in different organisations, so neither list count
 * includes the other's patient.
 */
@RunWith(RobolectricTestRunner.class)
public class NARegisterPatientActivityTest extends StandInTest {
    /**
     * Text of the TextView with that id inside the given row or screen.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamMateFindsASunrisePatientByMobileVerifiesThemAndSeesThemInTheList() {
        PatientScreens.workIn("meera.iyer", "meera-pass-3", "riverbank@example.org");
        NAHomeActivity home = Robolectric.buildActivity(NAHomeActivity.class).setup().get();
        home.findViewById(R.id.cv_ANH_registerPatient).performClick();
        // The screen is built from the Intent the home card started, so it gets the extras the
        // home screen put in.
        NARegisterPatientActivity search = Robolectric.buildActivity(NARegisterPatientActivity.class, TestServer.nextStartedActivity()).setup().get();
        Spinner countryCodes = search.findViewById(R.id.spinner);
        // The mobile is typed only once the country-code spinner has entries.
        TestServer.waitUntil(() -> countryCodes.getAdapter().getCount() > 0);
        // Layout gives the views real positions for the getTop comparison.
        TestServer.layOut(search);
        assertTrue("the mobile, whose lookup fills or empties the form, comes first",
                search.findViewById(R.id.phoneNumber).getTop() < search.findViewById(R.id.firstname).getTop());
        assertEquals(View.GONE, search.findViewById(R.id.ll_APSR_alternateCountryCode_spinner).getVisibility());

        ((EditText) search.findViewById(R.id.phoneNumber)).setText("7000000001");
        RecyclerView found = search.findViewById(R.id.rv_APR_lst_items);
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        View card = TestServer.row(found, 0);
        // A patient of another organisation: the personal account card, name and mobile partly masked.
        assertEquals("1 Personal Account Found", text(card, R.id.tv_AGIPRC_userFound));
        assertEquals("Nxxaxxrxx", text(card, R.id.tv_AGIPRC_patientName));
        // Masking keeps every third character from the first and writes x between: the ten digits
        // 7000000001 keep indexes 0, 3, 6 and 9, giving 7xx0xx0xx1.
        assertEquals("7xx0xx0xx1", text(card, R.id.tv_AGIPRC_mobileNo));
        assertEquals("the email partly masked, its own domain kept", "nxxaxxaxxa@EXAMPLE.ORG", text(card, R.id.tv_AGIPRC_gmail));
        card.findViewById(R.id.bt_AGIPRC_auth).performClick();

        // The card's auth button must lead to NAPatientAuthenticationActivity.
        Intent methods = TestServer.nextStartedActivity();
        assertEquals(NAPatientAuthenticationActivity.class.getName(), methods.getComponent().getClassName());
        NAPatientAuthenticationActivity authentication = Robolectric.buildActivity(NAPatientAuthenticationActivity.class, methods).setup().get();
        TestServer.layOut(authentication);
        assertEquals("the Email row follows the Mobile row, nothing loose between", authentication.findViewById(R.id.rl_APA_mobile).getBottom(),
                authentication.findViewById(R.id.rl_APA_email).getTop());
        authentication.findViewById(R.id.rl_APA_mobile).performClick();
        Intent intro = TestServer.nextStartedActivity();
        assertEquals(NAIntroActivity.class.getName(), intro.getComponent().getClassName());
        NAIntroActivity verification = Robolectric.buildActivity(NAIntroActivity.class, intro).setup().get();
        PatientScreens.verifyByMobile(verification);
        assertEquals("Mobile number verified, the patient is registered", ShadowToast.getTextOfLatestToast());

        // The home screen built at the start opens the list, as when the user returns to it.
        home.findViewById(R.id.cv_ANH_patients).performClick();
        NAPatientsListActivity list = Robolectric.buildActivity(NAPatientsListActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.lst_items);
        // The organisation's list holds only the patient just verified.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Nila Varma", text(TestServer.row(rows, 0), R.id.tv_IOPP_patientName));
    }

    @Test
    public void aTeamMateRegistersANewPatientWhoIsThenInTheList() {
        // Three patients to begin with, so a successful registration makes four.
        PatientScreens.workIn("vikram.shah", "vikram-pass-2", "sunrise@example.org"); // with its 3 patients
        NAHomeActivity home = Robolectric.buildActivity(NAHomeActivity.class).setup().get();
        home.findViewById(R.id.cv_ANH_registerPatient).performClick();
        NARegisterPatientActivity form = Robolectric.buildActivity(NARegisterPatientActivity.class, TestServer.nextStartedActivity()).setup().get();
        Spinner countryCodes = form.findViewById(R.id.spinner);
        TestServer.waitUntil(() -> countryCodes.getAdapter().getCount() > 0);
        ((EditText) form.findViewById(R.id.phoneNumber)).setText("9876543210"); // nobody has it: the form stays to be filled
        // Filling waits until the lookup's ProgressDialog has been shown and closed, since the
        // lookup fills or empties the form and would overwrite earlier typing.
        TestServer.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        String[] typed = {"Meena", "Kumari", "Female", "05-03-1990", "India"};
        // Values and box ids pair by index: the first value goes into firstname, the date into
        // dob_date.
        int[] boxes = {R.id.firstname, R.id.lastname, R.id.gender, R.id.dob_date, R.id.country};
        for (int i = 0; i < boxes.length; i++) ((EditText) form.findViewById(boxes[i])).setText(typed[i]);
        ((CheckBox) form.findViewById(R.id.emergencyField)).setChecked(true);
        // Register opens NAPatientRegisteredAuthActivity, whose own register button leads to
        // manual authentication.
        form.findViewById(R.id.register).performClick();

        Intent confirm = TestServer.nextStartedActivity();
        assertEquals(NAPatientRegisteredAuthActivity.class.getName(), confirm.getComponent().getClassName());
        Robolectric.buildActivity(NAPatientRegisteredAuthActivity.class, confirm).setup().get().findViewById(R.id.bt_AARC_register).performClick();
        Intent verification = TestServer.nextStartedActivity();
        assertEquals(NAIntroPatientManualAuthenticationActivity.class.getName(), verification.getComponent().getClassName());

        home.findViewById(R.id.cv_ANH_patients).performClick();
        NAPatientsListActivity list = Robolectric.buildActivity(NAPatientsListActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.lst_items);
        // The new patient comes last, at position 3, after the three from before.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        assertEquals("Meena Kumari", text(TestServer.row(rows, 3), R.id.tv_IOPP_patientName));
    }
}
