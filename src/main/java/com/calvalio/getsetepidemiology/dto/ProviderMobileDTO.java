/*
 * Carries one mobile number entry (serial, country code, number and primary flag) as read-only
 * values; being Serializable, it can be stored or passed whole with Java serialization.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Mobile number of the practitioner profile.
 */
public class ProviderMobileDTO implements Serializable {

    private int sno;
    private String countryCode;
    private String mobileno;
    private boolean primaryMobile;

    public int getSno() {
        return sno;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileno() {
        return mobileno;
    }

    public boolean isPrimaryMobile() {
        return primaryMobile;
    }
}
