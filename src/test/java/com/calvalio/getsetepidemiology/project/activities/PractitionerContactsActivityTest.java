package com.calvalio.getsetepidemiology.project.activities;

import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.ProviderHomeActivity;
import com.calvalio.getsetepidemiology.project.fragments.practitionar_contacts.organizations.ReferralPanelFragment;
import com.google.android.material.tabs.TabLayout;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PractitionerContactsActivityTest extends StandInTest {
    @Test
    public void theTeamedUpOrganisationsShowNoPracticePanelButtonThatDoesNothing() {
        TestServer.logIn("asha.rao", "asha-pass-1");
        PractitionerContactsActivity contacts = open(Robolectric.buildActivity(ProviderHomeActivity.class).setup().get(),
                R.id.cv_NPH_ContactBook, PractitionerContactsActivity.class).get();
        ((TabLayout) contacts.findViewById(R.id.tabs)).getTabAt(2).select();
        TestServer.layOut(contacts);
        View page = null;
        for (Fragment f : contacts.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReferralPanelFragment) page = f.getView();
        }
        RecyclerView rows = page.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View row = TestServer.row(rows, 0);
        assertEquals("Sunrise Clinic", text(row, R.id.tv_org_name));
        assertEquals(View.GONE, row.findViewById(R.id.btn_practice_panel).getVisibility()); // no handler
    }
}
