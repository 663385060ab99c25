/*
 * Opens ReferenceActivity on a fixed tab by setting its selectedPostion extra to 2.
 */
package com.calvalio.getsetepidemiology.project.reference_panel;

import android.os.Bundle;

import com.calvalio.getsetepidemiology.project.ReferenceActivity;

/**
 * The patients this organisation referred, with the status each organisation gave them: the
 * referral lists of ReferenceActivity opened on their Referred tab (MAX_Full_HospitalDetailsActivity
 * starts it without extras).
 */
public class ReferredPatientDetailsActivity extends ReferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, replacing any value the caller passed.
        getIntent().putExtra("selectedPostion", 2);
        super.onCreate(savedInstanceState);
    }
}
