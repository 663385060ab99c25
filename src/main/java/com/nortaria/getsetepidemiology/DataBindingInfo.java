/*
 * Declares an empty class with no fields or methods.
 */
package com.nortaria.getsetepidemiology;

public class DataBindingInfo {
}
