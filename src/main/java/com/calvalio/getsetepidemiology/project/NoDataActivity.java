/*
 * Shows the empty-data layout and closes itself when its back view is tapped.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaria.getsetepidemiology.R;

/**
 * Placeholder screen for a part that has no data yet; back returns to the caller.
 */
public class NoDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
        // finish returns to whichever screen started this one, since it keeps no state.
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
