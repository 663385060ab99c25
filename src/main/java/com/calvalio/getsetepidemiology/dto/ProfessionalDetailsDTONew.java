/*
 * Wraps a practice-details object and a medical-details object so both travel together as one
 * Parcelable. writeToParcel hands each child to its own Parcelable code in a fixed order, and the
 * protected constructor reads them back in that same order through CREATOR.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalDetailsDTONew implements Parcelable {

    private ProfessionalPracticeDetailsDTO professionalPracticeDetailsDTO;
    private ProfessionalMedicalDetailsDTO professionalMedicalDetailsDTO;

    public ProfessionalDetailsDTONew() {
    }

    /**
     * Reads practice details first, then medical details. This matches the two writeParcelable
     * calls and must stay in step with them.
     */
    protected ProfessionalDetailsDTONew(Parcel in) {
        professionalPracticeDetailsDTO = in.readParcelable(ProfessionalPracticeDetailsDTO.class.getClassLoader());
        professionalMedicalDetailsDTO = in.readParcelable(ProfessionalMedicalDetailsDTO.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR by name when it rebuilds the wrapper from a
     * parcel.
     */
    public static final Creator<ProfessionalDetailsDTONew> CREATOR = new Creator<ProfessionalDetailsDTONew>() {
        @Override
        public ProfessionalDetailsDTONew createFromParcel(Parcel in) {
            return new ProfessionalDetailsDTONew(in);
        }

        @Override
        public ProfessionalDetailsDTONew[] newArray(int size) {
            return new ProfessionalDetailsDTONew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passing the same flags i keeps each child's write behaviour in line with the wrapper's.
        parcel.writeParcelable(professionalPracticeDetailsDTO, i);
        parcel.writeParcelable(professionalMedicalDetailsDTO, i);
    }

    public ProfessionalPracticeDetailsDTO getProfessionalPracticeDetailsDTO() {
        return professionalPracticeDetailsDTO;
    }

    public void setProfessionalPracticeDetailsDTO(ProfessionalPracticeDetailsDTO professionalPracticeDetailsDTO) {
        this.professionalPracticeDetailsDTO = professionalPracticeDetailsDTO;
    }

    public ProfessionalMedicalDetailsDTO getProfessionalMedicalDetailsDTO() {
        return professionalMedicalDetailsDTO;
    }

    public void setProfessionalMedicalDetailsDTO(ProfessionalMedicalDetailsDTO professionalMedicalDetailsDTO) {
        this.professionalMedicalDetailsDTO = professionalMedicalDetailsDTO;
    }
}
