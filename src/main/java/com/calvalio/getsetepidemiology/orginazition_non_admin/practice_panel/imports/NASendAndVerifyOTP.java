/*
 * Shows a dialog that sends a one-time code for a patient and unlocks access once the server
 * accepts the code. The constructor builds and shows the dialog at once, with the send panel
 * visible and the code-entry panel hidden. A send or resend click posts sno and patientId to the
 * send endpoint. A reply with otpsent true stores otpsno and swaps the panels, and each parsed
 * reply starts a 60-second lockout on resend. Verification posts the typed code with that stored
 * otpsno, so it depends on a successful send first. A true otpverify dismisses the dialog and
 * calls the listener's success().
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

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

public class NASendAndVerifyOTP implements View.OnClickListener {

    private Button btn_VOTP_getAccess;
    private Activity activity;
    private PopMenuListener popMenu=null;
    /**
     * success() is called only from closeMenu, which the shown code reaches only after the server
     * reports otpverify true.
     */
    public interface PopMenuListener {
        public void success() ;
    }

    public Dialog sendOTPdialog=null;
    LinearLayout ll_sendotp,ll_getAccess;
    TextView tv_SOTPPA_sendOTP,tv_resendOTP,tv_OTP_timer;
    EditText et_enterOtp;
    CountDownTimer cTimer = null;
    /**
     * Holds the text last read from the entry field on a verify click; verifyOTP sends it as
     * otpNumber.
     */
    private String otp;
    /**
     * Id of the sent code taken from the send reply; it stays 0 until a reply with otpsent true
     * arrives, and verifyOTP sends it as text.
     */
    private int otpsno;
    /**
     * Both endpoints hang off ServerUtil.serverUrl and travel to AsyncWorkerNetwork as the
     * "serverUrl" entry of the request map.
     */
    private  String smsURL=ServerUtil.serverUrl+"rest/caserecord/to_import/otp/send";
    private String verifyUrl=ServerUtil.serverUrl+"rest/caserecord/to_import/otp/verify";
    private String mobileNoDetails;
    private String countryCode;
    /**
     * True from just before the dialog is shown until closeMenu dismisses it.
     */
    public boolean isMenuOpened = false;
    private String mobileNo;
    String patientId;
    /**
     * Ticks elapsed in the current countdown; runTimer and onFinish both reset it to 0.
     */
    int count = 0;
    TextView tv_SOTPPA_mobileNo,tv_VOTP_mobileNo;
    /**
     * @param activity      : Activity context in which this dialog is to be opened
     */
    public NASendAndVerifyOTP(Activity activity, PopMenuListener popMenuListener, String PatientId,String MobileNo, String Sno) {
        // All fields are set before initiateAll, because it masks mobileNo for display and the
        // click handlers later read patientId and sNO.
        this.activity = activity;
        this.popMenu = popMenuListener;
        this.patientId=PatientId;
        this.mobileNo=MobileNo;
        this.sNO=Sno;

        initiateAll();
    }
    /**
     * Sent as "sno" with every send or resend request.
     */
    String sNO;
    /**
     * Wires both panels into one dialog. Send starts visible and entry hidden; only a successful
     * sendOTP reply swaps them.
     */
    private void initiateAll() {
        sendOTPdialog = new Dialog(activity, R.style.myRegTip1);
        sendOTPdialog.setContentView(R.layout.send_otp_patient_access);

        ll_sendotp = sendOTPdialog.findViewById(R.id.ll_sendotp);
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

        // Each masked-number view is filled only if findViewById found it in the inflated layout.
        if(tv_SOTPPA_mobileNo!=null){
            // Masks the number as first two chars, six x's, then from index 8 on; a number shorter
            // than 8 chars shows only its leading chars. E.g. "9876543210" shows "98xxxxxx10".
            String text = mobileNo.substring(0, Math.min(2, mobileNo.length()))+"xxxxxx"+ mobileNo.substring(Math.min(8, mobileNo.length()), mobileNo.length());
            tv_SOTPPA_mobileNo.setText(text);
        }
        if(tv_VOTP_mobileNo!=null){
            String text = mobileNo.substring(0, Math.min(2, mobileNo.length()))+"xxxxxx"+ mobileNo.substring(Math.min(8, mobileNo.length()), mobileNo.length());
            tv_VOTP_mobileNo.setText(text);
        }

        NAHelper HELPER = new NAHelper(activity);
        HELPER.loadScreenResolution(activity);
        isMenuOpened = true;
        sendOTPdialog.show();
    }

    /**
     * Dismisses first, then notifies the listener, then clears the open flag.
     */
    public void closeMenu() {
        sendOTPdialog.dismiss();
        this.popMenu.success();
        isMenuOpened = false;
    }


    @Override
    public void onClick(View view) {
        // Send and resend both run sendOTP, so a resend repeats the same sno and patientId. The
        // verify button makes no network call when the field is empty.
        switch (view.getId()){
            case R.id.tv_SOTPPA_sendOTP:{
                sendOTP();break;
            }
            case R.id.tv_VOTP_resendOTP:{
                sendOTP();break;
            }
            case R.id.btn_VOTP_getAccess:{
                otp=et_enterOtp.getText().toString();
                if(TextUtils.isEmpty(otp)){
                   Toast.makeText(activity, "Please Enter OTP ", Toast.LENGTH_SHORT).show();
                }else{
                    verifyOTP();
                }

                break;
            }
        }

    }


    /**
     * Sets User.currentUserContext to "provider" before queuing the request. The reply is handled
     * in the callback, not here.
     */
    public void sendOTP() {

        Map<String, String> inputReq = new HashMap<>();
        inputReq.put("serverUrl", smsURL);
        inputReq.put("sno", sNO);
        inputReq.put("patientId", patientId);
        inputReq.put("operationType", "sendData");
        User.currentUserContext = "provider";
        new AsyncWorkerNetwork(activity, new ActionCallback() {
                @Override
                public void onCallback(Map<String, String> result) {
                    try {
                        // Parsing into Map<String,Object> turns JSON booleans into Boolean. otpsno
                        // is cast to String and parsed, so it must arrive quoted, e.g. "42" gives
                        // 42. Any cast, unboxing or parse failure drops into the catch, is only
                        // logged, and leaves the panels unchanged.
                        if(result.get("result")!=null && !result.isEmpty()) {
                            Map<String,Object> otpsenddata = new Gson().fromJson(result.get("result"),new TypeToken<HashMap<String, Object>>(){}.getType());
                            if(otpsenddata==null){
                                return;
                            }
                            // A missing otpsent throws while unboxing and ends up in the catch
                            // below.
                            boolean otpsent=(boolean) otpsenddata.get("otpsent");
                            if (otpsent){
                              otpsno=Integer.parseInt((String) otpsenddata.get("otpsno"));
                                ll_sendotp.setVisibility(View.GONE);
                                ll_getAccess.setVisibility(View.VISIBLE);
                            }
                            // The message and the timer run whether or not otpsent was true, so a
                            // refused send still locks resend for 60 seconds.
                            Toast.makeText(activity,(String)otpsenddata.get("message"),Toast.LENGTH_SHORT).show();
                            runTimer();

                        }
                    } catch (Exception e) {
                        Log.e("com.example.otpdebug", String.valueOf(e.getMessage()));
                    }
                }
            }, "Sending OTP"
                    ).execute(inputReq);
         }

    /**
     * Runs only when the entry field is non-empty. otpsno is turned into text, e.g. 42 becomes
     * "42", or "0" if no send succeeded.
     */
    public void verifyOTP() {

        Map<String, String> inputReq = new HashMap<>();
        inputReq.put("serverUrl", verifyUrl);
        inputReq.put("otpNumber", otp);
        inputReq.put("otpSno", otpsno+"");
        inputReq.put("operationType", "sendData");
        new AsyncWorkerNetwork(activity, new ActionCallback() {
                @Override
                public void onCallback(Map<String, String> result) {
                    if(!result.isEmpty() && result.get("result")!=null) {

                        // Any reply without a true otpverify, including a null parse, shows the
                        // invalid-code toast and keeps the dialog open for another try.
                        HashMap<String,Object> otpResult = new Gson().fromJson(result.get("result"),HashMap.class);
                        if(otpResult!=null && otpResult.get("otpverify")!=null && (boolean)otpResult.get("otpverify")){
                           closeMenu();
                        }else{
                            Toast.makeText(activity,"Please Enter Valid OTP",Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }, "Verifying OTP"
        ).execute(inputReq);
    }



    /**
     * Counts down 60000 ms in 1000 ms ticks. The label shows 60 minus count, so the first tick
     * reads "59 Seconds". At the end, onFinish restores the plain label and re-enables resend.
     */
    private void runTimer(){
        count =0 ;
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                count++;
                // Singular wording only when one second remains, e.g. count 59 reads "1 Second".
                if(60 - count ==1){
                    tv_resendOTP.setText("Resend OTP ("+(60 - count)+" Second)");
                }else {
                    tv_resendOTP.setText("Resend OTP ("+(60 - count)+" Seconds)");
                }
                // Resend is disabled on every tick and re-enabled only in onFinish.
                tv_resendOTP.setClickable(false);
                tv_resendOTP.setEnabled(false);
                tv_resendOTP.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            }
            public void onFinish() {
                count =0;
                tv_resendOTP.setText("Resend OTP");
                tv_resendOTP.setClickable(true);
                tv_resendOTP.setEnabled(true);
                tv_resendOTP.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        }.start();

    }




}
