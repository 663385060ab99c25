package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Home of an organisation the practitioner administers, opened from the account room: loads the
 * organisation's profile into User and shows it; the network icon goes back to the account room.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.rightImage).setOnClickListener(v -> ActivityUtils.redirectOrgURLtoARM(this));
        findViewById(R.id.cv_AH_notifications).setOnClickListener(v -> ActivityUtils.redirectToNotificats(this, true));
        ActivityUtils.getOrganizationHomePageProfileData(this, data -> {
            toolbar.setTitle(User.organizationName);
            showOrganisation(this);
        });
    }

    /** Fills the organisation summary (name, type, address) from User. */
    public static void showOrganisation(Activity activity) {
        ((TextView) activity.findViewById(R.id.tv_OHS_orgName)).setText(User.organizationName);
        ((TextView) activity.findViewById(R.id.tv_OHS_orgDetails)).setText(User.orgType + "\n" + User.orgAddress + ", "
                + User.orgDistrict + ", " + User.orgState + " " + User.orgPincode);
    }
}
