/*
 * Tests the case-record import screens. The first test opens the admin and the non-admin import
 * screen for a record whose forms the server refuses, and checks that expand all and collapse all
 * leave the activity running. The second makes a full round trip. One organisation adds a received
 * referral as a new case record and uploads a file to it. Another organisation then opens that
 * record with the patient's OTP from the import button, previews the file and downloads it. The
 * downloaded bytes are compared with the uploaded ones.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports.NAAdminImportCRExpandableActivity;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.calvalio.getsetepidemiology.project.FormsDisplayActivity;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.ReferencePanelActivity;
import com.calvalio.getsetepidemiology.project.ReferralScreens;
import com.calvalio.getsetepidemiology.project.UploadTextFileViewMoreAdapter;
import com.calvalio.getsetepidemiology.project.User;
import com.nortaria.getsetepidemiology.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdminImportCRExpandableActivityTest extends StandInTest {
    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so the uploaded
     * report does not outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void expandAndCollapseAllStayOnTheScreenWhenTheFormsCouldNotBeFetched() {
        CaseRecordScreens.workInSunriseClinic(); // no OTP of Nila's opened her CR-2001, so the server refuses the forms
        // Both screens get the same extras and the same checks, so one loop covers the admin and
        // the non-admin variant.
        for (Class<? extends Activity> screen : List.of(AdminImportCRExpandableActivity.class, NAAdminImportCRExpandableActivity.class)) {
            // The extras name the patient and the record whose forms the screen requests.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sno", 1)
                    .putExtra("patientId", "HRID1").putExtra("patientName", "Nila Varma").putExtra("caseRecordNo", "CR-2001");
            Activity importing = Robolectric.buildActivity(screen, intent).setup().get();
            // The loading dialog closes once the refused fetch has been handled, so the buttons
            // are clicked only after that.
            TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Expands and collapses while no form groups have loaded, which is the case under
            // test.
            importing.findViewById(R.id.tv_ICRT_expandAll).performClick();
            importing.findViewById(R.id.tv_ICRT_collapseAll).performClick();
            // The screen must still be running after both clicks.
            assertFalse(importing.isFinishing());
        }
    }

    @Test
    public void aFileOfARecordThePatientsOtpOpenedDownloadsFromTheImportScreen() throws Exception {
        // Hillside adds Sunrise's referral of Nila's CR-1001 to its records and uploads a report to the new record
        ReferralScreens.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org", HomeActivity.class);
        // Opens the first received referral with the extras the referral panel reads.
        Intent received = new Intent(RuntimeEnvironment.getApplication(), ReferencePanelActivity.class)
                .putExtra("sno", 1).putExtra("id", 1L).putExtra("patientName", "Nila Varma").putExtra("orgName", "Sunrise Clinic");
        ReferencePanelActivity panel = Robolectric.buildActivity(ReferencePanelActivity.class, received).setup().get();
        // The add button is clicked only after the referral's forms have loaded into the list.
        TestServer.waitUntil(() -> ((ExpandableListView) panel.findViewById(R.id.formsExp)).getExpandableListAdapter() != null);
        panel.findViewById(R.id.addbutton).performClick();
        // The dialog option adds the referred patient to the receiving organisation's records.
        ShadowDialog.getLatestDialog().findViewById(R.id.addPatientRefer).performClick();
        // The add-patient card becoming visible marks that the addition was accepted.
        TestServer.waitUntil(() -> panel.findViewById(R.id.addPatientCard).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.caseRecordView).performClick();
        // The started Intent carries the new record's caseId and caseRecordNo, which are reused to
        // open the upload form for that record and to find it later.
        Intent added = TestServer.nextStartedActivity();
        // The upload form is built directly with the template extras instead of by navigating to
        // it.
        Intent uploadForm = new Intent(RuntimeEnvironment.getApplication(), FormsDisplayActivity.class)
                .putExtra("templateName", "upload_file").putExtra("templateDisplayName", "Upload File").putExtra("isTrue", true)
                .putExtra("caseId", added.getStringExtra("caseId")).putExtra("caseRecordNo", added.getStringExtra("caseRecordNo"));
        FormsDisplayActivity upload = Robolectric.buildActivity(FormsDisplayActivity.class, uploadForm).setup().get();
        // The file name is kept, because the download is looked up under the same name.
        File report = folder.newFile("swab-report.pdf");
        // The content is compared byte for byte after download, so only its equality at both ends
        // matters.
        Files.write(report.toPath(), "%PDF-1.4 throat swab of Nila Varma".getBytes());
        // Answers the picker the form started with RESULT_OK and the report's file Uri, as if the
        // user had chosen it.
        shadowOf(upload).receiveResult(TestServer.nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        upload.findViewById(R.id.saveText).performClick();
        // The form finishes after the save completes, and the test waits for that before switching
        // organisations.
        TestServer.waitUntil(upload::isFinishing);

        // Sunrise opens that record with the patient's OTP, from the import button of Nila's Imported tab
        CaseRecordScreens.workInSunriseClinic();
        User.patientMobileNo = "7000000001"; // set when the patient list opened Nila
        // Builds the patient profile with the patient id and name that the import button passes.
        Intent importButton = new Intent(RuntimeEnvironment.getApplication(), AdminPractPanelPatientProfileActivity.class)
                .putExtra("patientId", "HRID1").putExtra("patientName", "Nila Varma");
        RecyclerView held = Robolectric.buildActivity(AdminPractPanelPatientProfileActivity.class, importButton).setup().get()
                .findViewById(R.id.recy_AIPCR);
        // The held records arrive from the server, so the adapter is polled for.
        TestServer.waitUntil(() -> held.getAdapter() != null);
        View record = TestServer.row(held, 0);
        // Row 0 must be the record created above.
        assertEquals(added.getStringExtra("caseRecordNo"), ((TextView) record.findViewById(R.id.tv_IPPIPPCA_caseRecordNo)).getText().toString());
        record.performClick();
        // Clicking the record opens the OTP dialog with its get-access button.
        Button getAccess = ShadowDialog.getLatestDialog().findViewById(R.id.btn_VOTP_getAccess);
        // Color.luminance runs from 0 to 1, so a gap above 0.5 between the text colour and the
        // tint for the button's current state keeps the label readable; white text at 1.0 on a
        // tint of 0.2 gives 0.8 and passes.
        assertTrue("Get access reads on its button", Math.abs(Color.luminance(getAccess.getCurrentTextColor())
                - Color.luminance(getAccess.getBackgroundTintList().getColorForState(getAccess.getDrawableState(), 0))) > 0.5);
        CaseRecordScreens.answerImportOtp();
        // Takes the import screen from the activity that the OTP answer started.
        AdminImportCRExpandableActivity importing = CaseRecordScreens.open(AdminImportCRExpandableActivity.class).get();
        ExpandableListView forms = importing.findViewById(R.id.expandableImportforms);
        // The forms arrive from the server after the screen opens.
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        // The last group index is getGroupCount() - 1, and its first child holds the uploaded
        // files.
        ExpandableListAdapter groups = forms.getExpandableListAdapter(); // the Upload File group comes last
        // A null convertView makes the adapter build a new child view to search.
        RecyclerView files = groups.getChildView(groups.getGroupCount() - 1, 0, true, null, forms).findViewById(R.id.uploadRec);
        // Clicking the file name opens its preview.
        TestServer.row(files, 0).findViewById(R.id.certificateimageName).performClick();
        // Idling the main looper runs the pending fragment transaction so the preview can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The preview fragment is tagged with the adapter's simple class name.
        Fragment preview = importing.getSupportFragmentManager().findFragmentByTag(UploadTextFileViewMoreAdapter.class.getSimpleName());
        // Storage permissions are granted before the download button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.getView().findViewById(R.id.download).performClick();
        TestServer.waitUntil(() -> "File Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The file is saved under its uploaded name in the public Downloads directory.
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "swab-report.pdf");
        // Matching content shows the same bytes went up and came back down.
        assertEquals("%PDF-1.4 throat swab of Nila Varma", new String(Files.readAllBytes(downloaded.toPath())));
    }
}
