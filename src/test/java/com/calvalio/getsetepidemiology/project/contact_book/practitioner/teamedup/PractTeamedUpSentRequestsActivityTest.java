/*
 * A Robolectric test in which Asha deletes the team-up request she sent to Greenfield Nursing
 * Home. On the teamed-up hub, the organisations card opens the sent requests list. The test
 * confirms the delete and then reopens that list, which should now be empty.
 */
package com.calvalio.getsetepidemiology.project.contact_book.practitioner.teamedup;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractTeamedUpSentRequestsActivityTest extends StandInTest {
    @Test
    public void ashaDeletesTheRequestSheSentToGreenfield() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        PractTeamedUpActivity hub = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.ll_NPH_TeamedUp, PractTeamedUpActivity.class).get();
        // Asha has one sent request, and it is to Greenfield.
        View row = TestServer.row(list(open(hub, R.id.cv_APCF_Organisations, PractTeamedUpSentRequestsActivity.class).get(), 1), 0);
        assertEquals("Greenfield Nursing Home", text(row, R.id.tv_IPCFO_name));
        // Confirming on the request-sent button deletes the request, and the toast shows that it
        // is gone.
        confirm(row, R.id.ll_IPCFO_requestSent);
        TestServer.waitUntil(() -> "Team-up request deleted".equals(ShadowToast.getTextOfLatestToast()));
        list(open(hub, R.id.cv_APCF_Organisations, PractTeamedUpSentRequestsActivity.class).get(), 0);
    }
}
