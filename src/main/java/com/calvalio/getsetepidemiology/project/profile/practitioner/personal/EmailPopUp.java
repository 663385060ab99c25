/*
 * Shows a dialog for editing an email address, checks the entered value, and sends it to the
 * server. The constructor builds and shows the dialog at once, so callers only need to create the
 * object. Cancel dismisses the dialog. Save validates the input first; if it passes, the update is
 * sent and the dialog closes. When the server reply arrives, its message is shown as a toast, and
 * a successful update reloads the details of the hosting activity.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;

public class EmailPopUp implements View.OnClickListener {
    /**
     * The endpoint is built once, when the class loads, from the ServerUtil base URL.
     */
    private static String updateEmailUrl = ServerUtil.serverUrl + "rest/provider/profile/email/update";
    private Activity mcontext;
    EditText et_SED_enterEmailAddress;
    Button btn_SED_save, btn_SED_cancel;
    LinearLayout ll_SED_saveEmailDetails;
    TextView tv_PSED_cancel, tv_PSED_save, tv_SED_emailAddress;
    String email;
    private Context context;
    private Dialog saveEmailDialog = null;
    /**
     * Set to true once the dialog is shown and back to false by closeMenu; the cancel branch in
     * onClick dismisses the dialog without resetting it.
     */
    public boolean isMenuOpened = false;
    CardView menuView = null;

    public EmailPopUp(Activity mcontext, String email) {
        this.mcontext = mcontext;
        this.email = email;
        initialize();
    }

    private void initialize() {
        saveEmailDialog = new Dialog(mcontext, R.style.myRegTip1);
        saveEmailDialog.setContentView(R.layout.popup_save_email_details);
        ll_SED_saveEmailDetails = (LinearLayout) saveEmailDialog.findViewById(R.id.ll_SED_saveEmailDetails);

        NAHelper nahelper = new NAHelper(mcontext);
        nahelper.loadScreenResolution(mcontext);
        // Sizes the dialog to 90% of the screen width, e.g. 1080 * 9 / 10 = 972 px; multiplying
        // before dividing keeps integer precision.
        ll_SED_saveEmailDetails.getLayoutParams().width = nahelper.width * 9 / 10;

        saveEmailDialog.show();

        et_SED_enterEmailAddress = (EditText) saveEmailDialog.findViewById(R.id.et_SED_enterEmailAddress);
        // Pre-fills the field only when an existing email was passed in; null or empty leaves it
        // blank.
        if (null != email && !email.isEmpty()) {
            et_SED_enterEmailAddress.setText(email);
        }
        tv_SED_emailAddress = (TextView) saveEmailDialog.findViewById(R.id.tv_SED_emailAddress);
        tv_SED_emailAddress.setText("Email Address");

        tv_PSED_cancel = (TextView) saveEmailDialog.findViewById(R.id.tv_PSED_cancel);
        tv_PSED_cancel.setOnClickListener(this);
        tv_PSED_save = (TextView) saveEmailDialog.findViewById(R.id.tv_PSED_save);
        tv_PSED_save.setOnClickListener(this);
        saveEmailDialog.show();
        isMenuOpened = true;
    }

    public void openMenu() {
        menuView.setVisibility(View.VISIBLE);
        isMenuOpened = true;
    }

    public void closeMenu() {
        saveEmailDialog.dismiss();
        isMenuOpened = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_PSED_cancel:
                saveEmailDialog.dismiss();
                break;
            case R.id.tv_PSED_save:
                // keep the dialog open so the validation error stays visible
                if (addFunctionality()) {
                    closeMenu();
                }
                break;
        }
    }

    private boolean addFunctionality() {
        // The trimmed input is stored in the field so that updateEmailAddressDetails sends exactly
        // the validated value.
        email = et_SED_enterEmailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            et_SED_enterEmailAddress.requestFocus();
            et_SED_enterEmailAddress.setError("EmailId is required");
            return false;
        }
        if (!isValidEmail(email)) {
            et_SED_enterEmailAddress.requestFocus();
            et_SED_enterEmailAddress.setError("Invalid email address");
            return false;
        }
        // Clears any error left by an earlier failed attempt.
        et_SED_enterEmailAddress.setError(null);
        updateEmailAddressDetails();
        return true;
    }

    private boolean isValidEmail(CharSequence target) {
        // A null input fails; anything else must match the platform's EMAIL_ADDRESS pattern.
        return (target == null) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void updateEmailAddressDetails() {
        // These keys are handed to AsyncWorkerNetwork: the payload, the target URL and the
        // operation type.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("email", email);
        dataMap.put("serverUrl", updateEmailUrl);
        dataMap.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorker = new AsyncWorkerNetwork(mcontext, new ActionCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCallback(Map<String, String> dataMap) {
                try {
                    // Does nothing when no result came back.
                    if (dataMap.get("result") != null && !dataMap.isEmpty()) {
                        Gson localGsonObj = new Gson();
                        // Gson maps the JSON object to a HashMap, turning JSON booleans into
                        // Boolean and strings into String, which the casts below rely on.
                        HashMap<String, Object> messageMap = localGsonObj.fromJson(dataMap.get("result"), HashMap.class);
                        String resultMessage = (String) messageMap.get("message");
                        // Both branches toast the server's message. Only updated=true triggers a
                        // reload, which casts mcontext to PersonalDetailsActivity.
                        if (null != messageMap && (Boolean) messageMap.get("updated")) {
                            NAHelper.showShortToast(mcontext, resultMessage);
                            ((PersonalDetailsActivity) mcontext).getPersonalDetails();
                        } else {
                            NAHelper.showShortToast(mcontext, resultMessage);
                        }
                    }
                } catch (Exception e) {
                    // Parsing or cast failures are only printed, so the user sees no toast in that
                    // case.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server");
        // The request runs asynchronously, so onClick has already dismissed the dialog before this
        // callback fires.
        asyncWorker.execute(new Map[]{dataMap});
    }
}
