/*
 * Checks that a non-admin team mate can import a case record belonging to another organisation
 * into the imported tab. CaseRecordScreens.importHillsideRecordOfNila receives the non-admin list,
 * panel, import fragment, profile and expandable activity classes and drives the import through
 * them. It returns the imported tab's list, whose first two rows are then checked.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NACaseRecordsImportFragment;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPatientsListActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPracticePanelActivity;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NAAdminPractPanelPatientProfileActivityTest extends StandInTest {
    @Test
    public void aTeamMateImportsARecordOfAnotherOrganisationAfterThePatientsOtpIntoTheImportedTab() {
        CaseRecordScreens.workInSunriseClinic("vikram.shah", "vikram-pass-2");
        RecyclerView imported = CaseRecordScreens.importHillsideRecordOfNila(NAPatientsListActivity.class, NAPracticePanelActivity.class,
                NACaseRecordsImportFragment.class, NAAdminPractPanelPatientProfileActivity.class, NAAdminImportCRExpandableActivity.class);
        // Row 0 is expected to carry the team mate's own clinic name and row 1 the imported record
        // number, so the assertions depend on that row order.
        assertEquals("Sunrise Clinic", ((TextView) TestServer.row(imported, 0).findViewById(R.id.clinicName)).getText().toString());
        assertEquals("CR-1003", ((TextView) TestServer.row(imported, 1).findViewById(R.id.caseRecordNo)).getText().toString());
    }
}
