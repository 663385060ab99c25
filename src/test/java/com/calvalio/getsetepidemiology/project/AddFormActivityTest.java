/*
 * Drives the "Add form" flow from Arjun's case record CR-1004 through the form list to the form
 * screen and back. Activity results are handed along the chain by hand with Robolectric's
 * receiveResult: form screen to form list, then form list to record. The tests also cover the
 * Diagnosis shortcut, which cancels and starts the diagnosis tabs instead, and the favourite star,
 * whose state must survive on the server.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.google.android.material.textfield.TextInputLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFormActivityTest extends StandInTest {
    /**
     * The record screen started in setup; its result handler is what adds the new form group or
     * opens the diagnosis tabs.
     */
    private HistoryTakingActivity record;
    private ExpandableListView recordForms;

    /** Arjun's record CR-1004, opened as the practice panel's list opens it. */
    @Before
    public void openArjunsRecord() {
        CaseRecordScreens.workInSunriseClinic();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class);
        intent.putExtra("patientKey", "HRID2");
        intent.putExtra("patient", "Arjun Pillai");
        intent.putExtra("caseRecordNo", "CR-1004");
        intent.putExtra("caseId", "C104");
        intent.putExtra("isEmergency", false);
        intent.putExtra("sno", 104);
        intent.putExtra("patientVerified", true);
        intent.putExtra("isGshAccount", false);
        record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        recordForms = record.findViewById(R.id.elv_AHT_forms);
        // The record's form list is loaded from the server, so its adapter appears only after the
        // reply arrives.
        TestServer.waitUntil(() -> recordForms.getExpandableListAdapter() != null);
    }

    /** Taps "Add form" on the record and opens the form list it starts. */
    private AddFormActivity addForm(Intent[] started) {
        record.findViewById(R.id.tv_AHT_addForm).performClick();
        // Reading the started Intent consumes it, so the next started activity the test reads is
        // the one opened from the form list.
        started[0] = TestServer.nextStartedActivity();
        assertEquals(AddFormActivity.class.getName(), started[0].getComponent().getClassName());
        AddFormActivity addForm = Robolectric.buildActivity(AddFormActivity.class, started[0]).setup().get();
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        TestServer.waitUntil(() -> list.getExpandableListAdapter() != null);
        return addForm;
    }

    /**
     * Builds the child row fresh from the adapter with no reused view, so it reflects the
     * adapter's data now and needs no layout; group 0 holds Vitals and General Examination, group
     * 1 holds Diagnosis.
     */
    private static View form(AddFormActivity addForm, int group, int child) {
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void addsAFormToTheRecordAndSavesItInTheFormScreen() {
        Intent[] toAddForm = new Intent[1];
        AddFormActivity addForm = addForm(toAddForm);
        assertEquals("all", toAddForm[0].getStringExtra("formType"));
        assertEquals("5", toAddForm[0].getStringExtra("templateParentId"));
        TextView vitals = form(addForm, 0, 0).findViewById(R.id.tv_AFA_child);
        assertEquals("Vitals", vitals.getText().toString());
        vitals.performClick();

        Intent toForm = TestServer.nextStartedActivity();
        assertEquals(FormsDisplayActivity.class.getName(), toForm.getComponent().getClassName());
        FormsDisplayActivity formScreen = Robolectric.buildActivity(FormsDisplayActivity.class, toForm).setup().get();
        LinearLayout questions = formScreen.findViewById(R.id.ll_AFD_questions);
        // The form is built from the server's template; four children means it has finished, with
        // the text fields at indexes 1 and 3.
        TestServer.waitUntil(() -> questions.getChildCount() == 4);
        TextInputLayout temperature = (TextInputLayout) questions.getChildAt(1);
        assertEquals("Temperature (F)", temperature.getHint().toString());
        temperature.getEditText().setText("99");
        ((TextInputLayout) questions.getChildAt(3)).getEditText().setText("120/80");
        formScreen.findViewById(R.id.saveText).performClick();
        // Saving posts to the server, and the screen finishes only when that call returns.
        TestServer.waitUntil(formScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(formScreen).getResultCode());

        // Feeds the form screen's result into the form list as if it had just closed, which must
        // finish the list with RESULT_OK in turn.
        shadowOf(addForm).receiveResult(toForm, Activity.RESULT_OK, shadowOf(formScreen).getResultIntent());
        assertTrue(addForm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addForm).getResultCode());
        // The record then reloads its forms, growing from one group to two, with the new Vitals
        // form at index 1.
        shadowOf(record).receiveResult(toAddForm[0], Activity.RESULT_OK, shadowOf(addForm).getResultIntent());
        TestServer.waitUntil(() -> recordForms.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter forms = recordForms.getExpandableListAdapter();
        assertEquals("Vitals", ((FormDTO) forms.getGroup(1)).getDisplayTemplateName());
    }

    @Test
    public void pickingTheDiagnosisFormOpensTheDiagnosisTabsOfTheRecord() {
        Intent[] toAddForm = new Intent[1];
        AddFormActivity addForm = addForm(toAddForm);
        TextView diagnosis = form(addForm, 1, 0).findViewById(R.id.tv_AFA_child);
        assertEquals("Diagnosis", diagnosis.getText().toString());
        diagnosis.performClick();
        assertTrue(addForm.isFinishing());
        // Diagnosis does not open a form screen: the list finishes CANCELED, and the record reacts
        // by starting the diagnosis tabs with the case's extras.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addForm).getResultCode());

        shadowOf(record).receiveResult(toAddForm[0], Activity.RESULT_CANCELED, shadowOf(addForm).getResultIntent());
        Intent tabs = TestServer.nextStartedActivity();
        assertEquals(DiagnosisTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("C104", tabs.getStringExtra("caseId"));
        assertEquals("CR-1004", tabs.getStringExtra("caseRecordNo"));
        assertEquals("5", tabs.getStringExtra("templateParentId"));
    }

    /** The star of General Examination, as the list draws it now. */
    private static ImageView star(AddFormActivity addForm) {
        return form(addForm, 0, 1).findViewById(R.id.favEmptyStar);
    }

    private static int icon(ImageView star) {
        // The drawable's shadow records the resource it was inflated from, which tells the filled
        // star from the empty one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFavouriteStarIsKeptForTheUserOnTheServer() {
        AddFormActivity addForm = addForm(new Intent[1]);
        assertEquals(R.drawable.ic_fav_empty_24dp, icon(star(addForm)));
        star(addForm).performClick();
        // Toggling goes through the server, so the filled icon shows only after the reply.
        TestServer.waitUntil(() -> icon(star(addForm)) == R.drawable.ic_fav_fill_24dp);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        // a second tap takes it out again, at once and the next time the list opens
        star(addForm).performClick();
        TestServer.waitUntil(() -> icon(star(addForm)) == R.drawable.ic_fav_empty_24dp);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // A new form list loads its favourites from the server again, so the empty star here
        // proves the removal was stored there and not only on screen.
        AddFormActivity reopened = addForm(new Intent[1]);
        assertEquals(R.drawable.ic_fav_empty_24dp, icon(star(reopened)));
    }
}
