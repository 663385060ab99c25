/*
 * Runs a two-step email verification for a patient. A send card takes the address and requests a
 * code from the server, then a verify card takes that code and posts it back. The "manualAuth"
 * intent extra picks one of two endpoint pairs and the host activity type the fragment is cast to.
 * Each request is a params map whose "serverUrl" entry picks the endpoint; AsyncWorkerNetwork runs
 * it and the JSON reply is parsed with Gson. A sent code starts a 60-second countdown that locks
 * the resend link, and a verified code cancels it and calls the host's goToHome. initiateEmailOtp
 * must run before verifyEmailOtp or updateTheTextView, because it looks up the verify-card views
 * and wires their listeners.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class NAPatientEmailFragment extends Fragment {
    /**
     * onCreateView assigns ins, so getInstance returns the most recently created view's fragment,
     * or null before any view is created.
     */
    private static NAPatientEmailFragment ins;
    EditText email_field;
    String email;
    String emailOtp;
    private static final long WAIT_TIME = 2000;
    Button sendEmailOtp;
    CountDownTimer cdt;
    String otp,id,mobileNo,countryCode;
    private LinearLayout patientemailfragment;
    private ViewPager viewPager;
    FrameLayout frame;
    Button verifyEmailButton;
    Button verifyEmailCancel;
    Button verifyMobileButton;
    EditText verify_email,verify_emailOtp;
    TextView resend_email_Verify,resendOtp_textView;
    boolean flag = false;
    private static final int PICK_FILE_REQUEST = 1;
    private String[] proofList = {};
    /**
     * The two "manual" URLs serve the manualAuth mode and identify the patient by id only; the
     * other two serve the default mode.
     */
    private String emailManualURL = ServerUtil.serverUrl+ "rest/org/patient/email";
    private String emailURL = ServerUtil.serverUrl+ "rest/org/patient/authenticate/email/code";
    private String verifyManualEmailUrl = ServerUtil.serverUrl+ "rest/org/patient/email/verify";
    private String verifyEmailUrl = ServerUtil.serverUrl+ "rest/org/patient/authenticate/email/verify";
    /**
     * Holds the "message" field of the latest server reply, which the toasts display.
     */
    private String manualAuth,message;
    /**
     * Seconds elapsed in the running countdown; runTimer and onFinish reset it to 0 and each tick
     * adds one.
     */
    int count =0;
    private boolean emailIdVerified;
    private View rootView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before showSendCodeView, which finds its cards through it.
        rootView = inflater.inflate(R.layout.patientreg_email_verify, container, false);
        ins = this;
        showSendCodeView(true);
        // Each extra is optional; if "email" is absent, email stays null and the field shows
        // empty.
        if (getActivity().getIntent().getSerializableExtra("email") != null)
            email = getActivity().getIntent().getSerializableExtra("email").toString();
        if (getActivity().getIntent().getSerializableExtra("id") != null)
            id = getActivity().getIntent().getSerializableExtra("id").toString();
        // Any value other than "manualAuth" (case ignored), including the "" default, selects the
        // default flow in every branch below.
        if (getActivity().getIntent().getSerializableExtra("manualAuth") != null) {
            manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        } else {
            manualAuth = "";
        }
        sendEmailOtp = rootView.findViewById(R.id.verifyEmail);
        email_field = rootView.findViewById(R.id.emailText);
        rootView.findViewById(R.id.verifyCard).setVisibility(View.GONE);

        if(email_field!= null)
            email_field.setText(email);

        if (sendEmailOtp != null)
            sendEmailOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    email = email_field.getText().toString().trim();
                    if (email.isEmpty()) {
                        email_field.requestFocus();
                        email_field.setError("Email Id is required");

                    } else if (!isValidEmail(email)) {
                        email_field.requestFocus();
                        email_field.setError("Invalid email address");

                    } else {
                        email_field.setError(null);
                        sendEmailOtp();
                    }
                }
            });
        return rootView;
    }

    private boolean isValidEmail(CharSequence email) {
        return email == null ? Boolean.FALSE : Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * In manual mode only the id is sent; otherwise the address and the same id, keyed
     * "gshPaxStudentId", are sent. The resend link also calls this, so a second success starts a
     * new timer.
     */
    private void sendEmailOtp() {
        Map<String, String> params = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            params.put("serverUrl", emailManualURL);
            params.put("id", id);
        } else {
            params.put("serverUrl", emailURL);
            params.put("email", email);
            params.put("gshPaxStudentId", id);

        }
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Only the presence of a "result" entry is checked; its content is judged
                    // below.
                    if (result.get("result") != null && !result.isEmpty()) {

                        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                            Gson gson = new Gson();
                            HashMap userMap = gson.fromJson(result.get("result"), HashMap.class);
                            message = (String) userMap.get("message");
                            // The manual reply carries the flag as a JSON string, so
                            // Boolean.valueOf gives true for "true" or "True" and false for
                            // anything else, which leaves the send card in place and only shows
                            // the message.
                            if (userMap != null && userMap.get("isEmailCodeSend") != null && Boolean.valueOf((String) userMap.get("isEmailCodeSend"))) {
                                // Ticks write to resend_email_Verify, which initiateEmailOtp looks
                                // up.
                                runTimer();
                                initiateEmailOtp();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson gson = new Gson();
                            HashMap userMap = gson.fromJson(result.get("result"), HashMap.class);
                            // The default reply uses JSON booleans, which Gson maps to Boolean. A
                            // missing user gives a generic toast, and an existing user with
                            // code_sent false changes nothing on screen.
                            if ((Boolean)userMap.get("isUserExists")) {
                                if (userMap != null && Boolean.valueOf((boolean) userMap.get("code_sent"))) {
                                    runTimer();
                                    initiateEmailOtp();
                                }
                            } else {
                                Toast.makeText(getContext(),  "Unable to reach Server!!!", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any parse or cast failure is logged and dropped, so the send card stays
                    // visible.
                    Log.e("com.gsh.clinic", e.getMessage());

                }
            }
        }, "Sending Email").execute(params);
    }



    public static NAPatientEmailFragment getInstance(){
        return ins;
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped with the view because its callbacks write to this layout's views
        // and read resources.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroyView();
    }

    /**
     * true shows the send card, false shows the verify card; the success card is hidden either
     * way.
     */
    private void showSendCodeView(boolean isActive) {
        rootView.findViewById(R.id.sendCard).setVisibility(isActive ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.verifyCard).setVisibility(isActive ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.successCard).setVisibility(View.GONE);
    }
    /**
     * false hides every card and the patientemailfragment container, leaving only what the host
     * shows; true shows the success card and container. ll_PEV_auth is hidden in both cases.
     */
    private void showSuccessView(boolean isActive) {
        rootView.findViewById(R.id.sendCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successCard).setVisibility(isActive ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.patientemailfragment).setVisibility(isActive ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ll_PEV_auth).setVisibility(View.GONE);
    }

    private void runTimer() {
        count =0;
        // Runs 60000 ms with a tick every 1000 ms; the label shows 60 - count, so the first tick
        // reads "59 Seconds" and count 59 reads "1 Second".
        cdt = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                count++;
                if((60- count)==1){
                    resend_email_Verify.setText("Resend Code ("+(60- count)+ " Second)");
                }else{
                    resend_email_Verify.setText("Resend Code ("+(60- count)+ " Seconds)");

                }

                // The link stays disabled and grey for the whole countdown so a new code can't be
                // requested early.
                resend_email_Verify.setClickable(false);
                resend_email_Verify.setEnabled(false);
                resend_email_Verify.setTextColor(getResources().getColor(R.color.dark_grey));
            }

            public void onFinish() {
                // onFinish restores the link to enabled, primary-coloured "Re-Send Code" text.
                count = 0;
                resend_email_Verify.setText("Re-Send Code");
                resend_email_Verify.setClickable(true);
                resend_email_Verify.setEnabled(true);
                resend_email_Verify.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }.start();
    }

    /**
     * Switches to the verify card and looks up its views, then prefills the address field with the
     * one the code was sent to.
     */
    private void initiateEmailOtp() {
        showSendCodeView(false);
        verify_email = (EditText) rootView.findViewById(R.id.emailField);
        verify_emailOtp = (EditText) rootView.findViewById(R.id.enterEmailCode);
        resend_email_Verify = (TextView) rootView.findViewById(R.id.resendEmailVerify);
        verifyEmailCancel = (Button) rootView.findViewById(R.id.verifyEmailCancel);
        verifyEmailButton = (Button) rootView.findViewById(R.id.verifyEmailButtonDetails);

        if(verify_email != null)
            verify_email.setText(email);

        if (resend_email_Verify != null) {
            resend_email_Verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resending reuses the same request and mode as the first send.
                    sendEmailOtp();
                }
            });
        }

        if (verifyEmailCancel != null) {
            verifyEmailCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        // cancel alone does not fire onFinish, so it is called directly to reset
                        // count and the link label.
                        if (cdt != null) {
                            cdt.cancel();
                            cdt.onFinish();
                        }
                        // In manual mode, cancelling leaves the patient registered but unverified,
                        // which the toast explains before going back.
                        NAHelper.showLongToast(getActivity(),"Patient Registered Successfully. \n" +
                                "Verification Is Pending! \n" +
                                "Note: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
                        ((NAIntroPatientManualAuthenticationActivity)getActivity()).onBackPressed();

                    } else {
                        if (cdt != null) {
                            cdt.cancel();
                            cdt.onFinish();
                        }
                        ((NAIntroActivity)getActivity()).onBackPressed();
                    }
                }
            });
        }


            if (verifyEmailButton != null) {
                verifyEmailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address is checked again here, but only to gate the request;
                        // verifyEmailOtp sends the code and, in manual mode, the id.
                        email = verify_email.getText().toString().trim();
                        if (email.isEmpty()) {
                            verify_email.requestFocus();
                            verify_email.setError("Email Id is required");

                        } else if (!isValidEmail(email)) {
                            verify_email.requestFocus();
                            verify_email.setError("Invalid email address");

                        } else {
                            verify_email.setError(null);
                            emailOtp = verify_emailOtp.getText().toString().trim();
                            // The code was trimmed above, so a whitespace-only entry counts as
                            // empty.
                            if (TextUtils.isEmpty(emailOtp)) {
                                verify_emailOtp.requestFocus();
                                verify_emailOtp.setError("OTP is Required");
                            } else {
                                verify_emailOtp.setError(null);
                                verifyEmailOtp();
                            }
                        }
                    }
                });
            }
        }

    /**
     * Posts the entered code to the mode's verify endpoint; on success it stops the countdown,
     * changes the visible cards and passes control to the host activity's goToHome.
     */
    private void verifyEmailOtp() {
        Map<String, String> params = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
        params.put("serverUrl", verifyManualEmailUrl );
        params.put("code", emailOtp);
        params.put("id", id);
        } else {
            params.put("serverUrl", verifyEmailUrl);
            params.put("code", emailOtp);
        }
        params.put("operationType", "sendData");

        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {

            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && result.get("result") != null) {

                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        Gson gson = new Gson();
                        HashMap userMap = gson.fromJson(result.get("result"), HashMap.class);
                        // Gson returns null for an empty or "null" body, so nothing further
                        // happens.
                        if (userMap == null) {
                            return;
                        }
                        message = (String) userMap.get("message");
                        // The flag is read as a JSON string; true shows the success card and calls
                        // goToHome with 0.
                        if (userMap != null && userMap.get("isEmailVerified") != null && Boolean.valueOf((String) userMap.get("isEmailVerified"))) {
                            if (cdt != null) {
                                cdt.cancel();
                            }
                            showSuccessView(true);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            emailIdVerified = true;
                            ((NAIntroPatientManualAuthenticationActivity)getActivity()).goToHome(emailIdVerified, "email",0);
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Gson gson = new Gson();
                        HashMap userMap = gson.fromJson(result.get("result"), HashMap.class);
                        if (userMap == null) {
                            return;
                        }
                        message = (String) userMap.get("message");
                        // Boolean.valueOf on a missing key gets null and yields false, so the else
                        // branch shows the message. On true all cards are hidden and goToHome gets
                        // 1.
                        if (userMap != null && Boolean.valueOf((String) userMap.get("isEmailCodeVerified"))) {

                            if (cdt != null) {
                                cdt.cancel();
                            }
                            showSuccessView(false);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            emailIdVerified = true;
                            ((NAIntroActivity) getActivity()).goToHome(emailIdVerified, "email",1);
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, "verifying email...").execute(params);


    }



    /**
     * Puts t into the code field on the UI thread. A non-null t clicks the verify button, so it
     * goes through the same address and code checks as a manual tap. It relies on initiateEmailOtp
     * having assigned the verify-card fields.
     */
    public void updateTheTextView(final String t) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verify_emailOtp.setText(t);
                if(t!=null){
                    verifyEmailButton.performClick();
                }
            }
        });
    }

}
