/*
 * Hosts the referral screen: three tabs, Received, Assigned and Referred, over a ViewPager whose
 * PagerAdapter builds the fragment for each page. onCreate reads the optional extras isReferred,
 * patient, patientKey and selectedPostion, then opens the pager at the selectedPostion index. Page
 * and tab listeners keep the TabLayout and ViewPager in step and tint the selected tab's icon
 * white and a deselected one light grey. The back image finishes the activity and the network
 * image hands off to ActivityUtils.redirectOrgURLtoARM.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class ReferenceActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Context context = this;
    boolean flag = false;
    Bundle bundle;
    private NestedScrollView nestedScrollView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    boolean isReferred = false;
    String patientName, patientDetails;
    private int selectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_refer_patients);

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The standard up arrow is turned off; the layout's own back image handles leaving.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Without extras the field defaults stand: first tab, isReferred false, null patient
        // values; with extras, any missing key also yields false, null or 0.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isReferred = bundle.getBoolean("isReferred");
            patientName = bundle.getString("patient");
            patientDetails = bundle.getString("patientKey");
            selectPosition = bundle.getInt("selectedPostion");
        }

        viewPager = findViewById(R.id.viewpPagerScroll);
        tabLayout = findViewById(R.id.tabLayout);

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Received");
        tab1.setIcon(R.drawable.received_white);
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Assigned");
        tab2.setIcon(R.drawable.assign_24dp);
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Referred");
        tab3.setIcon(R.drawable.refer_new_24dp_gray);
        tabLayout.addTab(tab3);

        // The tab count is read after the three tabs are added, so the pager has exactly three
        // pages.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab; the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The index from the extras picks the starting page; 2 is Referred, 0 is Received.
        viewPager.setCurrentItem(selectPosition);

        nestedScrollView = findViewById(R.id.nestedScrollViewInfo);
        nestedScrollView.setNestedScrollingEnabled(true);
        nestedScrollView.setFillViewport(true);

        // Extends ViewPagerOnTabSelectedListener, so the super calls move the pager to the tapped
        // tab before the icon is tinted; every tab was given an icon above, so getIcon returns
        // one.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                final int color = ContextCompat.getColor(context, R.color.white);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                final int color = ContextCompat.getColor(context, R.color.light_grey);
                tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final ImageView network_Image = findViewById(R.id.rightImage);
        network_Image.setImageResource(R.drawable.ic_network);

        network_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

        final ImageView notificationImage = findViewById(R.id.leftImage);
        notificationImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        notificationImage.setVisibility(View.GONE);
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so each getItem call creates a new instance; positions outside 0 to 2 return null.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new ReceivedDetailsFragment();
                case 1:
                    return new AssignedFragment();
                case 2:
                    return new ReferredFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

}
