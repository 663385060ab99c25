/*
 * Mutable set of address parts, each set and read on its own through plain accessors. Nothing ties
 * the parts together, so fullAddress is not built from the others and can disagree with them
 * unless the caller sets it consistently. Being Serializable, the whole object fits into a Bundle
 * or Intent as one extra.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Address resolved from a point picked on the map.
 */
public class MAPAddressDTO implements Serializable {

    private String addressDetails;
    private String city;
    private String district;
    private String state;
    private String country;
    /**
     * Text rather than a number, so leading zeros survive; for example, "0123" stays four
     * characters.
     */
    private String pincode;
    private String subLocation;
    private String fullAddress;

    public String getAddressDetails() {
        return addressDetails;
    }

    /**
     * No setter checks its input; null and empty strings are stored as given.
     */
    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getSubLocation() {
        return subLocation;
    }

    public void setSubLocation(String subLocation) {
        this.subLocation = subLocation;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    /**
     * Independent of the other setters: changing city or state does not update this text.
     */
    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
