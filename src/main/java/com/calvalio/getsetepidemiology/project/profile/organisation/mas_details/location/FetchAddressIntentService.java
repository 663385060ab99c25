package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.calvalio.getsetepidemiology.dto.MAPAddressDTO;
import com.nortaria.getsetepidemiology.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a Location passed in the start intent and reports the result to a
 * ResultReceiver from the same intent; result code 0 means an address object was sent, 1 means
 * failure.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressIS";
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a
     * result receiver. If unsuccessful, sends a failure result instead.
     * <p>
     * This service calls this method from the default worker thread with the intent that started
     * the service. When this method returns, the service automatically stops.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // The receiver must be read first, because every later outcome, including the
        // missing-location case, is reported through it.
        mReceiver = intent.getParcelableExtra("gom.ajiti.location.RECEIVER");

        // Check if receiver was properly registered.
        if (mReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(
                "gom.ajiti.location.LOCATION_DATA_EXTRA");

        // A missing location is reported as failure code 1 with a null address object, so callers
        // must handle a null "addressobj".
        if (location == null) {
            String noLocationMessage = getString(R.string.no_location_data_provided);
            Log.wtf(TAG, noLocationMessage);
            deliverResultToReceiver(1, noLocationMessage, null);
            return;
        }

        // Left empty on purpose: an empty message after the lookup means no exception occurred,
        // which selects the "no address found" text below.
        String errorMessage = "";

        // If the reverse geocode returned an address list, get the address.
        List<Address> addressList = null;

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Get just a single address.
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available);

            // Log the error.
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addressList == null || addressList.size() == 0) {
            // Keeps the more specific I/O or bad-coordinate message when one was already set.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(1, errorMessage, null);
        } else {
            Address address = addressList.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            String city = address.getLocality();
            // Both city and district come from getLocality, so the two fields always hold the same
            // value.
            String district = address.getLocality();
            String state = address.getAdminArea();
            String country = address.getCountryName();
            String postalCode = address.getPostalCode();
            String subLocation = address.getSubLocality();

            // Keep only the parts of the first address line that are not city, state, country or postal code.
            StringBuilder address1 = new StringBuilder();
            String fulladdress = address.getAddressLine(0);
            if (fulladdress != null) {
                // Splitting on commas and spaces breaks multi-word names apart, so a city such as
                // "New Delhi" is not filtered out as a whole; each word is compared separately.
                // For example "12 MG Road, Pune, Maharashtra 411001" with city Pune, state
                // Maharashtra and postal code 411001 leaves "12 MG Road".
                String[] parts = fulladdress.split("[, ]");

                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i].trim();
                    // equalsIgnoreCase returns false for a null argument, so a missing city,
                    // state, country or postal code filters nothing.
                    if (!part.equalsIgnoreCase(city)
                            && !part.equalsIgnoreCase(state)
                            && !part.equalsIgnoreCase(country)
                            && !part.equalsIgnoreCase(postalCode)) {
                        // Adjacent separators such as ", " produce empty tokens, which are skipped
                        // here.
                        if (!part.isEmpty()) {
                            address1.append(part);
                            address1.append(" ");
                        }
                    }
                }
            }
            String addressDetails = address1.toString().trim();

            // Create a MAPAddressDTO and store all the details in object
            MAPAddressDTO addressObject = new MAPAddressDTO();
            addressObject.setAddressDetails(addressDetails);
            addressObject.setCity(city);
            addressObject.setDistrict(district);
            addressObject.setState(state);
            addressObject.setCountry(country);
            addressObject.setPincode(postalCode);
            addressObject.setSubLocation(subLocation);
            addressObject.setFullAddress(fulladdress);

            // Fetch the address lines using getAddressLine and join them.
            for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            String addressFragment = TextUtils.join(System.getProperty("line.separator"), addressFragments);
            deliverResultToReceiver(0, addressFragment, addressObject);
        }
    }

    /**
     * Sends a resultCode and the address object to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message, MAPAddressDTO addressobj) {
        try {
            Bundle bundle = new Bundle();
            // Only the address object goes into the bundle; the message argument is not sent to
            // the receiver.
            bundle.putSerializable("addressobj", addressobj);
            mReceiver.send(resultCode, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
