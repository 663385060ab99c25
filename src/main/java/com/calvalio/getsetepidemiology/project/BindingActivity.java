/*
 * Activity that only forwards onCreate to its superclass and sets no content view of its own.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BindingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
