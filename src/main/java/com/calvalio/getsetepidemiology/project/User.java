/*
 * Global static state shared by every screen: the practitioner, the current organisation and the
 * current patient. The class holds no logic, so each field keeps its last written value until some
 * screen overwrites it, and it lasts only as long as the app process.
 */
package com.calvalio.getsetepidemiology.project;

import com.calvalio.getsetepidemiology.dto.ProofDetailsDTO;
import com.calvalio.getsetepidemiology.dto.educationDetailsDTO;

import java.util.List;

/**
 * The signed-in practitioner, the organisation opened from the account room and the patient in
 * hand, held in static fields that the screens read and write.
 */
public class User {
    // practitioner, filled by AccountRoomActivity.setProviderData
    public static String firstname, lastname, title, profession, email, mobileNo, countryCode, dob, ageInYears, gender,
            bloodGroup, maritalStatus, country, state, city, houseno, street, landmark, pincode, photoUrl, creationTime,
            practiceArea, practiceExp, diseases, procedures, medicalRegNo, medicalCouncil;
    public static String certificateDisplayNames, certificateFileIds, certificateFileNames;
    public static String medicalRegDisplayNames, medicalRegFileIds, medicalRegFileNames;
    public static String adminEmail, orgAdminName, currentUserContext;
    /**
     * Boolean fields start as false and int fields as 0 until a screen writes them.
     */
    public static boolean emailVerified, mobileVerified;
    public static int profileCompletion;
    /**
     * Static list fields start as null, so readers see null until the practitioner data has been
     * loaded.
     */
    public static List<educationDetailsDTO> educationDetails;
    public static List<ProofDetailsDTO> proofDetailsDTO;

    // organisation
    public static String organizationName, organizationUserName, orgUserName, orgEmail, orgMobileNo, orgCountryCode,
            orgAddress, orgCountry, orgState, orgDistrict, orgType, orgCreationTime, orgProfilePhotoUrl, orgPincode;
    /**
     * HomeActivity.showOrganisation reads organizationName, orgType, orgAddress, orgDistrict,
     * orgState and orgPincode from this group.
     */
    public static boolean admin, orgUpgraded;

    // patient
    public static String id, patientCountrycode, patientFirstName, patientLastName, patientEmail, patientDob,
            patientMobileNo, patientGender, patientProofType;
    /**
     * Starts at 0 and is overwritten whenever a patient's data is stored here.
     */
    public static int ageInMonths;
    public static boolean patientProofVerified, patientMobileVerified, patientEmailVerified;
}
