package com.calvalio.getsetepidemiology.dto;

/**
 * Empty holder with no fields; anything mapped into it keeps no data.
 */
public class ClinicalMainCategoryDTO {
}
