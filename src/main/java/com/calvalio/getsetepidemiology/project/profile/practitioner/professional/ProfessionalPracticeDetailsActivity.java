/*
 * Edit form for four practice values (profession, organization, area of practice and years of
 * experience), pre-filled from the launching intent's extras. Profession, area and years are
 * picked from string-array resources in a list dialog that opens on touch, while organization is
 * typed. Save checks the fields in a fixed order, stops at the first empty one, then posts all
 * four to the server through AsyncWorkerNetwork. A JSON reply whose "update" is true shows its
 * message and finishes with RESULT_OK. Any other reply shows the message and keeps the form open.
 * Back also finishes with RESULT_OK, which the details screen treats the same as a save.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.professional;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProfessionalPracticeDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = ProfessionalPracticeDetailsActivity.this;
    Toolbar toolbar;
    ImageView back;
    EditText et_APDP_orgName,
            et_APPD_pf,
            et_APPD_aop,
            et_APPD_profession;
    TextView tv_APPD_save;
    String profession, organization, areaOfPractise, practisingYears, filepath;
    /**
     * Empty until intialize loads them from resources; the touch listeners read these fields when
     * tapped, not when created.
     */
    private String[] practisingList = new String[]{};
    private String[] professionList = new String[]{};
    private String[] areaOfPracticeList = new String[]{};
    private final int onActivityResultVal = 1222;
    Bundle bundle;
    /**
     * Passed to the worker inside the parameter map under "serverUrl" rather than as a separate
     * argument.
     */
    private static String updateMedicalPracticeDetailsUrl = ServerUtil.serverUrl + "rest/provider/profile/medical/practice/update";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_practice_details);
        // Without extras all four fields stay null and the form starts blank.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            profession = bundle.getString("profession");
            organization = bundle.getString("orgName");
            areaOfPractise = bundle.getString("areaOfPractise");
            practisingYears = bundle.getString("yearsOfExp");
        }
        toolbar();
        intialize();
    }

    private void toolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Professional Details");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        // Both toolbar buttons share the activity's onClick, which switches on the view id.
        back.setOnClickListener(this);
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);
    }

    private void intialize() {
        et_APPD_pf = findViewById(R.id.et_APPD_pf);
        if (practisingYears != null && !practisingYears.isEmpty())
            et_APPD_pf.setText(practisingYears);
        et_APPD_aop = findViewById(R.id.et_APPD_aop);
        if (areaOfPractise != null && !areaOfPractise.isEmpty())
            et_APPD_aop.setText(areaOfPractise);
        et_APDP_orgName = findViewById(R.id.et_APDP_orgName);
        if (organization != null && !organization.isEmpty())
            et_APDP_orgName.setText(organization);
        et_APPD_profession = findViewById(R.id.et_APPD_profession);
        if (profession != null && !profession.isEmpty())
            et_APPD_profession.setText(profession);
        tv_APPD_save = findViewById(R.id.tv_APPD_save);
        // Loaded before the listener is attached so a tap always finds the filled array.
        professionList = getResources().getStringArray(R.array.profession_list);
        et_APPD_profession.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the dialog, and returning true keeps that event
                // from the EditText's own handling; other events return false and pass through.
                // Each tap builds and shows a new dialog.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setItems(professionList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // which is the tapped row's index, so the result equals
                            // professionList[which]; for example, tapping the third row gives
                            // which 2 and the array's third entry.
                            String pr = Arrays.asList(professionList).get(which);
                            et_APPD_profession.setText(pr);
                        }
                    });
                    AlertDialog alert = b.create();
                    alert.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Same pattern as the profession picker, fed from the practising-experience array.
        practisingList = getResources().getStringArray(R.array.practising_list);
        et_APPD_pf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setItems(practisingList, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface d, int which) {
                            String pr = Arrays.asList(practisingList).get(which);
                            et_APPD_pf.setText(pr);
                        }
                    });
                    AlertDialog alert = b.create();
                    alert.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Same pattern again, fed from the area-of-practice array.
        areaOfPracticeList = getResources().getStringArray(R.array.areaofPracticeList);
        et_APPD_aop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                    b.setItems(areaOfPracticeList, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface d, int which) {
                            String pr = Arrays.asList(areaOfPracticeList).get(which);
                            et_APPD_aop.setText(pr);
                        }
                    });
                    AlertDialog alert = b.create();
                    alert.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Guarded so a layout without the save view skips wiring the save button.
        if (tv_APPD_save != null) {
            tv_APPD_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is written back into the field before checking, so "  Nurse
                    // " becomes "Nurse". A failed check later still leaves earlier fields updated.
                    profession = et_APPD_profession.getText().toString().trim();
                    // Checks run in the order profession, organization, area, years. The first
                    // empty one gets focus and an error and ends the click; fields that pass have
                    // their previous error cleared.
                    if (TextUtils.isEmpty(profession)) {
                        et_APPD_profession.requestFocus();
                        et_APPD_profession.setError("Profession is Required");
                        return;
                    } else {
                        et_APPD_profession.setError(null);
                    }
                    organization = et_APDP_orgName.getText().toString().trim();
                    if (TextUtils.isEmpty(organization)) {
                        et_APDP_orgName.requestFocus();
                        et_APDP_orgName.setError("OrganizationName is Required");
                        return;
                    } else {
                        et_APDP_orgName.setError(null);
                    }
                    areaOfPractise = et_APPD_aop.getText().toString().trim();
                    if (TextUtils.isEmpty(areaOfPractise)) {
                        et_APPD_aop.requestFocus();
                        et_APPD_aop.setError("AreaOfPractise is Required");
                        return;
                    } else {
                        et_APPD_aop.setError(null);
                    }
                    practisingYears = et_APPD_pf.getText().toString().trim();
                    if (TextUtils.isEmpty(practisingYears)) {
                        et_APPD_pf.requestFocus();
                        et_APPD_pf.setError("Practising Experience is Required");
                        return;
                    } else {
                        et_APPD_pf.setError(null);
                    }
                    // Reached only when all four trimmed values are non-empty.
                    updatePractDetails();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                Toast.makeText(ProfessionalPracticeDetailsActivity.this, "Redirects to Account Room", Toast.LENGTH_SHORT).show();
                ActivityUtils.redirectToAccountRoom(ProfessionalPracticeDetailsActivity.this);
                break;
        }
    }

    private void updatePractDetails() {
        // The four form values go into the same map as the endpoint and an operation type, and the
        // whole map is handed to the worker's execute.
        Map<String, String> params = new HashMap<>();
        params.put("profession", profession);
        params.put("practiceArea", areaOfPractise);
        params.put("practiceExp", practisingYears);
        params.put("organizationName", organization);
        params.put("serverUrl", updateMedicalPracticeDetailsUrl);
        params.put("operationType", "sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> paramMap) {
                // Nothing happens when the reply has no "result" entry; the form stays open
                // without a message.
                if (paramMap.get("result") != null && !paramMap.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        // Gson turns the JSON object into a map, with JSON strings as String and
                        // JSON booleans as Boolean, which the casts below rely on.
                        HashMap<String, Object> objectHashMap = gson.fromJson(paramMap.get("result"), HashMap.class);
                        String message = (String) objectHashMap.get("message");
                        // "update" has to be a JSON boolean. If it is missing, the unboxing
                        // throws, the catch below handles it, and no toast is shown.
                        if (objectHashMap != null && Boolean.valueOf((Boolean) objectHashMap.get("update"))) {
                            NAHelper.showShortToast(context, message);
                            // Finishes with RESULT_OK, which makes the details screen finish too
                            // and return to its own caller.
                            backCalling(false);
                        } else {
                            // On a false update the server's message is shown and the form stays
                            // open, so the user can correct it and save again.
                            NAHelper.showShortToast(context, message);
                        }
                    } catch (Exception e) {
                        // Parse or cast errors are only logged; the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }, "Sending data to server").execute(params);
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_OK as a successful save, so the caller cannot tell a save
        // from a cancel.
        backCalling(false);
    }

    /**
     * Only false finishes the screen; every call shown here passes false.
     */
    private void backCalling(boolean isBCall) {
        if (!isBCall) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK && requestCode == onActivityResultVal) {
                setResult(RESULT_OK, getIntent());
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
