/*
 * Reads the two fields, rejects blanks locally, and posts them as a login operation through
 * AsyncWorkerNetwork, whose callback parses the server's JSON reply. A success stores the
 * credentials through SPHelper and replaces the whole task with AccountRoomActivity; any other
 * outcome stays on this screen with a toast.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen: signs in with user name and password the way SplashScreen does, keeps both for
 * the next automatic login and opens the account room. Also the way to password recovery.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built when the activity instance is created, so it uses whatever ServerUtil.serverUrl holds
     * at that moment.
     */
    private String loginURL = ServerUtil.serverUrl + "login";
    private EditText userNameField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameField = findViewById(R.id.et_AM_userName);
        passwordField = findViewById(R.id.et_AM_password);
        findViewById(R.id.btn_AM_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_AM_forgotPassword).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ForgotPasswordEmailSms.class), 1));
        findViewById(R.id.tv_AM_signUp).setOnClickListener(v ->
                startActivity(new Intent(this, HealthCareProviderSignUpOTPActivity.class)));
    }

    private void login() {
        // Both values are trimmed, so spaces at either end are never sent or stored; for example,
        // " admin " logs in as "admin".
        final String userName = userNameField.getText().toString().trim();
        final String password = passwordField.getText().toString().trim();
        // Either blank field stops here, before any network call is made.
        if (userName.isEmpty() || password.isEmpty()) {
            NAHelper.showShortToast(this, "Please enter user name and password");
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("serverUrl", loginURL);
        m.put("username", userName);
        m.put("password", password);
        m.put("operationType", "login");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A missing result means the request itself failed, so the worker's error text is
                // shown instead.
                if (result.get("result") == null) {
                    NAHelper.showShortToast(MainActivity.this, result.get("error"));
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(result.get("result"));
                    // A reply without a login field, or with any value other than "success",
                    // counts as a failure and shows the server's message, or "Login failed" when
                    // there is none.
                    if (jsonObj.optString("login").equals("success")) {
                        // The credentials are saved only after the server accepts them, for the
                        // next automatic login.
                        SPHelper.saveStringData(MainActivity.this, SPHelper.userName, userName);
                        SPHelper.saveStringData(MainActivity.this, SPHelper.password, password);
                        Intent i = new Intent(MainActivity.this, AccountRoomActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back in the
                        // account room cannot return to this login screen.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        NAHelper.showShortToast(MainActivity.this, jsonObj.optString("message", "Login failed"));
                    }
                } catch (Exception e) {
                    // Malformed JSON lands here and shows the generic failure message.
                    NAHelper.showShortToast(MainActivity.this, "Login failed");
                }
            }
        }, "Logging in").execute(m);
    }
}
