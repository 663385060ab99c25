/*
 * Lets the user type a latitude and longitude and turns them into an address through
 * FetchAddressIntentService. The fields start with the device's last known location when
 * fine-location permission is already granted. pickLocation checks both fields with coordinate,
 * packs them into a Location and starts the service with a ResultReceiver bound to the main
 * looper. That receiver's callback either shows a "no address" toast and keeps the screen open, or
 * returns the address with the coordinates and finishes.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvalio.getsetepidemiology.dto.MAPAddressDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.nortaria.getsetepidemiology.R;

/**
 * Location picker of OrgContactDetailsActivity (started for result): latitude and longitude,
 * filled with the device's last known location when there is one, are turned into an address by
 * FetchAddressIntentService; the result carries the MAPAddressDTO as "address" and the
 * coordinates as doubles "lat" and "lang".
 */
public class MapsActivity extends AppCompatActivity {

    private EditText et_AM_latitude, et_AM_longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Pick Location");
        setSupportActionBar(toolbar);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        et_AM_latitude = findViewById(R.id.et_AM_latitude);
        et_AM_longitude = findViewById(R.id.et_AM_longitude);
        findViewById(R.id.tv_AM_pick).setOnClickListener(v -> pickLocation());
        // Runs after both fields are bound, because it writes into them.
        showDeviceLocation();
    }

    private void showDeviceLocation() {
        // Permission is never requested here; without it the fields stay empty and the user types
        // the coordinates in.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the manager returns them. The first one
        // with a non-null last fix fills both fields. When no provider has a fix, the fields are
        // left as they are.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                et_AM_latitude.setText(String.valueOf(location.getLatitude()));
                et_AM_longitude.setText(String.valueOf(location.getLongitude()));
                return;
            }
        }
    }

    private void pickLocation() {
        // Both fields are checked before the null test, so each bad field shows its own error.
        // Focus ends on longitude when both are wrong, e.g. latitude "95" and longitude "abc".
        Double latitude = coordinate(et_AM_latitude, 90);
        Double longitude = coordinate(et_AM_longitude, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        final Location location = new Location("user");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("gom.ajiti.location.LOCATION_DATA_EXTRA", location);
        // The handler on the main looper makes onReceiveResult run on the UI thread, where the
        // toast, setResult and finish are called.
        intent.putExtra("gom.ajiti.location.RECEIVER", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                MAPAddressDTO address = (MAPAddressDTO) resultData.getSerializable("addressobj");
                // Only result code 0 with a non-null address counts as success. Any other outcome
                // leaves the screen open so the user can correct the coordinates.
                if (resultCode != 0 || address == null) {
                    NAHelper.showShortToast(MapsActivity.this, getString(R.string.no_address_found));
                    return;
                }
                Intent result = new Intent();
                result.putExtra("address", address);
                // The coordinates come from the Location that was sent, not from the fields, which
                // may have been edited while the lookup ran.
                result.putExtra("lat", location.getLatitude());
                result.putExtra("lang", location.getLongitude());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        startService(intent);
    }

    /** The field's value when it is a number within ±limit, else null with an error on the field. */
    private static Double coordinate(EditText field, double limit) {
        try {
            // An empty or non-numeric field throws NumberFormatException. "NaN" parses, but
            // Math.abs(NaN) <= limit is false, so it is rejected like "-91" for latitude (91 >
            // 90).
            double value = Double.parseDouble(field.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // shown as an error below
        }
        // The int cast keeps the message as "-90 to 90" instead of "-90.0 to 90.0".
        field.setError("Enter a value from -" + (int) limit + " to " + (int) limit);
        field.requestFocus();
        return null;
    }
}
