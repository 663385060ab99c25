/*
 * Read-only proof record: serial, proof type and number, display name and a verified flag. Because
 * verified is a primitive boolean, it reads false whenever it was never filled.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Proof document of a patient found by the registration search.
 */
public class StudentProofDetailsDTO {

    private int sno;
    private String proofType;
    private String proofNumber;
    private String displayName;
    private boolean verified;

    public int getSno() {
        return sno;
    }

    public String getProofType() {
        return proofType;
    }

    public String getProofNumber() {
        return proofNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isVerified() {
        return verified;
    }
}
