/*
 * Lets a practitioner change their password through three fields: old, new and confirm. The fields
 * are checked as the user types and checked again when the update button is pressed; only then are
 * the values posted to the server. The TextWatchers share the oldPassword, newPassword and
 * confirmPassword fields. Each later field's beforeTextChanged reloads the value of the field
 * before it. Typing into a later field while the earlier one is empty clears the later field and
 * flags the earlier one. The button handler re-reads all three fields itself and calls
 * changePasswordDetails only when every rule passes. On success the new password is saved through
 * SPHelper and the screen closes.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * The activity is its own click listener only for the toolbar's back and right images; the update
 * button has a separate listener.
 */
public class PasswordChangeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Fixed endpoint for the change request, built from ServerUtil.serverUrl when the class loads.
     */
    private static String passwordDetailsURL = ServerUtil.serverUrl + "rest/provider/changepwd";
    private Button updatePassword;
    private EditText oldPassword_field,newPassword_field,confirmPassword_field;
    /**
     * Cached field values that the watchers and the button handler all read and write. The
     * watchers sometimes store them trimmed and sometimes raw, depending on which callback last
     * set them.
     */
    private String oldPassword,newPassword,confirmPassword;
    private ImageView back,right;
    private static final long WAIT_TIME = 2000;
    private Timer timer = null;
    private long current_time = 0;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar();
        intialize();

    }

    //ToolBar
    /**
     * @return void
     * @purpose:This Method is used to initialise Toolbar Elements
     */
    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Change Password");
            setSupportActionBar(toolbar);
            // The toolbar's up arrow is off; the back image sends a click to onClick, which
            // finishes the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        right = (ImageView)findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(this);
    }

    /**
     * @return void
     * @purpose:This Method is used to initialise not only all the Java Elements but also thier validation TextWatchers
     */

    private void intialize() {
        oldPassword_field = (EditText)findViewById(R.id.oldPassword);
        newPassword_field = (EditText)findViewById(R.id.newPassword);
        confirmPassword_field = (EditText)findViewById(R.id.confirmPassword);
        updatePassword = (Button) findViewById(R.id.updatePasswordDetails);

        oldPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces counts as empty when the
                // afterTextChanged check below runs.
                oldPassword = s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the old field has text, this clears any error left on it, including one set
                // by the other watchers.
                if(!oldPassword.isEmpty()){
                    if(oldPassword.isEmpty()){
                        oldPassword_field.requestFocus();
                        oldPassword_field.setError("old password is Required");
                    }else{
                        oldPassword_field.setError(null);
                    }
                }
            }});

        newPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Refreshes oldPassword before onTextChanged tests it. The value is read untrimmed
                // here, so an old field holding "   " counts as filled.
                oldPassword = oldPassword_field.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The new password can only be typed after the old one. setText(null) fires this
                // watcher again, but with the field now empty the inner check skips a second
                // clear, so the call does not recurse further.
                if(oldPassword.isEmpty()){

                    if(!newPassword_field.getText().toString().isEmpty()){

                        newPassword_field.setText(null);
                    }
                    oldPassword_field.setError("old password is Required");
                    oldPassword_field.requestFocus();
                }else{
                    newPassword = s.toString().trim();
                    current_time = System.currentTimeMillis();
                    if (timer != null)
                        timer.cancel();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rules are checked in order and the first failure wins. For example, with old
                // "abcde", the new value "abcd" fails the length rule and "abcde" fails the
                // must-differ rule. The length check only rejects values under 5 characters.
                if(!oldPassword.isEmpty()){
                    if(newPassword.isEmpty()){
                        newPassword_field.requestFocus();
                        newPassword_field.setError("new password is Required");
                    }else if((newPassword.length()<5)){
                        newPassword_field.requestFocus();
                        newPassword_field.setError("password should be min 5 characters and max 10 characters");
                    }else if(isValidRePassword(oldPassword,newPassword)){
                        newPassword_field.requestFocus();
                        newPassword_field.setError("Old and New Password should not be same");
                    }else {
                        newPassword_field.setError(null);
                    }
                }
            }});

        confirmPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same pattern as the new-password watcher: the confirm field is usable only once
                // the new field has text, and newPassword is refreshed untrimmed before each edit.
                newPassword = newPassword_field.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(newPassword.isEmpty()){

                    if(!confirmPassword_field.getText().toString().isEmpty()){

                        confirmPassword_field.setText(null);
                    }
                    newPassword_field.setError("new password is Required");
                    newPassword_field.requestFocus();
                }else{
                    confirmPassword = s.toString().trim();
                    current_time = System.currentTimeMillis();
                    if (timer != null)
                        timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm must be non-empty, at least 5 characters and exactly equal to the new
                // password. For example, new "secret1" with confirm "secret" shows the mismatch
                // error.
                if(!newPassword.isEmpty()){
                    if(confirmPassword.isEmpty()){
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("confirm password is Required");;
                    }
                    else if((confirmPassword.length()<5)){
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("password should be min 5 characters and max 10 characters");
                    }
                    else if(!isValidRePassword(newPassword,confirmPassword)){
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("New and Confirm New Password should be same");
                    }else{
                        confirmPassword_field.setError(null);
                    }
                }

            }
        });

        if(updatePassword != null){

            updatePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button ignores the cached watcher state and re-reads every field
                    // trimmed. It checks old, then new, then confirm, and stops at the first
                    // failure with focus and an error on that field.
                    oldPassword = oldPassword_field.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPassword)) {
                        oldPassword_field.requestFocus();
                        oldPassword_field.setError("old password is Required");
                    }else{
                        oldPassword_field.setError(null);
                        newPassword = newPassword_field.getText().toString().trim();
                        if(TextUtils.isEmpty(newPassword)){
                            newPassword_field.requestFocus();
                            newPassword_field.setError("new password is Required");
                        }
                       else if((newPassword.length()<5)){
                            newPassword_field.requestFocus();
                            newPassword_field.setError("password should be min 5 characters and max 10 characters");
                        }
                        else if(isValidRePassword(oldPassword,newPassword)){
                            newPassword_field.requestFocus();
                            newPassword_field.setError("Old and New Password should not be same");
                        }else{
                            newPassword_field.setError(null);
                            confirmPassword = confirmPassword_field.getText().toString().trim();
                            if(TextUtils.isEmpty(confirmPassword)){
                                confirmPassword_field.requestFocus();
                                confirmPassword_field.setError("confirm password is Required");
                            }
                            else if((confirmPassword.length()<5)){
                                confirmPassword_field.requestFocus();
                                confirmPassword_field.setError("password should be min 5 characters and max 10 characters");
                            }
                            else if(!isValidRePassword(newPassword,confirmPassword)){
                                confirmPassword_field.requestFocus();
                                confirmPassword_field.setError("New and Confirm New Password should be same");
                            }else{
                                confirmPassword_field.setError(null);
                                // Reached only when all three fields have passed every rule in
                                // this handler.
                                changePasswordDetails();
                            }

                        }
                    }
                }
            });
        }


    }


    /**
     * @param v This method will handle the toolbar back and right image click actions
     * @return void
     */

    @Override
    public void onClick(View v) {
        // Only the back and right images are registered here; any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.rightImage:
                Toast.makeText(this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(this);
                break;
        }
    }


    /**
     * @return void
     * @purpose This Method is used to change the user password details
     */

    private void changePasswordDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverUrl", passwordDetailsURL);
        // Only the old and new passwords are sent; the confirm field is checked on the device
        // only.
        params.put("oldPassword",oldPassword);
        params.put("newPassword",newPassword);
        params.put("operationType", "sendData");


        AsyncWorkerNetwork ayncWorkerNetwork = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> responseData) {

                // With an empty response or no result entry, nothing is shown and the screen stays
                // open.
                if (!responseData.isEmpty() && responseData.get("result") != null) {
                    Map<String, String> response = new Gson().fromJson(responseData.get("result"), HashMap.class);
                    String message = response.get("message");
                    // Boolean.valueOf treats only the text true, in any letter case, as success.
                    // Any other value, including a missing flag, shows the server message and
                    // keeps the form open for another try.
                    if (response != null && Boolean.valueOf(response.get("isPwdChanged"))) {

                        Toast.makeText(PasswordChangeActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Stores the new password under the SPHelper.password key so that later
                        // reads of that key see the changed value.
                        SPHelper.saveStringData(PasswordChangeActivity.this, SPHelper.password, newPassword);
                        finish();
                    } else {
                        Toast.makeText(PasswordChangeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Sending data to server");
        ayncWorkerNetwork.execute(params);
    }

    /**
     * @param newPassword     first password to compare
     * @param confirmPassword second password to compare
     * @return boolean  true if both passwords are non-null and equal, otherwise false
     */

    public boolean isValidRePassword(String newPassword, String confirmPassword) {
        // Exact, case-sensitive comparison: "Pass1" and "pass1" are unequal, and a null on either
        // side gives false. Callers use it in both senses: true rejects an old and new pair, while
        // false rejects a new and confirm pair.
        return (confirmPassword != null && newPassword != null) && newPassword.equals(confirmPassword);
    }


    /**
     * @return void
     * @purpose:This Method is used to close the activity when the user presses back
     */
    @Override
    public void onBackPressed() {
        // Closes the screen the same way as the toolbar back image.
        finish();
    }
}
