package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the referral tests share: opening an organisation as the account room does, and reading lists. */
public final class ReferralScreens {

    private ReferralScreens() {
    }

    /** Logs in, switches the session to the organisation and lets its home load it into User. */
    public static void openOrganisation(String user, String password, String email, Class<? extends Activity> home) {
        TestServer.logIn(user, password);
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "rest/provider/redirect");
        request.put("operationType", "sendData");
        request.put("email", email);
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply -> done.set(true), "").execute(request);
        TestServer.waitUntil(done::get);
        User.orgEmail = null;
        Robolectric.buildActivity(home).setup();
        TestServer.waitUntil(() -> email.equals(User.orgEmail));
    }

    /** Measures and lays out the screen, as a frame would (pagers make their pages, lists their rows). */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The list of the page showing this fragment, once it has rows, laid out. */
    public static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> page, int listId) {
        layOut(activity);
        RecyclerView[] list = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(listId);
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        layOut(activity);
        return list[0];
    }

    /** The row at this position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
