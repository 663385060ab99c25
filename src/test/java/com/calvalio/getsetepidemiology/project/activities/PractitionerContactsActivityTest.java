/*
 * Checks the practitioner's contact book on a fixed phone size. Its tab labels must fit, and the
 * teamed-up organisations page must list two organisations with the panel, timing, partner and
 * rating views hidden. A team-up accepted from the requests screen, opened from the book, must
 * then appear as a third organisation. The book's ActivityController is kept so the test can take
 * it through stop and restart, and the list captured earlier is then polled for the new row.
 */
package com.calvalio.getsetepidemiology.project.activities;

import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.rebound;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations.ReferralPanelFragment;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests.TeamUpRequestFragment;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractitionerContactsActivityTest extends StandInTest {
    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // a 1080 x 2400 phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' words measured for real
    public void theTeamedUpOrganisationsShowNoIdleButtonAndListARequestAcceptedFromTheBook() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        // The controller is kept rather than just the activity so the book's lifecycle can be
        // driven at the end.
        ActivityController<PractitionerContactsActivity> book = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.cv_NPH_ContactBook, PractitionerContactsActivity.class);
        PractitionerContactsActivity contacts = book.get();
        // Layout is needed before the tab label widths can be measured.
        TestServer.layOut(contacts);
        TestServer.assertWholeWords(contacts.findViewById(R.id.tabs));
        ((TabLayout) contacts.findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 is the teamed-up organisations page, and its list is captured once and polled
        // again after the restart, so the same RecyclerView must be refilled.
        RecyclerView rows = ReferralScreens.list(contacts, ReferralPanelFragment.class, R.id.lst_items);
        // Two teamed-up organisations before the accept.
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        View row = TestServer.row(rows, 0);
        assertEquals("Sunrise Clinic", text(row, R.id.tv_org_name));
        // Index 2 of the compound drawables is the end-side badge, and null means none is shown.
        assertNull(((TextView) rebound(rows, 0, 1).findViewById(R.id.tv_org_type)).getCompoundDrawables()[2]); // Hillside, not verified, in Sunrise's row
        assertEquals(View.GONE, row.findViewById(R.id.btn_practice_panel).getVisibility()); // no handler
        // One loop covers the three row views left hidden.
        for (int unused : new int[]{R.id.tv_timings, R.id.tv_associated_patners, R.id.rb_rating}) {
            assertEquals(View.GONE, row.findViewById(unused).getVisibility()); // never filled
        }

        // Lakeside's team-up request, accepted from the book's requests icon, is listed on return
        PractitionarRequestActivity requests = open(contacts, R.id.leftImage, PractitionarRequestActivity.class).get();
        // The received-requests page of the screen opened from the book's left icon.
        RecyclerView asked = ReferralScreens.list(requests, TeamUpRequestFragment.class, R.id.lst_items);
        // One pending request for this practitioner.
        assertEquals(1, asked.getAdapter().getItemCount());
        for (int unused : new int[]{R.id.tv_timings, R.id.tv_associated_patners, R.id.rb_rating}) {
            // The received-request row hides the same three views as the organisation row.
            assertEquals(View.GONE, TestServer.row(asked, 0).findViewById(unused).getVisibility());
        }
        TestServer.row(asked, 0).findViewById(R.id.btn_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.teamUpConfirmation).performClick();
        // The accept is confirmed through the server, so the toast is polled for.
        TestServer.waitUntil(() -> "Teamed up with Lakeside Diagnostics".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the book through the lifecycle it sees when the user returns to it from the
        // requests screen, and the test expects the list to load again on this return.
        book.pause().stop().restart().start().resume();
        // The accepted organisation makes three.
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
    }
}
