/*
 * Exercises the non-admin case record screen and the screens it opens: the refer form, the
 * add-form list with its favourite stars, and the diagnosis tabs. openReferForm signs a team mate
 * in, sets the patient's verification flags on User, opens a record, taps Refer, and returns the
 * laid-out form. The refer tests tick rows, search, close chips, and compare the organisations
 * referred to before and after. openArjunsRecord stores the opened record in the field record,
 * which addForm reads, so it must run first in any test that uses addForm.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAReceivedDetailsFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAReferenceActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAReferencePanelActivity;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.User;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NAHistoryTakingActivityTest extends StandInTest {
    /**
     * Vikram, a team mate of Sunrise Clinic, opens Nila's record CR-1001 as the panel's list does and its
     * Refer; answers the team mate's refer form listing Dr. Asha Rao and Dr. Vikram Shah (Hillside
     * Hospital) and Ms. Meera Iyer (Riverbank Health Camp).
     */
    public static NAReferFormActivity openReferForm() {
        // The organisation is opened before any screen is built, because the record and the form
        // below are expected to load that login's data.
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org", NAHomeActivity.class);
        // set when the practice panel opened the patient (rest/org/patient): Nila's mobile is verified
        User.patientProofVerified = false;
        User.patientEmailVerified = false;
        User.patientMobileVerified = true;
        // The extras mirror what the practice panel's list sends, and patientVerified is passed as
        // true alongside the flags set on User above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAHistoryTakingActivity.class)
                .putExtra("patient", "Nila Varma").putExtra("patientKey", "HRID1")
                .putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101").putExtra("patientVerified", true);
        NAHistoryTakingActivity record = Robolectric.buildActivity(NAHistoryTakingActivity.class, intent).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        // Refer is tapped only once the forms list has an adapter, so the record has finished
        // loading before the form starts.
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        record.findViewById(R.id.tv_AHT_refer).performClick();
        NAReferFormActivity form = CaseRecordScreens.open(NAReferFormActivity.class).get();
        RecyclerView practitioners = form.findViewById(R.id.referOrgList);
        TestServer.waitUntil(() -> practitioners.getAdapter() != null);
        // The form is laid out before it is returned, so callers can reach its rows by position
        // through tick.
        TestServer.layOut(form);
        return form;
    }

    /**
     * Finds the tick box at a position in the list as currently shown, so after a search the same
     * position can point to a different practitioner.
     */
    private static CheckBox tick(NAReferFormActivity form, int row) {
        return TestServer.row(form.findViewById(R.id.referOrgList), row).findViewById(R.id.selectDoctor);
    }

    @Test
    public void aTeamMatesSearchedAndClearedListKeepsItsTicksAndRefersToTheOnesLeftTicked() {
        // Only referrals recorded after this snapshot are compared, through subList(before.size(),
        // after.size()), so entries left by earlier tests do not affect the result.
        List<String> before = ReferralScreens.sunriseReferredTo();
        NAReferFormActivity form = openReferForm();
        tick(form, 0).performClick();
        tick(form, 2).performClick();
        EditText search = form.findViewById(R.id.searchDoctorName);
        // The search narrows the list to one row; clearing it must bring back all three rows with
        // rows 0 and 2 still ticked.
        search.setText("meera");
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.referOrgList)).getAdapter().getItemCount());
        search.setText("");
        assertTrue(tick(form, 0).isChecked());
        CheckBox meera = tick(form, 2);
        assertTrue(meera.isChecked());
        // Unticking the third row after the search must drop its chip, leaving only the first
        // practitioner, so the referral goes to one organisation.
        meera.performClick();
        assertEquals(Arrays.asList("Dr. Asha Rao"), ReferralScreens.chips(form));
        ReferralScreens.refer(form);
        List<String> after = ReferralScreens.sunriseReferredTo();
        assertEquals(Arrays.asList("Hillside Hospital"), after.subList(before.size(), after.size()));
    }

    @Test
    public void aTeamMateRefersToAPractitionerTickedBeforeASearchAndOneTickedInIt() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        NAReferFormActivity form = openReferForm();
        tick(form, 0).performClick();
        ((EditText) form.findViewById(R.id.searchDoctorName)).setText("meera");
        // While the search is active the list has one row, so position 0 is now the third
        // practitioner. This second tap therefore ticks a different person from the first, and
        // both chips and both organisations must follow in tick order.
        tick(form, 0).performClick();
        assertEquals(Arrays.asList("Dr. Asha Rao", "Ms. Meera Iyer"), ReferralScreens.chips(form));
        ReferralScreens.refer(form);
        List<String> after = ReferralScreens.sunriseReferredTo();
        assertEquals(Arrays.asList("Hillside Hospital", "Riverbank Health Camp"), after.subList(before.size(), after.size()));
    }

    @Test
    public void aTeamMateClosingAChipDuringASearchUnticksItsRowAndLeavesItOut() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        NAReferFormActivity form = openReferForm();
        tick(form, 0).performClick();
        tick(form, 2).performClick();
        ((EditText) form.findViewById(R.id.searchDoctorName)).setText("hospital");
        // The form is laid out after the search and again after the chip is closed, so the strip
        // and the filtered rows are read as currently drawn. The asserts below expect the strip's
        // child at index 1 to be the first practitioner's chip.
        TestServer.layOut(form);
        ((LinearLayout) form.findViewById(R.id.addDoctorListlinearlayout)).getChildAt(1).findViewById(R.id.value).performClick();
        TestServer.layOut(form);
        View shown = ((RecyclerView) form.findViewById(R.id.referOrgList)).getChildAt(0);
        assertEquals("Dr. Asha Rao", ((TextView) shown.findViewById(R.id.doctorName)).getText().toString());
        assertFalse(((CheckBox) shown.findViewById(R.id.selectDoctor)).isChecked());
        ReferralScreens.refer(form);
        List<String> after = ReferralScreens.sunriseReferredTo();
        assertEquals(Arrays.asList("Riverbank Health Camp"), after.subList(before.size(), after.size()));
    }

    @Test
    public void untickingOneOfTwoPractitionersOfAnOrganisationRemovesOnlyTheirChip() {
        List<String> before = ReferralScreens.sunriseReferredTo();
        NAReferFormActivity form = openReferForm();
        assertEquals(View.GONE, form.findViewById(R.id.nodata).getVisibility());
        tick(form, 0).performClick();
        CheckBox vikram = tick(form, 1);
        vikram.performClick();
        // Rows 0 and 1 belong to one organisation. Unticking the second must remove only that
        // chip, and the referral still goes to that organisation exactly once.
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Vikram Shah"), ReferralScreens.chips(form));
        vikram.performClick();
        assertEquals(Arrays.asList("Dr. Asha Rao"), ReferralScreens.chips(form));
        ReferralScreens.refer(form);
        List<String> after = ReferralScreens.sunriseReferredTo();
        assertEquals(Arrays.asList("Hillside Hospital"), after.subList(before.size(), after.size()));
    }

    /**
     * Riverbank's team mate adds the case Vikram referred to her and refers it on: her form lists the four
     * practitioners of Sunrise and Hillside, and its comments box and Refer stay on a 1080x2400 screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi")
    public void aFormListingFourPractitionersKeepsReferOnScreen() {
        // First refers the case to the third practitioner's organisation, which gives that
        // organisation a received case to add.
        NAReferFormActivity form = openReferForm();
        tick(form, 2).performClick(); // Ms. Meera Iyer, Riverbank Health Camp
        ReferralScreens.refer(form);

        // The login switches to that organisation's team mate before the reference screen is
        // built, so the screen lists what was received there.
        ReferralScreens.openOrganisation("meera.iyer", "meera-pass-3", "riverbank@example.org", NAHomeActivity.class);
        RecyclerView received = ReferralScreens.list(Robolectric.buildActivity(NAReferenceActivity.class).setup().get(),
                NAReceivedDetailsFragment.class, R.id.others_Data);
        TestServer.row(received, received.getAdapter().getItemCount() - 1).performClick();
        NAReferencePanelActivity panel = CaseRecordScreens.open(NAReferencePanelActivity.class).get();
        TestServer.waitUntil(() -> ((ExpandableListView) panel.findViewById(R.id.formsExp)).getExpandableListAdapter() != null);
        panel.findViewById(R.id.addbutton).performClick();
        // The add button opens a dialog, and the latest dialog's button adds the referred patient.
        // The test waits for the added-patient card to appear before opening the case record.
        ShadowDialog.getLatestDialog().findViewById(R.id.addPatientRefer).performClick();
        TestServer.waitUntil(() -> panel.findViewById(R.id.addPatientCard).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.caseRecordView).performClick();
        NAHistoryTakingActivity added = CaseRecordScreens.open(NAHistoryTakingActivity.class).get();
        TestServer.waitUntil(() -> ((ExpandableListView) added.findViewById(R.id.elv_AHT_forms)).getExpandableListAdapter() != null);
        added.findViewById(R.id.tv_AHT_refer).performClick();
        NAReferFormActivity onward = CaseRecordScreens.open(NAReferFormActivity.class).get();
        RecyclerView practitioners = onward.findViewById(R.id.referOrgList);
        // Waits for exactly four rows, the list the layout check below measures.
        TestServer.waitUntil(() -> practitioners.getAdapter() != null && practitioners.getAdapter().getItemCount() == 4);
        View root = onward.getWindow().getDecorView();
        // Measures and lays out the window at exactly 1080 by 2400 pixels. Refer's top in the
        // window plus its height must then be at most 2400; for example, a top of 2250 and a
        // height of 140 gives 2390, which passes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        int[] at = new int[2];
        View refer = onward.findViewById(R.id.referButton);
        refer.getLocationInWindow(at);
        assertTrue(onward.findViewById(R.id.addComments).getHeight() > 0);
        assertTrue(refer.getHeight() > 0 && at[1] + refer.getHeight() <= 2400);
        assertNull("no icon without a job beside back", ((ImageView) onward.findViewById(R.id.leftImage)).getDrawable());
    }

    /**
     * Set by openArjunsRecord and read by addForm, so openArjunsRecord must run before addForm in
     * each test.
     */
    private NAHistoryTakingActivity record;

    /** Arjun's record CR-1004, opened by the team mate as the practice panel's list opens it. */
    private void openArjunsRecord() {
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
        // The started intent is handed back through the one-element array, so the caller can later
        // answer it with a result.
        started[0] = TestServer.nextStartedActivity();
        assertEquals(NAAddFormActivity.class.getName(), started[0].getComponent().getClassName());
        NAAddFormActivity addForm = Robolectric.buildActivity(NAAddFormActivity.class, started[0]).setup().get();
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        TestServer.waitUntil(() -> list.getExpandableListAdapter() != null);
        return addForm;
    }

    @Test
    public void aTeamMateAddsFormsAndTheDiagnosisThroughTheNonAdminScreens() {
        openArjunsRecord();
        Intent[] started = new Intent[1];
        NAAddFormActivity addForm = addForm(started);
        Intent toAddForm = started[0];
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        ((TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        // Tapping the first child of group 0 must start the forms display screen directly.
        assertEquals(NAFormsDisplayActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        ((TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.tv_AFA_child)).performClick();
        // Tapping the second group's child sets a result on the add-form screen. That result
        // intent is delivered to the record against the intent that started the add-form screen,
        // with RESULT_CANCELED. The record must respond by starting the diagnosis tabs for case
        // C104.
        shadowOf(record).receiveResult(toAddForm, Activity.RESULT_CANCELED, shadowOf(addForm).getResultIntent());
        Intent tabs = TestServer.nextStartedActivity();
        assertEquals(NADiagnosisTabsActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("C104", tabs.getStringExtra("caseId"));
    }

    /** The star of a form of the Examination group (0 Vitals, 1 General Examination), as the list draws it now. */
    private static ImageView star(NAAddFormActivity addForm, int child) {
        ExpandableListView list = addForm.findViewById(R.id.expandable);
        // No convertView is passed, so each call gets a view built from the adapter's current data
        // rather than one drawn earlier.
        return list.getExpandableListAdapter().getChildView(0, child, false, null, list).findViewById(R.id.favEmptyStar);
    }

    private static int icon(ImageView star) {
        // Returns the drawable resource id the star's image was created from, which tells the
        // filled star apart from the empty one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTeamMatesFavouritesAreKeptAndAnUnFavouritedStarClearsAtOnce() {
        openArjunsRecord();
        NAAddFormActivity addForm = addForm(new Intent[1]);
        star(addForm, 0).performClick();
        // Each tap is followed by a wait for the star's new icon, so the next tap starts from a
        // settled state.
        TestServer.waitUntil(() -> icon(star(addForm, 0)) == R.drawable.ic_fav_fill_24dp);
        star(addForm, 1).performClick();
        TestServer.waitUntil(() -> icon(star(addForm, 1)) == R.drawable.ic_fav_fill_24dp);

        star(addForm, 0).performClick();
        TestServer.waitUntil(() -> icon(star(addForm, 0)) == R.drawable.ic_fav_empty_24dp);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_fill_24dp, icon(star(addForm, 1)));

        // Reopening the add-form list from the same record must show the stored favourites: the
        // first form empty and the second still filled.
        NAAddFormActivity reopened = addForm(new Intent[1]);
        assertEquals(R.drawable.ic_fav_empty_24dp, icon(star(reopened, 0)));
        assertEquals(R.drawable.ic_fav_fill_24dp, icon(star(reopened, 1)));
    }
}
