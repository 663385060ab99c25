/*
 * Shows a dialog where the user types a speciality name and posts it to the server's
 * add-speciality endpoint. Building the object is enough to show the dialog, because the
 * constructor inflates, sizes and displays it at once. Tapping the register text checks the
 * trimmed name, dismisses the dialog and hands a parameter map to AsyncWorkerNetwork. The response
 * callback toasts the server's message and, on success, asks the hosting SpecialitiesEditActivity
 * to reload its list, so the popup must be created with that activity as its context.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.specialities;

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

public class AddSpecialityPopup implements View.OnClickListener {

    private Activity mContext;
    /**
     * Built once from ServerUtil.serverUrl when the class loads, so a later change to that base
     * URL does not reach this endpoint.
     */
    private static String addMASSpecialityURL = ServerUtil.serverUrl + "rest/org/add/speciality";
    private EditText et_PMP_addspeciality;
    private TextView tv_PARB_register;
    /**
     * Trimmed text stored by addFunctionality and read by addSpeciality, which therefore only
     * sends a name when it runs after addFunctionality.
     */
    private String addSpeciality;
    public Dialog dialogTag = null;
    public boolean isMenuOpened = false;
    CardView menuView = null;


    public AddSpecialityPopup(Activity mContext) {
        this.mContext = mContext;
        initiateAll();
    }

    private void initiateAll() {
        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_mas_specialities);

        NAHelper helper = new NAHelper(mContext);
        // Called before helper.width is read below, where the card is sized.
        helper.loadScreenResolution(mContext);

        menuView = dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        et_PMP_addspeciality = dialogTag.findViewById(R.id.et_PMP_addspeciality);
        tv_PARB_register = dialogTag.findViewById(R.id.tv_PARB_register);
        tv_PARB_register.setOnClickListener(this);

        // Integer arithmetic multiplies before it divides, so a width of 1080 gives 1080 * 9 / 10
        // = 972, nine tenths of helper.width.
        menuView.getLayoutParams().width = helper.width * 9 / 10;
        dialogTag.show();

        isMenuOpened = true;
    }

    /**
     * Only makes the card visible and sets the flag; it does not call show on the dialog, which
     * the constructor has already done.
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

        addSpeciality = et_PMP_addspeciality.getText().toString().trim();

        // The check runs after trim, so a name made only of spaces is rejected too.
        if (TextUtils.isEmpty(addSpeciality)) {
            et_PMP_addspeciality.requestFocus();
            et_PMP_addspeciality.setError("Enter Speciality is Required");
            return;
        } else {
            et_PMP_addspeciality.setError(null);
            // closed only once a name is sent, so an empty one keeps the popup open with its error
            closeMenu();
            addSpeciality();
        }
    }

    public void addSpeciality() {
        Map<String, String> params = new HashMap<>();
        params.put("specialityName", addSpeciality);
        params.put("serverUrl", addMASSpecialityURL);
        params.put("operationType", "sendData");

        AsyncWorkerNetwork asyncWorkerNetwork =
                new AsyncWorkerNetwork(mContext, new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> map) {
                        try {
                            // A missing result leaves the screen as it was and shows no toast.
                            if (map.get("result") != null && !map.isEmpty()) {
                                // Parses the response body as a generic JSON object; the message
                                // is read first so that every branch below toasts the same text.
                                HashMap<String, Object> hs = new Gson().fromJson(map.get("result"), HashMap.class);
                                String message = (String) hs.get("message");
                                if (hs != null && hs.get("specialityAdded") != null) {
                                    // specialityAdded is read as a string and parsed, so only a
                                    // case-insensitive "true" counts as success; any other text
                                    // toasts the message without reloading.
                                    boolean status = Boolean.valueOf((String) hs.get("specialityAdded"));
                                    if (status) {
                                        // The reload below casts the popup's context to
                                        // SpecialitiesEditActivity; with any other context the
                                        // cast throws, and the catch only prints it.
                                        NAHelper.showShortToast(mContext, message);
                                        ((SpecialitiesEditActivity) mContext).getMASGlobalSpecialityData();
                                    } else {
                                        NAHelper.showShortToast(mContext, message);
                                    }
                                } else {
                                    NAHelper.showShortToast(mContext, message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "Sending data to server");
        asyncWorkerNetwork.execute(params);
    }


}
