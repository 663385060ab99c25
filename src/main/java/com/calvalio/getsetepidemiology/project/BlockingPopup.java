/*
 * Shows a dialog where the user picks one of three categories; the third also needs a referral
 * client and an access key. The constructor builds and shows the dialog straight away. Choosing
 * the third category fetches the client list over the network, fills the second spinner and a
 * name-to-mobile map. The register button either checks the key against the selected client's
 * mobile number or closes the dialog directly. closeMenu dismisses the dialog and calls the
 * PopupRegisteredListener method that matches the main spinner's position.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.ReferralClientsDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockingPopup implements View.OnClickListener {

    private TextView tv_PARB_register;
    Spinner spinn;
    Spinner subCategory_data_spinn;
    EditText et_accesskey;
    private Activity mContext;
    private List<String> maincategoryList = new ArrayList<>();
    private List<String> clientsList;
    /**
     * Maps client name to mobile number. For a repeated name the map keeps the last number, while
     * clientsList keeps every entry.
     */
    private Map<String, String> clientsMap;
    public Dialog dialogTag = null;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> referralAdapter;
    private PopupRegisteredListener listener = null;
    private String getReferralClientsUrl = ServerUtil.serverUrl + "rest/provider/org/referral_clients";
    private String referenceUrl = ServerUtil.serverUrl + "rest/provider/org/reference";
    LinearLayout ll_PARB_clinic;
    LinearLayout ll_PARB_axis;
    /**
     * Set from the client spinner's selection and compared with the typed key in validate. It
     * stays null until a client is selected.
     */
    String mobileNumber;
    String clientName;
    /**
     * True from construction until closeMenu runs; openMenu sets it again.
     */
    public boolean isMenuOpened = false;
    CardView menuView = null;

    public BlockingPopup(Activity mContext, PopupRegisteredListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        initiateAll();
    }

    private void initiateAll() {
        dialogTag = new Dialog(mContext, R.style.myRegTip1);
        dialogTag.setContentView(R.layout.popup_accountroom_blocking);
        NAHelper naHelper = new NAHelper(mContext);
        naHelper.loadScreenResolution(mContext);
        menuView = (CardView) dialogTag.findViewById(R.id.fl_PRED_bottomMenu);
        // The card is nine tenths of the width NAHelper loaded, using integer arithmetic: 1080
        // gives 972.
        menuView.getLayoutParams().width = naHelper.width * 9 / 10;
        dialogTag.show();

        tv_PARB_register = (TextView) dialogTag.findViewById(R.id.tv_PARB_register);
        tv_PARB_register.setOnClickListener(this);
        spinn = (Spinner) dialogTag.findViewById(R.id.mainCategory_data);
        subCategory_data_spinn = (Spinner) dialogTag.findViewById(R.id.subCategory_data);
        et_accesskey = (EditText) dialogTag.findViewById(R.id.et_accesskey);

        ll_PARB_clinic = (LinearLayout) dialogTag.findViewById(R.id.ll_PARB_clinic);
        ll_PARB_axis = (LinearLayout) dialogTag.findViewById(R.id.ll_PARB_axis);
        maincategoryList.add("We Care For Lives");
        maincategoryList.add("Tara For Need");
        maincategoryList.add("Other NGO'S");

        dataAdapter = new ArrayAdapter<String>(mContext, R.layout.activity_final_diagnosis_spinner,
                maincategoryList);
        dataAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
        spinn.setAdapter(dataAdapter);
        spinn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only "Other NGO'S" needs a referral client and access key
                if (position == 2) {
                    ll_PARB_clinic.setVisibility(View.VISIBLE);
                    ll_PARB_axis.setVisibility(View.VISIBLE);
                    // Each time the third category is selected, the list is requested again and
                    // the adapter and map are replaced.
                    getReferralClients();
                } else {
                    ll_PARB_clinic.setVisibility(View.GONE);
                    ll_PARB_axis.setVisibility(View.GONE);
                    subCategory_data_spinn.setSelection(0);
                    et_accesskey.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.isMenuOpened = true;

    }

    public void openMenu() {
        menuView.setVisibility(View.VISIBLE);
        this.isMenuOpened = true;
    }

    public void closeMenu() {
        dialogTag.dismiss();
        // Positions follow the order of maincategoryList, so 0, 1 and 2 call the three listener
        // methods in turn. If nothing is selected (position -1), the dialog only closes.
        if (spinn.getSelectedItemPosition() == 0) {
            listener.weCareForLives();
        } else if (spinn.getSelectedItemPosition() == 1) {
            listener.taraForNeed();
        } else if (spinn.getSelectedItemPosition() == 2) {
            // Both values come from the last client selection and are null if no client was ever
            // selected.
            listener.otherNGOS(mobileNumber, clientName);
        }
        this.isMenuOpened = false;

    }

    @Override
    public void onClick(View view) {
        // Only the third category has to pass validate; the other two close at once.
        if (spinn.getSelectedItemPosition() == 2) {
            validate();
        } else {
            closeMenu();
        }

    }

    public void validate() {

        // A blank key is rejected first. Otherwise the trimmed key must equal the selected
        // client's mobile number, ignoring case: " 98765 " passes when that number is "98765". A
        // null mobileNumber always fails the check.
        if (et_accesskey.getText().toString().trim().length() <= 0) {
            et_accesskey.requestFocus();
            et_accesskey.setError("AccessKey is Required");
        } else if (!et_accesskey.getText().toString().trim().equalsIgnoreCase(mobileNumber)){
            et_accesskey.requestFocus();
            et_accesskey.setError("Please Enter Valid Number of Reference Person");
        }  else {
            et_accesskey.setError(null);
            closeMenu();
        }
    }

    public void getReferralClients() {
        Map<String, String> operationParams = new HashMap<>();
        // These keys describe the request that AsyncWorkerNetwork carries out, shown with the
        // progress message given below.
        operationParams.put("serverUrl", getReferralClientsUrl);
        operationParams.put("operationType", "get");

        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // Only the "result" entry is read. It is parsed by Gson as a JSON array of
                    // ReferralClientsDTO, with the TypeToken keeping the element type that erasure
                    // would drop.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        Gson gson = new Gson();
                        String result = resultMap.get("result");
                        Type listType = new TypeToken<List<ReferralClientsDTO>>() {
                        }.getType();
                        List<ReferralClientsDTO> referralClientsMapData = (List<ReferralClientsDTO>) gson.fromJson(result, listType);
                        clientsList = new ArrayList<String>();
                        clientsMap = new HashMap<String, String>();
                        for (ReferralClientsDTO ref : referralClientsMapData) {
                            clientsList.add(ref.getClientName());
                            clientsMap.put(ref.getClientName(), ref.getMobileNo());
                        }
                        referralAdapter = new ArrayAdapter<String>(mContext, R.layout.activity_final_diagnosis_spinner,
                                clientsList);
                        referralAdapter.setDropDownViewResource(R.layout.final_form_drop_down_layout);
                        subCategory_data_spinn.setAdapter(referralAdapter);
                        subCategory_data_spinn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes clientsList, which is built in the same order
                                // as the adapter's items.
                                clientName = clientsList.get(position);
                                mobileNumber = clientsMap.get(clientName);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing or filling the spinner hides the client and key
                    // rows and moves the main spinner back to the first category.
                    ll_PARB_clinic.setVisibility(View.GONE);
                    ll_PARB_axis.setVisibility(View.GONE);
                    spinn.setSelection(0);
                }
            }
        };

        AsyncWorkerNetwork workerNetwork = new AsyncWorkerNetwork(mContext,
                actionCallback, "Retrieving referral clients data");
        workerNetwork.execute(operationParams);
    }


    /**
     * closeMenu calls one of these per close, one method per category. Only the third receives the
     * chosen client's data.
     */
    public interface PopupRegisteredListener {
        void weCareForLives();

        void taraForNeed();

        void otherNGOS(String mobileNumber, String clientName);
    }
}
