/*
 * Adds no state and passes all three values straight to FileDetailsDTO, so it differs from its
 * parent only in type.
 */
package com.calvalio.getsetepidemiology.dto;

/**
 * Uploaded education certificate file of the practitioner profile; same shape as FileDetailsDTO.
 */
public class CertificatesFileDTO extends FileDetailsDTO {

    public CertificatesFileDTO(Long fileId, String displayFileName, String fileName) {
        super(fileId, displayFileName, fileName);
    }
}
