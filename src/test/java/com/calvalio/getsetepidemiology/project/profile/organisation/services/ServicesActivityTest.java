/*
 * Walks an organisation admin through the services screens. The read-only list shows the ticked
 * services, its edit icon opens ServicesEditActivity with the full catalogue, a popup adds new
 * entries, and a tick plus save brings them into the list. TestServer.openOrganisation logs in and
 * chooses the organisation before any screen is built. Every read of a list first goes through
 * rows, so the adapter holds the expected count and its view holders exist. The test checks the
 * popup's refusal of empty and duplicate names, its heading's place above the Add button, and that
 * the list reloads after a pause and resume.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesActivityTest extends StandInTest {
    /** The list of the screen once it holds that many rows, laid out so its rows exist. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == count);
        // measure(0, 0) passes an UNSPECIFIED spec, and the fixed 1000 by 3000 layout is tall
        // enough for these few rows; without a layout findViewHolderForAdapterPosition returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Reads each row's name in adapter order. It relies on rows having laid the list out first,
     * since an unlaid position gives a null holder and a NullPointerException.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_IS_name)).getText().toString());
        }
        return names;
    }

    /**
     * The popup must already be open. Resetting the toasts first means the wait ends on the toast
     * this add produces, not on one left from an earlier step.
     */
    private static void addService(String name) {
        ShadowToast.reset();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_PMP_addspeciality)).setText(name);
        popup.findViewById(R.id.tv_PARB_register).performClick();
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theAdminAddsAServiceToTheListAndTicksIt() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        ActivityController<ServicesActivity> servicesScreen = Robolectric.buildActivity(ServicesActivity.class).setup();
        // Two ticked services are listed at first; the editor shows the catalogue of four in its
        // own order, with these two among them.
        assertEquals(List.of("Pharmacy", "Laboratory"), names(rows(servicesScreen.get(), 2)));

        servicesScreen.get().findViewById(R.id.iv_AS_edit).performClick();
        ServicesEditActivity editor = Robolectric.buildActivity(ServicesEditActivity.class, TestServer.nextStartedActivity()).setup().get();
        assertEquals(List.of("Ambulance", "Pharmacy", "X-Ray", "Laboratory"), names(rows(editor, 4)));

        editor.findViewById(R.id.fab_AOCFP).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView title = popup.findViewById(R.id.tv_PMS_addspecialityOrServices);
        assertEquals("Add Services", title.getText().toString());
        // A layout pass on the popup's window, run by idling the main looper, gives the title and
        // the Add button real positions to compare.
        popup.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // getLocationInWindow fills [x, y], so index 1 is the top, and the title's y must be
        // smaller than the Add button's.
        int[] titleAt = new int[2], addAt = new int[2];
        title.getLocationInWindow(titleAt);
        popup.findViewById(R.id.tv_PARB_register).getLocationInWindow(addAt);
        assertTrue("the heading heads the popup, not under Add", title.getHeight() > 0 && titleAt[1] < addAt[1]);
        popup.findViewById(R.id.tv_PARB_register).performClick(); // nothing typed: the popup stays to show why
        assertTrue(popup.isShowing());
        assertEquals("Enter Service is Required", ((EditText) popup.findViewById(R.id.et_PMP_addspeciality)).getError().toString());
        // The catalogue already holds Ambulance, so the lower-case ambulance must still be refused
        // as a duplicate.
        addService("ambulance");
        assertEquals("Service already exists", ShadowToast.getTextOfLatestToast());
        // A fresh popup is opened before the second add, since addService always works on the
        // latest dialog.
        editor.findViewById(R.id.fab_AOCFP).performClick();
        addService("Physiotherapy");
        assertEquals("Service added", ShadowToast.getTextOfLatestToast());

        // Five rows after the add. Row 1, Pharmacy, comes ticked because it is already saved, and
        // the new service sits at row 4; ticking it and saving adds it to the list.
        RecyclerView catalogue = rows(editor, 5);
        assertTrue(((CheckBox) catalogue.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_ISE)).isChecked());
        catalogue.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.cb_ISE).performClick();
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);

        // Pause then resume makes the list screen reload, so the new tick shows as a third row
        // after the two kept ones.
        servicesScreen.pause().resume();
        assertEquals(List.of("Pharmacy", "Laboratory", "Physiotherapy"), names(rows(servicesScreen.get(), 3)));
    }
}
