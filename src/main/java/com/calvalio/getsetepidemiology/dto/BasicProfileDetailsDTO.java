/*
 * Implements Parcelable with an empty body, so an instance survives a parcel round trip only as a
 * new empty object.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Basic part of PersonalDetailsDTONew; carries no fields yet, so it parcels nothing.
 */
public class BasicProfileDetailsDTO implements Parcelable {

    public BasicProfileDetailsDTO() {
    }

    /**
     * Reads must mirror writeToParcel in the same order and types, or later values are read from
     * the wrong offsets.
     */
    protected BasicProfileDetailsDTO(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when unmarshalling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<BasicProfileDetailsDTO> CREATOR = new Creator<BasicProfileDetailsDTO>() {
        @Override
        public BasicProfileDetailsDTO createFromParcel(Parcel in) {
            return new BasicProfileDetailsDTO(in);
        }

        @Override
        public BasicProfileDetailsDTO[] newArray(int size) {
            return new BasicProfileDetailsDTO[size];
        }
    };
}
