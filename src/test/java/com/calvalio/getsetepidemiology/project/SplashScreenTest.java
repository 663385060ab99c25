/*
 * Checks where the splash screen sends the user. With saved credentials that the server accepts,
 * it logs in by itself and starts the account room. With none, or with a password the server
 * rejects, it starts the login screen. Credentials are written through SPHelper before the splash
 * screen is built, so it finds them when it starts.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends StandInTest {
    private static Activity savedCredentials(String user, String password) {
        // The activity is only built, not set up: it serves just as a Context for SPHelper's
        // stored values.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SPHelper.saveStringData(activity, SPHelper.userName, user);
        SPHelper.saveStringData(activity, SPHelper.password, password);
        return activity;
    }

    @Test
    public void savedCredentialsLogInByThemselvesAndOpenTheAccountRoom() {
        savedCredentials("vikram.shah", "vikram-pass-2");
        Robolectric.buildActivity(SplashScreen.class).setup();

        assertEquals(AccountRoomActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
        // The server's session count of one shows that the splash screen made a single login.
        assertEquals(1, server.sessionCount());
    }

    @Test
    public void withoutSavedCredentialsOrWithStaleOnesTheLoginScreenOpens() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // the wheel is tinted white, so the screen behind it is the title bars' blue, not white
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Child 0 of the content frame is the layout root. Its background has to be a
        // ColorDrawable, or the cast fails before the colour is compared.
        assertEquals(splash.getColor(R.color.colorPrimary), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertEquals(MainActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());

        // A wrong password for a real user name is refused by the server, so the splash screen
        // falls back to the login screen instead of the account room.
        savedCredentials("vikram.shah", "an-old-password");
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), TestServer.nextStartedActivity().getComponent().getClassName());
    }
}
