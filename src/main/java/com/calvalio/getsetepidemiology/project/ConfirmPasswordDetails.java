/*
 * Sets a new password for the user named in the launching intent's username extra, posting it to
 * the reset endpoint. One watcher checks the new password's length as it is typed. A second
 * refuses confirm input until a new password exists, then checks that both match. The submit
 * button repeats these checks before confirmPasswordDetails sends the username and password. On
 * success the password is stored and AccountRoomActivity is opened, while Back hands result code 1
 * to the caller and closes.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ConfirmPasswordDetails extends AppCompatActivity {
    private EditText et_ACP_newPasswordDetails,et_ACP_confirmPasswordDetails;
    private Button bt_ACP_confirmPasswordSubmit;
    private String newPassword,confirmPassword;
    private String username,password;
    private Timer timer = null;
    private static final long WAIT_TIME = 2000;
    private long current_time=0;
    private boolean samePassword;
    private static final String TAG = ConfirmPasswordDetails.class.getSimpleName();
    /**
     * Built once when the class loads, from ServerUtil.serverUrl plus the reset path.
     */
    private static String resetUrl = ServerUtil.serverUrl + "rest/pwd/reset";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_passworddetails);
        // getExtras() is null when the intent carries no extras, so this activity must be started
        // with a username extra or onCreate throws.
        username = getIntent().getExtras().getString("username");
        et_ACP_newPasswordDetails = (EditText) findViewById(R.id.et_ACP_newPasswordDetails);
        et_ACP_confirmPasswordDetails = (EditText) findViewById(R.id.et_ACP_confirmPasswordDetails);
        bt_ACP_confirmPasswordSubmit = (Button) findViewById(R.id.bt_ACP_confirmPasswordSubmit);

        // This watcher has no gate and re-checks on every edit: "abcd" (4 characters) shows the
        // length error and "abcde" clears it.
        et_ACP_newPasswordDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword=s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (newPassword.isEmpty()) {
                    et_ACP_newPasswordDetails.requestFocus();
                    et_ACP_newPasswordDetails.setError("new password is Required");
                }else if (newPassword.length() < 5) {
                    et_ACP_newPasswordDetails.requestFocus();
                    et_ACP_newPasswordDetails.setError("password should be min 5 characters and max 10 characters");
                }
                else {
                    et_ACP_newPasswordDetails.setError(null);
                }
            }
        });

        et_ACP_confirmPasswordDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Copies the new field's current text before each confirm edit, for the gate and
                // the match check below.
                newPassword = et_ACP_newPasswordDetails.getText().toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm input is wiped until a new password exists. The non-empty test stops the
                // re-entrant pass that setText(null) triggers.
                if (newPassword.isEmpty()){
                    if(!et_ACP_confirmPasswordDetails.getText().toString().isEmpty())
                        et_ACP_confirmPasswordDetails.setText(null);
                    et_ACP_newPasswordDetails.setError("new password is Required");
                    et_ACP_newPasswordDetails.requestFocus();
                }else {
                    confirmPassword = s.toString().trim();
                    current_time = System.currentTimeMillis();
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Checks run in the order empty, too short, mismatch, and only the first failure
                // is shown, so "pass1" against "pass2" gets the mismatch error.
                if (!newPassword.isEmpty()) {
                    if (confirmPassword.isEmpty()) {
                        et_ACP_confirmPasswordDetails.requestFocus();
                        et_ACP_confirmPasswordDetails.setError("confirm password is Required");
                    } else if (confirmPassword.length() < 5) {
                        et_ACP_confirmPasswordDetails.requestFocus();
                        et_ACP_confirmPasswordDetails.setError("password should be min 5 characters and max 10 characters");
                    }else if(!isValidReenterPassword(newPassword,confirmPassword)){
                        et_ACP_confirmPasswordDetails.requestFocus();
                        et_ACP_confirmPasswordDetails.setError("New and Confirm Password should be same");
                    }
                    else {
                        et_ACP_confirmPasswordDetails.setError(null);
                    }
                }
            }
        });

        if (bt_ACP_confirmPasswordSubmit != null)
        {
            bt_ACP_confirmPasswordSubmit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads both fields afresh and stops at the first failing check, so only one
                    // field shows an error and takes focus.
                    newPassword = et_ACP_newPasswordDetails.getText().toString().trim();
                    if (TextUtils.isEmpty(newPassword))
                    {
                        et_ACP_newPasswordDetails.requestFocus();
                        et_ACP_newPasswordDetails.setError("new password is Required");
                        return;
                    } else {
                        if (newPassword.length() < 5) {
                            et_ACP_newPasswordDetails.requestFocus();
                            et_ACP_newPasswordDetails.setError("password should be min 5 characters and max 10 characters");
                            return;
                        } else {
                            et_ACP_newPasswordDetails.setError(null);
                        }
                    }
                    confirmPassword = et_ACP_confirmPasswordDetails.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPassword))
                    {
                        et_ACP_confirmPasswordDetails.requestFocus();
                        et_ACP_confirmPasswordDetails.setError("confirm password is Required");
                        return;
                    }else {
                        if (confirmPassword.length() < 5) {
                            et_ACP_confirmPasswordDetails.requestFocus();
                            et_ACP_confirmPasswordDetails.setError("password should be min 5 characters and max 10 characters");
                            return;
                        } else if (!isValidReenterPassword(newPassword, confirmPassword)) {
                            et_ACP_confirmPasswordDetails.requestFocus();
                            et_ACP_confirmPasswordDetails.setError("New and Confirm Password should be same");
                            return;
                        } else {
                            et_ACP_confirmPasswordDetails.setError(null);
                        }
                    }
                    // Reached only when both values are trimmed, at least 5 characters long and
                    // equal.
                    confirmPasswordDetails();
                }
            });
        }
    }

    /**
     * The password sent is confirmPassword, which matches the trimmed new password once the submit
     * checks pass.
     */
    private void confirmPasswordDetails() {
        HashMap<String, String> serverData = new HashMap<>();
        serverData.put("username",username);
        serverData.put("password", confirmPassword);
        serverData.put("serverUrl", resetUrl);
        serverData.put("operationType", "sendData");
        AsyncWorkerNetwork resetPasswordTask = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result)
            {
                // A missing key and a null value both count as failure, and then the dialog shows
                // the map's error entry.
                if (!result.isEmpty() && result.containsKey("result") && result.get("result")!=null )
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result.get("result"));
                        // getBoolean and getString throw when a key is missing or not convertible.
                        // The catch below only logs, so a malformed reply leaves the user with no
                        // message.
                        boolean isReset = jsonObject.getBoolean("isPwdUpdated");
                        String message = jsonObject.getString("message");
                        if(isReset){
                            // The password is stored before AccountRoomActivity starts. Only the
                            // message toast follows, and this activity is not finished.
                            SPHelper.saveStringData(ConfirmPasswordDetails.this, SPHelper.password, confirmPassword );
                            forgotCalling(true);
                            Toast.makeText(ConfirmPasswordDetails.this,message, Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(ConfirmPasswordDetails.this,message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                }
                else {
                    new AlertDialog.Builder(ConfirmPasswordDetails.this).setTitle("Error")
                            .setMessage(result.get("error")).show();
                }
            }
        },"logging to account room");
        resetPasswordTask.execute(serverData);
    }

    /**
     * Returns true only when both strings are non-null and equal by content.
     */
    public boolean isValidReenterPassword(String password1, String password2) {
        if (password2 == null || password1 == null || !password1.equals(password2)) {
            return false;
        }
        return true;
    }

    /**
     * With true, this opens AccountRoomActivity without finishing. With false, it returns result
     * code 1 with the launching intent and closes.
     */
    public void forgotCalling(boolean isLogin){
        if(isLogin){
            startActivity(new Intent(ConfirmPasswordDetails.this,AccountRoomActivity.class));
        }else {
            this.setResult(1, getIntent());
            finish();
        }
    }

    /**
     * Back always goes through forgotCalling(false), so the caller receives result code 1 instead
     * of the default canceled result.
     */
    @Override
    public void onBackPressed() {
        forgotCalling(false);
    }
}
