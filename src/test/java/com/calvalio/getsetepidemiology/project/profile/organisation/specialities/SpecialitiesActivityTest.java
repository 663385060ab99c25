/*
 * Checks the specialities flow for an organisation admin, starting from the home screen. Settings,
 * the specialities list and its editor are each built from the intent the previous screen started.
 * In the editor the add popup refuses an empty name and then accepts Dermatology as a fourth
 * catalogue row. A tick on that row and a save leave it as the only speciality shown once the list
 * screen is paused and resumed. The class's Config fixes the screen size, so every run lays out
 * the same.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.HomeActivity;
import com.calvalio.getsetepidemiology.project.profile.organisation.OrgSettingsActivity;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class SpecialitiesActivityTest extends StandInTest {
    @Test
    public void theAdminAddsASpecialityAndTicksIt() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.cv_AH_settings).performClick();
        OrgSettingsActivity settings = Robolectric.buildActivity(OrgSettingsActivity.class, TestServer.nextStartedActivity()).setup().get();
        settings.findViewById(R.id.cv_AOS_Specialities).performClick();
        ActivityController<SpecialitiesActivity> list = Robolectric.buildActivity(SpecialitiesActivity.class, TestServer.nextStartedActivity()).setup();
        list.get().findViewById(R.id.iv_AS_edit).performClick();
        SpecialitiesEditActivity editor = Robolectric.buildActivity(SpecialitiesEditActivity.class, TestServer.nextStartedActivity()).setup().get();
        RecyclerView catalogue = editor.findViewById(R.id.lst_items);
        // The catalogue starts with three entries; waiting for that count keeps the test from
        // tapping before the server's answer is in the adapter.
        TestServer.waitUntil(() -> catalogue.getAdapter().getItemCount() == 3);

        editor.findViewById(R.id.fab_AOCFP).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_PARB_register).performClick(); // nothing typed: the popup stays to show why
        assertTrue(popup.isShowing());
        EditText name = popup.findViewById(R.id.et_PMP_addspeciality);
        assertEquals("Enter Speciality is Required", name.getError().toString());
        name.setText("Dermatology");
        popup.findViewById(R.id.tv_PARB_register).performClick();
        // The count going from three to four shows the add reached the server and was reloaded;
        // the new entry is row 3, the last, which is the one ticked below.
        TestServer.waitUntil(() -> catalogue.getAdapter().getItemCount() == 4);
        assertEquals("Speciality added", ShadowToast.getTextOfLatestToast());

        ((CheckBox) TestServer.row(catalogue, 3).findViewById(R.id.cb_ISE)).setChecked(true);
        editor.findViewById(R.id.tv_ASE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);
        // Resuming the list reloads the saved ticks, and exactly one row means the new speciality
        // is the only one ticked for this organisation.
        list.pause().resume();
        RecyclerView shown = list.get().findViewById(R.id.lst_items);
        TestServer.waitUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertEquals("Dermatology", ((TextView) TestServer.row(shown, 0).findViewById(R.id.tv_IS_name)).getText().toString());
    }
}
