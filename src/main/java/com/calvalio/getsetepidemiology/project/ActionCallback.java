/*
 * Delivers the string map a network call returns through one callback.
 */
package com.calvalio.getsetepidemiology.project;

import java.util.Map;

public interface ActionCallback {
    void onCallback(Map<String, String> serverResponse);
}
