/*
 * Passes its three values straight to FileDetailsDTO and adds nothing, so it differs from
 * CertificatesFileDTO only by type.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Uploaded medical registration certificate file of the practitioner profile; same shape as FileDetailsDTO.
 */
public class MedicalCertificatesFileDTO extends FileDetailsDTO {

    public MedicalCertificatesFileDTO(Long fileId, String displayFileName, String fileName) {
        super(fileId, displayFileName, fileName);
    }
}
