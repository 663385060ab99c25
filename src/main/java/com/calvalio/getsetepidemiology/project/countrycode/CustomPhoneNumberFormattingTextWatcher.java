/*
 * Reports the trimmed text of the watched field to an OnPhoneChangedListener once per edit.
 */
package com.calvalio.getsetepidemiology.project.countrycode;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a dialling-code field and hands its text, as typed ("+1416", "+91"), to the listener
 * after every change, so the screen can move its country picker to match. The text is left as
 * typed: the fields it watches take only digits after the leading "+".
 */
public class CustomPhoneNumberFormattingTextWatcher implements TextWatcher {

    private final OnPhoneChangedListener listener;

    public CustomPhoneNumberFormattingTextWatcher(OnPhoneChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, programmatic setText included, so a listener that rewrites this
        // field is called again with its own text. Surrounding spaces are dropped, so " +91"
        // arrives as "+91".
        listener.onPhoneChanged(s.toString().trim());
    }
}
