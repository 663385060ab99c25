package com.calvalio.getsetepidemiology;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server where ServerUtil points (system property getsetcare.server) and waits on the UI thread. */
public final class TestServer {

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

    /** The next activity the app started, waiting for it to come. */
    public static Intent nextStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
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
