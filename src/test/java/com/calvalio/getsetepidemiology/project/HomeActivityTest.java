/*
 * Checks the two home screens of an organisation member: the admin's HomeActivity and the
 * non-admin NAHomeActivity. Each test signs in, opens an organisation through TestServer and
 * builds the home. It waits for the header to show the organisation's name, which loads
 * asynchronously, and then taps a card to check which screen it starts. One test runs on a fixed
 * phone configuration to check a button's pixel size.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAReferenceActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.referral_centers.OrgReferralCentersListActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StandInTest {
    private static void assertShowsOrganisation(Activity home, String name) {
        // The name arrives from the server, so an immediate assert could run before it is set.
        TextView shown = home.findViewById(R.id.tv_OHS_orgName);
        TestServer.waitUntil(() -> name.contentEquals(shown.getText()));
    }

    @Test
    public void theAdminHomeShowsTheOrganisationAndOpensItsPatients() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertShowsOrganisation(home, "Hillside Hospital");

        home.findViewById(R.id.cv_AH_patients).performClick();
        // The click only records an intent, and its component class tells which screen would open.
        assertEquals(PatientsList.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void theReferralCentresAddButtonStaysFullSizeUnderSunrisesThreeCentresAndOpensTheAddScreen() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrgReferralCentersListActivity centres = ContactScreens.open(Robolectric.buildActivity(HomeActivity.class).setup().get(),
                R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get();
        // Three is passed as the expected row count, and the wait below also needs all three rows
        // laid out as children.
        RecyclerView rows = ContactScreens.list(centres, 3);
        TestServer.waitUntil(() -> rows.getChildCount() == 3);
        // At 420 dpi one dp is 420 / 160 = 2.625 px, so 56dp is 147 px; a smaller height means the
        // list squeezed the button.
        assertEquals(147, centres.findViewById(R.id.fab_AOCFP).getHeight()); // 56dp
        ContactScreens.open(centres, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class);
    }

    @Test
    public void theTeamMatesHomeShowsTheOrganisationAndOpensItsReferrals() {
        // The same user in another organisation gets the non-admin home.
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        NAHomeActivity home = Robolectric.buildActivity(NAHomeActivity.class).setup().get();
        assertShowsOrganisation(home, "Sunrise Clinic");
        // no pictures in the title bar beside the back arrow that a tap would do nothing for
        assertNull(((ImageView) home.findViewById(R.id.leftImage)).getDrawable());
        assertNull(((ImageView) home.findViewById(R.id.rightImage)).getDrawable());
        TestServer.layOut(home); // the version line stands under the title bar, as on the practitioner's home
        // The toolbar's bottom must not pass the version line's top, so the two don't overlap.
        assertTrue(home.findViewById(R.id.toolbar).getBottom() <= home.findViewById(R.id.versionname).getTop());

        home.findViewById(R.id.cv_ANH_referrals).performClick();
        // The referrals card only records an intent, checked here by its target class.
        assertEquals(NAReferenceActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }
}
