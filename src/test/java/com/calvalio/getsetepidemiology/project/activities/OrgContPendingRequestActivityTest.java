/*
 * Exercises an organisation's pending-requests screen. The first tab lists team-up requests from
 * practitioners; the second lists referral-centre requests, with a sub-tab separating received
 * ones from sent ones. Each test reaches the screen as a user does, from home through contacts. It
 * then accepts, denies or cancels a request, waits for the toast and opens the screen again to see
 * that the request is gone. The private helpers deleteFirst and showsNoRequests keep the
 * deny-then-recheck steps short.
 */
package com.calvalio.getsetepidemiology.project.activities;

import static com.calvalio.getsetepidemiology.project.ContactScreens.cancelFirst;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.loadedRows;
import static com.calvalio.getsetepidemiology.project.ContactScreens.opaque;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingOrganisationsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.following.PractFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.OrgRefCenterRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.OrgSentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.PractSentRequestFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.pending_requests.PractTeamUpRequestFragment;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrgContPendingRequestActivityTest extends FreshStandInTest {
    @Test
    public void afterAcceptingMeeraASearchForRaviShowsRaviThenGreenfieldsRequestIsCancelled() {
        TestServer.logIn("meera.iyer", "meera-pass-3"); // Meera asks Sunrise to team up, so it holds two requests with Ravi's
        // The practitioner's route runs home, then following, then organisations, then the add
        // button. Each open call clicks one view and builds the activity it starts.
        PractFollowingActivity following = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingOrganisationsAddFollowActivity add = open(open(following, R.id.cv_APCF_Organisations,
                PractFollowingOrganisationsActivity.class).get(), R.id.fab_AOCFP, PractFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Sunrise");
        // After the search, row 0 is the clinic that was searched for, and its teamup button sends
        // the request.
        TestServer.row(list(add, 1), 0).findViewById(R.id.ll_IPCFO_teamup).performClick();
        TestServer.waitUntil(() -> "Team-up request sent to Sunrise Clinic".equals(ShadowToast.getTextOfLatestToast()));

        // The org switch goes straight through TestServer here. The home screen built next loads
        // the organisation itself.
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrganizationContactsActivity contacts = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_contacts, OrganizationContactsActivity.class).get();
        OrgContPendingRequestActivity pending = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        // Layout creates the pager's fragments. The loop keeps the team-up page's view, and page
        // stays null if that fragment is missing.
        TestServer.layOut(pending);
        View page = null;
        for (Fragment f : pending.getSupportFragmentManager().getFragments()) {
            if (f instanceof PractTeamUpRequestFragment) page = f.getView();
        }
        RecyclerView rows = page.findViewById(R.id.lst_items);
        // Two rows are expected: the request just sent and the one seeded earlier.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("Meera Iyer", text(TestServer.row(rows, 0), R.id.hospitalName));
        // Referencepanel1 on a row starts accepting, and the dialog's teamUpConfirmation confirms
        // it.
        TestServer.row(rows, 0).findViewById(R.id.Referencepanel1).performClick();
        opaque(ShadowDialog.getLatestDialog()).findViewById(R.id.teamUpConfirmation).performClick();
        TestServer.waitUntil(() -> "Teamed up with Meera Iyer".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.searchReferralCenter)).setText("Ravi");
        // The assert runs right after setText, so the search must filter the remaining rows at
        // once, leaving the single match.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(TestServer.row(rows, 0), R.id.hospitalName));

        ((TabLayout) pending.findViewById(R.id.tabs)).getTabAt(1).select(); // Lakeside asked Sunrise, Sunrise asked Greenfield
        for (Class<? extends Fragment> tab : List.of(OrgRefCenterRequestFragment.class, OrgSentRequestFragment.class)) {
            // Neither the received list nor the sent referral-centre list shows the verified mark
            // on its first row.
            assertEquals(View.GONE, TestServer.row(ReferralScreens.list(pending, tab, R.id.lst_items), 0).findViewById(R.id.iv_verify).getVisibility());
        }
        // The hospitals field of the received request shows the requester's type of centre.
        assertEquals("Diagnostics", text(TestServer.row(ReferralScreens.list(pending, OrgRefCenterRequestFragment.class, R.id.lst_items), 0), R.id.hospitals));
        ((TabLayout) pending.findViewById(R.id.tab_sub)).getTabAt(1).select(); // Sunrise cancels its request to Greenfield
        // The second sub-tab holds the requests this organisation sent. The expected name and
        // toast text are checked before the row counts as cancelled.
        cancelFirst(ReferralScreens.list(pending, OrgSentRequestFragment.class, R.id.lst_items), "Greenfield Nursing Home", "Referral centre request cancelled");
        OrgContPendingRequestActivity reopened = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        ((TabLayout) reopened.findViewById(R.id.tabs)).getTabAt(1).select();
        // On reopening, the sent list has no adapter at all, which is what an empty load leaves on
        // this tab.
        assertNull(loadedRows(reopened, OrgSentRequestFragment.class).getAdapter());
    }

    @Test
    public void sunriseCancelsTheRequestItSentToLena() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrganizationContactsActivity contacts = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_contacts, OrganizationContactsActivity.class).get();
        OrgContPendingRequestActivity pending = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        ((TabLayout) pending.findViewById(R.id.tab_sub)).getTabAt(1).select();
        cancelFirst(ReferralScreens.list(pending, PractSentRequestFragment.class, R.id.lst_items), "Lena Das", "Team-up request cancelled");
        OrgContPendingRequestActivity reopened = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        // As before, a missing adapter after reopening shows that the cancelled request was not
        // reloaded.
        assertNull(loadedRows(reopened, PractSentRequestFragment.class).getAdapter());
    }

    /** Deletes the tab's first request, after checking whose it is, and waits for the app's word. */
    private static void deleteFirst(OrgContPendingRequestActivity pending, Class<? extends Fragment> tab, String name, String said) {
        View row = TestServer.row(ReferralScreens.list(pending, tab, R.id.lst_items), 0);
        assertEquals(name, text(row, R.id.hospitalName));
        // Referencepanel, not the Referencepanel1 used for accepting, opens the deny dialog, and
        // teamUpConfirmation confirms the denial.
        row.findViewById(R.id.Referencepanel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.teamUpConfirmation).performClick();
        TestServer.waitUntil(() -> said.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void showsNoRequests(OrgContPendingRequestActivity pending, Class<? extends Fragment> tab) {
        TestServer.layOut(pending);
        // The fragment may still be attaching, so the whole set is scanned on every poll until the
        // tab's page shows its no-data label.
        TestServer.waitUntil(() -> pending.getSupportFragmentManager().getFragments().stream().anyMatch(f -> tab.isInstance(f)
                && f.getView() != null && f.getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void requestsDeletedOnBothTabsAreGoneWhenTheScreenOpensAgain() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org"); // Ravi and Lakeside asked Sunrise
        OrganizationContactsActivity contacts = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_contacts, OrganizationContactsActivity.class).get();
        OrgContPendingRequestActivity pending = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        // The first tab lists the practitioner's team-up request first, and denying it gives the
        // denied toast.
        deleteFirst(pending, PractTeamUpRequestFragment.class, "Ravi Kumar", "Team-up request denied");
        ((TabLayout) pending.findViewById(R.id.tabs)).getTabAt(1).select();
        deleteFirst(pending, OrgRefCenterRequestFragment.class, "Lakeside Diagnostics", "Referral centre request denied");

        // A fresh screen reloads both tabs from the server, so the no-data labels prove that the
        // two denials were saved.
        OrgContPendingRequestActivity again = open(contacts, R.id.leftImage, OrgContPendingRequestActivity.class).get();
        showsNoRequests(again, PractTeamUpRequestFragment.class);
        ((TabLayout) again.findViewById(R.id.tabs)).getTabAt(1).select();
        showsNoRequests(again, OrgRefCenterRequestFragment.class);
    }
}
