/*
 * A Robolectric test in which Asha follows back a practitioner who follows her. It starts at the
 * followers list reached from the provider home screen. After the follow, the list is reopened and
 * the test checks that the row's buttons have switched.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.followers;

import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractFollowersPractitionersActivityTest extends StandInTest {
    @Test
    public void ashaFollowsBackVikram() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        PractFollowersActivity followers = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_Followers, PractFollowersActivity.class).get();
        // Asha has one practitioner follower, Vikram Shah.
        View row = TestServer.row(list(open(followers, R.id.cv_APCF_Practitioners, PractFollowersPractitionersActivity.class).get(), 1), 0);
        assertEquals("Vikram Shah", text(row, R.id.tv_IPCFP_name));
        row.findViewById(R.id.ll_IPCFP_follow).performClick();
        TestServer.waitUntil(() -> "Following Vikram Shah".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening the list rebuilds the row from the server. The following marker now shows and
        // the follow button is hidden.
        row = TestServer.row(list(open(followers, R.id.cv_APCF_Practitioners, PractFollowersPractitionersActivity.class).get(), 1), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_IPCFP_following).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_IPCFP_follow).getVisibility());
    }
}
