/*
 * Drives the reference panel with Robolectric against the shared test server: a receiving
 * organisation opens a case referred to it, then adds, assigns or denies it. The org switch
 * rewrites the session and the org held in User, and every screen built afterwards reads them, so
 * the steps must run in the order written. openReceivedCase builds the panel from the same extras
 * a list tap sends. act taps an action and returns the sheet it opens. Each test then follows the
 * change into other screens to prove it was stored on the server, not only shown.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsEmergencyFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ReferencePanelActivityTest extends StandInTest {
    /** Hillside's admin opens a case Sunrise referred to it, as a tap in the Received list does (seeded cases 1 and 2). */
    private static ReferencePanelActivity openReceivedCase(int sno, String patient) {
        // sno and id carry the same number, id as a long. The extras hold only what a
        // received-list tap would pass, so the panel has to load the case itself.
        Intent received = new Intent(RuntimeEnvironment.getApplication(), ReferencePanelActivity.class)
                .putExtra("sno", sno).putExtra("id", (long) sno).putExtra("patientName", patient).putExtra("orgName", "Sunrise Clinic");
        ReferencePanelActivity panel = Robolectric.buildActivity(ReferencePanelActivity.class, received).setup().get();
        ExpandableListView forms = panel.findViewById(R.id.formsExp);
        // The panel is only usable once its forms list has an adapter, so callers can press
        // actions straight after this returns.
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        return panel;
    }

    /** Taps one of the panel's actions; answers the sheet it opens. */
    private static Dialog act(ReferencePanelActivity panel, int action) {
        // getLatestDialog answers whichever dialog was shown last, so the caller must use the
        // sheet before anything else opens a dialog.
        panel.findViewById(action).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsTheReceivedCaseWithTheFormsReferredAndThePatientToItsPatients() {
        // Sunrise has received no case yet
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        // The lists controller is paused and stopped, not destroyed, so the same page view can be
        // checked again after the later referral.
        ActivityController<ReferenceActivity> sunriseLists = Robolectric.buildActivity(ReferenceActivity.class).setup();
        View received = ReferralScreens.emptyPage(sunriseLists.get(), ReceivedDetailsFragment.class, R.id.noData);
        sunriseLists.pause().stop();
        // Sunrise saves the History Taking of CR-1001 again after referring it, as AddFormActivity opens the form
        CaseRecordScreens.workInSunriseClinic();
        // These extras match how the form is opened to add a form to a case record that is already
        // verified.
        Intent historyTaking = new Intent(RuntimeEnvironment.getApplication(), FormsDisplayActivity.class)
                .putExtra("templateName", "historytaking").putExtra("templateDisplayName", "History Taking")
                .putExtra("caseId", "C101").putExtra("caseRecordNo", "CR-1001").putExtra("patientVerified", true)
                .putExtra("templateParentId", "1").putExtra("isTrue", true);
        FormsDisplayActivity saved = Robolectric.buildActivity(FormsDisplayActivity.class, historyTaking).setup().get();
        LinearLayout questions = saved.findViewById(R.id.ll_AFD_questions);
        // Four child views means the questions have loaded. Child 1 is the text input that gets
        // the complaint.
        TestServer.waitUntil(() -> questions.getChildCount() == 4);
        ((TextInputLayout) questions.getChildAt(1)).getEditText().setText("Fever, cough and headache");
        saved.findViewById(R.id.saveText).performClick();
        // Saving finishes the activity, so isFinishing is the sign that the save round trip has
        // ended.
        TestServer.waitUntil(saved::isFinishing);

        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        // selectedPostion, spelt as the activity reads it, opens tab 2, the Referred tab, which
        // starts empty for the receiving organisation.
        Intent referredTab = new Intent(RuntimeEnvironment.getApplication(), ReferenceActivity.class).putExtra("selectedPostion", 2);
        ActivityController<ReferenceActivity> hillsideLists = Robolectric.buildActivity(ReferenceActivity.class, referredTab).setup();
        View referred = ReferralScreens.emptyPage(hillsideLists.get(), ReferredFragment.class, R.id.nodata);
        hillsideLists.pause().stop();
        ReferencePanelActivity panel = openReceivedCase(1, "Nila Varma");
        assertEquals("Nila Varma", ((TextView) panel.findViewById(R.id.patientNameDetails)).getText().toString());

        // Adding takes two taps: the add button opens a sheet, and its addPatientRefer confirms.
        // The card with the new record number appears only after the server answers.
        act(panel, R.id.addbutton).findViewById(R.id.addPatientRefer).performClick();
        TestServer.waitUntil(() -> panel.findViewById(R.id.addPatientCard).getVisibility() == View.VISIBLE);
        String number = ((TextView) panel.findViewById(R.id.crid)).getText().toString();
        // With the case added, the action footer is hidden, so the same case can't be added a
        // second time from this panel.
        assertEquals(View.GONE, panel.findViewById(R.id.footer).getVisibility());
        assertEquals("Case record added to your records", ShadowToast.getTextOfLatestToast());

        panel.findViewById(R.id.caseRecordView).performClick();
        // The started intent must carry the number shown on the card, which ties the panel to the
        // record that was created.
        Intent open = TestServer.nextStartedActivity();
        assertEquals(number, open.getStringExtra("caseRecordNo"));
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, open).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        // The new record holds exactly the forms that were referred: the original referral plus
        // the History Taking saved again afterwards.
        assertEquals("the two referred forms", 2, forms.getExpandableListAdapter().getGroupCount());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cv_AH_patients).performClick();
        PatientsList patients = Robolectric.buildActivity(PatientsList.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView rows = patients.findViewById(R.id.lst_items);
        // The wait needs exactly one row, so the add must have created one patient and not a
        // duplicate.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Nila Varma", ((TextView) TestServer.row(rows, 0).findViewById(R.id.tv_IOPP_patientName)).getText().toString());

        // Nila is Hillside's patient now, so it can refer its own record of her to Sunrise: the first case of each list takes the place of its no-cases label
        ReferralScreens.hillsideRefersNilasRecordToSunrise();
        // Restarting the stopped controllers makes the lists reload. The page views kept from the
        // start must now hide their no-cases labels.
        hillsideLists.restart().start().resume();
        ReferralScreens.list(hillsideLists.get(), ReferredFragment.class, R.id.others_data);
        assertEquals(View.GONE, referred.findViewById(R.id.nodata).getVisibility());
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        sunriseLists.restart().start().resume();
        ReferralScreens.list(sunriseLists.get(), ReceivedDetailsFragment.class, R.id.others_Data);
        assertEquals(View.GONE, received.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void anAddedEmergencyReferralIsInTheEmergencyListOfThePatient() {
        // Sunrise refers its emergency record CR-1002 to Hillside, as the case-record screen opens the refer form
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        // Form id 3 with CR-1002 and C102 is the emergency record of the patient. The helper picks
        // the first centre listed on the refer form.
        ReferralScreens.refersNilasRecordToTheFirstCentre(3, "CR-1002", "C102"); // Hillside Hospital

        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        RecyclerView received = ReferralScreens.list(Robolectric.buildActivity(ReferenceActivity.class).setup().get(),
                ReceivedDetailsFragment.class, R.id.others_Data);
        // The case just referred is taken as the last row of the received list.
        TestServer.row(received, received.getAdapter().getItemCount() - 1).performClick();
        ReferencePanelActivity panel = CaseRecordScreens.open(ReferencePanelActivity.class).get();
        // The same readiness wait as openReceivedCase, because this panel was opened from a row
        // tap rather than built from extras here.
        TestServer.waitUntil(() -> ((ExpandableListView) panel.findViewById(R.id.formsExp)).getExpandableListAdapter() != null);
        act(panel, R.id.addbutton).findViewById(R.id.addPatientRefer).performClick();
        TestServer.waitUntil(() -> panel.findViewById(R.id.addPatientCard).getVisibility() == View.VISIBLE);

        Intent practicePanel = new Intent(RuntimeEnvironment.getApplication(), PracticePanelActivity.class)
                .putExtra("patientName", "Nila Varma").putExtra("patientId", "HRID1").putExtra("patientVerified", true);
        PracticePanelActivity nila = Robolectric.buildActivity(PracticePanelActivity.class, practicePanel).setup().get();
        ((ViewPager) nila.findViewById(R.id.jazzy_pager)).setCurrentItem(3);
        RecyclerView emergency = ReferralScreens.list(nila, CaseRecordsEmergencyFragment.class, R.id.lst_items);
        assertEquals(((TextView) panel.findViewById(R.id.crid)).getText().toString(),
                ((TextView) TestServer.row(emergency, 0).findViewById(R.id.caseRecordNo)).getText().toString());
    }

    @Test
    public void assignsOrDeniesWithAReasonAndADeniedCaseOffersNoMoreActions() {
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        ReferencePanelActivity panel = openReceivedCase(2, "Arjun Pillai");
        // Assigning also goes through a sheet, and the toast names the admin who is logged in.
        act(panel, R.id.assignbutton).findViewById(R.id.assignPatientRefer).performClick();
        TestServer.waitUntil(() -> "Case record assigned to Vikram Shah".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening from the same extras reloads the case from the server, so the footer check
        // reflects the saved state.
        panel = openReceivedCase(2, "Arjun Pillai");
        assertEquals("an assigned case can still be added or denied", View.VISIBLE, panel.findViewById(R.id.footer).getVisibility());
        Dialog deny = act(panel, R.id.denybutton);
        // Submitting with no reason ticked is refused, and the error is set on the first checkbox,
        // irrelevantCheckBox.
        deny.findViewById(R.id.denySubmitButton).performClick();
        assertEquals("Atleast Select One", ((CheckBox) deny.findViewById(R.id.irrelevantCheckBox)).getError().toString());
        ((CheckBox) deny.findViewById(R.id.inCompleteCheckBox)).performClick();
        ((EditText) deny.findViewById(R.id.addDenyComments)).setText("No test results");
        deny.findViewById(R.id.denySubmitButton).performClick();
        // A copy of panel that the lambda can capture, because panel itself is reassigned and is
        // not effectively final.
        ReferencePanelActivity denied = panel;
        TestServer.waitUntil(() -> denied.findViewById(R.id.denyCommentData).getVisibility() == View.VISIBLE);
        // The ticked checkbox becomes the reason line, while the typed comment is kept apart from
        // it.
        assertEquals("Due To Incomplete Details", ((TextView) panel.findViewById(R.id.denyComment)).getText().toString());

        panel = openReceivedCase(2, "Arjun Pillai");
        // Unlike an assigned case, a denied one hides the footer on reopening, and the typed
        // comment shows in commentsData.
        assertEquals(View.GONE, panel.findViewById(R.id.footer).getVisibility());
        assertEquals("No test results", ((TextView) panel.findViewById(R.id.commentsData)).getText().toString());
    }
}
