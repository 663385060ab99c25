/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.calvalio.getsetepidemiology.dto;

public class HospitalsListDTO {
}
