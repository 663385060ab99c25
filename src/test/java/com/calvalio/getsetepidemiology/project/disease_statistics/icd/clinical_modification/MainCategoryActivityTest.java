package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryActivityTest extends StandInTest {
    /** The list of the screen once it holds rows rows, laid out so its rows exist. */
    private static RecyclerView rows(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rv_ACM_diseasesOrPatientsList);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Code, name and patient count of one row. */
    private static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_ICMD_diseasesCode)).getText() + " | "
                + ((TextView) row.findViewById(R.id.tv_ICMD_diseaseName)).getText() + " | "
                + ((TextView) row.findViewById(R.id.tv_ICMD_patientsCount)).getText();
    }

    private static Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return TestServer.nextStartedActivity();
    }

    @Test
    public void goesFromMainCategoriesToSubCategoriesToDiseasesWithTheirPatientCounts() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        RecyclerView mains = rows(Robolectric.buildActivity(MainCategoryActivity.class).setup().get(), 2);
        assertEquals("A00-B99 | Certain infectious and parasitic diseases | 6", row(mains, 0));
        assertEquals("E00-E89 | Endocrine, nutritional and metabolic diseases | 4", row(mains, 1));

        Intent toSubs = tap(mains, 0);
        RecyclerView subs = rows(Robolectric.buildActivity(SubCategoryActivity.class, toSubs).setup().get(), 2);
        assertEquals("A00-A09 | Intestinal infectious diseases | 5", row(subs, 0));
        assertEquals("A15-A19 | Tuberculosis | 1", row(subs, 1));

        Intent toDiseases = tap(subs, 0);
        RecyclerView diseases = rows(Robolectric.buildActivity(DiseasesCategoryActivity.class, toDiseases).setup().get(), 2);
        assertEquals("A00 | Cholera | 2", row(diseases, 0));
        assertEquals("A09 | Infectious gastroenteritis and colitis, unspecified | 3", row(diseases, 1));
    }

    @Test
    public void anOrganisationWithoutDiagnosesShowsNoData() {
        TestServer.openOrganisation("meera.iyer", "meera-pass-3", "riverbank@example.org");
        MainCategoryActivity screen = Robolectric.buildActivity(MainCategoryActivity.class).setup().get();
        View noData = screen.findViewById(R.id.tv_ACM_no_data);
        TestServer.waitUntil(() -> noData.getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.rv_ACM_diseasesOrPatientsList).getVisibility() == View.GONE);
    }
}
