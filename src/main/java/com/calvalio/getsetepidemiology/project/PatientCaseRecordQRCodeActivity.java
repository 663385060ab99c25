/*
 * Routes view clicks of the base QR screen: the network icon is handled here, and every other
 * click goes to the base handler.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.view.View;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAPatientCaseRecordQRCodeActivity;
import com.nortaria.getsetepidemiology.R;

/**
 * The case-record QR screen of NAPatientCaseRecordQRCodeActivity for an organisation admin; only
 * the network icon differs: it goes to the admin home.
 */
public class PatientCaseRecordQRCodeActivity extends NAPatientCaseRecordQRCodeActivity {

    @Override
    public void onClick(View v) {
        // Only rightImage is intercepted; the Intent has no flags, so the admin home opens on top
        // of the current stack.
        if (v.getId() == R.id.rightImage) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            super.onClick(v);
        }
    }
}
