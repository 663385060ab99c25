/*
 * Holds four practice strings: start of practice, profession, organisation and area of practice.
 * It is parcelled as a child of ProfessionalDetailsDTONew. The parcel order is profession,
 * organisation, area, then practisingFrom, which differs from the declaration order; the
 * constructor and writeToParcel must keep that same sequence.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalPracticeDetailsDTO implements Parcelable {

    /**
     * Declared first but written last to the parcel; declaration order plays no part in the parcel
     * layout.
     */
    private String practisingFrom;
    private String profession;
    private String organizationName;
    private String areaOfPractice;

    public ProfessionalPracticeDetailsDTO() {
    }

    /**
     * Four string reads in the order profession, organisation, area, practisingFrom. All are
     * strings, so any mismatch with writeToParcel would swap values without an error.
     */
    protected ProfessionalPracticeDetailsDTO(Parcel in) {
        profession = in.readString();
        organizationName = in.readString();
        areaOfPractice = in.readString();
        practisingFrom = in.readString();
    }

    public static final Creator<ProfessionalPracticeDetailsDTO> CREATOR = new Creator<ProfessionalPracticeDetailsDTO>() {
        @Override
        public ProfessionalPracticeDetailsDTO createFromParcel(Parcel in) {
            return new ProfessionalPracticeDetailsDTO(in);
        }

        @Override
        public ProfessionalPracticeDetailsDTO[] newArray(int size) {
            return new ProfessionalPracticeDetailsDTO[size];
        }
    };

    public String getPractisingFrom() {
        return practisingFrom;
    }

    public void setPractisingFrom(String practisingFrom) {
        this.practisingFrom = practisingFrom;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getAreaOfPractice() {
        return areaOfPractice;
    }

    public void setAreaOfPractice(String areaOfPractice) {
        this.areaOfPractice = areaOfPractice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(profession);
        parcel.writeString(organizationName);
        parcel.writeString(areaOfPractice);
        parcel.writeString(practisingFrom);
    }
}
