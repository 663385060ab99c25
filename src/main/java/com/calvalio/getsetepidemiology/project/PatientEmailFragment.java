/*
 * Verifies a patient's email address with a one-time code, sent and then checked through a server.
 * The host activity's intent supplies the email, an id and a manualAuth marker. The marker picks
 * which pair of endpoints is called and which host activity is driven afterwards. A send card
 * validates the address and requests a code. On success the view switches to a verify card, where
 * the code is entered and submitted. Requests go through AsyncWorkerNetwork as string maps, and a
 * shared CountDownTimer in cdt locks the resend link for 60 seconds after each code is sent.
 */
package com.calvalio.getsetepidemiology.project;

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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class PatientEmailFragment extends Fragment {

    FrameLayout frame;
    boolean flag = false;
    private static final int PICK_FILE_REQUEST = 1;
    private static final long WAIT_TIME = 2000;
    private ViewPager viewPager;
    private LinearLayout patientemailfragment;

    /**
     * Static and shared by every instance; onCreateView overwrites it, so it points at the
     * fragment whose view was created last.
     */
    private static PatientEmailFragment ins;
    private View rootView;
    Button sendEmailOtp;
    EditText email_field;
    String email;
    String countryCode;
    String mobileNo;
    String otp;   
    private String message;
    private boolean emailIdVerified;
    private String[] proofList = new String[]{};
    TextView resendOtp_textView,resend_email_Verify;
    EditText verify_email, verify_emailOtp;
    Button verifyEmailButton, verifyMobileButton, verifyEmailCancel;
    String id;
    /**
     * Compared case-insensitively with "manualAuth" throughout; any other value, including the
     * empty string used when the extra is absent, selects the IntroActivity path.
     */
    private String manualAuth;
    String emailOtp;
    /**
     * The manual pair of URLs identifies the patient only by id, while the other pair sends the
     * email with the id when requesting a code and only the code when verifying.
     */
    private String emailManualURL = ServerUtil.serverUrl + "rest/org/patient/email";
    private String emailURL = ServerUtil.serverUrl + "rest/org/patient/authenticate/email/code";
    private String verifyManualEmailUrl = ServerUtil.serverUrl + "rest/org/patient/email/verify";
    private String verifyEmailUrl = ServerUtil.serverUrl + "rest/org/patient/authenticate/email/verify";
    CountDownTimer cdt;
    /**
     * Ticks since the current timer started; 60 minus this gives the seconds shown on the resend
     * link.
     */
    int count=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.patientreg_email_verify, container, false);
        // Assigned before anything else so getInstance works as soon as a view exists.
        ins = this;
        // Must follow the inflate, because showSendCodeView looks views up through rootView.
        showSendCodeView(true);

        // Missing extras leave email and id null; present ones are converted with toString.
        if (getActivity().getIntent().getSerializableExtra("email") != null) {
            email = getActivity().getIntent().getSerializableExtra("email").toString();
        }

        if (getActivity().getIntent().getSerializableExtra("id") != null) {
            id = getActivity().getIntent().getSerializableExtra("id").toString();
        }

        if (getActivity().getIntent().getSerializableExtra("manualAuth") != null) {
            manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        } else
            manualAuth = "";


        sendEmailOtp = (Button) rootView.findViewById(R.id.verifyEmail);

        email_field = (EditText) rootView.findViewById(R.id.emailText);
        rootView.findViewById(R.id.verifyCard).setVisibility(View.GONE);


        if (email_field != null)
            email_field.setText(email);

        if (sendEmailOtp != null) {


            sendEmailOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-read from the field, so an edited address replaces the one from the
                    // intent before sending.
                    email = email_field.getText().toString().trim();
                    // Emptiness is checked before format so a blank field gets the "required"
                    // message rather than "invalid".
                    if (PatientEmailFragment.this.email.isEmpty()) {
                        email_field.requestFocus();
                        email_field.setError("Email Id is required");
                    } else if (!isValidEmail(PatientEmailFragment.this.email)) {
                        email_field.requestFocus();
                        email_field.setError("Invalid email address");
                    } else {
                        email_field.setError(null);
                        sendEmailOtp();

                    }

                }
            });

        }

        return rootView;

    }



    private boolean isValidEmail(CharSequence target) {
        return target == null ? Boolean.FALSE : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void sendEmailOtp() {
        // The endpoint travels in the same map as the request fields under serverUrl, and
        // AsyncWorkerNetwork receives the whole map.
        Map<String, String> data = new HashMap<>();
        // In manual mode the typed email is not sent at all; only the id is, and the server is
        // expected to know the address.
        if (("manualAuth").equalsIgnoreCase(manualAuth)) {
            data.put("serverUrl", emailManualURL);
            data.put("id", id);
        }
        else {
            data.put("serverUrl", emailURL);
            data.put("email", email);
            data.put("gshPaxStudentId", id);
        }
        data.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {

                    // Returns silently when the worker produced no result entry.
                    if (result.get("result") != null && !result.isEmpty()) {

                        if ((("manualAuth").equalsIgnoreCase(manualAuth))) {
                            Gson g = new Gson();
                            HashMap<String, String> resp = g.fromJson(result.get("result"), HashMap.class);

                            message = resp.get("message");


                            // Boolean.valueOf is true only for "true" in any letter case, so a
                            // missing or other value keeps the send card and just shows the server
                            // message.
                            if (resp != null && resp.get("isEmailCodeSend") != null && Boolean.valueOf(resp.get("isEmailCodeSend"))) {
                                runTimer();
                                initiateEmailOtp();

                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Gson g = new Gson();
                            HashMap<String, Object> resp = g.fromJson(result.get("result"), HashMap.class);
                            // Here the flags are read as Booleans rather than strings; a
                            // successful send shows no toast, and an unknown user gets a generic
                            // server message.
                            if ((Boolean) resp.get("isUserExists")) {
                                if (resp != null && Boolean.valueOf((boolean)resp.get("code_sent"))) {
                                    runTimer();
                                    initiateEmailOtp();
                                }
                            } else {
                                Toast.makeText(getContext(), "Unable to reach Server!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing or cast failures are only logged; the user stays on the send card
                    // with no message.
                    Log.e("com.gsh.clinic", e.getMessage());
                }
            }
        },"Sending Email").execute(data);

    }

    /**
     * onCreateView assigns ins, so this returns the most recently created view's fragment, or
     * null before any view is created.
     */
    public static  PatientEmailFragment getInstance() {
        return ins;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its callbacks do not keep updating the resend link after the view
        // is gone.
        if (cdt != null)
            cdt.cancel();
        super.onDestroyView();
    }

    private void showSendCodeView(boolean flag) {
        // true shows the send card and false the verify card; the success card is hidden either
        // way.
        rootView.findViewById(R.id.sendCard).setVisibility(flag ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.verifyCard).setVisibility(flag ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.successCard).setVisibility(View.GONE);
    }

    /**
     * false hides every card plus the patientemailfragment and ll_PEV_auth layouts; true shows
     * only the success card and that container.
     */
    private void showSuccessView(boolean flag) {
        rootView.findViewById(R.id.sendCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successCard).setVisibility(flag ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.patientemailfragment).setVisibility(flag ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ll_PEV_auth).setVisibility(View.GONE);
    }

    private void runTimer() {
        // Reset so a resend starts counting from 60 again.
        count=0;
        // Lasts 60000 ms with a tick every 1000 ms; the first tick makes count 1 and shows "(59
        // Seconds)".
        cdt = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                count++;
                // Singular label once count reaches 59, leaving "(1 Second)".
                if (60 - count == 1)
                {
                    resend_email_Verify.setText("Resend Code " + "(" +(60 - count)+ " Second)");
                }
                else
                {
                    resend_email_Verify.setText("Resend Code " + "(" +(60 - count)+ " Seconds)");
                }
                // Repeated on every tick so the link stays disabled for the whole countdown.
                resend_email_Verify.setClickable(false);
                resend_email_Verify.setEnabled(false);
                resend_email_Verify.setTextColor(getResources().getColor(R.color.dark_grey));
            }
            public void onFinish() {
                // Restores the clickable link; the cancel button also calls this directly after
                // cancel to reset it at once.
                count=0;
                resend_email_Verify.setText("Re-Send Code");
                resend_email_Verify.setClickable(true);
                resend_email_Verify.setEnabled(true);
                resend_email_Verify.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        };
        cdt.start();

    }

    /**
     * Runs after each successful send, so listeners are bound again on every resend;
     * setOnClickListener replaces the earlier ones.
     */
    private void initiateEmailOtp() {
            showSendCodeView(false);
        verify_email = (EditText) rootView.findViewById(R.id.emailField);
        verify_emailOtp = (EditText) rootView.findViewById(R.id.enterEmailCode);
        resend_email_Verify=(TextView)rootView.findViewById(R.id.resendEmailVerify);
        verifyEmailCancel = (Button) rootView.findViewById(R.id.verifyEmailCancel);
        verifyEmailButton = (Button) rootView.findViewById(R.id.verifyEmailButtonDetails);
        if (verify_email != null)
            verify_email.setText(email);
        if (resend_email_Verify != null) {
            resend_email_Verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resending goes through the same request path, which restarts the timer and
                    // re-enters this method on success.
                    sendEmailOtp();
                }
            });
        }

        if (verifyEmailCancel != null) {
            verifyEmailCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches stop the timer and reset the link before leaving; each casts
                    // getActivity to a specific host class, so the fragment must be hosted by the
                    // activity matching its mode.
                    if (("manualAuth").equalsIgnoreCase(manualAuth)) {
                        if (cdt != null)
                        {
                            cdt.cancel();
                            cdt.onFinish();

                        }
                        NAHelper.showLongToast(getActivity(),"Patient Registered Successfully. \n" +
                                "Verification Is Pending! \n" +
                                "Note: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
                        ((IntroPatientManualAuthenticationActivity) getActivity()).onBackPressed();
                    } else {
                        if (cdt != null)
                        {
                            cdt.cancel();
                            cdt.onFinish();

                        }
                        ((IntroActivity) getActivity()).onBackPressed();
                    }

                }
            });
        }
        if (verifyEmailButton != null) {
            verifyEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The address is validated again here, and the code must be non-empty before
                    // any request is made.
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

    private void verifyEmailOtp() {
        Map<String, String> data = new HashMap<>();
        // Manual mode also sends the id; otherwise only the code is sent.
        if (("manualAuth").equalsIgnoreCase(manualAuth)) {
            data.put("serverUrl", verifyManualEmailUrl);
            data.put("code", emailOtp);
            data.put("id", id);

        }
        else {
            data.put("serverUrl", verifyEmailUrl);
            data.put("code", emailOtp);
        }

        data.put("operationType", "sendData");

        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && result.get("result") != null) {
                    if (("manualAuth").equalsIgnoreCase(manualAuth)) {
                        Gson g = new Gson();
                        HashMap<String, String> resp = g.fromJson(result.get("result"), HashMap.class);
                        // An empty or null JSON body parses to null, and the method returns
                        // without feedback.
                        if (resp == null)
                            return;
                        message = resp.get("message");

                        // On success the timer is cancelled, the success card shown, and the
                        // manual host is told with 0 as its last argument.
                        if (resp != null &&  resp.get("isEmailVerified") != null && Boolean.valueOf(resp.get("isEmailVerified"))) {
                            if (cdt != null)
                            {
                                cdt.cancel();

                            }
                            showSuccessView(true);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            emailIdVerified = true;
                            (((IntroPatientManualAuthenticationActivity) getActivity())).goToHome(emailIdVerified, "email", 0);
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Gson g = new Gson();
                        HashMap<String, String> resp = g.fromJson(result.get("result"), HashMap.class);
                        if (resp == null)
                            return;
                        message = resp.get("message");

                        // Boolean.valueOf(null) is false, so a missing isEmailCodeVerified counts
                        // as failure and only the message is shown.
                        if (resp != null && Boolean.valueOf(resp.get("isEmailCodeVerified"))) {
                            if (cdt != null)
                            {
                                cdt.cancel();

                            }
                            // Unlike the manual path, this hides every card and passes 1 to the
                            // IntroActivity host.
                            showSuccessView(false);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            emailIdVerified = true;
                            (((IntroActivity) getActivity())).goToHome(emailIdVerified, "email", 1);
                        } else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        },"verifying email...").execute(data);
    }


    /**
     * This may be called from any thread; the UI update is posted to the main thread.
     * A non-null code also presses the verify button to submit it.
     */
    public void updateTheTextView(final String t) {
        // verify_emailOtp and verifyEmailButton are bound only in initiateEmailOtp, so this needs
        // a code to have been sent first.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verify_emailOtp.setText(t);
                if (t != null)
                {
                    // The click runs the verify listener, so the email and code checks still apply
                    // before verifyEmailOtp is called.
                    verifyEmailButton.performClick();
                }
            }
        });
    }
}
