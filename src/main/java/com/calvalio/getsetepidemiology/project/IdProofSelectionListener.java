/*
 * Looks up the tapped dialog index in the activity's proofList array and writes that string into
 * idProofType_field.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

// Sets the chosen ID proof type and clears the entered proof number.
class IdProofSelectionListener implements DialogInterface.OnClickListener {
    final PatientRegistrationActivity activity;

    IdProofSelectionListener(PatientRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List list = Arrays.asList(activity.proofList);
        String Proof = (String) list.get(which);
        activity.idProofType_field.setText(Proof);
        // The number is cleared after every choice, even when the same type is picked again, so no
        // number stays paired with a type it was not entered for.
        activity.idProofNo_field.setText("");
    }
}
