/*
 * Exercises the organisation settings screen: its profile completion percentage and progress bar,
 * editing contact details through the profile screen, ticking a service (which raises the
 * completion on return), and checking the user name on the details screen. Screens are chained
 * through the intent each click started. The screens whose values must refresh are kept as
 * controllers and paused and resumed after the change is saved elsewhere.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.OrgContactDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.OrgMASDetailsActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.mas_details.OrgProfileActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.services.ServicesEditActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrgSettingsActivityTest extends StandInTest {
    @Test
    public void theAdminOpensTheProfileFromSettingsAndChangesTheContactDetails() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        OrgSettingsActivity settings = Robolectric.buildActivity(OrgSettingsActivity.class).setup().get();
        TextView completion = settings.findViewById(R.id.profilePercentageTextView);
        // Waits for any text first, then checks the exact value, so a wrong percentage fails with
        // a clear message instead of a timeout.
        TestServer.waitUntil(() -> completion.length() > 0);
        assertEquals("94%", completion.getText().toString());

        settings.findViewById(R.id.cv_AOS_MASD).performClick();
        Intent toProfile = TestServer.nextStartedActivity();
        // The camera feature is reported as present before the profile screen is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<OrgProfileActivity> profileScreen = Robolectric.buildActivity(OrgProfileActivity.class, toProfile).setup();
        OrgProfileActivity profile = profileScreen.get();
        // Keeps the view from before the edit, so the refresh after resume is checked on the same
        // screen instance.
        TextView website = profile.findViewById(R.id.tv_AOP_website);
        TestServer.waitUntil(() -> "www.sunrise.example.org".contentEquals(website.getText()));
        assertEquals("Sunrise Clinic", ((TextView) profile.findViewById(R.id.tv_AOP_masName)).getText().toString());
        assertEquals("Near Sunrise Park", ((TextView) profile.findViewById(R.id.tv_AOP_landMark)).getText().toString());

        profile.findViewById(R.id.iv_OPA_MASCD).performClick();
        OrgContactDetailsActivity contact = Robolectric.buildActivity(OrgContactDetailsActivity.class,
                TestServer.nextStartedActivity()).setup().get();
        assertEquals("1 Sunrise Road", ((TextView) contact.findViewById(R.id.tv_AOCD_address)).getText().toString());
        ((EditText) contact.findViewById(R.id.et_AOCD_website)).setText("www.sunrise-clinic.example.org");
        ((EditText) contact.findViewById(R.id.et_AOCD_landMark)).setText("Opposite the bus stand");
        contact.findViewById(R.id.tv_AOCD_updateContactDetails).performClick();
        // The update screen finishes once the save succeeds; the toast is checked only after that.
        TestServer.waitUntil(contact::isFinishing);
        assertEquals("Contact details updated", ShadowToast.getTextOfLatestToast());

        // Resuming the kept profile screen must reload the edited website and landmark.
        profileScreen.pause().resume();
        TestServer.waitUntil(() -> "www.sunrise-clinic.example.org".contentEquals(website.getText()));
        assertEquals("Opposite the bus stand", ((TextView) profile.findViewById(R.id.tv_AOP_landMark)).getText().toString());
    }

    @Test
    public void theCompletionCountsAServiceTickedFromTheSettingsOnReturn() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        ActivityController<OrgSettingsActivity> settings = Robolectric.buildActivity(OrgSettingsActivity.class).setup();
        TextView completion = settings.get().findViewById(R.id.profilePercentageTextView);
        TestServer.waitUntil(() -> "64%".contentEquals(completion.getText()));
        ProgressBar bar = settings.get().findViewById(R.id.profileCompletionProgressBar);
        // The bar must be determinate, or its progress value would not be drawn.
        assertFalse(bar.isIndeterminate());
        assertEquals(64, bar.getProgress());
        // Drawable levels run from 0 to 10000, so a progress of 64 out of 100 should draw at level
        // 6400.
        assertEquals(6400, ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel());

        settings.get().findViewById(R.id.cv_AOS_Services).performClick();
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class, TestServer.nextStartedActivity()).setup().get();
        services.findViewById(R.id.iv_AS_edit).performClick();
        ServicesEditActivity editor = Robolectric.buildActivity(ServicesEditActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView catalogue = editor.findViewById(R.id.lst_items);
        // The catalogue must show all four services before one is ticked.
        TestServer.waitUntil(() -> catalogue.getAdapter().getItemCount() == 4);
        ((CheckBox) TestServer.row(catalogue, 0).findViewById(R.id.cb_ISE)).setChecked(true);
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);

        settings.pause().resume();
        // Ticking one service raises the completion from 64% to 70%.
        TestServer.waitUntil(() -> "70%".contentEquals(completion.getText()));
    }

    @Test
    public void theUserNameMustBeValidAndNotAnotherOrganisations() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        // Starts the details screen directly, with the same extras it reads for the current name
        // and user name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgMASDetailsActivity.class)
                .putExtra("masName", "Sunrise Clinic").putExtra("masUserName", "sunrise.clinic");
        OrgMASDetailsActivity details = Robolectric.buildActivity(OrgMASDetailsActivity.class, intent).setup().get();
        EditText userName = details.findViewById(R.id.et_AOMD_masUserName);

        // "Sunrise" fails the format check, which shows an inline error on the field.
        userName.setText("Sunrise");
        details.findViewById(R.id.tv_AOMD_updateMASDetails).performClick();
        assertEquals("Invalid Medical Aid Square UserName", userName.getError().toString());

        // A well-formed name that another organisation already uses is refused by a toast, and the
        // screen stays open.
        userName.setText("riverbank.camp");
        details.findViewById(R.id.tv_AOMD_updateMASDetails).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User name already taken", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }
}
