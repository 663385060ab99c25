/*
 * Maps the tapped dialog index to the string at that index in the activity's list array and writes
 * it into gender_field.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

// Sets the chosen gender in the gender field.
class GenderSelectionListener implements DialogInterface.OnClickListener {
    final PatientRegistrationActivity activity;

    GenderSelectionListener(PatientRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List list = Arrays.asList(activity.list);
        // which is used directly as an index into the same array, so the dialog must list those
        // items in that order; an index outside the array throws.
        String Gender = (String) list.get(which);
        activity.gender_field.setText(Gender);
    }
}
