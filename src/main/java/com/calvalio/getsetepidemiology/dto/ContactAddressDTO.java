/*
 * Implements Parcelable with an empty body; writing and reading move no data, and a round trip
 * yields a fresh empty object.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address part of PersonalDetailsDTONew; carries no fields yet, so it parcels nothing.
 */
public class ContactAddressDTO implements Parcelable {

    public ContactAddressDTO() {
    }

    /**
     * Any field added later must be read here in exactly the order writeToParcel writes it.
     */
    protected ContactAddressDTO(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name during unmarshalling, so it has to remain public, static and called
     * CREATOR.
     */
    public static final Creator<ContactAddressDTO> CREATOR = new Creator<ContactAddressDTO>() {
        @Override
        public ContactAddressDTO createFromParcel(Parcel in) {
            return new ContactAddressDTO(in);
        }

        @Override
        public ContactAddressDTO[] newArray(int size) {
            return new ContactAddressDTO[size];
        }
    };
}
