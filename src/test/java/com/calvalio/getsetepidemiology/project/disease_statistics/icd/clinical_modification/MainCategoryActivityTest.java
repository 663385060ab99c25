/*
 * Runs the disease statistics screens end to end under Robolectric. The home card opens the main
 * categories, a date range narrows them, and each tapped row opens the next level (sub-categories,
 * then diseases, then case records, then the history screen of one record). Each screen is built
 * from the intent that the previous tap started, so every click must be followed at once by its
 * `TestServer.nextStartedActivity` read. The helpers wait for a list to reach an exact row count
 * before reading it, flatten a row to "code | name | count", and set dates through the real picker
 * dialog.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryActivityTest extends StandInTest {
    /** The list of the screen once it holds rows rows. */
    private static RecyclerView rows(Activity screen, int list, int rows) {
        // Looks the list up once, so the wait below keeps checking that same view.
        RecyclerView shown = screen.findViewById(list);
        // Waits for three things: the list is visible, it has an adapter, and it holds exactly the
        // expected number of rows. Returning earlier would race the asynchronous load, and `row`
        // could then ask for a position that does not exist yet.
        TestServer.waitUntil(() -> shown.getVisibility() == View.VISIBLE && shown.getAdapter() != null
                && shown.getAdapter().getItemCount() == rows);
        return shown;
    }

    /** Code, name and patient count of a statistics row. */
    private static String row(RecyclerView list, int position) {
        // Checks that the unused card is hidden before it reads the three text views, so a layout
        // that shows an empty band fails here and not in a later row check.
        View row = TestServer.row(list, position);
        assertEquals(View.GONE, row.findViewById(R.id.cv_ICMD_diseasesView).getVisibility()); // its card is never filled: no blank band
        return ((TextView) row.findViewById(R.id.tv_ICMD_diseasesCode)).getText() + " | "
                + ((TextView) row.findViewById(R.id.tv_ICMD_diseaseName)).getText() + " | "
                + ((TextView) row.findViewById(R.id.tv_ICMD_patientsCount)).getText();
    }

    /**
     * Clicks the row and returns the intent that click started, which the caller uses to build the
     * next screen.
     */
    private static Intent tap(RecyclerView list, int position) {
        TestServer.row(list, position).performClick();
        return TestServer.nextStartedActivity();
    }

    /** Picks a day in the date picker the row opens. */
    private static void pick(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // Takes the most recent dialog, so it relies on the click just above having opened the
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass months as 1 to 12, while the picker counts from zero. So `pick(..., 2024,
        // 3, 1)` sets month 2, which is March.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper, so the confirm handler and any reload it posts run before the
        // caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Top-down: From date, the from date, To date, the to date, so each date stands under its own label, no empty line among them. */
    private static void datesUnderTheirLabels(Activity screen) {
        TestServer.layOut(screen);
        // Each view's bottom must not pass the next view's top. This fixes the order label, date,
        // label, date from top to bottom.
        int[] order = {R.id.ll_ACM_fromDate, R.id.tv_ACM_dob_fromDate, R.id.ll_ACM_toDate, R.id.tv_ACM_dob_toDate};
        for (int i = 1; i < order.length; i++) {
            assertTrue(screen.findViewById(order[i - 1]).getBottom() <= screen.findViewById(order[i]).getTop());
        }
        assertFalse("no empty line stands by the dates",
                screen.findViewById(R.id.tv_ACM_dob_fDate).isShown() || screen.findViewById(R.id.tv_ACM_dob_tDate).isShown());
        for (int unset : new int[]{R.id.tv_ACM_totalPatients, R.id.tv_ACM_sortList, R.id.iv_ACM_sortByList}) {
            assertFalse("never set: no blank line or placeholder square", screen.findViewById(unset).isShown());
        }
    }

    @Test
    public void theStatisticsOfADateRangeLeadToTheCaseRecordsOfOneDisease() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cv_AH_statistics).performClick();
        MainCategoryActivity mains = Robolectric.buildActivity(MainCategoryActivity.class, TestServer.nextStartedActivity()).setup().get();
        // With no date range set, the main list first shows one category.
        rows(mains, R.id.rv_ACM_diseasesOrPatientsList, 1);

        // A start date of 1 March 2024 alone leaves no records in range, so the no-data view must
        // appear.
        pick(mains, R.id.ll_ACM_fromDate, 2024, 3, 1);
        View noData = mains.findViewById(R.id.tv_ACM_no_data);
        TestServer.waitUntil(() -> noData.getVisibility() == View.VISIBLE);

        // Moves the start back to 1 December 2023 and the end to 31 March 2024. The single
        // category comes back with a count of 2.
        pick(mains, R.id.ll_ACM_fromDate, 2023, 12, 1);
        pick(mains, R.id.ll_ACM_toDate, 2024, 3, 31);
        RecyclerView list = rows(mains, R.id.rv_ACM_diseasesOrPatientsList, 1);
        datesUnderTheirLabels(mains);
        assertEquals("2 | Diseases of the respiratory system | 2", row(list, 0));
        // the rows' ProgressBar is never set by the adapters, so a shown one only spins
        assertEquals(View.GONE, TestServer.row(list, 0).findViewById(R.id.pb_ICMD_progressBar).getVisibility());

        SubCategoryActivity subs = Robolectric.buildActivity(SubCategoryActivity.class, tap(list, 0)).setup().get();
        list = rows(subs, R.id.rv_ACM_diseasesOrPatientsList, 1);
        datesUnderTheirLabels(subs);
        assertFalse(subs.findViewById(R.id.tv_ASC_subCategoryName).isShown()); // never set: no blank title
        assertEquals("22 | Influenza and pneumonia | 2", row(list, 0));
        DiseasesCategoryActivity diseases = Robolectric.buildActivity(DiseasesCategoryActivity.class, tap(list, 0)).setup().get();
        list = rows(diseases, R.id.rv_ACM_diseasesOrPatientsList, 1);
        datesUnderTheirLabels(diseases);
        assertFalse(diseases.findViewById(R.id.tv_ADC_diseasesCategoryName).isShown()); // never set: no blank title
        assertEquals("J11 | Influenza, virus not identified | 2", row(list, 0));

        // The title joins the disease name with its code in brackets.
        CaseRecordsActivity records = Robolectric.buildActivity(CaseRecordsActivity.class, tap(list, 0)).setup().get();
        assertEquals("Influenza, virus not identified (J11)", records.getSupportActionBar().getTitle().toString());
        // Both records counted on the earlier screens are listed here.
        list = rows(records, R.id.rv_ACR_caseRecordList, 2);
        View record = TestServer.row(list, 0);
        assertEquals("CR-1005 Sara Thomas 20 Feb 2024", ((TextView) record.findViewById(R.id.tv_IDL_caseRecordNo)).getText() + " "
                + ((TextView) record.findViewById(R.id.tv_IDL_patientName)).getText() + " "
                + ((TextView) record.findViewById(R.id.tv_IDL_date)).getText());
        // Each unused view of the record row must be gone, not just invisible, so it takes no
        // space.
        for (int unused : new int[]{R.id.cv_IDL_diseasesListView, R.id.tv_IDL_time, R.id.tv_IDL_templatesCount, R.id.iv_IDL_gshLogo,
                R.id.tv_IDL_clinicName, R.id.iv_IDL_emergency, R.id.tv_IDL_diseaseName, R.id.iv_IDL_caseIcon}) {
            assertEquals(View.GONE, record.findViewById(unused).getVisibility()); // never set: no blank line, card or square
        }
        // Opening a record shows its number with the disease name, and the patient's name, on the
        // history screen.
        record.performClick();
        HistoryTakingActivity opened = Robolectric.buildActivity(HistoryTakingActivity.class, TestServer.nextStartedActivity()).setup().get();
        assertEquals("CR-1005 (Influenza, virus not identified)", ((TextView) opened.findViewById(R.id.tv_AHT_caseRecordNo)).getText().toString());
        assertEquals("Sara Thomas", ((TextView) opened.findViewById(R.id.tv_AHT_patientName)).getText().toString());
    }
}
