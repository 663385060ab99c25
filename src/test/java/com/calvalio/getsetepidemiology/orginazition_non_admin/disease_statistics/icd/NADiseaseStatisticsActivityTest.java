package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NACaseRecordsActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NADiseasesCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NAMainCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NASubCategoryActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NADiseaseStatisticsActivityTest extends StandInTest {
    /** Waits for the one row of the screen's list and taps it, returning what it started. */
    private static Intent tapOnlyRow(Activity screen, String expected) {
        RecyclerView list = screen.findViewById(R.id.rv_ACM_diseasesOrPatientsList);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(expected, ((TextView) row.findViewById(R.id.tv_ICMD_diseaseName)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_ICMD_patientsCount)).getText());
        row.performClick();
        return TestServer.nextStartedActivity();
    }

    @Test
    public void aTeamMateGoesFromTheStatisticsCardsDownToTheDiseases() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org");
        NADiseaseStatisticsActivity statistics = Robolectric.buildActivity(NADiseaseStatisticsActivity.class).setup().get();
        statistics.findViewById(R.id.cv_ADS_classificationOfICDView).performClick();
        NAICDCategoryActivity icd = Robolectric.buildActivity(NAICDCategoryActivity.class, TestServer.nextStartedActivity()).setup().get();
        icd.findViewById(R.id.cv_ADS_clinicalModificationView).performClick();
        Intent toMain = TestServer.nextStartedActivity();
        assertEquals(NAMainCategoryActivity.class.getName(), toMain.getComponent().getClassName());

        Intent toSub = tapOnlyRow(Robolectric.buildActivity(NAMainCategoryActivity.class, toMain).setup().get(),
                "Diseases of the respiratory system 5");
        Intent toDiseases = tapOnlyRow(Robolectric.buildActivity(NASubCategoryActivity.class, toSub).setup().get(),
                "Chronic lower respiratory diseases 5");
        Intent toCases = tapOnlyRow(Robolectric.buildActivity(NADiseasesCategoryActivity.class, toDiseases).setup().get(),
                "Asthma 5");
        assertEquals(NACaseRecordsActivity.class.getName(), toCases.getComponent().getClassName());
    }
}
