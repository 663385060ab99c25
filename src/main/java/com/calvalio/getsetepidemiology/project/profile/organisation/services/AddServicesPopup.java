/*
 * Shows a popup for adding one service name and sends that name to the server. Building the object
 * creates and shows the dialog at once. Tapping the register text checks the field, dismisses the
 * dialog and posts the name through AsyncWorkerNetwork, with the URL and operation type passed in
 * the same input map. When the reply arrives it is parsed as a JSON map, its message is shown as a
 * toast, and on success the owning screen is asked to reload its service list.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.services;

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

    /**
     * Built once, when the class loads, from ServerUtil.serverUrl; a later change to serverUrl
     * does not reach this value.
     */
    private static String addMASServiceURL = ServerUtil.serverUrl + "rest/org/add/service";
    private Activity mContext;
    /**
     * Public so callers can dismiss the popup or check whether it is showing; isMenuOpened mirrors
     * the show and dismiss calls made here.
     */
    public Dialog dialogTag = null;
    public boolean isMenuOpened = false;

    CardView menuView = null;
    private EditText et_PMP_addspeciality;
    private TextView tv_PMS_addspecialityOrServices, tv_PARB_register;
    private String addService;

    public AddServicesPopup(Activity context) {
        this.mContext = context;
        initiateAll();
    }

    private void initiateAll() {
        // The dialog is created and shown inside the constructor, so every new AddServicesPopup
        // opens immediately.
        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_mas_specialities);

        NAHelper helper = new NAHelper(mContext);
        // Must run before the width is set below, because it fills helper.width.
        helper.loadScreenResolution(mContext);

        menuView = (CardView) dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        et_PMP_addspeciality = (EditText) dialogTag.findViewById(R.id.et_PMP_addspeciality);
        tv_PARB_register = (TextView) dialogTag.findViewById(R.id.tv_PARB_register);
        tv_PARB_register.setOnClickListener(this);

        tv_PMS_addspecialityOrServices = (TextView) dialogTag.findViewById(R.id.tv_PMS_addspecialityOrServices);
        tv_PMS_addspecialityOrServices.setText("Add Services");

        // The card takes 90% of the screen width; multiplying before dividing keeps integer
        // precision, e.g. 1080 * 9 = 9720, and 9720 / 10 = 972 px.
        menuView.getLayoutParams().width = helper.width * 9 / 10;
        dialogTag.show();
        isMenuOpened = true;
    }

    /**
     * Only changes the card's visibility and the flag; it does not show the dialog again after
     * closeMenu has dismissed it.
     */
    public void openMenu() {
        menuView.setVisibility(View.VISIBLE);
        isMenuOpened = true;
    }

    public void closeMenu() {
        dialogTag.dismiss();
        isMenuOpened = false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_PARB_register) {
            addFunctionality();
        }
    }

    private void addFunctionality() {
        // Stored in a field because addService() reads the name from it rather than taking a
        // parameter. Trimming means input made only of spaces counts as empty.
        addService = et_PMP_addspeciality.getText().toString().trim();

        if (TextUtils.isEmpty(addService)) {
            et_PMP_addspeciality.requestFocus();
            et_PMP_addspeciality.setError("Enter Service is Required");
            return;
        } else {
            et_PMP_addspeciality.setError(null);
        }
        // closed only once a name is sent, so an empty one keeps the popup open with its error
        closeMenu();
        addService();
    }

    public void addService() {
        Map<String, String> input = new HashMap<String, String>();
        input.put("serviceName", addService);
        input.put("serverUrl", addMASServiceURL);
        input.put("operationType", "sendData");
        new AsyncWorkerNetwork(mContext, new ActionCallback() {
            @Override
            public void onCallback(final Map<String, String> result) {
                try {
                    // A reply with no "result" entry does nothing: no toast and no refresh.
                    if (result.get("result") != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        HashMap<String, String> reply = gson.fromJson(result.get("result"), HashMap.class);

                        String message = reply.get("message");

                        // Boolean.valueOf gives true only for the text "true" in any letter case;
                        // any other value shows the message as a failure.
                        if (reply != null && reply.get("serviceAdded") != null && Boolean.valueOf(reply.get("serviceAdded"))) {
                            NAHelper.showShortToast(mContext, message);
                            ((ServicesEditActivity) mContext).getMASGlobalServiceData();
                        } else {
                            NAHelper.showShortToast(mContext, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(input);
    }

}
