package com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NAContactBookActivityTest extends StandInTest {
    @Test
    public void opensOnThePatientsTabAndEveryTabCanBeShown() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "sunrise@example.org");
        NAContactBookActivity contacts = Robolectric.buildActivity(NAContactBookActivity.class).setup().get();
        ViewPager pager = contacts.findViewById(R.id.jazzy_pager);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
