/*
 * Drives a two-step check of a patient's alternate mobile number: the user validates and submits a
 * number, then enters the code that was sent to it. The country code, number, patient id and
 * manual-auth flag come from the host activity's intent and prefill the send card. A confirmed
 * send switches to the verify card and starts a 60-second resend countdown. A confirmed verify
 * shows the success card and hands control back to the activity through goToHome. The fields
 * countryCode, mobileNo, id and otp carry values from click handlers into the request maps that
 * sendOtp and verifyOtp build.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.UploadsViewMoreFileAdapter;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Must be hosted in NAIntroPatientManualAuthenticationActivity, because the cancel handler and the
 * verify-success handler cast getActivity() to that type.
 */
public class NAPatientAlternateMobileFragment extends Fragment {
    private LinearLayout patientmobile;
    private TextView btnSkip;
    private int[] layouts;
    EditText enterMobileOtp_field;
    TextView resendOtp_textView;
    AutoCompleteTextView verifyCountryCode_field;
    AutoCompleteTextView autoCompleteTextViewCountryCode_field;
    EditText verifyMobileNo_field;
    EditText editTextMobileNo_field;
    Button verifyOtpCancel;
    Button sendOtp;
    Button verifyMobileButton;
    /**
     * Resend countdown. runTimer replaces it after each confirmed send, and it is cancelled on
     * verify success, on cancel and in onDestroyView.
     */
    CountDownTimer cdt;
    CheckBox checkBox;
    Button sendEmailOtp;
    TextView resend_email_Verify;
    Button verifyEmailButton;
    EditText verify_email;
    EditText verify_emailOtp;
    ImageView imageView;
    Button uploadDocument;
    Button uploadProofRegisterButton;
    EditText proofNo_field;
    EditText proofType_field;
    FrameLayout frame;
    /**
     * Hold the values last read from whichever card was submitted. The send request uses them as
     * they are.
     */
    String countryCode;
    String mobileNo;
    /**
     * Code typed on the verify card. It is set just before verifyOtp, which is its only reader.
     */
    String otp;
    String emailOtp;
    String proofType;
    String proofDetails;
    String proofNo;
    private String message;
    /**
     * Patient id taken from the intent and sent with both requests. It stays null if the extra is
     * missing.
     */
    String id;
    String email;
    boolean flag=false;
    /**
     * Falls back to an empty string when the intent lacks the extra, so it is non-null once
     * onCreateView has run.
     */
    private String manualAuth;

    private ArrayAdapter countryCodeAdapter;
    private String[] countriesCodeList;
    private List<String> countryCodeList;
    private View rootView;
    /**
     * Ticks elapsed in the current countdown. It is reset to 0 at start and on finish, and the
     * label shows 60 minus it.
     */
    int count = 0;
    private static final int PICK_FILE_REQUEST=1;
    private String[] proofList=new String[0];
    List<String> filesList=new ArrayList<>();
    List<FileDetailsDTO> filesListDTO = new ArrayList<FileDetailsDTO>();
    private final List<Long> deletedfileIds = new ArrayList<Long>();

    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";

    private boolean verifypatientId=false;
    private boolean isProofVerified =false;
    private ViewPager viewPager;
    private long current_time = 0;
    private Timer timer = null;
    /**
     * Endpoints for requesting a code and for checking it. Both requests also carry alternate=true
     * and the patient id.
     */
    private String smsURL = ServerUtil.serverUrl + "rest/org/patient/mobile/otp";
    private String smsVerifyUrl = ServerUtil.serverUrl + "rest/org/patient/mobile/verify";
    private static final long WAIT_TIME = 2000; //2 secs
    /**
     * Becomes true only after a verified response, and is then passed to goToHome.
     */
    private boolean alternateMobileVerified=false;
    /**
     * Static handle to the most recently created instance, assigned in onCreateView and read
     * through getInstance.
     */
    private static NAPatientAlternateMobileFragment ins;

    private RecyclerView uploadRecyclerView;
    private LinearLayoutManager uploadLayoutManager;
    private UploadsViewMoreFileAdapter uploadFilesViewAdapter;
    private String filepath;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before showSendOTPView, which finds the cards through it.
        rootView = inflater.inflate(R.layout.patientreg_mobile_activity, container, false);
        ins = this;
        // Starts on the send card, with the verify and success cards hidden.
        showSendOTPView(true);
        // The layout is shared, so its headings are relabelled here for the alternate number.
        TextView headTextView = rootView.findViewById(R.id.headTextView);
        headTextView.setText("Alternate Mobile Verification");

        TextView mobileSuccessTextView = rootView.findViewById(R.id.mobileSuccessTextView);
        mobileSuccessTextView.setText("Alternate Mobile Number Verified Successfully");
        TextView sendOTPCardTextView = rootView.findViewById(R.id.sendOTPCardTextView);
        sendOTPCardTextView.setText("Alternate Mobile Number");
        TextView verifyOTPCardTextView = rootView.findViewById(R.id.verifyOTPCardTextView);
        verifyOTPCardTextView.setText("Alternate Mobile Number");
        TextView successOTPCardTextView = rootView.findViewById(R.id.successOTPCardTextView);
        successOTPCardTextView.setText("Alternate Mobile Number");
        successOTPCardTextView.setVisibility(View.GONE);

        // Each extra is read with getSerializableExtra and converted with toString. A missing
        // extra leaves the field null, and setText(null) then shows an empty field.
        if(getActivity().getIntent().getSerializableExtra("alternateCountryCode") != null)
            countryCode = getActivity().getIntent().getSerializableExtra("alternateCountryCode").toString();

        if(getActivity().getIntent().getSerializableExtra("alternateMobileNo") != null)
            mobileNo = getActivity().getIntent().getSerializableExtra("alternateMobileNo").toString();

        if(getActivity().getIntent().getSerializableExtra("id") != null)
            id = getActivity().getIntent().getSerializableExtra("id").toString();

        if(getActivity().getIntent().getSerializableExtra("manualAuth") != null)
            manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        else
            manualAuth="";

        autoCompleteTextViewCountryCode_field = rootView.findViewById(R.id.countryCodeFieldData);
        if(autoCompleteTextViewCountryCode_field != null){
            autoCompleteTextViewCountryCode_field.setText(countryCode);
        }
        // Suggestions come from a string-array resource, and the adapter filters them as the user
        // types.
        countriesCodeList = getResources().getStringArray(R.array.array_countryCodes);
        countryCodeList = Arrays.asList(countriesCodeList);

        countryCodeAdapter = new ArrayAdapter<>(getActivity(), R.layout.drop_down_countries_states_districts_list, countryCodeList);
        autoCompleteTextViewCountryCode_field.setAdapter(countryCodeAdapter);
        countryCodeAdapter= (ArrayAdapter) autoCompleteTextViewCountryCode_field.getAdapter();
        // With a threshold of 1, suggestions appear after the first typed character.
        autoCompleteTextViewCountryCode_field.setThreshold(1);
        autoCompleteTextViewCountryCode_field.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch opens the full list. Returning false lets the normal touch handling
                // still run, so focus and cursor placement keep working.
                autoCompleteTextViewCountryCode_field.showDropDown();
                autoCompleteTextViewCountryCode_field.requestFocus();
                return false;
            }
        });

        editTextMobileNo_field = rootView.findViewById(R.id.phoneNumberStatus);
        if(editTextMobileNo_field != null){
            editTextMobileNo_field.setText(mobileNo);
        }
        editTextMobileNo_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the window to show the soft keyboard when the number field is tapped.
                getActivity().getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });


        sendOtp = rootView.findViewById(R.id.sendOtp);
        if(sendOtp != null) {
            sendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: country code non-empty, number non-empty, then number
                    // shape. The first failure focuses its field, sets an error and stops, so no
                    // request is made. For example, "+91" with "98765 43210" passes, while "+91"
                    // with "12a" stops with "Invalid Mobile Number".
                    countryCode = autoCompleteTextViewCountryCode_field.getText().toString().trim();
                    if (TextUtils.isEmpty(countryCode)) {
                        autoCompleteTextViewCountryCode_field.requestFocus();
                        autoCompleteTextViewCountryCode_field.setError("Country Code is Required");
                    } else {
                        autoCompleteTextViewCountryCode_field.setError(null);
                        mobileNo = editTextMobileNo_field.getText().toString().trim();
                        if (TextUtils.isEmpty(mobileNo)) {
                            editTextMobileNo_field.requestFocus();
                            editTextMobileNo_field.setError("Mobile No is Required");
                        } else {
                            if (!isValidMobile(mobileNo)) {
                                editTextMobileNo_field.requestFocus();
                                editTextMobileNo_field.setError("Invalid Mobile Number");
                            } else {
                                editTextMobileNo_field.setError(null);
                                sendOtp();
                            }
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Patterns.PHONE with matches() requires the whole string to fit a generic phone shape: digits
     * with optional spaces, dashes or dots, a leading + group and a parenthesised group. It does
     * not check length per country, so "98765-43210" passes and "12a" fails.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Toggles between the send and verify cards. The success card is hidden in both cases.
     */
    private void showSendOTPView(boolean sendOTP) {
        rootView.findViewById(R.id.sendOtpCard).setVisibility(sendOTP?View.VISIBLE:View.GONE);
        rootView.findViewById(R.id.verifyMobileCard).setVisibility(sendOTP?View.GONE:View.VISIBLE);
        rootView.findViewById(R.id.successMobileCard).setVisibility(View.GONE);
    }

    /**
     * Hides both entry cards, shows the success card and its container, and hides the ll_PMA_auth
     * section.
     */
    private void showSuccessView() {
        rootView.findViewById(R.id.sendOtpCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyMobileCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successMobileCard).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.patientmobile).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ll_PMA_auth).setVisibility(View.GONE);
    }

    /**
     * The map carries the target URL and operationType alongside the form values.
     * AsyncWorkerNetwork reads all of them from the same map.
     */
    private void sendOtp(){
        Map<String, String> taskParams = new HashMap<String, String>();
        taskParams.put("serverUrl", smsURL);
        taskParams.put("countryCode", countryCode);
        taskParams.put("mobileNo", mobileNo);
        taskParams.put("alternate", "true");
        taskParams.put("id", id);
        taskParams.put("operationType", "sendData");
        // Sets a static, app-wide context value before the request, which other screens may also
        // read.
        User.currentUserContext = "patient_alternate";

        AsyncWorkerNetwork asyncTaskNetOtp = new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            public void onCallback(Map<String, String> result) {
                try {
                    // An empty or result-less response does nothing: no toast, and the send card
                    // stays visible.
                    if (result.get("result") == null || result.isEmpty()) {

                    }
                    else
                    {
                        // Gson parses into a raw HashMap, so isOtpSend must arrive as a JSON
                        // string for the String cast. A JSON boolean would throw
                        // ClassCastException, which the catch below logs.
                        HashMap res = new Gson().fromJson(result.get("result"), HashMap.class);
                        message = (String) res.get("message");
                        // Boolean.valueOf is true only for "true", ignoring case. Any other value
                        // shows the server message and stays on the send card.
                        if(res != null && res.get("isOtpSend") != null && Boolean.valueOf((String) res.get("isOtpSend"))){
                            // CountDownTimer posts its first tick as a message rather than running
                            // it inside start(), so initiateOtp, called next, has already looked
                            // up resendOtp_textView by the time the ticks update it.
                            runTimer();
                            initiateOtp();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Failures while parsing or updating the UI are only logged under this tag,
                    // and the screen is left unchanged.
                    Log.e("com.gsh.clinic", e.getMessage());
                }
            }
        }, "Sending OTP");
        asyncTaskNetOtp.execute(taskParams);
    }

    /**
     * Returns null until some instance has run onCreateView.
     */
    public static NAPatientAlternateMobileFragment getInstance(){ return ins; }

    @Override
    public void onDestroyView() {
        // Stops the countdown so that no tick or finish callback touches views after they are
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Runs for 60000 ms with a 1000 ms interval. The first tick sets count to 1 and shows "59
     * Seconds". When count reaches 59, the singular "1 Second" is shown. onFinish then re-enables
     * the link.
     */
    private void runTimer() {
        count = 0;
        cdt = new CountDownTimer(60000, 1000) {
            public void onTick(long seconds) {
                count = count + 1;
                if (60 - count == 1)
                    resendOtp_textView.setText("Resend OTP (" + (60 - count) + " Second)");
                else
                    resendOtp_textView.setText("Resend OTP (" + (60 - count) + " Seconds)");
                resendOtp_textView.setClickable(false);
                resendOtp_textView.setEnabled(false);
                // The link is grey and disabled while counting, and is restored to colorPrimary
                // and clickable in onFinish.
                resendOtp_textView.setTextColor(getResources().getColor(R.color.dark_grey));
            }
            public void onFinish() {
                count = 0;
                resendOtp_textView.setText("Re-Send OTP");
                resendOtp_textView.setClickable(true);
                resendOtp_textView.setEnabled(true);
                resendOtp_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }.start();
    }

    /**
     * Runs after each confirmed send. It looks up the verify-card views and replaces their
     * listeners, then prefills the card with the country code and number that were just sent.
     */
    private void initiateOtp(){
        showSendOTPView(false);
        verifyCountryCode_field = rootView.findViewById(R.id.countrycodeDetails);
        verifyMobileNo_field = rootView.findViewById(R.id.phoneNo);
        enterMobileOtp_field = rootView.findViewById(R.id.enterOtpText);
        resendOtp_textView = rootView.findViewById(R.id.resendOtpFunction);
        verifyOtpCancel = rootView.findViewById(R.id.verifyOtpCancel);
        verifyMobileButton = rootView.findViewById(R.id.verifyOtpButton);
        if(verifyCountryCode_field != null){
            verifyCountryCode_field.setText(countryCode);
        }
        if(verifyMobileNo_field != null){
            verifyMobileNo_field.setText(mobileNo);
        }

        if(resendOtp_textView != null) {
            resendOtp_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend reuses the countryCode and mobileNo fields. The verify handler may
                    // have updated these from its own fields.
                    sendOtp();
                }
            });
        }

        if(verifyOtpCancel != null) {
            verifyOtpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() does not call onFinish, so onFinish is called directly to reset the
                    // resend link text and state.
                    if(cdt != null) {
                        cdt.cancel();
                        cdt.onFinish();
                    }
                    // Leaves the patient unverified and exits through the host activity's back
                    // handling.
                    NAHelper.showLongToast(getActivity(), "Patient Registered Successfully. \nVerification Is Pending! \nNote: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
                    ((NAIntroPatientManualAuthenticationActivity) getActivity()).onBackPressed();
                }
            });
        }

        if(verifyMobileButton != null) {
            verifyMobileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the send card's checks on the verify card's fields, then requires a
                    // non-empty code. verifyOtp sends only the code and id, so edits to the number
                    // here do not reach the verify request.
                    countryCode = verifyCountryCode_field.getText().toString().trim();
                    if (TextUtils.isEmpty(countryCode)) {
                        verifyCountryCode_field.requestFocus();
                        verifyCountryCode_field.setError("Country Code is Required");
                    } else {
                        verifyCountryCode_field.setError(null);
                        mobileNo = verifyMobileNo_field.getText().toString().trim();
                        if (TextUtils.isEmpty(mobileNo)) {
                            verifyMobileNo_field.requestFocus();
                            verifyMobileNo_field.setError("Mobile No is Required");
                        } else {
                            if (!isValidMobile(mobileNo)) {
                                verifyMobileNo_field.requestFocus();
                                verifyMobileNo_field.setError("Invalid Mobile Number");
                            } else {
                                verifyMobileNo_field.setError(null);
                                otp = enterMobileOtp_field.getText().toString().trim();
                                if (TextUtils.isEmpty(otp)) {
                                    enterMobileOtp_field.requestFocus();
                                    enterMobileOtp_field.setError("OTP is Required");
                                } else {
                                    enterMobileOtp_field.setError(null);
                                    verifyOtp();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike sendOtp, this request has no country code or number. The server matches the code
     * using the patient id and the alternate flag.
     */
    private void verifyOtp(){
        Map<String, String> taskParams = new HashMap<String, String>();
        taskParams.put("serverUrl", smsVerifyUrl);
        taskParams.put("code", otp);
        taskParams.put("alternate", "true");
        taskParams.put("id", id);
        taskParams.put("operationType", "sendData");

        AsyncWorkerNetwork asyncTaskVerifyOtp = new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            public void onCallback(Map<String, String> result) {
                // An empty response is ignored, and the verify card stays open with the timer
                // still running.
                if (result.isEmpty() || result.get("result") == null) {

                }
                else
                {
                    HashMap res = new Gson().fromJson(result.get("result"), HashMap.class);
                    if (res == null) {
                        return;
                    }
                    message = (String) res.get("message");
                    // Succeeds only when isOtpVerified is the string "true". The timer is stopped
                    // first so it cannot re-enable resend under the success card. Then goToHome
                    // receives the flag, the "alternatemobile" key and 0.
                    if(res != null && res.get("isOtpVerified") != null && Boolean.valueOf((String) res.get("isOtpVerified"))) {
                        if (cdt != null) {
                            cdt.cancel();
                        }
                        showSuccessView();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        alternateMobileVerified=true;
                        ((NAIntroPatientManualAuthenticationActivity) getActivity()).goToHome(alternateMobileVerified,"alternatemobile",0);
                    } else {
                        // On failure the verify card and the running timer stay as they are, so
                        // the user can correct the code or wait to resend.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Verify OTP");
        asyncTaskVerifyOtp.execute(taskParams);
    }

    /**
     * Can be called from any thread, because the update is posted to the UI thread. It requires
     * initiateOtp to have run, since it uses the verify-card views.
     */
    public void updateTheTextView(final String t) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enterMobileOtp_field.setText(t);
                if(t!=null) {
                    // A non-null code auto-submits through the verify button, so the full
                    // validation chain runs before verifyOtp. A null code only clears the field.
                    verifyMobileButton.performClick();
                }
            }
        });
    }

}
