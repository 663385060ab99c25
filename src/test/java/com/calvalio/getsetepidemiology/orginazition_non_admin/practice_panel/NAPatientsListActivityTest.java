/*
 * Follows a team mate from the home screen's patients card into the patient list, then taps the QR
 * icon on the third row. The test builds each activity from the intent the previous click started.
 * On the QR screen it checks the identifier label, then the identifier read back from the drawn
 * code. Finally it checks that the share action starts a send intent.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.project.PatientScreens;
import com.calvalio.getsetepidemiology.project.PatientsListTest;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class NAPatientsListActivityTest extends StandInTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code's pixels drawn for real
    public void aTeamMateSeesAPatientsQRCodeShowingTheirId() throws Exception {
        PatientScreens.workIn("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        Robolectric.buildActivity(NAHomeActivity.class).setup().get().findViewById(R.id.cv_ANH_patients).performClick();
        Activity list = Robolectric.buildActivity(NAPatientsListActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.lst_items);
        // The list must hold exactly three rows before row index 2 is touched, so the tap never
        // lands on a row that is not there yet.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        TestServer.row(rows, 2).findViewById(R.id.iv_IOPPL_qrCode).performClick();

        Intent shown = TestServer.nextStartedActivity();
        assertEquals(NAPatientQRCodeActivity.class.getName(), shown.getComponent().getClassName());
        Activity qr = Robolectric.buildActivity(NAPatientQRCodeActivity.class, shown).setup().get();
        assertEquals("HRID3", ((TextView) qr.findViewById(R.id.tv_APQ_hrid)).getText().toString());
        // The same identifier must also come back from PatientsListTest.qrCodeText, so the label
        // and the drawn code have to agree.
        assertEquals("HRID3", PatientsListTest.qrCodeText(qr));
        qr.findViewById(R.id.ll_APQ_share).performClick(); // one tap shares the code's picture
        assertEquals(Intent.ACTION_SEND, TestServer.nextStartedActivity().getAction());
    }
}
