package com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.facebook.internal.FacebookInitProvider;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PractTeamupListActivityTest extends StandInTest {
    static String name(RecyclerView list, int position) {
        return ((TextView) TestServer.row(list, position).findViewById(R.id.tv_IPCFO_name)).getText().toString();
    }

    @Test
    public void teamedUpCardListsTheUsersOrganisationsAndTheVerifiedFilterNarrowsThem() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.nortaria.getsetepidemiology.FacebookInitProvider");
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_NPH_TeamedUp).performClick();
        Intent hubIntent = TestServer.nextStartedActivity();
        assertEquals(PractTeamedUpActivity.class.getName(), hubIntent.getComponent().getClassName());

        PractTeamedUpActivity hub = Robolectric.buildActivity(PractTeamedUpActivity.class, hubIntent).setup().get();
        TextView teamed = hub.findViewById(R.id.tv_APCF_PractitionersCount);
        TextView sent = hub.findViewById(R.id.tv_APCF_OrganisationsCount);
        TestServer.waitUntil(() -> "2".contentEquals(teamed.getText()));
        assertEquals("1", sent.getText().toString()); // the request to Greenfield Nursing Home
        hub.findViewById(R.id.cv_APCF_Practitioners).performClick();
        Intent listIntent = TestServer.nextStartedActivity();

        PractTeamupListActivity list = Robolectric.buildActivity(PractTeamupListActivity.class, listIntent).setup().get();
        TextView count = list.findViewById(R.id.tv_AOCFP_count);
        RecyclerView rows = list.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> "2 Results Found".contentEquals(count.getText()));
        assertEquals("Sunrise Clinic", name(rows, 0));
        assertEquals("Hillside Hospital", name(rows, 1)); // not the inactive Riverbank Health Camp

        list.findViewById(R.id.ll_AOCFP_filters).performClick();
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the filter button shows the filter popup", filters);
        filters.getContentView().findViewById(R.id.orgVerifiedCheckBox).performClick();
        TestServer.waitUntil(() -> "1 Result Found".contentEquals(count.getText()));
        assertEquals("Sunrise Clinic", name(rows, 0));
    }
}
