/*
 * Tests an organisation's following and followers screens. The first test follows back a
 * practitioner from the followers list, then sees it counted and listed under following. It
 * unfollows that practitioner through the confirmation and does the same with an organisation,
 * unfollowing it from following and following it again from followers. The second test follows an
 * unverified practitioner from the add screen and checks that the verified filter narrows both the
 * offered and the followed lists. List screens are reopened from their parent whenever a count
 * should have changed, so each check sees a fresh load.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.filterVerified;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersOrganisationsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersPractitionersActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgFollowingActivityTest extends StandInTest {
    @Test
    public void theOrganisationFollowsAndUnfollowsAPractitionerAndAnOrganisationFromItsHome() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgFollowersActivity followers = open(home, R.id.cv_AH_followers, OrgFollowersActivity.class).get();
        TextView followingPracts = followers.findViewById(R.id.tv_AOF_PractitionersCount);
        // The count text arrives after loading, so it is polled, and contentEquals compares it
        // with the CharSequence from getText.
        TestServer.waitUntil(() -> "1".contentEquals(followingPracts.getText()));
        // Hillside follows back Asha, who follows it
        RecyclerView rows = list(open(followers, R.id.cv_AOF_Practitioners, OrgFollowersPractitionersActivity.class).get(), 1);
        assertEquals("Asha Rao", text(TestServer.row(rows, 0), R.id.tv_IOCFPR_name));
        // Following back swaps the row's follow control for its following control, which the wait
        // watches.
        TestServer.row(rows, 0).findViewById(R.id.ll_IOCFPR_follow).performClick();
        TestServer.waitUntil(() -> TestServer.row(rows, 0).findViewById(R.id.ll_IOCFPR_following).getVisibility() == View.VISIBLE);

        // Opened again from home so the following screen loads after the follow-back.
        OrgFollowingActivity following = open(home, R.id.cv_AH_following, OrgFollowingActivity.class).get();
        TextView followedPracts = following.findViewById(R.id.tv_AOF_PractitionersCount);
        // One followed practitioner, the one just followed back.
        TestServer.waitUntil(() -> "1".contentEquals(followedPracts.getText()));
        OrgFollowingPractitionersActivity followed = open(following, R.id.cv_AOF_Practitioners, OrgFollowingPractitionersActivity.class).get();
        assertEquals("Asha Rao", text(TestServer.row(list(followed, 1), 0), R.id.tv_IOCFPR_name));
        // Confirming on the following control unfollows.
        confirm(TestServer.row(list(followed, 1), 0), R.id.ll_IOCFPR_following);
        // An expected count of 0 checks that the unfollow took effect.
        list(followed, 0);

        // unfollows Sunrise Clinic, which follows it, and follows it again from its followers
        OrgFollowingOrganisationsActivity orgs = open(following, R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get();
        assertEquals("Sunrise Clinic", text(TestServer.row(list(orgs, 1), 0), R.id.tv_IOCFO_name));
        // The same confirm step unfollows the organisation.
        confirm(TestServer.row(list(orgs, 1), 0), R.id.ll_IOCFO_following);
        list(orgs, 0);
        // The organisation still follows this one, so it stays among the followers and can be
        // followed again.
        RecyclerView followerOrgs = list(open(followers, R.id.cv_AOF_Organisations, OrgFollowersOrganisationsActivity.class).get(), 1);
        assertEquals("Sunrise Clinic", text(TestServer.row(followerOrgs, 0), R.id.tv_IOCFO_name));
        TestServer.row(followerOrgs, 0).findViewById(R.id.ll_IOCFO_follow).performClick();
        // The row switches to following once the server accepts.
        TestServer.waitUntil(() -> TestServer.row(followerOrgs, 0).findViewById(R.id.ll_IOCFO_following).getVisibility() == View.VISIBLE);
        // Reopening following expects the organisation listed once more.
        list(open(following, R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get(), 1);
    }

    @Test
    public void theOrganisationsFollowedAndOfferedPractitionersNarrowToTheVerifiedOnes() {
        // A different organisation from the first test, with its own starting state.
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgFollowingActivity following = open(home, R.id.cv_AH_following, OrgFollowingActivity.class).get();
        OrgFollowingPractitionersActivity followed = open(following, R.id.cv_AOF_Practitioners, OrgFollowingPractitionersActivity.class).get();
        // One practitioner is followed at the start.
        list(followed, 1);
        // the three practitioners not in its team are offered; Sunrise follows Lena Das, who isn't verified
        OrgFollowingPractitionersAddFollowActivity add = open(followed, R.id.fab_AOCFP, OrgFollowingPractitionersAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("a");
        // The search text "a" matches three offered practitioners.
        RecyclerView offered = list(add, 3);
        assertEquals("Lena Das", text(TestServer.row(offered, 2), R.id.tv_IOCFPR_name));
        // Row 2 is unverified, and following it makes two followed entries.
        TestServer.row(offered, 2).findViewById(R.id.ll_IOCFPR_follow).performClick();
        TestServer.waitUntil(() -> TestServer.row(offered, 2).findViewById(R.id.ll_IOCFPR_following).getVisibility() == View.VISIBLE);
        // After the verified filter one offered practitioner remains.
        filterVerified(add);
        assertEquals("Ravi Kumar", text(TestServer.row(list(add, 1), 0), R.id.tv_IOCFPR_name));

        // Reopened so the followed list includes the new follow.
        followed = open(following, R.id.cv_AOF_Practitioners, OrgFollowingPractitionersActivity.class).get();
        list(followed, 2);
        // Filtering the followed list leaves only the verified one.
        filterVerified(followed);
        assertEquals("Asha Rao", text(TestServer.row(list(followed, 1), 0), R.id.tv_IOCFPR_name));
    }
}
