/*
 * Read-only, serializable practitioner address with a serial number and a primary flag. No setter
 * or constructor assigns the fields, so an unfilled instance reads 0, false and null.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Address of the practitioner profile.
 */
public class ProviderAddressDTO implements Serializable {

    /**
     * An unset serial number reads 0.
     */
    private int sno;
    /**
     * The flag belongs to this one address; this class never compares it with other addresses.
     */
    private boolean primaryAddress;
    private String country;
    private String state;
    private String city;
    private String houseno;
    private String street;
    /**
     * address is a separate line from houseno, street and landmark and is not composed from them.
     */
    private String address;
    private String landmark;
    private String pincode;

    public int getSno() {
        return sno;
    }

    public boolean isPrimaryAddress() {
        return primaryAddress;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getHouseno() {
        return houseno;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPincode() {
        return pincode;
    }
}
