/*
 * Static helpers shared by the referral tests. All of them block on TestServer.waitUntil until the
 * app's background loads have settled, rather than sleeping a fixed time. openOrganisation clears
 * User.orgEmail so its wait can see the new home screen load the organisation. list and emptyPage
 * find a page's view by fragment class, because pager fragments exist only after layout. The refer
 * helpers fill in a refer form and confirm its result dialog. The later helpers build on the
 * earlier ones: referredTo uses list, and sunriseReferredTo uses openOrganisation.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the referral tests share: opening an organisation as the account room does, reading lists, referring. */
public final class ReferralScreens {

    /**
     * No instances: every member is static.
     */
    private ReferralScreens() {
    }

    /** Logs in, switches the session to the organisation and lets its home load it into User. */
    public static void openOrganisation(String user, String password, String email, Class<? extends Activity> home) {
        TestServer.openOrganisation(user, password, email);
        // With orgEmail cleared first, the wait below passes only once this home screen has stored
        // the new organisation, not on a value left from the previous one.
        User.orgEmail = null;
        Robolectric.buildActivity(home).setup();
        TestServer.waitUntil(() -> email.equals(User.orgEmail));
    }

    /** The list of the page showing this fragment, once it has rows, laid out. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page, int listId) {
        // Laying out first creates the pager's fragments and views. Before that the fragment
        // manager may hold no matching page.
        TestServer.layOut(activity);
        // A one-element array lets the lambda keep what it finds, since lambdas can only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            // The search runs again on every poll because the fragment or its view can appear or
            // be replaced while waiting. The last match wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(listId);
            }
            // An adapter with zero items counts as not ready, so this never returns an empty list.
            // Use emptyPage for that case.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Laying out again gives the rows positions, so TestServer.row can reach and click them.
        TestServer.layOut(activity);
        return list[0];
    }

    /** The view of the page showing this fragment, once its load has found no cases and shows its no-data label. */
    public static View emptyPage(FragmentActivity activity, Class<? extends Fragment> page, int noDataId) {
        TestServer.layOut(activity);
        View[] shown = new View[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) shown[0] = f.getView();
            }
            // noDataId must belong to the page's layout. Otherwise findViewById yields null and
            // the call on it throws.
            return shown[0] != null && shown[0].findViewById(noDataId).getVisibility() == View.VISIBLE;
        });
        return shown[0];
    }

    /** The admin of the organisation open adds the case it received under this sno, as the reference panel does. */
    public static void addReceivedCase(int sno) {
        Intent received = new Intent(RuntimeEnvironment.getApplication(), ReferencePanelActivity.class).putExtra("sno", sno);
        ReferencePanelActivity panel = Robolectric.buildActivity(ReferencePanelActivity.class, received).setup().get();
        // The same order as in the panel tests: wait for the forms, open the add sheet, confirm
        // it, then wait for the card of the added record.
        TestServer.waitUntil(() -> ((ExpandableListView) panel.findViewById(R.id.formsExp)).getExpandableListAdapter() != null);
        panel.findViewById(R.id.addbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addPatientRefer).performClick();
        TestServer.waitUntil(() -> panel.findViewById(R.id.addPatientCard).getVisibility() == View.VISIBLE);
    }

    /** Hillside's admin, Nila being Hillside's patient too, refers its CR-2001 of her to Sunrise Clinic, as the case-record screen opens the refer form. */
    public static void hillsideRefersNilasRecordToSunrise() {
        refersNilasRecordToTheFirstCentre(6, "CR-2001", "C201");
    }

    /** The logged-in admin refers a record of Nila's (its form id, number and case id) to the first centre the refer form lists. */
    public static void refersNilasRecordToTheFirstCentre(int formId, String caseRecordNo, String caseId) {
        // Set before the form is built, so the value is already in place whenever the form reads
        // it.
        User.patientMobileVerified = true;
        // ids is an ArrayList<Integer> extra holding the one form being referred. patientKey and
        // patient identify the patient on the form.
        Intent refer = new Intent(RuntimeEnvironment.getApplication(), ReferFormActivity.class)
                .putIntegerArrayListExtra("ids", new ArrayList<>(Arrays.asList(formId))).putExtra("caseRecordNo", caseRecordNo)
                .putExtra("caseId", caseId).putExtra("patient", "Nila Varma").putExtra("patientKey", "HRID1").putExtra("added", false);
        ReferFormActivity form = Robolectric.buildActivity(ReferFormActivity.class, refer).setup().get();
        RecyclerView centres = form.findViewById(R.id.referOrgList);
        TestServer.waitUntil(() -> centres.getAdapter() != null);
        // Layout is needed before row 0 of the centres list exists as a view that can be clicked.
        TestServer.layOut(form);
        ((CheckBox) TestServer.row(centres, 0).findViewById(R.id.selectDoctor)).performClick();
        refer(form);
    }

    /** Presses Refer on a refer form (the admin's or a team mate's) and the success dialog's Ok. */
    public static void refer(Activity form) {
        form.findViewById(R.id.referButton).performClick();
        // Refer first shows a ProgressDialog, which is itself an AlertDialog. The wait skips it
        // and takes only a showing alert of another kind, the result dialog.
        TestServer.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Any result message other than the success text fails the calling test here.
        assertEquals("Case Record successfully referred", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Ok on the result dialog is pressed, which is the usual way the refer flow is left.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The names on the chips a refer form shows for the chosen organisations or practitioners. */
    public static List<String> chips(Activity form) {
        LinearLayout chosen = form.findViewById(R.id.addDoctorListlinearlayout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < chosen.getChildCount(); i++) {
            View chip = chosen.getChildAt(i).findViewById(R.id.value);
            // Rows without a value view, or with one that is hidden, are skipped, so the list
            // holds only the chips shown, in layout order.
            if (chip != null && chip.isShown()) shown.add(((TextView) chip).getText().toString());
        }
        return shown;
    }

    /** Where the cases of the Referred tab this Intent opens (ReferenceActivity) went, oldest first. */
    public static List<String> referredTo(Intent referredTab) {
        ReferenceActivity referrals = Robolectric.buildActivity(ReferenceActivity.class, referredTab).setup().get();
        RecyclerView referred = list(referrals, ReferredFragment.class, R.id.others_data);
        List<String> to = new ArrayList<>();
        // list has already waited for at least one row, so an organisation with no referred cases
        // makes this wait rather than return an empty list.
        for (int i = 0; i < referred.getAdapter().getItemCount(); i++) {
            to.add(((TextView) TestServer.row(referred, i).findViewById(R.id.refferedPerson)).getText().toString());
        }
        return to;
    }

    /** Where Sunrise Clinic's cases went, oldest first, as its admin opens its Referred tab. */
    public static List<String> sunriseReferredTo() {
        openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org", HomeActivity.class);
        // Tab 2 is the Referred tab, the same position the panel test opens.
        return referredTo(new Intent(RuntimeEnvironment.getApplication(), ReferenceActivity.class).putExtra("selectedPostion", 2));
    }
}
