package com.calvalio.getsetepidemiology;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
