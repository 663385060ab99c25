/*
 * Shows a dialog for editing one mobile number and its country code, checks the input, then posts
 * it to the profile mobile-update endpoint. The constructor stores the starting values and calls
 * initialize. initialize builds and shows the dialog, fills the fields, attaches a country-code
 * dropdown loaded from a string-array resource, and sends the save and cancel taps to onClick.
 * Save runs mobileValidations. Only when every check passes is the dialog dismissed and
 * saveMobileNumber handed to AsyncWorkerNetwork. Its callback shows the server's message as a
 * toast and finishes the host activity.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MobileNumberDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.CountryCodeSelectionAdapter;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobilePopUp implements View.OnClickListener {

    EditText et_SMD_enterMobileNo;
    MobileNumberDTO mobileNumberDTO;
    private Activity mContext;
    /**
     * Starts as the constructor value. It is overwritten by a dropdown pick and again by the
     * trimmed field text during validation, and that last value is what gets sent.
     */
    String countryCode;
    TextView btn_SMD_save,btn_SMD_cancel;
    public Dialog saveDialog = null;
    LinearLayout ll_SMD_saveDetails = null;
    LinearLayout ll_IAMN_alternateMobileNumber;
    RelativeLayout rl_IAMN_alternateMobileDetails;
    private String[] countriesCodeList;
    private List<String> countryCodeList;
    private ArrayList<String>countryData,code,fCountry,fCode;
    String [] countriesCodesList = new String[0];
    AutoCompleteTextView ac_SMD_countryCode;
    /**
     * Serves as the dropdown's data and as the whitelist in validation, so only exact entries of
     * array_countryCodes are accepted.
     */
    List<String> countryCodesList = new ArrayList<>();
    private List<String> alternateCountryCodeList;
    private String[] alternateCountriesCodeList;
    private CountryCodeSelectionAdapter countryCodeAdapter;
    private String position;
    /**
     * Built once per instance from ServerUtil.serverUrl when the object is constructed.
     */
    private String mobileURL = ServerUtil.serverUrl + "rest/provider/profile/mobile/update";
    boolean primaryMobile;
    String mobileno;
    String sno;
    /**
     * Zero means the request carries no "sno" key.
     */
    private int mSno;
    boolean isDeleted;

    MobilePopUp context = this;

    /**
     * Construction shows the dialog at once. mContext must be a FragmentActivity, or the cast in
     * initialize throws ClassCastException.
     */
    public MobilePopUp(Activity mContext, String countryCode,
                       String mobileno, boolean primaryMobile, String position,
                       int mSno, boolean isDeleted) {

        this.mContext = mContext;
        this.countryCode = countryCode;
        this.mobileno = mobileno;
        this.primaryMobile = primaryMobile;
        this.position = position;
        this.mSno = mSno;
        this.isDeleted = isDeleted;
        initialize();

    }


    //Function to Initialize PopUP
    private void initialize() {
        saveDialog = new Dialog(mContext, R.style.myRegTip1);
        saveDialog.setContentView(R.layout.popup_save_mobile_details);
        ll_SMD_saveDetails = (LinearLayout) saveDialog.findViewById(R.id.ll_SMD_saveDetails);

        NAHelper helper = new NAHelper(mContext);
        helper.loadScreenResolution(mContext);

        // Sizes the panel to 90% of the screen width in integer math; for example, a width of 1080
        // px gives 972 px.
        ll_SMD_saveDetails.getLayoutParams().width = 9 * helper.width / 10;
        saveDialog.show();

        ac_SMD_countryCode = (AutoCompleteTextView) saveDialog.findViewById(R.id.ac_SMD_countryCode);
        // Prefills the code only when one was given; otherwise the field keeps its layout default.
        if ((this.countryCode != null) && (!this.countryCode.isEmpty())) {
            ac_SMD_countryCode.setText(this.countryCode);
        }
        countriesCodesList = mContext.getResources().getStringArray(R.array.array_countryCodes);

        countryCodesList = Arrays.asList(countriesCodesList);
        countryCodeAdapter = new CountryCodeSelectionAdapter((FragmentActivity) mContext, R.layout.drop_down_countries_states_districts_list, countryCodesList);
        ac_SMD_countryCode.setAdapter(countryCodeAdapter);
        ac_SMD_countryCode.getAdapter();

        //to get drop down list even single letter after atleast 1 letter given in edit text
        ac_SMD_countryCode.setThreshold(1);
        // Touching the field opens the full list even when it is empty. Returning false lets
        // normal touch handling, such as cursor placement, continue.
        ac_SMD_countryCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ac_SMD_countryCode.showDropDown();
                ac_SMD_countryCode.requestFocus();
                return false;
            }
        });

        ac_SMD_countryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                countryCode = (String) adapterView.getItemAtPosition(i);
                ac_SMD_countryCode.setText(countryCode);

                // LengthFilter only limits later edits and does not trim text already in the
                // field. For "+91" the cap is 10 characters and any longer existing text is
                // cleared; for example, 12 digits typed under another code empty the field. Other
                // codes allow 15.
                if(countryCode.trim().equalsIgnoreCase("+91")) {

                    et_SMD_enterMobileNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10) });

                    if (et_SMD_enterMobileNo.getText().toString().trim().length() > 10) {
                        et_SMD_enterMobileNo.setText("");
                    }
                } else {
                    et_SMD_enterMobileNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15) });
                }
            }

        });

        // The item-click listener above uses this field. It is assigned here, before the user can
        // interact, so a dropdown pick finds it set.
        et_SMD_enterMobileNo = (EditText) saveDialog.findViewById(R.id.et_SMD_enterMobileNo);

        if((this.mobileno != null) && (!this.mobileno.isEmpty())){
            et_SMD_enterMobileNo.setText(this.mobileno);
        }

        btn_SMD_save = (TextView) saveDialog.findViewById(R.id.btn_SMD_save);
        btn_SMD_save.setOnClickListener(this);

        btn_SMD_cancel = (TextView) saveDialog.findViewById(R.id.btn_SMD_cancel);
        btn_SMD_cancel.setOnClickListener(this);

        saveDialog.show();
        isMenuOpened = true;
    }

    //Function TO show PopUP
    public void openMenu() {
        ll_SMD_saveDetails.setVisibility(View.VISIBLE);
        isMenuOpened = true;
    }


    //Function TO Close PopUP
    public void closeMenu() {
        saveDialog.dismiss();
        isMenuOpened = false;
    }

    public boolean isMenuOpened = false;

    @Override
    public void onClick(View view) {
        // Dispatches by view id, because one listener serves both buttons.
        switch (view.getId()) {

            case R.id.btn_SMD_cancel:
                saveDialog.dismiss();

                break;

            // keep the dialog open so a number that fails validation can be corrected
            case R.id.btn_SMD_save:
                //Call to  Mobile Number Validations Function
                mobileValidations();

                break;
        }
    }

    /**
     * Checks run in order: number empty, number under 4 characters, number not matching Android's
     * Patterns.PHONE, code empty, code not in the list. Each failure focuses the field, shows a
     * toast and returns, leaving the dialog open for correction.
     */
    private void mobileValidations() {

        mobileno = et_SMD_enterMobileNo.getText().toString().trim();
        if (TextUtils.isEmpty(mobileno)) {
            et_SMD_enterMobileNo.requestFocus();
            NAHelper.showShortToast(mContext, "Enter Mobile Number");
            return;
        }

        if (mobileno.length() < 4) {
            et_SMD_enterMobileNo.requestFocus();
            NAHelper.showShortToast(mContext, "mobile no should be min 4 digits and max 11 digits");
            return;
        }

        if (!isValidMobile(mobileno)) {
            et_SMD_enterMobileNo.requestFocus();
            NAHelper.showShortToast(mContext, "Invalid mobile number");
            return;
        }

        et_SMD_enterMobileNo.setError(null);

        // Reads the typed text, so a code typed by hand counts as long as it matches a list entry
        // exactly after trimming.
        countryCode = ac_SMD_countryCode.getText().toString().trim();
        if (TextUtils.isEmpty(countryCode)) {
            ac_SMD_countryCode.requestFocus();
            NAHelper.showShortToast(mContext, "Enter Country Code");
            return;
        }

        if (!countryCodesList.contains(countryCode)) {
            // An unknown code is wiped, and its hint cleared, before focus returns to the field.
            ac_SMD_countryCode.setText("");
            ac_SMD_countryCode.setHint("");
            ac_SMD_countryCode.requestFocus();
            NAHelper.showShortToast(mContext, "Enter Valid Country Code");
            return;

        } else {
            ac_SMD_countryCode.setError(null);
        }

        //call to Save Mobile Number TO Server
        closeMenu();
        // Runs after the dialog is dismissed, so a server-side failure can no longer be corrected
        // in this dialog.
        saveMobileNumber();

    }

    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    private void saveMobileNumber() {

        // All values are strings; for example, primaryMobile becomes "true" or "false".
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("serverUrl", mobileURL);
        dataMap.put("mobileno", mobileno);
        dataMap.put("countryCode", countryCode);
        dataMap.put("primaryMobile", String.valueOf(primaryMobile));
        // Only the nonzero test decides here: mSno 0 sends no sno, and mSno 5 sends "5".
        if (String.valueOf(mSno) != null && !String.valueOf(mSno).isEmpty() && mSno != 0) {
            dataMap.put("sno", String.valueOf(mSno));
        }
        dataMap.put("operationType", "sendData");

        AsyncWorkerNetwork asyncCallWS = new AsyncWorkerNetwork(mContext, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Parses the "result" JSON into a map and reads "message" and "updated". Both
                    // branches toast the message and finish the activity. If "updated" is missing,
                    // unboxing throws; the catch below prints it, and the activity stays open.
                    if (result.get("result") != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        HashMap<String, Object> response = gson.fromJson(result.get("result"), HashMap.class);
                        String message = (String) response.get("message");
                        if (response != null && ((boolean) response.get("updated") == true)) {
                            NAHelper.showShortToast(mContext, message);
                            mContext.finish();
                        } else {
                            NAHelper.showShortToast(mContext, message);
                            mContext.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        asyncCallWS.execute(dataMap);
    }

    public Resources getResources() {
        return null;
    }
}
