/*
 * Read-only pair of client name and mobile number for one row of a referral list.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Client of the referral list: name and mobile number.
 */
public class ReferralClientsDTO {

    private String clientName;
    private String mobileNo;

    public String getClientName() {
        return clientName;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
