package com.calvalio.getsetepidemiology.orginazition_non_admin;

import com.calvalio.getsetepidemiology.project.CreateCaseRecordActivity;

/**
 * The create-case-record screen of CreateCaseRecordActivity, opened from the non-admin practice
 * panel: same extras in (patientKey, patientName, patientVerified), same result out.
 */
public class NACreateCaseRecordActivity extends CreateCaseRecordActivity {
}
