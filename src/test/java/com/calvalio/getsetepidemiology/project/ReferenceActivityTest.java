/*
 * Robolectric tests of the referrals screen and its tabs. Two tests log in as an organisation,
 * build ReferenceActivity and read rows through ReferralScreens.list. One checks where Sunrise
 * Clinic's cases went and their status; one assigns a received case in the panel and checks that
 * it shows under Assigned when the same screen is resumed. The last checks that the selected tab's
 * label does not share the primary colour.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReferenceActivityTest extends StandInTest {
    /**
     * A hidden TextView reads as "", so a row's status comes from whichever of statusPending and
     * statusApproved is visible.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi")
    public void theReferredTabShowsWhereEachCaseWentAndWhatBecameOfIt() {
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        // The extra's key must be "selectedPostion" exactly as written; value 2 is the Referred
        // tab.
        Intent referredTab = new Intent(RuntimeEnvironment.getApplication(), ReferenceActivity.class).putExtra("selectedPostion", 2);
        ReferenceActivity sunrise = Robolectric.buildActivity(ReferenceActivity.class, referredTab).setup().get();
        assertEquals("the bar marks the tab shown", 2, ((TabLayout) sunrise.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        RecyclerView referred = ReferralScreens.list(sunrise, ReferredFragment.class, R.id.others_data);

        // Sunrise Clinic has four referrals: rows 0 and 3 still pending, row 2 denied by Riverbank
        // Health Camp.
        assertEquals(4, referred.getAdapter().getItemCount());
        assertEquals("a row takes the list's width", referred.getWidth(), referred.getChildAt(0).getWidth());
        View waiting = TestServer.row(referred, 0);
        assertEquals("Nila Varma", text(waiting, R.id.patientName));
        assertEquals("Hillside Hospital", text(waiting, R.id.refferedPerson));
        // The expected status text has two spaces before the "!" and must match exactly.
        assertEquals("Pending  !", text(waiting, R.id.statusPending));
        View denied = TestServer.row(referred, 2);
        assertEquals("Riverbank Health Camp", text(denied, R.id.refferedPerson));
        assertEquals("Denied", text(denied, R.id.statusApproved));
        assertEquals("Pending  !", text(TestServer.row(referred, 3), R.id.statusPending));
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi")
    public void aCaseAssignedInThePanelIsInTheAssignedTabOnReturn() {
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        // The controller is kept so that this same activity instance can be paused, stopped and
        // later resumed, which tests a refresh on return rather than on creation.
        ActivityController<ReferenceActivity> lists = Robolectric.buildActivity(ReferenceActivity.class).setup();
        // Row 1 of the Received list is the case that gets assigned.
        TestServer.row(ReferralScreens.list(lists.get(), ReceivedDetailsFragment.class, R.id.others_Data), 1).performClick();
        lists.pause().stop();
        ReferencePanelActivity panel = CaseRecordScreens.open(ReferencePanelActivity.class).get();
        panel.findViewById(R.id.assignbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.assignPatientRefer).performClick();
        TestServer.waitUntil(() -> "Case record assigned to Vikram Shah".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves the panel before the lists are resumed, as a user pressing back would.
        panel.findViewById(R.id.back).performClick();

        // Resumes the same instance; page 1 of the pager is the Assigned tab.
        lists.restart().start().resume();
        ((ViewPager) lists.get().findViewById(R.id.viewpPagerScroll)).setCurrentItem(1);
        RecyclerView assigned = ReferralScreens.list(lists.get(), AssignedFragment.class, R.id.others_data);
        assertEquals("Arjun Pillai", text(TestServer.row(assigned, 0), R.id.patientName));
        assertEquals("a row takes the list's width", assigned.getWidth(), assigned.getChildAt(0).getWidth());
        assertEquals("Vikram Shah", text(TestServer.row(assigned, 0), R.id.refferedPerson));
        // The empty-list message sits two levels above the list and must be GONE once a row
        // exists.
        assertEquals(View.GONE, ((View) assigned.getParent().getParent()).findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void theSelectedTabReadsInAnotherColourThanItsBar() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        // Reaches the screen through the home screen's referrals card, so it opens on its default
        // tab, the one labelled "Received".
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_referrals).performClick();
        ReferenceActivity referrals = Robolectric.buildActivity(ReferenceActivity.class, TestServer.nextStartedActivity()).setup().get();
        TabLayout tabs = referrals.findViewById(R.id.tabLayout);
        ArrayList<View> selected = new ArrayList<>();
        tabs.getTabAt(tabs.getSelectedTabPosition()).view.findViewsWithText(selected, "Received", View.FIND_VIEWS_WITH_TEXT);
        int bar = ContextCompat.getColor(referrals, R.color.colorPrimary);
        // The selected label's colour must differ from colorPrimary, the colour the bar is
        // compared against.
        assertNotEquals(bar, ((TextView) selected.get(0)).getCurrentTextColor());
    }
}
