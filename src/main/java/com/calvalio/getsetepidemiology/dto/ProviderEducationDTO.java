package com.calvalio.getsetepidemiology.dto;

/**
 * Degree of the practitioner profile (educationDetails of rest/provider/info); same shape as
 * educationDetailsDTO.
 */
public class ProviderEducationDTO extends educationDetailsDTO {
}
