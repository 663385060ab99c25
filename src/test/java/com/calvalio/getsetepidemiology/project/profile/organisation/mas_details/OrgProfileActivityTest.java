/*
 * Tests the organisation photo and MAS details on the profile screen. Two helpers change the
 * photo: one through a gallery chooser and one through a camera capture. Each feeds back a PNG
 * written from a base64 test image and waits for the success toast. Reopening the profile from
 * settings checks the size of the image that loads. Other organisations' referral-centre lists
 * then show the photo scaled to 100 by 100. A second test saves the MAS details unchanged.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.contact_book.referal_centers.NAReferralCentersActivity;
import com.calvalio.getsetepidemiology.project.ContactScreens;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.contact_book.organisation.referral_centers.OrgReferralCentersListActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.OrgSettingsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class OrgProfileActivityTest extends StandInTest {

    /** Opens the organisation's profile (MAS details) from its settings, as the app does. */
    private static OrgProfileActivity open(OrgSettingsActivity settings) {
        // Each call builds a new profile screen from the settings click, so the shown photo is
        // loaded fresh and not taken from an earlier screen.
        settings.findViewById(R.id.cv_AOS_MASD).performClick();
        return Robolectric.buildActivity(OrgProfileActivity.class, TestServer.nextStartedActivity()).setup().get();
    }

    /** Changes the photo on the profile screen to this picture, picked from the gallery. */
    private static void changePhoto(OrgProfileActivity profile, String png) throws IOException {
        // Clears old toasts, so the wait below cannot be satisfied by the toast from an earlier
        // photo change.
        ShadowToast.reset();
        profile.findViewById(R.id.tv_AOP_orgPhotoEdit).performClick();
        // Item 1 of the photo dialog leads to the gallery chooser, and item 0 leads to the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent toGallery = TestServer.nextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(toGallery.getAction())) { // the camera-permission request may come first
            toGallery = TestServer.nextStartedActivity();
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clinic.png");
        // Writes the decoded PNG into the cache and hands its file URI back as the picked image.
        Files.write(photo.toPath(), Base64.getDecoder().decode(png));
        shadowOf(profile).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitUntil(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Changes the photo on the profile screen to this picture, taken with the camera. */
    private static void takePhoto(OrgProfileActivity profile, String png) throws IOException {
        ShadowToast.reset();
        profile.findViewById(R.id.tv_AOP_orgPhotoEdit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent toCamera = TestServer.nextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(toCamera.getAction())) { // the camera-permission request may come first
            toCamera = TestServer.nextStartedActivity();
        }
        // The camera intent must name its output URI. The test writes the picture there itself and
        // returns RESULT_OK with no data intent, so the screen has to read the picture from that
        // file.
        Uri output = toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera is told where to save the photo", output);
        File photo = new File(output.getPath());
        // Creates the target directory, which may not exist yet, before the write.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Base64.getDecoder().decode(png));
        shadowOf(profile).receiveResult(toCamera, Activity.RESULT_OK, null);
        TestServer.waitUntil(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAdminChangesThePhotoTwiceAndSeesTheSecondAfterReopeningAndItShowsInTheReferralCentresOfHillside() throws Exception {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cv_AH_settings).performClick();
        OrgSettingsActivity settings = Robolectric.buildActivity(OrgSettingsActivity.class, TestServer.nextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        OrgProfileActivity profile = open(settings);

        changePhoto(profile, TestServer.PNG_3X2);
        changePhoto(profile, TestServer.PNG_2X5);
        // The second gallery pick, 2 by 5, replaces the first, 3 by 2.
        assertEquals("2 x 5", TestServer.loadedSize(open(settings).findViewById(R.id.civ_AOP_orgphotoView)));
        takePhoto(profile, TestServer.PNG_3X2);
        // The camera photo then replaces the gallery one.
        assertEquals("3 x 2", TestServer.loadedSize(open(settings).findViewById(R.id.civ_AOP_orgphotoView)));

        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org"); // Sunrise is Hillside's referral centre
        Activity centres = ContactScreens.open(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.cv_AH_referralCentres, OrgReferralCentersListActivity.class).get();
        ImageView logo = TestServer.row(ContactScreens.list(centres, 1), 0).findViewById(R.id.iv_IOCFO_profile);
        TestServer.waitUntil(() -> "100 x 100".equals(TestServer.loadedSize(logo))); // the list shows photos at 100 x 100
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "hillside@example.org"); // and to Hillside's team mate
        centres = ContactScreens.open(Robolectric.buildActivity(NAHomeActivity.class).setup().get(), R.id.cv_ANH_referralCentres, NAReferralCentersActivity.class).get();
        ImageView shown = TestServer.row(ContactScreens.list(centres, 1), 0).findViewById(R.id.iv_INACR_profile);
        TestServer.waitUntil(() -> "100 x 100".equals(TestServer.loadedSize(shown)));
    }

    @Test
    public void hillsidesAdminSavesItsMasDetailsUnchanged() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_settings).performClick();
        OrgProfileActivity profile = open(Robolectric.buildActivity(OrgSettingsActivity.class, TestServer.nextStartedActivity()).setup().get());
        // Waits until the profile shows its user name before opening the details editor.
        TestServer.waitUntil(() -> ((TextView) profile.findViewById(R.id.tv_AOP_masUserName)).length() > 0);
        profile.findViewById(R.id.iv_OPA_MASD).performClick();
        OrgMASDetailsActivity mas = Robolectric.buildActivity(OrgMASDetailsActivity.class, TestServer.nextStartedActivity()).setup().get();
        // Saving with nothing edited must still succeed: the success toast shows and the screen
        // finishes.
        mas.findViewById(R.id.tv_AOMD_updateMASDetails).performClick();
        TestServer.waitUntil(mas::isFinishing);
        assertEquals("Details updated", ShadowToast.getTextOfLatestToast());
    }
}
