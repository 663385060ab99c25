/*
 * Opens the History Taking form for Sara Thomas in Sunrise Clinic and checks saving and
 * cancelling. A filled form must create the record on the server and return the patient id, the
 * new case id and a "CR-" record number with needRefresh set. A form with no real answer must be
 * refused and stay open, and cancelling must report that nothing needs refreshing.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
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
public class CreateCaseRecordActivityTest extends StandInTest {
    private CreateCaseRecordActivity activity;
    private LinearLayout form;

    /** Opened as the practice panel's "create" does, for a patient of Sunrise Clinic. */
    @Before
    public void openTheHistoryTakingForm() {
        CaseRecordScreens.workInSunriseClinic();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCaseRecordActivity.class);
        intent.putExtra("patientKey", "HRID3");
        intent.putExtra("patientName", "Sara Thomas");
        intent.putExtra("patientVerified", true);
        activity = Robolectric.buildActivity(CreateCaseRecordActivity.class, intent).setup().get();
        form = activity.findViewById(R.id.dynamicViewDetails);
        // The form is built from the server's template; four children means it is complete.
        TestServer.waitUntil(() -> form.getChildCount() == 4);
    }

    /**
     * question is the form's child index; the text fields used are 1 and 2.
     */
    private void answer(int question, String text) {
        ((TextInputLayout) form.getChildAt(question)).getEditText().setText(text);
    }

    @Test
    public void createsTheRecordOnTheServerAndHandsItBack() {
        assertEquals("Chief complaint", ((TextInputLayout) form.getChildAt(1)).getHint().toString());
        answer(1, "Itchy rash");
        answer(2, "5");
        activity.findViewById(R.id.saveText).performClick();
        // Saving posts to the server, and the activity finishes only after the reply.
        TestServer.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("needRefresh", false));
        assertEquals("HRID3", result.getStringExtra("patientId"));
        assertNotNull(result.getStringExtra("caseId"));
        assertTrue(result.getStringExtra("caserecordNo").startsWith("CR-"));
    }

    @Test
    public void aRecordNeedsAtLeastOneAnswer() {
        // Only spaces must count as no answer, so save is refused with a toast and the screen
        // stays open.
        answer(1, "   ");
        activity.findViewById(R.id.saveText).performClick();
        assertEquals("Please fill atleast one field in the form", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cancelText).performClick();
        // The default true means this passes only if cancelling put needRefresh explicitly as
        // false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("needRefresh", true));
    }
}
