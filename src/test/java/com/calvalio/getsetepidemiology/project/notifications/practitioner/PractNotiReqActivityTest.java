/*
 * Covers the practitioner's team-up requests. Accepting a request removes it from the request list
 * and adds the organisation to the teamed-up list. The verified filter keeps only verified
 * organisations among the requests.
 */
package com.calvalio.getsetepidemiology.project.notifications.practitioner;

import static com.calvalio.getsetepidemiology.project.ContactScreens.filterVerified;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup.PractTeamupListActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PractNotiReqActivityTest extends StandInTest {
    @Test
    public void anAcceptedTeamUpRequestLeavesTheRequestsAndJoinsTheTeamedUpList() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        PractNotificationsActivity hub = Robolectric.buildActivity(PractNotificationsActivity.class).setup().get();
        TextView requestsCount = hub.findViewById(R.id.tv_APN_TRequestsCount);
        // Waits for the hub's request count before tapping the card, so the requests screen opens
        // after the data has loaded.
        TestServer.waitUntil(() -> "1".contentEquals(requestsCount.getText()));
        hub.findViewById(R.id.cv_APN_TRequests).performClick();
        Intent intent = TestServer.nextStartedActivity();

        PractNotiReqActivity requests = Robolectric.buildActivity(PractNotiReqActivity.class, intent).setup().get();
        TextView count = requests.findViewById(R.id.tv_AOCFP_count);
        RecyclerView rows = requests.findViewById(R.id.lst_items);
        // The count label uses the singular form for one result and the plural for zero or many,
        // as the three waits in this test show.
        TestServer.waitUntil(() -> "1 Result Found".contentEquals(count.getText()));
        View row = TestServer.row(rows, 0);
        assertEquals("Lakeside Diagnostics", ((TextView) row.findViewById(R.id.tv_IONRR_name)).getText().toString());
        assertEquals("no add button that does nothing", View.GONE, requests.findViewById(R.id.fab_AOCFP).getVisibility());
        row.findViewById(R.id.ll_IONRR_accept).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog accepts the request, and the list count then falls to zero with
        // the no-data view shown.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> "0 Results Found".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, requests.findViewById(R.id.tv_no_data).getVisibility());

        // Built without an intent. The newly accepted organisation is expected as the third of
        // three rows, at position 2.
        PractTeamupListActivity teamedUp = Robolectric.buildActivity(PractTeamupListActivity.class).setup().get();
        TextView teamedCount = teamedUp.findViewById(R.id.tv_AOCFP_count);
        RecyclerView teams = teamedUp.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> "3 Results Found".contentEquals(teamedCount.getText()));
        assertEquals("Lakeside Diagnostics",
                ((TextView) TestServer.row(teams, 2).findViewById(R.id.tv_IPCFO_name)).getText().toString());
    }

    @Test
    public void theVerifiedFilterDropsTheRequestOfAnOrganisationThatIsntVerified() {
        TestServer.logIn("meera.iyer", "meera-pass-3");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        PractNotificationsActivity hub = open(home, R.id.ll_NPH_notifications, PractNotificationsActivity.class).get();
        PractNotiReqActivity requests = open(hub, R.id.cv_APN_TRequests, PractNotiReqActivity.class).get();
        list(requests, 2); // Lakeside Diagnostics and Meadow Valley Hospital
        // After the filter only one of the two requests is left.
        filterVerified(requests);
        assertEquals("Lakeside Diagnostics", text(TestServer.row(list(requests, 1), 0), R.id.tv_IONRR_name));
    }
}
