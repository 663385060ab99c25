/*
 * Shows one patient's case records as four swiped tabs (all, accessible, imported, emergency),
 * each backed by a fresh fragment from the inner adapter. onCreate first reads the launching
 * intent's extras into fields and sets up the toolbar, then builds the pager, so the chosen start
 * tab is known before setCurrentItem runs. The pager is a DViewPager that is handed each page
 * object as the adapter instantiates it. Going back finishes the activity and returns the
 * launching intent as an OK result.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.custom_events.pager.DViewPager;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsAccessibleFragment;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsAllFragment;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsEmergencyFragment;
import com.calvalio.getsetepidemiology.project.fragments.caserecords.CaseRecordsImportFragment;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class PracticePanelActivity extends AppCompatActivity {
    Bundle bundle;
    public String patientId, patientName, caseId, caserecordNo;
    Toolbar toolbar;
    boolean flag = false;
    /**
     * needRefresh is false when extras are absent or lack the key, because Bundle.getBoolean
     * defaults to false; the other two flags stay false unless the intent carries them.
     */
    public boolean needRefresh, patientVerified = false, gshAccount = false;
    private DViewPager mJazzy;
    TabLayout tabLayout;
    /**
     * Index of the tab opened first. It is 0 (All) unless the intent sets it, and the valid tabs
     * are 0 to 3 because getCount returns 4.
     */
    private int selectedPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records_list);
        initiateNavigationAndActionBar();
        // Must run after initiateNavigationAndActionBar, which sets the selectedPos that setupTabs
        // reads.
        setupTabs(DViewPager.TransitionEffect.CubeOut);
    }

    private void initiateNavigationAndActionBar() {
        // With no extras, bundle stays null and the patient and case strings stay null. The later
        // hasExtra checks are then false, so bundle is never read while null.
        bundle = getIntent().getExtras();
        if(bundle != null){
            patientId = bundle.getString("patientId");
            patientName = bundle.getString("patientName");
            caseId = bundle.getString("caseId");
            caserecordNo = bundle.getString("caserecordNo");
            needRefresh = bundle.getBoolean("needRefresh");
        }
        if(getIntent().hasExtra("selectedPos")){
            selectedPos = bundle.getInt("selectedPos");
        }

        if(getIntent().hasExtra("patientVerified")){
            patientVerified = bundle.getBoolean("patientVerified");
        }

        if(getIntent().hasExtra("gshAccount")){
            gshAccount = bundle.getBoolean("gshAccount");
        }

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setTitle(patientName);
        }
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView networkImageView = findViewById(R.id.rightImage);
        networkImageView.setImageResource(R.drawable.ic_network);
        networkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgtoARMURL();
            }
        });
        ImageView reloadImageView = findViewById(R.id.leftImage);
        reloadImageView.setVisibility(View.GONE);
    }

    private void redirectOrgtoARMURL() {
        ActivityUtils.redirectOrgURLtoARM(PracticePanelActivity.this);
    }

    private void setupTabs(DViewPager.TransitionEffect effect) {
        mJazzy = (DViewPager) findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(effect);
        // instantiateItem calls mJazzy, so mJazzy must be assigned before pages are built, as it
        // is on the line above.
        mJazzy.setAdapter(new PracticePanelActivity.MainAdapter(getSupportFragmentManager()));
        mJazzy.setPageMargin(30);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mJazzy);
        // Applied after the adapter and tabs are attached, so the tab strip follows the chosen
        // start page.
        mJazzy.setCurrentItem(selectedPos);
    }

    @Override
    public void onBackPressed() {
        // Hands back the launching intent, extras included, so the caller receives the same
        // patient and case values with RESULT_OK. finish replaces the default back handling.
        setResult(RESULT_OK, getIntent());
        finish();
    }


    /**
     * FragmentStatePagerAdapter calls getItem whenever it needs a fragment for a position it
     * doesn't hold, so each call builds a new fragment for positions 0 to 3.
     */
    private class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CaseRecordsAllFragment();
                    break;
                case 1:
                    fragment = new CaseRecordsAccessibleFragment();
                    break;
                case 2:
                    fragment = new CaseRecordsImportFragment();
                    break;
                case 3:
                    fragment = new CaseRecordsEmergencyFragment();
                    break;
                default:
                    fragment = null;
            }
            return fragment;

        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Same view test as the base class, except that a null object never matches a view.
            return object != null && ((Fragment) object).getView() == view;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Registers each page object with the pager under its position before returning it, so
            // the DViewPager can reach the page at that index.
            Object obj = super.instantiateItem(container, position);
            mJazzy.setObjectForPosition(obj, position);
            return obj;
        }


        @Override
        public int getCount() {
            // Fixed at four; getItem and getPageTitle cover exactly positions 0 to 3.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            if (position == 0) {
                title = "All";
            } else if (position == 1) {
                title = "Accessible";
            } else if (position == 2) {
                title = "Imported";
            } else if (position == 3) {
                title = "Emergency";
            }
            return title;
        }
    }

}
