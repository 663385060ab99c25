/*
 * Edits one postal address: the form is prefilled from the launching intent's extras, checked
 * field by field on save, and posted to the address update endpoint through AsyncWorkerNetwork.
 * onCreate copies the extras into fields, toolbar wires the header buttons, and intialize binds
 * the views, fills them from those fields and attaches the country and state drop-downs. The
 * chosen country switches the state input between a drop-down (India) and a free-text field.
 * validations reads every input back into the same fields, stopping at the first failure, and only
 * then calls saveAddressDetails, which builds the request from them. A successful update, a back
 * press or a matching activity result each finish with RESULT_OK and the launching intent.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveAddressDetails extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once when the class loads; it travels to the worker inside the parameter map under
     * "serverUrl" rather than as its own argument.
     */
    private static String updateAddressURL = ServerUtil.serverUrl + "rest/provider/profile/address/update";

    Context context = this;
    /**
     * Id of the address being edited, from extra "sno"; getInt yields 0 when the extra is absent,
     * and 0 makes saveAddressDetails leave "sno" out of the request.
     */
    int addSno;
    /**
     * These hold the intent's values at first and the trimmed, validated form values after a save
     * attempt; saveAddressDetails reads them, so it must only run after validations has refilled
     * them.
     */
    String country, state, city, houseNo, street, address, landMark, pincode;
    boolean primaryAddress;
    Toolbar toolbar;
    ImageView back, right;
    Bundle bundle;

    RelativeLayout rl_SAD_countryLayout, rl_SAD_stateLayout, rl_SAD_cityLayout;
    TextInputLayout til_SAD_countryLayout, til_SAD_stateLayout, til_SAD_cityLayout;
    AutoCompleteTextView atv_SAD_country, atv_SAD_state, atv_SAD_city;
    ImageView iv_SAD_countryIcon, iv_SAD_stateIcon, iv_SAD_cityIcon;

    /**
     * The lists wrap the resource arrays so validations can reject typed text that is not an
     * exact, case-sensitive entry.
     */
    private String[] countriesList, statesList;
    private List<String> countryList, stateList;
    private ArrayAdapter<String> countryAdapter, districtAdapter, stateAdapter;
    EditText et_SAD_OtherCity, et_SAD_otherState, et_SAD_houseNo, et_SAD_street, et_SAD_address,
            et_SAD_landMark, et_SAD_Pincode;
    CheckBox cb_SAD_primaryAddress;
    TextView tv_SAD_save;

    /**
     * onActivityResult closes the screen only for this request code together with RESULT_OK.
     */
    private final int onActivityResultVal = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_address_details);
        // Extras can be null when the screen is opened without them; the fields then stay null, 0
        // and false and the form opens empty.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            addSno = bundle.getInt("sno");
            country = bundle.getString("country");
            state = bundle.getString("state");
            city = bundle.getString("city");
            houseNo = bundle.getString("houseno");
            street = bundle.getString("street");
            address = bundle.getString("address");
            landMark = bundle.getString("landmark");
            pincode = bundle.getString("pincode");
            primaryAddress = bundle.getBoolean("primaryAddress");
        }
        toolbar();
        // Must follow the extras read above, because intialize copies those fields into the views.
        intialize();

    }

    private void toolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Contact Details");
            setSupportActionBar(toolbar);
            // The up arrow stays off; the layout's own back image handles navigation through
            // onClick.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        right = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(this);
    }

    private void intialize() {
        rl_SAD_countryLayout = (RelativeLayout) findViewById(R.id.rl_SAD_countryLayout);
        til_SAD_countryLayout = (TextInputLayout) findViewById(R.id.til_SAD_countryLayout);
        atv_SAD_country = (AutoCompleteTextView) findViewById(R.id.atv_SAD_country);
        iv_SAD_countryIcon = (ImageView) findViewById(R.id.iv_SAD_countryIcon);
        rl_SAD_stateLayout = (RelativeLayout) findViewById(R.id.rl_SAD_stateLayout);
        til_SAD_stateLayout = (TextInputLayout) findViewById(R.id.til_SAD_stateLayout);
        atv_SAD_state = (AutoCompleteTextView) findViewById(R.id.atv_SAD_state);
        iv_SAD_stateIcon = (ImageView) findViewById(R.id.iv_SAD_stateIcon);
        et_SAD_otherState = (EditText) findViewById(R.id.et_SAD_otherState);
        rl_SAD_cityLayout = (RelativeLayout) findViewById(R.id.rl_SAD_cityLayout);
        til_SAD_cityLayout = (TextInputLayout) findViewById(R.id.til_SAD_cityLayout);
        atv_SAD_city = (AutoCompleteTextView) findViewById(R.id.atv_SAD_city);
        iv_SAD_cityIcon = (ImageView) findViewById(R.id.iv_SAD_cityIcon);
        et_SAD_OtherCity = (EditText) findViewById(R.id.et_SAD_OtherCity);
        et_SAD_houseNo = (EditText) findViewById(R.id.et_SAD_houseNo);
        et_SAD_street = (EditText) findViewById(R.id.et_SAD_street);
        et_SAD_address = (EditText) findViewById(R.id.et_SAD_address);
        et_SAD_landMark = (EditText) findViewById(R.id.et_SAD_landMark);
        et_SAD_Pincode = (EditText) findViewById(R.id.et_SAD_Pincode);
        cb_SAD_primaryAddress = (CheckBox) findViewById(R.id.cb_SAD_primaryAddress);
        tv_SAD_save = findViewById(R.id.tv_SAD_save);
        tv_SAD_save.setOnClickListener(this);


        // The visibility split must match the country so the state value is written into the view
        // that validations will later read.
        if(country!=null && ! country.isEmpty()){
            atv_SAD_country.setText(country);
            // Reading back from the view trims the value, and equalsIgnoreCase means "india" or "
            // India " from the extras still shows the state drop-down.
            country = atv_SAD_country.getText().toString().trim();
            if ("India".equalsIgnoreCase(country)) {
                rl_SAD_stateLayout.setVisibility(View.VISIBLE);
                til_SAD_stateLayout.setVisibility(View.VISIBLE);
                atv_SAD_state.setVisibility(View.VISIBLE);
                iv_SAD_stateIcon.setVisibility(View.VISIBLE);
                et_SAD_otherState.setVisibility(View.GONE);
                if(state!=null && !state.isEmpty()) {
                    atv_SAD_state.setText(state);
                }
            } else {
                rl_SAD_stateLayout.setVisibility(View.GONE);
                til_SAD_stateLayout.setVisibility(View.GONE);
                atv_SAD_state.setVisibility(View.GONE);
                iv_SAD_stateIcon.setVisibility(View.GONE);
                et_SAD_otherState.setVisibility(View.VISIBLE);
                if(state!=null && !state.isEmpty()) {
                    et_SAD_otherState.setText(state);
                }
            }
        }
        // City always goes into the free-text field, whatever the country.
        if(city!=null && !city.isEmpty())
            et_SAD_OtherCity.setText(city);
        if(houseNo!=null && !houseNo.isEmpty())
            et_SAD_houseNo.setText(houseNo);
        if(street!=null && !street.isEmpty())
            et_SAD_street.setText(street);
        if(address!=null && !address.isEmpty())
            et_SAD_address.setText(address);
        if(landMark!=null && !landMark.isEmpty())
            et_SAD_landMark.setText(landMark);
        if(pincode!=null && !pincode.isEmpty())
            et_SAD_Pincode.setText(pincode);
        // Set explicitly both ways so the box mirrors the extra; a missing extra gives false and
        // leaves it unchecked.
        if(primaryAddress)
            cb_SAD_primaryAddress.setChecked(true);
        else
            cb_SAD_primaryAddress.setChecked(false);

        countriesList = getResources().getStringArray(R.array.countries_list);
        countryList = Arrays.asList(countriesList);
        countryAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.drop_down_countries_states_districts_list, countryList);
        atv_SAD_country.setAdapter(countryAdapter);
        // Threshold 1 filters suggestions after one typed character, while the touch listener
        // below opens the whole list on any touch.
        atv_SAD_country.setThreshold(1);
        atv_SAD_country.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                atv_SAD_country.showDropDown();
                atv_SAD_country.requestFocus();
                // Returning false passes the touch on to the view's default handling, so the
                // cursor and keyboard still work.
                return false;
            }
        });

        atv_SAD_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);
                // Picking a country only switches which state input is shown; text already entered
                // in either state view is kept.
                if ("India".equalsIgnoreCase(name)) {
                    rl_SAD_stateLayout.setVisibility(View.VISIBLE);
                    til_SAD_stateLayout.setVisibility(View.VISIBLE);
                    atv_SAD_state.setVisibility(View.VISIBLE);
                    iv_SAD_stateIcon.setVisibility(View.VISIBLE);
                    et_SAD_otherState.setVisibility(View.GONE);
                } else {
                    rl_SAD_stateLayout.setVisibility(View.GONE);
                    til_SAD_stateLayout.setVisibility(View.GONE);
                    atv_SAD_state.setVisibility(View.GONE);
                    iv_SAD_stateIcon.setVisibility(View.GONE);
                    et_SAD_otherState.setVisibility(View.VISIBLE);
                }
            }
        });

        statesList = getResources().getStringArray(R.array.states_list);
        stateList = Arrays.asList(statesList);
        stateAdapter = new ArrayAdapter<>(this, R.layout.drop_down_countries_states_districts_list, statesList);
        atv_SAD_state.setAdapter(stateAdapter);
        atv_SAD_state.setThreshold(1);
        atv_SAD_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                atv_SAD_state.showDropDown();
                atv_SAD_state.requestFocus();
                return false;
            }
        });

        atv_SAD_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // Kept current on each pick, but validations reads the view text again on save
                 // and overwrites this value.
                 state = (String) parent.getItemAtPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three views register this listener: the back image, the right header image and the save
        // text.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.rightImage:
                Toast.makeText(SaveAddressDetails.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                // The toast is shown first, then ActivityUtils performs the redirect.
                ActivityUtils.redirectToAccountRoom(this);
                break;

            case R.id.tv_SAD_save:
                validations();
                break;

        }
    }

    private void validations() {
        // Unlike the other inputs this is not trimmed, so "India " fails the list check below and
        // the field is cleared.
        country = atv_SAD_country.getText().toString();
        // "Select Country" counts as empty, like a placeholder entry.
        if (TextUtils.isEmpty(country) || "Select Country".equalsIgnoreCase(country)) {
            atv_SAD_country.requestFocus();
            atv_SAD_country.setError("Country is required");
            return;
        } else {
            // List.contains uses equals, so the match is exact and case-sensitive; typing "india"
            // fails here even though the India checks elsewhere ignore case.
            if (countryList.contains(country)) {
                atv_SAD_country.setError(null);
                if ("India".equalsIgnoreCase(country)) {
                    // Visibility is applied again because text typed without picking from the list
                    // never fires the item-click handler.
                    rl_SAD_stateLayout.setVisibility(View.VISIBLE);
                    til_SAD_stateLayout.setVisibility(View.VISIBLE);
                    atv_SAD_state.setVisibility(View.VISIBLE);
                    iv_SAD_stateIcon.setVisibility(View.VISIBLE);
                    et_SAD_otherState.setVisibility(View.GONE);
                    state = atv_SAD_state.getText().toString().trim();
                    if (TextUtils.isEmpty(state) || "Select State".equalsIgnoreCase(state)) {
                        atv_SAD_state.requestFocus();
                        atv_SAD_state.setError("State is required");
                        return;
                    } else {
                        // Same exact match against the states resource; text outside it is cleared
                        // below so the user must choose again.
                        if (stateList.contains(state)) {
                            atv_SAD_state.setError(null);
                        } else {
                            atv_SAD_state.setText("");
                            atv_SAD_state.requestFocus();
                            atv_SAD_state.setError("Select Valid State");
                            return;
                        }
                    }
                } else {
                    rl_SAD_stateLayout.setVisibility(View.GONE);
                    til_SAD_stateLayout.setVisibility(View.GONE);
                    atv_SAD_state.setVisibility(View.GONE);
                    iv_SAD_stateIcon.setVisibility(View.GONE);
                    et_SAD_otherState.setVisibility(View.VISIBLE);
                    // Outside India any non-empty text is accepted as the state.
                    state = et_SAD_otherState.getText().toString().trim();
                    if (TextUtils.isEmpty(state)) {
                        et_SAD_otherState.requestFocus();
                        et_SAD_otherState.setError("State is required");
                        return;
                    } else {
                        et_SAD_otherState.setError(null);
                    }
                }
                // The rest are checked in a fixed order (city, house number, street, address,
                // landmark, pincode); all are required and only the first empty one receives focus
                // and an error.
                city = et_SAD_OtherCity.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    et_SAD_OtherCity.requestFocus();
                    et_SAD_OtherCity.setError("City is required");
                    return;
                } else {
                    et_SAD_OtherCity.setError(null);
                }

                houseNo = et_SAD_houseNo.getText().toString().trim();
                if (TextUtils.isEmpty(houseNo)) {
                    et_SAD_houseNo.requestFocus();
                    et_SAD_houseNo.setError("House No is required");
                    return;
                } else {
                    et_SAD_houseNo.setError(null);
                }

                street = et_SAD_street.getText().toString().trim();
                if (TextUtils.isEmpty(street)) {
                    et_SAD_street.requestFocus();
                    et_SAD_street.setError("Street is required");
                    return;
                } else {
                    et_SAD_street.setError(null);
                }

                address = et_SAD_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    et_SAD_address.requestFocus();
                    et_SAD_address.setError("Address is required");
                    return;
                } else {
                    et_SAD_address.setError(null);
                }

                landMark = et_SAD_landMark.getText().toString().trim();
                if (TextUtils.isEmpty(landMark)) {
                    et_SAD_landMark.requestFocus();
                    et_SAD_landMark.setError("LandMark is required");
                    return;
                } else {
                    et_SAD_landMark.setError(null);
                }

                pincode = et_SAD_Pincode.getText().toString().trim();
                if (TextUtils.isEmpty(pincode)) {
                    et_SAD_Pincode.requestFocus();
                    et_SAD_Pincode.setError("PinCode is required");
                    return;
                } else {
                    et_SAD_Pincode.setError(null);
                }
                // The checkbox state is copied into primaryAddress; the setChecked calls leave the
                // box as it was.
                if(cb_SAD_primaryAddress.isChecked()){
                    cb_SAD_primaryAddress.setChecked(true);
                    primaryAddress = true;
                } else {
                    cb_SAD_primaryAddress.setChecked(false);
                    primaryAddress = false;
                }

                // Reached only when every check above has passed.
                saveAddressDetails();

            } else {
                // An unrecognised country is cleared so the user has to pick again.
                atv_SAD_country.setText("");
                atv_SAD_country.requestFocus();
                atv_SAD_country.setError("Select Valid Country");
                return;
            }
        }
    }

    private void saveAddressDetails() {
        // The map mixes request settings (serverUrl, operationType) with the form values; every
        // value is a string, the flag being sent as "true" or "false".
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverUrl", updateAddressURL);
        params.put("country", country);
        params.put("state", state);
        params.put("city", city);
        params.put("houseno", houseNo);
        params.put("street", street);
        params.put("pincode", pincode);
        params.put("landmark", landMark);
        params.put("address", address);
        params.put("primaryAddress", String.valueOf(primaryAddress));
        // The id is sent only when nonzero: with no "sno" extra addSno is 0 and the key is left
        // out, while addSno 7 sends "7".
        if (String.valueOf(addSno) != null && !String.valueOf(addSno).isEmpty() && addSno != 0)  {
            params.put("sno", String.valueOf(addSno));
        }
        params.put("operationType", "sendData");
        // The worker gets this activity as context, the callback and a progress text, and execute
        // hands it the parameter map.
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultMap) {
                try {
                    // The callback expects a JSON string under "result"; when it is missing
                    // nothing happens and the screen stays open without a toast.
                    if (resultMap.get("result") != null && !resultMap.isEmpty()) {
                        // Gson maps JSON booleans to Boolean, which the cast below relies on; a
                        // missing or non-boolean "updated" throws and is caught below.
                        HashMap<String, Object> resultMap1 = new Gson().fromJson(resultMap.get("result"), HashMap.class);
                        String updateMessage = (String) resultMap1.get("message");
                        // When "updated" is true the server's message is shown and the screen
                        // closes with RESULT_OK; otherwise the message is shown and the form stays
                        // open for corrections.
                        if (resultMap1 != null && Boolean.valueOf((boolean) resultMap1.get("updated"))) {
                            NAHelper.showShortToast( context, updateMessage);
                            backCalling(false);
                        } else {
                            NAHelper.showShortToast( context, updateMessage);
                        }
                    }
                } catch (Exception e) {
                    // Parse and cast failures are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, "Sending data to server").execute(params);
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_OK as a successful save, so the caller cannot tell the two
        // apart by result code.
        backCalling(false);
    }

    /**
     * Passing true does nothing; every call in this class passes false.
     */
    private void backCalling(boolean isOnActivityResult) {
        if (!isOnActivityResult) {
            // The launching intent goes back unchanged as the result data; the edited values are
            // not added to it.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                // Both checks must hold; a cancelled result or any other request code leaves the
                // screen open.
                if (requestCode == onActivityResultVal) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
