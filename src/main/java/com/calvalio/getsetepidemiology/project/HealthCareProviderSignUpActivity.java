/*
 * Collects a practitioner's registration details, checks them one field at a time and sends them
 * with the verified mobile number to the server. onCreate reads the number and country code from
 * the intent, binds the fields and turns the profession field into a picker fed by a string array;
 * the sign-up button runs signUp. signUp stops at the first field that fails, and isValid marks
 * that field, so only one error shows per tap. Once every field passes, signUp builds a request
 * map for AsyncWorkerNetwork and, when the reply says isCreated, clears the task and opens
 * MainActivity.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.google.gson.Gson;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Practitioner's registration form, opened by HealthCareProviderSignUpSendOrVerifyOTPFragment once
 * the mobile number (extras mobileNumber, countrycode) is verified: name, user name, email,
 * profession and password are checked in screen order and posted to rest/provider/create; on
 * success the login screen opens so the new practitioner can log in.
 */
public class HealthCareProviderSignUpActivity extends AppCompatActivity {

    /**
     * Static and non-final, so it is built once when the class loads, from the value
     * ServerUtil.serverUrl holds at that moment.
     */
    private static String createUrl = ServerUtil.serverUrl + "rest/provider/create";

    private EditText firstName_field, lastName_field, userName_field, email_field, profession_field,
            password_field, confirmPassword_field;
    private String mobileNumber, countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_signup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Practitioner Sign Up");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // A missing extra leaves the value null; the label then shows the text null and the
        // request map gets a null value.
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        countryCode = getIntent().getStringExtra("countrycode");
        ((TextView) findViewById(R.id.tv_APS_mobileNumber)).setText("Mobile No: " + countryCode + " " + mobileNumber);

        firstName_field = findViewById(R.id.et_APS_firstName);
        lastName_field = findViewById(R.id.et_APS_lastName);
        userName_field = findViewById(R.id.et_APS_userName);
        email_field = findViewById(R.id.et_APS_email);
        profession_field = findViewById(R.id.et_APS_profession);
        password_field = findViewById(R.id.et_APS_password);
        confirmPassword_field = findViewById(R.id.et_APS_confirmPassword);

        // Returning true on ACTION_UP consumes the release, so the EditText's own handling of that
        // tap is skipped; other actions return false and pass through. The field's text is set
        // only from the picked array entry.
        final String[] professionList = getResources().getStringArray(R.array.profession_list);
        profession_field.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                new AlertDialog.Builder(this)
                        .setItems(professionList, (dialog, position) -> profession_field.setText(professionList[position]))
                        .show();
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_APS_signUp).setOnClickListener(v -> signUp());
    }

    /**
     * The checks run top to bottom and return at the first failure, so focus and the error always
     * land on the first invalid field in screen order. Every value is trimmed first, so a field
     * holding only spaces counts as empty. Example: with a valid first name and an empty last
     * name, the first name's error is cleared, last name is marked and nothing is sent.
     */
    private void signUp() {
        String firstName = firstName_field.getText().toString().trim();
        if (!isRequired(firstName_field, firstName, "First Name is Required")
                || !isValid(firstName_field, isValidName(firstName), "Only characters and space allowed")) {
            return;
        }
        String lastName = lastName_field.getText().toString().trim();
        if (!isRequired(lastName_field, lastName, "Last Name is Required")
                || !isValid(lastName_field, isValidName(lastName), "Only characters and space allowed")) {
            return;
        }
        String userName = userName_field.getText().toString().trim();
        if (!isRequired(userName_field, userName, "UserName is required")
                || !isValid(userName_field, isValidUserName(userName), "Invalid UserName")) {
            return;
        }
        String email = email_field.getText().toString().trim();
        if (!isRequired(email_field, email, "Email Id is required")
                || !isValid(email_field, Patterns.EMAIL_ADDRESS.matcher(email).matches(), "Invalid email address")) {
            return;
        }
        String profession = profession_field.getText().toString().trim();
        if (!isRequired(profession_field, profession, "Profession is Required")) {
            return;
        }
        // The length is checked after trimming, so "ab cd " becomes "ab cd", which has 5
        // characters and passes.
        String password = password_field.getText().toString().trim();
        if (!isRequired(password_field, password, "password is Required")
                || !isValid(password_field, password.length() >= 5, "password should be min 5 characters and max 10 characters")) {
            return;
        }
        // The comparison uses both trimmed values, so trailing spaces on either field do not cause
        // a mismatch.
        String confirmPassword = confirmPassword_field.getText().toString().trim();
        if (!isRequired(confirmPassword_field, confirmPassword, "confirm password is Required")
                || !isValid(confirmPassword_field, password.equals(confirmPassword), "Password and Confirm Password should be same")) {
            return;
        }

        // serverUrl and operationType tell AsyncWorkerNetwork what to do with the request; the
        // other entries carry the form values and the verified number.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("serverUrl", createUrl);
        dataMap.put("firstname", firstName);
        dataMap.put("lastname", lastName);
        dataMap.put("username", userName);
        dataMap.put("email", email);
        dataMap.put("profession", profession);
        dataMap.put("password", password);
        dataMap.put("countryCode", countryCode);
        dataMap.put("mobileNo", mobileNumber);
        dataMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, result -> {
            // With no result from the worker, its error text is shown and the form stays open, so
            // the user can tap sign up again.
            if (result.get("result") == null) {
                NAHelper.showLongToast(this, result.get("error"));
                return;
            }
            // The reply is read into a raw HashMap, and message and isCreated are cast to String.
            // Boolean.valueOf is true only for the text "true" in any case, so a missing isCreated
            // counts as not created and the form stays.
            HashMap reply = new Gson().fromJson(result.get("result"), HashMap.class);
            NAHelper.showLongToast(this, (String) reply.get("message"));
            if (Boolean.valueOf((String) reply.get("isCreated"))) {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen cannot return to the sign-up screens; finish() also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, "Sending data to server").execute(dataMap);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and the check goes through isValid so that focus
     * and the error are handled the same way as for any other rule.
     */
    private static boolean isRequired(EditText field, String value, String message) {
        return isValid(field, !TextUtils.isEmpty(value), message);
    }

    /** Marks the field with the message and takes the focus there when the check fails. */
    private static boolean isValid(EditText field, boolean valid, String message) {
        if (!valid) {
            field.requestFocus();
            field.setError(message);
            return false;
        }
        // Clearing the error on success removes a message left by an earlier tap once the field
        // has been corrected.
        field.setError(null);
        return true;
    }

    /** Letters separated by single spaces, as in the profile's name fields. */
    private static boolean isValidName(String name) {
        // Example: "Mary Ann" passes; "Mary  Ann" (two spaces), "O'Neil" and any name with a digit
        // fail.
        return name.matches("^[A-Za-z]((\\s)?[A-Za-z])*$");
    }

    /** 3 to 15 lower-case letters, digits, underscores or dots, as for an organisation's user name. */
    private static boolean isValidUserName(String userName) {
        // Example: "dr.smith_1" passes; "Dr.Smith" fails on the capitals and "ab" fails on length.
        return userName.matches("^[a-z0-9_.]{3,15}$");
    }
}
