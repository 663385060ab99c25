/*
 * Checks that attachments of a case record download, each to its own file in the public Downloads
 * folder. The test opens record CR-1001, taps each attachment's name to reach the preview screen,
 * taps its download icon, and waits for the success toast. It then reads both files back and
 * compares their starts.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest extends StandInTest {

    /** Taps the attachment's name on the record, then the download icon of the preview it opens. */
    private static void download(RecyclerView attachments, int position) {
        ((TextView) TestServer.row(attachments, position).findViewById(R.id.tv_AUVD_image_Name)).performClick();
        // The tap only records the started intent; Robolectric does not launch it, so the preview
        // is built by hand from that intent after its target class is checked.
        Intent toPreview = TestServer.nextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.download).performClick();
        TestServer.waitUntil(() -> "File Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String downloaded(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void downloadsTwoAttachmentsOfARecordEachUnderItsOwnName() throws Exception {
        // Both storage permissions are granted to the application before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaseRecordScreens.workInSunriseClinic();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class);
        intent.putExtra("patient", "Nila Varma");
        intent.putExtra("caseRecordNo", "CR-1001");
        intent.putExtra("caseId", "C101");
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        RecyclerView attachments = record.findViewById(R.id.rv_AHT_attachments);
        TestServer.waitUntil(() -> attachments.getAdapter() != null);

        // Positions 0 and 1 are read under their own names, chest-xray.png and blood-report.pdf.
        // If one download were written over the other, one of the two reads would fail.
        download(attachments, 0);
        download(attachments, 1);
        assertEquals("\u0089PNG", downloaded("chest-xray.png").substring(0, 4));
        assertTrue(downloaded("blood-report.pdf").startsWith("%PDF-1.4\n% Blood report of Nila Varma"));
    }
}
