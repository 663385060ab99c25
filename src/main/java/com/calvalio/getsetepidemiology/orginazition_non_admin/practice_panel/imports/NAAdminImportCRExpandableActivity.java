/*
 * Lists, in an expandable view, the case-record templates that can be imported for one patient,
 * lets the user pick some, and posts the picked template ids to the server. onCreate reads the
 * extras, binds views, fills the header text and starts the template fetch; only after that does
 * it attach the click and group listeners. The fetch callback builds the adapter and fills
 * dataList, and every listener works on that list. Later, the adapter's CheckBoxCallBack replaces
 * dataList with the list it passes in and re-syncs the select-all box. When the import response
 * reports success, the activity returns RESULT_OK and finishes.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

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
import java.util.List;
import java.util.Map;

public class NAAdminImportCRExpandableActivity extends AppCompatActivity {

    /**
     * Rebuilt on every import click from the currently selected templates.
     */
    List<Integer> formIds;
    NAExpandableCaseRecordListAdapter expandableCaseRecordListAdapter;
    ExpandableListView expandableImportformsList;
    TextView expandAll;
    TextView collapseAll;
    RelativeLayout rl_importTemplates;
    RelativeLayout rl_cancelTemplates;
    /**
     * Parsed fetch response; stays null until a fetch callback parses successfully.
     */
    private FormDataDTO caseRecordData;
    ImageView redEmergency, greyEmergency, back, rightImage;
    private TextView tv_ACREA_patientName, tv_ACREA_crNo, tv_AIRF_caseId;
    private CheckBox multiCbselectAllForms;
    private TextView textHeader;
    private CheckBox templateHeadingcb;
    private String diseaseN;
    /**
     * Read from the "sno" extra, and 0 when the extra is missing; it is sent both in the fetch and
     * in the import body.
     */
    private int sNo;
    private Toolbar toolbar;
    String adminPatientName;
    String adminCaseRecordNumber;
    String patientId;
    String caseId;
    Bundle bundle;
    /**
     * Every group-expansion loop below reads dataList.size(); the expand and collapse listeners
     * return early while it is null, and the group listeners need it loaded or they throw.
     */
    private int lastExpandedPosition = -1;
    boolean isExpanded, flag = false;
    /**
     * A field rather than a loop-local variable, shared by the expand-all and collapse-all loops,
     * so after either loop it equals dataList.size().
     */
    int groupPosition = 0;
    List<FormDTO> dataList;
    /**
     * Both URLs are built once, when the class loads, from ServerUtil.serverUrl; a later change to
     * serverUrl does not reach them.
     */
    private static String getCaseRecordURL = ServerUtil.serverUrl+"rest/caserecord/to_import/templates";
    private static String importTemplatesURL = ServerUtil.serverUrl+"rest/caserecord/import/templates";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_patient_caserecord_nav);

        // Without extras, the name, number, patient id and disease stay null and sNo stays 0; the
        // fetch still runs with those values.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            adminPatientName = bundle.getString("patientName");
            adminCaseRecordNumber = bundle.getString("caseRecordNo");
            sNo = bundle.getInt("sno");
            patientId = bundle.getString("patientId");
            diseaseN = bundle.getString("diseaseN");
        }

        this.intialization();
        this.setTextValues();

        if(toolbar != null) {
            toolbar.setTitle(adminCaseRecordNumber);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Leaves without setting a result, so the caller receives the default RESULT_CANCELED.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgtoARMURL();
            }
        });

        // The listeners below read dataList, which stays null until this request's callback
        // assigns it.
        this.getCaseRecordForm();

        rl_importTemplates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dataList == null || dataList.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No Templates To Import", Toast.LENGTH_SHORT).show();
                } else {
                    formIds = new ArrayList<Integer>();
                    for (FormDTO data : dataList) {
                        // Skips null entries and any template named "upload_file" in any letter
                        // case, even if ticked. For example, ticking "Vitals", "Upload_File" and
                        // "Labs" sends two ids.
                        if (data != null && data.isSelected() && !"upload_file".equalsIgnoreCase(data.getTemplateName())) {
                            formIds.add(data.getId());
                        }
                    }
                    // With nothing eligible selected, a modal alert is shown and the method
                    // returns before any request is made.
                    if (formIds.size() == 0 && formIds.isEmpty()) {

                        AlertDialog.Builder alertDialogBuilder = null;
                        // On API 21 and above the dialog uses the light Material alert theme;
                        // older devices get the default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(NAAdminImportCRExpandableActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(NAAdminImportCRExpandableActivity.this);
                        }
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Alert");
                        alertDialogBuilder.setMessage("Select Templates To Import");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        return;
                    }
                    // Gson serialises this map to a JSON object such as
                    // {"sno":3,"patientId":"p1","ids":[4,7]}, though a HashMap does not fix the
                    // key order.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("sno", sNo);
                    map.put("patientId", patientId);
                    map.put("ids", formIds);
                    String paramJson = new Gson().toJson(map);

                    importCaseRecordTemplates(paramJson);
                }

            }
        });


        rl_cancelTemplates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        expandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList == null) {
                    return;
                }
                isExpanded = true;

                expandAll.setVisibility(View.GONE);
                collapseAll.setVisibility(View.VISIBLE);

                // Each expandGroup call on a group that was still collapsed fires the group-expand
                // listener. The buttons may flip while the loop runs, but after the last group
                // checkAllGroupsExpanded leaves only "collapse all" visible.
                for (groupPosition = 0; groupPosition < dataList.size(); groupPosition++) {
                    expandableImportformsList.expandGroup(groupPosition);
                }
            }
        });

        collapseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList == null) {
                    return;
                }
                isExpanded = false;

                collapseAll.setVisibility(View.GONE);
                expandAll.setVisibility(View.VISIBLE);

                for (groupPosition = 0; groupPosition < dataList.size(); groupPosition++) {
                    expandableImportformsList.collapseGroup(groupPosition);
                }
            }
        });


        // Expanding a single group by hand re-checks every group, so "collapse all" shows only
        // once no group is left collapsed.
        expandableImportformsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
               checkAllGroupsExpanded();
            }
        });


        // The mirror rule of the expand listener: "expand all" comes back only when every group is
        // collapsed.
        expandableImportformsList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                checkAllGroupsCollapsed();
            }
        });

        // A click listener rather than a checked-change listener, so the setChecked calls in the
        // fetch callback and in updateDataListSelection do not re-select or clear every template.
        multiCbselectAllForms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = multiCbselectAllForms.isChecked();
                toggleMultiSelection(isChecked);
            }
        });

    }


    /**
     * Binds every view from the layout. setTextValues null-checks its two text views, but onCreate
     * and the callbacks use the others directly, so the layout must contain them.
     */
    private void intialization() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        multiCbselectAllForms = (CheckBox) findViewById(R.id.cb_AICRT_selectAllForms);
        multiCbselectAllForms.setVisibility(View.VISIBLE);
        expandableImportformsList = (ExpandableListView) findViewById(R.id.expandableImportforms);
        rl_importTemplates = (RelativeLayout) findViewById(R.id.rl_importTemplates);
        rl_cancelTemplates = (RelativeLayout) findViewById(R.id.rl_cancelTemplates);
        expandAll = (TextView) findViewById(R.id.tv_ICRT_expandAll);
        collapseAll = (TextView) findViewById(R.id.tv_ICRT_collapseAll);
        tv_ACREA_patientName = (TextView) findViewById(R.id.tv_ACREA_patientName);
        tv_ACREA_crNo = (TextView) findViewById(R.id.tv_ACREA_crNo);
        textHeader = (TextView) findViewById(R.id.tv_ITEE_listTitle);
        templateHeadingcb = (CheckBox) findViewById(R.id.cb_IELEI_formShareCheckBox);
        redEmergency = (ImageView) findViewById(R.id.img_redEmergency);
        greyEmergency = (ImageView) findViewById(R.id.img_greyEmergency);
        back = (ImageView) findViewById(R.id.back);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        tv_AIRF_caseId = (TextView) findViewById(R.id.tv_AIRF_caseId);
    }

    private void setTextValues() {
        if(tv_ACREA_patientName != null)
            tv_ACREA_patientName.setText(this.adminPatientName);
        if(tv_ACREA_crNo != null) {

            // With case-record number "CR-12" and disease "Flu" the text is "CR-12 (Flu)"; a null
            // or empty disease shows the number alone.
            tv_ACREA_crNo.setText(adminCaseRecordNumber + (this.diseaseN != null && this.diseaseN.length() > 0 ? " (" + this.diseaseN + ")" : ""));
        }
    }

    /**
     * Posts the JSON body to the import endpoint; the worker is labelled "Importing Selected
     * Templates".
     */
    private void importCaseRecordTemplates(String jsonParam) {
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("serverUrl", importTemplatesURL);
        parametersMap.put("operationType", "sendPost");
        parametersMap.put("param", jsonParam);

        AsyncWorkerNetwork asyncWorker = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // The screen closes only when the response's "imported" value is true. False, a
                // missing key or unparsable JSON leaves it open with no message; for example,
                // unboxing a missing key throws, and the catch below only prints the stack trace.
                if(result != null && !result.isEmpty()) {
                    try {

                        Gson gson = new Gson();
                        // Parsing into a raw HashMap turns a JSON boolean into a Boolean, which
                        // the next cast relies on.
                        HashMap response = gson.fromJson(result.get("result"), HashMap.class);
                        if(response != null) {
                            boolean importFlag = (Boolean)response.get("imported");
                            if(importFlag) {
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    } catch(Exception le) {
                        le.printStackTrace();
                    }
                }
            }
        }, "Importing Selected Templates");

        asyncWorker.execute(parametersMap);
    }


    /**
     * Does nothing while the list is null or empty; otherwise it marks every template with the
     * box's state and asks the adapter, if built, to redraw.
     */
    private void toggleMultiSelection(boolean isChecked) {
        if (dataList != null && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setIsSelected(isChecked);
            }
            if(expandableCaseRecordListAdapter != null) {
                expandableCaseRecordListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops at the first collapsed group. For example, with three groups of which two are
     * expanded, "expand all" stays visible.
     */
    private void checkAllGroupsExpanded() {
        boolean allGroupsExpanded = true;

        for (int i = 0; i < dataList.size(); i++) {
            if (!expandableImportformsList.isGroupExpanded(i)) {
                allGroupsExpanded = false;
                break;
            }
        }

        // Toggle visibility of buttons based on whether all groups are expanded
        if (allGroupsExpanded) {
            expandAll.setVisibility(View.GONE);
            collapseAll.setVisibility(View.VISIBLE);
        } else {
            expandAll.setVisibility(View.VISIBLE);
            collapseAll.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first expanded group, so one open group out of five keeps "collapse all"
     * showing.
     */
    private void checkAllGroupsCollapsed() {
        boolean allGroupsCollapsed = true;

        for (int i = 0; i < dataList.size(); i++) {
            if (expandableImportformsList.isGroupExpanded(i)) {
                allGroupsCollapsed = false;
                break;
            }
        }

        // Toggle visibility of buttons based on whether all groups are collapsed
        if (allGroupsCollapsed) {
            expandAll.setVisibility(View.VISIBLE);
            collapseAll.setVisibility(View.GONE);
        } else {
            expandAll.setVisibility(View.GONE);
            collapseAll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks the server for the importable templates for this sNo and patient, sending sno as a
     * string, and hands the parsed result to a new adapter.
     */
    private void getCaseRecordForm() {
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("serverUrl", getCaseRecordURL);
        parametersMap.put("sno", String.valueOf(sNo));
        parametersMap.put("patientId", patientId);
        parametersMap.put("operationType", "sendData");
        AsyncWorkerNetwork asyncWorker = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A non-empty result map is required before parsing; its "result" entry holds the
                // JSON and its "cookie" entry goes to the adapter.
                if(!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    try {
                        Gson gson = new Gson();
                        caseRecordData = gson.fromJson(result.get("result"), FormDataDTO.class);

                        if(caseRecordData != null) {
                            // Whenever a row checkbox changes, the adapter passes back its list;
                            // this becomes dataList and the select-all box is re-synced from it.
                            expandableCaseRecordListAdapter = new NAExpandableCaseRecordListAdapter(NAAdminImportCRExpandableActivity.this, caseRecordData, result.get("cookie"), new CheckBoxCallBack() {
                                @Override
                                public void onMultiCheckBox(List<FormDTO> mDataList, int pos, View gpView) {
                                    dataList = mDataList;
                                    updateDataListSelection();
                                }
                            });
                            expandableImportformsList.setAdapter(expandableCaseRecordListAdapter);
                            // dataList is assigned after setAdapter, and the listeners in onCreate
                            // depend on it from then on.
                            dataList = caseRecordData.getTemplates();
                            // A new template set starts with select-all cleared; setChecked does
                            // not fire the box's click listener.
                            multiCbselectAllForms.setChecked(false);

                            // A non-blank message replaces the case-id text; a null or blank
                            // message hides that view.
                            if(caseRecordData.getCaseRecordMessage() != null && caseRecordData.getCaseRecordMessage().trim().length() > 0) {
                                tv_AIRF_caseId.setText(caseRecordData.getCaseRecordMessage());
                            } else {
                                tv_AIRF_caseId.setVisibility(View.GONE);
                            }

                        }



                    } catch(Exception e) {
                        // Parse failures are only logged; the list stays empty and dataList keeps
                        // its earlier value.
                        Log.e("exception occurred", e.getLocalizedMessage());
                    }

                }

            }
        }, "Retrieving Case Records");

        asyncWorker.execute(parametersMap);
        
    }

    /**
     * The box ends up checked only if no template is unselected. For example, three of four
     * selected leaves it unchecked, and an empty list leaves it checked.
     */
    private void updateDataListSelection() {
        boolean allSelected = true;
        for (FormDTO data : dataList) {
            if (!data.isSelected()) {
                allSelected = false;
                break;
            }
        }
        multiCbselectAllForms.setChecked(allSelected);
    }

    /**
     * Hands this activity to the shared ActivityUtils helper, the same call the practice panel
     * screen makes.
     */
    private void redirectOrgtoARMURL() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }
}
