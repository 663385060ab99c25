/*
 * Carries an activity and a position fixed at construction; run() selects that position in the
 * activity's alternate country code spinner, so the selection can be handed on as a Runnable.
 */
package com.calvalio.getsetepidemiology.project;

class AlternateCountryCodeSelectionRunnable implements Runnable {
       final PatientRegistrationActivity activity;

       final int position;

       AlternateCountryCodeSelectionRunnable(PatientRegistrationActivity activity, int position) {
           this.activity = activity;
           this.position = position;
       }

       @Override
       public void run() {
           activity.s_APSR_alternateCountryCode_spinner.setSelection(position);
       }
}
