/*
 * Shows a form for one bachelor's degree entry and saves it back through
 * TestUtil.updateEducationDetails. onCreate reads the record, the degree title and any existing
 * attachments from the intent extras. It then binds the views and fills the country, year and
 * qualification spinners from string arrays, and prefills the form from the record. Proof files
 * chosen in the system picker arrive in onActivityResult and are added to fileUploadsList and
 * filePathList, the lists the attachments adapter shows. On save, the college and university
 * fields are checked, the form values are copied into the record, and the record is handed to
 * TestUtil before the screen finishes.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.educational;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.EducationalDetailsDTONew;
import com.calvalio.getsetepidemiology.dto.FileDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.UploadsViewMoreFileAdapter;
import com.calvalio.getsetepidemiology.project.profile.practitioner.TestUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationalBachelorsDegreeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rc_AEDPP_uploadAttachments;
    UploadsViewMoreFileAdapter proofAttachmentsAdapter;
    TextView tv_AEDP_save;
    TextView tv_AEDP_degreeTitle;
    LinearLayoutManager lm;
    // Request code for picking proof attachment files
    private final static int PICK_PROOF_FILE_REQUEST = 1002;
    Spinner et_AEDP_country, sp_AEDP_qualification, et_AEDP_yoc;
    String yearArray[];
    String countriesList[];
    Bundle bundle;
    FrameLayout contentFrameLayout;
    EditText et_AEDP_college, et_AEDP_university;
    TextView countryTextView, yearOfPassingTextview, qualificationTextView;
    FloatingActionButton fb_AEDP_addAttachments;
    private List<String> countryList;
    private List<String> passOutList;
    private List<String> qualList;
    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> qualificationAdapter;
    private ArrayAdapter<String> yearOfPassingAdapter;
    private String country;
    private String profession;
    private String college;
    private String university;
    private String selectedField;
    private String selectedFieldData;
    private String state;
    /**
     * Set by the qualification spinner's listener and read by the save handler, so it stays null
     * until that listener has run once.
     */
    private String qualification;
    private String degreeTitle;
    private String[] yocList;
    /**
     * Path last resolved from a picked file URI; a rejected single pick resets it to null.
     */
    private String filepath;
    private String[] bachelorqualificationList = new String[0];
    /**
     * Record being edited, taken from the "degreedata" extra; the save handler creates a new one
     * when no record was passed in.
     */
    private EducationalDetailsDTONew educationalDetailsDTONew;
    private List<FileDetailsDTO> attaches;
    private String yearofgraduation;
    /**
     * The attachments adapter holds this same list object, so entries added in onActivityResult
     * appear once notifyDataSetChanged is called. onCreate replaces this list only when extras
     * exist, and it does so before initialize builds the adapter.
     */
    List<FileDetailsDTO> fileUploadsList = new ArrayList<>();
    /**
     * The activity itself; toasts and permission requests use it, and the requests cast it back to
     * Activity.
     */
    Context context = this;
    /**
     * Local paths of files picked on this screen; the multi-file branch checks it to skip a path
     * it already holds.
     */
    List<String> filePathList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form is this screen's whole content; the window has no content_frame to hold it.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        setContentView(R.layout.activity_educational_details_pop_up);
        // getExtras returns null when the starting intent carried no extras, and in that case the
        // record, the title and the attachments all stay unset.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing "degreedata" key leaves the record null, so the form is not prefilled and
            // save builds a fresh record.
            educationalDetailsDTONew = (EducationalDetailsDTONew) bundle.getParcelable("degreedata");
            degreeTitle =  bundle.getString("degreetitle");
            // Gives the attachment list its own ArrayList, so later adds do not change the list
            // taken from the extras. When no extras are passed, the field's empty list is kept.
            fileUploadsList=new ArrayList<>();
            attaches = (List<FileDetailsDTO>) bundle.getSerializable("attaches");
            if(attaches !=null) {
                fileUploadsList.addAll(attaches);
            }
        }
        // Must come after the extras are read, because initialize passes the current
        // fileUploadsList object to the adapter; built earlier, the adapter would keep showing the
        // replaced empty list.
        initialize();
        // The list runs from 1917 to the current year, but the year spinner below is filled from
        // R.array.yearofgraduation instead.
        yearArray = getYears();
        countriesList = getResources().getStringArray(R.array.countries_list);

        // Arrays.asList gives a fixed-size list backed by the resource array; setTextValues looks
        // up positions in this same list.
        countryList = Arrays.asList(countriesList);
        countryAdapter = new ArrayAdapter<>(this,
                R.layout.country_type_spinner, countryList);
        countryAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        et_AEDP_country.setAdapter(countryAdapter);

        // ArrayAdapter.getView(1, ...) needs the adapter to hold at least two items, or it throws;
        // the view it returns takes the place of the TextView bound in initialize.
        countryTextView = (TextView) countryAdapter.getView(1, null, null);

        et_AEDP_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {

                // Each selection copies the chosen label into countryTextView; the saved country
                // is read from the spinner itself at save time.
                String selectedItem = (String) adapter.getItemAtPosition(position);
                countryTextView.setText(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yocList = getResources().getStringArray(R.array.yearofgraduation);

         passOutList = Arrays.asList(yocList);
        yearOfPassingAdapter = new ArrayAdapter<String>(this,
                R.layout.yearofcompletion_type_spinner, passOutList);
        yearOfPassingAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        et_AEDP_yoc.setAdapter(yearOfPassingAdapter);

        yearOfPassingTextview = (TextView) yearOfPassingAdapter.getView(1, null, null);

        et_AEDP_yoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {

                String selectedItem = (String) adapter.getItemAtPosition(position);
                yearOfPassingTextview.setText(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shown only when the "degreetitle" extra was given; setTextValues later overwrites it
        // with the record's main degree when a record exists.
        if (degreeTitle != null){
            tv_AEDP_degreeTitle.setText(degreeTitle);
        }

        bachelorqualificationList = getResources().getStringArray(R.array.qualification_list);
        qualList = Arrays.asList(bachelorqualificationList);

        qualificationAdapter = new ArrayAdapter<>(this,
                R.layout.qualification_type_spinner, qualList);
        qualificationAdapter.setDropDownViewResource(R.layout.drop_down_countries_states_districts_list);
        sp_AEDP_qualification.setAdapter(qualificationAdapter);

        qualificationTextView =(TextView) qualificationAdapter.getView(1, null, null);
        sp_AEDP_qualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {

                // This value is what the save handler writes as both the qualification and the
                // main degree.
                qualification = (String) adapter.getItemAtPosition(position);
                qualificationTextView.setText(qualification);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        tv_AEDP_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // College is checked before university, and the first empty field takes the focus
                // and an error, then stops the save; a field that passes has its earlier error
                // cleared.
                college = et_AEDP_college.getText().toString().trim();
                if (TextUtils.isEmpty(college)) {
                    et_AEDP_college.requestFocus();
                    et_AEDP_college.setError("CollegeName is Required");
                    return;
                } else {
                    et_AEDP_college.setError(null);
                }

                university = et_AEDP_university.getText().toString().trim();
                if (TextUtils.isEmpty(university)) {
                    et_AEDP_university.requestFocus();
                    et_AEDP_university.setError("UniversityName is Required");
                    return;
                } else {
                    et_AEDP_university.setError(null);
                }

                // Without a record from the extras, a new empty one is created here so the setters
                // below have a target.
                if(educationalDetailsDTONew == null){
                    educationalDetailsDTONew = new EducationalDetailsDTONew();
                }
                // Country and year are read from the current spinner selection at the moment of
                // the tap, not from the listener callbacks.
                educationalDetailsDTONew.setCountry((String) et_AEDP_country.getSelectedItem());
                educationalDetailsDTONew.setYearofpassing((String) et_AEDP_yoc.getSelectedItem());
                educationalDetailsDTONew.setCollege(college);
                educationalDetailsDTONew.setQualification(qualification);
                educationalDetailsDTONew.setUniversity(university);
                // The degree type is always "bachelor" for records saved by this screen.
                educationalDetailsDTONew.setDegreeType("bachelor");

                if (selectedField != null &&
                        "Other".equalsIgnoreCase(selectedField)) {
                    educationalDetailsDTONew.setMainDegree(qualification);
                } else {
                    educationalDetailsDTONew.setMainDegree(qualification);
                }

                educationalDetailsDTONew.setUniversity(university);
                // Drops null entries before the list is attached to the record.
                for (int i = 0; i < fileUploadsList.size(); i++) {

                    if (fileUploadsList.get(i) == null) {
                        fileUploadsList.remove(i);
                    }
                }

                // The record receives the same list object the adapter displays, not a copy.
                educationalDetailsDTONew.setFileDetailsDTOList(fileUploadsList);
                saveBachelorsDetails(educationalDetailsDTONew);
            }
        });

        setTextValues();
    }

    /**
     * Called at the end of onCreate, after all three spinner adapters are set, so each
     * setSelection position refers to the list its spinner shows.
     */
    private void setTextValues() {
        if (educationalDetailsDTONew != null) {
            et_AEDP_college.setText(educationalDetailsDTONew.getCollege());
            tv_AEDP_degreeTitle.setText(educationalDetailsDTONew.getMainDegree());
            et_AEDP_country.setSelection(com.calvalio.getsetepidemiology.project.Util.getSelectedItemPosition(educationalDetailsDTONew.getCountry(), countryList));
            sp_AEDP_qualification.setSelection(com.calvalio.getsetepidemiology.project.Util.getSelectedItemPosition(educationalDetailsDTONew.getQualification(), qualList));
            et_AEDP_university.setText(educationalDetailsDTONew.getUniversity());
            et_AEDP_yoc.setSelection(com.calvalio.getsetepidemiology.project.Util.getSelectedItemPosition(educationalDetailsDTONew.getYearofpassing(), passOutList));
            // The adapter already holds the attachment list built in onCreate; this refresh makes
            // it draw those entries.
            proofAttachmentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The title from the "degreetitle" extra is written last and overrides any title already on
     * the record; it is null when no extras were passed.
     */
    private void saveBachelorsDetails(EducationalDetailsDTONew educationalDetails) {

        educationalDetails.setTitle(degreeTitle);
        TestUtil.updateEducationDetails(educationalDetails,context);
        // Closing through onBackPressed ends the screen right after the update call, and no result
        // intent is set.
        onBackPressed();
    }

    /**
     * Sends a request through AsyncWorkerNetwork and reports the outcome in a toast.
     */
    private void saveBachelorsDegreeData() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", "URL");
        params.put("profession", profession);
        params.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorkerNetwork =
                new AsyncWorkerNetwork(context, new ActionCallback() {
                    @Override
                    public void onCallback(Map<String, String> paramsList) {
                        // An empty callback map or a missing "result" entry shows no toast at all.
                        // Otherwise the "result" JSON is parsed into a map, and success needs its
                        // "isUpdated" value to parse as true; for example, "true" or "TRUE"
                        // passes, while "yes" or a missing key shows the failure toast.
                        if (!paramsList.isEmpty() && paramsList.get("result") != null) {
                            Gson gson = new Gson();
                            HashMap<String, String> updatedParams = gson.fromJson(paramsList.get(
                                    "result"), HashMap.class);
                            if (updatedParams != null && updatedParams.get("isUpdated") != null
                                    && Boolean.valueOf(updatedParams.get("isUpdated"))) {
                                Toast.makeText(context, "Professional Details Updated",
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, "Failed To Update Professional Details",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, "");
        // Runs the network worker with the params map built above.
        asyncWorkerNetwork.execute(params);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds every form view by id and wires the attach button. It also builds the attachments list
     * view over the shared fileUploadsList and filePathList, so it has to run after those lists
     * are final.
     */
    private void initialize() {
        et_AEDP_country = (Spinner) findViewById(R.id.et_AEDP_country);
        sp_AEDP_qualification = (Spinner) findViewById(R.id.sp_AEDP_qualification);
        countryTextView = (TextView) findViewById(R.id.categoryName);
        yearOfPassingTextview = (TextView) findViewById(R.id.tv_yearofCompletion);
        tv_AEDP_save = (TextView) findViewById(R.id.tv_AEDP_save);
        et_AEDP_college = (EditText) findViewById(R.id.et_AEDP_college);
        et_AEDP_university = (EditText) findViewById(R.id.et_AEDP_university);
        et_AEDP_yoc = (Spinner) findViewById(R.id.et_AEDP_yoc);
        qualificationTextView = (TextView) findViewById(R.id.qualificationCategoryName);
        tv_AEDP_degreeTitle = (TextView) findViewById(R.id.tv_AEDP_degreeTitle);
        rc_AEDPP_uploadAttachments = (RecyclerView)findViewById(R.id.rc_AEDPP_uploadAttachments);
        fb_AEDP_addAttachments = (FloatingActionButton)findViewById(R.id.fb_AEDP_addAttachments);
        fb_AEDP_addAttachments.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any openable content of any type, with several files allowed in one
                // pick; the answer returns to onActivityResult under PICK_PROOF_FILE_REQUEST.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*"); // any type
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(
                        Intent.createChooser(i, "Select location"), PICK_PROOF_FILE_REQUEST);
            }
        });
        lm=new LinearLayoutManager(this);
        rc_AEDPP_uploadAttachments.setLayoutManager(lm);
        // Lists the attachments picked so far; a delete tap clears them, as on the ID proof form.
        proofAttachmentsAdapter = new UploadsViewMoreFileAdapter(this, fileUploadsList, filePathList, item -> { });
        rc_AEDPP_uploadAttachments.setAdapter(proofAttachmentsAdapter);
    }


    /**
     * Builds one string per year from 1917 to the current year inclusive, so if the current year
     * is Y the array holds Y − 1916 entries, with the first being "1917".
     */
    private String[] getYears() {
        List<String> list = new ArrayList<>();
        int toYear = Calendar.getInstance().get(Calendar.YEAR);
        int fromYear = 1917;
        for (int i = fromYear; i <= toYear; i++) {
            list.add(Integer.toString(i));
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a non-OK result code and leaves both lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // These checks run on every OK result, whatever the request code, and they ask for
            // read and then write storage access with request codes 1234 and 12345. The code below
            // carries on without waiting for the user's answer.
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
            hasReadStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);
            }
            if (fb_AEDP_addAttachments !=null) {
                if (requestCode == PICK_PROOF_FILE_REQUEST) {
                    // A single pick arrives as getData; a multiple pick arrives as ClipData with
                    // getData null, which is why ClipData is only checked in the else branch.
                    if (data.getData() != null) {
                        Uri result = data.getData();
                        filepath = com.calvalio.getsetepidemiology.project.Util.getPath(context, result);
                        boolean isValidFile = com.calvalio.getsetepidemiology.project.Util.isValidFile(filepath);
                        if (!isValidFile) {
                            filepath = null;
                            Toast.makeText(context, "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filePathList.add(filepath);
                        // The shown name is the text after the last '/', so
                        // "/sdcard/Pictures/a.jpg" gives "a.jpg"; a path with no '/' gives
                        // lastIndexOf −1, substring(0), and the whole path.
                        FileDetailsDTO fileDetailsDTO = new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1));
                        fileUploadsList.add(fileDetailsDTO);
                    } else if (data.getClipData() != null) {
                        ClipData mClipData = data.getClipData();
                        if (mClipData != null) {
                            for (int i = 0, count = mClipData.getItemCount(); i < count; i++) {
                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri result = item.getUri();
                                filepath = com.calvalio.getsetepidemiology.project.Util.getPath(context, result);
                                // A file that is no picture, or whose path cannot be read, is
                                // skipped as in the single-file branch.
                                if (!com.calvalio.getsetepidemiology.project.Util.isValidFile(filepath)) {
                                    Toast.makeText(context, "Only Images(jpg/png)are allowed", Toast.LENGTH_SHORT).show();
                                    continue;
                                }
                                // Duplicates are skipped only here; the single-file branch adds a
                                // path even if it is already in the list.
                                if (filePathList.contains(filepath)) {
                                    continue;
                                }
                                filePathList.add(filepath);
                                FileDetailsDTO fileDetailsDTO = new FileDetailsDTO(filepath.substring(filepath.lastIndexOf("/") + 1));
                                fileUploadsList.add(fileDetailsDTO);
                            }
                        }
                    }
                    // One refresh covers every file added in this result; an invalid single pick
                    // returns before reaching this line, and that is harmless because nothing was
                    // added.
                    proofAttachmentsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Finishes without calling super, so no result is returned to the caller; the save handler
     * also closes the screen through this method.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

}
