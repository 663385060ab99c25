/*
 * Drives FormsDisplayActivity under Robolectric against the test server, after the clinic setup
 * that runs before each test. open builds the screen with the extras a form of one case record
 * carries. The tests then check three flows: the draft-save rule of a question form; a multi-file
 * upload split into picture and document lists, with one deletion and a later look at the record's
 * attachments; and the rename rule of both picture adapters. Replies arrive on the main looper, so
 * TestServer.waitUntil pumps it before any assertion on finishing, result codes or toasts.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAUploadMultipleFile_Camera_Gallery_Adapter;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class FormsDisplayActivityTest extends StandInTest {
    /**
     * Gives each test fresh files to pick and rename, removed once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void workInSunriseClinic() {
        // Every test starts from the state this helper sets up, before any screen is built.
        CaseRecordScreens.workInSunriseClinic();
    }

    /** Opened as AddFormActivity opens it for a form of Arjun's record CR-1004. */
    private static FormsDisplayActivity open(String templateName, String displayName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormsDisplayActivity.class);
        intent.putExtra("templateName", templateName);
        intent.putExtra("templateDisplayName", displayName);
        // caseId ties the form to its record; the upload test later opens HistoryTakingActivity
        // with the same C104 to find the uploaded files.
        intent.putExtra("caseId", "C104");
        intent.putExtra("caseRecordNo", "CR-1004");
        // With an unverified patient the first test expects the save button to read "Save as
        // Draft".
        intent.putExtra("patientVerified", false);
        intent.putExtra("templateParentId", "5");
        intent.putExtra("isTrue", true);
        // setup() runs create, start and resume, so any loading begun on creation is already under
        // way when this returns.
        return Robolectric.buildActivity(FormsDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void aFormIsSavedOnlyWithAnAnswerAndAnUnverifiedPatientsAsADraft() {
        FormsDisplayActivity form = open("generalexamination", "General Examination");
        LinearLayout questions = form.findViewById(R.id.ll_AFD_questions);
        // The questions are added only once the template has loaded, so the test waits for all
        // five rows instead of reading them at once.
        TestServer.waitUntil(() -> questions.getChildCount() == 5);
        TextView save = form.findViewById(R.id.saveText);
        assertEquals("Save as Draft", save.getText().toString());
        // The fourth row must be the Pallor checkbox, which checks both the order and the widget
        // type the template produces.
        CheckBox pallor = (CheckBox) questions.getChildAt(3);
        assertEquals("Pallor", pallor.getText().toString());

        // With nothing answered, saving must only show the toast and leave the screen open.
        save.performClick();
        assertEquals("Please fill atleast one field in the form", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        RadioGroup conscious = (RadioGroup) questions.getChildAt(2);
        ((RadioButton) conscious.getChildAt(1)).setChecked(true);
        save.performClick();
        // The save goes to the server, so the result code is read only after the screen has
        // finished.
        TestServer.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Case Record Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadsThePickedPicturesAndDocumentsToTheRecord() throws Exception {
        FormsDisplayActivity upload = open("upload_file", "Upload File");
        // The upload template opens the system picker on its own, with no tap, so the started
        // intent is already waiting.
        Intent picker = TestServer.nextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File scan = folder.newFile("wound.png");
        // The first four bytes of a PNG signature, so this file counts as a picture and the other
        // two as documents: one picture row and two document rows.
        Files.write(scan.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        File report = folder.newFile("blood-report.pdf");
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        File note = folder.newFile("note.txt");
        Files.write(note.toPath(), "no fever".getBytes());
        ClipData picked = ClipData.newRawUri("files", Uri.fromFile(scan));
        picked.addItem(new ClipData.Item(Uri.fromFile(report)));
        picked.addItem(new ClipData.Item(Uri.fromFile(note)));
        Intent result = new Intent();
        result.setClipData(picked);
        // Hands the three files back as the picker's answer, as onActivityResult would receive
        // them.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, result);

        RecyclerView pictures = upload.findViewById(R.id.rv_AFD_pictures);
        RecyclerView documents = upload.findViewById(R.id.rv_AFD_documents);
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertEquals(2, documents.getAdapter().getItemCount());
        // Document rows are numbered from 1, so the row at position 1 reads "2. ".
        assertEquals("2. ", ((TextView) TestServer.row(documents, 1).findViewById(R.id.fileNo)).getText().toString());
        // Views have no positions until laid out, so the screen is laid out before edges are
        // compared.
        TestServer.layOut(upload);
        View second = documents.getLayoutManager().findViewByPosition(1);
        // The number's bottom edge must not pass the top of the file name.
        assertTrue("its number stands before the file's name", second.findViewById(R.id.fileNo).getBottom() <= second.findViewById(R.id.image_Name).getTop());
        View card = pictures.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_AMUFV_uploadView);
        assertNotNull("the picture's name stands in its card, which is no blank band", card.findViewById(R.id.image_Name));

        // deleting the first document drops only it; the picture and the other document are uploaded
        TestServer.row(documents, 0).findViewById(R.id.deleteImage).performClick();
        // Deleting row 0 (the PDF) leaves one document, and the text file moves up to position 0.
        assertEquals(1, documents.getAdapter().getItemCount());
        assertEquals("note.txt", ((TextView) TestServer.row(documents, 0).findViewById(R.id.image_Name)).getText().toString());
        assertFalse(upload.isFinishing());

        upload.findViewById(R.id.saveText).performClick();
        TestServer.waitUntil(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The toast counts the picture and the remaining document: 3 picked, 1 deleted, 2
        // uploaded.
        assertEquals("2 file(s) uploaded", ShadowToast.getTextOfLatestToast());
        Intent record = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class).putExtra("caseId", "C104");
        RecyclerView attachments = Robolectric.buildActivity(HistoryTakingActivity.class, record).setup().get().findViewById(R.id.rv_AHT_attachments);
        TestServer.waitUntil(() -> attachments.getAdapter() != null);
        // The uploaded text file appears in the second attachment row of the record reopened with
        // the same caseId.
        assertEquals("note.txt", ((TextView) TestServer.row(attachments, 1).findViewById(R.id.tv_AUVD_image_Name)).getText().toString());
    }

    @Test
    public void renamingAPictureRenamesThatRowsOwnFileInItsPlaceAndRefusesANameThatIsNoPicture() throws Exception {
        FormsDisplayActivity form = open("upload_file", "Upload File");
        // Both adapters get the same lists to work on, so one loop checks that each keeps the same
        // rename rule.
        List<BiFunction<List<FileDetailsDTO>, List<String>, RecyclerView.Adapter<?>>> adapters = List.of(
                (names, paths) -> new UploadMultipleFile_Camera_Gallery_Adapter(form, names, paths, null, 0, item -> { }),
                (names, paths) -> new NAUploadMultipleFile_Camera_Gallery_Adapter(form, names, paths, null, 0, item -> { }));
        for (BiFunction<List<FileDetailsDTO>, List<String>, RecyclerView.Adapter<?>> adapter : adapters) {
            // A new folder per adapter, so the rename of the first pass cannot clash with the
            // files of the second.
            File pictures = folder.newFolder();
            File wound = new File(pictures, "wound.png"), rash = new File(pictures, "rash.jpg");
            Files.write(wound.toPath(), new byte[]{1});
            Files.write(rash.toPath(), new byte[]{2});
            List<String> paths = new ArrayList<>(List.of(wound.getPath(), rash.getPath()));
            RecyclerView list = form.findViewById(R.id.rv_AFD_pictures);
            // The lists are mutable, so an adapter can change the path list in place and the test
            // sees the change through paths.
            list.setAdapter(adapter.apply(new ArrayList<>(List.of(new FileDetailsDTO("wound.png"), new FileDetailsDTO("rash.jpg"))), paths));
            // Row 1 holds rash.jpg, so a rename must touch that row's own entry and file, never
            // wound.png at row 0.
            View row = TestServer.row(list, 1);
            EditText name = row.findViewById(R.id.et_AUVD_image_Name);
            TextView shown = row.findViewById(R.id.image_Name);

            row.findViewById(R.id.iv_AMUFV_editImage).performClick();
            name.setText("rash-notes.txt");
            row.findViewById(R.id.tv_AUVD_done).performClick();
            // A name with no picture extension is refused: the path list, the file on disk and the
            // shown name all stay as they were.
            assertEquals("Only jpg/png/jpeg Images are allowed", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(wound.getPath(), rash.getPath()), paths);
            assertTrue(rash.exists());
            assertEquals("rash.jpg", shown.getText().toString());

            row.findViewById(R.id.iv_AMUFV_editImage).performClick();
            name.setText("rash-day2.jpg");
            row.findViewById(R.id.tv_AUVD_done).performClick();
            File renamed = new File(pictures, "rash-day2.jpg");
            // A valid name replaces only the second path, in its place.
            assertEquals(List.of(wound.getPath(), renamed.getPath()), paths);
            // The renamed file still holds rash.jpg's single byte 2, so the file was moved, not
            // made anew.
            assertArrayEquals(new byte[]{2}, Files.readAllBytes(renamed.toPath()));
            assertTrue(wound.exists());
            assertEquals("rash-day2.jpg", shown.getText().toString());
        }
    }
}
