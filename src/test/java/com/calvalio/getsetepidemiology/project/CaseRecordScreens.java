package com.calvalio.getsetepidemiology.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the case-record tests share: working in Sunrise Clinic, laying a screen out, a list's rows. */
public final class CaseRecordScreens {

    private CaseRecordScreens() {
    }

    /** Logs Asha (its admin) in and opens Sunrise Clinic, as the account room does. */
    public static void workInSunriseClinic() {
        workInSunriseClinic("asha.rao", "asha-pass-1");
    }

    /** Logs this member of Sunrise Clinic in and opens the clinic, as the account room does. */
    public static void workInSunriseClinic(String user, String password) {
        TestServer.logIn(user, password);
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "rest/provider/redirect");
        request.put("operationType", "sendData");
        request.put("email", "sunrise@example.org");
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply -> done.set(true), "Opening").execute(request);
        TestServer.waitUntil(done::get);
    }

    /** Measures and lays the screen out on a phone-sized window, then lets posted work run. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The row the list shows for that position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
