/*
 * Checks the upload form, opened for one case with the extras its caller sends. On setup the form
 * is expected to start a file picker. It then takes one picked file, and after that only file is
 * deleted it closes itself with RESULT_FIRST_USER.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NAFormsDisplayActivityTest extends StandInTest {
    /**
     * Gives each test a fresh folder for the picked file; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletingTheOnlyPickedFileLeavesTheUploadWithNothingSent() throws Exception {
        CaseRecordScreens.workInSunriseClinic("vikram.shah", "vikram-pass-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAFormsDisplayActivity.class);
        intent.putExtra("templateName", "upload_file");
        intent.putExtra("templateDisplayName", "Upload File");
        intent.putExtra("caseId", "C104");
        intent.putExtra("caseRecordNo", "CR-1004");
        intent.putExtra("patientVerified", true);
        intent.putExtra("isTrue", true);
        NAFormsDisplayActivity upload = Robolectric.buildActivity(NAFormsDisplayActivity.class, intent).setup().get();
        // Setup is expected to start the picker at once, so the next started intent is the one the
        // picked file must answer.
        Intent picker = TestServer.nextStartedActivity();
        File report = folder.newFile("blood-report.pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        // The result is delivered against the picker's own intent, with the file's URI as data;
        // the file holds only a short PDF header.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));

        RecyclerView documents = upload.findViewById(R.id.rv_AFD_documents);
        assertEquals(1, documents.getAdapter().getItemCount());
        TestServer.row(documents, 0).findViewById(R.id.deleteImage).performClick();
        // Once the list is empty, the screen must finish itself and report RESULT_FIRST_USER
        // instead of RESULT_OK.
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(upload).getResultCode());
    }
}
