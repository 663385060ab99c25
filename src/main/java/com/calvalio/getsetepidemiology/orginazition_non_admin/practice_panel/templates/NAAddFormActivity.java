/*
 * Loads the forms of one template category from the server and shows them two ways: an expandable
 * list grouped by title, run by NAAddFormExpandableAdapter, and an autocomplete search over
 * display names. onCreate reads the case extras, wires the toolbar buttons and calls getFormsData,
 * whose network callback builds both views. The adapter calls back into formsBackCalling and
 * getFormsData, so the case fields set in onCreate are what every opened form receives. Picking a
 * form starts NAFormsDisplayActivity under request code 1226, and onActivityResult closes this
 * screen once that returns OK. The upload button checks the storage read permission first and then
 * opens the same display screen with the upload_file template.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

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
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Screen that lists the forms available for one template category, grouped by title, with a search
 * box over the display names. It always finishes with a result for the caller: RESULT_FIRST_USER
 * on back, RESULT_CANCELED for a "diagnosis" form, RESULT_OK once the opened form returns OK.
 */
public class NAAddFormActivity extends AppCompatActivity
{
    /**
     * Kept so the anonymous network callback can build the ArrayAdapter, since inside that
     * callback "this" is the callback object, not the activity.
     */
    private Context context = this;
    private List<String> forms;
    private ArrayAdapter<String> formsAdapter;
    private AutoCompleteTextView formsSearch;
    private Toolbar toolbar;
    private ExpandableListView expandableListView;
    private String templateCategory;
    private String caserecordNo;
    private String caseId;
    private String templateParentId;
    private boolean patientVerified;
    private RelativeLayout rl_ASF_upload;

    NAAddFormExpandableAdapter expandableListAdapter;
    /**
     * Maps a display name to the server form name; rebuilt on every load, and the search click
     * listener reads it at click time, so it always sees the latest load.
     */
    private Map<String, String> formsMap;
    String formName;
    /**
     * Forms of all titles merged into one set, so a form listed under several titles counts once
     * if FormFieldsDTO's equals says so; a HashSet keeps no order, so the search list need not
     * follow the server's order.
     */
    HashSet<FormFieldsDTO> formsData;
    boolean flag = false;
    String name;
    /**
     * Read once when the class is initialised; the category is appended per request, e.g. category
     * "clinical" gives serverUrl + "rest/caserecord/forms/clinical".
     */
    private static String getFormsURL = ServerUtil.serverUrl + "rest/caserecord/forms/";

    /**
     * The only request code onRequestPermissionsResult acts on; results under any other code are
     * ignored.
     */
    private static final int PERMISSION_REQUEST = 1002;


    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_addforms);

        // Without extras the case fields stay null and patientVerified false, and those values are
        // still passed to the adapter and the form screen.
        final Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            templateCategory = extras.getString("formType");
            caserecordNo = extras.getString("caseRecordNo");
            caseId = extras.getString("caseId");
            templateParentId = extras.getString("templateParentId");
            patientVerified = extras.getBoolean("patientVerified");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            toolbar.setTitle("Add Forms");
            setSupportActionBar(toolbar);
            // No home-up arrow; the back ImageView below is the way out, and it goes through
            // onBackPressed so the caller gets the back result.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        final ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                onBackPressed();
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.expandable);
        formsSearch = (AutoCompleteTextView) findViewById(R.id.act_AM_search);

        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                redirectOrgURLtoARM();
            }
        });

        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.requests120dp);
        // The left icon is given an image but stays hidden.
        leftImage.setVisibility(View.GONE);

        rl_ASF_upload = (RelativeLayout) findViewById(R.id.rl_ASF_upload);

        // Guarded because findViewById returns null when the layout has no such view; a tap goes
        // through the permission check before the upload form opens.
        if (rl_ASF_upload != null)
        {
            rl_ASF_upload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    checkPermissions();
                }
            });
        }

        // Starts the load only; both lists stay empty until the callback runs.
        getFormsData();
    }

    private void redirectOrgURLtoARM()
    {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Fetches the titles of templateCategory and rebuilds the expandable adapter, the search list
     * and formsMap from them; the adapter calls this again after a favourite change, and each call
     * replaces everything the previous one built.
     */
    public void getFormsData()
    {
        final String serverUrl = getFormsURL + templateCategory;

        Map<String, String> request = new HashMap<>();

        request.put("serverUrl", serverUrl);
        request.put("operationType", "get");

        new AsyncWorkerNetwork(NAAddFormActivity.this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // An empty map, a missing result or the literal text "null" leaves the screen as
                // it was, which on the first load means empty lists.
                if (!result.isEmpty() && result.get("result") != null && !"null".equals(result.get("result"))) {
                    try {

                        // The TypeToken lets Gson build a List of FormTitleDTO rather than a list
                        // of generic maps.
                        List<FormTitleDTO> formTitleDTOs = new Gson().fromJson(result.get("result"), new TypeToken<List<FormTitleDTO>>() {
                        }.getType());

                        expandableListAdapter = new NAAddFormExpandableAdapter(NAAddFormActivity.this, formTitleDTOs, caseId, caserecordNo, patientVerified, templateParentId);
                        expandableListView.setAdapter(expandableListAdapter);

                        forms = new ArrayList<String>();
                        formsMap = new HashMap<String, String>();

                        formsData = new HashSet<>();

                        for (FormTitleDTO formTitleData : formTitleDTOs)
                        {
                            formsData.addAll(formTitleData.getForms());
                        }

                        // display name -> form name, first occurrence wins
                        for (FormFieldsDTO formData : formsData)
                        {
                            formName = formData.getDisplayFormName();

                            if (!forms.contains(formName))
                            {
                                forms.add(formName);
                                formsMap.put(formName, formData.getFormName());
                            }
                        }

                        formsAdapter = new ArrayAdapter<String>(context, R.layout.drop_down_templates_list, forms);
                        formsSearch.setAdapter(formsAdapter);
                        // Suggestions start after one typed character.
                        formsSearch.setThreshold(1);
                        formsSearch.setOnTouchListener(new View.OnTouchListener()
                        {
                            @Override
                            public boolean onTouch(final View view, final MotionEvent motionEvent)
                            {
                                // Every touch opens the drop-down, so the list shows before any
                                // typing; returning false lets the field still handle the touch
                                // for cursor and keyboard.
                                formsSearch.showDropDown();
                                formsSearch.requestFocus();
                                return false;
                            }
                        });

                        formsSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
                            {
                                // Read through the parent because the position counts within the
                                // filtered suggestions, not within the forms list.
                                final String displayName = (String) parent.getItemAtPosition(position);
                                final String formName = formsMap.get(displayName);

                                // Same rule as the adapter's child tap: the diagnosis form closes
                                // this screen rather than opening.
                                if ("diagnosis".equalsIgnoreCase(formName))
                                {
                                    final Intent intent = getIntent();
                                    NAAddFormActivity.this.setResult(RESULT_CANCELED, intent);
                                    finish();
                                }
                                else
                                {
                                    formsBackCalling(true, formName, displayName, caseId, caserecordNo, patientVerified, templateParentId);
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        // A parse or runtime failure is only logged; the user sees no error
                        // message.
                        Log.e("exception occurred", e.getLocalizedMessage());
                    }
                }
            }
        }, "Retrieving data from server").execute(request);
    }

    @Override
    public void onBackPressed()
    {
        // RESULT_FIRST_USER is how the caller tells that back was pressed, as distinct from OK or
        // cancel.
        NAAddFormActivity.this.setResult(RESULT_FIRST_USER, getIntent());
        finish();
    }

    /**
     * With pagerFlag true the chosen form opens and its result is awaited under request code 1226;
     * with false this screen closes with RESULT_FIRST_USER.
     */
    public void formsBackCalling(final boolean pagerFlag, final String templateName,  final String displayFormName, final String caseId, final String caseRecordNo, final boolean patientVerified, final String templateParentId)
    {
        if (pagerFlag)
        {
            // The case values travel with the chosen template so the form screen works on the same
            // case.
            final Intent intent = new Intent(this, NAFormsDisplayActivity.class);
            intent.putExtra("templateName", templateName);
            intent.putExtra("templateDisplayName", displayFormName);
            intent.putExtra("caseId", caseId);
            intent.putExtra("caseRecordNo", caseRecordNo);
            intent.putExtra("patientVerified", patientVerified);
            intent.putExtra("templateParentId", templateParentId);
            intent.putExtra("isTrue", pagerFlag);
            // 1226 is the code onActivityResult checks; any other outcome from the form screen,
            // such as cancel, leaves this list open.
            startActivityForResult(intent, 1226);
        }
        else
        {
            // The calls in this activity and its adapter all pass true, so none of them reach this
            // branch.
            NAAddFormActivity.this.setResult(RESULT_FIRST_USER, getIntent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1226)
        {
            NAAddFormActivity.this.setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST:
                // A denial does nothing further; the user can tap upload again to be asked once
                // more.
                isPermissionGranted(grantResults);
                break;
        }
    }

    private void isPermissionGranted(final int[] grantResults)
    {
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before reading index 0.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callGallery();
        }
    }

    private void checkPermissions()
    {
        // Below API 23 permissions are granted at install time, so the upload form opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final Boolean value = canReadExternalStorage();

            if (!value) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callGallery();
            }
        } else {
            callGallery();
        }
    }

    public Boolean canReadExternalStorage() {

        return hasPermission(PERMISSIONS[0]);

    }

    public boolean hasPermission(final String permission) {

        // Returns false below API 23, where checkSelfPermission is not available; checkPermissions
        // only calls it at API 23 or above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void callGallery(){

        // Upload reuses the ordinary form screen with the upload_file template and "Upload File"
        // as display name, under the same request code, so a finished upload that returns OK also
        // closes this screen with RESULT_OK.
        formsBackCalling(true, "upload_file", "Upload File", caseId, caserecordNo, patientVerified, templateParentId);
    }
}
