/*
 * Rows are filled in later by the caller, and ArrayAdapter writes each Country's toString() into
 * the standard spinner row.
 */
package com.calvalio.getsetepidemiology.project.countrycode;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the dialling-code pickers; each row shows the country as "India (+91)".
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
    }
}
