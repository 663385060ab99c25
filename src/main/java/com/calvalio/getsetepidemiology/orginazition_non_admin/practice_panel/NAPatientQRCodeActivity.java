/*
 * Changes one button of the patient QR screen: the top-right icon opens the non-admin home, and
 * every other click keeps the parent's behaviour.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

import android.content.Intent;
import android.view.View;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.project.PatientQRCodeActivity;
import com.nortaria.getsetepidemiology.R;

/**
 * The patient QR screen of PatientQRCodeActivity for a team mate (not admin) of the organisation;
 * only the network icon differs: it goes to the non-admin home.
 */
public class NAPatientQRCodeActivity extends PatientQRCodeActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightImage) {
            startActivity(new Intent(this, NAHomeActivity.class));
        } else {
            // All other view ids go to the parent's handler unchanged.
            super.onClick(v);
        }
    }
}
