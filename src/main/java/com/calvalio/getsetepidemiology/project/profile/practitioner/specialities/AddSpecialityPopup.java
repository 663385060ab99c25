/*
 * Shows a dialog where a practitioner types a new speciality name and sends it to the server.
 * Creating the popup opens it at once. The register button checks the text, closes the dialog and
 * posts the name. If the server reports success, the hosting SpecialitiesEditActivity is asked to
 * reload its list. isMenuOpened tracks whether the dialog is shown or dismissed.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.specialities;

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

    public Dialog dialogTag = null;
    public boolean isMenuOpened = false;
    CardView menuView = null;
    private Activity mContext;
    private TextView tv_PARB_register;
    private EditText et_PMP_addspeciality;
    private String addSpeciality;
    private static String addMASSpecialityUrl = ServerUtil.serverUrl+"rest/provider/add/speciality";

    /**
     * The context is used to build the dialog, and the reply handler also casts it to
     * SpecialitiesEditActivity, so it must be one for the reload to run.
     */
    public AddSpecialityPopup(Activity context) {
        mContext = context;
        initiateAll();
    }

    private void initiateAll() {
        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_mas_specialities);

        NAHelper helper = new NAHelper(mContext);
        helper.loadScreenResolution(mContext);

        menuView = dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        et_PMP_addspeciality = dialogTag.findViewById(R.id.et_PMP_addspeciality);

        tv_PARB_register = dialogTag.findViewById(R.id.tv_PARB_register);
        tv_PARB_register.setOnClickListener(this);

        // The card takes nine tenths of the width that NAHelper holds after loadScreenResolution.
        // With integer math, a width of 1080 gives 972.
        menuView.getLayoutParams().width = (helper.width*9/10);

        dialogTag.show();
        isMenuOpened = true;
    }

    /**
     * Only makes the card visible. It does not show the dialog again once closeMenu has dismissed
     * it.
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
    public void onClick(View v) {
        if (v.getId() == R.id.tv_PARB_register) {
            addFunctionality();
        }
    }

    private void addFunctionality() {
        // The text is trimmed so that a name made only of spaces counts as empty and is refused.
        addSpeciality = et_PMP_addspeciality.getText().toString().trim();
        if(TextUtils.isEmpty(addSpeciality)) {
            et_PMP_addspeciality.requestFocus();
            et_PMP_addspeciality.setError("Enter Speciality is Required");
            return;
        }else{
            et_PMP_addspeciality.setError(null);
            // closed only once a name is sent, so an empty one keeps the popup open with its error
            closeMenu();
            addSpeciality();
        }
    }

    /**
     * Sends whatever addFunctionality last stored in the addSpeciality field, so it is meant to
     * run after that check.
     */
    public void addSpeciality(){

        Map<String, String> dat = new HashMap<>();
        dat.put("specialityName",addSpeciality);
        dat.put("serverUrl", addMASSpecialityUrl);
        dat.put("operationType", "sendData");

        AsyncWorkerNetwork userNetworkTask = new AsyncWorkerNetwork(mContext, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try{
                    if(result.get("result") != null && !result.isEmpty()){
                        Gson gson = new Gson();
                        Map<String, String> msg = gson.fromJson(result.get("result"), HashMap.class);
                        String  message = msg.get("message");

                        // On success the edit screen fetches its global specialities again, so the
                        // new name appears. In both branches the server's message is shown in a
                        // toast.
                        if(msg != null && msg.get("specialityAdded") != null && Boolean.valueOf(msg.get("specialityAdded"))){
                            NAHelper.showShortToast(mContext, message);
                            ((SpecialitiesEditActivity)mContext).getMASGlobalSpecialityData();

                        }else{
                            NAHelper.showShortToast(mContext, message);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}, "Sending data to server");
        userNetworkTask.execute(dat);
    }


}
