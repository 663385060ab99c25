/*
 * Checks the team-mates screen for a non-admin login. TestServer.openOrganisation signs one team
 * mate into an organisation, and only then is the activity built and set up. The test then reads
 * the result-count label and the rows of the screen's RecyclerView. This order matters because the
 * screen is expected to list that organisation's two team mates.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.team_mates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NATeammatesActivityTest extends StandInTest {
    @Test
    public void listsTheOpenedOrganisationsTeammates() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org");
        NATeammatesActivity screen = Robolectric.buildActivity(NATeammatesActivity.class).setup().get();
        TextView count = screen.findViewById(R.id.tv_AOCFP_count);
        RecyclerView rows = screen.findViewById(R.id.lst_items);
        // Rows are read only after the label reports two results, so positions 0 and 1 both exist
        // when the assertions run.
        TestServer.waitUntil(() -> "2 Results Found".contentEquals(count.getText()));
        assertEquals("Asha Rao", ((TextView) TestServer.row(rows, 0).findViewById(R.id.tv_INACT_name)).getText().toString());
        assertEquals("Vikram Shah", ((TextView) TestServer.row(rows, 1).findViewById(R.id.tv_INACT_name)).getText().toString());
        assertEquals("MBBS, DCH", ((TextView) TestServer.row(rows, 1).findViewById(R.id.tv_INACT_qualification)).getText().toString());
        assertNull("no picture without a job beside back", ((ImageView) screen.findViewById(R.id.leftImage)).getDrawable());
    }
}
