package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.os.Bundle;
import android.view.ViewGroup;

import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Home of an organisation the practitioner is teamed up with (not its admin), opened from the
 * account room: the drawer of NABaseActivity plus the organisation's profile, loaded into User.
 */
public class NAHomeActivity extends NABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.org_home_summary, (ViewGroup) findViewById(R.id.content_frame));
        ActivityUtils.getOrganizationHomePageProfileData(this, data -> {
            setToolaBAr(User.organizationName);
            dynamicNavBar();
            HomeActivity.showOrganisation(this);
        });
    }
}
