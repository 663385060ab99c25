/*
 * Runs the app's launch as one Robolectric test. It starts StandInServer, saves a user name and
 * password with SPHelper, sets up SplashScreen, then builds whichever activity SplashScreen
 * started from that very Intent and prints its class name. The server is stopped in finally, even
 * when a step throws.
 */
package com.calvalio.getsetepidemiology;

import android.app.Activity;
import android.content.Intent;

import com.calvalio.getsetepidemiology.project.SplashScreen;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the program under Robolectric as its host would: the stand-in server, then SplashScreen,
 * which runs its course; says which screen opened. Saved credentials come from the properties
 * start.user and start.password (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = TestServer.start();
        try {
            // A bare Activity only gives SPHelper a Context, so the credentials are saved before
            // SplashScreen runs.
            Activity host = Robolectric.buildActivity(Activity.class).get();
            SPHelper.saveStringData(host, SPHelper.userName, System.getProperty("start.user", ""));
            SPHelper.saveStringData(host, SPHelper.password, System.getProperty("start.password", ""));
            Robolectric.buildActivity(SplashScreen.class).setup();
            Intent next = TestServer.nextStartedActivity();
            // The class is loaded by the component's name and built with that Intent, so it
            // receives the extras SplashScreen put in.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            System.out.println("Screen opened: " + next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
