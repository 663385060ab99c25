/*
 * Tests of the referral form, run as Sunrise Clinic's provider on patient HRID1's record CR-1001.
 * openReferForm logs in, sets the patient's verification flags on the static User fields, builds
 * ReferFormActivity from the case-record extras and waits for the organisation list. refer presses
 * Refer and the dialog's Ok, and checks that the app then starts ReferenceActivity on its Referred
 * tab. The list rows are always Hillside Hospital, Riverbank Health Camp and Meadow Valley
 * Hospital, in that order. Most tests tick, untick, search or close chips, then compare the
 * organisations newly referred with what stayed ticked.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferFormActivityTest extends StandInTest {
    /** The extras the case-record screen passes for Nila Varma's record CR-1001 and its History Taking form. */
    private static Intent referForm() {
        // The ids list holds a single form id, so a referral made from this form sends one form,
        // as the receiving panel later confirms.
        return new Intent(RuntimeEnvironment.getApplication(), ReferFormActivity.class)
                .putIntegerArrayListExtra("ids", new ArrayList<>(Arrays.asList(1)))
                .putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101")
                .putExtra("patient", "Nila Varma").putExtra("patientKey", "HRID1")
                .putExtra("proofType", "Adhar Card").putExtra("added", false).putExtra("doctorName", "Asha Rao");
    }

    private static ReferFormActivity openReferForm() {
        // Each call logs in again, so every test starts as Sunrise Clinic whatever a previous test
        // switched to.
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        // set when the practice panel opened the patient (rest/org/patient): Nila's mobile is verified
        User.patientProofVerified = false;
        User.patientEmailVerified = false;
        User.patientMobileVerified = true;
        ReferFormActivity form = Robolectric.buildActivity(ReferFormActivity.class, referForm()).setup().get();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        // The organisation adapter is only checked for existence, and layOut follows so the rows
        // can be clicked and measured.
        TestServer.waitUntil(() -> centres.getAdapter() != null);
        TestServer.layOut(form);
        return form;
    }

    /** Presses Refer and the success dialog's Ok; answers the screen the app then opens. */
    private static Intent refer(ReferFormActivity form) {
        ReferralScreens.refer(form);
        Intent referred = TestServer.nextStartedActivity();
        assertEquals(ReferenceActivity.class.getName(), referred.getComponent().getClassName());
        // The default -1 makes a missing "selectedPostion" extra fail here rather than pass as tab
        // 0.
        assertEquals("opens on the Referred tab", 2, referred.getIntExtra("selectedPostion", -1));
        return referred;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void refersARecordThatTheOtherOrganisationReceivesWithThePatientOpensAndAssigns() {
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        // Row 0 is Hillside Hospital, the organisation whose staff member later receives the case.
        assertEquals("Hillside Hospital", ((TextView) TestServer.row(centres, 0).findViewById(R.id.doctorName)).getText().toString());
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        ((EditText) form.findViewById(R.id.addComments)).setText("Fever and cough, please review");
        refer(form);

        // Logs in as Hillside's provider, so the same server now shows the referral from the
        // receiving side.
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        ReferenceActivity hillside = Robolectric.buildActivity(ReferenceActivity.class).setup().get();
        RecyclerView received = ReferralScreens.list(hillside, ReceivedDetailsFragment.class, R.id.others_Data);
        // The newest received referral is expected last, so the row checked is the final adapter
        // position.
        int last = received.getAdapter().getItemCount() - 1;
        assertEquals("Nila Varma", ((TextView) TestServer.row(received, last).findViewById(R.id.patientName)).getText().toString());
        assertEquals("Sunrise Clinic", ((TextView) TestServer.row(received, last).findViewById(R.id.organizationDetails)).getText().toString());
        assertEquals("HRID1", text(TestServer.row(received, last), R.id.hridDetails));
        TestServer.row(received, last).performClick();

        Intent open = TestServer.nextStartedActivity();
        assertEquals(ReferencePanelActivity.class.getName(), open.getComponent().getClassName());
        ReferencePanelActivity panel = Robolectric.buildActivity(ReferencePanelActivity.class, open).setup().get();
        ExpandableListView forms = panel.findViewById(R.id.formsExp);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        assertEquals("CR-1001", ((TextView) panel.findViewById(R.id.caseRecordNumber)).getText().toString());
        // Only the one form id in the extras reaches the receiver.
        assertEquals("only the referred form", 1, forms.getExpandableListAdapter().getGroupCount());

        panel.findViewById(R.id.assignbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.assignPatientRefer).performClick();
        TestServer.waitUntil(() -> "Case record assigned to Vikram Shah".equals(ShadowToast.getTextOfLatestToast()));
        // Builds a new ReferenceActivity, so the Assigned tab loads after the assignment instead
        // of showing the list built before it.
        hillside = Robolectric.buildActivity(ReferenceActivity.class).setup().get();
        // Received rows use the list id others_Data while Assigned and Referred use others_data;
        // the ids must be used as written.
        RecyclerView assigned = ReferralScreens.list(hillside, AssignedFragment.class, R.id.others_data);
        View row = TestServer.row(assigned, assigned.getAdapter().getItemCount() - 1);
        assertEquals("HRID1", text(row, R.id.hridNumber));
        assertEquals("7000000001", text(row, R.id.mobileNo));
    }

    @Test
    public void refersToExactlyTheTwoOrganisationsLeftTickedAfterUntickingAThird() {
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        CheckBox[] tick = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            tick[i] = TestServer.row(centres, i).findViewById(R.id.selectDoctor);
            tick[i].performClick();
        }
        assertEquals("Riverbank Health Camp", text(TestServer.row(centres, 1), R.id.doctorName));
        // Unticks Riverbank (row 1), leaving Hillside and Meadow Valley ticked.
        tick[1].performClick();
        Intent referredTab = refer(form);

        // Built from the intent refer returned, so it opens on the Referred tab as the app would.
        ReferenceActivity sunrise = Robolectric.buildActivity(ReferenceActivity.class, referredTab).setup().get();
        RecyclerView referred = ReferralScreens.list(sunrise, ReferredFragment.class, R.id.others_data);
        int last = referred.getAdapter().getItemCount() - 1;
        // The two new referrals are the last two rows, in row order: Hillside, then Meadow Valley.
        assertEquals("Hillside Hospital", text(TestServer.row(referred, last - 1), R.id.refferedPerson));
        assertEquals("Meadow Valley Hospital", text(TestServer.row(referred, last), R.id.refferedPerson));
    }

    @Test
    public void closingAChipLeavesTheOtherTwoShownAndRefersToExactlyThem() {
        // A snapshot taken before referring; the new referrals are after.subList(before.size(),
        // after.size()). For example, 4 before and 6 after leaves the two added by this test.
        List<String> before = ReferralScreens.sunriseReferredTo();
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        for (int i = 0; i < 3; i++) {
            ((CheckBox) TestServer.row(centres, i).findViewById(R.id.selectDoctor)).performClick();
        }
        LinearLayout chosen = form.findViewById(R.id.addDoctorListlinearlayout);
        // Child 0 of the chip row is the patient's chip, so child 1 is Hillside's; clicking its
        // value closes it.
        chosen.getChildAt(1).findViewById(R.id.value).performClick(); // Hillside's chip, after the patient's
        List<String> left = Arrays.asList("Riverbank Health Camp", "Meadow Valley Hospital");
        assertEquals(left, ReferralScreens.chips(form));
        List<String> after = ReferralScreens.referredTo(refer(form));
        assertEquals(left, after.subList(before.size(), after.size()));
    }

    @Test
    public void aSearchedAndClearedListKeepsItsTicksAndRefersToTheOnesLeftTicked() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        ((CheckBox) TestServer.row(centres, 2).findViewById(R.id.selectDoctor)).performClick();
        EditText search = form.findViewById(R.id.searchDoctorName);
        search.setText("river");
        // "river" leaves only Riverbank Health Camp in the list.
        assertEquals(1, centres.getAdapter().getItemCount());
        search.setText("");
        // After the search is cleared all three rows return, and the ticks made before the search
        // must still be there.
        assertTrue(((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).isChecked());
        CheckBox meadow = TestServer.row(centres, 2).findViewById(R.id.selectDoctor);
        assertTrue(meadow.isChecked());
        // Unticking Meadow Valley removes its chip, leaving only Hillside's.
        meadow.performClick();
        assertEquals(Arrays.asList("Hillside Hospital"), ReferralScreens.chips(form));
        List<String> after = ReferralScreens.referredTo(refer(form));
        assertEquals(Arrays.asList("Hillside Hospital"), after.subList(before.size(), after.size()));
    }

    @Test
    public void refersToAnOrganisationTickedBeforeASearchAndOneTickedInIt() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        ((EditText) form.findViewById(R.id.searchDoctorName)).setText("river");
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        // Chips keep tick order: Hillside, ticked before the search, comes first.
        List<String> both = Arrays.asList("Hillside Hospital", "Riverbank Health Camp");
        assertEquals(both, ReferralScreens.chips(form));
        List<String> after = ReferralScreens.referredTo(refer(form));
        assertEquals(both, after.subList(before.size(), after.size()));
    }

    @Test
    public void closingAChipDuringASearchUnticksItsRowAndLeavesItOut() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        ReferFormActivity form = openReferForm();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        ((CheckBox) TestServer.row(centres, 2).findViewById(R.id.selectDoctor)).performClick();
        ((EditText) form.findViewById(R.id.searchDoctorName)).setText("hospital");
        TestServer.layOut(form);
        ((LinearLayout) form.findViewById(R.id.addDoctorListlinearlayout)).getChildAt(1).findViewById(R.id.value).performClick();
        TestServer.layOut(form);
        // The filtered list's first row is Hillside, and closing its chip must have unticked it.
        View shown = centres.getChildAt(0);
        assertEquals("Hillside Hospital", text(shown, R.id.doctorName));
        assertFalse(((CheckBox) shown.findViewById(R.id.selectDoctor)).isChecked());
        List<String> after = ReferralScreens.referredTo(refer(form));
        assertEquals(Arrays.asList("Meadow Valley Hospital"), after.subList(before.size(), after.size()));
    }

    @Test
    public void refersNothingWithoutAChosenOrganisationOrAVerifiedPatient() {
        ReferFormActivity form = openReferForm();
        form.findViewById(R.id.referButton).performClick();
        // With nothing ticked, Refer shows this toast and starts no screen.
        assertEquals("No organizations selected to refer", ShadowToast.getTextOfLatestToast());

        // Clears the only verified flag, so a ticked organisation is still refused.
        User.patientMobileVerified = false;
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        ((CheckBox) TestServer.row(centres, 1).findViewById(R.id.selectDoctor)).performClick();
        form.findViewById(R.id.referButton).performClick();
        assertEquals("Patient proof must be verified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isOpenedFromTheCaseRecordWithTheRecordsExtras() {
        // Starts from the case-record screen rather than from the form's extras, to check what
        // that screen passes on.
        ReferralScreens.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        Intent record = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class)
                .putExtra("patient", "Nila Varma").putExtra("patientKey", "HRID1")
                .putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101");
        HistoryTakingActivity caseRecord = Robolectric.buildActivity(HistoryTakingActivity.class, record).setup().get();
        ExpandableListView forms = caseRecord.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        caseRecord.findViewById(R.id.tv_AHT_refer).performClick();

        Intent refer = TestServer.nextStartedActivity();
        assertEquals(ReferFormActivity.class.getName(), refer.getComponent().getClassName());
        // Referring from the record screen sends both of CR-1001's form ids, 1 and 2.
        assertEquals("its two forms", Arrays.asList(1, 2), refer.getIntegerArrayListExtra("ids"));
        assertEquals("C101", refer.getStringExtra("caseId"));
        assertEquals("CR-1001", refer.getStringExtra("caseRecordNo"));
        assertEquals("HRID1", refer.getStringExtra("patientKey"));
        // The organisation's email comes from the one used to log in.
        assertEquals("sunrise@example.org", refer.getStringExtra("orgemail"));
    }

    @Test
    public void showsEachOrganisationsWholeNameAcrossItsRow() {
        RecyclerView centres = openReferForm().findViewById(R.id.referOrgList);
        // Uses the view holder for adapter position 0, not a laid-out child index, to find the
        // first organisation's row.
        View row = centres.findViewHolderForAdapterPosition(0).itemView;
        TextView name = row.findViewById(R.id.doctorName);
        assertEquals("Hillside Hospital", name.getText().toString());
        // The name fills the list width less the row's own padding and stays on one line.
        assertEquals(centres.getWidth() - row.getPaddingLeft() - row.getPaddingRight(), name.getWidth());
        assertEquals(1, name.getLineCount());
    }
}
