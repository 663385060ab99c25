/*
 * Drives an organisation's contact screens from end to end against the test server. The
 * recommended helper selects a tab and lays the screen out again. It clicks the add button on that
 * tab's page, opens the recommendations screen the click started, waits for its list and returns
 * each row's name. The test logs an organisation in and checks that the tab labels fit a fixed
 * phone width. It reads the referral-centre and teammate recommendations in order and sends a
 * team-up request to the first teammate. It then logs in as that practitioner and finds the
 * request among the notifications.
 */
package com.calvalio.getsetepidemiology.project.activities;

import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.opaque;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.organizations.ReferalCentersFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.practitionar.TeamMatesFragment;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotiReqActivity;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotificationsActivity;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrganizationContactsActivityTest extends StandInTest {
    /** The names the recommendations that the tab's add button opens list, once loaded. */
    private static List<String> recommended(OrganizationContactsActivity contacts, int tab, Class<? extends Fragment> page,
            Class<? extends Activity> screen, RecyclerView[] rows) {
        ((TabLayout) contacts.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Lays the screen out again after the tab change so the pages have views before their
        // buttons are looked up.
        TestServer.layOut(contacts);
        // Every attached fragment is scanned, and only one of the requested page class has its add
        // button clicked.
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                f.getView().findViewById(R.id.getRecommendationsButton).performClick();
            }
        }
        // rows is a one-slot out parameter: the caller reads more columns from rows[0] afterwards,
        // and the lambda below can capture the array even though the slot is reassigned.
        rows[0] = CaseRecordScreens.open(screen).get().findViewById(R.id.lst_items);
        // The adapter is polled for because the list is loaded from the server after the screen
        // opens.
        TestServer.waitUntil(() -> rows[0].getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Reads the name column of every row, so the returned order is the adapter's order.
        for (int i = 0; i < rows[0].getAdapter().getItemCount(); i++) names.add(text(TestServer.row(rows[0], i), R.id.hospitalName));
        // Only row 0 is checked, so the helper needs at least one recommendation to be listed.
        assertEquals(View.GONE, TestServer.row(rows[0], 0).findViewById(R.id.Referencepanel1).getVisibility()); // Follow: no handler
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi") // a 1080 x 2400 phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' words measured for real
    public void hillsidesRecommendationsLeaveOutItsTeamAndReferralCentresAndATeamUpReachesThePractitioner() {
        // Logs in and opens the organisation whose home screen the rest of the test starts from.
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        // Builds the home screen and reaches the contacts screen through its contacts card.
        OrganizationContactsActivity contacts = open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_contacts, OrganizationContactsActivity.class).get();
        TestServer.layOut(contacts);
        // The label widths depend on the fixed screen size and native text measurement configured
        // above.
        TestServer.assertWholeWords(contacts.findViewById(R.id.tabs));
        TestServer.assertWholeWords(contacts.findViewById(R.id.tab_sub)); // the patients' three
        // Filled by each recommended call with the list it opened, then read for columns the
        // helper does not return.
        RecyclerView[] rows = new RecyclerView[1];
        // Tab 2 holds the referral centres, and the expected list order matches the adapter's
        // order, so any change in sorting fails here.
        assertEquals(Arrays.asList("Riverbank Health Camp", "Meadow Valley Hospital", "Lakeside Diagnostics", "Greenfield Nursing Home"),
                recommended(contacts, 2, ReferalCentersFragment.class, OrgContOrgRecommendationsActivity.class, rows));
        // rows[0] still holds the referral-centre list, so this reads the first centre's second
        // column.
        assertEquals("Primary Care Center", text(TestServer.row(rows[0], 0), R.id.hospitals)); // as Riverbank's profile shows it
        // Tab 1 holds the teammates, and this call overwrites rows[0] with the teammate list.
        assertEquals(Arrays.asList("Meera Iyer", "Ravi Kumar", "Lena Das"), recommended(contacts, 1, TeamMatesFragment.class,
                OrgContPractRecommendationsActivity.class, rows));
        // The panel button only opens a confirmation dialog, and the request is sent from the
        // dialog's confirm button below.
        TestServer.row(rows[0], 0).findViewById(R.id.Referencepanel).performClick();
        opaque(ShadowDialog.getLatestDialog()).findViewById(R.id.teamUpConfirmation).performClick();
        // The send is asynchronous, so the confirming toast is polled for instead of being checked
        // at once.
        TestServer.waitUntil(() -> "Team-up request sent to Meera Iyer".equals(ShadowToast.getTextOfLatestToast()));

        // Switches the session to the practitioner who received the request, and the
        // organisation's screens are not used again.
        TestServer.logIn("meera.iyer", "meera-pass-3");
        PractNotificationsActivity hub = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_notifications, PractNotificationsActivity.class).get();
        // Three pending requests are expected, including the one just sent.
        RecyclerView requests = list(open(hub, R.id.cv_APN_TRequests, PractNotiReqActivity.class).get(), 3);
        // The sending organisation appears as the first request row.
        assertEquals("Hillside Hospital", text(TestServer.row(requests, 0), R.id.tv_IONRR_name));
    }
}
