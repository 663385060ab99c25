/*
 * Pass-through screen that picks the organisation or practitioner services from one boolean extra
 * and hands over at once.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The services offered by the organisation (extra isOrg true) or by the practitioner: opens the
 * matching services screen in its place.
 */
public class MedicalAidPlanningActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so callers that send nothing get the practitioner
        // services.
        boolean isOrg = getIntent().getBooleanExtra("isOrg", false);
        startActivity(new Intent(this, isOrg
                ? com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesActivity.class
                : com.calvalio.getsetepidemiology.project.profile.practitioner.services.ServicesActivity.class));
        // Finishing at once keeps this screen out of the back stack, so back from the services
        // screen returns to the caller.
        finish();
    }
}
