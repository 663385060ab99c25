/*
 * Tests the organisation timings screens: TimingsViewActivity shows the week's hours on one card,
 * TimingsEditViewActivity edits them through arrays indexed by day and slot, and TimingsActivity
 * shows the fetched hours. Each test logs in and opens an organisation first, then waits on the
 * main looper for the server's data. After saving an edit, the view screen is paused and resumed
 * so it fetches the hours again. firstCard, pickTime and openEditor hold the steps the tests
 * repeat.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.timings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimingsViewActivityTest extends StandInTest {
    /**
     * Day indices with Monday as 0, used as the first index of the editor's arrays.
     */
    private static final int THURSDAY = 3, SATURDAY = 5, SUNDAY = 6;

    /** The first timings card, once the list has come from the server. */
    private static View firstCard(TimingsViewActivity view) {
        RecyclerView list = view.findViewById(R.id.rv_ATV_lst_items);
        // The whole week shows on one card, so one item means the data has arrived.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Measuring with 0 leaves both sides unspecified; the layout then creates the holder for
        // position 0.
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps the time field and sets the picker to hour:minute. */
    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's time and confirms it; idling the looper lets the field's listener run.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TimingsEditViewActivity openEditor(TimingsViewActivity view) {
        firstCard(view);
        view.findViewById(R.id.iv_ATV_edit).performClick();
        // Builds the editor from the very intent the view screen started, so it receives the same
        // extras.
        Intent toEditor = TestServer.nextStartedActivity();
        return Robolectric.buildActivity(TimingsEditViewActivity.class, toEditor).setup().get();
    }

    @Test
    public void theAdminSeesTheTimingsAndAddsAnEveningToSaturday() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        ActivityController<TimingsViewActivity> viewScreen = Robolectric.buildActivity(TimingsViewActivity.class).setup();
        View monday = firstCard(viewScreen.get());
        assertEquals("Monday", text(monday, R.id.tv_ITV_day));
        assertEquals("09:00 AM", text(monday, R.id.tv_ITV_from));
        assertEquals("08:00 PM", text(monday, R.id.tv_ITV_to_to));
        // Equal tops put the day name and its hours on one line.
        assertEquals("Monday and its hours stand on one line", monday.findViewById(R.id.tv_ITV_day).getTop(), monday.findViewById(R.id.tv_ITV_to).getTop());
        // The card's grandparent must be the CardView that wraps the list.
        assertEquals("the timings stand in their card", viewScreen.get().findViewById(R.id.cv_ATV_recyclerView), monday.getParent().getParent());

        TimingsEditViewActivity editor = openEditor(viewScreen.get());
        // Monday's first slot opens at 09:00 AM and its second at 05:00 PM.
        assertEquals("09:00 AM", editor.et_ATET_from[0][0].getText().toString());
        assertEquals("05:00 PM", editor.et_ATET_from[0][1].getText().toString());
        // Saturday's second slot stays hidden until its add icon is tapped.
        assertEquals(View.GONE, editor.ll_ITET_main[SATURDAY][1].getVisibility());
        editor.iv_ITET_add[SATURDAY][0].performClick();
        // A 24-hour pick of 17:00 is shown as 05:00 PM.
        pickTime(editor.et_ATET_from[SATURDAY][1], 17, 0);
        pickTime(editor.et_ATET_to[SATURDAY][1], 19, 30);
        editor.findViewById(R.id.tv_ATE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);
        assertEquals("Timings updated", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the view screen fetch the saved hours again.
        viewScreen.pause().resume();
        // Saturday's new slot shows its 19:30 end as 07:30 PM in the fields whose ids end in 5.
        TestServer.waitUntil(() -> "07:30 PM".equals(text(firstCard(viewScreen.get()), R.id.tv_ITV_to5_to5)));
        assertEquals("05:00 PM", text(firstCard(viewScreen.get()), R.id.tv_ITV_from5_from5));
        assertEquals("Thursday", text(firstCard(viewScreen.get()), R.id.tv_ITV_day3));
    }

    @Test
    @Config(qualifiers = "w411dp-h914dp-420dpi") // a phone of 1080 x 2400 pixels
    public void hillsidesOnlyDayThursdayShowsWithItsHoursOnThePhonesScreen() {
        TestServer.openOrganisation("vikram.shah", "vikram-pass-2", "hillside@example.org");
        ActivityController<TimingsViewActivity> viewScreen = Robolectric.buildActivity(TimingsViewActivity.class).setup();
        RecyclerView list = viewScreen.get().findViewById(R.id.rv_ATV_lst_items);
        // With no hours saved yet, the list is hidden.
        TestServer.waitUntil(() -> list.getVisibility() == View.GONE); // no timings yet
        TestServer.layOut(viewScreen.get());
        // The divider under the toolbar takes no height.
        assertEquals("no blank line under the toolbar", 0, viewScreen.get().findViewById(R.id.rl_ATV_bottom_divider).getHeight());
        viewScreen.get().findViewById(R.id.iv_ATV_edit).performClick();
        TimingsEditViewActivity editor = Robolectric.buildActivity(TimingsEditViewActivity.class, TestServer.nextStartedActivity()).setup().get();
        pickTime(editor.et_ATET_from[THURSDAY][0], 9, 0);
        pickTime(editor.et_ATET_to[THURSDAY][0], 13, 0);
        editor.findViewById(R.id.tv_ATE_save).performClick();
        TestServer.waitUntil(editor::isFinishing);

        viewScreen.pause().resume();
        TestServer.waitUntil(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);
        assertEquals("Thursday", text(card, R.id.tv_ITV_day3));
        // The 13:00 end shows as 01:00 PM.
        assertEquals("01:00 PM", text(card, R.id.tv_ITV_to3));
        // the other six days' empty rows made the card taller than the screen, with Thursday far down
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The card's bottom, measured in the window, must lie within the 2400-pixel screen.
        assertTrue(at[1] + card.getHeight() + " px", at[1] + card.getHeight() <= 2400);
    }

    @Test
    public void aSlotMustEndAfterItStartsAndHaveAnEndBeforeSaving() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        TimingsEditViewActivity editor = openEditor(Robolectric.buildActivity(TimingsViewActivity.class).setup().get());

        pickTime(editor.et_ATET_from[SUNDAY][0], 10, 0);
        // An end before the start is refused with a toast, and the end field is cleared.
        pickTime(editor.et_ATET_to[SUNDAY][0], 9, 0);
        assertEquals("Please select valid time", ShadowToast.getTextOfLatestToast());
        assertEquals("", editor.et_ATET_to[SUNDAY][0].getText().toString());

        editor.findViewById(R.id.tv_ATE_save).performClick();
        // Saving is blocked, naming the day whose end time is still empty, and the editor stays
        // open.
        assertEquals("Please select to time for Sunday", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theTimingsScreenShowsEachDaysFetchedHours() {
        TestServer.openOrganisation("asha.rao", "asha-pass-1", "sunrise@example.org");
        ViewGroup days = Robolectric.buildActivity(TimingsActivity.class).setup().get().findViewById(R.id.ll_ATE);
        // The wait ends only once Monday's first slot shows the fetched start time.
        TestServer.waitUntil(() -> "09:00 AM".equals(text(mondaySlot(days, 0), R.id.tv_ATET_from)));
        assertEquals("05:00 PM", text(mondaySlot(days, 1), R.id.tv_ATET_from));
        assertEquals("08:00 PM", text(mondaySlot(days, 1), R.id.tv_ATET_to));
        assertEquals(View.VISIBLE, mondaySlot(days, 1).findViewById(R.id.ll_ITET_main).getVisibility());
    }

    private static View mondaySlot(ViewGroup days, int slot) {
        // The days are the last seven children, with Monday first, so Monday sits at childCount -
        // 7.
        return ((ViewGroup) days.getChildAt(days.getChildCount() - 7).findViewById(R.id.ll_ATE_time)).getChildAt(slot);
    }
}
