/*
 * Robolectric tests of a practitioner's teamed-up list. One test walks from the provider home to
 * the hub and then to the list. On the way it checks the hub's two counts, the list's rows and the
 * verified filter popup. The other test has Vikram end his team-up with Sunrise. Screens are built
 * from the intents captured from TestServer, so each one gets the extras its parent passed.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.facebook.internal.FacebookInitProvider;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractTeamupListActivityTest extends FreshStandInTest {
    /**
     * Reads the organisation name shown in the given row.
     */
    static String name(RecyclerView list, int position) {
        return ((TextView) TestServer.row(list, position).findViewById(R.id.tv_IPCFO_name)).getText().toString();
    }

    @Test
    public void teamedUpCardListsTheUsersOrganisationsAndTheVerifiedFilterNarrowsThem() {
        // Registers the content provider under this authority before the home screen is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.nortaria.getsetepidemiology.FacebookInitProvider");
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_NPH_TeamedUp).performClick();
        Intent hubIntent = TestServer.nextStartedActivity();
        // Checks that the teamed-up entry on the home screen starts the hub.
        assertEquals(PractTeamedUpActivity.class.getName(), hubIntent.getComponent().getClassName());

        PractTeamedUpActivity hub = Robolectric.buildActivity(PractTeamedUpActivity.class, hubIntent).setup().get();
        TextView teamed = hub.findViewById(R.id.tv_APCF_PractitionersCount);
        TextView sent = hub.findViewById(R.id.tv_APCF_OrganisationsCount);
        TestServer.waitUntil(() -> "2".contentEquals(teamed.getText()));
        assertEquals("1", sent.getText().toString()); // the request to Greenfield Nursing Home
        // On this hub the practitioners card opens the teamed-up list, while the organisations
        // card opens the sent requests.
        hub.findViewById(R.id.cv_APCF_Practitioners).performClick();
        Intent listIntent = TestServer.nextStartedActivity();

        PractTeamupListActivity list = Robolectric.buildActivity(PractTeamupListActivity.class, listIntent).setup().get();
        TextView count = list.findViewById(R.id.tv_AOCFP_count);
        RecyclerView rows = list.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> "2 Results Found".contentEquals(count.getText()));
        assertEquals("Sunrise Clinic", name(rows, 0));
        assertEquals("Hillside Hospital", name(rows, 1)); // not the inactive Riverbank Health Camp

        list.findViewById(R.id.ll_AOCFP_filters).performClick();
        // Robolectric's application shadow records the last popup shown, so the filter popup can
        // be reached without layout.
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the filter button shows the filter popup", filters);
        // The verified checkbox narrows the list from two to one, and Sunrise Clinic stays at row
        // 0.
        filters.getContentView().findViewById(R.id.orgVerifiedCheckBox).performClick();
        TestServer.waitUntil(() -> "1 Result Found".contentEquals(count.getText()));
        assertEquals("Sunrise Clinic", name(rows, 0));
    }

    @Test
    public void vikramLeavesSunrisesTeam() {
        TestServer.logIn("vikram.shah", "vikram-pass-2");
        PractTeamedUpActivity hub = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_TeamedUp, PractTeamedUpActivity.class).get();
        // Vikram is teamed up with Sunrise and Hillside. Ending the Sunrise team-up leaves
        // Hillside as the only row.
        RecyclerView rows = list(open(hub, R.id.cv_APCF_Practitioners, PractTeamupListActivity.class).get(), 2);
        assertEquals("Sunrise Clinic", name(rows, 0));
        confirm(TestServer.row(rows, 0), R.id.ll_IPCFO_teamedup);
        TestServer.waitUntil(() -> "Team-up ended".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hillside Hospital", name(list(open(hub, R.id.cv_APCF_Practitioners, PractTeamupListActivity.class).get(), 1), 0));
    }
}
