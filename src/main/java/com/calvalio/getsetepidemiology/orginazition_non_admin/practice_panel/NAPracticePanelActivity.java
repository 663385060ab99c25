/*
 * Shows one patient's case records as four swipeable tabs: All, Accessible, Imported and
 * Emergency. onCreate first reads the launching extras into fields and sets up the toolbar images.
 * It then attaches a pager adapter, binds the tab strip to the pager and opens the tab named by
 * the "selectedPos" extra. Both the back image and the system back key end in onBackPressed, which
 * returns the launching intent with RESULT_OK.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel;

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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class NAPracticePanelActivity extends AppCompatActivity {

    private DViewPager mJazzy;
    Toolbar toolbar;
    TabLayout tabLayout;
    Bundle bundle;
    /**
     * Index of the tab shown first: 0 ("All") unless the intent carries "selectedPos", which must
     * fall within 0-3 to match getCount.
     */
    private int selectedPos = 0;
    public String patientId;
    public String patientName;
    public String caseId;
    public String caserecordNo;
    public boolean needRefresh;
    public boolean patientVerified = false;
    public boolean gshAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_records_list);
        this.initiateNavigationAndActionBar();
        this.setupTabs(DViewPager.TransitionEffect.CubeOut);
    }

    private void initiateNavigationAndActionBar() {
        // Extras may be absent, in which case patientId, patientName, caseId and caserecordNo stay
        // null and needRefresh stays false.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.patientId = bundle.getString("patientId");
            this.patientName = bundle.getString("patientName");
            this.caseId = bundle.getString("caseId");
            this.caserecordNo = bundle.getString("caserecordNo");
            this.needRefresh = bundle.getBoolean("needRefresh");
        }

        // hasExtra returning true means the extras bundle exists, so reading from bundle here
        // cannot hit a null bundle.
        if(this.getIntent().hasExtra("selectedPos")) {
            this.selectedPos = bundle.getInt("selectedPos");
        }
        if(this.getIntent().hasExtra("patientVerified")) {
            this.patientVerified = bundle.getBoolean("patientVerified");
        }
        if(this.getIntent().hasExtra("gshAccount")) {
            this.gshAccount = bundle.getBoolean("gshAccount");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            // The toolbar's own up arrow is switched off; the back ImageView wired below handles
            // navigation instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // The title is the patient name from the extras, which is null when no extras were
            // passed.
            setTitle(patientName);
        }
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = (ImageView) this.findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgtoARMURL();
            }
        });
        ImageView leftImage = (ImageView) this.findViewById(R.id.leftImage);
        leftImage.setVisibility(View.GONE);
    }

    private void redirectOrgtoARMURL() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * The adapter has to be set before setupWithViewPager so the tab strip can build one tab per
     * page from getPageTitle. setCurrentItem comes last so it selects an existing page.
     */
    private void setupTabs(DViewPager.TransitionEffect type) {
        mJazzy = (DViewPager) findViewById(R.id.jazzy_pager);

        mJazzy.setTransitionEffect(type);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));
        // ViewPager takes the page margin in pixels, so the gap between sliding pages is 30 px
        // whatever the screen density.
        mJazzy.setPageMargin(30);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mJazzy);
        mJazzy.setCurrentItem(selectedPos);
    }

    private class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch(position) {
                case 0:
                    fragment = new NACaseRecordsAllFragment();
                    break;
                case 1:
                    fragment = new NACaseRecordsAccessibleFragment();
                    break;
                case 2:
                    fragment = new NACaseRecordsImportFragment();
                    break;
                case 3:
                    fragment = new NACaseRecordsEmergencyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page counts as owning a view only when the page's fragment root view is that exact
            // view. A null page object never matches.
            return arg1 != null && ((Fragment)arg1).getView() == arg0;
        }

        /**
         * After the superclass creates the fragment, or reuses one it already holds, the object
         * and its position are handed to the pager before being returned.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            mJazzy.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public int getCount() {
            return 4;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0: title = "All"; break;
                case 1: title = "Accessible"; break;
                case 2: title = "Imported"; break;
                case 3: title = "Emergency"; break;
            }
            return title;
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK, this.getIntent());
        this.finish();
    }
}
