package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NAHistoryTakingActivityTest extends StandInTest {
    private NAHistoryTakingActivity record;

    /** Arjun's record CR-1004, opened by the team mate as the practice panel's list opens it. */
    @Before
    public void openArjunsRecord() {
        CaseRecordScreens.workInSunriseClinic("vikram.shah", "vikram-pass-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAHistoryTakingActivity.class);
        intent.putExtra("patient", "Arjun Pillai");
        intent.putExtra("caseRecordNo", "CR-1004");
        intent.putExtra("caseId", "C104");
        intent.putExtra("patientVerified", true);
        record = Robolectric.buildActivity(NAHistoryTakingActivity.class, intent).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
    }

    /** Taps "Add form" on the record and opens the form list it starts. */
    private NAAddFormActivity addForm(Intent[] started) {
        record.findViewById(R.id.tv_AHT_addForm).performClick();
        started[0] = TestServer.nextStartedActivity();
        assertEquals(NAAddFormActivity.class.getName(), started[0].getComponent().getClassName());
        NAAddFormActivity addForm = Robolectric.buildActivity(NAAddFormActivity.class, started[0]).setup().get();
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        TestServer.waitUntil(() -> list.getExpandableListAdapter() != null);
        return addForm;
    }

    @Test
    public void aTeamMateAddsFormsAndTheDiagnosisThroughTheNonAdminScreens() {
        Intent[] started = new Intent[1];
        NAAddFormActivity addForm = addForm(started);
        Intent toAddForm = started[0];
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        ((TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        assertEquals(NAFormsDisplayActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        ((TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        shadowOf(record).receiveResult(toAddForm, Activity.RESULT_CANCELED, shadowOf(addForm).getResultIntent());
        Intent tabs = TestServer.nextStartedActivity();
        assertEquals(NADiagnosisTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("C104", tabs.getStringExtra("caseId"));
    }

    /** The star of a form of the Examination group (0 Vitals, 1 General Examination), as the list draws it now. */
    private static ImageView star(NAAddFormActivity addForm, int child) {
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        return list.getExpandableListAdapter().getChildView(0, child, false, null, list).findViewById(R.id.favEmptyStar);
    }

    private static int icon(ImageView star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTeamMatesFavouritesAreKeptAndAnUnFavouritedStarClearsAtOnce() {
        NAAddFormActivity addForm = addForm(new Intent[1]);
        star(addForm, 0).performClick();
        TestServer.waitUntil(() -> icon(star(addForm, 0)) == R.drawable.ic_fav_fill_24dp);
        star(addForm, 1).performClick();
        TestServer.waitUntil(() -> icon(star(addForm, 1)) == R.drawable.ic_fav_fill_24dp);

        star(addForm, 0).performClick();
        TestServer.waitUntil(() -> icon(star(addForm, 0)) == R.drawable.ic_fav_empty_24dp);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_fill_24dp, icon(star(addForm, 1)));

        NAAddFormActivity reopened = addForm(new Intent[1]);
        assertEquals(R.drawable.ic_fav_empty_24dp, icon(star(reopened, 0)));
        assertEquals(R.drawable.ic_fav_fill_24dp, icon(star(reopened, 1)));
    }
}
