/*
 * Screen that only shows the activity_case_record_give_access layout and adds no behaviour beyond
 * setting that content view.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaria.getsetepidemiology.R;

public class CaseRecordGiveAccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_record_give_access);
    }
}
