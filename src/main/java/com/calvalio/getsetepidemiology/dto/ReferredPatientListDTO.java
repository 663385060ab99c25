/*
 * Empty class with no fields or methods.
 */
package com.calvalio.getsetepidemiology.dto;

public class ReferredPatientListDTO {
}
