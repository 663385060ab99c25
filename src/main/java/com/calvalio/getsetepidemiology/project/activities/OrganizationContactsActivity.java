/*
 * Shows an organization's contact book in two levels of tabs: a top strip for Patients,
 * Practitioners and Organizations, and a sub-tab strip bound to a ViewPager. Each top tab clears
 * and refills the shared title and fragment lists with three entries, then installs a new
 * PractitionerAdapter on the pager. Slots without their own screen hold NoDataFragment. The
 * Patients set is loaded at start-up. The toolbar icons go back, open the pending-requests screen,
 * or call the network redirect in ActivityUtils.
 */
package com.calvalio.getsetepidemiology.project.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.project.NoDataFragment;
import com.calvalio.getsetepidemiology.project.adapter.PractitionerAdapter;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.organizations.ReferalCentersFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.patient.RegisteredPatientsFragment;
import com.calvalio.getsetepidemiology.project.fragments.organization_contacts.practitionar.TeamMatesFragment;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;

public class OrganizationContactsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TabLayout tabs, tab_sub;
    ViewPager vp_contact_book;
    PractitionerAdapter practitionerAdapter;
    /**
     * Index-aligned titles and fragments for the current sub-tabs, three of each after any top-tab
     * selection. The same two list objects are passed to every adapter the pager gets.
     */
    ArrayList<String> subTabTittles = new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_organizationdetails);

        ImageView backImage = findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView leftImage = findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.requests120dp);
        // The requests icon opens the organization pending-requests screen through ActivityUtils.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.callOrganizationPendingRequestsAct(OrganizationContactsActivity.this);
            }
        });

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

        initViewController();
    }

    private void initViewController() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Organization Contacts");
            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so the action bar is present
            // here. The up arrow is off because the custom back image already pops the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        tabs = findViewById(R.id.tabs);
        // Adding the first tab, Patients, selects it before the selection listener is attached, so
        // no callback fires for it. Its content comes from the explicit clickOnPatientTab call at
        // the end of this method.
        tabs.addTab(tabs.newTab().setText("Patients"));
        tabs.addTab(tabs.newTab().setText("Practitioners"));
        tabs.addTab(tabs.newTab().setText("Organizations"));
        vp_contact_book = findViewById(R.id.vp_contact_book);
        tab_sub = findViewById(R.id.tab_sub);
        // All three page callbacks are empty, so paging needs no handling beyond the adapter.
        vp_contact_book.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // This first adapter starts from empty lists. clickOnPatientTab replaces it with the
        // Patients set once the listener is attached.
        practitionerAdapter = new PractitionerAdapter(getSupportFragmentManager(), subTabTittles, fragments);
        vp_contact_book.setAdapter(practitionerAdapter);
        // setupWithViewPager ties the sub-tab strip to the pager, so its tabs take their titles
        // from whichever adapter the pager holds, including each one swapped in on a top-tab
        // change.
        tab_sub.setupWithViewPager(vp_contact_book);

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                OrganizationContactsActivity.this.onTabSelected(tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        clickOnPatientTab();
    }

    /**
     * Maps the top-tab position to a set: 0 gives Patients, 1 gives Practitioners and 2 gives
     * Organizations. Any other position leaves the pager as it is.
     */
    private void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        switch (position) {
            case 0:
                clickOnPatientTab();
                break;

            case 1:
                clickOnPractitionerTab();
                break;

            case 2:
                clickOnOrganizationsTab();
                break;

            default:
                break;
        }

    }

    /**
     * Organizations set: a referral-centers list first, with NoDataFragment in both the followers
     * and following slots.
     */
    private void clickOnOrganizationsTab() {
        subTabTittles.clear();
        subTabTittles.add("Referral Centers");
        subTabTittles.add("followers");
        subTabTittles.add("following");

        fragments.clear();
        fragments.add(new ReferalCentersFragment());
        fragments.add(new NoDataFragment());
        fragments.add(new NoDataFragment());
        vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(), subTabTittles, fragments));
    }

    /**
     * Practitioners set: team mates first, with NoDataFragment in both the followers and following
     * slots.
     */
    private void clickOnPractitionerTab() {
        subTabTittles.clear();
        subTabTittles.add("teammates");
        subTabTittles.add("followers");
        subTabTittles.add("following");
        fragments.clear();
        fragments.add(new TeamMatesFragment());
        fragments.add(new NoDataFragment());
        fragments.add(new NoDataFragment());
        vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(), subTabTittles, fragments));
    }

    /**
     * Patients set: only the middle slot, Registered Patients, has its own fragment. This set is
     * also the start-up default.
     */
    private void clickOnPatientTab() {
        subTabTittles.clear();
        subTabTittles.add("Valued Patient");
        subTabTittles.add("Registered Patients");
        subTabTittles.add("Pending Registrations");
        fragments.clear();
        fragments.add(new NoDataFragment());
        fragments.add(new RegisteredPatientsFragment());
        fragments.add(new NoDataFragment());
        vp_contact_book.setAdapter(new PractitionerAdapter(getSupportFragmentManager(), subTabTittles, fragments));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Network icon action, which hands this activity to ActivityUtils.redirectOrgURLtoARM.
     */
    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
