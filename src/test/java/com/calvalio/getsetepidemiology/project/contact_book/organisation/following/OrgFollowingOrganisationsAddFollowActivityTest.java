/*
 * Tests following organisations from the add screen, by typed search and by scanned QR code, and
 * deleting a referral-centre request. The scan helper gives Robolectric media info for any source
 * so the scanner's beep can play. It then builds the scanner and feeds handleResult a QR_CODE
 * result with the given text, as the camera would. The first test delivers the scanner's result to
 * the add screen between pause and resume. The second checks that each scanner keeps running for
 * the codes it is given.
 */
package com.calvalio.getsetepidemiology.project.contact_book.organisation.following;

import static com.calvalio.getsetepidemiology.project.ContactScreens.confirm;
import static com.calvalio.getsetepidemiology.project.ContactScreens.list;
import static com.calvalio.getsetepidemiology.project.ContactScreens.open;
import static com.calvalio.getsetepidemiology.project.ContactScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.FreshStandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.QRCodeScanningActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrgFollowingOrganisationsAddFollowActivityTest extends FreshStandInTest {
    /** The scanner opened with that Intent, after its camera has read the code. */
    private static <T extends QRCodeScanningActivity> T scan(Class<T> scanner, Intent intent, String code) {
        // the scanner's beep: Robolectric plays media it is told about
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup runs the lifecycle up to resume, so the scanner is live when the result arrives.
        T screen = Robolectric.buildActivity(scanner, intent).setup().get();
        // The raw bytes and result points are null, and only the text and the format are given.
        screen.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        return screen;
    }

    @Test
    public void sunriseFollowsOneOrganisationFoundByTypingAndOneByItsScannedCode() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        OrgFollowingActivity following = open(home, R.id.cv_AH_following, OrgFollowingActivity.class).get();
        OrgFollowingOrganisationsActivity orgs = open(following, R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get();
        // The controller is kept so the add screen can be paused and resumed around the returned
        // scan.
        ActivityController<OrgFollowingOrganisationsAddFollowActivity> add = open(orgs, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class);
        ((EditText) add.get().findViewById(R.id.et_AOCFP_search)).setText("Lakeside");
        // The typed search narrows the list to one row.
        View typed = TestServer.row(list(add.get(), 1), 0);
        assertEquals("Lakeside Diagnostics", text(typed, R.id.tv_IOCFO_name));
        typed.findViewById(R.id.ll_IOCFO_follow).performClick();
        // The follow goes through the server, so its toast is polled for.
        TestServer.waitUntil(() -> "Following Lakeside Diagnostics".equals(ShadowToast.getTextOfLatestToast()));

        // Camera permission is granted first so the scan button can start the scanner.
        shadowOf(add.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.get().findViewById(R.id.leftImage).performClick();
        // Captures the Intent the scan button started for a result, used both to build the scanner
        // and to deliver its reply.
        ShadowActivity.IntentForResult request = shadowOf(add.get()).getNextStartedActivityForResult();
        // The add screen must start the organisation scanner, not the general one.
        assertEquals(OrgQRCodeScanningActivity.class.getName(), request.intent.getComponent().getClassName());
        OrgQRCodeScanningActivity scanner = scan(OrgQRCodeScanningActivity.class, request.intent, "greenfield.home");
        // The result is delivered while the screen is paused and followed by resume, the order in
        // which an activity receives a returned result.
        add.pause();
        // The scanner's own result code and Intent are passed back unchanged.
        shadowOf(add.get()).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        add.resume();
        // The scanned code leaves one matching row.
        View scanned = TestServer.row(list(add.get(), 1), 0);
        assertEquals("Greenfield Nursing Home", text(scanned, R.id.tv_IOCFO_name));
        scanned.findViewById(R.id.ll_IOCFO_follow).performClick();
        TestServer.waitUntil(() -> "Following Greenfield Nursing Home".equals(ShadowToast.getTextOfLatestToast()));

        // Three followed organisations: the one held before, then the typed one and the scanned
        // one, in that order.
        RecyclerView followed = list(open(following, R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get(), 3);
        assertEquals("Lakeside Diagnostics", text(TestServer.row(followed, 1), R.id.tv_IOCFO_name));
        assertEquals("Greenfield Nursing Home", text(TestServer.row(followed, 2), R.id.tv_IOCFO_name));
    }

    @Test
    public void onlyTheOrganisationScannerReturnsAnOrganisationsCode() {
        // Each code goes to a newly built scanner, and the test expects none of them to finish the
        // screen.
        assertFalse(scan(QRCodeScanningActivity.class, new Intent(), "hillside.hosp").isFinishing());
        assertFalse(scan(OrgQRCodeScanningActivity.class, new Intent(), "GHID0000000000000000001").isFinishing());
        assertFalse(scan(OrgQRCodeScanningActivity.class, new Intent(), "Scan Failed: Found nothing to scan").isFinishing());
    }

    @Test
    public void sunriseDeletesItsReferralCentreRequestToGreenfield() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrgFollowingOrganisationsActivity orgs = open(open(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.cv_AH_following,
                OrgFollowingActivity.class).get(), R.id.cv_AOF_Organisations, OrgFollowingOrganisationsActivity.class).get();
        OrgFollowingOrganisationsAddFollowActivity add = open(orgs, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Greenfield");
        // The row shows a request already sent, and confirming on it deletes that request.
        confirm(TestServer.row(list(add, 1), 0), R.id.ll_IOCFO_requestSent);
        TestServer.waitUntil(() -> "Referral centre request deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The add screen is opened again so the row reflects the state after the delete.
        add = open(orgs, R.id.fab_AOCFP, OrgFollowingOrganisationsAddFollowActivity.class).get();
        ((EditText) add.findViewById(R.id.et_AOCFP_search)).setText("Greenfield");
        View row = TestServer.row(list(add, 1), 0);
        // With the request gone, the row hides the sent state and offers a team-up again.
        assertEquals(View.GONE, row.findViewById(R.id.ll_IOCFO_requestSent).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_IOCFO_teamup).getVisibility());
    }
}
