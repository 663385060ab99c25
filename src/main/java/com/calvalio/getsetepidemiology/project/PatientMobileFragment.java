/*
 * Runs a patient's mobile-number check by one-time password. The patient enters a country code and
 * mobile number, sendOtp posts them to the server through AsyncWorkerNetwork, and a success reply
 * swaps in the verify card with a 60-second resend countdown. verifyOtp then posts the entered
 * code and hands the outcome to the host activity's goToHome. The manualAuth intent extra chooses
 * between two sets of endpoints and request fields and two host activity types. onCreateView must
 * run first because every other method reads rootView. The verify-card fields are bound only in
 * initiateOtp, so updateTheTextView works only after an OTP has been sent.
 */
package com.calvalio.getsetepidemiology.project;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

public class PatientMobileFragment extends Fragment {
    /**
     * Seeded from intent extras in onCreateView, then overwritten with the trimmed form text each
     * time the send or verify button passes validation; sendOtp and verifyOtp read these fields
     * rather than the views.
     */
    String countryCode;
    String mobileNo;
    /**
     * Sent as "id" in manual mode and as "gshPaxStudentId" otherwise.
     */
    String id;
    /**
     * Set by the verify button's click handler just before verifyOtp reads it.
     */
    String otp;
    /**
     * Compared case-insensitively with "manualAuth" at every branch point; any other value,
     * including the "" default, selects the authenticate endpoints and the IntroActivity host.
     */
    private String manualAuth;
    boolean flag = false;
    private static final int PICK_FILE_REQUEST = 1;
    private ArrayAdapter countryCodeAdapter;
    private String[] countriesCodeList;
    private List<String> countryCodeList;
    private String filepath;
    private UploadsViewMoreFileAdapter uploadFilesViewAdapter;
    private String[] proofList = new String[0];
    private LinearLayoutManager uploadLayoutManager;
    private RecyclerView uploadRecyclerView;
    List<String> filesList = new ArrayList<>();
    List<FileDetailsDTO> filesListDTO = new ArrayList<>();
    private int[] layouts;

    private ViewPager viewPager;

    private LinearLayout patientmobile;
    private final List<Long> deletedfileIds = new ArrayList<>();

    private boolean verifypatientId = false;

    /**
     * Becomes true only after the server confirms the OTP, and is then passed to goToHome.
     */
    private boolean mobileVerified = false;

    /**
     * Holds the most recent fragment whose onCreateView ran, so outside code can reach
     * updateTheTextView through getInstance.
     */
    private static PatientMobileFragment ins;

    private View rootView;

    private TextView btnSkip;

    private long current_time = 0;

    private Timer timer = null;
    /**
     * These four endpoints come in pairs: the "mobile" pair serves manual mode and the
     * "authenticate/mobile" pair serves the default mode, one URL each for sending and verifying.
     */
    private String smsManualURL = ServerUtil.serverUrl + "rest/org/patient/mobile/otp";
    private String smsURL = ServerUtil.serverUrl + "rest/org/patient/authenticate/mobile/otp";
    private String smsManualVerifyUrl = ServerUtil.serverUrl + "rest/org/patient/mobile/verify";
    private String smsVerifyUrl = ServerUtil.serverUrl + "rest/org/patient/authenticate/mobile/verify";
    private static final long WAIT_TIME = 2000;
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    /**
     * Holds the last server "message" so the callbacks can show it in a toast.
     */
    private String message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The send card is shown before the extras are read, so the screen always opens on the
        // send step.
        rootView = inflater.inflate(R.layout.patientreg_mobile_activity, container, false);
        ins = this;
        showSendOTPView(true);
        if(getActivity().getIntent().getSerializableExtra("countryCode") != null) {
            countryCode = getActivity().getIntent().getSerializableExtra("countryCode").toString();
        }
        if(getActivity().getIntent().getSerializableExtra("mobileNo") != null) {
            mobileNo = getActivity().getIntent().getSerializableExtra("mobileNo").toString();
        }
        if(getActivity().getIntent().getSerializableExtra("id") != null) {
            id = getActivity().getIntent().getSerializableExtra("id").toString();
        }
        // A missing extra becomes "" rather than null, so the equalsIgnoreCase checks on this
        // field always have a string to compare against.
        if(getActivity().getIntent().getSerializableExtra("manualAuth") != null) {
            manualAuth = getActivity().getIntent().getSerializableExtra("manualAuth").toString();
        } else {
            manualAuth = "";
        }
        autoCompleteTextViewCountryCode_field = (AutoCompleteTextView) rootView.findViewById(R.id.countryCodeFieldData);
        if(autoCompleteTextViewCountryCode_field != null) {
            autoCompleteTextViewCountryCode_field.setText(countryCode);
        }

        countriesCodeList = getResources().getStringArray(R.array.array_countryCodes);
        countryCodeList = Arrays.asList(countriesCodeList);
        countryCodeAdapter = new ArrayAdapter<>(getActivity(), R.layout.drop_down_countries_states_districts_list, countryCodeList);
        autoCompleteTextViewCountryCode_field.setAdapter(countryCodeAdapter);
        autoCompleteTextViewCountryCode_field.getAdapter();
        // A threshold of 1 shows suggestions from the first typed character onward.
        autoCompleteTextViewCountryCode_field.setThreshold(1);
        autoCompleteTextViewCountryCode_field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field opens the full list. Returning false lets normal touch
                // handling, such as cursor placement, still run.
                autoCompleteTextViewCountryCode_field.showDropDown();
                autoCompleteTextViewCountryCode_field.requestFocus();
                return false;
            }
        });

        editTextMobileNo_field = (EditText) rootView.findViewById(R.id.phoneNumberStatus);
        if(editTextMobileNo_field != null) {
            editTextMobileNo_field.setText(mobileNo);
        }

        editTextMobileNo_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the window to show the soft keyboard when the mobile field is tapped.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });

        sendOtp = (Button) rootView.findViewById(R.id.sendOtp);
        if(sendOtp != null) {
            sendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countryCode = autoCompleteTextViewCountryCode_field.getText().toString().trim();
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
                    } else if(isValidMobile(mobileNo) && (mobileNo.length() >= 8 && mobileNo.length() <= 12)) {
                        editTextMobileNo_field.setError(null);
                    } else {
                        editTextMobileNo_field.requestFocus();
                        editTextMobileNo_field.setError("Invalid Mobile Number");
                        return;
                    }
                    sendOtp();
                }
            });
        }

        return rootView;
    }

    /**
     * Matches against Android's general phone-number pattern, so separators such as spaces or
     * dashes can pass. No length rule is applied here.
     */
    private boolean isValidMobile(String phone) {
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(phone).matches();
    }

    /**
     * Shows either the send card or the verify card, never both. The success card is always
     * hidden.
     */
    private void showSendOTPView(boolean value) {
          rootView.findViewById(R.id.sendOtpCard).setVisibility(value ? View.VISIBLE : View.GONE);
          rootView.findViewById(R.id.verifyMobileCard).setVisibility(value ? View.GONE : View.VISIBLE);
          rootView.findViewById(R.id.successMobileCard).setVisibility(View.GONE);
    }

    /**
     * Hides both form cards and the ll_PMA_auth view whatever the argument. Only the success card
     * and the patientmobile container follow the argument.
     */
    private void showSuccessView(boolean value) {
        rootView.findViewById(R.id.sendOtpCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifyMobileCard).setVisibility(View.GONE);
        rootView.findViewById(R.id.successMobileCard).setVisibility(value ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.patientmobile).setVisibility(value ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ll_PMA_auth).setVisibility(View.GONE);
    }

    /**
     * The request map carries the target URL and operation type along with the payload. Manual
     * mode sends only the id, while the default mode also sends the country code and mobile
     * number. Both the send button and the resend link arrive here.
     */
    private void sendOtp() {
        Map<String, String> data = new HashMap<>();
        if("manualAuth".equalsIgnoreCase(manualAuth)) {
            data.put("serverUrl", smsManualURL);
            data.put("id", id);
        } else {
            data.put("serverUrl", smsURL);
            data.put("countryCode", countryCode);
            data.put("mobileNo", mobileNo);
            data.put("gshPaxStudentId", id);
        }

        data.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // The callback proceeds only when the worker put a "result" entry in the map;
                    // that entry is a JSON string parsed below with Gson.
                    if (result.get("result") != null && !result.isEmpty()) {
                        if("manualAuth".equalsIgnoreCase(manualAuth)) {
                            HashMap<String, String> responseMap = new Gson().fromJson(result.get("result"), HashMap.class);
                            message = responseMap.get("message");
                            // In manual mode the verify screen and countdown start only when
                            // isOtpSend reads as true; otherwise only the server's message is
                            // shown.
                            if (responseMap != null && responseMap.get("isOtpSend") != null && Boolean.valueOf(responseMap.get("isOtpSend"))) {
                                runTimer();
                                initiateOtp();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            HashMap<String, Object> responseMap = new Gson().fromJson(result.get("result"), HashMap.class);
                            // In the default mode an existing user with otp_sent true moves to the
                            // verify screen without a toast, and a non-existent user gets a fixed
                            // "Unable to reach Server" toast instead.
                            if ((Boolean) responseMap.get("isUserExists")) {
                                if (responseMap != null && Boolean.valueOf(((Boolean) responseMap.get("otp_sent")).booleanValue())) {
                                    runTimer();
                                    initiateOtp();
                                }
                            } else {
                                Toast.makeText(getContext(), "Unable to reach Server!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    String TAG = "com.gsh.clinic";
                    Log.e(TAG, ex.getMessage());
                }
            }
        }, "Sending OTP").execute(data);
    }

    /**
     * Returns null until some instance has run onCreateView.
     */
    public static PatientMobileFragment getInstance() { return ins; }

    TextView resend_email_Verify, resendOtp_textView;
    EditText email_field, proofNo_field, proofType_field, editTextMobileNo_field, enterMobileOtp_field;
    Button verifyEmailButton, verifyMobileButton, uploadDocument, uploadProofRegisterButton, sendEmailOtp, sendOtp;
    String emailOtp, proofType, proofNo, email, proofDetails;
    EditText verifyMobileNo_field, verify_email, verify_emailOtp;
    AutoCompleteTextView verifyCountryCode_field, autoCompleteTextViewCountryCode_field;
    FrameLayout frame;
    ImageView imageView;
    CheckBox checkBox;
    Button verifyOtpCancel;
    CountDownTimer cdt;
    int count = 0;
    /**
     * Each call cancels any previous timer, then creates and starts a new one. This path is
     * reached again through Resend OTP.
     */
    private void runTimer() {
        // The label counts down from count, not from the remaining milliseconds that onTick
        // receives. After the first tick count is 1 and the label reads "59 Seconds". When count
        // reaches 59 it switches to the singular "1 Second".
        count = 0;
        if (cdt != null) {
            cdt.cancel();
        }
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                count++;
                if ((60 - count) == 1) {
                    resendOtp_textView.setText("Resend OTP ("+ (60 - count) + " Second)");
                } else {
                    resendOtp_textView.setText("Resend OTP ("+ (60 - count) + " Seconds)");
                }
                // The link stays disabled and greyed for the whole countdown, so only onFinish can
                // make it clickable again.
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

    @Override
    public void onDestroyView() {
        // Cancelling here stops later ticks from writing to resendOtp_textView once the view
        // hierarchy is gone.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Binds the verify-card widgets and their listeners each time an OTP is sent. A resend
     * therefore attaches fresh listeners to the same views, replacing the previous ones.
     */
    private void initiateOtp() {
        showSendOTPView(false);
        verifyCountryCode_field = (AutoCompleteTextView) rootView.findViewById(R.id.countrycodeDetails);
        verifyMobileNo_field = (EditText) rootView.findViewById(R.id.phoneNo);
        enterMobileOtp_field = (EditText) rootView.findViewById(R.id.enterOtpText);
        resendOtp_textView = (TextView) rootView.findViewById(R.id.resendOtpFunction);
        verifyOtpCancel = (Button) rootView.findViewById(R.id.verifyOtpCancel);
        verifyMobileButton = (Button) rootView.findViewById(R.id.verifyOtpButton);

        // The verify card starts with the values that were just sent, though the user may edit
        // them before verifying.
        if(verifyCountryCode_field != null) {
            verifyCountryCode_field.setText(countryCode);
        }

        if(verifyMobileNo_field != null) {
            verifyMobileNo_field.setText(mobileNo);
        }

        if(resendOtp_textView != null) {
            // Resending reuses sendOtp, which restarts runTimer only if the server reports the OTP
            // as sent.
            resendOtp_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOtp();
                }
            });
        }

        if(verifyOtpCancel != null) {
            verifyOtpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches stop the countdown and call onFinish by hand so the resend
                    // link is re-enabled, then go back through the host activity. The cast depends
                    // on the mode, so the fragment must be hosted by the matching activity type.
                    if ("manualAuth".equalsIgnoreCase(manualAuth)) {
                        if (cdt != null) {
                            cdt.cancel();
                            cdt.onFinish();
                        }
                        NAHelper.showLongToast(getActivity(), "Patient Registered Successfully. \nVerification Is Pending! \nNote: Unverified Patients Cannot Be Referred To Other Hospitals.Please Do Verification Later In Patients List.");
                        ((IntroPatientManualAuthenticationActivity) getActivity()).onBackPressed();
                    } else {
                        if (cdt != null) {
                            cdt.cancel();
                            cdt.onFinish();
                        }
                        ((IntroActivity) getActivity()).onBackPressed();
                    }
                }
            });
        }

        if(verifyMobileButton != null) {
            verifyMobileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the same required-field checks as the send step, but the mobile
                    // number is matched only against the phone pattern, without the 8-to-12 length
                    // limit.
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
                    } else if(isValidMobile(mobileNo)) {
                        verifyMobileNo_field.setError(null);
                    } else {
                        verifyMobileNo_field.requestFocus();
                        verifyMobileNo_field.setError("Invalid Mobile Number");
                        return;
                    }
                    otp = enterMobileOtp_field.getText().toString().trim();
                    if (TextUtils.isEmpty(otp)) {
                        enterMobileOtp_field.requestFocus();
                        enterMobileOtp_field.setError("OTP is Required");
                        return;
                    } else {
                        enterMobileOtp_field.setError(null);
                    }
                    // Reached only when country code, mobile number and OTP are all non-empty
                    // after trimming.
                    verifyOtp();
                }
            });
        }
    }

    /**
     * Manual mode sends the code as "code" along with the id. The default mode sends only
     * "otpNumber" and relies on the server to tie the code to the earlier send.
     */
    private void verifyOtp() {
        Map<String, String> data = new HashMap<>();
        if("manualAuth".equalsIgnoreCase(manualAuth)) {
            data.put("serverUrl", smsManualVerifyUrl);
            data.put("code", otp);
            data.put("id", id);
        } else {
            data.put("serverUrl", smsVerifyUrl);
            data.put("otpNumber", otp);
        }

        data.put("operationType", "sendData");
        new AsyncWorkerNetwork(getActivity(), new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // Returns silently when there is no result or the JSON parses to null, so the user
                // sees no message in those cases.
                if (result.isEmpty() || result.get("result") == null)
                    return;
                HashMap<String, String> responseMap = new Gson().fromJson(result.get("result"), HashMap.class);
                if (responseMap == null)
                    return;
                message = responseMap.get("message");
                // Success cancels the countdown so it stops updating the resend link. Any other
                // reply only shows the server's message and leaves the verify card open for
                // another try.
                if (responseMap != null && Boolean.valueOf(responseMap.get("isOtpVerified"))) {
                   if(cdt != null) {
                       cdt.cancel();
                   }
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    mobileVerified = true;
                    // Manual mode shows the success card and passes 0 to goToHome. The default
                    // mode hides every card and passes 1. Both modes pass "mobile" and the
                    // verified flag.
                    if("manualAuth".equalsIgnoreCase(manualAuth)) {
                        showSuccessView(true);
                        ((IntroPatientManualAuthenticationActivity) getActivity()).goToHome(mobileVerified, "mobile", 0);
                    } else {
                        showSuccessView(false);
                        ((IntroActivity) getActivity()).goToHome(mobileVerified, "mobile", 1);
                    }
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }, "Verify OTP").execute(data);
    }

    /**
     * Lets outside code fill in the OTP. The work is posted to the UI thread because views may
     * only be changed there. A non-null value also clicks the verify button, so it goes through
     * the same validation and verifyOtp call as a manual tap. A null value only clears the field.
     * Callers must wait until initiateOtp has bound enterMobileOtp_field and verifyMobileButton.
     */
    public void updateTheTextView(final String t) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enterMobileOtp_field.setText(t);
                if(t != null) {
                    verifyMobileButton.performClick();
                }
            }
        });
    }
}
