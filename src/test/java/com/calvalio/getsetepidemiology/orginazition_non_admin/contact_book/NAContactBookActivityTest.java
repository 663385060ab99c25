/*
 * Tests NAContactBookActivity against StandInServer. Its pager shows three tabs, and clearing all
 * of the patients tab's filters brings back the full list together with an empty search box. A
 * patient registered through the tab's add button appears once the book comes back to the front.
 * The last test keeps the book's ActivityController so it can stop the book while the registration
 * screens run and restart it afterwards.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAIntroActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientAuthenticationActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NARegisterPatientActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.patient.NARegisteredPatientsFragment;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.calvalio.getsetepidemiology.project.ContactScreens;
import com.calvalio.getsetepidemiology.project.PatientScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NAContactBookActivityTest extends StandInTest {
    @Test
    public void opensOnThePatientsTabAndEveryTabCanBeShown() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        NAContactBookActivity contacts = Robolectric.buildActivity(NAContactBookActivity.class).setup().get();
        ViewPager pager = contacts.findViewById(R.id.jazzy_pager);
        assertEquals(3, pager.getAdapter().getCount());

        // Moves to the last of the three pages; idling the looper lets the change settle before it
        // is read back.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void clearAllOfThePatientsFiltersAlsoEmptiesTheSearch() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        NAContactBookActivity contacts = Robolectric.buildActivity(NAContactBookActivity.class).setup().get();
        TestServer.layOut(contacts);
        View tab = null;
        // The patients tab is found by fragment type; if none were attached, tab would stay null
        // and the lookup below would throw.
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof NARegisteredPatientsFragment) tab = f.getView();
        }
        RecyclerView patients = tab.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() > 0);
        // The full count is recorded for comparison after the filters are cleared.
        int all = patients.getAdapter().getItemCount();
        EditText search = tab.findViewById(R.id.searchReferralCenter);
        search.setText("no such patient");
        // A search that matches nobody empties the list at once, with no wait.
        assertEquals(0, patients.getAdapter().getItemCount());

        tab.findViewById(R.id.filterReferalCenters).performClick();
        // The filter button opens a PopupWindow; its clear-all control is reached through the
        // latest popup's content view.
        shadowOf(contacts.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.clearAllDetails).performClick();
        // The count must return to the recorded full size, not merely rise above zero.
        TestServer.waitUntil(() -> patients.getAdapter().getItemCount() == all);
        assertEquals("the search box agrees with the full list", "", search.getText().toString());
    }

    /** Riverbank's team mate registers Nila (found by mobile, verified by code) from the patients tab's add button. */
    @Test
    public void aPatientRegisteredFromThePatientsTabIsListedOnReturn() {
        PatientScreens.workIn("meera.iyer", "meera-pass-3", "riverbank@example.org");
        NAHomeActivity home = Robolectric.buildActivity(NAHomeActivity.class).setup().get();
        home.findViewById(R.id.cv_ANH_contacts).performClick();
        // The controller is kept so the book's lifecycle can be driven by hand below.
        ActivityController<NAContactBookActivity> book = Robolectric.buildActivity(NAContactBookActivity.class, TestServer.nextStartedActivity()).setup();
        TestServer.layOut(book.get());
        View tab = null;
        for (Fragment f : book.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NARegisteredPatientsFragment) tab = f.getView();
        }
        tab.findViewById(R.id.getRecommendationsButton).performClick();
        // The book is paused and stopped, as when the register screens cover it.
        book.pause().stop();

        NARegisterPatientActivity search = CaseRecordScreens.open(NARegisterPatientActivity.class).get();
        TestServer.waitUntil(() -> ((Spinner) search.findViewById(R.id.spinner)).getAdapter().getCount() > 0);
        ((EditText) search.findViewById(R.id.phoneNumber)).setText("7000000001");
        RecyclerView found = search.findViewById(R.id.rv_APR_lst_items);
        TestServer.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // Same steps as the register test: look up by mobile, press the single card's auth button,
        // choose mobile and verify.
        TestServer.row(found, 0).findViewById(R.id.bt_AGIPRC_auth).performClick();
        CaseRecordScreens.open(NAPatientAuthenticationActivity.class).get().findViewById(R.id.rl_APA_mobile).performClick();
        NAIntroActivity verification = CaseRecordScreens.open(NAIntroActivity.class).get();
        PatientScreens.verifyByMobile(verification);

        // Restart, start and resume bring the book to the front again; the list is read from the
        // tab view found earlier.
        book.restart().start().resume();
        RecyclerView patients = tab.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 1);
        // The patient's name is read from the row's hospitalName view.
        assertEquals("Nila Varma", ContactScreens.text(TestServer.row(patients, 0), R.id.hospitalName));
    }
}
