/*
 * Covers the non-admin reference screen: opening a received case, and the empty labels on its
 * received and referred tabs. ReferralScreens.openOrganisation switches the login before each
 * screen is built or resumed. The second test keeps two activity controllers alive across those
 * switches. It stops them, and later restarts them so their tabs reload after new referrals exist.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // The second received row must open the panel with sno 2; the default 0 would mean the
        // extra was missing.
        assertEquals(2, open.getIntExtra("sno", 0));
    }

    @Test
    public void theFirstCaseReceivedOrReferredTakesThePlaceOfTheNoCasesLabel() {
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org", NAHomeActivity.class);
        ActivityController<NAReferenceActivity> sunrise = Robolectric.buildActivity(NAReferenceActivity.class).setup();
        // The page holding each empty label is kept, so the same view can be checked again after
        // its activity restarts.
        View received = ReferralScreens.emptyPage(sunrise.get(), NAReceivedDetailsFragment.class, R.id.noData);
        sunrise.pause().stop();
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org", NAHomeActivity.class);
        // A selectedPostion extra of 2 opens the activity on its referred tab.
        Intent referredTab = new Intent(RuntimeEnvironment.getApplication(), NAReferenceActivity.class).putExtra("selectedPostion", 2);
        ActivityController<NAReferenceActivity> hillside = Robolectric.buildActivity(NAReferenceActivity.class, referredTab).setup();
        View referred = ReferralScreens.emptyPage(hillside.get(), NAReferredFragment.class, R.id.nodata);
        hillside.pause().stop();

        // Logs in through HomeActivity instead of NAHomeActivity. It then adds one received case
        // and refers the record on, so each of the two emptied pages gains an entry.
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        ReferralScreens.addReceivedCase(1); // Nila becomes Hillside's patient too
        ReferralScreens.hillsideRefersNilasRecordToSunrise();
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org", NAHomeActivity.class);
        // Each controller is restarted under its own organisation's login, and its list is awaited
        // before the kept page's label is checked as gone.
        hillside.restart().start().resume();
        ReferralScreens.list(hillside.get(), NAReferredFragment.class, R.id.others_data);
        assertEquals(View.GONE, referred.findViewById(R.id.nodata).getVisibility());
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org", NAHomeActivity.class);
        sunrise.restart().start().resume();
        ReferralScreens.list(sunrise.get(), NAReceivedDetailsFragment.class, R.id.others_Data);
        assertEquals(View.GONE, received.findViewById(R.id.noData).getVisibility());
    }
}
