package com.calvalio.getsetepidemiology.project;

/**
 * Sets the spinner to a stored position; posted so the selection is applied after the spinner is
 * ready.
 */
class SpinnerSelectionRunnable implements Runnable {
    final PatientRegistrationActivity activity;

    final int position;

    SpinnerSelectionRunnable(PatientRegistrationActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.spinner.setSelection(position);
    }
}
