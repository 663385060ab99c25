package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MAPAddressDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.location.MapsActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * THiS class has orgnization contact details update process.
 * Here update hospitals or laps or pharmasi or shops website address details.
 **/
public class OrgContactDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView iv_AOCD_map;
    private TextView tv_AOCD_address, tv_AOCD_updateContactDetails;
    private EditText et_AOCD_website, et_AOCD_houseNo, et_AOCD_landMark;
    /**
     * These are filled from the intent extras in onCreate, read back from the form in
     * updateContact, and sent by updateContactDetails.
     */
    private String website, fullAddress, houseNo, landMark;
    /**
     * country, state, district and pincode are never edited in the form. They come only from the
     * extras or from a map pick.
     */
    private String address, country, state, district, pincode;
    /**
     * These are set from the map result and default to 0 when the extra is missing.
     */
    private double lat, lang;
    /**
     * Each of the three request codes is distinct, so onActivityResult and
     * onRequestPermissionsResult can tell the map result, the settings dialog and the permission
     * prompt apart.
     */
    private final int MAP_ONRESUME_ACTIVITY = 1222;
    MAPAddressDTO addressData;
    private static String updateContactDetailsURL = ServerUtil.serverUrl + "rest/org/profile/contact/update";
    /**
     * The client is created lazily in enableLoc and reused on later calls.
     */
    private GoogleApiClient googleApiClient;
    static final int REQUEST_LOCATION = 199;
    private static final String[] PERMISSIONS = new String[]{ACCESS_FINE_LOCATION};
    private static final int PERMISSION_REQUEST = 1002;
    private LinearLayout ll_AOCD_address;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_contact_details);
        // getExtras() must not be null here, so the launching intent has to carry extras. A
        // missing key only yields null, which initiate turns into empty text. The full address is
        // read from the "addressData" key.
        website = getIntent().getExtras().getString("website");
        fullAddress = getIntent().getExtras().getString("addressData");
        houseNo = getIntent().getExtras().getString("houseNo");
        landMark = getIntent().getExtras().getString("landMark");
        country = getIntent().getExtras().getString("country");
        state = getIntent().getExtras().getString("state");
        district = getIntent().getExtras().getString("district");
        pincode = getIntent().getExtras().getString("pincode");
        toolBar();
        initiate();
    }

    /**
     * Same toolbar setup as the other organisation screens: a title, no up arrow, a custom back
     * image, and a network icon.
     */
    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Medical Aid Square Contact Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView network = findViewById(R.id.rightImage);
        network.setImageResource(R.drawable.ic_network);
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }

    //Initiate the elements (EditTexts & TextView)
    private void initiate() {
        // Both the address row and the map icon start the same location flow.
        ll_AOCD_address = findViewById(R.id.ll_AOCD_address);
        ll_AOCD_address.setOnClickListener(this);
        iv_AOCD_map = findViewById(R.id.iv_AOCD_map);
        iv_AOCD_map.setOnClickListener(this);
        tv_AOCD_address = findViewById(R.id.tv_AOCD_address);
        et_AOCD_website = findViewById(R.id.et_AOCD_website);
        et_AOCD_houseNo = findViewById(R.id.et_AOCD_houseNo);
        et_AOCD_landMark = findViewById(R.id.et_AOCD_landMark);
        tv_AOCD_updateContactDetails = findViewById(R.id.tv_AOCD_updateContactDetails);
        tv_AOCD_updateContactDetails.setOnClickListener(this);
        // Null extras become empty fields, so updateContact's empty checks catch anything that was
        // never supplied.
        if (fullAddress != null) {
            tv_AOCD_address.setText(fullAddress);
        } else {
            tv_AOCD_address.setText("");
        }
        if (website != null) {
            et_AOCD_website.setText(website);
        } else {
            et_AOCD_website.setText("");
        }
        if (houseNo != null) {
            et_AOCD_houseNo.setText(houseNo);
        } else {
            et_AOCD_houseNo.setText("");
        }
        if (landMark != null) {
            et_AOCD_landMark.setText(landMark);
        } else {
            et_AOCD_landMark.setText("");
        }
    }

    /**
     * This is called after a map pick, so the text view shows the picked full address.
     */
    private void setAddressDetails() {
        tv_AOCD_address.setText(fullAddress);

    }

    @Override
    public void onClick(View v) {
        // The address row and the map icon lead to checkPermissions, while the update button leads
        // to validation and sending.
        switch (v.getId()) {
            case R.id.ll_AOCD_address: {
                checkPermissions();
                break;
            }
            case R.id.iv_AOCD_map: {
                checkPermissions();
                break;
            }
            case R.id.tv_AOCD_updateContactDetails:
                updateContact();
                break;
        }
    }


    private void updateContact() {
        //Website
        website = et_AOCD_website.getText().toString().trim();
        if (TextUtils.isEmpty(website)) {
            et_AOCD_website.requestFocus();
            et_AOCD_website.setError("Website is Required");
            return;
        } else {
            et_AOCD_website.setError(null);
        }
        //Address
        fullAddress = tv_AOCD_address.getText().toString().trim();
        if (TextUtils.isEmpty(fullAddress)) {
            tv_AOCD_address.requestFocus();
            tv_AOCD_address.setError("Address is Rquired");
            return;
        } else {
            tv_AOCD_address.setError(null);
        }
        // The house number and landmark are optional and are sent as empty strings when left
        // blank.
        houseNo = et_AOCD_houseNo.getText().toString().trim();
        landMark = et_AOCD_landMark.getText().toString().trim();
        //update
        updateContactDetails();
    }

    /**
     * The address fields come from the intent extras unless a map pick in onActivityResult has
     * replaced them.
     */
    private void updateContactDetails() {
        Map hashMap = new HashMap();
        hashMap.put("address", fullAddress);
        hashMap.put("country", country);
        hashMap.put("state", state);
        hashMap.put("district", district);
        hashMap.put("pincode", pincode);
        hashMap.put("website", website);
        hashMap.put("houseNo", houseNo);
        hashMap.put("landMark", landMark);
        hashMap.put("serverUrl", updateContactDetailsURL);
        // The "sendData" operationType tells AsyncWorkerNetwork to post these fields to
        // updateContactDetailsURL.
        hashMap.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(OrgContactDetailsActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                try {
                    if (map.get("result") != null && !map.isEmpty()) {
                        // The response JSON is parsed into a generic HashMap, and its "message" is
                        // shown whether or not the update worked.
                        HashMap hashMap = new Gson().fromJson(map.get("result"), HashMap.class);
                        String message = (String) hashMap.get("message");
                        // The screen closes only when "isUpdated" is present and parses to true;
                        // Boolean.valueOf accepts "true" in any letter case. Otherwise the toast
                        // shows and the form stays open so the user can try again.
                        if (hashMap != null && hashMap.get("isUpdated") != null && Boolean.valueOf((String) hashMap.get("isUpdated"))) {
                            NAHelper.showShortToast(OrgContactDetailsActivity.this, message);
                            finish();
                        } else {
                            NAHelper.showShortToast(OrgContactDetailsActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    // A parse or cast failure is printed and swallowed, so no toast appears and
                    // the screen stays open.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        asyncWorkerNetwork.execute(hashMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A map result is used only on RESULT_OK. It reads the MAPAddressDTO under "address" and
        // replaces the address, country, state, district and pincode, so the next submit sends
        // these new values. Any other result code keeps the old values.
        if (requestCode == MAP_ONRESUME_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                addressData = (MAPAddressDTO) data.getSerializableExtra("address");
                address = addressData.getAddressDetails();
                fullAddress = addressData.getFullAddress();
                country = addressData.getCountry();
                state = addressData.getState();
                district = addressData.getDistrict();
                pincode = addressData.getPincode();
                lat = data.getDoubleExtra("lat", 0);
                lang = data.getDoubleExtra("lang", 0);
                setAddressDetails();
            }
        } else if (requestCode == REQUEST_LOCATION) {
            if (resultCode != Activity.RESULT_CANCELED) {
                callIntent();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Only the fine-location request is handled here; other request codes are ignored.
        if (requestCode != PERMISSION_REQUEST) return;
        isPermissionGranted(grantResults);
    }

    private void isPermissionGranted(final int[] grantResults) {
        // A denial does nothing, so the map does not open.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            enableLocation();
        }
    }

    private void checkPermissions() {
        // Below Android M, permissions are granted at install time, so the flow goes straight on.
        // From M upward, a missing permission triggers the runtime prompt, and its answer arrives
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canAccessFineLocation())
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            else
                enableLocation();
        } else {
            enableLocation();
        }
    }

    public Boolean canAccessFineLocation() {
        return hasPermission(ACCESS_FINE_LOCATION);
    }

    public boolean hasPermission(final String permission) {
        // This returns false below M, but checkPermissions only calls it on M and above.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (PackageManager.PERMISSION_GRANTED == checkSelfPermission(permission));
    }

    private void enableLocation() {
        locationOn();
    }

    private void locationOn() {

        // The toast only informs the user; the flow goes on below.
        if (!hasGPSDevice(this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // For example, a device with GPS switched off gets the enable dialog through enableLoc. A
        // device with GPS on, or with no GPS provider at all, opens the map directly.
        if (!((LocationManager) this.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {
            enableLoc();
        } else {
            callIntent();
        }
    }

    /**
     * The result is false when there is no location service or no provider list, and true only
     * when GPS is among all providers, whether or not they are enabled.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void enableLoc() {
        // The client is built and connected only once. A suspended connection reconnects, and a
        // failed one is only logged.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
        }

        // This request only describes the settings to check: high accuracy, a 30 second interval
        // and a 5 second fastest interval. No location updates are requested here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // The settings dialog is requested even when a previous check was declined.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED leads anywhere: it shows the system dialog, whose
                // outcome returns to onActivityResult under REQUEST_LOCATION. SUCCESS and
                // SETTINGS_CHANGE_UNAVAILABLE do nothing here, and a failure to show the dialog is
                // swallowed.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(OrgContactDetailsActivity.this, REQUEST_LOCATION);
                        } catch (Exception e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed with a dialog.
                        break;
                }
            }
        });
    }

    private void callIntent() {
        // The map is started for a result, so the chosen address comes back to onActivityResult
        // under MAP_ONRESUME_ACTIVITY.
        Intent im = new Intent(OrgContactDetailsActivity.this, MapsActivity.class);
        startActivityForResult(im, MAP_ONRESUME_ACTIVITY);
    }

    private void redirectOrgURLtoARM() {
        // The network icon's target is resolved by ActivityUtils using this activity as the
        // context.
        ActivityUtils.redirectOrgURLtoARM(OrgContactDetailsActivity.this);
    }
}
