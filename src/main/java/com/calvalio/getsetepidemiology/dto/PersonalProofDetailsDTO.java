/*
 * Describes one proof record: type and number, identity-proof type and number, file names and id,
 * a verified flag, sno, id and attached file details. It is parcelled as an element of the proof
 * list inside PersonalDetailsDTONew. The parcel form carries only proofType, proofNumber,
 * proofVerified and id, written and read in that order. Every other field comes back with its Java
 * default (null, 0 or false) after a round trip.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonalProofDetailsDTO implements Parcelable {
    private String proofDisplayFileName;
    private String proofFileName;
    private String proofFileId;
    private String proofType;
    private String proofNumber;
    private String idProofType;
    private String idProofNumber;
    private boolean proofVerified;
    /**
     * sno and id are independent ints and are not kept in step: only id travels through the
     * parcel.
     */
    private int sno;
    private int id;
    /**
     * Not written to the parcel, so a rebuilt instance has this list set to null.
     */
    private List<FileDetailsDTO> fileDetailsDTOList;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The read order must mirror writeToParcel: two strings, one byte, then one int.
     */
    protected PersonalProofDetailsDTO(Parcel in) {
        proofType = in.readString();
        proofNumber = in.readString();
        // Nonzero means true; writeToParcel writes 1 for true and 0 for false.
        proofVerified = in.readByte() != 0;
        id = in.readInt();
    }

    /**
     * PersonalDetailsDTONew passes this instance to createTypedArrayList to rebuild each list
     * element.
     */
    public static final Creator<PersonalProofDetailsDTO> CREATOR = new Creator<PersonalProofDetailsDTO>() {
        @Override
        public PersonalProofDetailsDTO createFromParcel(Parcel in) {
            return new PersonalProofDetailsDTO(in);
        }

        @Override
        public PersonalProofDetailsDTO[] newArray(int size) {
            return new PersonalProofDetailsDTO[size];
        }
    };

    /**
     * Returns the same static CREATOR instance, for callers that prefer a getter.
     */
    public static Creator<PersonalProofDetailsDTO> getCREATOR() {
        return CREATOR;
    }

    public List<FileDetailsDTO> getFileDetailsDTOList() {
        return fileDetailsDTOList;
    }

    public void setFileDetailsDTOList(List<FileDetailsDTO> fileDetailsDTOList) {
        this.fileDetailsDTOList = fileDetailsDTOList;
    }

    /**
     * Leaves every field at its Java default until setters fill it in.
     */
    public PersonalProofDetailsDTO() {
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

    public String getProofFileId() {
        return proofFileId;
    }

    public void setProofFileId(String proofFileId) {
        this.proofFileId = proofFileId;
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

    public String getIdProofType() {
        return idProofType;
    }

    public void setIdProofType(String idProofType) {
        this.idProofType = idProofType;
    }

    public String getIdProofNumber() {
        return idProofNumber;
    }

    public void setIdProofNumber(String idProofNumber) {
        this.idProofNumber = idProofNumber;
    }

    public boolean isProofVerified() {
        return proofVerified;
    }

    public void setProofVerified(boolean proofVerified) {
        this.proofVerified = proofVerified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(proofType);
        parcel.writeString(proofNumber);
        parcel.writeByte((byte) (proofVerified ? 1 : 0));
        // id goes last as a 4-byte int, matching the final readInt in the constructor.
        parcel.writeInt(id);
    }
}
