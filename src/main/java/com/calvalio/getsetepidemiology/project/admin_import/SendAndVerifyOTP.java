/*
 * Shows a dialog that asks the server to text a one-time code for a patient, then checks the code
 * the user types. The constructor builds and shows the dialog at once, masking the mobile number
 * into both number labels. The send-code button and the resend link both call sendOTP, which posts
 * sNO and patientId. On a reply with "otpsent" true, it stores the returned otpsno, swaps the send
 * panel for the code-entry panel, and starts a 60-second lock on resend. verifyOTP posts the typed
 * code with that otpsno, and on a true "otpverify" closeMenu dismisses the dialog and calls the
 * listener's success().
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class SendAndVerifyOTP implements View.OnClickListener {

    private Activity activity;
    private PopMenuListener popMenu = null;
    public Dialog sendOTPdialog = null;
    LinearLayout ll_sendotp, ll_getAccess;
    TextView tv_SOTPPA_sendOTP, tv_resendOTP, tv_OTP_timer, tv_SOTPPA_mobileNo,tv_VOTP_mobileNo ;
    EditText et_enterOtp;
    private Button btn_VOTP_getAccess;
    CountDownTimer cTimer = null;
    String patientId;
    private String mobileNo;
    private String mobileNoDetails;
    String sNO;
    private String countryCode;
    private String otp;
    /**
     * Serial of the code last sent, taken from the send reply and passed back on verify; it stays
     * 0 until a send reply reports the code as sent.
     */
    private int otpsno;
    private String smsURL = ServerUtil.serverUrl + "rest/caserecord/to_import/otp/send";
    private String verifyUrl = ServerUtil.serverUrl + "rest/caserecord/to_import/otp/verify";

    /**
     * Set true once the dialog is shown in initiateAll and false again in closeMenu.
     */
    public boolean isMenuOpened = false;
    /**
     * Ticks counted by the running resend timer; reset to 0 at each timer start and finish.
     */
    int count = 0;
    public SendAndVerifyOTP(Activity activity, PopMenuListener popMenu, String patientId, String mobileNo, String sNo) {
        this.activity = activity;
        this.popMenu = popMenu;
        this.patientId=patientId;
        this.mobileNo = mobileNo;
        this.sNO = sNo;
        initiateAll();

    }



    private void initiateAll() {
        // Everything below reads views from this dialog's layout, so the dialog must be created
        // and given its content before any findViewById call.
        sendOTPdialog = new Dialog(activity, R.style.myRegTip1);
        sendOTPdialog.setContentView(R.layout.send_otp_patient_access);
        ll_sendotp = sendOTPdialog.findViewById(R.id.ll_sendotp);
        // The dialog opens on the send panel, with the code-entry panel hidden until a send
        // succeeds.
        ll_sendotp.setVisibility(View.VISIBLE);
        tv_SOTPPA_sendOTP = sendOTPdialog.findViewById(R.id.tv_SOTPPA_sendOTP);
        tv_SOTPPA_sendOTP.setOnClickListener(this);

        ll_getAccess = sendOTPdialog.findViewById(R.id.ll_getAccess);
        ll_getAccess.setVisibility(View.GONE);

        tv_resendOTP = sendOTPdialog.findViewById(R.id.tv_VOTP_resendOTP);
        tv_resendOTP.setOnClickListener(this);
        tv_resendOTP.setVisibility(View.VISIBLE);

        tv_OTP_timer = sendOTPdialog.findViewById(R.id.tv_VOTP_timer);
        tv_OTP_timer.setVisibility(View.GONE);

        et_enterOtp = sendOTPdialog.findViewById(R.id.et_VOTP_enterOtp);

        btn_VOTP_getAccess = sendOTPdialog.findViewById(R.id.btn_VOTP_getAccess);
        btn_VOTP_getAccess.setOnClickListener(this);

        tv_SOTPPA_mobileNo = sendOTPdialog.findViewById(R.id.tv_SOTPPA_mobileNo);
        tv_VOTP_mobileNo = sendOTPdialog.findViewById(R.id.tv_VOTP_mobileNo);

        if(tv_SOTPPA_mobileNo !=null){
            // Keeps the first two and everything from index 8 on, e.g. "9876543210" becomes
            // "98xxxxxx10". A number shorter than 8 characters shows only its leading characters.
            tv_SOTPPA_mobileNo.setText(mobileNo.substring(0, Math.min(2, mobileNo.length())) + "xxxxxx" +mobileNo.substring(Math.min(8, mobileNo.length()), mobileNo.length()));
        }
        if(tv_VOTP_mobileNo !=null) {
            tv_VOTP_mobileNo.setText(mobileNo.substring(0, Math.min(2, mobileNo.length())) + "xxxxxx" +mobileNo.substring(Math.min(8, mobileNo.length()), mobileNo.length()));
        }
        NAHelper dm = new NAHelper(activity);
        dm.loadScreenResolution(activity);

        isMenuOpened = true;
        sendOTPdialog.show();
    }

    /**
    * To Close the otp pop up window
    */
    public void closeMenu(){
        // Dismisses first and then notifies the listener, so success() runs with the dialog
        // already gone.
        sendOTPdialog.dismiss();
        this.popMenu.success();
        isMenuOpened = false;
    }

    @Override
    public void onClick(View view){
        // The send button and the resend link do the same thing. Get Access only reaches the
        // server when the code field is not empty.
        switch (view.getId()) {
            case R.id.tv_SOTPPA_sendOTP :
                sendOTP();
                break;
            case R.id.btn_VOTP_getAccess :
                otp = et_enterOtp.getText().toString() ;
                if (TextUtils.isEmpty(otp)) {
                    Toast.makeText(activity, "Please Enter OTP ", Toast.LENGTH_SHORT).show();
                } else {
                    verifyOTP();
                }
                break;
            case R.id.tv_VOTP_resendOTP :
                sendOTP();
                break;
        }
    }

    /**
     * To SEND OTP
     */
    public void sendOTP(){
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", smsURL);
        params.put("sno", sNO);
        params.put("patientId", patientId);
        params.put("operationType", "sendData");

        // Writes a static field, so "provider" stays set for the rest of the app after this call.
        User.currentUserContext = "provider";
        new AsyncWorkerNetwork(activity, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {

                    if (result.get("result") != null && !result.isEmpty()) {
                        // Gson reads the reply into plain Java values: JSON booleans become
                        // Boolean, strings become String and numbers become Double.
                        Map<String, Object> responseBlock = new Gson().fromJson(result.get("result"), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        if(responseBlock!=null) {
                            if ((Boolean)responseBlock.get("otpsent")) {

                                // otpsno must come as a JSON string, e.g. "123" becomes 123; a
                                // JSON number would be a Double, the String cast would throw, and
                                // the catch below would leave both panels unchanged.
                                otpsno = Integer.parseInt((String) responseBlock.get("otpsno"));
                                ll_sendotp.setVisibility(View.GONE);
                                ll_getAccess.setVisibility(View.VISIBLE);
                            }
                            // The server's message is shown whatever the value of "otpsent", and
                            // the timer starts in both cases.
                            Toast.makeText(activity, (String) responseBlock.get("message"), Toast.LENGTH_SHORT).show();
                            runTimer();
                        }
                    }
                }catch (Exception e){
                    // Any parse or cast failure is only logged; the dialog stays on its current
                    // panel.
                    Log.e("com.example.appuser",String.valueOf(e.getMessage()));
                }
            }
        }, "Sending OTP").execute(params);
    }

    /**
     * To VERYFY THE OTP AFTER THE OTP ARE SENTAD TO USER'S MOBILE NUMBER
     *
     */
    public void verifyOTP(){
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", verifyUrl);
        params.put("otpNumber", otp);
        // Sends the serial stored by the last successful send, as text.
        params.put("otpSno", otpsno +"");
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(activity, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if(!result.isEmpty() && result.get("result") !=null) {
                    HashMap<String, Object> resultBlock = new Gson().fromJson(result.get("result"), HashMap.class);
                    // Only an "otpverify" that is present and true closes the dialog; a false or
                    // missing value shows the retry toast and leaves the dialog open.
                    if (resultBlock != null && resultBlock.get("otpverify") != null && (Boolean)resultBlock.get("otpverify")) {
                        closeMenu();
                    } else {
                        Toast.makeText(activity, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, "Verifying OTP").execute(params);
    }

    public interface PopMenuListener {
        void success();

    }

    /**
     * To show the timer At the time of sending otp
     *
     */
    private void runTimer(){
        count = 0 ;
            // Runs 60 seconds with a tick each second. Each tick adds one to count and shows 60 -
            // count, so the first tick reads "59 Seconds" and count 59 reads "1 Second".
            new CountDownTimer(1 * 60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    count++;
                    if (60 - count == 1) {
                        tv_resendOTP.setText("Resend OTP (" + (60 - count) + " Second)");
                    } else {
                        tv_resendOTP.setText("Resend OTP (" + (60 - count) + " Seconds)");
                    }
                    // Resend stays disabled and greyed for the whole countdown, so a new send
                    // cannot start another timer on top of this one.
                    tv_resendOTP.setClickable(false);
                    tv_resendOTP.setEnabled(false);
                    tv_resendOTP.setTextColor(activity.getResources().getColor(R.color.dark_grey));

                }

                @Override
                public void onFinish() {
                    // Restores the resend link's label, colour and click handling once the minute
                    // is up.
                    count = 0;
                    tv_resendOTP.setText("Resend OTP");
                    tv_resendOTP.setClickable(true);
                    tv_resendOTP.setEnabled(true);
                    tv_resendOTP.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }
            }.start();


    }

}
