/*
 * Organisation home screen. onCreate wires each dashboard card to its screen, mostly through
 * openOnTap, and sets up the network and notification icons, which go through ActivityUtils. Every
 * onResume reloads the organisation's profile; once it arrives, the toolbar title and the summary
 * card are rewritten from the static User fields, so the screen reflects the latest load each time
 * it comes back into view. showOrganisation and openOnTap are static and work on any Activity
 * whose layout holds the same ids.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.project.activities.OrganizationContactsActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.followers.OrgFollowersActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.following.OrgFollowingActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.referral_centers.OrgReferralCentersListActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.teammates.OrgTeammatesActivity;
import com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification.MainCategoryActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.OrgSettingsActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Home of an organisation the practitioner administers, opened from the account room: shows the
 * organisation's profile (loaded into User on every return here) and leads to its patients,
 * referrals, contacts, notifications, profile, settings and disease statistics; the network icon
 * goes back to the account room.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Kept as a field because onResume retitles it after each profile load, long after onCreate
     * has run.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.rightImage).setOnClickListener(v -> ActivityUtils.redirectOrgURLtoARM(this));
        findViewById(R.id.cv_AH_notifications).setOnClickListener(v -> ActivityUtils.redirectToNotificats(this, true));
        // Every card id must exist in activity_home; a missing one makes findViewById return null
        // and openOnTap throw while wiring, not when tapped.
        openOnTap(this, R.id.cv_AH_patients, PatientsList.class);
        openOnTap(this, R.id.cv_AH_registerPatient, PatientRegistrationActivity.class);
        openOnTap(this, R.id.cv_AH_referrals, ReferenceActivity.class);
        openOnTap(this, R.id.cv_AH_contacts, OrganizationContactsActivity.class);
        openOnTap(this, R.id.cv_AH_followers, OrgFollowersActivity.class);
        openOnTap(this, R.id.cv_AH_following, OrgFollowingActivity.class);
        openOnTap(this, R.id.cv_AH_teammates, OrgTeammatesActivity.class);
        openOnTap(this, R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class);
        openOnTap(this, R.id.cv_AH_profile, HealthOrganizationProfileActivity.class);
        openOnTap(this, R.id.cv_AH_settings, OrgSettingsActivity.class);
        openOnTap(this, R.id.cv_AH_statistics, MainCategoryActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback ignores its data argument and reads User instead, so it depends on the load
        // having written the organisation fields before calling back.
        ActivityUtils.getOrganizationHomePageProfileData(this, data -> {
            toolbar.setTitle(User.organizationName);
            showOrganisation(this);
        });
    }

    /** A tap on the card opens the screen. */
    public static void openOnTap(Activity home, int card, Class<?> screen) {
        // A fresh explicit Intent is built per tap and carries no extras, so nothing of this
        // screen's state is passed to the opened screen.
        home.findViewById(card).setOnClickListener(v -> home.startActivity(new Intent(home, screen)));
    }

    /** Fills the organisation summary (name, type, address) from User. */
    public static void showOrganisation(Activity activity) {
        ((TextView) activity.findViewById(R.id.tv_OHS_orgName)).setText(User.organizationName);
        ((TextView) activity.findViewById(R.id.tv_OHS_orgDetails)).setText(User.orgType + "\n" + User.orgAddress + ", "
                + User.orgDistrict + ", " + User.orgState + " " + User.orgPincode);
    }
}
