/*
 * Shows a dialog where the user types a service name and posts it to the provider add-service
 * endpoint. Creating an instance is enough to open it, because the constructor builds and shows
 * the dialog at once. A click on the register label validates the input, closes the dialog and
 * starts a background send. The reply's message is always shown as a toast when a result comes
 * back. When the reply also reports the service as added, the hosting ServicesEditActivity reloads
 * its global service list.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.services;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class AddServicesPopup implements View.OnClickListener {
    public Dialog dialogTag = null;
    /**
     * Set true when the dialog is shown or reopened and false after dismissal; nothing in this
     * class reads it.
     */
    public boolean isMenuOpened = false;
    CardView menuView = null;
    private EditText et_PMP_addspeciality;
    private TextView tv_PARB_register;
    private Activity mContext;
    /**
     * Built once, when the class loads, from the shared server base URL.
     */
    private static String addMASServiceUrl = ServerUtil.serverUrl+"rest/provider/add/service";
    /**
     * Holds the trimmed text between validation in addFunctionality and the send, so a direct call
     * to addService() posts whatever value was stored last.
     */
    private String addService;
    private TextView tv_PMS_addspecialityOrServices;

    public AddServicesPopup(Activity context) {
        this.mContext = context;
        initiateAll();
    }
    private void initiateAll() {
        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_mas_specialities);
        NAHelper dh = new NAHelper(mContext);
        dh.loadScreenResolution(mContext);

        menuView = dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        et_PMP_addspeciality = dialogTag.findViewById(R.id.et_PMP_addspeciality);
        tv_PARB_register = dialogTag.findViewById(R.id.tv_PARB_register);
        tv_PARB_register.setOnClickListener(this);
        tv_PMS_addspecialityOrServices = dialogTag.findViewById(R.id.tv_PMS_addspecialityOrServices);
        tv_PMS_addspecialityOrServices.setText("Add Services");
        // Integer math multiplies before dividing, so the card is 90% of the measured width; for
        // example, 1080 * 9 / 10 gives 972 px.
        menuView.getLayoutParams().width = dh.width * 9 / 10;
        // Showing the dialog here makes construction itself open the popup; callers keep no
        // reference and need no second call.
        dialogTag.show();
        isMenuOpened = true;
    }

    public void openMenu() {
        menuView.setVisibility(View.VISIBLE);
        isMenuOpened = true;
    }

    public void closeMenu() {
        dialogTag.dismiss();
        isMenuOpened = false;

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_PARB_register){
            addFunctionality();

        }
    }

    private void addFunctionality() {
        // Trimming first makes an input of only spaces count as empty and fail the check below.
        addService = et_PMP_addspeciality.getText().toString().trim();
        if (TextUtils.isEmpty(addService)) {
            et_PMP_addspeciality.requestFocus();
            et_PMP_addspeciality.setError("Enter Service is Required");
            return;
        } else {
            et_PMP_addspeciality.setError(null);
        }
        // closed only once a name is sent, so an empty one keeps the popup open with its error;
        // the send finishes in the background after the dialog is gone
        closeMenu();
        addService();


    }
    public void addService() {
        Map<String, String> params = new HashMap<>();
        // The body field and the routing keys travel together in the one map handed to the
        // background worker.
        params.put("serviceName", addService);
        params.put("serverUrl", addMASServiceUrl);
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(mContext, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> props) {
                try {
                    // A result is read only when it is non-null; without one there is no toast and
                    // no reload.
                    if (props.get("result") != null && !props.isEmpty()) {
                        // The reply JSON is read as a flat map; any parse or cast failure lands in
                        // the catch below and is only logged.
                        HashMap<String, String> reply = new Gson().fromJson(props.get("result"), HashMap.class);
                        String message = reply.get("message");

                        // Only a value that Boolean.valueOf reads as true counts as success; a
                        // missing key or any other text falls to the message-only branch.
                        if (reply != null && reply.get("serviceAdded") != null
                                && Boolean.valueOf(reply.get("serviceAdded"))) {
                            // On success the context is cast to ServicesEditActivity to refetch
                            // its list, so the popup must be opened from that activity.
                            NAHelper.showShortToast(mContext,message);
                            ((ServicesEditActivity)mContext).getMASGlobalServiceData();
                        } else {
                            NAHelper.showShortToast(mContext,message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(params);
    }
}
