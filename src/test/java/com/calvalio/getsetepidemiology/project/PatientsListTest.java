package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PatientsListTest extends StandInTest {
    private static String nameAt(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_IOPP_patientName)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void showsTheClinicsPatientsFindsOneAndOpensTheirPracticePanel() {
        PatientScreens.workInSunriseClinic();
        PatientsList activity = Robolectric.buildActivity(PatientsList.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // the row's clinic, emergency and notification counts are never filled, and took a whole screen
        assertTrue(rows.getChildAt(0).getHeight() + " in " + rows.getHeight(), rows.getChildAt(0).getHeight() <= rows.getHeight());
        TestServer.layOut(activity);
        assertEquals("3 Patients Found", ((TextView) activity.findViewById(R.id.tv_NPS_count)).getText().toString());
        assertEquals("Nila Varma", nameAt(rows, 0));
        assertEquals("Sara Thomas", nameAt(rows, 2));

        ((EditText) activity.findViewById(R.id.searchReferralCenter)).setText("pillai");
        TestServer.layOut(activity);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Arjun Pillai", nameAt(rows, 0));
        // the row's Reference panel button had no handler and took the tap from the row
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.referencepanel).getVisibility());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = TestServer.nextStartedActivity();
        assertEquals(PracticePanelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HRID2", next.getStringExtra("patientId"));
        assertEquals("Arjun Pillai", next.getStringExtra("patientName"));
        assertEquals(true, next.getBooleanExtra("patientVerified", false));
    }

    @Test
    public void aSearchThatMatchesNoPatientSaysSo() {
        PatientScreens.workInSunriseClinic();
        PatientsList activity = Robolectric.buildActivity(PatientsList.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        ((EditText) activity.findViewById(R.id.searchReferralCenter)).setText("nobody");
        TestServer.layOut(activity);
        TextView noData = activity.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No patients found", noData.getText().toString());
    }
}
