/*
 * Shows the organisation's contacts as a three-tab swiping pager below the toolbar supplied by
 * NABaseToolbarActivity. onCreate inflates the tab layout into the base content frame, sets the
 * toolbar title and then wires the pager, so every view lookup in setupTabs runs after that
 * inflation. The inner adapter gives the patients list for the first tab and NoDataFragment for
 * the other two. It also reports each page it creates back to the pager. The two toolbar icons are
 * bound through the base class hooks: the left one shows a toast and the right one calls
 * redirectOrgURLtoARM.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.calvalio.getsetepidemiology.custom_events.pager.DViewPager;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NABaseToolbarActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.patient.NARegisteredPatientsFragment;
import com.calvalio.getsetepidemiology.project.NoDataFragment;
import com.nortaria.getsetepidemiology.R;

public class NAContactBookActivity extends NABaseToolbarActivity {
    TabLayout tabLayout;
    FrameLayout contentFrameLayout;
    private DViewPager mJazzy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentFrameLayout = findViewById(R.id.content_frame);
        // The pager and tab views are looked up by id in setupTabs, so this inflation must come
        // first.
        this.getLayoutInflater().inflate(R.layout.activity_main, contentFrameLayout);
        setToolaBAr("Organisation Contacts");
        setupTabs(DViewPager.TransitionEffect.CubeOut);
    }

    private void setupTabs(DViewPager.TransitionEffect transitionEffect) {
        mJazzy = findViewById(R.id.jazzy_pager);
        // The effect is set before the adapter, so the first pages built already use it.
        mJazzy.setTransitionEffect(transitionEffect);
        mJazzy.setAdapter(new MainAdapter(getSupportFragmentManager()));
        // Leaves 30 pixels between adjacent pages while swiping.
        mJazzy.setPageMargin(30);
        tabLayout = findViewById(R.id.tabs);
        // Linked after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(mJazzy);
    }

    @Override
    public void setLeftIcon() {
        left.setImageResource(R.drawable.requests120dp);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(NAContactBookActivity.this, "In Progress...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setRightIcon() {
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });

    }

    private class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Only position 0 gets a real list; positions 1 and 2 fall to the default branch.
            switch (position) {
                case 0:
                    fragment = new NARegisteredPatientsFragment();
                    break;
                default:
                    // teammates and referral centres open from the home screen
                    fragment = new NoDataFragment();
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is matched by comparing its root view with the given view, so a null object
            // or a fragment without a view never matches.
            return (object != null && ((Fragment) object).getView() == view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Every page is recorded against its position on the pager before it is returned.
            mJazzy.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public int getCount() {
            // This count must match the three titles in getPageTitle; a fourth page would get a
            // null title.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "PATIENTS";
                    break;
                case 1:
                    title = "TEAMMATES";
                    break;
                case 2:
                    title = "REFERRAL CENTERS";
                    break;
            }
            // Stays null for any position outside 0 to 2.
            return title;
        }
    }
}
