/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.procedural_coding_system;

public class Test {
}
