/*
 * Drives the map picker with Robolectric on a device where fine location is granted, the GPS
 * provider is enabled and a last known fix is set before every test. The first test follows the
 * whole round trip. The contact details screen starts the picker for a result, and the picker
 * reads its latitude box and starts FetchAddressIntentService with the location and a
 * ResultReceiver. The test answers through that receiver with a MAPAddressDTO, and the picker's
 * result intent goes back to the contact screen, whose address line must then show the full
 * address. The second test checks that an out-of-range latitude stops the lookup and that a lookup
 * finding nothing keeps the picker open.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.EditText;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.dto.MAPAddressDTO;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.OrgContactDetailsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * Shadow of the test application: it grants permissions and records every service started
     * through the app, which getNextStartedService hands back in order and removes.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void deviceWithLocation() {
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the shadow has its provider and fix set, getLastKnownLocation on this manager is
        // answered from them instead of real hardware.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.3);
        here.setLongitude(76.64);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void thePickedLocationsAddressComesBackToTheContactDetails() {
        // The extras give the contact screen a starting address and website; only the address line
        // is checked later, after the picked result has replaced it.
        Intent contactIntent = new Intent(RuntimeEnvironment.getApplication(), OrgContactDetailsActivity.class)
                .putExtra("addressData", "1 Sunrise Road").putExtra("website", "www.sunrise.example.org");
        OrgContactDetailsActivity contact = Robolectric.buildActivity(OrgContactDetailsActivity.class, contactIntent).setup().get();
        contact.findViewById(R.id.iv_AOCD_map).performClick();
        // Tapping the map icon must start the picker for a result. The recorded intent is reused
        // below both to build the picker and to deliver its answer, so the request code the
        // contact screen expects is found again.
        ShadowActivity.IntentForResult toMap = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), toMap.intent.getComponent().getClassName());

        // Building the picker from the very intent the contact screen sent keeps whatever extras
        // it carries.
        ActivityController<MapsActivity> mapScreen = Robolectric.buildActivity(MapsActivity.class, toMap.intent).setup();
        MapsActivity map = mapScreen.get();
        // 12.3 is the latitude of the fix set before the test. Editing it to 12.31 then shows that
        // the lookup uses the box's text, not the fix.
        assertEquals("12.3", ((EditText) map.findViewById(R.id.et_AM_latitude)).getText().toString());
        ((EditText) map.findViewById(R.id.et_AM_latitude)).setText("12.31");
        map.findViewById(R.id.tv_AM_pick).performClick();
        // A valid pick starts the address lookup service rather than returning at once; the
        // service is only recorded, not run, so the test plays its part by hand.
        Intent lookup = app.getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), lookup.getComponent().getClassName());
        // The location and the receiver travel under these literal extra keys; the test must use
        // the same strings as the picker, or both reads come back null.
        Location asked = lookup.getParcelableExtra("gom.ajiti.location.LOCATION_DATA_EXTRA");
        // 12.31 comes from the edited text, while 76.64 is the fix's longitude, kept because its
        // box was not touched; the 1e-9 tolerance allows only double rounding.
        assertEquals(12.31, asked.getLatitude(), 1e-9);
        assertEquals(76.64, asked.getLongitude(), 1e-9);

        // No geocoder here: answer as FetchAddressIntentService does when it finds the address.
        MAPAddressDTO found = new MAPAddressDTO();
        // Every part of the address is filled as a full answer would be, though only the full
        // address is checked, on the contact screen.
        found.setFullAddress("3 Lake View Road, Mysuru, Karnataka 570001, India");
        found.setAddressDetails("3 Lake View Road");
        found.setDistrict("Mysuru");
        found.setState("Karnataka");
        found.setCountry("India");
        found.setPincode("570001");
        // The DTO goes into a Bundle under addressobj and is sent with result code 0, matching
        // what the picker reads for a found address.
        Bundle answer = new Bundle();
        answer.putSerializable("addressobj", found);
        ((ResultReceiver) lookup.getParcelableExtra("gom.ajiti.location.RECEIVER")).send(0, answer);
        // Idling the main looper runs any callback the receiver posted, so the picker has set its
        // result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_OK and a lat of 12.31 show the picker returns the typed coordinate; the default
        // of 0 would fail the check if lat were missing.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(12.31, picked.getDoubleExtra("lat", 0), 1e-9);

        // Hands the picker's result to the contact screen under the request code recorded for
        // toMap.intent; its address line must then show the DTO's full address.
        shadowOf(contact).receiveResult(toMap.intent, Activity.RESULT_OK, picked);
        assertEquals("3 Lake View Road, Mysuru, Karnataka 570001, India",
                ((TextView) contact.findViewById(R.id.tv_AOCD_address)).getText().toString());
    }

    @Test
    public void aCoordinateOutOfRangeOrWithoutAddressIsNotTaken() {
        // 95 lies outside -90 to 90, so pick must set an error on the box and start no service;
        // 12.3 then passes, and this time the real service runs.
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class).setup().get();
        EditText latitude = map.findViewById(R.id.et_AM_latitude);
        latitude.setText("95");
        map.findViewById(R.id.tv_AM_pick).performClick();
        assertEquals("Enter a value from -90 to 90", latitude.getError().toString());
        // No service was queued, so the range check comes before the lookup is started.
        assertNull(app.getNextStartedService());

        latitude.setText("12.3");
        map.findViewById(R.id.tv_AM_pick).performClick();
        Intent lookup = app.getNextStartedService();
        // The service handles the queued intent for real; here it finds no address, so the picker
        // answers with a toast and does not finish.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }
}
