/*
 * Holds one educational entry of a profile, such as degree, college, university and year of
 * passing, with attached file details, and lets Android pass it as a Parcelable. writeToParcel and
 * the Parcel constructor move nine values in one fixed order. CREATOR, also returned by
 * getCREATOR, rebuilds instances from a parcel.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EducationalDetailsDTONew implements Parcelable {

    /**
     * yearofpassing is text, so no range or format check applies to it.
     */
    private String title, degreeType, country, qualification, college, university, yearofpassing, mainDegree;

    /**
     * The setter stores the given list itself, not a copy.
     */
    private List<FileDetailsDTO> fileDetailsDTOList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the same CREATOR instance the static field holds.
     */
    public static Creator<EducationalDetailsDTONew> getCREATOR() {
        return CREATOR;
    }

    public EducationalDetailsDTONew() {
    }

    public List<FileDetailsDTO> getFileDetailsDTOList() {
        return fileDetailsDTOList;
    }

    public void setFileDetailsDTOList(List<FileDetailsDTO> fileDetailsDTOList) {
        this.fileDetailsDTOList = fileDetailsDTOList;
    }

    /**
     * Defaults to 0 until setId runs; it travels in the parcel as an int between yearofpassing and
     * title.
     */
    private int id;

    /**
     * Reads must match writeToParcel field for field: six strings, then the int id, then title and
     * mainDegree. Reading id as a string, or moving it, would shift every later value, so that
     * title would be read from id's bytes.
     */
    protected EducationalDetailsDTONew(Parcel in) {
        degreeType = in.readString();
        country = in.readString();
        qualification = in.readString();
        college = in.readString();
        university = in.readString();
        yearofpassing = in.readString();
        id = in.readInt();
        title = in.readString();
        mainDegree = in.readString();
    }

    public String getMainDegree() {
        return mainDegree;
    }

    public void setMainDegree(String mainDegree) {
        this.mainDegree = mainDegree;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDegreeType() {
        return degreeType;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getYearofpassing() {
        return yearofpassing;
    }

    public void setYearofpassing(String yearofpassing) {
        this.yearofpassing = yearofpassing;
    }

    /**
     * Writes in the same order the Parcel constructor reads, so any new field must go at the same
     * spot in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(degreeType);
        dest.writeString(country);
        dest.writeString(qualification);
        dest.writeString(college);
        dest.writeString(university);
        dest.writeString(yearofpassing);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(mainDegree);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    public static final Creator<EducationalDetailsDTONew> CREATOR = new Creator<EducationalDetailsDTONew>() {
        @Override
        public EducationalDetailsDTONew createFromParcel(Parcel in) {
            return new EducationalDetailsDTONew(in);
        }

        @Override
        public EducationalDetailsDTONew[] newArray(int size) {
            return new EducationalDetailsDTONew[size];
        }
    };
}
