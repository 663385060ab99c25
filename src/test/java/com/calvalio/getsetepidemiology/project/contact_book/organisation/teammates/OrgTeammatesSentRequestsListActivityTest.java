/*
 * Robolectric tests of an organisation's teammate screens, each test starting from a login made
 * through TestServer. They cover deleting a sent team-up request, with and without the verified
 * filter. They also cover an organisation ending a teammate's membership, the list's add button,
 * and a practitioner's renamed profile showing in Sunrise's teammates list. Each change is checked
 * by opening the list screen again, so the rows are rebuilt from the server.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.teammates;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.filterVerified;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HealthCarePersonalDetailsFragment;
import com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingPractitionersAddFollowActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrgTeammatesSentRequestsListActivityTest extends FreshStandInTest {
    @Test
    public void theVerifiedFilterDropsTheRequestToAPractitionerWhoIsntVerifiedAndDeletingItEmptiesTheList() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgTeammatesActivity teammates = open(home, R.id.cv_AH_teammates, OrgTeammatesActivity.class).get();
        OrgTeammatesSentRequestsListActivity sent = open(teammates, R.id.cv_AOCT_Sent, OrgTeammatesSentRequestsListActivity.class).get();
        // Sunrise's only sent request goes to Lena Das.
        assertEquals("Lena Das", text(TestServer.row(list(sent, 1), 0), R.id.tv_IOCFPR_name));
        // Lena isn't verified, so turning on the verified filter empties the list.
        filterVerified(sent);
        list(sent, 0);
        // A newly opened screen shows Lena again because the filter is not carried over to it.
        // Confirming on the request-sent button deletes the request.
        confirm(TestServer.row(list(open(teammates, R.id.cv_AOCT_Sent, OrgTeammatesSentRequestsListActivity.class).get(), 1), 0), R.id.ll_IOCFPR_requestSent);
        TestServer.waitUntil(() -> "Team-up request deleted".equals(ShadowToast.getTextOfLatestToast()));
        list(open(teammates, R.id.cv_AOCT_Sent, OrgTeammatesSentRequestsListActivity.class).get(), 0);
    }

    @Test
    public void hillsideRemovesAshaFromItsTeam() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        OrgTeammatesActivity teammates = open(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.cv_AH_teammates, OrgTeammatesActivity.class).get();
        // Hillside's teammates list shows two rows, and Asha is row 0.
        RecyclerView rows = list(open(teammates, R.id.cv_AOCT_Teammates, OrgTeammatesListActivity.class).get(), 2);
        assertEquals("Asha Rao", text(TestServer.row(rows, 0), R.id.tv_IOCFPR_name));
        // Confirming on the teamed-up button ends Asha's membership, which the toast confirms.
        confirm(TestServer.row(rows, 0), R.id.ll_IOCFPR_teamedup);
        TestServer.waitUntil(() -> "Team-up ended".equals(ShadowToast.getTextOfLatestToast()));
        list(open(teammates, R.id.cv_AOCT_Teammates, OrgTeammatesListActivity.class).get(), 1); // its admin, Vikram
    }

    @Test
    public void theTeammatesListsAddButtonShowsItsIconAndOpensTheAddScreen() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgTeammatesActivity teammates = open(home, R.id.cv_AH_teammates, OrgTeammatesActivity.class).get();
        OrgTeammatesListActivity list = open(teammates, R.id.cv_AOCT_Teammates, OrgTeammatesListActivity.class).get();
        FloatingActionButton add = list.findViewById(R.id.fab_AOCFP);
        // The add button must have an icon and the content description "Add contact". Clicking it
        // opens the practitioner add-follow screen.
        assertNotNull(add.getDrawable());
        assertEquals("Add contact", add.getContentDescription());
        open(list, R.id.fab_AOCFP, OrgFollowingPractitionersAddFollowActivity.class);
    }

    @Test
    public void aTeammatesNewNameShowsInTheOrganisationsTeammatesList() {
        // Vikram first changes his last name on his own profile's personal details tab.
        View personal = HealthCareProviderProfileActivityTest.tab(HealthCareProviderProfileActivityTest.openProfile("vikram.shah", "vikram-pass-2"), HealthCarePersonalDetailsFragment.class);
        // Opens the edit form, replaces the last name and submits. The toast shows that the update
        // was saved.
        personal.findViewById(R.id.showEditPersonalLayout).performClick();
        ((EditText) personal.findViewById(R.id.lastname)).setText("Shahane");
        personal.findViewById(R.id.updatePersonalDetails).performClick();
        TestServer.waitUntil(() -> "Personal Details Updated".equals(ShadowToast.getTextOfLatestToast()));

        // Then Sunrise logs in and opens its teammates list, expecting the new name to appear.
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgTeammatesActivity teammates = open(home, R.id.cv_AH_teammates, OrgTeammatesActivity.class).get();
        OrgTeammatesListActivity list = open(teammates, R.id.cv_AOCT_Teammates, OrgTeammatesListActivity.class).get();
        RecyclerView rows = list.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() > 0); // the adapter is set empty before the list comes
        List<String> names = new ArrayList<>();
        // Collects every name rather than reading a fixed row, because the test doesn't pin where
        // Vikram sorts.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(text(TestServer.row(rows, i), R.id.tv_IOCFPR_name));
        // The list of names is the failure message, so a miss shows what was listed instead.
        assertTrue(names.toString(), names.contains("Vikram Shahane"));
    }
}
