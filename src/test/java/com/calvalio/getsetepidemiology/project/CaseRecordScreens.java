/*
 * Helpers for the case-record tests: logging into Sunrise Clinic, opening the next started screen
 * from the app's own Intent, and a long walk that imports Nila's Hillside record. That walk goes
 * from the patient list through the practice panel's Imported tab, the records held elsewhere, the
 * OTP dialog and the import screen, checking the layout of each along the way. It hands back the
 * Imported list once the panel has reloaded. The screen classes are passed in, so one walk serves
 * both admin and team-mate variants.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the case-record tests share: working in Sunrise Clinic. */
public final class CaseRecordScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private CaseRecordScreens() {
    }

    /** Logs Asha (its admin) in and opens Sunrise Clinic, as the account room does. */
    public static void workInSunriseClinic() {
        workInSunriseClinic("asha.rao", "asha-pass-1");
    }

    /** Logs this member of Sunrise Clinic in and opens the clinic, as the account room does. */
    public static void workInSunriseClinic(String user, String password) {
        // The e-mail identifies Sunrise Clinic to the test server, which opens it for this user,
        // as picking it in the account room would.
        TestServer.openOrganisation(user, password, "sunrise@example.org");
    }

    /** The screen the app started next, which must be of this class, set up from the app's Intent. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Consumes the next started Intent, so calls must follow the taps that start screens in
        // the same order.
        Intent intent = TestServer.nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Imports the History Taking of Nila's CR-2001, held by Hillside Hospital, the way the app leads there: her row
     * in the patient list, the import button of the Imported tab of her practice panel, the records held elsewhere,
     * the OTP dialog (a wrong code refused first) and the import screen, where the record's attachment is previewed
     * from its Upload File group; each screen must be of the class given (the admin's or a team mate's). Answers the
     * Imported tab's list, once shown again with the record added.
     */
    public static RecyclerView importHillsideRecordOfNila(Class<? extends Activity> patientList, Class<? extends FragmentActivity> panelScreen,
            Class<? extends Fragment> importedTab, Class<? extends Activity> profileScreen, Class<? extends Activity> importScreen) {
        RecyclerView patients = Robolectric.buildActivity(patientList).setup().get().findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 3);
        TestServer.row(patients, 0).performClick(); // Nila Varma
        ActivityController<? extends FragmentActivity> panel = open(panelScreen);
        ((ViewPager) panel.get().findViewById(R.id.jazzy_pager)).setCurrentItem(2);
        RecyclerView imported = ReferralScreens.list(panel.get(), importedTab, R.id.lst_items);
        // Before the import, one imported record is listed; the wait at the end expects two.
        assertEquals(1, imported.getAdapter().getItemCount());

        ((View) imported.getParent()).findViewById(R.id.rl_FARA_import).performClick();
        Activity profile = open(profileScreen).get();
        RecyclerView held = profile.findViewById(R.id.recy_AIPCR);
        TestServer.waitUntil(() -> held.getAdapter() != null);
        assertEquals(1, held.getAdapter().getItemCount());
        EditText search = profile.findViewById(R.id.et_AIPCV_search);
        search.setText("measles");
        // A term matching no record must show the no-data view, and clearing it must bring the
        // list back.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_no_data).getVisibility());
        search.setText("");
        assertEquals("clearing the search shows the records again", View.VISIBLE, held.getVisibility());
        assertEquals("no placeholder square stands by Filters", View.GONE, profile.findViewById(R.id.img_AIPCR).getVisibility());
        View record = TestServer.row(held, 0);
        assertEquals("CR-2001", text(record, R.id.tv_IPPIPPCA_caseRecordNo));
        assertEquals("Hillside Hospital", text(record, R.id.tv_IPPIPPCA_clinicName));
        assertEquals(View.GONE, record.findViewById(R.id.tv_IPPIPPCA_time).getVisibility()); // never set
        assertEquals("Diagnosis", text(record, R.id.diagnosis)); // shown with the disease, hidden with it
        // Measured at an exact 1080-pixel width and free height, then laid out, so the top and
        // bottom edges compared below are real positions.
        record.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        record.layout(0, 0, 1080, record.getMeasuredHeight());
        assertTrue("each label stands right above its value", record.findViewById(R.id.rl_clinic).getBottom() == record.findViewById(R.id.tv_IPPIPPCA_clinicName).getTop()
                && record.findViewById(R.id.rl_diagnosos).getBottom() == record.findViewById(R.id.tv_IPPIPPCA_diseaseName).getTop());
        // Every icon's top must equal the clinic picture's top.
        for (int icon : new int[]{R.id.img_caseIcon, R.id.img_IPPIPPCA_redEmergencyIcon, R.id.img_abtoimportCRIcon}) {
            assertEquals("the record's icons stand on one line", record.findViewById(R.id.img_AICR).getTop(), record.findViewById(icon).getTop());
        }
        assertNotEquals("the emergency mark is not the clinic's picture",
                shadowOf(((ImageView) record.findViewById(R.id.img_IPPIPPCA_redEmergencyIcon)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) record.findViewById(R.id.img_AICR)).getDrawable()).getCreatedFromResId());
        record.performClick();
        // Tapping the record opens the OTP dialog, which must be passed before the import screen
        // starts.
        answerImportOtp();

        ActivityController<? extends Activity> importing = open(importScreen);
        ExpandableListView forms = importing.get().findViewById(R.id.expandableImportforms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        assertFalse("the forms start closed: Expand all, no Collapse all", importing.get().findViewById(R.id.tv_ICRT_collapseAll).isShown());
        ViewGroup page = (ViewGroup) importing.get().findViewById(R.id.img_redEmergency).getParent();
        // Only the three listed children are checked, and each must be hidden; other children of
        // the page are left alone.
        for (int i = 0; i < page.getChildCount(); i++) { // the screen's own Select box and pictures have no job
            int id = page.getChildAt(i).getId();
            if (id == R.id.cb_IELEI_formShareCheckBox || id == R.id.img_redEmergency || id == R.id.img_greyEmergency) assertFalse(page.getChildAt(i).isShown());
        }
        View historyTaking = forms.getExpandableListAdapter().getGroupView(0, false, null, forms);
        assertEquals("History Taking", text(historyTaking, R.id.tv_ITEE_listTitle));
        assertEquals("Upload File", text(forms.getExpandableListAdapter().getGroupView(1, false, null, forms), R.id.tv_ITEE_listTitle));
        // Builds the Upload File group's child as expanded, since its file list lives there.
        RecyclerView files = forms.getExpandableListAdapter().getChildView(1, 0, true, null, forms).findViewById(R.id.uploadRec);
        TestServer.row(files, 0).findViewById(R.id.certificateimageName).performClick();
        // Draining the looper lets the preview fragment's transaction commit before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment preview = ((FragmentActivity) importing.get()).getSupportFragmentManager()
                .findFragmentByTag(UploadTextFileViewMoreAdapter.class.getSimpleName());
        // The previewed attachment's loaded size is "5 x 3", as the test server reports it.
        assertEquals("5 x 3", TestServer.loadedSize(preview.getView().findViewById(R.id.preview)));
        // Ticks History Taking as the one form to import before pressing import.
        historyTaking.findViewById(R.id.cb_IELEI_formShareCheckBox).performClick();
        importing.get().findViewById(R.id.rl_importTemplates).performClick();
        TestServer.waitUntil(importing.get()::isFinishing);
        // Returns the import screen's result to the records screen, which must then finish.
        shadowOf(profile).receiveResult(importing.getIntent(), shadowOf(importing.get()).getResultCode(), shadowOf(importing.get()).getResultIntent());
        assertTrue(profile.isFinishing());

        // Pausing and resuming the panel makes the Imported tab load again, now with the new
        // record.
        panel.pause().resume();
        TestServer.waitUntil(() -> imported.getAdapter().getItemCount() == 2);
        return imported;
    }

    /**
     * In the OTP dialog an import screen has just opened: sends the patient an OTP, has a wrong code refused,
     * then enters the code the patient got, which closes the dialog.
     */
    public static void answerImportOtp() {
        // Relies on the OTP dialog being the most recent one shown.
        Dialog otp = ShadowDialog.getLatestDialog();
        assertFalse("no OTP box before the OTP is sent", otp.findViewById(R.id.et_VOTP_enterOtp).isShown());
        otp.findViewById(R.id.tv_SOTPPA_sendOTP).performClick();
        // ll_getAccess becoming visible shows the send call has returned and the code box is
        // usable.
        TestServer.waitUntil(() -> otp.findViewById(R.id.ll_getAccess).getVisibility() == View.VISIBLE);
        assertFalse("Send OTP gives way to Resend OTP", otp.findViewById(R.id.tv_SOTPPA_sendOTP).isShown());
        EditText code = otp.findViewById(R.id.et_VOTP_enterOtp);
        // A code the test expects to be refused, checked by the toast before the real one is
        // entered.
        code.setText("111111");
        otp.findViewById(R.id.btn_VOTP_getAccess).performClick();
        TestServer.waitUntil(() -> "Please Enter Valid OTP".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(PatientScreens.VERIFICATION_CODE);
        otp.findViewById(R.id.btn_VOTP_getAccess).performClick();
        // A correct code closes the dialog only after the server accepts it, hence the wait.
        TestServer.waitUntil(() -> !otp.isShowing());
    }
}
