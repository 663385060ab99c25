/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.procedural_coding_system;

public class Test {
}
