package com.calvalio.getsetepidemiology.project;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.TestServer;

import org.robolectric.Robolectric;

/** What the referral tests share: opening an organisation as the account room does, and reading lists. */
public final class ReferralScreens {

    private ReferralScreens() {
    }

    /** Logs in, switches the session to the organisation and lets its home load it into User. */
    public static void openOrganisation(String user, String password, String email, Class<? extends Activity> home) {
        TestServer.openOrganisation(user, password, email);
        User.orgEmail = null;
        Robolectric.buildActivity(home).setup();
        TestServer.waitUntil(() -> email.equals(User.orgEmail));
    }

    /** The list of the page showing this fragment, once it has rows, laid out. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page, int listId) {
        TestServer.layOut(activity);
        RecyclerView[] list = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(listId);
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        TestServer.layOut(activity);
        return list[0];
    }
}
