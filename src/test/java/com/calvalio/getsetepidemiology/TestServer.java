package com.calvalio.getsetepidemiology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server where ServerUtil points (system property getsetcare.server),
 * logging in and opening an organisation as the app does, waiting on the UI thread, laying screens out.
 */
public final class TestServer {
    /** Two small PNG pictures, of 3 x 2 and 2 x 5 pixels. */
    public static final String PNG_3X2 = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==";
    public static final String PNG_2X5 = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAAFCAIAAADg0arLAAAAEElEQVR42mM4oaEBRAx4KADFywrxnGQeHAAAAABJRU5ErkJggg==";

    private TestServer() {
    }

    public static StandInServer start() {
        String server = System.getProperty("getsetcare.server");
        return StandInServer.start(Integer.parseInt(server.substring(server.indexOf(':') + 1)));
    }

    /** Logs the app in as this user through AsyncWorkerNetwork, so later calls carry the session. */
    public static void logIn(String user, String password) {
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "login");
        request.put("operationType", "login");
        request.put("username", user);
        request.put("password", password);
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(),
                reply -> done.set(true), "Logging in").execute(request);
        waitUntil(done::get);
    }

    /** Logs in and opens one of the user's organisations, as the account room does (rest/provider/redirect). */
    public static void openOrganisation(String user, String password, String orgEmail) {
        logIn(user, password);
        Map<String, String> request = new HashMap<>();
        request.put("serverUrl", ServerUtil.serverUrl + "rest/provider/redirect");
        request.put("operationType", "sendData");
        request.put("email", orgEmail);
        AtomicBoolean done = new AtomicBoolean();
        new AsyncWorkerNetwork(RuntimeEnvironment.getApplication(), reply -> done.set(true), "Opening").execute(request);
        waitUntil(done::get);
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

    /** Fails when a tab's label, as laid out, breaks a word over two lines or cuts it short. */
    public static void assertWholeWords(TabLayout tabs) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ViewGroup tab = tabs.getTabAt(i).view;
            for (int c = 0; c < tab.getChildCount(); c++) {
                if (!(tab.getChildAt(c) instanceof TextView)) continue;
                Layout label = ((TextView) tab.getChildAt(c)).getLayout();
                CharSequence text = label.getText();
                for (int line = 0; line < label.getLineCount(); line++) {
                    int end = label.getLineEnd(line);
                    if (label.getEllipsisCount(line) > 0 || end < text.length() && text.charAt(end - 1) != ' ') {
                        throw new AssertionError("the tab " + text + " breaks after " + text.subSequence(0, end));
                    }
                }
            }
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

    /** The size ("w x h") of the picture the image loader puts into this view, once it has come. */
    public static String loadedSize(ImageView view) {
        // the image loader hands decoded images over in batches after a delay, so the clock moves on
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() + " x " + bitmap.getHeight();
    }

    /** The next activity the app started, waiting for it to come; a screen of the app must be one a phone finds in the manifest. */
    public static Intent nextStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        if (intent.getComponent() != null && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError(intent.getComponent().getClassName() + " is not declared in the manifest");
        }
        return intent;
    }

    /** The picker's answer when these files, written to the app's cache, are picked together. */
    public static Intent pickedTogether(String... names) throws IOException {
        ClipData picked = null;
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            if (picked == null) {
                picked = ClipData.newRawUri("files", Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        return result;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
