/*
 * Tests PatientsList for the clinic's user: the three patients it shows, search filtering, a row
 * tap into PracticePanelActivity, the no-match message, and a row's QR code screen. The QR bitmap
 * is decoded with ZXing and compared with the patient id. Each test logs in through PatientScreens
 * and waits for the adapter to report three rows before acting. qrCodeText is public and static so
 * other screen tests can read a code they show.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PatientsListTest extends StandInTest {
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
     * position must be one currently bound on screen.
     */
    private static String nameAt(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_IOPP_patientName)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void showsTheClinicsPatientsFindsOneAndOpensTheirPracticePanel() {
        PatientScreens.workInSunriseClinic();
        PatientsList activity = Robolectric.buildActivity(PatientsList.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.lst_items);
        // Three rows is the clinic's full list. Waiting on the count also waits for the adapter to
        // be set.
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // the row's clinic, emergency and notification counts are never filled, and took a whole screen
        assertTrue(rows.getChildAt(0).getHeight() + " in " + rows.getHeight(), rows.getChildAt(0).getHeight() <= rows.getHeight());
        TestServer.layOut(activity);
        assertEquals("3 Patients Found", ((TextView) activity.findViewById(R.id.tv_NPS_count)).getText().toString());
        // Only positions 0 and 2 are checked, which fixes the first and last of the three rows in
        // order.
        assertEquals("Nila Varma", nameAt(rows, 0));
        assertEquals("Sara Thomas", nameAt(rows, 2));

        ((EditText) activity.findViewById(R.id.searchReferralCenter)).setText("pillai");
        // Laying out applies the filter and rebinds the rows before they are counted.
        TestServer.layOut(activity);
        // Lower-case "pillai" leaves one row, so the search matches part of a name and ignores
        // case.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Arjun Pillai", nameAt(rows, 0));
        // the row's Reference panel button had no handler and took the tap from the row
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.referencepanel).getVisibility());
        for (int unset : new int[]{R.id.tv_IOPP_caseRecords, R.id.tv_IOPP_ghid, R.id.tv_IOPP_register, R.id.rl_IOPP_itemCount, R.id.iv_IOPP_caserecordImage}) {
            assertFalse("never set: no blank line or placeholder square", rows.findViewHolderForAdapterPosition(0).itemView.findViewById(unset).isShown());
        }
        // The tap goes to the row's own view, not to a child button.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = TestServer.nextStartedActivity();
        assertEquals(PracticePanelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HRID2", next.getStringExtra("patientId"));
        assertEquals("Arjun Pillai", next.getStringExtra("patientName"));
        // The verified flag is read with false as the default, so a missing extra fails.
        assertEquals(true, next.getBooleanExtra("patientVerified", false));
    }

    /** What the QR code a screen shows reads as. */
    public static String qrCodeText(Activity screen) throws Exception {
        ImageView code = screen.findViewById(R.id.iv_ASQ);
        View wheel = screen.findViewById(R.id.pb_ASQ);
        // The progress wheel going GONE marks the code as drawn. Reading the drawable before then
        // could find no bitmap.
        TestServer.waitUntil(() -> wheel.getVisibility() == View.GONE); // the code is made
        for (int unused : new int[]{R.id.iv_APQ_share, R.id.tv_APQ_share, R.id.iv_APQ_download, R.id.tv_APQ_download, R.id.iv_APQ_background}) {
            assertFalse("no empty picture or line under Share and Download", screen.findViewById(unused).isShown());
        }
        // The image must hold a BitmapDrawable for this cast to work.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the whole bitmap row by row into ARGB ints, with a stride equal to the width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the pixels into grey levels, HybridBinarizer turns those into
        // black and white, and QRCodeReader decodes the result. If no code is found, decode
        // throws, which is why the method declares Exception.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the code's pixels drawn for real
    public void aPatientsQRCodeShowsTheirId() throws Exception {
        PatientScreens.workInSunriseClinic();
        PatientsList activity = Robolectric.buildActivity(PatientsList.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Row 1 is the second patient, whose id HRID2 is asserted after the tap.
        View row = TestServer.row(rows, 1);
        // Compares the resource ids the two drawables were created from. Equal ids would mean the
        // QR control shows the verified mark's image.
        assertNotEquals("the QR control is not the verified mark", shadowOf(((ImageView) row.findViewById(R.id.iv_verify)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) row.findViewById(R.id.iv_IOPPL_qrCode)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.iv_IOPPL_qrCode).performClick();
        Activity qr = Robolectric.buildActivity(PatientQRCodeActivity.class, TestServer.nextStartedActivity()).setup().get();
        assertEquals("HRID2", ((TextView) qr.findViewById(R.id.tv_APQ_hrid)).getText().toString());
        assertEquals("HRID2", qrCodeText(qr));
    }

    @Test
    public void aSearchThatMatchesNoPatientSaysSo() {
        PatientScreens.workInSunriseClinic();
        PatientsList activity = Robolectric.buildActivity(PatientsList.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        ((EditText) activity.findViewById(R.id.searchReferralCenter)).setText("nobody");
        // Laid out so the filter runs and the empty-list message is updated before it is read.
        TestServer.layOut(activity);
        TextView noData = activity.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No patients found", noData.getText().toString());
    }
}
