/*
 * Holds one person's profile: a verification flag, picture URL, names, email, three nested detail
 * objects and a list of proof records. Android can pass it between components as a Parcel.
 * writeToParcel flattens the fields in one fixed order, and CREATOR rebuilds the object through
 * the protected constructor, which must read them back in exactly that order. Nested objects are
 * handled by their own Parcelable code, and the proof list by PersonalProofDetailsDTO.CREATOR.
 * Setters and getters store and return the caller's references as they are, so nested objects and
 * the list are shared rather than copied.
 */
package com.calvalio.getsetepidemiology.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonalDetailsDTONew implements Parcelable {

    /**
     * Crosses the parcel as a single byte, 1 for true and 0 for false, because the code writes a
     * byte rather than a boolean.
     */
    private boolean verifiedAs;
    private String profilePicUrl;
    private String firstName;
    private String lastName;
    private String email;
    private BasicProfileDetailsDTO basicProfileDetailsDTO;
    private ContactProfileDetailsDTO contactProfileDetailsDTO;
    private ContactAddressDTO contactAddressDTO;
    private List<PersonalProofDetailsDTO> personalProofDetailsDTOList;

    public PersonalDetailsDTONew() {
    }

    /**
     * Reads the nine values in the same sequence writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong bytes.
     */
    protected PersonalDetailsDTONew(Parcel in) {
        // Any nonzero byte counts as true, so the 1 written for true comes back as true and the 0
        // for false comes back as false.
        verifiedAs = in.readByte() != 0;
        profilePicUrl = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        // The nested type's class loader is passed so the parcel can find that class when
        // rebuilding it. A null written on the other side comes back as null here.
        basicProfileDetailsDTO = in.readParcelable(BasicProfileDetailsDTO.class.getClassLoader());
        contactProfileDetailsDTO = in.readParcelable(ContactProfileDetailsDTO.class.getClassLoader());
        contactAddressDTO = in.readParcelable(ContactAddressDTO.class.getClassLoader());
        // Uses the proof type's CREATOR to build each element. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        personalProofDetailsDTOList = in.createTypedArrayList(PersonalProofDetailsDTO.CREATOR);
    }

    /**
     * Android finds this static field by its name CREATOR when it unmarshals the class, so the
     * field must stay public, static and named exactly this.
     */
    public static final Creator<PersonalDetailsDTONew> CREATOR = new Creator<PersonalDetailsDTONew>() {
        @Override
        public PersonalDetailsDTONew createFromParcel(Parcel in) {
            return new PersonalDetailsDTONew(in);
        }

        @Override
        public PersonalDetailsDTONew[] newArray(int size) {
            // Only allocates an empty array of the requested size. The parcel code fills it when a
            // whole array of these objects is unmarshalled.
            return new PersonalDetailsDTONew[size];
        }
    };

    public boolean isVerifiedAs() {
        return verifiedAs;
    }

    public void setVerifiedAs(boolean verifiedAs) {
        this.verifiedAs = verifiedAs;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public BasicProfileDetailsDTO getBasicProfileDetailsDTO() {
        return basicProfileDetailsDTO;
    }

    public void setBasicProfileDetailsDTO(BasicProfileDetailsDTO basicProfileDetailsDTO) {
        this.basicProfileDetailsDTO = basicProfileDetailsDTO;
    }

    public ContactProfileDetailsDTO getContactProfileDetailsDTO() {
        return contactProfileDetailsDTO;
    }

    public void setContactProfileDetailsDTO(ContactProfileDetailsDTO contactProfileDetailsDTO) {
        this.contactProfileDetailsDTO = contactProfileDetailsDTO;
    }

    public List<PersonalProofDetailsDTO> getPersonalProofDetailsDTOList() {
        return personalProofDetailsDTOList;
    }

    public void setPersonalProofDetailsDTOList(List<PersonalProofDetailsDTO> personalProofDetailsDTOList) {
        this.personalProofDetailsDTOList = personalProofDetailsDTOList;
    }

    public ContactAddressDTO getContactAddressDTO() {
        return contactAddressDTO;
    }

    public void setContactAddressDTO(ContactAddressDTO contactAddressDTO) {
        this.contactAddressDTO = contactAddressDTO;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (verifiedAs ? 1 : 0));
        parcel.writeString(profilePicUrl);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(email);
        // Each nested object is written with its class name ahead of it, and null is allowed; the
        // matching reads sit at the same positions in the constructor.
        parcel.writeParcelable(basicProfileDetailsDTO, i);
        parcel.writeParcelable(contactProfileDetailsDTO, i);
        parcel.writeParcelable(contactAddressDTO, i);
        // Writes only the elements' own fields, with no class names, which is why the constructor
        // must supply PersonalProofDetailsDTO.CREATOR to read them back.
        parcel.writeTypedList(personalProofDetailsDTOList);
    }
}
