package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.project.AssignedFragment;
import com.calvalio.getsetepidemiology.project.ReferenceActivity;
import com.nortaria.getsetepidemiology.R;

/**
 * Received / Assigned / Referred tabs for a non-admin member of the organisation: the tabs of
 * ReferenceActivity with the non-admin lists, so a received case opens in
 * NAReferencePanelActivity. Same extras as ReferenceActivity (selectedPostion 0 to 2).
 */
public class NAReferenceActivity extends ReferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager has not laid out yet, so the admin pages were never created.
        ViewPager viewPager = findViewById(R.id.viewpPagerScroll);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new NAReceivedDetailsFragment();
                    case 1:
                        return new AssignedFragment();
                    default:
                        return new NAReferredFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("selectedPostion", 0));
    }
}
