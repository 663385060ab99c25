/*
 * Pass-through screen that picks the organisation or practitioner notifications from one boolean
 * extra and hands over at once.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvalio.getsetepidemiology.project.notifications.organisation.OrgNotificationsActivity;
import com.calvalio.getsetepidemiology.project.notifications.practitioner.PractNotificationsActivity;

/**
 * Notifications of the organisation (extra isOrg true) or of the practitioner: opens the matching
 * notifications screen in its place.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so callers that send nothing get the practitioner
        // notifications.
        boolean isOrg = getIntent().getBooleanExtra("isOrg", false);
        startActivity(new Intent(this, isOrg ? OrgNotificationsActivity.class : PractNotificationsActivity.class));
        // Finishing keeps this screen out of the back stack.
        finish();
    }
}
