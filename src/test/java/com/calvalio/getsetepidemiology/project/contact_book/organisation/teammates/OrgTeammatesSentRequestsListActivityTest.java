package com.calvalio.getsetepidemiology.project.contact_book.organisation.teammates;

import static com.calvalio.getsetepidemiology.project.ContactScreens.filterVerified;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrgTeammatesSentRequestsListActivityTest extends StandInTest {
    @Test
    public void theVerifiedFilterDropsTheRequestToAPractitionerWhoIsntVerified() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgTeammatesActivity teammates = open(home, R.id.cv_AH_teammates, OrgTeammatesActivity.class).get();
        OrgTeammatesSentRequestsListActivity sent = open(teammates, R.id.cv_AOCT_Sent, OrgTeammatesSentRequestsListActivity.class).get();
        assertEquals("Lena Das", text(TestServer.row(list(sent, 1), 0), R.id.tv_IOCFPR_name));
        filterVerified(sent);
        list(sent, 0);
    }
}
