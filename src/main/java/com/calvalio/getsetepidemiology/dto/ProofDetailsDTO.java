/*
 * Mutable holder for one proof entry: type, number, sno, verified flag, file names, an int file
 * id, and two flags named changed and exist. It has no parcel or serialisation code. Every field
 * other than those a constructor sets starts at its Java default until a setter runs.
 */
package com.calvalio.getsetepidemiology.dto;

public class ProofDetailsDTO {

    private String proofType;
    private String proofNumber;
    private int sno;
    private boolean proofVerified;
    private String proofDisplayFileName;
    private String proofFileName;
    /**
     * An int here, whereas PersonalProofDetailsDTO keeps its file id as a String, so moving a
     * value between the two needs a conversion.
     */
    private int proofFileId;
    /**
     * Both flags start false and change only through their setters; nothing in this class sets
     * them.
     */
    private boolean changed;
    private boolean exist;

    /**
     * Sets type and number only; sno stays 0 and both flags stay false.
     */
    public ProofDetailsDTO(String proofType, String proofNumber) {
        this.proofType = proofType;
        this.proofNumber = proofNumber;
    }

    /**
     * Same as the two-argument form but also sets sno. For example, ("A", "123", 2) gives sno 2
     * with every other field at its default.
     */
    public ProofDetailsDTO(String proofType, String proofNumber, int sno) {
        this.proofType = proofType;
        this.proofNumber = proofNumber;
        this.sno = sno;
    }

    /**
     * Leaves all fields at defaults: strings null, ints 0, flags false.
     */
    public ProofDetailsDTO() {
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

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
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

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
