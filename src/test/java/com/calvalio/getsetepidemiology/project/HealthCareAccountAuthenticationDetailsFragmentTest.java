/*
 * Tests the account-authentication tab of the provider profile, reusing openProfile, shown and tab
 * from HealthCareProviderProfileActivityTest. accountTab logs in and opens the profile again on
 * each call, so a later call shows what the server now holds. pick and pickTogether tap an upload
 * button and answer the picker it started with files written to the app's cache, and save submits
 * and dismisses the success dialog. The tests cover the email's verified marker, copies kept
 * across two saves, and the deletion of a certificate copy.
 */
package com.calvalio.getsetepidemiology.project;

import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.openProfile;
import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.shown;
import static com.calvalio.getsetepidemiology.project.HealthCareProviderProfileActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthCareAccountAuthenticationDetailsFragmentTest extends StandInTest {
    private static View accountTab(String user, String password) {
        HealthCareProviderProfileActivity profile = openProfile(user, password);
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        return tab(profile, HealthCareAccountAuthenticationDetailsFragment.class);
    }

    /** Taps the button and answers the picker it opened with a picture of that name. */
    private static void pick(View button, String name) throws IOException {
        // The tap must come first: it starts the picker whose intent is read back and answered
        // below.
        button.performClick();
        Activity profile = (Activity) button.getContext();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A single pick comes back as the intent's data URI, not as ClipData.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps the button and answers the picker it opened with these files, picked together. */
    private static void pickTogether(View button, String... names) throws IOException {
        button.performClick();
        Activity profile = (Activity) button.getContext();
        // A pick of several files comes back as ClipData holding one item per file, built by
        // TestServer.pickedTogether.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, TestServer.pickedTogether(names));
    }

    /** The names the list shows, in order. */
    private static List<String> files(View tab, int list) {
        RecyclerView rows = tab.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each row's name is read from the holder shown returns for position i, so the list
            // keeps adapter order.
            out.add(((TextView) shown(rows, i).itemView.findViewById(R.id.certificateimageName)).getText().toString());
        }
        return out;
    }

    private static void save(View account) {
        account.findViewById(R.id.updateAccountAuthDetails).performClick();
        // The dialog's message keeps the surrounding double quotes, so the expected text includes
        // them; the wait lasts until the server's reply is shown.
        TestServer.waitUntil(() -> "\"Account Authentication Details Saved Successfully\"".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Closes the success dialog with its positive button, as the user would, before the tab is
        // opened again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewEmailNoOneHoldsIsMarkedAsNotYetVerified() {
        View account = accountTab("asha.rao", "asha-pass-1");
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        EditText email = account.findViewById(R.id.emailId);
        // Index 2 of the compound drawables is the end (right) icon, which starts as the verified
        // mark.
        assertEquals(R.drawable.verifyimage18, shadowOf(email.getCompoundDrawables()[2]).getCreatedFromResId());
        email.setText("asha.rao@newmail.org");
        // Typing an email that no account holds swaps the icon for the not-verified one once the
        // check returns, hence the wait.
        TestServer.waitUntil(() -> shadowOf(email.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.notverify18);
    }

    @Test
    public void copiesOfTwoSavesAreKeptAndListedOnceEachAfterReopening() throws IOException {
        View account = accountTab("asha.rao", "asha-pass-1");
        // Asha has no ID proof yet: none is listed (the edit form's blank row is not)
        assertEquals(0, ((RecyclerView) account.findViewById(R.id.proofDetailsRec)).getAdapter().getItemCount());
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        // the account is saved only with an ID proof
        ProofDetailsAdapter.ViewHolder proof = (ProofDetailsAdapter.ViewHolder) shown(account.findViewById(R.id.uploadProofInfo), 0);
        proof.proofType.performClick();
        // Picks the second type offered in the proof-type dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        proof.proofNo.setText("ABCDE1234F");
        // The proof number gets its end icon only after its check comes back, so the test waits
        // before going on.
        TestServer.waitUntil(() -> proof.proofNo.getCompoundDrawables()[2] != null);
        pick(proof.uploadProofButton, "pan.jpg");
        pick(account.findViewById(R.id.uploadcertificatesButton), "degree.jpg");
        pick(account.findViewById(R.id.uploadMedicalRegistrationCopyButton), "registration.jpg");
        // The first save holds one picture for each of proof, certificate and registration copy.
        save(account);
        account = accountTab("asha.rao", "asha-pass-1");
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        // picked together, a file that is no picture is left out
        pickTogether(account.findViewById(R.id.uploadcertificatesButton), "md.jpg", "md-thesis.pdf");
        pickTogether(account.findViewById(R.id.uploadMedicalRegistrationCopyButton), "council.jpg", "fee-receipt.pdf");
        save(account);

        View reopened = accountTab("asha.rao", "asha-pass-1");
        // Both saves' certificate copies are listed once each, in order, and the PDF picked in the
        // second save is absent.
        assertEquals(List.of("degree.jpg", "md.jpg"), files(reopened, R.id.certificateRec));
        assertEquals(List.of("registration.jpg", "council.jpg"), files(reopened, R.id.registrationCopyRec));
        // The proof from the first save is listed exactly once after reopening.
        assertEquals(1, ((RecyclerView) reopened.findViewById(R.id.proofDetailsRec)).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedCertificateCopyIsGoneAfterReopening() {
        View account = accountTab("meera.iyer", "meera-pass-3");
        account.findViewById(R.id.showEditAccountAuthLayout).performClick();
        // Deletes the second copy in the edit form's certificate list; the deletion reaches the
        // server, which the toast confirms.
        shown(account.findViewById(R.id.uploadDegreeCertificates_list), 1).itemView.findViewById(R.id.deleteImage).performClick();
        TestServer.waitUntil(() -> "Uploaded Certificate Deleted".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView copies = account.findViewById(R.id.uploadDegreeCertificates_list);
        assertEquals(1, copies.getAdapter().getItemCount()); // the other copy stays listed
        assertEquals("gnm-diploma.jpg", ((TextView) shown(copies, 0).itemView.findViewById(R.id.image_Name)).getText().toString());

        // Reopening the tab shows only the copy that was left.
        assertEquals(List.of("gnm-diploma.jpg"), files(accountTab("meera.iyer", "meera-pass-3"), R.id.certificateRec));
    }
}
