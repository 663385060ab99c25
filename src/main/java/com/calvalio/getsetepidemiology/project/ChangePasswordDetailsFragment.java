/*
 * Lets a signed-in user change their password from one tab of a profile screen. Three text
 * watchers check the old, new and confirm fields as the user types. Each watcher refuses input
 * until the field before it has text, and each writes shared password fields that the next watcher
 * checks. The button re-reads and re-checks all three fields in the same order, then
 * changePasswordDetails posts the old and new passwords. On a positive reply it stores the new
 * password and asks the host activity to reload this tab, and leaving the tab wipes all three
 * fields.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.SPHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ChangePasswordDetailsFragment extends Fragment {
    private EditText oldPassword_field,newPassword_field,confirmPassword_field;
    private Button updatePassword;
    /**
     * Shared by the watchers, the button handler and changePasswordDetails. The success callback
     * reads newPassword when the reply arrives, not when the request was sent.
     */
    private String oldPassword,newPassword,confirmPassword;
    private Timer timer = null;
    private static final long WAIT_TIME = 2000;
    private long current_time=0;
    /**
     * Built once when the class loads, from ServerUtil.serverUrl plus the change-password path, so
     * a later reassignment of serverUrl does not reach it.
     */
    private static String passwordDetailsURL = ServerUtil.serverUrl + "rest/provider/changepwd";
    /**
     * Index handed to the host's refreshFragment after a successful change.
     */
    private int fragmentPosition=4;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View viewChangePasswordDetails = inflater.inflate(R.layout.activity_change_password, container, false);
        // the profile has its own toolbar; the layout's one (PasswordChangeActivity's) has no job in the tab
        viewChangePasswordDetails.findViewById(R.id.toolbar).setVisibility(View.GONE);
        oldPassword_field = (EditText)viewChangePasswordDetails.findViewById(R.id.oldPassword);
        newPassword_field= (EditText) viewChangePasswordDetails.findViewById(R.id.newPassword);
        confirmPassword_field= (EditText) viewChangePasswordDetails.findViewById(R.id.confirmPassword);
        updatePassword = viewChangePasswordDetails.findViewById(R.id.updatePasswordDetails);

        // Records the trimmed old password on every edit, so the gates in the other two watchers
        // see it.
        oldPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oldPassword=s.toString().trim();
                current_time = System.currentTimeMillis();
                if (timer != null) {
                    timer.cancel();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!oldPassword.isEmpty()) {
                    if (oldPassword.isEmpty()) {
                        oldPassword_field.requestFocus();
                        oldPassword_field.setError("old password is Required");
                    } else {
                        // Once the old field holds text, this removes any error on it, including
                        // the one set by the new-password watcher's gate.
                        oldPassword_field.setError(null);
                    }
                }
            }
        });

        newPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Copies the old field's current text before each edit of the new field, so the
                // gate below uses what the old field holds now.
                oldPassword = oldPassword_field.getText().toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new password typed before the old one is rejected: the new field is emptied
                // and focus returns to the old field. The non-empty test ends the recursion,
                // because setText(null) fires this watcher again with empty text and that second
                // pass changes nothing.
                if (oldPassword.isEmpty()){
                    if(!newPassword_field.getText().toString().isEmpty())
                        newPassword_field.setText(null);
                    oldPassword_field.setError("old password is Required");
                    oldPassword_field.requestFocus();
                }else{
                    newPassword=s.toString().trim();
                    current_time = System.currentTimeMillis();
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Checks run in the order empty, too short, same as old, and only the first
                // failure is shown. With old "abc12", new "abc1" fails on length (4 < 5) and new
                // "abc12" fails as identical.
                if (!oldPassword.isEmpty()) {
                    if(newPassword.isEmpty()) {
                        newPassword_field.requestFocus();
                        newPassword_field.setError("new password is Required");
                    }else if (newPassword.length() < 5) {
                        newPassword_field.requestFocus();
                        newPassword_field.setError("password should be min 5 characters and max 10 characters");
                    }else if(isValidRePassword(oldPassword,newPassword)){
                        newPassword_field.requestFocus();
                        newPassword_field.setError("Old and New Password should not be same");
                    }
                    else {
                        newPassword_field.setError(null);
                    }
                }
            }
        });

        confirmPassword_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Copies the new field's current text before each confirm edit, for the gate and
                // the match check below.
                newPassword = newPassword_field.getText().toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same gate as the new-password watcher: confirm input is wiped until a new
                // password exists, and the non-empty test stops the re-entrant pass from
                // setText(null).
                if (newPassword.isEmpty()){
                    if(!confirmPassword_field.getText().toString().isEmpty())
                        confirmPassword_field.setText(null);
                    newPassword_field.setError("new password is Required");
                    newPassword_field.requestFocus();
                }else{
                    confirmPassword=s.toString().trim();
                    current_time = System.currentTimeMillis();
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Confirm must be at least 5 characters and equal to the new password, so "pass1"
                // against "pass2" gets the mismatch error.
                if (!newPassword.isEmpty()) {
                    if(confirmPassword.isEmpty()) {
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("confirm password is Required");
                    }else if (confirmPassword.length() < 5) {
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("password should be min 5 characters and max 10 characters");
                    }else if(!isValidRePassword(newPassword,confirmPassword)){
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("New and Confirm New Password should be same");
                    }
                    else {
                        confirmPassword_field.setError(null);
                    }
                }
            }
        });

        // findViewById returns null when the layout lacks the id, so the watchers above are
        // attached even without a button.
        if (updatePassword != null)
        {
            updatePassword.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads every field afresh instead of trusting values the watchers left, and
                    // stops at the first failing check so only one field shows an error and takes
                    // focus.
                    oldPassword = oldPassword_field.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPassword))
                    {
                        oldPassword_field.requestFocus();
                        oldPassword_field.setError("old password is Required");
                        return;
                    }else{
                        oldPassword_field.setError(null);
                    }
                    newPassword = newPassword_field.getText().toString().trim();
                    if (TextUtils.isEmpty(newPassword))
                    {
                        newPassword_field.requestFocus();
                        newPassword_field.setError("new password is Required");
                        return;
                    }else {
                        if (newPassword.length() < 5) {
                            newPassword_field.requestFocus();
                            newPassword_field.setError("password should be min 5 characters and max 10 characters");
                            return;
                        }
                        else if (isValidRePassword(oldPassword,newPassword)) {
                            newPassword_field.requestFocus();
                            newPassword_field.setError("Old and New Password should not be same");
                            return;
                        }
                        else{
                            newPassword_field.setError(null);
                        }
                    }
                    confirmPassword = confirmPassword_field.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPassword))
                    {
                        confirmPassword_field.requestFocus();
                        confirmPassword_field.setError("confirm password is Required");
                        return;
                    }else {
                        if (confirmPassword.length() < 5) {
                            confirmPassword_field.requestFocus();
                            confirmPassword_field.setError("password should be min 5 characters and max 10 characters");
                            return;
                        } else if (!isValidRePassword(newPassword, confirmPassword)) {
                            confirmPassword_field.requestFocus();
                            confirmPassword_field.setError("New and Confirm New Password should be same");
                            return;
                        } else {
                            confirmPassword_field.setError(null);
                        }
                    }
                    // Reached only when every check passed, with the three shared fields holding
                    // trimmed values.
                    changePasswordDetails();
                }
            });
        }
        return viewChangePasswordDetails;
    }

    /**
     * Sends the form as a map in which serverUrl and operationType travel alongside the values.
     * The callback reads only the result entry, so an empty map or a missing result shows nothing
     * at all.
     */
    private void changePasswordDetails() {
        HashMap<String, String> serverData = new HashMap<>();
        serverData.put("serverUrl", passwordDetailsURL);
        serverData.put("oldPassword", oldPassword);
        serverData.put("newPassword", newPassword);
        serverData.put("operationType", "sendData");
        AsyncWorkerNetwork changePasswordTask = new AsyncWorkerNetwork(getContext(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result)
            {
                if (!result.isEmpty() && result.get("result")!=null) {
                    // The reply is parsed into a raw map. The change counts only when isPwdChanged
                    // parses to true, and Boolean.valueOf ignores case, so "TRUE" succeeds while a
                    // missing key or "false" takes the failure toast.
                    HashMap<String, String> reply = new Gson().fromJson(result.get("result"),HashMap.class);
                    if (reply!=null && reply.get("isPwdChanged")!=null && Boolean.valueOf(reply.get("isPwdChanged"))) {

                        Toast.makeText(getActivity(),"Password Details Updated",Toast.LENGTH_SHORT).show();
                        // Stores the value newPassword holds when the reply arrives.
                        SPHelper.saveStringData(getActivity(), SPHelper.password, newPassword);
                        // The cast requires the host to be HealthCareProviderProfileActivity; any
                        // other host throws ClassCastException here.
                        HealthCareProviderProfileActivity healthCareActivity = (HealthCareProviderProfileActivity) getActivity();
                        healthCareActivity.refreshFragment(fragmentPosition);
                    }
                    else{
                        Toast.makeText(getActivity(),"Failed To Update Password Details",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },"Sending data to server");
        changePasswordTask.execute(serverData);
    }

    /**
     * Returns true only when both strings are non-null and equal by content, so null on either
     * side gives false.
     */
    public boolean isValidRePassword(String password1, String password2) {
        if (password2 == null || password1 == null || !password1.equals(password2)) {
            return false;
        }
        return true;
    }

    /**
     * When the tab becomes hidden, all three fields are emptied. The null checks cover calls that
     * arrive before onCreateView has found the views. Clearing the old field first means the new
     * and confirm watchers then see an empty earlier field and take their gating branch.
     */
    @Override
    public void setUserVisibleHint(boolean visible){
        super.setUserVisibleHint(visible);
        if(!visible){
            if(oldPassword_field!=null) {
                oldPassword_field.setText("");
            }
            if(newPassword_field!=null) {
                newPassword_field.setText("");
            }
            if(confirmPassword_field!=null) {
                confirmPassword_field.setText("");
            }
        }
    }
}
