/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.assessment_forms;

public class Test { }
