package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferenceActivityTest extends StandInTest {
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void theReferredTabShowsWhereEachCaseWentAndWhatBecameOfIt() {
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        Intent referredTab = new Intent(RuntimeEnvironment.getApplication(), ReferenceActivity.class).putExtra("selectedPostion", 2);
        ReferenceActivity sunrise = Robolectric.buildActivity(ReferenceActivity.class, referredTab).setup().get();
        RecyclerView referred = ReferralScreens.list(sunrise, ReferredFragment.class, R.id.others_data);

        assertEquals(4, referred.getAdapter().getItemCount());
        View waiting = TestServer.row(referred, 0);
        assertEquals("Nila Varma", text(waiting, R.id.patientName));
        assertEquals("Hillside Hospital", text(waiting, R.id.refferedPerson));
        assertEquals("Pending  !", text(waiting, R.id.statusPending));
        View denied = TestServer.row(referred, 2);
        assertEquals("Riverbank Health Camp", text(denied, R.id.refferedPerson));
        assertEquals("Denied", text(denied, R.id.statusApproved));
        assertEquals("Pending  !", text(TestServer.row(referred, 3), R.id.statusPending));
    }
}
