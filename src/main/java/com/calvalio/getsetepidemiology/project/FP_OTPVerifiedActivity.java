/*
 * Forgot-password screen where the user enters a one-time code sent to the phone number or email
 * address passed in the extras "sentTo" and "radioButtonType". Verify and resend each build a
 * parameter map for AsyncWorkerNetwork and parse the JSON it returns with Gson. A successful
 * resend starts a 60-second countdown that disables the resend link. A successful verify cancels
 * that countdown and opens ConfirmPasswordDetails under request 1225. The static instance lets
 * other code push a received code through updateTheTextView, which fills the field and presses
 * verify.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class FP_OTPVerifiedActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance and returned by getInstance, so
     * outside code can reach the live screen.
     */
    private static FP_OTPVerifiedActivity ins;
    private CardView cv_AFOV_forgotPassword;

    /**
     * Both endpoints are built once, when the class loads, from ServerUtil.serverUrl.
     */
    private static String verifyUrl = ServerUtil.serverUrl + "rest/pwd/otp/verify";
    private static String resendUrl = ServerUtil.serverUrl + "rest/pwd/otp/resend";

    private TextView tv_AFOV_email;
    private TextView tv_AFOV_mobileNumber;
    private EditText et_AFOV_otp;

    CountDownTimer cTimer = null;
    /**
     * The running resend countdown; the verify callback cancels it on success.
     */
    CountDownTimer cdt;
    /**
     * The countdown's tick count; the label shows 60 minus this value.
     */
    int count = 0;

    private Button btn_AFOV_verifyOTP;
    private TextView tv_AFOV_resendOTP;

    Bundle bundle;
    String sentTo;
    String otp;
    String phoneNumber;
    String emailId;
    String radioButtonType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ins = this;
        setContentView(R.layout.activity_fp_otp_verified);

        // Both extras must be present: a missing radioButtonType makes the equalsIgnoreCase calls
        // in initiateAll throw.
        sentTo = getIntent().getExtras().getString("sentTo");
        radioButtonType = getIntent().getExtras().getString("radioButtonType");

        initiateAll();

    }

    private void initiateAll() {
        cv_AFOV_forgotPassword = findViewById(R.id.cv_AFOV_forgotPassword);

        tv_AFOV_email = findViewById(R.id.tv_AFOV_email);
        tv_AFOV_mobileNumber = findViewById(R.id.tv_AFOV_mobileNumber);

        // Only "sms" or "email", in any case, chooses which view shows the destination; any other
        // value shows neither and leaves both views at their layout defaults.
        if (radioButtonType.equalsIgnoreCase("sms")) {
            tv_AFOV_email.setVisibility(View.GONE);
            tv_AFOV_mobileNumber.setVisibility(View.VISIBLE);

            tv_AFOV_mobileNumber.setText(sentTo);
        }
        if (radioButtonType.equalsIgnoreCase("email")) {
            tv_AFOV_email.setVisibility(View.VISIBLE);
            tv_AFOV_email.setText(sentTo);

            tv_AFOV_mobileNumber.setVisibility(View.GONE);
        }


        et_AFOV_otp = findViewById(R.id.et_AFOV_otp);
        // Prefills the code field when a code is already held in the otp field.
        if (otp != null) {
            et_AFOV_otp.setText(otp);
        }

        btn_AFOV_verifyOTP = findViewById(R.id.btn_AFOV_verifyOTP);
        btn_AFOV_verifyOTP.setOnClickListener(this);

        tv_AFOV_resendOTP = findViewById(R.id.tv_AFOV_resendOTP);
        tv_AFOV_resendOTP.setOnClickListener(this);

    }

    public static FP_OTPVerifiedActivity getInstance() {
        return ins;
    }

    /**
     * Callable from any thread because the update is posted to the UI thread; a non-null code also
     * presses the verify button, which runs verify through onClick, while null only clears the
     * field.
     */
    public void updateTheTextView(final String t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                et_AFOV_otp.setText(t);
                if (t != null) {
                    btn_AFOV_verifyOTP.performClick();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the resend link and the verify button, told apart by view id.
        switch (view.getId()) {

            case R.id.tv_AFOV_resendOTP:
                resend();
                break;
            case R.id.btn_AFOV_verifyOTP:
                verify();
                break;
        }
    }

    /**
     * Re-reads the destination from the view that shows it and checks it again, putting the error
     * on that view and sending nothing when it is empty or malformed.
     */
    private void resend() {

        if (radioButtonType.equalsIgnoreCase("sms")) {
            sentTo = tv_AFOV_mobileNumber.getText().toString().trim();

            if (TextUtils.isEmpty(sentTo)) {
                tv_AFOV_mobileNumber.requestFocus();
                tv_AFOV_mobileNumber.setError("Mobile No is Required");
                return;
            } else if (!isValidMobile(sentTo)) {
                tv_AFOV_mobileNumber.requestFocus();
                tv_AFOV_mobileNumber.setError("Invalid Mobile Number");
                return;
            } else {
                tv_AFOV_mobileNumber.setError(null);
            }
        }
        if (radioButtonType.equalsIgnoreCase("email")) {
            sentTo = tv_AFOV_email.getText().toString().trim();

            if (TextUtils.isEmpty(sentTo)) {
                tv_AFOV_email.requestFocus();
                tv_AFOV_email.setError("Email Id is required");
                return;
            } else if (!isValidEmail(sentTo)) {
                tv_AFOV_email.requestFocus();
                tv_AFOV_email.setError("Invalid email address");
                return;
            } else {
                tv_AFOV_email.setError(null);
            }
        }
        resendOTP();
    }

    /**
     * Validates the shown destination the same way resend does, then requires a non-empty trimmed
     * code before sending both to the server.
     */
    private void verify() {
        if (radioButtonType.equalsIgnoreCase("sms")) {
            sentTo = tv_AFOV_mobileNumber.getText().toString().trim();

            if (TextUtils.isEmpty(sentTo)) {
                tv_AFOV_mobileNumber.requestFocus();
                tv_AFOV_mobileNumber.setError("Mobile No is Required");
                return;
            } else if (!isValidMobile(sentTo)) {
                tv_AFOV_mobileNumber.requestFocus();
                tv_AFOV_mobileNumber.setError("Invalid Mobile Number");
                return;
            } else {
                tv_AFOV_mobileNumber.setError(null);
            }
        }

        if (radioButtonType.equalsIgnoreCase("email")) {
            sentTo = tv_AFOV_email.getText().toString().trim();

            if (TextUtils.isEmpty(sentTo)) {
                tv_AFOV_email.requestFocus();
                tv_AFOV_email.setError("Email Id is Required");
                return;
            } else if (!isValidEmail(sentTo)) {
                tv_AFOV_email.requestFocus();
                tv_AFOV_email.setError("Invalid email address");
                return;
            } else {
                tv_AFOV_email.setError(null);
            }
        }
        otp = et_AFOV_otp.getText().toString().trim();

        if (TextUtils.isEmpty(otp)) {
            et_AFOV_otp.requestFocus();
            et_AFOV_otp.setError("OTP is Required");
            return;
        } else {
            et_AFOV_otp.setError(null);
        }

        verifyOTP(sentTo, otp);
    }

    private boolean isValidMobile(String phone) {
        // Uses Android's general phone-number pattern, so it accepts digits with common separators
        // and an optional leading plus rather than one national format.
        return Patterns.PHONE.matcher(phone).matches();
    }

    private boolean isValidEmail(CharSequence target) {
        return (target == null) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void resendOTP() {
        // Keys read by AsyncWorkerNetwork: the target URL, the destination as "username", the
        // channel as "messageType" and the operation type.
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", resendUrl);
        params.put("username", sentTo);
        params.put("messageType", radioButtonType);
        params.put("operationType", "sendData");

        AsyncWorkerNetwork resendOtpTask = new AsyncWorkerNetwork(FP_OTPVerifiedActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try {
                    // The callback receives a map whose "result" entry holds the server's JSON
                    // text; with no result nothing is shown.
                    if (data.get("result") != null && !data.isEmpty()) {
                        Gson gson = new Gson();
                        HashMap<String, String> reply = gson.fromJson(data.get("result"), HashMap.class);

                        String messages = reply.get("message");
                        // Only a reply whose isOtpSent parses as true starts the countdown; in
                        // both branches the server's message is toasted.
                        if (reply != null && reply.get("isOtpSent") != null && Boolean.valueOf(reply.get("isOtpSent"))) {
                            Toast.makeText(FP_OTPVerifiedActivity.this, messages, Toast.LENGTH_SHORT).show();
                            runTimer();
                        } else {
                            Toast.makeText(FP_OTPVerifiedActivity.this, messages, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast failure is only logged under "gse", so the user sees no
                    // toast.
                    Log.e("gse", e.getMessage());
                }
            }
        }, "Sending OTP");
        resendOtpTask.execute(params);

    }

    /**
     * Sends the destination and code; unlike resend, no messageType is included.
     */
    private void verifyOTP(final String sentTo, String otp) {

        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", verifyUrl);
        params.put("username", sentTo);
        params.put("otp", otp);

        params.put("operationType", "sendData");

        AsyncWorkerNetwork verifyOtpTask = new AsyncWorkerNetwork(FP_OTPVerifiedActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> data) {
                try {
                    if (data.get("result") != null && !data.isEmpty()) {
                        Gson gson = new Gson();
                        HashMap<String, Object> reply = gson.fromJson(data.get("result"), HashMap.class);

                        String messages = (String) reply.get("message");
                        // Here otpverified is read as a Boolean object; when it is true, the
                        // countdown is cancelled so it no longer changes the resend label.
                        if (reply != null && reply.get("otpverified") != null && Boolean.valueOf((Boolean) reply.get("otpverified"))) {
                            if (cdt != null) {
                                cdt.cancel();
                            }

                            Toast.makeText(FP_OTPVerifiedActivity.this, messages, Toast.LENGTH_SHORT).show();
                            // Moves on to ConfirmPasswordDetails with the verified destination as
                            // "username".
                            forgotBackCalling(true, sentTo);
                        } else {
                            Toast.makeText(FP_OTPVerifiedActivity.this, messages, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("gse", e.getMessage());
                }
            }
        }, "Verifying OTP");
        verifyOtpTask.execute(params);
    }

    private void runTimer() {
        count = 0;
        // Runs for 60 seconds with one-second ticks; each tick disables the resend link and
        // relabels it.
        cdt = new CountDownTimer(60000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                count++;
                // On the first tick count is 1 and the label reads "59 Seconds"; when count
                // reaches 59 the singular "1 Second" is used.
                if (60 - count == 1) {
                    tv_AFOV_resendOTP.setText("Resend OTP (" + (60 - count) + " Second)");
                } else {
                    tv_AFOV_resendOTP.setText("Resend OTP (" + (60 - count) + " Seconds)");
                }

                tv_AFOV_resendOTP.setClickable(false);
                tv_AFOV_resendOTP.setEnabled(false);
                tv_AFOV_resendOTP.setTextColor(getResources().getColor(R.color.dark_grey));
            }

            // Restores the string resource label and makes the link clickable again so another
            // resend is possible.
            public void onFinish() {
                count = 0;
                tv_AFOV_resendOTP.setText(R.string.resend_otp);
                tv_AFOV_resendOTP.setClickable(true);
                tv_AFOV_resendOTP.setEnabled(true);
                tv_AFOV_resendOTP.setTextColor(getResources().getColor(R.color.dark_grey));
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Result code 1 with the launching intent is the same result this screen returns after a
        // completed reset.
        setResult(1, getIntent());
        finish();
    }

    public void forgotBackCalling(boolean goingToResetPassword, String sentTo) {
        if (goingToResetPassword) {
            Intent intent = new Intent(FP_OTPVerifiedActivity.this, ConfirmPasswordDetails.class);
            intent.putExtra("username", sentTo);
            startActivityForResult(intent, 1225);
        } else {
            setResult(1, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            // When ConfirmPasswordDetails returns result 1, this screen passes result 1 on and
            // closes, so the whole forgot-password chain unwinds; other results leave it open.
            if (requestCode == 1225) {
                setResult(1, getIntent());
                finish();
            }
        }
    }
}
