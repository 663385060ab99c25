/*
 * Exercises the attachments list on a case record's history screen: a rename with validation, then
 * a delete through a confirmation popup. openRecord builds the screen from the intent the
 * case-record list would send and waits until the attachments adapter reports the expected count.
 * Reopening with a count therefore both reloads the list and checks how many attachments it now
 * holds. Rows are read only after an explicit layout pass.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

@RunWith(RobolectricTestRunner.class)
public class HistoryTakingActivityTest extends StandInTest {

    /** Nila Varma's record CR-1001 as the case-record list opens it, laid out with its count of attachments. */
    private static HistoryTakingActivity openRecord(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class)
                .putExtra("patient", "Nila Varma").putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101");
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        RecyclerView attachments = record.findViewById(R.id.rv_AHT_attachments);
        // The adapter is set once the list loads, so both the null check and the count are polled.
        TestServer.waitUntil(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == count);
        // Without a layout pass the RecyclerView binds no view holders, and shownRow's lookup of
        // position 0 would return null.
        TestServer.layOut(record);
        return record;
    }

    private static View shownRow(HistoryTakingActivity record) {
        // Only the first row is used, and it throws NullPointerException if that row isn't bound.
        return ((RecyclerView) record.findViewById(R.id.rv_AHT_attachments)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void anAttachmentIsRenamedWithAnEmptyNameRefusedThenDeletedOnceThePopupAsks() {
        CaseRecordScreens.workInSunriseClinic();
        View row = shownRow(openRecord(2));
        assertEquals("the picture's thumbnail is shown", "100 x 100", TestServer.loadedSize(row.findViewById(R.id.img_AUVD_view)));
        EditText editor = row.findViewById(R.id.et_AUVD_image_Name);
        row.findViewById(R.id.iv_AUVD_editImage).performClick();
        editor.setText(" ");
        row.findViewById(R.id.tv_AUVD_save).performClick();
        // A blank name is refused on the row itself: the editor stays visible with a required
        // error.
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("File Rename is Required", editor.getError().toString());

        editor.setText("chest-xray-june.png");
        row.findViewById(R.id.tv_AUVD_save).performClick();
        TestServer.waitUntil(() -> "File name changed".equals(ShadowToast.getTextOfLatestToast()));
        HistoryTakingActivity reopened = openRecord(2);
        assertEquals("chest-xray-june.png", ((TextView) shownRow(reopened).findViewById(R.id.tv_AUVD_image_Name)).getText().toString());

        shownRow(reopened).findViewById(R.id.iv_AUVD_deleteImage).performClick();
        // The popup's root view is reached from its yes button, so its text and button are read
        // from the same dialog.
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.tv_APD_yes).getRootView();
        assertEquals("Do you want to delete this file?", ((TextView) popup.findViewById(R.id.tv_APD_text)).getText().toString());
        popup.findViewById(R.id.tv_APD_yes).performClick();
        TestServer.waitUntil(() -> "File deleted".equals(ShadowToast.getTextOfLatestToast()));
        // This reopen waits for a single remaining attachment, and that wait is the test's check
        // of the deletion.
        openRecord(1);
    }
}
