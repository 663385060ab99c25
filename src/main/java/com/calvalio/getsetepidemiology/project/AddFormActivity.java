/*
 * Lists the forms of one template category for a case, fetched from the server. They are shown
 * both as an expandable list grouped by title and as an autocomplete search box. Picking a form
 * opens FormsDisplayActivity for a result, carrying the case extras. If that screen returns
 * RESULT_OK, this activity finishes with RESULT_OK too. Picking "diagnosis" finishes with
 * RESULT_CANCELED instead, and going back finishes with RESULT_FIRST_USER. The upload row first
 * checks storage read permission and then opens the "upload_file" form along the same path.
 * getFormsData can run again, triggered from the adapter's favourite star, and each run rebuilds
 * both adapters.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FormFieldsDTO;
import com.calvalio.getsetepidemiology.dto.FormTitleDTO;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AddFormActivity extends AppCompatActivity {
    private Context context = this;
    private Toolbar toolbar;
    private AutoCompleteTextView formsSearch;
    private ArrayAdapter<String> formsAdapter;
    private  Map<String, String> formsMap;
    private  List<String> forms;
    private ExpandableListView expandableListView;
    AddFormExpandableAdapter expandableListAdapter;
    HashSet<FormFieldsDTO> formsData;
    private String templateCategory;
    private String caseId;
    String formName;
    String name;
    private String caserecordNo;
    private String templateParentId;
    private boolean patientVerified;
    /**
     * The category is appended in getFormsData, so category "cat" requests getFormsURL + "cat".
     */
    private static String getFormsURL = ServerUtil.serverUrl + "rest/caserecord/forms/";
    boolean flag = false;
    private RelativeLayout rl_ASF_upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_addforms);
        // Without extras, the case fields stay null and patientVerified stays false. Every later
        // request and Intent carries those values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.templateCategory =  extras.getString("formType");
            this.caserecordNo = extras.getString("caseRecordNo");
            this.caseId = extras.getString("caseId");
            this.templateParentId = extras.getString("templateParentId");
            this.patientVerified = extras.getBoolean("patientVerified");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Add Forms");
            setSupportActionBar(toolbar);
            // The Up arrow is hidden. The custom back image below handles navigation instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the caller receives
                // RESULT_FIRST_USER.
                onBackPressed();
            }
        });

        expandableListView = (ExpandableListView)findViewById(R.id.expandable);
        formsSearch = (AutoCompleteTextView)findViewById(R.id.act_AM_search);

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.requests120dp);
        leftImage.setVisibility(View.GONE);
        rl_ASF_upload = findViewById(R.id.rl_ASF_upload);
        // The upload row may be missing from the layout. Then there is no way to reach the upload
        // form.
        if(rl_ASF_upload != null){
            rl_ASF_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissions();
                }
            });
        }
        // Called last, after expandableListView and formsSearch are found, because the response
        // callback writes into both.
        getFormsData();
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Sends an async GET for the category's forms. The callback parses the reply as a list of
     * FormTitleDTO groups, sets a new expandable adapter, and rebuilds the search list and the
     * display-name-to-form-name map. Each call replaces the earlier adapters and collections.
     */
    public void getFormsData() {
        Map<String,String> serverparams = new HashMap<>();
        serverparams.put("serverUrl", getFormsURL + templateCategory);
        serverparams.put("operationType", "get");
        AsyncWorkerNetwork serveractionCaller = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> outputParams) {
                // Ignores an empty map, a missing result, and the literal text "null", so a bad
                // reply leaves the current list in place.
                if(!outputParams.isEmpty() && (outputParams.get("result") != null && !"null".equals(outputParams.get("result")))){
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FormTitleDTO>>(){}.getType();
                        final List<FormTitleDTO> responseData = gson.fromJson(outputParams.get("result"),type);
                        expandableListAdapter = new AddFormExpandableAdapter(AddFormActivity.this,responseData,caseId,caserecordNo,patientVerified,templateParentId);
                        expandableListView.setAdapter(expandableListAdapter);
                        forms = new ArrayList<>();
                        formsMap = new HashMap<>();
                        // Pools every group's forms into one set. Duplicates, as FormFieldsDTO
                        // equality judges them, are kept once. Iteration follows the set, not the
                        // server's order.
                        formsData = new HashSet<>();
                        for(FormTitleDTO formTitleDTO:responseData){
                            formsData.addAll(formTitleDTO.getForms());
                        }
                        for (FormFieldsDTO formFieldsDTO : formsData) {
                            formName = formFieldsDTO.getDisplayFormName();
                            // The first form met with a given display name wins, so formsMap holds
                            // one internal name per display name. Two forms both shown as "Vitals"
                            // add a single suggestion, pointing to whichever form the set yielded
                            // first.
                            if(!forms.contains(formName)){
                                forms.add(formName);
                                formsMap.put(formName,formFieldsDTO.getFormName());
                            }
                        }
                        formsAdapter = new ArrayAdapter<>(context,R.layout.drop_down_templates_list,forms);
                        formsSearch.setAdapter(formsAdapter);
                        // Suggestions start after one typed character.
                        formsSearch.setThreshold(1);
                        formsSearch.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Touching the box shows the whole list without typing. Returning
                                // false lets normal touch handling, such as cursor and keyboard,
                                // go on.
                                formsSearch.showDropDown();
                                formsSearch.requestFocus();
                                return false;
                            }
                        });
                        formsSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The name is read from the adapter because position counts within
                                // the filtered suggestions, not within forms.
                                String formDisplayName = (String)parent.getItemAtPosition(position);
                                String formName = formsMap.get(formDisplayName);
                                // A diagnosis form is not opened here. The activity finishes with
                                // RESULT_CANCELED and the launching intent as data.
                                if("diagnosis".equalsIgnoreCase(formName)){
                                    Intent resultIntent = getIntent();
                                    setResult(RESULT_CANCELED, resultIntent);
                                    finish();
                                } else {
                                    formsBackCalling(true, formName,formDisplayName, caseId, caserecordNo, patientVerified, templateParentId);
                                }
                            }
                        });

                    }catch (Exception e){
                        // A parse or view failure is only logged, and the screen keeps whatever it
                        // showed before.
                        Log.e("exception occurred", e.getLocalizedMessage());
                    }
                }
            }
        }, "Retrieving data from server");
        serveractionCaller.execute(serverparams);
    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent as data with RESULT_FIRST_USER, a code distinct from
        // RESULT_OK and RESULT_CANCELED.
        Intent resultIntent = getIntent();
        setResult(RESULT_FIRST_USER, resultIntent);
        finish();
    }

    /**
     * With isTrue false, this ends the activity with RESULT_FIRST_USER, the same as going back.
     * With true, it opens FormsDisplayActivity under request code 1226 and passes isTrue along as
     * an extra.
     */
    public void formsBackCalling(boolean isTrue, String formName,String formDisplayName, String caseId, String caseRecordNo,boolean patientVerified,String templateParentId) {
        if (isTrue) {
            Intent intent = new Intent(AddFormActivity.this, FormsDisplayActivity.class);
            intent.putExtra("templateName", formName);
            intent.putExtra("templateDisplayName", formDisplayName);
            intent.putExtra("caseId", caseId);
            intent.putExtra("caseRecordNo", caseRecordNo);
            intent.putExtra("patientVerified", patientVerified);
            intent.putExtra("templateParentId", templateParentId);
            intent.putExtra("isTrue",isTrue);
            startActivityForResult(intent,1226);
        } else {
            setResult(RESULT_FIRST_USER, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check for the results
        if (resultCode == RESULT_OK && requestCode == 1226) {
            // A completed form closes this screen too. Any other result keeps it open so another
            // form can be picked.
            setResult(RESULT_OK, getIntent());
            finish();
        }

    }

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The only case, so no break is needed; other request codes are ignored.
            case PERMISSION_REQUEST:
                isPermissionGranted(grantResults);
        }
    }

    /**
     * Only the first result is read, since just one permission is requested. A denial does
     * nothing, leaving the user on this screen.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0) {
            boolean showwDevicePic = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (showwDevicePic) {
                    callGallery();
                }

        }
    }

    /**
     * From API 23 on, storage read is a runtime permission, so it is checked and requested if
     * missing. Below that it was granted at install time, and the upload form opens directly.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canReadExternalStorage()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callGallery();

            }
        } else
            callGallery();
    }

    public Boolean canReadExternalStorage() {
        return (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Returns false below API 23, but checkPermissions calls it only on API 23 and up.
     */
    public boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Opens the form screen with template name "upload_file" and display name "Upload File", along
     * the same path as picking a form.
     */
    private void callGallery() {
        formsBackCalling(true, "upload_file", "Upload File" ,caseId, caserecordNo, patientVerified, templateParentId);
    }
}
