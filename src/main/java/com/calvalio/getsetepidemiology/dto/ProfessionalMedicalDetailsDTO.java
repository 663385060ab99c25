/*
 * Holds a medical registration number, the council name and a list of file details. It is
 * parcelled as a child of ProfessionalDetailsDTONew. Only the two strings cross the parcel,
 * written and read in the same order, registration number first.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProfessionalMedicalDetailsDTO implements Parcelable {
    private String medicalRegistrationNumber;
    private String medicalCouncil;
    /**
     * Not written to the parcel, so after a round trip this list is null.
     */
    private List<FileDetailsDTO> fileDetailsDTOList;

    public ProfessionalMedicalDetailsDTO() {
    }

    /**
     * Reads registration number, then council. Swapping these two lines would silently swap the
     * values, because both are strings.
     */
    protected ProfessionalMedicalDetailsDTO(Parcel in) {
        medicalRegistrationNumber = in.readString();
        medicalCouncil = in.readString();
    }

    public static final Creator<ProfessionalMedicalDetailsDTO> CREATOR = new Creator<ProfessionalMedicalDetailsDTO>() {
        @Override
        public ProfessionalMedicalDetailsDTO createFromParcel(Parcel in) {
            return new ProfessionalMedicalDetailsDTO(in);
        }

        @Override
        public ProfessionalMedicalDetailsDTO[] newArray(int size) {
            return new ProfessionalMedicalDetailsDTO[size];
        }
    };

    public List<FileDetailsDTO> getFileDetailsDTOList() {
        return fileDetailsDTOList;
    }

    public void setFileDetailsDTOList(List<FileDetailsDTO> fileDetailsDTOList) {
        this.fileDetailsDTOList = fileDetailsDTOList;
    }

    public String getMedicalRegistrationNumber() {
        return medicalRegistrationNumber;
    }

    public void setMedicalRegistrationNumber(String medicalRegistrationNumber) {
        this.medicalRegistrationNumber = medicalRegistrationNumber;
    }

    public String getMedicalCouncil() {
        return medicalCouncil;
    }

    public void setMedicalCouncil(String medicalCouncil) {
        this.medicalCouncil = medicalCouncil;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes registration number before council, matching the read order in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(medicalRegistrationNumber);
        parcel.writeString(medicalCouncil);
    }
}
