/*
 * Stores one CompleteProfileDTO as Gson JSON in the app-private file details.json and offers read
 * and update helpers for its sections. Each update reads the whole profile, substitutes one part
 * (education entries, proof entries, basic, contact or name fields, practice or medical details)
 * and rewrites the entire file, so untouched sections are kept as read. Getters never return null:
 * a missing file, an empty file or a parse failure yields a fresh empty object or list. There is
 * no in-memory cache, so every call goes to the file.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calvalio.getsetepidemiology.dto.BasicProfileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.CompleteProfileDTO;
import com.calvalio.getsetepidemiology.dto.ContactProfileDetailsDTO;
import com.calvalio.getsetepidemiology.dto.EducationalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.PersonalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.PersonalProofDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProfessionalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.ProfessionalMedicalDetailsDTO;
import com.calvalio.getsetepidemiology.dto.ProfessionalPracticeDetailsDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and all state lives in the file.
 */
public class TestUtil {

    /**
     * Returns null on an IO error or unreadable JSON. An empty or newly created file makes Gson
     * return null, so callers treat null as "no profile yet".
     */
    private static CompleteProfileDTO parseJson(Context context) {
        File file;
        try {

            // getFileStreamPath resolves the name inside the app's private files directory; the
            // file is created empty when absent so the stream below can open it.
            file = context.getFileStreamPath("details.json");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileInputStream in = new FileInputStream(file);
            // available() is taken as the file length, and a single read fills the buffer with the
            // whole file.
            int size = in.available();
            byte bytes[] = new byte[size];
            in.read(bytes);
            in.close();
            // Decoded with the platform default charset, the same one getBytes uses when
            // updateJson writes.
            String json = new String(bytes);
            CompleteProfileDTO data = new Gson().fromJson(json, CompleteProfileDTO.class);

            return data;
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the whole file. An exception partway through can leave it truncated, and the next
     * parse then returns null.
     */
    private static void updateJson(CompleteProfileDTO completeProfileDTO, String filePath) {
        try {
            // Opening the stream without append truncates the existing file before the new JSON is
            // written.
            FileOutputStream out = new FileOutputStream(new File(filePath));
            out.write(new Gson().toJson(completeProfileDTO).getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An id of 0 marks a new entry, which gets the list size plus one, e.g. two stored entries
     * give id 3, and is appended. A non-zero id replaces every stored entry with that id; if none
     * matches nothing is added, yet the file is still rewritten.
     */
    public static void updateEducationDetails(EducationalDetailsDTONew educationalDetailsDTONew, Context context) {
        File targetFile = context.getFileStreamPath("details.json");
        CompleteProfileDTO completeProfileDTO = parseJson(context);
        // A null parse result starts a fresh profile, so after a read or parse error the file is
        // rewritten holding only the education list.
        if (completeProfileDTO == null) {
            completeProfileDTO = new CompleteProfileDTO();
        }
        List<EducationalDetailsDTONew> educationalDetailsDTOList = completeProfileDTO.getEducationalDetailsDTONewList();
        if (educationalDetailsDTOList == null) {
            educationalDetailsDTOList = new ArrayList<>();
        }
        if(educationalDetailsDTONew.getId() == 0) {
            educationalDetailsDTONew.setId(educationalDetailsDTOList.size() + 1);
            educationalDetailsDTOList.add(educationalDetailsDTONew);
        } else {
            for(int i=0; i<educationalDetailsDTOList.size(); i++) {
                if(educationalDetailsDTOList.get(i).getId() == educationalDetailsDTONew.getId()) {
                    educationalDetailsDTOList.set(i, educationalDetailsDTONew);
                }
            }
        }
        completeProfileDTO.setEducationalDetailsDTONewList(educationalDetailsDTOList);
        String filePath = targetFile.getAbsolutePath();

        updateJson(completeProfileDTO, filePath);
    }

    /**
     * Same id rule as education entries, except the replace loop stops at the first match; other
     * personal fields are kept.
     */
    public static void updateProofDetails(PersonalProofDetailsDTO personalProofDetailsDTO, Context context) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        List<PersonalProofDetailsDTO> personalProofDetailsDTOList = personalDetailsDTONew.getPersonalProofDetailsDTOList();
        if(personalProofDetailsDTOList == null) {
            personalProofDetailsDTOList = new ArrayList<>();
        }
        if (personalProofDetailsDTO.getId() != 0) {
            for (int i = 0; i < personalProofDetailsDTOList.size(); i++) {
                if (personalProofDetailsDTOList.get(i).getId() == personalProofDetailsDTO.getId()) {
                    personalProofDetailsDTOList.set(i, personalProofDetailsDTO);
                    break;
                }
            }
        } else {
            personalProofDetailsDTO.setId(personalProofDetailsDTOList.size() + 1);
            personalProofDetailsDTOList.add(personalProofDetailsDTO);
        }
        personalDetailsDTONew.setPersonalProofDetailsDTOList(personalProofDetailsDTOList);
        completeProfileDTO.setPersonalDetailsDTONew(personalDetailsDTONew);
        updateDetails(completeProfileDTO, context);
    }

    /**
     * Returns the deserialized list itself; changes to it are not saved by this call.
     */
    public static List<EducationalDetailsDTONew> getEducationDetails(Context context) {
        CompleteProfileDTO completeProfileDTO = parseJson(context);
        if(completeProfileDTO == null || completeProfileDTO.getEducationalDetailsDTONewList() == null)
            return new ArrayList<>();
        return completeProfileDTO.getEducationalDetailsDTONewList();
    }

    /**
     * Returns an empty list when there is no personal section or no proofs; the empty section
     * created here is not saved.
     */
    public static List<PersonalProofDetailsDTO> getProofDetails(Context context) {
        CompleteProfileDTO completeProfileDTO = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        if(personalDetailsDTONew.getPersonalProofDetailsDTOList() == null) {
            return new ArrayList<>();
        }
        return personalDetailsDTONew.getPersonalProofDetailsDTOList();
    }

    /**
     * Wraps parseJson so callers always get an object; a fresh one is not written to disk until an
     * update saves it.
     */
    private static CompleteProfileDTO getCompleteProfile(Context context) {
        CompleteProfileDTO completeProfileDTO = parseJson(context);
        if(completeProfileDTO == null) {
            completeProfileDTO = new CompleteProfileDTO();
        }
        return completeProfileDTO;
    }

    /**
     * Shared writer for the personal and proof updates; the two professional updates build the
     * same path inline.
     */
    private static void updateDetails(CompleteProfileDTO completeProfileDTO, Context context) {
        String filePath;
        File targetFile;
        targetFile = context.getFileStreamPath("details.json");
        filePath = targetFile.getAbsolutePath();
        updateJson(completeProfileDTO, filePath);
    }

    /**
     * Replaces the whole basic details object while keeping contact, proofs and name fields of the
     * personal section.
     */
    public static void updateBasicPersonalDetails(BasicProfileDetailsDTO basicProfileDetailsDTO, Context context) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        personalDetailsDTONew.setBasicProfileDetailsDTO(basicProfileDetailsDTO);
        completeProfileDTO.setPersonalDetailsDTONew(personalDetailsDTONew);
        updateDetails(completeProfileDTO, context);
    }

    public static void updateContactDetails(ContactProfileDetailsDTO contactProfileDetailsDTO, Context context) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        personalDetailsDTONew.setContactProfileDetailsDTO(contactProfileDetailsDTO);
        completeProfileDTO.setPersonalDetailsDTONew(personalDetailsDTONew);
        updateDetails(completeProfileDTO, context);
    }

    /**
     * All three values are stored as given, so passing null clears a stored value.
     */
    public static void updateName(Context context, String firstName, String lastName, String ppUrl) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        personalDetailsDTONew.setProfilePicUrl(ppUrl);
        personalDetailsDTONew.setFirstName(firstName);
        personalDetailsDTONew.setLastName(lastName);
        completeProfileDTO.setPersonalDetailsDTONew(personalDetailsDTONew);
        updateDetails(completeProfileDTO, context);

    }

    /**
     * The empty object made for a missing section is returned unsaved.
     */
    public static PersonalDetailsDTONew getPersonalProfile(Context context) {
        CompleteProfileDTO completeProfileDTO = getCompleteProfile(context);
        PersonalDetailsDTONew personalDetailsDTONew = completeProfileDTO.getPersonalDetailsDTONew();
        if(personalDetailsDTONew == null) {
            personalDetailsDTONew = new PersonalDetailsDTONew();
        }
        return personalDetailsDTONew;
    }

    /**
     * Replaces only the practice part; the medical part of the professional section is kept.
     */
    public static void updatePracticeProfessionalDetails(ProfessionalPracticeDetailsDTO professionalPracticeDetailsDTO, Context context) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        ProfessionalDetailsDTONew professionalDetailsDTONew = completeProfileDTO.getProfessionalDetailsDTONew();
        if(professionalDetailsDTONew == null) {
            professionalDetailsDTONew = new ProfessionalDetailsDTONew();
        }
        professionalDetailsDTONew.setProfessionalPracticeDetailsDTO(professionalPracticeDetailsDTO);
        completeProfileDTO.setProfessionalDetailsDTONew(professionalDetailsDTONew);
        String filePath;
        File targetFile;
        targetFile = context.getFileStreamPath("details.json");
        filePath = targetFile.getAbsolutePath();
        updateJson(completeProfileDTO, filePath);

    }

    /**
     * Replaces only the medical part; the practice part of the professional section is kept.
     */
    public static void updateMedicalProfessionalDetails(ProfessionalMedicalDetailsDTO professionalMedicalDetailsDTO, Context context) {
        CompleteProfileDTO completeProfileDTO  = getCompleteProfile(context);
        ProfessionalDetailsDTONew professionalDetailsDTONew = completeProfileDTO.getProfessionalDetailsDTONew();
        if(professionalDetailsDTONew == null) {
            professionalDetailsDTONew = new ProfessionalDetailsDTONew();
        }
        professionalDetailsDTONew.setProfessionalMedicalDetailsDTO(professionalMedicalDetailsDTO);
        completeProfileDTO.setProfessionalDetailsDTONew(professionalDetailsDTONew);
        String filePath;
        File targetFile;
        targetFile = context.getFileStreamPath("details.json");
        filePath = targetFile.getAbsolutePath();
        updateJson(completeProfileDTO, filePath);
    }

    /**
     * Same null fallback as getCompleteProfile, done inline; the fresh object is not saved.
     */
    public static ProfessionalDetailsDTONew getProfessionalProfile(Context context) {
        CompleteProfileDTO completeProfileDTO = parseJson(context);
        if(completeProfileDTO != null && completeProfileDTO.getProfessionalDetailsDTONew() != null) {
            return completeProfileDTO.getProfessionalDetailsDTONew();
        } else {
            return new ProfessionalDetailsDTONew();
        }
    }
}
