/*
 * A single Robolectric test: logging out from the provider home's drawer must start the login
 * screen in a cleared task, end the server session and blank the saved username and password.
 */
package com.calvalio.getsetepidemiology.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.StandInTest;
import com.calvalio.getsetepidemiology.TestServer;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.navigation.NavigationView;
import com.nortaria.getsetepidemiology.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderHomeActivityTest extends StandInTest {
    @Test
    public void logoutFromTheDrawerEndsTheSessionClearsTheCredentialsAndShowsLogin() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.nortaria.getsetepidemiology.FacebookInitProvider");
        // Logs in on the server first, and saves the credentials after the home screen is built,
        // so the test itself knows they were present before logout.
        TestServer.logIn("asha.rao", "asha-pass-1");
        ProviderHomeActivity home = Robolectric.buildActivity(ProviderHomeActivity.class).setup().get();
        SPHelper.saveStringData(home, SPHelper.userName, "asha.rao");
        SPHelper.saveStringData(home, SPHelper.password, "asha-pass-1");
        TextView count = home.findViewById(R.id.tv_NPH_notificationsCount);
        // A notification count of "1" shows the home screen finished its first load before the
        // logout is pressed.
        TestServer.waitUntil(() -> "1".contentEquals(count.getText()));

        NavigationView drawer = home.findViewById(R.id.nav_data);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        Intent login = TestServer.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // Masks out the one flag, so the other flags on the intent do not matter.
        assertEquals("back can't return to the logged-out home", Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The session ends on the server after the intent starts, so the test waits for it rather
        // than checking once.
        TestServer.waitUntil(() -> server.sessionCount() == 0);
        // The default "x" is what a missing key would return, so only a stored empty value passes,
        // not a removed one.
        assertEquals("", SPHelper.getStringData(home, SPHelper.userName, "x"));
        assertEquals("", SPHelper.getStringData(home, SPHelper.password, "x"));
    }
}
