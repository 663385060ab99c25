/*
 * Shows an editable form for a Medical Aid Square's name and user name, prefilled from the
 * launching intent's "masName" and "masUserName" extras. Pressing the update button validates the
 * name first and then the user name, and only when both pass does it post them through
 * AsyncWorkerNetwork. The callback parses the JSON reply with Gson, shows the server's message as
 * a toast, and closes the screen only when the reply's "isUpdated" value reads as true. The fields
 * masName and masUserName first hold the incoming values and are then overwritten with the trimmed
 * input on each submit.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrgMASDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private Toolbar toolbar;

    private EditText et_AOMD_masName;
    private EditText et_AOMD_masUserName;
    private TextView tv_AOMD_updateMASDetails;

    private String masName;
    private String masUserName;

    private static String verifyMASUserNameURL = ServerUtil.serverUrl + "rest/org/verify";
    /**
     * Built once, when the class loads, from ServerUtil.serverUrl. It is not passed as an argument
     * but travels inside the request map under "serverUrl".
     */
    private static String updatePersonalDataURL = ServerUtil.serverUrl + "rest/org/profile/personal/update";

    private long current_time = 0;
    private static final long WAIT_TIME = 2000;
    private Timer timer = null;

    boolean isMASVerified;//just flag to check MAS verified or not

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_mas_details);

        context = OrgMASDetailsActivity.this;

        // The intent must carry extras. Either key may be absent and give null, which initiate
        // turns into an empty field.
        masName = getIntent().getExtras().getString("masName");
        masUserName = getIntent().getExtras().getString("masUserName");

        // The toolbar setup has to run after setContentView, because it looks its views up in that
        // layout.
        toolBar();

        initiate();
    }

    private void toolBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Medical Aid Square Details");
            setSupportActionBar(toolbar);
            // The built-in up arrow stays hidden, and the layout's own back ImageView does the
            // navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }

    private void initiate() {
        et_AOMD_masName = findViewById(R.id.et_AOMD_masName);
        et_AOMD_masUserName = findViewById(R.id.et_AOMD_masUserName);

        tv_AOMD_updateMASDetails = findViewById(R.id.tv_AOMD_updateMASDetails);
        tv_AOMD_updateMASDetails.setOnClickListener(this);

        //IF we have MAS data
        if (masName != null) {
            et_AOMD_masName.setText(masName);
        } else {
            et_AOMD_masName.setText("");
        }

        if (masUserName != null) {
            et_AOMD_masUserName.setText(masUserName);
        } else {
            et_AOMD_masUserName.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // The update button is the only view registered with this listener, so other ids fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.tv_AOMD_updateMASDetails:
                updateMAS();
                break;
        }

    }

    private void updateMAS() {
        // Trimming happens before the checks, so " abc " is validated and sent as "abc".
        masName = et_AOMD_masName.getText().toString().trim();
        if (TextUtils.isEmpty(masName)) {
            // The first failing field takes focus and an error, and the method returns at once.
            // The user therefore sees one error at a time, name before user name.
            et_AOMD_masName.requestFocus();
            et_AOMD_masName.setError("Medical Aid Square Name is Required");
            return;
        } else {
            if (!isValidName(masName)) {
                et_AOMD_masName.requestFocus();
                et_AOMD_masName.setError("Invalid Medical Aid Square Name");
                return;
            }
            // Clearing the error removes a message left over from an earlier failed submit.
            et_AOMD_masName.setError(null);
        }

        masUserName = et_AOMD_masUserName.getText().toString().trim();
        if (TextUtils.isEmpty(masUserName)) {
            et_AOMD_masUserName.requestFocus();
            et_AOMD_masUserName.setError("Medical Aid Square UserName is Required");
            return;
        } else {
            if (!isValidUserName(masUserName)) {
                et_AOMD_masUserName.requestFocus();
                et_AOMD_masUserName.setError("Invalid Medical Aid Square UserName");
                return;
            }
            et_AOMD_masUserName.setError(null);
        }

        //Update MAS
        updateMASDetails();
    }

    private void updateMASDetails() {
        //Send data to server
        Map<String, String> parentPersonalData = new HashMap<>();
        parentPersonalData.put("organizationName", masName);
        parentPersonalData.put("organizationUserName", masUserName);
        // The target URL and operation type are sent in the same map as the two form values.
        parentPersonalData.put("serverUrl", updatePersonalDataURL);
        parentPersonalData.put("operationType", "sendData");
        //Send data to server
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    // Nothing happens when the callback's map has no "result" entry.
                    if (result.get("result") != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        // Parsing into a raw HashMap returns JSON strings as String, which is why
                        // message and isUpdated are cast to String.
                        HashMap serverResponse = gson.fromJson(result.get("result"), HashMap.class);

                        String message = (String) serverResponse.get("message");

                        // Boolean.valueOf ignores case, so "true" or "TRUE" closes the screen. Any
                        // other text, or a missing key, keeps the form open with the server's
                        // message.
                        if (serverResponse != null && serverResponse.get("isUpdated") != null && Boolean.valueOf((String) serverResponse.get("isUpdated"))) {
                            NAHelper.showShortToast(OrgMASDetailsActivity.this, message);
                            finish();
                        } else {
                            //If not updated
                            NAHelper.showShortToast(OrgMASDetailsActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    // A parse or cast failure is only printed. The screen then stays open with no
                    // toast.
                    e.printStackTrace();
                }

            }

        }, "Sending data to server").execute(new Map[]{parentPersonalData});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Check user name is valid or not
    private boolean isValidUserName(String username) {
        Pattern pattern;
        Matcher matcher;
        // Allows 3 to 15 characters drawn from lowercase letters, digits, underscore and dot. For
        // example, "mas_01" passes, "Mas" fails on the capital letter and "ab" is too short.
        String USERNAME_PATTERN = "^[a-z0-9_.]{3,15}$";
        pattern = Pattern.compile(USERNAME_PATTERN);
        if (username != null) {
            matcher = pattern.matcher(username);
            return matcher.matches();
        } else {
            return Boolean.FALSE;
        }
    }

    //Check name is valid or not. It should have only letters, with single spaces between them
    private boolean isValidName(String name) {
        Pattern pattern = null;
        Matcher matcher = null;
        // The name must start and end with a letter, with at most one whitespace character between
        // letters. "Green Valley" passes, while "Green  Valley" with two spaces and "Valley2"
        // fail.
        String NAME_PATTERN = "^[A-Za-z]((\\s)?[A-Za-z])*$";

        pattern = Pattern.compile(NAME_PATTERN);

        if (name != null) {
            matcher = pattern.matcher(name);
            return matcher.matches();
        } else {
            return Boolean.FALSE;
        }
    }

    private void redirectOrgURLtoARM() {
        // Hands the work to ActivityUtils, with this activity as the context.
        ActivityUtils.redirectOrgURLtoARM(OrgMASDetailsActivity.this);
    }
}
