/*
 * Walks a non-admin team mate from the home screen's statistics card, through the ICD category
 * screens, down to a single case record. Each screen is a Robolectric activity built from the
 * intent that TestServer.nextStartedActivity returns after the previous click. The clicks and
 * builds must therefore happen in the same order the app starts the screens. tapFirstRow is the
 * shared step for the four list screens: wait for the expected row count, check the first row's
 * text, click it, and hand back the intent it started.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NACaseRecordsActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NADiseasesCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NAMainCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NASubCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NADiseaseStatisticsActivityTest extends StandInTest {
    /** Waits for the rows of the screen's list and taps the first, returning what it started. */
    private static Intent tapFirstRow(Activity screen, int list, int rows, int text, String expected) {
        RecyclerView shown = screen.findViewById(list);
        // Waits for both a set adapter and the exact row count, so a list that is empty or only
        // partly filled is never tapped; with rows = 2, a list holding 1 keeps waiting.
        TestServer.waitUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == rows);
        View row = TestServer.row(shown, 0);
        assertEquals(expected, ((TextView) row.findViewById(text)).getText().toString());
        row.performClick();
        return TestServer.nextStartedActivity();
    }

    @Test
    public void aTeamMateGoesFromTheStatisticsCardsDownToACaseRecord() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        NAHomeActivity home = Robolectric.buildActivity(NAHomeActivity.class).setup().get();
        home.findViewById(R.id.cv_ANH_statistics).performClick();
        NADiseaseStatisticsActivity statistics = Robolectric.buildActivity(NADiseaseStatisticsActivity.class,
                TestServer.nextStartedActivity()).setup().get();
        statistics.findViewById(R.id.cv_ADS_classificationOfICDView).performClick();
        NAICDCategoryActivity icd = Robolectric.buildActivity(NAICDCategoryActivity.class, TestServer.nextStartedActivity()).setup().get();
        icd.findViewById(R.id.cv_ADS_clinicalModificationView).performClick();

        // The three category screens share one list id and one text id. The diseases screen checks
        // the disease name instead of a count, and the case-record screen uses its own list and
        // text ids.
        int list = R.id.rv_ACM_diseasesOrPatientsList, count = R.id.tv_ICMD_patientsCount;
        Intent toSub = tapFirstRow(Robolectric.buildActivity(NAMainCategoryActivity.class, TestServer.nextStartedActivity()).setup().get(),
                list, 1, count, "2");
        Intent toDiseases = tapFirstRow(Robolectric.buildActivity(NASubCategoryActivity.class, toSub).setup().get(), list, 1, count, "2");
        Intent toCases = tapFirstRow(Robolectric.buildActivity(NADiseasesCategoryActivity.class, toDiseases).setup().get(),
                list, 1, R.id.tv_ICMD_diseaseName, "Influenza, virus not identified");
        Intent toRecord = tapFirstRow(Robolectric.buildActivity(NACaseRecordsActivity.class, toCases).setup().get(),
                R.id.rv_ACR_caseRecordList, 2, R.id.tv_IDL_caseRecordNo, "CR-1005");
        // The last tap must start the history-taking screen for case C105 rather than another
        // list, so both the target class and the caseId extra are checked.
        assertEquals(NAHistoryTakingActivity.class.getName(), toRecord.getComponent().getClassName());
        assertEquals("C105", toRecord.getStringExtra("caseId"));
    }
}
