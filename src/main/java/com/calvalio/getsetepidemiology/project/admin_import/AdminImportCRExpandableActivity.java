/*
 * Shows the case-record templates that the server offers for import for one patient, and posts the
 * ids the user ticks back to the server to import them. The patient name, case-record number, sno,
 * patient id and disease come from the launching intent. getCaseRecordForm fetches the template
 * data asynchronously, builds the expandable list adapter and fills dataList. That list is the
 * shared state read by the import button, the select-all checkbox and the expand/collapse
 * controls. A successful import returns RESULT_OK with the launching intent and closes the screen.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.CheckBoxCallBack;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdminImportCRExpandableActivity extends AppCompatActivity{

    Bundle bundle;
    String caseId,patientId, adminCaseRecordNumber, adminPatientName;
    /**
     * Read from the "sno" extra. Bundle.getInt gives 0 when the key is absent, and the value is
     * sent as-is in both the fetch and the import requests.
     */
    private int sNo;
    private TextView tv_ACREA_patientName, tv_ACREA_crNo;
    private TextView tv_AIRF_caseId;
    private TextView textHeader;
    ImageView redEmergency, back, rightImage, greyEmergency;
    private Toolbar toolbar;
    TextView expandAll, collapseAll;
    /**
     * Holds the templates shown in the list. It is first set from the fetched FormDataDTO and
     * later replaced by whatever list the adapter's checkbox callback passes in, so selection
     * flags are read from here.
     */
    List<FormDTO>  dataList;
    ExpandableCaseRecordListAdapter expandableCaseRecordListAdapter;
    ExpandableListView expandableImportformsList;
    RelativeLayout rl_importTemplates, rl_cancelTemplates;
    boolean isExpanded;
    /**
     * Rebuilt on every import click, so ids from an earlier attempt never carry over.
     */
    List<Integer> formIds;
    // select-all checkbox for the template list
    private CheckBox multiCbselectAllForms, templateHeadingcb;
    boolean flag = false;
    private String diseaseN;
    /**
     * Built once when the class loads, by appending the path to ServerUtil.serverUrl.
     */
    private static String getCaseRecordURL = ServerUtil.serverUrl+"rest/caserecord/to_import/templates";

    private static String importTemplatesURL = ServerUtil.serverUrl+"rest/caserecord/import/templates";

    private FormDataDTO caseRecordData;
    /**
     * Used as the loop counter by both the expand-all and collapse-all handlers, which is why it
     * is a field rather than a local.
     */
    int groupPosition = 0;
    private int lastExpandedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_patient_caserecord_nav);
        // When there are no extras, the string fields stay null and sNo stays 0; the screen still
        // loads and requests with those values.
        bundle = getIntent().getExtras();
        if(bundle != null){
            adminPatientName = bundle.getString("patientName");
            adminCaseRecordNumber = bundle.getString("caseRecordNo");
            sNo = bundle.getInt("sno");
            patientId = bundle.getString("patientId");
            diseaseN = bundle.getString("diseaseN");
        }
        // Must run before setTextValues and the listener setup below, because both dereference the
        // views found here.
        intialization();
        setTextValues();
        if (toolbar != null) {
            toolbar.setTitle(adminCaseRecordNumber);
            setSupportActionBar(toolbar);
            // Safe to call right after setSupportActionBar(toolbar), which installs the action bar
            // this returns.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgtoARMURL();
            }
        });
        
        // The fetch is asynchronous, so dataList stays null until the callback fills it. The
        // import button and the expand and collapse loops below check for that.
        getCaseRecordForm();
        
        rl_importTemplates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList != null && !dataList.isEmpty()) {
                    formIds = new ArrayList<>();
                    AlertDialog.Builder builder;
                    for (FormDTO formDTO : dataList) {
                        // Null entries are skipped, and templates named "upload_file" (any case)
                        // are never sent, even when ticked.
                        if (formDTO != null && formDTO.isSelected() && !"upload_file".equalsIgnoreCase(formDTO.getTemplateName())) {
                            formIds.add(formDTO.getId());
                        }
                    }
                // With nothing eligible selected, a modal alert asks the user to pick templates,
                // and no request is made.
                if(formIds.size() == 0 && formIds.isEmpty()){
                    // On API 21 and later the Material light alert theme is applied; older devices
                    // get the default dialog theme.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(AdminImportCRExpandableActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(AdminImportCRExpandableActivity.this);
                    }
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage("Select Templates To Import");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                    // Gson turns this into JSON such as {"sno":5,"patientId":"P1","ids":[3,7]}.
                    // Key order follows the HashMap and is not fixed.
                    Map<String, Object> submitMap = new HashMap<>();
                    submitMap.put("sno", sNo);
                    submitMap.put("patientId", patientId);
                    submitMap.put("ids", formIds);
                    String param = new Gson().toJson(submitMap);
                    importCaseRecordTemplates(param);
                } else {
                    Toast.makeText(getApplicationContext(), "No Templates To Import", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rl_cancelTemplates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        expandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = true;
                expandAll.setVisibility(View.GONE);
                collapseAll.setVisibility(View.VISIBLE);
                // Each expandGroup call fires onGroupExpand, so checkAllGroupsExpanded runs once
                // per group as this loop proceeds.
                for (groupPosition = 0; dataList != null && groupPosition < dataList.size(); groupPosition++) {
                    expandableImportformsList.expandGroup(groupPosition);
                }
            }
        });

        collapseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = false;
                collapseAll.setVisibility(View.GONE);
                expandAll.setVisibility(View.VISIBLE);
                for (groupPosition = 0; dataList != null && groupPosition < dataList.size(); groupPosition++) {
                    expandableImportformsList.collapseGroup(groupPosition);
                }
            }
        });

        // Keeps the expand-all and collapse-all labels in step when the user opens or closes
        // single groups by hand.
        expandableImportformsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                checkAllGroupsExpanded();
            }
        });

        expandableImportformsList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                checkAllGroupsCollapsed();
            }
        });

        // Applies the checkbox's new state to every template, so one tap selects or clears them
        // all.
        multiCbselectAllForms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMultiSelection(multiCbselectAllForms.isChecked());
            }
        });

    }

    private void intialization() {
        toolbar = findViewById(R.id.toolbar);
        multiCbselectAllForms = findViewById(R.id.cb_AICRT_selectAllForms);
        multiCbselectAllForms.setVisibility(View.VISIBLE);
        expandableImportformsList = findViewById(R.id.expandableImportforms);
        rl_importTemplates = findViewById(R.id.rl_importTemplates);
        rl_cancelTemplates = findViewById(R.id.rl_cancelTemplates);
        expandAll = findViewById(R.id.tv_ICRT_expandAll);
        collapseAll = findViewById(R.id.tv_ICRT_collapseAll);
        tv_ACREA_patientName = findViewById(R.id.tv_ACREA_patientName);
        tv_ACREA_crNo = findViewById(R.id.tv_ACREA_crNo);
        textHeader = findViewById(R.id.tv_ITEE_listTitle);
        templateHeadingcb = findViewById(R.id.cb_IELEI_formShareCheckBox);
        redEmergency = findViewById(R.id.img_redEmergency);
        greyEmergency = findViewById(R.id.img_greyEmergency);
        back = findViewById(R.id.back);
        rightImage = findViewById(R.id.rightImage);
        tv_AIRF_caseId = findViewById(R.id.tv_AIRF_caseId);
    }

    private void setTextValues(){

        if(tv_ACREA_patientName != null) {
            tv_ACREA_patientName.setText(adminPatientName);
        }

        if(tv_ACREA_crNo != null) {
            // For example, "CR12" with disease "Flu" shows "CR12 (Flu)"; a null or empty disease
            // shows just "CR12".
            tv_ACREA_crNo.setText(adminCaseRecordNumber+((diseaseN != null && diseaseN.length() > 0)?" (" + diseaseN + ")" : ""));
        }

    }

    /**
     * Sends the JSON built by the import click as a POST through AsyncWorkerNetwork, which shows
     * the given progress text while it runs.
     */
    private void importCaseRecordTemplates(String param){
        Map<String, String> inMap = new HashMap<>();
        inMap.put("serverUrl", importTemplatesURL);
        inMap.put("operationType","sendPost");
        inMap.put("param", param);
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // An empty or null result returns without feedback, leaving the screen open so the
                // user can try again.
                if(result == null || result.isEmpty()){
                    return;
                }
                try{

                    Boolean importStatus;
                    // Only a true "imported" value closes the screen. A false value does nothing,
                    // and an absent or non-boolean value ends in the catch below; in both cases
                    // the activity stays open.
                    Map<String, Object> resultMap = new Gson().fromJson(result.get("result"), HashMap.class);
                    if(resultMap != null){
                        importStatus = (Boolean) resultMap.get("imported");
                        if(importStatus){
                            Intent in = getIntent();
                            // Hands the launching intent back with RESULT_OK to whichever activity
                            // started this one for a result.
                            setResult(RESULT_OK, in);
                            finish();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, "Importing Selected Templates").execute(inMap);
    }

    /**
     * Sets the same selection flag on each template, then notifies the adapter so the row
     * checkboxes redraw with the new state.
     */
    private void toggleMultiSelection(boolean select) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                FormDTO formDTO = dataList.get(i);
                formDTO.setIsSelected(select);
            }
            if (expandableCaseRecordListAdapter != null) {
                expandableCaseRecordListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after any group expands. Collapse-all is shown only when every group index in dataList
     * is expanded; with three groups and two open, expand-all stays visible.
     */
    private void checkAllGroupsExpanded() {
        boolean allExpanded = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!expandableImportformsList.isGroupExpanded(i)) {
                allExpanded = false;
                break;
            }
        }
        if (allExpanded) {
            expandAll.setVisibility(View.GONE);
            collapseAll.setVisibility(View.VISIBLE);
        } else {
            expandAll.setVisibility(View.VISIBLE);
            collapseAll.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of checkAllGroupsExpanded: expand-all is shown only when no group in dataList is
     * open, otherwise collapse-all is.
     */
    private void checkAllGroupsCollapsed() {
        boolean allCollapsed = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (expandableImportformsList.isGroupExpanded(i)) {
                allCollapsed = false;
                break;
            }
        }

        if (allCollapsed) {
            expandAll.setVisibility(View.VISIBLE);
            collapseAll.setVisibility(View.GONE);
        } else {
            expandAll.setVisibility(View.GONE);
            collapseAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the templates with sno and patientId as string values; the callback runs once the
     * network work finishes.
     */
    private void getCaseRecordForm() {
        Map<String, String> inMap = new HashMap<>();
        inMap.put("serverUrl", getCaseRecordURL);
        inMap.put("sno", String.valueOf(sNo));
        inMap.put("patientId", patientId);
        inMap.put("operationType","sendData");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    try {
                        // The "result" entry is parsed as the JSON of a FormDataDTO. Parse errors
                        // land in the catch below, so the list simply stays empty.
                        caseRecordData = new Gson().fromJson(result.get("result"), FormDataDTO.class);
                    if (caseRecordData != null) {
                        // The adapter receives the whole FormDataDTO and the "cookie" entry from
                        // the result. It reports checkbox changes through this callback, which
                        // replaces dataList and re-syncs the select-all box.
                        expandableCaseRecordListAdapter = new ExpandableCaseRecordListAdapter(AdminImportCRExpandableActivity.this, caseRecordData,result.get("cookie"), new CheckBoxCallBack() {

                            @Override
                            public void onMultiCheckBox(List<FormDTO> listOfTestIds, int grpPosition, View view) {
                                dataList = listOfTestIds;
                                updateDataListSelection();
                            }
                        });
                        expandableImportformsList.setAdapter(expandableCaseRecordListAdapter);
                        // Set after the adapter is attached, so the expand, collapse and import
                        // handlers only see templates once the list can show them. The select-all
                        // box starts unchecked for each new load.
                        dataList = caseRecordData.getTemplates();
                        multiCbselectAllForms.setChecked(false);

                        // The case-record message is shown when it has non-blank text; otherwise
                        // its view is hidden.
                        if(caseRecordData.getCaseRecordMessage() != null && caseRecordData.getCaseRecordMessage().trim().length() > 0){
                            tv_AIRF_caseId.setText(caseRecordData.getCaseRecordMessage());
                        } else {
                            tv_AIRF_caseId.setVisibility(View.GONE);
                        }
                    }
                    } catch (Exception e) {
                        Log.e("exception occurred", e.getLocalizedMessage());
                    }
                }
            }
        }, "Retrieving Case Records").execute(inMap);
    }

    /**
     * Checks select-all only when every item is selected. For an empty list the loop never runs,
     * so allSelected stays true.
     */
    private void updateDataListSelection() {
        boolean allSelected = true;
        for (FormDTO item : dataList) {
            if (!item.isSelected()) {
                allSelected = false;
                break;
            }
        }
        multiCbselectAllForms.setChecked(allSelected);
    }

    /**
     * Delegates to ActivityUtils.redirectOrgURLtoARM with this activity as context.
     */
    private void redirectOrgtoARMURL() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
