/*
 * Runs a two-step mobile sign-up for the provider role. A send panel collects a country code and
 * phone number, validates them and posts them to the OTP endpoint. If the server reports the
 * number is not registered yet, the view swaps to a verify panel, starts a 60-second resend
 * countdown and shows the combined number. Submitting the OTP posts it to the verify endpoint, and
 * a verified reply opens the sign-up activity in a fresh task. The countryCode and mobileNo fields
 * set by the Send click are shared by sendOtp, initiateOTPDetails, resend and verifyOtp, so a send
 * must happen before a verify.
 */
package com.calvalio.getsetepidemiology.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HealthCareProviderSignUpSendOrVerifyOTPFragment extends Fragment {

    private boolean isMobileVerified;

    /**
     * Read from countryCodeTextView on each Send click, then sent to the server, prefixed to the
     * shown number and passed on as an intent extra.
     */
    private String countryCode;
    /**
     * mobileNo is the trimmed phone entry from the send panel; mobileNoDetails is the text of the
     * verify panel's number field, which is only validated before verifying.
     */
    private String mobileNo, mobileNoDetails;
    /**
     * The trimmed OTP text, posted to the verify endpoint as otpNumber.
     */
    private String otp;

    /**
     * Toggled as a pair: a successful send shows the verify panel and hides the send panel, and
     * Cancel does the reverse.
     */
    private FrameLayout sendOtpFrameLayout, verifyOtpFrameLayout;
    private Spinner countryCodeSpinner;
    private TextView countryCodeTextView;
    private AutoCompleteTextView countryCode_field;
    private EditText mobileNo_field, mobileNumber_field, otp_field;
    private Button sendOtpButton, verifyOtpButton, resendOtp_field, cancelOtp_field;

    private CountryCodeSelectionAdapter countryCodeAdapter;
    private String[] countriesCodeList;
    private List<String> countryCodeList;

    private Timer timer = null;
    private long current_time = 0;

    /**
     * Reassigned in every onCreateView, so getInstance returns the fragment whose view was created
     * most recently, or null before any.
     */
    private static HealthCareProviderSignUpSendOrVerifyOTPFragment instance;

    /**
     * Both endpoints are built from ServerUtil.serverUrl when the fragment object is constructed.
     */
    private String smsURL = ServerUtil.serverUrl + "rest/otp/mobile";
    private String verifyUrl = ServerUtil.serverUrl + "rest/otp/verify";

    /**
     * Number of countdown ticks seen so far; runTimer and onFinish reset it to zero.
     */
    int count = 0;
    private static final long WAIT_TIME = 2000L;
    /**
     * Static, so the last back-press time is shared across instances; BACK_PRESS_TIME_GAP is the
     * 1000 ms window for a double press.
     */
    private static long back_pressed_time;
    private static long BACK_PRESS_TIME_GAP = 1000;

    /**
     * Created by runTimer after the first successful send and null until then, which is why
     * onDestroyView checks it.
     */
    CountDownTimer cdt;

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        instance = this;

        View healthCareProviderSignUpFragment = inflater.inflate(R.layout.activity_otp_send, container, false);
        sendOtpFrameLayout = (FrameLayout) healthCareProviderSignUpFragment.findViewById(R.id.sendOtpDetails);
        verifyOtpFrameLayout = (FrameLayout) healthCareProviderSignUpFragment.findViewById(R.id.verifyOtpDetails);

        countryCodeSpinner = (Spinner) healthCareProviderSignUpFragment.findViewById(R.id.countryCodeSpinner);
        countryCodeTextView = (TextView) healthCareProviderSignUpFragment.findViewById(R.id.countryCodeName);
        mobileNo_field = (EditText) healthCareProviderSignUpFragment.findViewById(R.id.phoneNumberField);
        mobileNumber_field = (EditText) healthCareProviderSignUpFragment.findViewById(R.id.mobileNumber);
        // Disabled so the user cannot edit it; initiateOTPDetails fills it with code plus number,
        // and the verify click still validates that text.
        mobileNumber_field.setEnabled(false);
        otp_field = (EditText) healthCareProviderSignUpFragment.findViewById(R.id.enterOtp);
        resendOtp_field = (Button) healthCareProviderSignUpFragment.findViewById(R.id.resendOtp);
        cancelOtp_field = (Button) healthCareProviderSignUpFragment.findViewById(R.id.cancelOtp);

        sendOtpButton = (Button) healthCareProviderSignUpFragment.findViewById(R.id.sendOtpButton);
        verifyOtpButton = (Button) healthCareProviderSignUpFragment.findViewById(R.id.verifyOtpButton);

        // Arrays.asList wraps the resource array in a fixed-size list that backs the spinner
        // adapter.
        countriesCodeList = getResources().getStringArray(R.array.array_countryCodes);
        countryCodeList = Arrays.asList(countriesCodeList);
        countryCodeAdapter = new CountryCodeSelectionAdapter(getActivity(), R.layout.countrycode_type_spinner, countryCodeList);
        countryCodeAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        countryCodeSpinner.setAdapter(countryCodeAdapter);
        // Overwrites the view found by id with the adapter's view for position 1, so the country
        // code read on Send comes from this view's text.
        countryCodeTextView = (TextView) countryCodeAdapter.getView(1, null, null);
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View convertView, int position, long id) {
                String selectedCountryCodeName = (String) parent.getItemAtPosition(position);
                countryCodeTextView.setText(selectedCountryCodeName);
                // For "+91" the entry is capped at 10 characters. The new filter governs later
                // edits, so a longer existing value is cleared explicitly; other codes allow up to
                // 15.
                if (selectedCountryCodeName.trim().equalsIgnoreCase("+91")) {
                    mobileNo_field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (mobileNo_field.getText().toString().trim().length() > 10) {
                        mobileNo_field.setText("");
                    }
                } else {
                    mobileNo_field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows "+91" as the starting country code text.
        if (countryCodeTextView != null) {
            countryCodeTextView.setText("+91");
        }

        if (sendOtpButton != null) {
            sendOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: country code present, number present, at least 4
                    // characters, then Patterns.PHONE. The first failure focuses its field, sets
                    // an error and returns before any network call. For example, "12" fails the
                    // length check.
                    HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCode = HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCodeTextView.getText().toString();
                    if (TextUtils.isEmpty(HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCode)) {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCodeTextView.requestFocus();
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCodeTextView.setError("Country Code is Required");
                        return;
                    } else {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.countryCodeTextView.setError(null);
                    }

                    HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo = HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.getText().toString().trim();
                    if (TextUtils.isEmpty(HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo)) {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.requestFocus();
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.setError("Mobile No is Required");
                        return;
                    } else if (HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo.length() < 4) {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.requestFocus();
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.setError("mobile no should be min 4 digits and max 11 digits");
                        return;
                    } else if (!HealthCareProviderSignUpSendOrVerifyOTPFragment.this.isValidMobile(HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo)) {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.requestFocus();
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.setError("Invalid Mobile Number");
                        return;
                    } else {
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.mobileNo_field.setError(null);
                        // Reached only when every check passes; the previous error is cleared
                        // first.
                        HealthCareProviderSignUpSendOrVerifyOTPFragment.this.sendOtp();
                    }

                }
            });
        }
        if (resendOtp_field != null) {
            resendOtp_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resend reuses countryCode and mobileNo stored by the last Send click without
                    // re-reading or re-validating the fields; runTimer keeps this button disabled
                    // during the countdown.
                    sendOtp();
                }
            });
        }

        if (cancelOtp_field != null) {
            cancelOtp_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears only the phone entry and switches back to the send panel; the OTP
                    // field and the countdown are left as they are.
                    mobileNo_field.setText("");
                    sendOtpFrameLayout.setVisibility(View.VISIBLE);
                    verifyOtpFrameLayout.setVisibility(View.GONE);
                }
            });
        }

        if (verifyOtpButton != null) {
            verifyOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Validates the combined number shown in the disabled field, for example
                    // "+919876543210", then requires a non-empty OTP before calling verifyOtp.
                    mobileNoDetails = mobileNumber_field.getText().toString().trim();
                    if (TextUtils.isEmpty(mobileNoDetails)) {
                        mobileNumber_field.requestFocus();
                        mobileNumber_field.setError("Mobile No is Required");
                        return;
                    } else if (!isValidMobile(mobileNoDetails)) {
                        mobileNumber_field.requestFocus();
                        mobileNumber_field.setError("Invalid Mobile Number");
                        return;
                    } else {
                        mobileNumber_field.setError(null);
                    }
                    //otp

                    otp = otp_field.getText().toString().trim();
                    if (TextUtils.isEmpty(otp)) {
                        otp_field.requestFocus();
                        otp_field.setError("OTP is Required");
                        return;
                    } else {
                        otp_field.setError(null);
                        verifyOtp();
                    }
                }
            });
        }
        return healthCareProviderSignUpFragment;
    }

    private void sendOtp() {
        // Keys read by AsyncWorkerNetwork: target URL, payload values and operation type.
        Map<String, String> builder = new HashMap<>();
        builder.put("serverUrl", smsURL);
        builder.put("countryCode", countryCode);
        builder.put("mobileNo", mobileNo);
        builder.put("operationType", "sendData");
        // Marks the current user context as "provider" before the request goes out.
        User.currentUserContext = "provider";
        new AsyncWorkerNetwork(getActivity(),
                new ActionCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onCallback(Map<String, String> result) {
                        try {
                            // The reply JSON under "result" is parsed into a map. If
                            // "isUserExists" is true, only a toast appears. If the key is missing,
                            // unboxing the null throws, the catch logs it and the panels stay as
                            // they were.
                            if (result.get("result") != null && result.isEmpty() != true) {
                                HashMap<String, Object> responseHashMap = new Gson().fromJson(result.get("result"), HashMap.class);
                                if (responseHashMap != null && (boolean) responseHashMap.get("isUserExists")) {
                                    Toast.makeText(getContext(), "already registered with this Mobile No", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A new number moves the user to the verify panel, starts the
                                    // resend countdown and fills the read-only number field, in
                                    // that order.
                                    sendOtpFrameLayout.setVisibility(View.GONE);
                                    verifyOtpFrameLayout.setVisibility(View.VISIBLE);
                                    runTimer();
                                    initiateOTPDetails();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("com.example.signup", e.getMessage());
                        }
                    }
                },
                "Sending data to server").execute(builder);
    }

    public static HealthCareProviderSignUpSendOrVerifyOTPFragment getInstance() {
        return instance;
    }

    /**
     * Requires the whole string to match Android's Patterns.PHONE, not just a substring.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    private void initiateOTPDetails() {
        if (mobileNumber_field != null) {
            // Joined with no separator: "+91" and "9876543210" give "+919876543210".
            mobileNumber_field.setText(countryCode + mobileNo);
        }
    }

    private void runTimer() {
        count = 0;
        // Runs for 60 s with 1 s ticks. Each tick increments count and shows 60 - count, so the
        // first tick reads "59 Seconds" and count 59 reads "1 Second". Every tick also keeps
        // Resend disabled and grey.
        cdt = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                count++;
                if ((60 - count == 1)) {
                    resendOtp_field.setText("Resend OTP (" + (60 - count) + " Second)");
                } else {
                    resendOtp_field.setText("Resend OTP (" + (60 - count) + " Seconds)");
                }
                resendOtp_field.setClickable(false);
                resendOtp_field.setEnabled(false);
                resendOtp_field.setTextColor(getResources().getColor(R.color.dark_grey));
            }

            // At the end, the plain label, clickability and black text colour are restored, so
            // Resend can be used again.
            public void onFinish() {
                count = 0;
                resendOtp_field.setText("Resend OTP");
                resendOtp_field.setClickable(true);
                resendOtp_field.setEnabled(true);
                resendOtp_field.setTextColor(getResources().getColor(R.color.black));
            }
        }.start();

    }

    /**
     * Only the OTP is posted; the number is not part of this request.
     */
    private void verifyOtp() {
        Map<String, String> builder = new HashMap<>();
        builder.put("serverUrl", verifyUrl);
        builder.put("otpNumber", otp);
        builder.put("operationType", "sendData");
        new AsyncWorkerNetwork(getContext(),
                new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> result) {
                        if (result.isEmpty() != true) {
                            if (result.get("result") != null) {
                                HashMap<String, Object> responseHashMap = new Gson().fromJson(result.get("result"), HashMap.class);
                                // Expects "isOtpVerified" to hold a string; Boolean.valueOf
                                // returns true only for "true", ignoring case, so "false" or any
                                // other text shows the invalid-OTP toast.
                                if (responseHashMap != null && responseHashMap.get("isOtpVerified") != null && Boolean.valueOf((String) responseHashMap.get("isOtpVerified")) == true) {
                                    // The countdown is stopped before leaving. The clear-task and
                                    // new-task flags start the sign-up activity as a new task,
                                    // with the number and code as extras.
                                    cdt.cancel();
                                    Intent intent = new Intent(getActivity(), HealthCareProviderSignUpActivity.class);
                                    intent.putExtra("mobileNumber", mobileNo);
                                    intent.putExtra("countrycode", countryCode);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                },
                "Retrieving data from server").execute(builder);
    }

    /**
     * Posts to the UI thread so callers on other threads can use it. A non-null OTP fills the
     * field, hides Resend and triggers the verify click. For null, Resend is shown and verify is
     * still clicked, which then runs the same validation on whatever the OTP field holds.
     */
    public void updateTheTextView(final String t) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (t != null) {
                    otp_field.setText(t);
                    resendOtp_field.setVisibility(View.GONE);
                    verifyOtpButton.performClick();
                } else {
                    resendOtp_field.setVisibility(View.VISIBLE);
                    verifyOtpButton.performClick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on every resume and consumes each back ACTION_UP. A press within 1000 ms
        // of the previous one opens MainActivity in a new task. For example, presses at 5000 and
        // 5600 ms launch it, because 5000 + 1000 > 5600.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (back_pressed_time + BACK_PRESS_TIME_GAP > System.currentTimeMillis()) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Recorded on every press, including one that launches, so each press starts a
                    // new 1000 ms window.
                    back_pressed_time = System.currentTimeMillis();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels any running countdown so its ticks stop updating the resend button after the
        // view is gone.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Clears only the phone and OTP entries; panel visibility, the stored values and the countdown
     * are left unchanged.
     */
    public void resetForm() {
        mobileNo_field.setText("");
        otp_field.setText("");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets the entries only when the fragment becomes visible while already resumed, for
        // example when it is shown again in a pager.
        if (isVisibleToUser && isResumed()) {
            resetForm();
        }
    }
}
