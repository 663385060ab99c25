/*
 * Robolectric tests of a practitioner's following and followers screens. One test checks the
 * counts on both hubs and the rows behind them. Others use the add screens to follow Greenfield
 * and Ravi, then unfollow them from the following lists. One more checks that the verified filter
 * narrows the practitioners offered to follow. Each hub card starts its list screen through an
 * intent, which the tests either capture from TestServer or reach through ContactScreens.open.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.following;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.filterVerified;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers.PractFollowersActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers.PractFollowersOrganisationsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractFollowingActivityTest extends FreshStandInTest {
    /**
     * Reads a row's TextView as a String. It is used here in place of the ContactScreens helper.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAndFollowersHubsCountAndListThePractitionersContacts() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        PractFollowingActivity following = Robolectric.buildActivity(PractFollowingActivity.class).setup().get();
        TextView practitioners = following.findViewById(R.id.tv_APCF_PractitionersCount);
        // The organisations count is read without its own wait, once the practitioners count has
        // arrived.
        TestServer.waitUntil(() -> "1".contentEquals(practitioners.getText()));
        assertEquals("2", ((TextView) following.findViewById(R.id.tv_APCF_OrganisationsCount)).getText().toString());
        following.findViewById(R.id.cv_APCF_Practitioners).performClick();
        // The list is built from the intent the card started, so it gets the same extras the hub
        // passed.
        Intent intent = TestServer.nextStartedActivity();
        PractFollowingPractitionersActivity followed = Robolectric.buildActivity(PractFollowingPractitionersActivity.class, intent).setup().get();
        TextView count = followed.findViewById(R.id.tv_AOCFP_count);
        // The count label is singular for one result, "1 Result Found", and plural for two, "2
        // Results Found", as below.
        TestServer.waitUntil(() -> "1 Result Found".contentEquals(count.getText()));
        android.view.View row = TestServer.row((RecyclerView) followed.findViewById(R.id.lst_items), 0);
        assertEquals("Meera Iyer", text(row, R.id.tv_IPCFP_name));
        assertEquals("Nurse", text(row, R.id.tv_IPCFP_profession));

        // The followers hub shows the reverse of the following hub: two organisations and one
        // practitioner.
        PractFollowersActivity followers = Robolectric.buildActivity(PractFollowersActivity.class).setup().get();
        TextView orgs = followers.findViewById(R.id.tv_APCF_OrganisationsCount);
        TestServer.waitUntil(() -> "2".contentEquals(orgs.getText()));
        assertEquals("1", ((TextView) followers.findViewById(R.id.tv_APCF_PractitionersCount)).getText().toString());
        followers.findViewById(R.id.cv_APCF_Organisations).performClick();
        intent = TestServer.nextStartedActivity();
        PractFollowersOrganisationsActivity followingMe = Robolectric.buildActivity(PractFollowersOrganisationsActivity.class, intent).setup().get();
        TextView orgCount = followingMe.findViewById(R.id.tv_AOCFP_count);
        RecyclerView rows = followingMe.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> "2 Results Found".contentEquals(orgCount.getText()));
        // Sunrise Clinic comes before Lakeside Diagnostics.
        assertEquals("Sunrise Clinic", text(TestServer.row(rows, 0), R.id.tv_IPCFO_name));
        assertEquals("Lakeside Diagnostics", text(TestServer.row(rows, 1), R.id.tv_IPCFO_name));
    }

    @Test
    public void theVerifiedFilterNarrowsThePractitionersOfferedToFollow() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        PractFollowingActivity following = open(home, R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingPractitionersActivity followed = open(following, R.id.cv_APCF_Practitioners, PractFollowingPractitionersActivity.class).get();
        PractFollowingPractitionersFollowActivity add = open(followed, R.id.fab_AOCFP, PractFollowingPractitionersFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("a");
        // Searching "a" offers three practitioners. The verified filter then leaves only Ravi
        // Kumar.
        list(add, 3);
        filterVerified(add);
        assertEquals("Ravi Kumar", text(TestServer.row(list(add, 1), 0), R.id.tv_IPCFP_name));
    }

    @Test
    public void vikramFollowsGreenfieldThenUnfollowsIt() {
        TestServer.logIn("vikram.shah", "vikram-pass-2");
        PractFollowingActivity following = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingOrganisationsAddFollowActivity add = open(open(following, R.id.cv_APCF_Organisations,
                PractFollowingOrganisationsActivity.class).get(), R.id.fab_AOCFP, PractFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Greenfield");
        // Row 0 of the search for "Greenfield" is followed, and the toast confirms it.
        TestServer.row(list(add, 1), 0).findViewById(R.id.ll_IPCFO_follow).performClick();
        TestServer.waitUntil(() -> "Following Greenfield Nursing Home".equals(ShadowToast.getTextOfLatestToast()));
        // Vikram's followed organisations now hold only Greenfield. Confirming on its following
        // button unfollows it, and the list drops back to zero.
        RecyclerView rows = list(open(following, R.id.cv_APCF_Organisations, PractFollowingOrganisationsActivity.class).get(), 1);
        assertEquals("Greenfield Nursing Home", text(TestServer.row(rows, 0), R.id.tv_IPCFO_name));
        confirm(TestServer.row(rows, 0), R.id.ll_IPCFO_following);
        TestServer.waitUntil(() -> "Unfollowed Greenfield Nursing Home".equals(ShadowToast.getTextOfLatestToast()));
        list(open(following, R.id.cv_APCF_Organisations, PractFollowingOrganisationsActivity.class).get(), 0);
    }

    @Test
    public void vikramFollowsRaviThenUnfollowsHim() {
        TestServer.logIn("vikram.shah", "vikram-pass-2");
        PractFollowingActivity following = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_Following, PractFollowingActivity.class).get();
        PractFollowingPractitionersFollowActivity add = open(open(following, R.id.cv_APCF_Practitioners,
                PractFollowingPractitionersActivity.class).get(), R.id.fab_AOCFP, PractFollowingPractitionersFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Ravi");
        TestServer.row(list(add, 1), 0).findViewById(R.id.ll_IPCFP_follow).performClick();
        TestServer.waitUntil(() -> "Following Ravi Kumar".equals(ShadowToast.getTextOfLatestToast()));
        // Ravi joins Asha on Vikram's list and sorts second, at row 1. Unfollowing him leaves Asha
        // as the only row.
        RecyclerView rows = list(open(following, R.id.cv_APCF_Practitioners, PractFollowingPractitionersActivity.class).get(), 2);
        assertEquals("Ravi Kumar", text(TestServer.row(rows, 1), R.id.tv_IPCFP_name));
        confirm(TestServer.row(rows, 1), R.id.ll_IPCFP_following);
        TestServer.waitUntil(() -> "Unfollowed Ravi Kumar".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha Rao", text(TestServer.row(list(open(following, R.id.cv_APCF_Practitioners, PractFollowingPractitionersActivity.class).get(), 1), 0), R.id.tv_IPCFP_name));
    }
}
