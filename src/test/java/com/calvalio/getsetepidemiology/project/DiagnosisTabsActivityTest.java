/*
 * Drives the Final Diagnosis tab of both the admin and non-admin diagnosis screens under
 * Robolectric. Each test opens the screen with the extras a case record passes, moves the pager to
 * its second page, and waits until the main-category spinner holds four entries before acting. The
 * first test walks the three dependent spinners, saves through a confirm dialog, and checks that
 * the reopened record lists the form. The second checks that saving needs a main category and that
 * a searched disease sets all three spinners. The third checks that the non-admin screen, opened a
 * second time, reuses the lists without a loading popup.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NADiagnosisTabsActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAFinalDiagnosisFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAFinalDiagnosisStore;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTabsActivityTest extends StandInTest {
    @Before
    public void workInSunriseClinic() {
        CaseRecordScreens.workInSunriseClinic();
        // Both stores are emptied before every test, so no screen finds category lists cached by
        // an earlier test. The reuse test relies on this to see exactly one load happen.
        FinalDiagnosisStore.setMainCategoryListDTO(null);
        NAFinalDiagnosisStore.setMainCategoryListDTO(null);
    }

    /** Opened as HistoryTakingActivity opens it for Arjun's record CR-1004, on the Final Diagnosis tab. */
    private static <T extends DiagnosisTabsActivity> View finalDiagnosisTab(Class<T> screen, Class<? extends Fragment> tab) {
        // The screen gets case C104, record CR-1004, template parent 5 and a verified patient.
        // setup() then takes it through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("caseId", "C104");
        intent.putExtra("caseRecordNo", "CR-1004");
        intent.putExtra("templateParentId", "5");
        intent.putExtra("patientVerified", true);
        T tabs = Robolectric.buildActivity(screen, intent).setup().get();
        ((ViewPager) tabs.findViewById(R.id.vp_ADT_diagnosis)).setCurrentItem(1);
        // The layout pass after switching pages lets the pager settle on page 1 before its
        // fragments are searched.
        TestServer.layOut(tabs);
        View view = null;
        // Every attached fragment is scanned and the last one of the requested class wins. If none
        // matches, view stays null and the spinner lookup below throws a NullPointerException.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) view = f.getView();
        }
        Spinner main = view.findViewById(R.id.mainCategory_data);
        // Four is the loaded size of the main list. Position 0 is the prompt, which still reads
        // Please Select Main Category when nothing has been chosen, and position 2 is the
        // respiratory chapter.
        TestServer.waitUntil(() -> main.getAdapter() != null && main.getAdapter().getCount() == 4);
        // A second layout pass lets the filled spinner draw its selected view, which the
        // save-without-selection test reads.
        TestServer.layOut(tabs);
        return view;
    }

    /**
     * setSelection alone does not reach the spinner's listener; laying out the owning activity
     * does. That way the next spinner in the chain is refilled before it is used. The tab's
     * context is cast to the activity that holds it.
     */
    private static void choose(View tab, int spinner, int position) {
        ((Spinner) tab.findViewById(spinner)).setSelection(position);
        TestServer.layOut((Activity) tab.getContext());
    }

    private static String chosen(View tab, int spinner) {
        // getSelectedItem is null on an empty adapter, so this throws there rather than return a
        // blank.
        return ((Spinner) tab.findViewById(spinner)).getSelectedItem().toString();
    }

    @Test
    public void recordsAFinalDiagnosisPickedFromTheIcdListsInTheRecord() {
        View tab = finalDiagnosisTab(DiagnosisTabsActivity.class, FinalDiagnosisFragment.class);
        DiagnosisTabsActivity tabs = (DiagnosisTabsActivity) tab.getContext();
        // The choices cascade. Main position 2 (the respiratory chapter) refills the sub list,
        // where position 2 is influenza and pneumonia. That refills the disease list, where
        // position 1 is J11, whose description appears once it is chosen.
        choose(tab, R.id.mainCategory_data, 2);
        assertEquals("Diseases of the respiratory system", chosen(tab, R.id.mainCategory_data));
        choose(tab, R.id.subCategory_data, 2);
        assertEquals("Influenza and pneumonia", chosen(tab, R.id.subCategory_data));
        choose(tab, R.id.disease_data, 1);
        assertEquals("J11 Influenza, virus not identified", chosen(tab, R.id.disease_data));
        assertTrue(((TextView) tab.findViewById(R.id.diseaseDesc)).getText().toString().contains("Influenza with fever"));
        ((EditText) tab.findViewById(R.id.write_comment)).setText("Rest at home");

        // Save first raises a confirm alert. Only its positive button sends the diagnosis, after
        // which the screen finishes with RESULT_OK.
        tab.findViewById(R.id.saveText).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(tabs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());

        // A fresh record screen for C104 must show Final Diagnosis as group 1 of its forms list,
        // proving the save reached the record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTakingActivity.class);
        intent.putExtra("caseId", "C104");
        HistoryTakingActivity record = Robolectric.buildActivity(HistoryTakingActivity.class, intent).setup().get();
        ExpandableListView forms = record.findViewById(R.id.elv_AHT_forms);
        TestServer.waitUntil(() -> forms.getExpandableListAdapter() != null);
        assertEquals("Final Diagnosis", ((FormDTO) forms.getExpandableListAdapter().getGroup(1)).getDisplayTemplateName());
    }

    @Test
    public void aSearchedDiseaseSetsTheThreeListsAndSavingNeedsAMainCategory() {
        View tab = finalDiagnosisTab(DiagnosisTabsActivity.class, FinalDiagnosisFragment.class);
        // Without a main category the save is refused: the spinner stays on its prompt and the
        // screen is not finishing.
        tab.findViewById(R.id.saveText).performClick();
        assertEquals("Please Select Main Category", ((TextView) ((Spinner) tab.findViewById(R.id.mainCategory_data)).getSelectedView()).getText().toString());
        assertFalse(((Activity) tab.getContext()).isFinishing());

        AutoCompleteTextView search = tab.findViewById(R.id.search_view);
        search.setText("J02.9-Acute pharyngitis, unspecified");
        // The suggestion listener is called by hand, with position 0 and the text box as the view,
        // because no drop-down is shown in the test. The box text uses code-hyphen-name
        // ("J02.9-Acute…"), while the disease spinner shows code-space-name ("J02.9 Acute…").
        search.getOnItemClickListener().onItemClick(null, search, 0, 0);
        TestServer.layOut((Activity) tab.getContext());
        assertEquals("Diseases of the respiratory system", chosen(tab, R.id.mainCategory_data));
        assertEquals("Acute upper respiratory infections", chosen(tab, R.id.subCategory_data));
        assertEquals("J02.9 Acute pharyngitis, unspecified", chosen(tab, R.id.disease_data));
    }

    @Test
    public void theNonAdminTabsReuseTheIcdListsOnceLoaded() {
        finalDiagnosisTab(NADiagnosisTabsActivity.class, NAFinalDiagnosisFragment.class);
        // The first opening loads the lists. Resetting ShadowDialog forgets every dialog shown so
        // far, so the empty check below sees only what the second opening showed.
        ShadowDialog.reset();

        View again = finalDiagnosisTab(NADiagnosisTabsActivity.class, NAFinalDiagnosisFragment.class);
        // The second screen must still offer all four main categories even though it showed no
        // loading dialog.
        assertEquals(4, ((Spinner) again.findViewById(R.id.mainCategory_data)).getAdapter().getCount());
        assertTrue("no loading popup the second time", ShadowDialog.getShownDialogs().isEmpty());
    }
}
