/*
 * Checks the account room that opens after login: it shows the practitioner's name and their
 * organisation rows from the test server, and each tap goes to the right home screen. The setup
 * logs in, builds the activity and waits for both the provider info and all three rows to arrive.
 * It then lays the list out by hand so row view holders exist. Every test relies on that finished
 * layout to find and tap rows by adapter position.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountRoomActivityTest extends StandInTest {
    private AccountRoomActivity activity;
    private RecyclerView organisations;

    @Before
    public void openTheAccountRoom() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        activity = Robolectric.buildActivity(AccountRoomActivity.class).setup().get();
        organisations = activity.findViewById(R.id.rv_AAR_organisations);
        // Both loads are waited on because they may arrive separately: three rows alone would
        // leave the name header unchecked, and the name alone could leave the list empty.
        TestServer.waitUntil(() -> organisations.getAdapter().getItemCount() == 3 && User.firstname != null);
        // A RecyclerView binds no rows until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls; 1000 by 3000
        // is tall enough for all three rows.
        organisations.measure(0, 0);
        organisations.layout(0, 0, 1000, 3000);
    }

    /**
     * Works only after the setup's layout, and only for a position whose row was laid out, here 0
     * to 2.
     */
    private void tapOrganisation(int position) {
        organisations.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsThePractitionerAndTheirOrganisationsFromTheServer() {
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tv_AAR_providerName)).getText().toString());
        TextView name = organisations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orgName);
        TextView role = organisations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orgCategory);
        assertEquals("Sunrise Clinic", name.getText().toString());
        assertEquals("Admin", role.getText().toString());
        // Each optional view of the first row must be GONE, not just empty, so it takes no space;
        // the loop variable is just the view id being checked.
        for (int unused : new int[] {R.id.orgDoctorName, R.id.orgDoctorBranch, R.id.orgCardView}) {
            assertEquals("no blank lines or empty card under the organisation's name", View.GONE,
                    organisations.findViewHolderForAdapterPosition(0).itemView.findViewById(unused).getVisibility());
        }
        TextView camp = organisations.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.orgAccountTitle);
        assertEquals("Organization - Primary Care Center", camp.getText().toString());
        // The shared User state must name Sunrise Clinic, the admin organisation shown in row 0,
        // once the account room has loaded.
        assertEquals("Sunrise Clinic", User.orgAdminName);
    }

    @Test
    public void opensTheChosenOrganisationAsAdminOrTeamMateAndNotAnInactiveOne() {
        tapOrganisation(0);
        assertEquals(HomeActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        tapOrganisation(1);
        assertEquals(NAHomeActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        tapOrganisation(2);
        // Draining the main looper lets any start queued by the tap happen first, so the null
        // below proves row 2 started nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void opensThePractitionersOwnHome() {
        activity.findViewById(R.id.cv_AAR_practitionerHome).performClick();
        assertEquals(ProviderHomeActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsEachOrganisationsWholeNameAcrossItsRow() {
        View row = organisations.findViewHolderForAdapterPosition(0).itemView;
        TextView name = row.findViewById(R.id.orgName);
        // With a 1000-pixel-wide list, the name must fill the whole row less its left and right
        // padding and still fit on one line.
        assertEquals(organisations.getWidth() - row.getPaddingLeft() - row.getPaddingRight(), name.getWidth());
        assertEquals(1, name.getLineCount());
    }
}
