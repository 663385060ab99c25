package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NAHistoryTakingActivityTest extends StandInTest {
    @Test
    public void aTeamMateAddsFormsAndTheDiagnosisThroughTheNonAdminScreens() {
        CaseRecordScreens.workInSunriseClinic("vikram.shah", "vikram-pass-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAHistoryTakingActivity.class);
        intent.putExtra("patient", "Arjun Pillai");
        intent.putExtra("caseRecordNo", "CR-1004");
        intent.putExtra("caseId", "C104");
        intent.putExtra("patientVerified", true);
        NAHistoryTakingActivity record = Robolectric.buildActivity(NAHistoryTakingActivity.class, intent).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);

        record.findViewById(R.id.tv_AHT_addForm).performClick();
        Intent toAddForm = TestServer.nextStartedActivity();
        assertEquals(NAAddFormActivity.class.getName(), toAddForm.getComponent().getClassName());
        NAAddFormActivity addForm = Robolectric.buildActivity(NAAddFormActivity.class, toAddForm).setup().get();
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        TestServer.waitUntil(() -> list.getExpandableListAdapter() != null);
        ((TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        assertEquals(NAFormsDisplayActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        ((TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        shadowOf(record).receiveResult(toAddForm, Activity.RESULT_CANCELED, shadowOf(addForm).getResultIntent());
        Intent tabs = TestServer.nextStartedActivity();
        assertEquals(NADiagnosisTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("C104", tabs.getStringExtra("caseId"));
    }
}
