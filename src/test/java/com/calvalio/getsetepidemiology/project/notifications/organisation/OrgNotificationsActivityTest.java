/*
 * Tracks notification counts as requests are accepted or denied, on the practitioner home and hub
 * and on the organisation hub, and checks the filter icon toggle on referral-centre requests. The
 * static helpers from ContactScreens open screens, wait for list sizes and confirm dialogs. The
 * hubs are held as controllers, so `pause().resume()` can make them show fresh counts after a
 * request is handled on another screen.
 */
package com.calvalio.getsetepidemiology.project.notifications.organisation;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.opaque;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.NotificationActivity;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotiReqActivity;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotificationsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OrgNotificationsActivityTest extends FreshStandInTest {
    private static void waitFor(String count, TextView shown) {
        // `contentEquals` compares against the CharSequence directly. The wait ends only when the
        // shown text matches exactly.
        TestServer.waitUntil(() -> count.contentEquals(shown.getText()));
    }

    /** The count shows on its own card, not in a column of bare numbers under the cards. */
    private static void assertOnItsCard(Activity hub, int card, int count) {
        TestServer.layOut(hub);
        // Each array takes the x and y from `getLocationInWindow`; only the y at index 1 is
        // compared.
        int[] cardAt = new int[2], countAt = new int[2];
        hub.findViewById(card).getLocationInWindow(cardAt);
        hub.findViewById(count).getLocationInWindow(countAt);
        // The count's top must fall in the range from the card's top up to, but not including, its
        // top plus its height. For a card at y 200 that is 120 high, the count may start anywhere
        // from 200 to 319.
        assertTrue("the count stands on its card", countAt[1] >= cardAt[1] && countAt[1] < cardAt[1] + hub.findViewById(card).getHeight());
    }

    @Test
    public void theBadgeAndTheHubsCountsFollowAnAcceptedAndADeniedRequest() {
        // Asha, as a practitioner, accepts Lakeside's team-up request
        TestServer.logIn("asha.rao", "asha-pass-1");
        ActivityController<ProviderHomeActivity> home = Robolectric.buildActivity(ProviderHomeActivity.class).setup();
        waitFor("1", home.get().findViewById(R.id.tv_NPH_notificationsCount));
        assertOnItsCard(home.get(), R.id.ll_NPH_notifications, R.id.tv_NPH_notificationsCount);
        ActivityController<PractNotificationsActivity> hub = open(home.get(), R.id.ll_NPH_notifications, PractNotificationsActivity.class);
        waitFor("1", hub.get().findViewById(R.id.tv_APN_allCount));
        assertOnItsCard(hub.get(), R.id.cv_APN_TRequests, R.id.tv_APN_TRequestsCount);
        PractNotiReqActivity requests = open(hub.get(), R.id.cv_APN_TRequests, PractNotiReqActivity.class).get();
        // Accepts the only request, then waits for the list to empty before going back to the hub.
        confirm(TestServer.row(list(requests, 1), 0), R.id.ll_IONRR_accept);
        list(requests, 0);
        // The hub was created before the accept, so it is paused and resumed to make it show the
        // new counts; without this the old "1" would stay.
        hub.pause().resume();
        waitFor("0", hub.get().findViewById(R.id.tv_APN_allCount));
        assertEquals("0", ((TextView) hub.get().findViewById(R.id.tv_APN_TRequestsCount)).getText().toString());
        home.pause().resume();
        waitFor("0", home.get().findViewById(R.id.tv_NPH_notificationsCount));

        // as Sunrise's admin she denies Ravi's teammate request
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity sunrise = Robolectric.buildActivity(HomeActivity.class).setup().get();
        open(sunrise, R.id.cv_AH_notifications, NotificationActivity.class);
        ActivityController<OrgNotificationsActivity> orgHub = Robolectric.buildActivity(OrgNotificationsActivity.class, TestServer.nextStartedActivity()).setup();
        // The organisation hub starts with two requests: one from a teammate and one from a
        // referral centre.
        waitFor("2", orgHub.get().findViewById(R.id.tv_AON_allCount));
        assertOnItsCard(orgHub.get(), R.id.cv_AON_RCRequests, R.id.tv_AON_RCRequestsCount);
        OrgNotiTeammateReqActivity teammates = open(orgHub.get(), R.id.cv_AON_TRequests, OrgNotiTeammateReqActivity.class).get();
        confirm(TestServer.row(list(teammates, 1), 0), R.id.ll_IONRT_deny);
        list(teammates, 0);
        orgHub.pause().resume();
        // Denying the teammate request leaves only the referral-centre request, so the total drops
        // to 1 and the teammate card shows 0.
        waitFor("1", orgHub.get().findViewById(R.id.tv_AON_allCount));
        assertEquals("0", ((TextView) orgHub.get().findViewById(R.id.tv_AON_TRequestsCount)).getText().toString());

        // and Lakeside's referral centre request
        OrgNotiReferralCentersReqActivity centres = open(orgHub.get(), R.id.cv_AON_RCRequests, OrgNotiReferralCentersReqActivity.class).get();
        confirm(TestServer.row(list(centres, 1), 0), R.id.ll_IONRR_deny);
        list(centres, 0);
        orgHub.pause().resume();
        waitFor("0", orgHub.get().findViewById(R.id.tv_AON_allCount));
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi")
    public void referralCentreRequestsShowTheCloseFiltersIconOnlyWhileTheFiltersAreOpen() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        open(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.cv_AH_notifications, NotificationActivity.class);
        OrgNotificationsActivity hub = Robolectric.buildActivity(OrgNotificationsActivity.class, TestServer.nextStartedActivity()).setup().get();
        OrgNotiReferralCentersReqActivity centres = open(hub, R.id.cv_AON_RCRequests, OrgNotiReferralCentersReqActivity.class).get();
        list(centres, 1);
        View filter = centres.findViewById(R.id.iv_AOCFP_filter), close = centres.findViewById(R.id.iv_AOCFP_filter_reverse);
        assertFalse(close.isShown()); // a tap on it with no filters open ended the screen

        // Opening the filters swaps the filter icon for the close icon, and the close icon swaps
        // them back.
        filter.performClick();
        opaque(shadowOf(centres.getApplication()).getLatestPopupWindow());
        assertTrue(close.isShown() && !filter.isShown());
        close.performClick();
        assertTrue(filter.isShown() && !close.isShown());
    }
}
