package com.calvalio.getsetepidemiology.project;

import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.openProfile;
import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.shown;
import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HealthCareAccountAuthenticationDetailsFragmentTest extends StandInTest {
    private static View accountTab() {
        HealthCareProviderProfileActivity profile = openProfile("asha.rao", "asha-pass-1");
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        return tab(profile, HealthCareAccountAuthenticationDetailsFragment.class);
    }

    /** Taps the button and answers the picker it opened with a picture of that name. */
    private static void pick(View button, String name) throws IOException {
        button.performClick();
        Activity profile = (Activity) button.getContext();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static String firstFile(View tab, int list) {
        return ((TextView) shown(tab.findViewById(list), 0).itemView.findViewById(R.id.certificateimageName)).getText().toString();
    }

    @Test
    public void aCertificateAndARegistrationCopyAreKeptAndListedAfterReopening() throws IOException {
        View account = accountTab();
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        // the account is saved only with an ID proof
        ProofDetailsAdapter.ViewHolder proof = (ProofDetailsAdapter.ViewHolder) shown(account.findViewById(R.id.uploadProofInfo), 0);
        proof.proofType.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        proof.proofNo.setText("ABCDE1234F");
        TestServer.waitUntil(() -> proof.proofNo.getCompoundDrawables()[2] != null);
        pick(proof.uploadProofButton, "pan.jpg");
        pick(account.findViewById(R.id.uploadcertificatesButton), "degree.jpg");
        pick(account.findViewById(R.id.uploadMedicalRegistrationCopyButton), "registration.jpg");
        account.findViewById(R.id.updateAccountAuthDetails).performClick();
        TestServer.waitUntil(() -> "\"Account Authentication Details Saved Successfully\"".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        View reopened = accountTab();
        assertEquals("degree.jpg", firstFile(reopened, R.id.certificateRec));
        assertEquals("registration.jpg", firstFile(reopened, R.id.registrationCopyRec));
    }
}
