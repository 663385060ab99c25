package com.calvalio.getsetepidemiology.dto;

/**
 * Practitioner profile placeholder; no member is used yet.
 */
public class MASPractDTO {
}
