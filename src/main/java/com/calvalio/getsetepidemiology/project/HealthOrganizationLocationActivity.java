/*
 * Reads the coordinates from the intent, shows them as text and wires two buttons: one hands a
 * geo: URI to whatever app handles it, the other leaves through ActivityUtils.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Shown after an organisation is created: where the server placed it (extras latitude and
 * longitude), with a way to see it in a map app; done leads back to the account room.
 */
public class HealthOrganizationLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_organization_location);
        // Missing extras default to 0, so the screen then shows 0.0, 0.0 and the map opens at that
        // point.
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.tv_AHOL_location)).setText(latitude + ", " + longitude);
        findViewById(R.id.btn_AHOL_openMap).setOnClickListener(v -> {
            // Example: latitude 12.5 and longitude 77.6 give "geo:12.5,77.6". startActivity throws
            // ActivityNotFoundException when no installed app handles that URI; it is caught so
            // the tap shows a toast instead of crashing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude)));
            } catch (ActivityNotFoundException e) {
                NAHelper.showShortToast(this, "No map app found");
            }
        });
        findViewById(R.id.btn_AHOL_done).setOnClickListener(v -> ActivityUtils.redirectToAccountRoom(this));
    }
}
