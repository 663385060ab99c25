/*
 * Shows a history-taking form for one patient, built at runtime from a question template fetched
 * from the server, and posts the answers back as a new case record. onCreate requests the
 * template, and its callback calls prepareView, which adds one input per text question, records
 * each in mappingParams, and then wires the save and cancel buttons. Saving reads the inputs back
 * through mappingParams, serializes them with Gson and sends them. A successful reply or a back
 * press both finish through callBack, which returns RESULT_OK with the patient and case
 * identifiers.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.QuestionsDTO;
import com.calvalio.getsetepidemiology.dto.TemplateQuestionDTO;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCaseRecordActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * patientDetails holds the "patientKey" extra and is sent as the patient id. caserecordNo
     * stays empty until a create reply supplies one, so a back press before saving returns an
     * empty string.
     */
    private String patientDetails,caserecordNo="";
    private EditText editTextDetails;
    private TextView saveTextOperation, cancelTextOperation;
    LinearLayout mainLinearLayout;
    private TextInputLayout textInputLayout;
    /**
     * Maps each question's mapping parameter to a pair of question type and input view.
     * prepareView rebuilds it, and the save handler reads it.
     */
    private HashMap<String, Object[]> mappingParams=null;
    /**
     * templateName is both the form requested from the server and the name stored in the saved
     * record. historyTakingData holds the JSON body built by the save handler for saveHistroy.
     */
    private String templateName = "historytaking", historyTakingData,templateDisplayName = "History Taking";

    /**
     * Both endpoints are built from ServerUtil.serverUrl once, when the class is loaded.
     */
    private static String caseRecordDataRetriveURL = ServerUtil.serverUrl + "rest/caserecord/form";
    private static String createCaseRecordURL = ServerUtil.serverUrl + "rest/caserecord/create";
    private Context context = this;
    EditText et;
    String text;
    private Map<String, String> hm;
    private String selectedName;
    List<HashMap<String,Object>> tempList;
    FormNamesAdapter adapter;
    View view;
    String caseId,patientName;
    boolean flag=false;
   String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigation_historytaking_form);

        // The launching intent must carry extras, since getString is called on the bundle without
        // a null check. The extras "patientKey", "patientName" and "patientVerified" are read from
        // it.
        Bundle bundle = getIntent().getExtras();
        this.patientDetails = bundle.getString("patientKey");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setTitle(bundle.getString("patientName"));
        }

        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        mainLinearLayout = (LinearLayout) findViewById(R.id.dynamicViewDetails);

        saveTextOperation = (TextView) findViewById(R.id.saveText);

        // An unverified patient only changes the button label, and the save path is the same in
        // both cases.
        if (!getIntent().getExtras().getBoolean("patientVerified"))
            saveTextOperation.setText("Save as Draft");

        cancelTextOperation = (TextView) findViewById(R.id.cancelText);

        ImageView edit = (ImageView) findViewById(R.id.rightImage);
        edit.setImageResource(R.drawable.ic_network);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtils.redirectOrgURLtoARM(CreateCaseRecordActivity.this);
            }
        });

        ImageView done = (ImageView) findViewById(R.id.leftImage);
        done.setVisibility(View.GONE);

        // The form is loaded on every creation, always as a new record with isUpdate false.
        getData(templateName, false);

    }

    // Retrieve case record data from server and dynamically set views
    private void getData(final String text, final boolean isUpdate) {
        // Builds the request map consumed by AsyncWorkerNetwork: the form endpoint, the operation
        // type, and the template name as input.
        final Map<String, String> params = new HashMap<>();
        params.put("serverUrl", caseRecordDataRetriveURL);
        params.put("operationType", "sendData");
        params.put("input", text);


        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // Parsing runs only when a "result" entry is present. A JSON or view error is
                // logged, and the screen stays without a form.
                if (result.get("result") != null && !result.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        QuestionsDTO form = gson.fromJson(result.get("result"), QuestionsDTO.class);
                        if (form != null) {
                            prepareView(form, isUpdate);
                        }
                    } catch (Exception e) {
                        Log.d("exception occurred", e.getLocalizedMessage());
                    }
                }
            }
        }, "Retrieving data from server").execute(params);
    }

    private void prepareView(QuestionsDTO form, boolean isUpdate) {
        saveTextOperation.setVisibility(View.VISIBLE);
        cancelTextOperation.setVisibility(View.VISIBLE);
        mainLinearLayout.setVisibility(View.VISIBLE);
        // Clearing first means a repeated call rebuilds the form instead of appending to it.
        mainLinearLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 25);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(Html.fromHtml("<u>" + form.getTitle() + "</u>"));
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        textView.setTextSize(17);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setLayoutParams(params);
        mainLinearLayout.addView(textView);
        // Get questions from the retrieved data and set appropriate view
        mappingParams = new HashMap<>();
        // Questions are added in server order below the underlined title. mappingParams is reset
        // just before, so stale entries from an earlier load cannot be saved.
        for (TemplateQuestionDTO question : form.getQuestions()) {
            setFieldsData(question, mainLinearLayout, textView);
        }
        saveTextOperationData(form, isUpdate);
        cancelTextOperationData();

    }

    private HashMap<String, Object[]> setFieldsData(TemplateQuestionDTO question, LinearLayout mainForm, TextView textView) {
        try {

            // Slot 0 holds the question type and slot 1 the view. For any type other than "text",
            // slot 1 stays null, and the save handler skips such entries by their type.
            Object[] dataParams = new Object[2];

            dataParams[0] = question.getType();

            switch (question.getType()) {
                case "text":
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    editTextDetails = new EditText(this);

                    if (question.isNumberOnly()) {
                        editTextDetails.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        editTextDetails.setInputType(InputType.TYPE_CLASS_TEXT);

                    }
                    if (question.isSingleLine()) {
                        editTextDetails.setSingleLine(true);
                    } else {
                        editTextDetails.setSingleLine(false);
                    }
                    editTextDetails.setGravity(Gravity.LEFT);
                    editTextDetails.setTextSize(13);
                    editTextDetails.setClickable(true);
                    // Every generated EditText shares this id, so inputs are reached through
                    // mappingParams rather than by id lookup.
                    editTextDetails.setId(R.id.question);
                    editTextDetails.setTextColor(getResources().getColor(R.color.black));
                    editTextDetails.setLayoutParams(params);
                    editTextDetails.setHint(question.getQuestion());
                    editTextDetails.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    textInputLayout = new TextInputLayout(this);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textInputLayout.setLayoutParams(params1);
                    textInputLayout.addView(editTextDetails, params);
                    mainForm.addView(textInputLayout, params1);
                    dataParams[1] = editTextDetails;
                    break;

            }
            // When two questions share a mapping parameter, only the later one stays in the map,
            // though both fields remain on screen. An exception here skips only this question.
            mappingParams.put(question.getMappingParam(), dataParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mappingParams;
    }

    private void saveTextOperationData(final QuestionsDTO form, final boolean isUpdate) {

        if (saveTextOperation != null) {
            saveTextOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hm = new HashMap<>();
                    // With no mapped questions the click does nothing.
                    if (mappingParams.isEmpty()) {
                        return;
                    }

                    // stays true while every text field is empty
                    boolean flag = true;
                    for (Map.Entry<String, Object[]> mapping : mappingParams.entrySet()) {
                        String key = mapping.getKey();
                        Object[] value = mapping.getValue();
                        if ("text".equalsIgnoreCase((String) value[0])) {
                            et = (EditText) value[1];
                            text = et.getText().toString().trim();
                            // flag ends true only if every text field is blank after trimming, so
                            // a single non-blank answer allows saving. Blank answers are still
                            // sent as empty strings.
                            flag = text.trim().isEmpty() && flag;
                            hm.put(key, text);

                        }
                    }

                    if (flag)
                        Toast.makeText(context, "Please fill atleast one field in the form", Toast.LENGTH_SHORT).show();

                    else {
                        // Builds
                        // {"templateList":[{"templateName","templateDisplayName","data":{mappingParam:
                        // answer}}],"patientId": patientDetails} and keeps its JSON in
                        // historyTakingData for the request.
                        tempList=new ArrayList<>();
                        HashMap<String,Object> temp=new HashMap<>();
                        temp.put("templateName",templateName);
                        temp.put("templateDisplayName",templateDisplayName);
                        temp.put("data",hm);
                        tempList.add(temp);

                        Map<String,Object> createCaseRecord=new HashMap<>();
                        createCaseRecord.put("templateList",tempList);
                        createCaseRecord.put("patientId",patientDetails);

                        Gson gson = new Gson();
                        historyTakingData = gson.toJson(createCaseRecord);
                        saveHistroy(isUpdate);

                    }




                }
            });
        }
    }


    private void cancelTextOperationData() {

        if (cancelTextOperation != null) {
            cancelTextOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }
    }


    /**
     * Posts the record JSON to the create endpoint. Only a reply whose "isCreated" reads as true
     * shows the success toast and finishes with needRefresh true.
     */
    private void saveHistroy(final boolean isUpdate) {

        final Map<String, String> params = new HashMap<>();
        params.put("serverUrl", createCaseRecordURL);
        params.put("caseRecordData", historyTakingData);
        params.put("operationType", "signup");

        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    Gson gson = new Gson();
                    HashMap<String, String> reply = gson.fromJson(result.get("result"), HashMap.class);

                    // A reply that parses to null shows a failure toast, and isUpdate only changes
                    // its wording.
                    if (reply == null) {
                        Toast.makeText(context, "Failed to " + ((isUpdate ? "update" : "create")) + " case record!!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When "isCreated" is absent or false nothing is shown, and the form stays
                    // open for another attempt.
                    if (reply != null && reply.get("isCreated") != null && Boolean.valueOf(reply.get("isCreated"))) {

                        Toast.makeText(CreateCaseRecordActivity.this, "Case Record Saved", Toast.LENGTH_SHORT).show();

                          caseId = reply.get("caseId");
                        caserecordNo = reply.get("caseRecordNo");
                        callBack(true);
                    }
                }
            }
        }, "Sending data to server").execute(params);
    }

    @Override
    public void onBackPressed() {
        // Return to the caller without requesting a refresh
        callBack(false);
    }

    private void callBack(boolean needRefresh) {
        // The launching intent itself is reused as the result, so its original extras travel back
        // with the added ones. caseId is null unless a save succeeded. Back and success both
        // return RESULT_OK, and needRefresh tells them apart.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("needRefresh", needRefresh);
        returnIntent.putExtra("patientId",patientDetails);
        returnIntent.putExtra("caserecordNo",caserecordNo);
        returnIntent.putExtra("caseId",caseId);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
