/*
 * Shows a splash screen for three seconds, then either logs in again with saved credentials or
 * sends the user to the login screen. A background thread does the wait and the credential check.
 * The login call is posted to the UI thread, and its reply chooses AccountRoomActivity on success
 * or MainActivity on any failure. Both targets start as the root of a cleared task, and onPause
 * finishes this activity, so the splash never stays in the back stack.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashScreen extends Activity {

    private String loginURL = ServerUtil.serverUrl + "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ProgressBar ctrlActivityIndicator = (ProgressBar) findViewById(R.id.ctrlActivityIndicator);
        if (ctrlActivityIndicator != null) {
            // Tints the spinner white; the null check lets the layout omit this view.
            ctrlActivityIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
        }

        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // Fixed three-second display; an interrupt ends it early and still reaches the
                    // finally block.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Both stored values must be non-blank after trimming, so a saved username
                        // with an empty password goes straight to the login screen.
                        if (SPHelper.getStringData(SplashScreen.this, SPHelper.userName, "").trim().length() > 0 && SPHelper.getStringData(SplashScreen.this, SPHelper.password, "").trim().length() > 0) {
                            // The network call is started on the UI thread rather than on this
                            // worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callLoginService();
                                }
                            });
                        } else {
                            redirectToLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        redirectToLogin();
                    }
                }
            }
        };
        splashTread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on any pause removes the splash as soon as the next screen opens or the app is
        // left.
        finish();
    }

    private void callLoginService() {
        Map<String, Object> m = new HashMap<>();
        m.put("serverUrl", loginURL);
        m.put("username", SPHelper.getStringData(this, SPHelper.userName, "").trim());
        // Credentials are sent trimmed, the same way onCreate checked them.
        m.put("password", SPHelper.getStringData(this, SPHelper.password, "").trim());
        m.put("operationType", "login");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // An empty map or a missing or null result counts as a failed request: the error
                // text is toasted and the user goes to login.
                if (!result.isEmpty() && result.containsKey("result") && result.get("result") != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result.get("result"));
                        // A reply without a login key makes get throw JSONException, which the
                        // catch turns into a redirect. Any value other than the string success
                        // also redirects.
                        if (jsonObj.get("login").toString().equals("success")) {
                            Intent i = new Intent(SplashScreen.this, AccountRoomActivity.class);
                            // NEW_TASK with CLEAR_TASK makes the target the only activity in a
                            // fresh task, so back from it exits rather than returning here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else {
                            redirectToLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        redirectToLogin();
                    }
                } else {
                    NAHelper.showShortToast(SplashScreen.this, result.get("error"));
                    redirectToLogin();
                }
            }
        }, "Retrieving data from server").execute(m);
    }

    private void redirectToLogin() {
        Intent i = new Intent(SplashScreen.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
