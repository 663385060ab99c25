/*
 * Callback that receives a field's text whenever a watcher sees it change.
 */
package com.calvalio.getsetepidemiology.project.countrycode;

/**
 * Told the new text of a phone or dialling-code field each time it changes.
 */
public interface OnPhoneChangedListener {
    void onPhoneChanged(String phone);
}
