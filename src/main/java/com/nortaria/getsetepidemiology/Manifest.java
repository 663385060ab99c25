/*
 * Exposes the custom MAPS_RECEIVE permission name as a string constant.
 */
package com.nortaria.getsetepidemiology;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.calvalio.getsetepidemiology.permission.MAPS_RECEIVE";
  }
}
