package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrgFollowingOrganisationsAddFollowActivityTest extends StandInTest {
    @Test
    public void aScannedOrganisationCodeIsTheOneOfferedToFollow() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgFollowingActivity following = open(home, R.id.cv_AH_following, OrgFollowingActivity.class).get();
        OrgFollowingOrganisationsActivity orgs = open(following, R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get();
        ActivityController<OrgFollowingOrganisationsAddFollowActivity> add = open(orgs, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class);
        shadowOf(add.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.get().findViewById(R.id.leftImage).performClick();

        ShadowActivity.IntentForResult scan = shadowOf(add.get()).getNextStartedActivityForResult();
        assertEquals(OrgQRCodeScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        add.pause();
        shadowOf(add.get()).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("code", "lakeside.diag").putExtra("qrcodescan", "qrcode"));
        add.resume();
        View offered = TestServer.row(list(add.get(), 1), 0);
        assertEquals("Lakeside Diagnostics", text(offered, R.id.tv_IOCFO_name));
        offered.findViewById(R.id.ll_IOCFO_follow).performClick();
        TestServer.waitUntil(() -> "Following Lakeside Diagnostics".equals(ShadowToast.getTextOfLatestToast()));
    }
}
