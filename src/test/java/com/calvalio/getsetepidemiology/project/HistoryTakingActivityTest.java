/*
 * Tests the case-record screen's attachment rows and the prescription rows of
 * ExpandableReferCaseRecordListAdapter. openRecord builds HistoryTakingActivity with a record's
 * extras, waits until the attachments list holds the expected count, and lays the screen out so
 * that bound rows exist; shownRow then takes the first one. One test renames and deletes an
 * attachment through the server, reopening the record each time to check; the other binds
 * prescription rows parsed from JSON under a German default locale.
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
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.google.gson.Gson;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryTakingActivityTest extends StandInTest {

    /** Nila Varma's record CR-1001 as the case-record list opens it, laid out with its count of attachments. */
    private static HistoryTakingActivity openRecord(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class)
                .putExtra("patient", "Nila Varma").putExtra("caseRecordNo", "CR-1001").putExtra("caseId", "C101");
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        RecyclerView attachments = record.findViewById(R.id.rv_AHT_attachments);
        // The adapter is set only once the data has arrived, so it is checked for null first;
        // count lets a caller wait for the list after a deletion.
        TestServer.waitUntil(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == count);
        // findViewHolderForAdapterPosition finds nothing until the list is laid out.
        TestServer.layOut(record);
        return record;
    }

    private static View shownRow(HistoryTakingActivity record) {
        return ((RecyclerView) record.findViewById(R.id.rv_AHT_attachments)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void anAttachmentIsRenamedWithAnEmptyNameRefusedThenDeletedOnceThePopupAsks() {
        CaseRecordScreens.workInSunriseClinic();
        View row = shownRow(openRecord(2));
        // The wait ends only when the image loader has put a bitmap into the thumbnail.
        assertEquals("the picture's thumbnail is shown", "100 x 100", TestServer.loadedSize(row.findViewById(R.id.img_AUVD_view)));
        EditText editor = row.findViewById(R.id.et_AUVD_image_Name);
        row.findViewById(R.id.iv_AUVD_editImage).performClick();
        // A name of only a space counts as empty: the editor stays open and shows the error.
        editor.setText(" ");
        row.findViewById(R.id.tv_AUVD_save).performClick();
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("File Rename is Required", editor.getError().toString());

        editor.setText("chest-xray-june.png");
        row.findViewById(R.id.tv_AUVD_save).performClick();
        TestServer.waitUntil(() -> "File name changed".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh screen reads the record from the server again, so the new name proves the rename
        // was stored.
        HistoryTakingActivity reopened = openRecord(2);
        assertEquals("chest-xray-june.png", ((TextView) shownRow(reopened).findViewById(R.id.tv_AUVD_image_Name)).getText().toString());

        shownRow(reopened).findViewById(R.id.iv_AUVD_deleteImage).performClick();
        // The confirm popup is reached through its yes button's root view, so its own text can be
        // read.
        View popup = ShadowDialog.getLatestDialog().findViewById(R.id.tv_APD_yes).getRootView();
        assertEquals("Do you want to delete this file?", ((TextView) popup.findViewById(R.id.tv_APD_text)).getText().toString());
        popup.findViewById(R.id.tv_APD_yes).performClick();
        TestServer.waitUntil(() -> "File deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The check here is the wait itself: it times out unless exactly one attachment remains.
        openRecord(1);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aPrescriptionShowsItsDaysInAnyLocaleAndARowReusedForOneThatCannotBeReadKeepsNothingOfTheOneBefore() {
        // the form as the record's forms arrive from the server: 5 days as a JSON number, no frequency on the second drug
        FormDataDTO record = new Gson().fromJson("{templates:[{id:9,templateName:'prescription',displayTemplateName:'Prescription',quesAndAnws:["
                + "{prescFormDrugName:'Paracetamol',prescFormInstruction:'After food',prescFormFreqPerDay:'[\\'1\\',\\'0\\',\\'0\\',\\'1\\']',prescFormNumberofDays:5.0},"
                + "{prescFormDrugName:'Cetirizine',prescFormInstruction:'At night',prescFormNumberofDays:'three'}]}]}", FormDataDTO.class);
        Locale before = Locale.getDefault();
        // German formats decimals with a comma, so a locale-bound conversion of 5.0 would not give
        // "5".
        Locale.setDefault(Locale.GERMANY);
        try {
            // With no view to reuse and no parent, the adapter builds a fresh view for the first
            // child.
            View form = new ExpandableReferCaseRecordListAdapter(RuntimeEnvironment.getApplication(), record)
                    .getChildView(0, 0, true, null, null);
            // The height is left unspecified so the form measures its whole prescription list.
            form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            form.layout(0, 0, 1080, form.getMeasuredHeight());
            RecyclerView list = form.findViewById(R.id.prescriptionView);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            assertEquals("Paracetamol", text(row, R.id.drugName));
            assertEquals("5", text(row, R.id.noOfDays));
            // The frequency list marks the first and last of four slots, which shows as "Morning /
            // Night".
            assertEquals("Morning / Night", text(row, R.id.checkBox_result));

            // Rebinds the same holder to the second drug, whose days cannot be read and which has
            // no frequency; every field must come back empty, not keep the first drug's text.
            list.getAdapter().bindViewHolder(row, 1);
            assertEquals("", text(row, R.id.noOfDays));
            assertEquals("", text(row, R.id.checkBox_result));
            assertEquals("", text(row, R.id.instructionDetails));
        } finally {
            // Restores the default locale even when an assertion fails, so later tests are not run
            // in German.
            Locale.setDefault(before);
        }
    }
}
