/*
 * Proof entry that implements java.io.Serializable, so it can be written with Java serialisation,
 * for example as a Bundle or Intent extra. Its only constructor takes the display file name. The
 * number, type, file name, id, sno and verified flag are filled through setters and otherwise stay
 * null, 0 or false.
 */
package com.calvalio.getsetepidemiology.dto;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so the whole object can be serialised without any extra
 * code.
 */
public class ProviderProofDTO implements Serializable {
    private int sno;
    private String proofType;
    private String proofNumber;
    private boolean proofVerified;
    private String proofDisplayFileName;
    private String proofFileName;
    private int proofFileId;

    /**
     * There is no no-argument constructor, so every instance starts with a display file name,
     * which may still be null if null is passed.
     */
    public ProviderProofDTO(String proofDisplayFileName) {
        this.proofDisplayFileName = proofDisplayFileName;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getProofType() {
        return proofType;
    }

    public void setProofType(String proofType) {
        this.proofType = proofType;
    }

    public String getProofNumber() {
        return proofNumber;
    }

    public void setProofNumber(String proofNumber) {
        this.proofNumber = proofNumber;
    }

    public boolean isProofVerified() {
        return proofVerified;
    }

    public void setProofVerified(boolean proofVerified) {
        this.proofVerified = proofVerified;
    }

    public String getProofDisplayFileName() {
        return proofDisplayFileName;
    }

    public void setProofDisplayFileName(String proofDisplayFileName) {
        this.proofDisplayFileName = proofDisplayFileName;
    }

    public String getProofFileName() {
        return proofFileName;
    }

    public void setProofFileName(String proofFileName) {
        this.proofFileName = proofFileName;
    }

    public int getProofFileId() {
        return proofFileId;
    }

    public void setProofFileId(int proofFileId) {
        this.proofFileId = proofFileId;
    }
}
