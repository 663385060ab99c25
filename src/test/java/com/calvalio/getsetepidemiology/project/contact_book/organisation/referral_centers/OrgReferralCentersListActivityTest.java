/*
 * Robolectric tests that drive the organisation screens end to end, with two organisation logins
 * taking turns in one test. Hillside ends its team-up with Sunrise Clinic and asks again, Sunrise
 * accepts the request, and the test then checks the result in three places: Sunrise's referral
 * centres, the practitioner refer form and Hillside's list. All checks run against TestServer,
 * whose state carries from one login to the next within a test. Every screen is reached by
 * clicking through from a home screen, so each step depends on the one before it.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.referral_centers;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.NotificationActivity;
import com.calvalio.getsetepidemiology.project.ReferFormActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingOrganisationsAddFollowActivity;
import com.calvalio.getsetepidemiology.project.notifications.organisation.OrgNotiReferralCentersReqActivity;
import com.calvalio.getsetepidemiology.project.notifications.organisation.OrgNotificationsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgReferralCentersListActivityTest extends StandInTest {
    /**
     * Logs an organisation in through TestServer and returns a HomeActivity that has finished
     * loading as that organisation. It decides this by waiting until User.orgEmail equals the
     * given email.
     */
    private static HomeActivity home(String user, String password, String email) {
        TestServer.openOrganisation(user, password, email);
        // Clearing the field first makes the wait below depend on this login. Without it, logging
        // in again as Hillside at the end of the first test could pass the wait at once on the
        // email left by the earlier Hillside login.
        User.orgEmail = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> email.equals(User.orgEmail));
        return home;
    }

    @Test
    public void anAcceptedRequestShowsInBothOrganisationsReferralCentresAndIsReferredToFromTheReferForm() {
        // Hillside ends its team-up with Sunrise Clinic and asks for it again
        OrgReferralCentersListActivity hillside = open(home("vikram.shah", "vikram-pass-2", "hillside@example.org"),
                R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get();
        // Hillside starts with one referral centre, Sunrise Clinic. The count passed to list is
        // the number of rows the screen is expected to show.
        assertEquals("Sunrise Clinic", text(TestServer.row(list(hillside, 1), 0), R.id.tv_IOCFO_name));
        // Confirming on the teamed-up button ends the team-up, so the same screen then drops to
        // zero rows.
        confirm(TestServer.row(list(hillside, 1), 0), R.id.ll_IOCFO_teamedup);
        list(hillside, 0);
        OrgFollowingOrganisationsAddFollowActivity add = open(hillside, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Sunrise");
        // Row 0 of the search for "Sunrise" is Sunrise Clinic, and its team-up button sends the
        // request. The toast confirms that the server took it.
        TestServer.row(list(add, 1), 0).findViewById(R.id.ll_IOCFO_teamup).performClick();
        TestServer.waitUntil(() -> "Team-up request sent to Sunrise Clinic".equals(ShadowToast.getTextOfLatestToast()));

        // Sunrise accepts it, and Lakeside's, among its notifications
        HomeActivity sunrise = home("asha.rao", "asha-pass-1", "sunrise@example.org");
        // The notifications card starts another screen in turn. That screen's intent is taken from
        // TestServer and built by hand so the organisation hub gets the same extras.
        open(sunrise, R.id.cv_AH_notifications, NotificationActivity.class);
        Intent hub = TestServer.nextStartedActivity();
        OrgNotificationsActivity notifications = Robolectric.buildActivity(OrgNotificationsActivity.class, hub).setup().get();
        OrgNotiReferralCentersReqActivity requests = open(notifications, R.id.cv_AON_RCRequests, OrgNotiReferralCentersReqActivity.class).get();
        // Sunrise has two pending requests with Hillside first. Accepting it leaves one row,
        // Lakeside, and accepting that leaves none.
        assertEquals("Hillside Hospital", text(TestServer.row(list(requests, 2), 0), R.id.tv_IONRR_name));
        confirm(TestServer.row(list(requests, 2), 0), R.id.ll_IONRR_accept);
        assertEquals("Lakeside Diagnostics", text(TestServer.row(list(requests, 1), 0), R.id.tv_IONRR_name));
        confirm(TestServer.row(list(requests, 1), 0), R.id.ll_IONRR_accept);
        list(requests, 0);

        // After both accepts Sunrise lists four centres, with Hillside at row 0 and Lakeside at
        // row 3. The refer form below is expected to show the same four in the same order.
        RecyclerView centres = list(open(sunrise, R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get(), 4);
        assertEquals("Hillside Hospital", text(TestServer.row(centres, 0), R.id.tv_IOCFO_name));
        assertEquals("Lakeside Diagnostics", text(TestServer.row(centres, 3), R.id.tv_IOCFO_name));
        // The case record needs these four extras to open a patient's history.
        Intent record = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class)
                .putExtra("patient", "Nila Varma").putExtra("patientKey", "HRID1")
                .putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101");
        HistoryTakingActivity caseRecord = Robolectric.buildActivity(HistoryTakingActivity.class, record).setup().get();
        ExpandableListView forms = caseRecord.findViewById(R.id.elv_AHT_forms);
        // Waits for the forms adapter, so the case record has loaded before Refer is tapped.
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        ReferFormActivity form = open(caseRecord, R.id.tv_AHT_refer, ReferFormActivity.class).get();
        RecyclerView referTo = form.findViewById(R.id.referOrgList);
        // Waits until the refer list has all four organisations. layOut then gives rows that can
        // be read, and row 3 is again Lakeside.
        TestServer.waitUntil(() -> referTo.getAdapter() != null && referTo.getAdapter().getItemCount() == 4);
        TestServer.layOut(form);
        assertEquals("Lakeside Diagnostics", text(TestServer.row(referTo, 3), R.id.doctorName));
        // set when the practice panel opened the patient (rest/org/patient): Nila's mobile is verified
        User.patientProofVerified = false;
        User.patientEmailVerified = false;
        User.patientMobileVerified = true;
        ((CheckBox) TestServer.row(referTo, 3).findViewById(R.id.selectDoctor)).performClick();
        ReferralScreens.refer(form);
        // The next started activity carries the referral. Its last entry must be Lakeside, the one
        // just ticked.
        List<String> referred = ReferralScreens.referredTo(TestServer.nextStartedActivity());
        assertEquals("Lakeside Diagnostics", referred.get(referred.size() - 1));

        // Logging back in as Hillside shows Sunrise again, because Sunrise accepted the new
        // request.
        hillside = open(home("vikram.shah", "vikram-pass-2", "hillside@example.org"),
                R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get();
        assertEquals("Sunrise Clinic", text(TestServer.row(list(hillside, 1), 0), R.id.tv_IOCFO_name));
    }

    @Test
    public void theAddScreenLeavesOutSunrisesReferralCentresAndOffersTheOrganisationItAskedToFollow() {
        // Works on Sunrise's add screen, which is reached from its referral centres list.
        HomeActivity sunrise = home("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrgReferralCentersListActivity centres = open(sunrise, R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get();
        OrgFollowingOrganisationsAddFollowActivity add = open(centres, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Greenfield");
        View greenfield = TestServer.row(list(add, 1), 0);
        assertEquals("Greenfield Nursing Home", text(greenfield, R.id.tv_IOCFO_name));
        // Sunrise already has a pending request to Greenfield, so the request-sent marker shows,
        // yet the follow button still works.
        assertEquals(View.VISIBLE, greenfield.findViewById(R.id.ll_IOCFO_requestSent).getVisibility());
        greenfield.findViewById(R.id.ll_IOCFO_follow).performClick();
        TestServer.waitUntil(() -> "Following Greenfield Nursing Home".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Meadow");
        list(add, 0);
    }
}
