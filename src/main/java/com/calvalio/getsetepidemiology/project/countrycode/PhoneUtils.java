/*
 * Static helper that guesses the user's country as an upper-case region code from telephony,
 * falling back to the locale.
 */
package com.calvalio.getsetepidemiology.project.countrycode;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Where the device is, for preselecting the dialling code.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The region code ("IN", "US") of the mobile network, else of the SIM card, else of the
     * device's locale.
     */
    public static String getCountryRegionFromPhone(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = null;
        // With no telephony service, the lookup goes straight to the locale.
        if (telephony != null) {
            region = telephony.getNetworkCountryIso();
            if (region == null || region.isEmpty()) {
                region = telephony.getSimCountryIso();
            }
        }
        if (region == null || region.isEmpty()) {
            region = Locale.getDefault().getCountry();
        }
        // Telephony reports lower-case codes such as "in", which come back as "IN"; Locale.ROOT
        // keeps that mapping the same in every locale. With all three sources empty, "" is
        // returned.
        return region.toUpperCase(Locale.ROOT);
    }
}
