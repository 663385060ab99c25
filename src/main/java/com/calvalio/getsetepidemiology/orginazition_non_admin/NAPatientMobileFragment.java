/*
 * Runs a two-step mobile number check: it collects a country code and number, asks the server to
 * send an OTP, then takes the code the user types and asks the server to verify it. The
 * "manualAuth" intent extra picks the mode: manual mode sends only the record id to one pair of
 * endpoints, and any other value sends the country code, number and id to the authenticate pair.
 * Requests go through AsyncWorkerNetwork and the results come back on an ActionCallback. The
 * verify card is wired only after the server confirms an OTP was sent, and a successful
 * verification hands control to the host activity's goToHome. The static instance lets outside
 * code fill in the OTP and submit it.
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
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class NAPatientMobileFragment extends Fragment {
    /**
     * Set to the fragment whose onCreateView ran most recently, and returned by getInstance; it
     * stays null until the first view is created.
     */
    private static NAPatientMobileFragment ins;
    private static final int PICK_FILE_REQUEST = 1;
    String countryCode;
    String mobileNo;
    String otp;
    AutoCompleteTextView autoCompleteTextViewCountryCode_field;
    EditText editTextMobileNo_field;
    Button verifyMobileButton;
    Button verifyOtpCancel;
    EditText enterMobileOtp_field;
    TextView resendOtp_textView;
    Button sendOtp;
    AutoCompleteTextView verifyCountryCode_field;
    EditText verifyMobileNo_field;
    private String[] countriesCodeList;
    FrameLayout frame;
    ImageView imageView;
    String id;
    private String manualAuth;
    private String message;
    CountDownTimer cdt;
    private ArrayAdapter countryCodeAdapter;
    private List<String> countryCodeList;
    private LinearLayout patientmobile;
    private ViewPager viewPager;
    private LinearLayoutManager uploadLayoutManager;
    private RecyclerView uploadRecyclerView;
    private String filepath;
    private UploadsViewMoreFileAdapter uploadFilesViewAdapter;
    private TextView btnSkip;
    CheckBox checkBox;
    String email;
    String emailOtp;
    EditText email_field;
    private int[] layouts;
    String proofDetails;
    String proofNo;
    EditText proofNo_field;
    String proofType;
    EditText proofType_field;
    TextView resend_email_Verify;
    Button sendEmailOtp;
    Button uploadDocument;
    Button uploadProofRegisterButton;
    Button verifyEmailButton;
    EditText verify_email;
    EditText verify_emailOtp;
    boolean flag = false;
    private String[] proofList = new String[0];
    List<String> filesList = new ArrayList<>();
    List<FileDetailsDTO> filesListDTO = new ArrayList<>();
    private final List<Long> deletedfileIds = new ArrayList<>();
    private boolean verifypatientId = false;
    private boolean mobileVerified = false;
    private long current_time = 0L;
    private Timer timer = null;
    /**
     * The first and third URLs are used when manualAuth equals "manualAuth" (case ignored), and
     * the authenticate pair is used otherwise; sendOtp and verifyOtp each pick the matching one.
     */
    private String smsManualURL = ServerUtil.serverUrl + "rest/org/patient/mobile/otp";
    private String smsURL = ServerUtil.serverUrl + "rest/org/patient/authenticate/mobile/otp";
    private String smsManualVerifyUrl = ServerUtil.serverUrl + "rest/org/patient/mobile/verify";
    private String smsVerifyUrl = ServerUtil.serverUrl + "rest/org/patient/authenticate/mobile/verify";

    private static final long WAIT_TIME = 2000;
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    private View rootView;



    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // rootView must be inflated before showSendOTPView, which finds its cards through it.
        rootView = inflater.inflate(R.layout.patientreg_mobile_activity, container, false);
        ins = this;
        // Every new view starts on the send card; the verify card appears only after the server
        // reports an OTP was sent.
        showSendOTPView(true);
        // Each extra is read from the host activity's intent and converted with toString; a
        // missing extra leaves the field null, except manualAuth, which becomes an empty string
        // and so selects the authenticate mode.
        if(getActivity().getIntent().getSerializableExtra("countryCode") != null) {
            countryCode = getActivity().getIntent().getSerializableExtra("countryCode").toString();
        }
        if(getActivity().getIntent().getSerializableExtra("mobileNo") != null) {
            mobileNo =getActivity().getIntent().getSerializableExtra("mobileNo").toString();
        }
        if(getActivity().getIntent().getSerializableExtra("id") != null) {
            id = getActivity().getIntent().getSerializableExtra("id").toString();
        }
        if(getActivity().getIntent().getSerializableExtra("manualAuth") != null) {
            manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        } else {
            manualAuth = "";
        }
        autoCompleteTextViewCountryCode_field = rootView.findViewById(R.id.countryCodeFieldData);
        if(autoCompleteTextViewCountryCode_field != null) {
            autoCompleteTextViewCountryCode_field.setText(countryCode);
        }
        // Suggestions come from a string-array resource, and a threshold of 1 shows matches after
        // the first typed character.
        countriesCodeList = getResources().getStringArray(R.array.array_countryCodes);
        countryCodeList = Arrays.asList(countriesCodeList);
        countryCodeAdapter = new ArrayAdapter<String>(getActivity(),R.layout.drop_down_countries_states_districts_list, countryCodeList);
        autoCompleteTextViewCountryCode_field.setAdapter(countryCodeAdapter);
        autoCompleteTextViewCountryCode_field.getAdapter();
        autoCompleteTextViewCountryCode_field.setThreshold(1);
        // Any touch opens the full suggestion list, and returning false lets the normal touch
        // handling (focus, cursor) still run.
        autoCompleteTextViewCountryCode_field.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompleteTextViewCountryCode_field.showDropDown();
                autoCompleteTextViewCountryCode_field.requestFocus();
                return false;
            }
        });
        editTextMobileNo_field = rootView.findViewById(R.id.phoneNumberStatus);
        if(editTextMobileNo_field != null) {
            editTextMobileNo_field.setText(mobileNo);
        }
        editTextMobileNo_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number field asks the window to show the soft keyboard.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
        sendOtp = rootView.findViewById(R.id.sendOtp);
        if(sendOtp != null) {
            sendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //send OTP to User Mobile for Verification
                    countryCode = autoCompleteTextViewCountryCode_field.getText().toString().trim();
                    // The trimmed value is stored in the shared countryCode field, which the send
                    // request and the verify card's prefill later read.
                    if (TextUtils.isEmpty(countryCode)) {
                        autoCompleteTextViewCountryCode_field.requestFocus();
                        autoCompleteTextViewCountryCode_field.setError("Country Code is Required");
                        return;
                    } else {
                        autoCompleteTextViewCountryCode_field.setError(null);
                    }
                    mobileNo = editTextMobileNo_field.getText().toString().trim();
                    if (TextUtils.isEmpty(mobileNo)) {
                        editTextMobileNo_field.requestFocus();
                        editTextMobileNo_field.setError("Mobile No is Required");
                        return;
                    } else if (!isValidMobile(mobileNo) || mobileNo.length() < 8 || mobileNo.length() > 12) {
                        editTextMobileNo_field.requestFocus();
                        editTextMobileNo_field.setError("Invalid Mobile Number");
                        return;
                    } else {
                        editTextMobileNo_field.setError(null);
                    }
                    // Reached only when both fields are valid, so countryCode and mobileNo hold
                    // the checked values used by the request.
                    sendOtp();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks no longer update the resend label after the view is
        // torn down.
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Matches the whole string against the platform's general phone pattern; length is checked
     * separately by the caller.
     */
    private boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * true shows only the send card, and false shows only the verify card; the success card is
     * hidden either way.
     */
    private void showSendOTPView(boolean isSendOTPView) {
        int sendOtpVisibility = 0;
        int verifyOtpVisibility = 0;
        int successViewVisibility = 0;
        if (isSendOTPView) {
            sendOtpVisibility = View.VISIBLE;
            verifyOtpVisibility = View.GONE;
            successViewVisibility = View.GONE;
        } else  {
            sendOtpVisibility = View.GONE;
            verifyOtpVisibility = View.VISIBLE;
            successViewVisibility = View.GONE;
        }
        rootView.findViewById(R.id.sendOtpCard).setVisibility(sendOtpVisibility);
        rootView.findViewById(R.id.verifyMobileCard).setVisibility(verifyOtpVisibility);
        rootView.findViewById(R.id.successMobileCard).setVisibility(successViewVisibility);
    }

    /**
     * Always hides the send card, the verify card and the ll_PMA_auth section; the flag only
     * decides whether the success card and patientmobile section are shown or hidden together.
     */
    private void showSuccessView(boolean isSuccess) {
        int successViewVisibility = 0;
        int patientmobileVisibility = 0;
        if (isSuccess) {
            successViewVisibility = View.VISIBLE;
            patientmobileVisibility =  View.VISIBLE;
        } else  {
            successViewVisibility = View.GONE;
            patientmobileVisibility =  View.GONE;
        }
        rootView.findViewById(R.id.sendOtpCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyMobileCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successMobileCard).setVisibility(successViewVisibility);
        rootView.findViewById(R.id.patientmobile).setVisibility(patientmobileVisibility);
        rootView.findViewById(R.id.ll_PMA_auth).setVisibility(View.GONE);
    }

    /**
     * Manual mode sends only the id, not the typed number, and the other mode sends the country
     * code, the number and the id under "gshPaxStudentId"; the "operationType" value and the
     * "Sending OTP" label go to AsyncWorkerNetwork with every request.
     */
    private void sendOtp() {
        Map<String, String> requestParams = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            requestParams.put("serverUrl", smsManualURL);
            requestParams.put("id", id);
        } else {
            requestParams.put("serverUrl", smsURL);
            requestParams.put("countryCode", countryCode);
            requestParams.put("mobileNo", mobileNo);
            requestParams.put("gshPaxStudentId",id);
        }
        requestParams.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try{
                    // A missing or empty result ends the callback with no message, and the send
                    // card stays as it was.
                    if(resultMap.get("result") == null || resultMap.isEmpty()){
                        return;
                    }
                    // In manual mode the server message is shown whether or not the OTP went out,
                    // and only an "isOtpSend" of true starts the countdown and switches to the
                    // verify card.
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        HashMap<String, String> resultData;
                        resultData = new Gson().fromJson(resultMap.get("result"), HashMap.class);
                        message = resultData.get("message");
                        if(resultData != null && resultData.get("isOtpSend") != null && Boolean.valueOf(resultData.get("isOtpSend"))){
                            // CountDownTimer.start posts its first tick to the main-thread
                            // handler, so onTick runs only after this callback returns, by which
                            // time initiateOtp has looked up resendOtp_textView.
                            runTimer();
                            initiateOtp();
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        HashMap<String, Boolean> resultData;
                        resultData = new Gson().fromJson(resultMap.get("result"), HashMap.class);
                        // In the authenticate mode, "isUserExists" must be true before "otp_sent"
                        // is checked; if the user exists but no OTP was sent, the screen stays
                        // unchanged with no message.
                        if (resultData.get("isUserExists")) {
                            if (resultData != null && Boolean.valueOf(resultData.get("otp_sent"))) {
                                runTimer();
                                initiateOtp();
                            }
                        } else {
                            Toast.makeText(getContext(), "Unable to reach Server!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    // Any parse or lookup failure is logged and dropped, so the user stays on the
                    // current card.
                    Log.e("com.gsh.clinic",e.getMessage());
                }
            }
        }, "Sending OTP").execute(requestParams);
    }

    /**
     * Counts the ticks of the current countdown; runTimer resets it, and onFinish resets it again.
     */
    int count = 0;
    private void runTimer() {
        count = 0;
        // Runs for 60 seconds with a one-second interval, and each tick shows 60 minus the tick
        // count; for example the first tick shows "59 Seconds", and when count reaches 59 the
        // singular "1 Second" is used.
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                count++;
                if(60-count == 1)
                    resendOtp_textView.setText("Resend OTP ("+(60-count)+" Second)");
                else
                    resendOtp_textView.setText("Resend OTP ("+(60-count)+" Seconds)");
                // The resend link stays disabled and grey during the countdown, so a new OTP can
                // be requested only after onFinish re-enables it.
                resendOtp_textView.setClickable(false);
                resendOtp_textView.setEnabled(false);
                resendOtp_textView.setTextColor(getResources().getColor(R.color.dark_grey));

            }

            @Override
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
     * Called after each confirmed send, including resends, so the listeners below are set again
     * each time and replace the earlier ones.
     */
    private void initiateOtp() {
        showSendOTPView(false);
        verifyCountryCode_field = rootView.findViewById(R.id.countrycodeDetails);
        verifyMobileNo_field = rootView.findViewById(R.id.phoneNo);
        enterMobileOtp_field = rootView.findViewById(R.id.enterOtpText);
        resendOtp_textView = rootView.findViewById(R.id.resendOtpFunction);
        verifyOtpCancel = rootView.findViewById(R.id.verifyOtpCancel);
        verifyMobileButton = rootView.findViewById(R.id.verifyOtpButton);
        // The verify card is pre-filled with the country code and number that were just sent, and
        // the user can still edit them before verifying.
        if(verifyCountryCode_field != null) {
            verifyCountryCode_field.setText(countryCode);
        }
        if(verifyMobileNo_field != null) {
            verifyMobileNo_field.setText(mobileNo);
        }
        if(resendOtp_textView != null) {
            resendOtp_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resending goes through the same sendOtp path, so a confirmed resend restarts
                    // the countdown and calls initiateOtp again.
                    sendOtp();
                }
            });
        }
        if(verifyOtpCancel != null) {
            verifyOtpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timer is cancelled and onFinish is called by hand so the resend label is
                    // reset before the screen closes; each branch casts the host to the activity
                    // type of its mode before calling onBackPressed.
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        if (cdt != null) {
                            cdt.cancel();
                            cdt.onFinish();
                        }
                        // In manual mode, leaving without verifying still tells the user the
                        // patient is registered but unverified.
                        NAHelper.showLongToast(getActivity(), "Patient Registered Successfully. \nVerification Is Pending! \nNote: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
                        ((NAIntroPatientManualAuthenticationActivity) getActivity()).onBackPressed();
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
        if(verifyMobileButton != null) {
            verifyMobileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The verify card re-checks emptiness and the phone pattern but not the 8 to
                    // 12 length rule used on the send card, and it overwrites the shared
                    // countryCode and mobileNo fields.
                    countryCode = verifyCountryCode_field.getText().toString().trim();
                    if (TextUtils.isEmpty(countryCode)) {
                        verifyCountryCode_field.requestFocus();
                        verifyCountryCode_field.setError("Country Code is Required");
                        return;
                    } else {
                        verifyCountryCode_field.setError(null);
                    }
                    mobileNo = verifyMobileNo_field.getText().toString().trim();
                    if (TextUtils.isEmpty(mobileNo)) {
                        verifyMobileNo_field.requestFocus();
                        verifyMobileNo_field.setError("Mobile No is Required");
                        return;
                    } else if (!isValidMobile(mobileNo)) {
                        verifyMobileNo_field.requestFocus();
                        verifyMobileNo_field.setError("Invalid Mobile Number");
                        return;
                    } else {
                        verifyMobileNo_field.setError(null);
                    }
                    //validate otp
                    otp = enterMobileOtp_field.getText().toString().trim();
                    if (TextUtils.isEmpty(otp)) {
                        enterMobileOtp_field.requestFocus();
                        enterMobileOtp_field.setError("OTP is Required");
                        return;
                    } else {
                        enterMobileOtp_field.setError(null);
                    }
                    verifyOtp();
                }
            });
        }
    }

    /**
     * Manual mode sends the code as "code" together with the id, and the authenticate mode sends
     * only "otpNumber" with no number or id.
     */
    private void verifyOtp() {
        Map<String, String> requestParams = new HashMap<>();
        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
            requestParams.put("serverUrl", smsManualVerifyUrl);
            requestParams.put("code", otp);
            requestParams.put("id",id);
        } else {
            requestParams.put("serverUrl", smsVerifyUrl);
            requestParams.put("otpNumber", otp);
        }
        requestParams.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                // An empty response does nothing, leaving the verify card open so the user can
                // retry.
                if (resultMap.isEmpty() || resultMap.get("result") == null) {
                    return;
                } else {
                    HashMap<String, String> resultData;
                    resultData = new Gson().fromJson(resultMap.get("result"), HashMap.class);
                    if (resultData == null) {
                        return;
                    }
                    message = resultData.get("message");
                    // On success the countdown is cancelled so its ticks stop touching the resend
                    // label, and mobileVerified is set before it is passed to goToHome.
                    if(resultData != null && Boolean.valueOf(resultData.get("isOtpVerified"))){
                        if (cdt!= null) {
                            cdt.cancel();
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        mobileVerified = true;
                        // Manual mode shows the success card and calls goToHome with 0, and the
                        // other mode hides it and calls goToHome with 1; each casts the host to
                        // the activity type of its mode.
                        if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                            showSuccessView(true);
                            ((NAIntroPatientManualAuthenticationActivity) getActivity()).goToHome(mobileVerified, "mobile",0);
                        } else {
                            showSuccessView(false);
                            ((NAIntroActivity) getActivity()).goToHome(mobileVerified, "mobile", 1);
                        }
                    }else {
                        // A failed verification shows the server message and keeps the verify
                        // card, so the user can correct the code or resend once the timer ends.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Verify OTP").execute(requestParams);
    }

    /**
     * Returns the most recently created instance, or null if none has built its view yet.
     */
    public static NAPatientMobileFragment getInstance() {
        return ins;
    }

    /**
     * Can be called from any thread because the update is posted to the UI thread; it needs the
     * fragment attached and initiateOtp already run, since it uses the OTP field and verify button
     * that initiateOtp looks up.
     */
    public void updateTheTextView(final String message) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                enterMobileOtp_field.setText(message);
                // A non-null message triggers the verify button's click handler, so the filled
                // code passes the same validation and verifyOtp path as a manual tap.
                if (message != null) {
                    verifyMobileButton.performClick();
                }
            }
        });
    }

}
