package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NAReferenceActivityTest extends StandInTest {
    @Test
    public void aTeamMateOpensAReceivedCaseInTheNonAdminPanel() {
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org", NAHomeActivity.class);
        NAReferenceActivity hillside = Robolectric.buildActivity(NAReferenceActivity.class).setup().get();
        RecyclerView received = ReferralScreens.list(hillside, NAReceivedDetailsFragment.class, R.id.others_Data);
        assertEquals("Arjun Pillai", ((TextView) TestServer.row(received, 1).findViewById(R.id.patientName)).getText().toString());
        TestServer.row(received, 1).performClick();

        Intent open = TestServer.nextStartedActivity();
        assertEquals(NAReferencePanelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("sno", 0));
    }
}
