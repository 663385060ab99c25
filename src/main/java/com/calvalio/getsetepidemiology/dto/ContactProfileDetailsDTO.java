/*
 * Holds a contact's mobile number and email with a verified flag for each, and lets Android pass
 * it between components as a Parcelable. writeToParcel writes the two strings and then the two
 * flags. The Parcel constructor, which CREATOR calls to rebuild the object, reads them back in
 * that same order.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactProfileDetailsDTO implements Parcelable {


    private String mobileno;
    private String email;
    private boolean mobileNoVerified;

    public ContactProfileDetailsDTO() {
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    /**
     * Declared after its accessors but still last in the parcel order, after the two strings and
     * mobileNoVerified.
     */
    private boolean emailVerified;

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isMobileNoVerified() {
        return mobileNoVerified;
    }

    public void setMobileNoVerified(boolean mobileNoVerified) {
        this.mobileNoVerified = mobileNoVerified;
    }

    // Parcel
    protected ContactProfileDetailsDTO(Parcel in) {
        // Reads must follow writeToParcel exactly: swapping any two lines would put the email into
        // mobileno or a flag into the wrong field.
        mobileno = in.readString();
        email = in.readString();
        // Each flag travels as one byte, and any nonzero byte becomes true, so 1 gives true and 0
        // gives false.
        mobileNoVerified = in.readByte() != 0;
        emailVerified = in.readByte() != 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileno);
        dest.writeString(email);
        dest.writeByte((byte) (mobileNoVerified ? 1 : 0));
        dest.writeByte((byte) (emailVerified ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ContactProfileDetailsDTO> CREATOR = new Creator<ContactProfileDetailsDTO>() {
        @Override
        public ContactProfileDetailsDTO createFromParcel(Parcel in) {
            return new ContactProfileDetailsDTO(in);
        }

        @Override
        public ContactProfileDetailsDTO[] newArray(int size) {
            return new ContactProfileDetailsDTO[size];
        }
    };
}
