/*
 * Sets up the toolbar and, on first creation only, places the OTP fragment in its container; the
 * fragment then drives the rest of this step.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nortaria.getsetepidemiology.R;

/**
 * First step of a practitioner's sign-up, opened from the login screen: hosts
 * HealthCareProviderSignUpSendOrVerifyOTPFragment, which verifies the mobile number by OTP and
 * then opens the registration form.
 */
public class HealthCareProviderSignUpOTPActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_signup_otp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Practitioner Sign Up");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // After a rotation or restore the fragment manager brings back the fragment it already
        // holds, so adding another one here would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_APSO_container, new HealthCareProviderSignUpSendOrVerifyOTPFragment())
                    .commit();
        }
    }
}
