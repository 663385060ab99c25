/*
 * Exercises the practitioner's requests screen, which has a page of team-up requests received and
 * a page of requests sent. Each test logs a practitioner in, opens the screen from the provider
 * home and acts on a row. It goes through the row's button, the confirmation dialog and the toast
 * that reports the server's answer. The first test also checks that the search field filters the
 * list after an accept. The other two reopen the screen afterwards to show that the cancelled or
 * deleted request no longer loads.
 */
package com.calvalio.getsetepidemiology.project.activities;

import static com.calvalio.getsetepidemiology.project.ContactScreens.cancelFirst;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.loadedRows;
import static com.calvalio.getsetepidemiology.project.ContactScreens.opaque;
import static com.calvalio.getsetepidemiology.project.ContactScreens.rebound;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests.SentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.requests.TeamUpRequestFragment;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractitionarRequestActivityTest extends FreshStandInTest {
    @Test
    public void afterAcceptingMeadowASearchForLakesideShowsLakeside() {
        TestServer.logIn("meera.iyer", "meera-pass-3"); // Meadow and Lakeside have asked Meera to team up
        // Builds the provider home and opens the requests screen through its left icon.
        PractitionarRequestActivity requests = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.leftImage, PractitionarRequestActivity.class).get();
        TestServer.layOut(requests);
        // page stays null if no TeamUpRequestFragment is attached, and the loop keeps the last
        // match.
        View page = null;
        for (Fragment f : requests.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamUpRequestFragment) page = f.getView();
        }
        RecyclerView rows = page.findViewById(R.id.lst_items);
        // Both received requests must be present, because an adapter alone does not mean the rows
        // have arrived.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("Meadow Valley Hospital", text(TestServer.row(rows, 0), R.id.tv_org_name));
        // Index 2 of getCompoundDrawables is the end-side drawable, and null means no badge is
        // drawn next to the organisation type.
        assertNull(((TextView) rebound(rows, 1, 0).findViewById(R.id.tv_org_type)).getCompoundDrawables()[2]); // Meadow, not verified, in Lakeside's row
        // Accept only opens the confirmation dialog, and the team-up is sent from its confirm
        // button.
        TestServer.row(rows, 0).findViewById(R.id.btn_accept).performClick();
        opaque(ShadowDialog.getLatestDialog()).findViewById(R.id.teamUpConfirmation).performClick();
        // The accept goes through the server, so the toast is polled for.
        TestServer.waitUntil(() -> "Teamed up with Meadow Valley Hospital".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.searchReferralCenter)).setText("Lakeside");
        // The count is read straight after setText with no wait, so the filter is expected to
        // apply at once and leave one matching row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Lakeside Diagnostics", text(TestServer.row(rows, 0), R.id.tv_org_name));
    }

    @Test
    public void ashaCancelsTheRequestSheSentToGreenfield() {
        // This practitioner has a sent request to cancel and a received request to delete.
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        PractitionarRequestActivity requests = open(home, R.id.leftImage, PractitionarRequestActivity.class).get();
        ((TabLayout) requests.findViewById(R.id.tab_sub)).getTabAt(1).select();
        // Tab 1 of the sub-tabs is the sent-requests page, and the arguments give the expected
        // first row name and the toast that confirms the cancel.
        cancelFirst(ReferralScreens.list(requests, SentRequestFragment.class, R.id.lst_items), "Greenfield Nursing Home", "Team-up request cancelled");
        // Reopening from the same home loads the page anew, and a null adapter shows that no rows
        // were bound after the cancel.
        assertNull(loadedRows(open(home, R.id.leftImage, PractitionarRequestActivity.class).get(), SentRequestFragment.class).getAdapter());
    }

    @Test
    public void ashaDeletesLakesidesRequest() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        PractitionarRequestActivity requests = open(home, R.id.leftImage, PractitionarRequestActivity.class).get();
        // The first received request is the one this test deletes.
        View row = TestServer.row(ReferralScreens.list(requests, TeamUpRequestFragment.class, R.id.lst_items), 0);
        assertEquals("Lakeside Diagnostics", text(row, R.id.tv_org_name));
        // Delete opens the same confirmation dialog that accept uses.
        row.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.teamUpConfirmation).performClick();
        TestServer.waitUntil(() -> "Team-up request deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The reopened received page binds nothing once its only request is gone.
        assertNull(loadedRows(open(home, R.id.leftImage, PractitionarRequestActivity.class).get(), TeamUpRequestFragment.class).getAdapter());
    }
}
