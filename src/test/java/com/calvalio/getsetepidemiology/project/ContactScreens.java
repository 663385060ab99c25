/*
 * Helpers for the contact-book tests. They open the screen the app started after a tap, wait for a
 * list by its result count, rebind a recycled row, confirm dialogs, use the filter popup and
 * cancel requests. They also require every popup to have an opaque background of its own. Each
 * waits on TestServer where a server reply decides the outcome.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.TestServer;
import com.nortaria.getsetepidemiology.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the contact-book tests share: opening a screen as the app does, its list once loaded, confirming, filtering. */
public final class ContactScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ContactScreens() {
    }

    /** Taps the view and opens the screen the app started for it, with the app's Intent. */
    public static <T extends Activity> ActivityController<T> open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        Intent intent = TestServer.nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen's list once its count shows that many results. */
    public static RecyclerView list(Activity screen, int results) {
        TextView count = screen.findViewById(R.id.tv_AOCFP_count);
        // Matches the screen's wording: 1 gives "1 Result Found", 3 gives "3 Results Found";
        // contentEquals compares with the CharSequence the TextView holds.
        String shown = results + (results == 1 ? " Result Found" : " Results Found");
        TestServer.waitUntil(() -> shown.contentEquals(count.getText()));
        return screen.findViewById(R.id.lst_items);
    }

    /** The view that showed position first, bound again for position then, as a scrolled list reuses its rows. */
    @SuppressWarnings("unchecked")
    public static View rebound(RecyclerView list, int first, int then) {
        // The unchecked cast lets a holder of unknown type be created and bound through the
        // generic adapter methods.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        // Binding first and then reusing the same holder exposes any view state the second bind
        // fails to reset, as after scrolling.
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's button and says YES to the confirmation the app asks. */
    public static void confirm(View row, int button) {
        row.findViewById(button).performClick();
        // Relies on the tap having just shown an AlertDialog; otherwise the latest dialog is some
        // earlier one or null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks "verified" in the filter popup of the screen's filter button. */
    public static void filterVerified(Activity screen) {
        screen.findViewById(R.id.ll_AOCFP_filters).performClick();
        // The popup is checked for an opaque background before its checkbox is tapped.
        PopupWindow filters = opaque(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        filters.getContentView().findViewById(R.id.orgVerifiedCheckBox).performClick();
    }

    /** Taps the first row's Cancel request, checks the popup's question and confirms. */
    public static void cancelFirst(RecyclerView rows, String name, String cancelled) {
        View row = TestServer.row(rows, 0);
        assertEquals(name, text(row, R.id.hospitalName));
        row.findViewById(R.id.Referencepanel).performClick();
        Dialog popup = opaque(ShadowDialog.getLatestDialog());
        assertEquals("Do you want to cancel this request?", text(popup.findViewById(android.R.id.content), R.id.sentRequestCancel));
        popup.findViewById(R.id.clickSentRequest).performClick();
        // Cancelling goes through the server; the toast text it shows marks completion.
        TestServer.waitUntil(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The popup, whose own ground must hide the screen under it, as the app makes its window see-through. */
    public static Dialog opaque(Dialog popup) {
        // The first child of the dialog's content frame is the popup's own root, whose background
        // is checked.
        opaque(((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0));
        return popup;
    }

    /** The filter popup, whose window the app makes see-through too (an empty ColorDrawable). */
    public static PopupWindow opaque(PopupWindow popup) {
        opaque(popup.getContentView());
        return popup;
    }

    private static void opaque(View root) {
        Drawable ground = root.getBackground();
        // The background must exist and be fully opaque, otherwise the screen under it shows
        // through.
        assertTrue("the popup stands on a ground of its own", ground != null && ground.getOpacity() == PixelFormat.OPAQUE);
    }

    /** The list of the page showing this fragment once every load has come (an empty one gets no adapter). */
    public static RecyclerView loadedRows(FragmentActivity pending, Class<? extends Fragment> page) {
        // Lays the pager out so its pages create their fragment views.
        TestServer.layOut(pending);
        // Loading dialogs stay up while requests run, so none showing means every load has
        // returned.
        TestServer.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        for (Fragment f : pending.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.lst_items);
        }
        // Null when no fragment of that class has a view; an empty page also leaves its list
        // without an adapter.
        return null;
    }
}
