package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.OrgSettingsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class OrgProfileActivityTest extends StandInTest {
    /** A 3 x 2 pixel PNG. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";

    @Test
    public void theAdminChangesThePhotoAndSeesItAfterReopening() throws Exception {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cv_AH_settings).performClick();
        OrgSettingsActivity settings = Robolectric.buildActivity(OrgSettingsActivity.class, TestServer.nextStartedActivity()).setup().get();
        settings.findViewById(R.id.cv_AOS_MASD).performClick();
        Intent toProfile = TestServer.nextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<OrgProfileActivity> profileScreen = Robolectric.buildActivity(OrgProfileActivity.class, toProfile).setup();
        OrgProfileActivity profile = profileScreen.get();

        profile.findViewById(R.id.tv_AOP_orgPhotoEdit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent toGallery = TestServer.nextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(toGallery.getAction())) { // the camera-permission request may come first
            toGallery = TestServer.nextStartedActivity();
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clinic.png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(PHOTO));
        shadowOf(profile).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitUntil(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));

        profileScreen.pause().resume();
        ImageView shown = profile.findViewById(R.id.civ_AOP_orgphotoView);
        // the image loader hands decoded images over in batches after a delay, so the clock moves on
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals("3 x 2", bitmap.getWidth() + " x " + bitmap.getHeight());
    }
}
