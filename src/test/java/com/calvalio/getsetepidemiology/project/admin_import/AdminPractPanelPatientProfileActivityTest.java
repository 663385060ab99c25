/*
 * Checks that an organisation can import another organisation's case record of a patient after
 * that patient's OTP. A shared helper walks from the patient list through the practice panel and
 * the import tab to the import screen, then returns the imported tab's list for the assertions.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.CaseRecordScreens;
import com.calvalio.getsetepidemiology.project.PatientsList;
import com.calvalio.getsetepidemiology.project.PracticePanelActivity;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsImportFragment;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminPractPanelPatientProfileActivityTest extends StandInTest {
    @Test
    public void importsARecordOfAnotherOrganisationAfterThePatientsOtpIntoTheImportedTab() {
        CaseRecordScreens.workInSunriseClinic();
        // The screen classes passed in select the admin path for the helper to drive.
        RecyclerView imported = CaseRecordScreens.importHillsideRecordOfNila(PatientsList.class, PracticePanelActivity.class,
                CaseRecordsImportFragment.class, AdminPractPanelPatientProfileActivity.class, AdminImportCRExpandableActivity.class);
        // Row 0 is checked on its clinic name and row 1 on its record number.
        assertEquals("Sunrise Clinic", ((TextView) TestServer.row(imported, 0).findViewById(R.id.clinicName)).getText().toString());
        assertEquals("CR-1003", ((TextView) TestServer.row(imported, 1).findViewById(R.id.caseRecordNo)).getText().toString());
    }
}
