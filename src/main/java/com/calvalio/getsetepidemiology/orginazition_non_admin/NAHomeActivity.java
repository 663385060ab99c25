/*
 * Builds the non-admin organisation home inside the drawer layout of NABaseActivity. Its content
 * goes into content_frame, each card opens its own screen on tap, and the organisation profile is
 * fetched once. The toolbar title, drawer menu and organisation header are set only in the fetch
 * callback, after User holds the fresh profile.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.os.Bundle;
import android.view.ViewGroup;

import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.NAContactBookActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.referal_centers.NAReferralCentersActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.team_mates.NATeammatesActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.NADiseaseStatisticsActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.NAPatientsListActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel.NAReferenceActivity;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import static com.calvalio.getsetepidemiology.project.HomeActivity.openOnTap;
import static com.calvalio.getsetepidemiology.project.HomeActivity.showOrganisation;

/**
 * Home of an organisation the practitioner is teamed up with (not its admin), opened from the
 * account room: the drawer of NABaseActivity, the organisation's profile (loaded into User) and
 * the way to its patients, referrals, contacts and disease statistics.
 */
public class NAHomeActivity extends NABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first, so that content_frame is looked up only after the base class has set its
        // layout.
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.na_home_content, (ViewGroup) findViewById(R.id.content_frame));
        // Each card maps to one screen class; a new card needs its id in na_home_content and a
        // line here.
        openOnTap(this, R.id.cv_ANH_patients, NAPatientsListActivity.class);
        openOnTap(this, R.id.cv_ANH_registerPatient, NARegisterPatientActivity.class);
        openOnTap(this, R.id.cv_ANH_referrals, NAReferenceActivity.class);
        openOnTap(this, R.id.cv_ANH_contacts, NAContactBookActivity.class);
        openOnTap(this, R.id.cv_ANH_teammates, NATeammatesActivity.class);
        openOnTap(this, R.id.cv_ANH_referralCentres, NAReferralCentersActivity.class);
        openOnTap(this, R.id.cv_ANH_statistics, NADiseaseStatisticsActivity.class);
        // Reading User.organizationName before this callback could show stale or empty data, so
        // the three UI updates wait for it.
        ActivityUtils.getOrganizationHomePageProfileData(this, data -> {
            setToolaBAr(User.organizationName);
            dynamicNavBar();
            showOrganisation(this);
        });
    }
}
