/*
 * Shows one referred case record to a non-admin organisation user and lets that user add, assign
 * or deny it. onCreate reads the launch extras, wires the header icons, the expand/collapse
 * controls and the three action buttons, then requests the record from the server by its "sno"
 * number. The reply fills the patient fields and binds the template list. The current user's entry
 * in the per-organisation status list decides whether the add card, the deny card or the action
 * footer is shown. Each action button opens a bottom dialog whose confirm button posts the record
 * number to an endpoint through AsyncWorkerNetwork, and the reply callback updates those same
 * cards.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.TemplatesDataDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHomeActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates.NAHistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.ExpandableAdminReferCaseRecordListAdapter;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAReferencePanelActivity extends AppCompatActivity {

    /**
     * Holds the activity itself. It is handed to AsyncWorkerNetwork in the three action requests
     * and to the list adapter once the record loads.
     */
    private Context context = this;
    CoordinatorLayout coordinatorLayout;
    TextView textHeader;
    Toolbar toolbar;
    RelativeLayout mRelativeLayout;
    private Snackbar mSnackbar;

    Bundle bundle;
    /**
     * Record number read from the "sno" extra. It is appended to the view URL and sent as "id" in
     * the add, assign and deny requests. It stays 0 when the activity starts without extras.
     */
    int sno;
    long id;
    String title;
    String caseRecordNumber;
    String dateAndTime;
    String orgName;
    int count;
    String diseaseId;
    String diseaseName;
    String status;
    String statusByOrg;
    String receivedFromApp;
    String hridNo;
    LayoutInflater inflater;
    ExpandableAdminReferCaseRecordListAdapter listAdapter;
    ExpandableListView expListView;
    ImageView expand, collapse;
    boolean isExpanded;
    /**
     * Starts empty, so the expand/collapse loops and the all-expanded/all-collapsed checks do
     * nothing until the fetch reply replaces it with the record's templates.
     */
    List<FormDTO> dataList = new ArrayList<>();
    /**
     * Shared loop counter for the expand and collapse handlers. After either loop finishes it
     * equals dataList.size().
     */
    int groupPosition = 0;
    String patientName;
    private TextView patientName_textView;
    private TextView caseRecordNo_textView;
    String caseRecordNo;
    String caseId;
    /**
     * These three and accomplished come only from the status entry whose orgUserName matches the
     * signed-in organisation user. They stay null (or false) when no entry matches.
     */
    String newCaseId;
    String newCaseRecordNo;
    String newPatientId;
    String mobileNumber;
    String emailId;
    long referredFromId;
    String referredFromOrgUserName;
    boolean isEmergency,isAssigned;

    /**
     * Parsed fetch reply. Its getters overwrite several extras-derived fields, and the whole
     * object is handed to the list adapter.
     */
    private TemplatesDataDTO caseRecordData;
    RelativeLayout caseRecordViewRelativeLayout;
    RelativeLayout relativeLayout;
    LinearLayout addLinearCardLayout;
    LinearLayout denyLinearCardLayout;
    LinearLayout caseRecordViewLayout;
    Button addButton;
    Button assignButton;
    Button denyButton;
    TextView patientNameTextView;
    TextView mobileTextView;
    TextView emailIdTextView;
    TextView patientCaseRecordTxtView;
    TextView patientHrid;
    TextView caseRecordTextView;
    TextView patientNameTxtView;
    TextView patientMobileNoTxtView;
    TextView patientEmailIdTxtView;
    TextView commentIdTextView;
    TextView expandFiles_textView;
    String creationTime;
    /**
     * Endpoints are built once from ServerUtil.serverUrl. The view URL ends in a slash so the
     * record number is appended directly, e.g. sno 42 gives ".../rest/caserecord/view/42".
     */
    private static String redirectOrgtoAURL = ServerUtil.serverUrl + "rest/org/redirect";
    private static String getPatientDataURL=ServerUtil.serverUrl+"rest/caserecord/view/";
    private static String patientAddedURL=ServerUtil.serverUrl+"rest/caserecord/add";
    private static String patientDenyURL=ServerUtil.serverUrl+"rest/caserecord/deny";
    private static String patientAssignURL=ServerUtil.serverUrl+"rest/caserecord/assign";

    Dialog dialogAddPatient;
    boolean isAdded;
    boolean isDenied;
    View viewAdd;
    View viewAssign;
    Button add;
    Button cancel;
    CheckBox irRelevantCheckBox;
    CheckBox inCompleteCheckBox;
    CheckBox othersCheckBox;
    EditText commentEditText;
    EditText commentOtherEditText;
    TextView denyReasonTxtView;
    TextView denyCommentTxtView;
    TextView denyDateTxtView;
    Button submitButton;
    Dialog dialogDenyPatient;
    Dialog dialogAssignPatient;
    View viewDeny;
    LinearLayout checkBoxLayoutInfo;
    boolean flag=false;
    String denyReason;
    String denyComment;
    String commentOrReason;
    /**
     * Reason label picked by the deny submit handler from whichever checkbox is ticked; sent as
     * "reason".
     */
    String reasonData;
    String relevantData;
    String inCompleteData;
    String othersData;
    /**
     * Taken from the fetch reply and forwarded to the history-taking screen by both click
     * listeners on the case record view.
     */
    String fromApp;
    String patientProofType;
    String patientEmail;
    /**
     * Set from the matching status entry. It decides whether the header shows the new record
     * number or the original one.
     */
    boolean accomplished=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_reference_panel);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // With no extras every field below keeps its default (0, false or null). patientName,
        // status, statusByOrg, isEmergency, emailId and mobileNumber are overwritten again when
        // the fetch reply arrives.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            sno = bundle.getInt("sno");
            id = bundle.getLong("id");
            title = bundle.getString("title");
            diseaseId = bundle.getString("diseaseId");
            diseaseName = bundle.getString("diseaseName");
            caseRecordNumber = bundle.getString("caseRecordNo");
            dateAndTime = bundle.getString("creationTime");
            orgName = bundle.getString("orgName");
            count = bundle.getInt("count");
            status = bundle.getString("status");
            hridNo = bundle.getString("hrid");
            patientName = bundle.getString("patientName");
            emailId = bundle.getString("patientEmail");
            mobileNumber = bundle.getString("patientMobileNo");
            receivedFromApp=bundle.getString("receivedFromApp");
            isEmergency = bundle.getBoolean("emergency");
            statusByOrg=bundle.getString("statusByOrg");

        }
        // The request is started before the views it fills are looked up further down. The reply
        // callback therefore relies on those fields having been assigned by the time the reply is
        // handled.
        getpatientDetails(sno);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed is overridden below to finish this activity, so this arrow simply
                // closes the screen.
                onBackPressed();
            }
        });
        ImageView rightImage=findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        // Opens the home screen on top without finishing this one, so back returns here.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(NAReferencePanelActivity.this, NAHomeActivity.class);
                startActivity(i);
            }
        });
        ImageView leftImage=findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        leftImage.setVisibility(View.GONE);

        expListView = findViewById(R.id.formsExp);
        expand = findViewById(R.id.expand);
        collapse = findViewById(R.id.collapse);
        patientName_textView = findViewById(R.id.patientNameDetails);
        caseRecordNo_textView = findViewById(R.id.caseRecordNumber);

        // Expands every group index from 0 to dataList.size() - 1. Each expandGroup call also
        // fires the expand listener below, which recomputes which icon to show.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isExpanded = false;
                expand.setVisibility(View.GONE);
                collapse.setVisibility(View.VISIBLE);

                for (groupPosition = 0; groupPosition < dataList.size(); groupPosition = groupPosition + 1) {
                    expListView.expandGroup(groupPosition);
                }
            }
        });

        // Mirror of the expand handler: collapses every group, and each collapse fires the
        // collapse listener that re-checks the icons.
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expand.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.GONE);

                for (groupPosition = 0; groupPosition < dataList.size() - 0; groupPosition = groupPosition + 1) {
                    expListView.collapseGroup(groupPosition);
                }
            }
        });

        // Keeps the icons in step when the user opens groups one by one. With 3 groups, opening
        // the third after the other two makes checkAllGroupsExpanded find all open and switch to
        // the collapse icon.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                checkAllGroupsExpanded();
            }
        });

        // Counterpart for single-group collapses. Closing the last open group brings the expand
        // icon back.
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                checkAllGroupsCollapsed();
            }
        });
        caseRecordViewRelativeLayout=findViewById(R.id.patientDetailsView);
        relativeLayout=findViewById(R.id.footer);
        addButton=findViewById(R.id.addbutton);
        assignButton=findViewById(R.id.assignbutton);
        denyButton=findViewById(R.id.denybutton);
        addLinearCardLayout=findViewById(R.id.addPatientCard);
        caseRecordViewLayout=findViewById(R.id.caseRecordView);
        patientNameTxtView=findViewById(R.id.patientname);
        patientHrid=findViewById(R.id.hridNo);
        patientCaseRecordTxtView=findViewById(R.id.crid);
        patientMobileNoTxtView=findViewById(R.id.mobileNumberDetails);
        patientEmailIdTxtView=findViewById(R.id.maiilid);
        denyLinearCardLayout=findViewById(R.id.denyCommentData);
        denyReasonTxtView=findViewById(R.id.denyComment);
        denyCommentTxtView=findViewById(R.id.commentsData);
        denyDateTxtView=findViewById(R.id.date);
        commentIdTextView=findViewById(R.id.commentId);


        // Each click builds a fresh dialog from activity_refer_add and stores it in
        // dialogAddPatient. This lets the reply callback in patientAdded dismiss the dialog that
        // is currently open. The dialog's add button sends the request, and its cancel button
        // hides the form and dismisses without sending anything.
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativeLayout.setVisibility(View.VISIBLE);


                    dialogAddPatient = new Dialog(NAReferencePanelActivity.this, R.style.MyDialog);

                    viewAdd = LayoutInflater.from(NAReferencePanelActivity.this).inflate(R.layout.activity_refer_add, null);
                    add=viewAdd.findViewById(R.id.addPatientRefer);
                    cancel=viewAdd.findViewById(R.id.cancelPatientRefer);
                    if(add!=null){
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                patientAdded(sno);
                            }
                        });
                    }
                    if(cancel!=null){
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               viewAdd.setVisibility(View.GONE);
                               dialogAddPatient.dismiss();
                            }
                        });
                    }

                    // The window's attribute object is changed in place before the content is set.
                    // Full width, wrapped height and bottom gravity make the dialog sit as a sheet
                    // along the bottom edge.
                    WindowManager.LayoutParams layoutParams = dialogAddPatient.getWindow().getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogAddPatient.setContentView(viewAdd);
                    dialogAddPatient.getWindow().setGravity(Gravity.BOTTOM);
                    dialogAddPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                    dialogAddPatient.show();
                }
            });
        }

        // Here the dialog is shown before its confirm button is wired, which is fine because
        // wiring happens within the same click. The confirm button dismisses at once, without
        // waiting for the server reply. The footer is then left visible, and the assign callback
        // hides it only on success.
        if (assignButton != null) {
            assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativeLayout.setVisibility(View.VISIBLE);

                    dialogAssignPatient = new Dialog(NAReferencePanelActivity.this, R.style.MyDialog);

                    viewAssign = LayoutInflater.from(NAReferencePanelActivity.this).inflate(R.layout.activity_refer_assign, null);

                    WindowManager.LayoutParams layoutParams = dialogAssignPatient.getWindow().getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogAssignPatient.setContentView(viewAssign);
                    dialogAssignPatient.getWindow().setGravity(Gravity.BOTTOM);
                    dialogAssignPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                    dialogAssignPatient.show();

                    Button activate=viewAssign.findViewById(R.id.assignPatientRefer);
                    if(activate!=null){
                        activate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewAssign.setVisibility(View.GONE);
                                patientAssign(sno);
                                 dialogAssignPatient.dismiss();
                                 relativeLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }

        // Builds the deny form from activity_refer_deny with three reason checkboxes and a comment
        // field. The hint is set here in code rather than taken from the layout.
        if (denyButton != null) {
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativeLayout.setVisibility(View.VISIBLE);

                    dialogDenyPatient = new Dialog(NAReferencePanelActivity.this, R.style.MyDialog);
                    viewDeny = LayoutInflater.from(NAReferencePanelActivity.this).inflate(R.layout.activity_refer_deny, null);

                    irRelevantCheckBox=viewDeny.findViewById(R.id.irrelevantCheckBox);
                    inCompleteCheckBox=viewDeny.findViewById(R.id.inCompleteCheckBox);
                    othersCheckBox=viewDeny.findViewById(R.id.othersCheckBox);
                    commentEditText=viewDeny.findViewById(R.id.addDenyComments);
                    commentEditText.setHint("Comments");
                    commentEditText.setHintTextColor(getResources().getColor(R.color.black));

                    // The three checkbox listeners make the boxes mutually exclusive: checking one
                    // unchecks the other two. Unchecking Others fires this listener with false and
                    // restores the "Comments" hint. For example, checking Irrelevant while Others
                    // is ticked also resets the hint.
                    othersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                irRelevantCheckBox.setChecked(false);
                                inCompleteCheckBox.setChecked(false);
                                commentEditText.setHint("Other Reasons");
                                commentEditText.setHintTextColor(getResources().getColor(R.color.black));
                            }else{
                                commentEditText.setHint("Comments");
                                commentEditText.setHintTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    });

                    // Unchecking a sibling here can trigger the Others listener above, which is
                    // how its hint switches back.
                    irRelevantCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                inCompleteCheckBox.setChecked(false);
                                othersCheckBox.setChecked(false);
                            }
                        }
                    });
                    inCompleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                irRelevantCheckBox.setChecked(false);
                                othersCheckBox.setChecked(false);
                            }
                        }
                    });


                    submitButton=viewDeny.findViewById(R.id.denySubmitButton);
                    if(submitButton!=null){
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each box is mapped to "1" or "0". If none is "1", an error is
                                // shown on the first box and nothing is sent, so the dialog stays
                                // open for another try.
                                String irrelevantCheckStatus = getBooleanInString(irRelevantCheckBox);
                                String incompleteCheck = getBooleanInString(inCompleteCheckBox);
                                String othersCheck = getBooleanInString(othersCheckBox);

                                List<String> list = new ArrayList<>();
                                list.add(irrelevantCheckStatus);
                                list.add(incompleteCheck);
                                list.add(othersCheck);
                                if(!list.contains("1")) {
                                    irRelevantCheckBox.getCompoundPaddingRight();
                                    irRelevantCheckBox.setError("Atleast Select One");
                                    return;
                                } else {
                                    irRelevantCheckBox.setError(null);
                                }

                                // Because the listeners allow at most one ticked box, this chain
                                // picks that box's label. The label is kept in reasonData for
                                // patientDeny.
                                if (irRelevantCheckBox.isChecked()) {
                                    reasonData = "Due To Irrelevant Case";
                                } else if (inCompleteCheckBox.isChecked()) {
                                    reasonData = "Due To Incomplete Details";
                                } else if(othersCheckBox.isChecked()){
                                        reasonData="Others";
                                }
                                // The trimmed comment may be an empty string; it is sent unchanged
                                // as "description".
                                commentOrReason=commentEditText.getText().toString().trim();
                                // The dialog stays open here; only a successful deny reply
                                // dismisses it.
                                patientDeny(sno);
                            }
                        });
                    }
                    WindowManager.LayoutParams layoutParams = dialogDenyPatient.getWindow().getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogDenyPatient.setContentView(viewDeny);
                    dialogDenyPatient.getWindow().setGravity(Gravity.BOTTOM);
                    dialogDenyPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                    dialogDenyPatient.show();
                }
            });
        }
    }

    /**
     * Posts the record number to the assign endpoint. Nothing on screen changes when the response
     * map is empty or its "result" is missing or the text "null".
     */
    private void patientAssign(int sno) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("serverUrl", patientAssignURL);
        parameters.put("id", String.valueOf(sno));
        parameters.put("operationType", "sendData");

        new AsyncWorkerNetwork(context,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                if(!response.isEmpty()){
                    if(response.get("result")!=null && !"null".equals(response.get("result"))){
                        // The result JSON is parsed into a plain HashMap. "message" is shown
                        // whether or not the assignment succeeded.
                        Map<String,String> patientDetails=new Gson().fromJson(response.get("result"),HashMap.class);
                        String message = patientDetails.get("message");
                        // Boolean.valueOf accepts only the text "true" (any case). Any other value
                        // takes the else branch and just shows the message.
                        if (patientDetails!=null && patientDetails.get("isAssigned")!=null && Boolean.valueOf(patientDetails.get("isAssigned"))) {
                            relativeLayout.setVisibility(View.GONE);
                            viewAssign.setVisibility(View.GONE);
                            dialogAssignPatient.dismiss();
                            Toast.makeText(NAReferencePanelActivity.this, message, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(NAReferencePanelActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        },"Sending data to server").execute(parameters);
    }

    /**
     * Sends the record number together with the reason label and the comment gathered by the deny
     * dialog. Both come from fields, so the submit handler must set them before calling this
     * method.
     */
    private void patientDeny(int sno) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("serverUrl", patientDenyURL);
        parameters.put("id", String.valueOf(sno));
        parameters.put("reason", reasonData);
        parameters.put("description", commentOrReason);
        parameters.put("operationType", "sendData");

        new AsyncWorkerNetwork(context,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                if(!response.isEmpty()){
                    if(response.get("result")!=null && !"null".equals(response.get("result"))){
                        Map<String,String> patientDetails=new Gson().fromJson(response.get("result"),HashMap.class);
                        String message = patientDetails.get("message");
                        // On success the footer and the form are hidden and the deny card is
                        // shown. The card is filled from the reply using the same layout rules as
                        // the load path in getpatientDetails.
                        if (patientDetails!=null && patientDetails.get("isDenied")!=null && Boolean.valueOf(patientDetails.get("isDenied"))) {
                            relativeLayout.setVisibility(View.GONE);
                            viewDeny.setVisibility(View.GONE);
                            dialogDenyPatient.dismiss();
                            denyLinearCardLayout.setVisibility(View.VISIBLE);
                            denyReasonTxtView.setVisibility(View.VISIBLE);
                            denyCommentTxtView.setVisibility(View.VISIBLE);
                            denyDateTxtView.setVisibility(View.VISIBLE);
                            commentIdTextView.setVisibility(View.VISIBLE);
                            // "deniedTime" goes through Util.convertUnixTimeToDate, and the text
                            // is set only when that returns non-null. Otherwise the date view
                            // keeps whatever it showed before.
                            String dateAndTime_data = Util.convertUnixTimeToDate(patientDetails.get("deniedTime"));
                            if(dateAndTime_data!=null) {
                                denyDateTxtView.setText(dateAndTime_data);
                            }
                            String denyReason_data=patientDetails.get("denyReason");
                            if(denyReason_data!=null){
                                denyReasonTxtView.setText(denyReason_data);
                            }
                            String denyComment_data=patientDetails.get("denyComment");
                            if(denyComment_data!=null){
                                denyCommentTxtView.setText(denyComment_data);
                            }

                            // The label above the comment reads "Other Reasons :" only when the
                            // reason is "Others" (any case). Every other reason, including null,
                            // gets "Comments :".
                            if("Others".equalsIgnoreCase(denyReason_data)){
                                commentIdTextView.setText("Other Reasons :");
                            }else{
                                commentIdTextView.setText("Comments :");
                            }

                            Toast.makeText(NAReferencePanelActivity.this, message, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(NAReferencePanelActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        },"Sending data to server").execute(parameters);

    }

    /**
     * Asks the server to add the referred case for this organisation. On success it shows the add
     * card filled from the reply's new record number and patient id.
     */
    private void patientAdded(int sno) {


        Map<String, String> parameters = new HashMap<>();
        parameters.put("serverUrl", patientAddedURL);
        parameters.put("id",String.valueOf(sno));

        parameters.put("operationType", "sendData");
        // Debug log of the record number under the tag "exception".
        Log.d("exception",""+sno);
        new AsyncWorkerNetwork(context,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                if(!response.isEmpty()){
                    if(response.get("result")!=null && !"null".equals(response.get("result"))){
                        Map<String,String> patientDetails=new Gson().fromJson(response.get("result"),HashMap.class);
                        String message = patientDetails.get("message");
                        if (patientDetails!=null && patientDetails.get("isAdded")!=null && Boolean.valueOf(patientDetails.get("isAdded"))) {

                            String caseRecord=patientDetails.get("caseRecordNo");
                            String hrid=patientDetails.get("patientId");
                            String caseId=patientDetails.get("caseId");
                            // This local shadows the field and is captured by the click listener
                            // below. Inside this branch it is always true, since the branch is
                            // entered only when the same value parsed to true.
                            boolean isAdded = Boolean.valueOf(patientDetails.get("isAdded"));

                            relativeLayout.setVisibility(View.GONE);
                            viewAdd.setVisibility(View.GONE);

                            dialogAddPatient.dismiss();
                            addLinearCardLayout.setVisibility(View.VISIBLE);
                            patientNameTxtView.setVisibility(View.VISIBLE);
                            patientHrid.setVisibility(View.VISIBLE);
                            if(hrid!=null) {
                                patientHrid.setText(hrid);
                            }
                            patientCaseRecordTxtView.setVisibility(View.VISIBLE);
                            if(caseRecord!=null) {
                                patientCaseRecordTxtView.setText(caseRecord);
                            }

                            // Mobile and email views are only made visible here. Their text is
                            // whatever getpatientDetails set when the record loaded.
                            patientMobileNoTxtView.setVisibility(View.VISIBLE);

                            patientEmailIdTxtView.setVisibility(View.VISIBLE);
                            Toast.makeText(NAReferencePanelActivity.this, message,Toast.LENGTH_SHORT).show();

                            if (caseRecordViewLayout != null) {
                                // Replaces any listener set during loading. This one passes the
                                // case id, case record number and patient key from the add
                                // reply.
                                caseRecordViewLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NAReferencePanelActivity.this, NAHistoryTakingActivity.class);
                                        intent.putExtra("patient", patientName);
                                        intent.putExtra("patientKey", hrid);
                                        intent.putExtra("patientVerified", true);
                                        intent.putExtra("isGshAccount", true);
                                        intent.putExtra("caseRecordNo", caseRecord);
                                        intent.putExtra("caseId", caseId);
                                        intent.putExtra("proofType", patientProofType);
                                        intent.putExtra("added", isAdded);
                                        intent.putExtra("isEmergency", isEmergency);
                                        intent.putExtra("fromApp", fromApp);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else {
                            Toast.makeText(NAReferencePanelActivity.this, message,Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        },"Sending data to server").execute(parameters);

    }


    /**
     * GETs the record by number and updates the whole screen from the reply. The callback body is
     * wrapped in a try, so any exception during parsing or view updates is printed and skips the
     * remaining steps. For example, if parsing throws, neither the adapter nor dataList is set.
     */
    private void getpatientDetails(int sno) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("serverUrl", getPatientDataURL+sno);
        parameters.put("operationType", "get");
        new AsyncWorkerNetwork(this,new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> response) {
                try{
                    if(response.get("result")!=null && !response.isEmpty()){
                        caseRecordData = new Gson().fromJson(response.get("result"), TemplatesDataDTO.class);
                           if(caseRecordData!=null){

                               // Server values replace the ones read from the extras, so later
                               // code and the click listeners use the server's copy.
                               fromApp=caseRecordData.getFromApp();
                               isEmergency=caseRecordData.isEmergency();
                               status=caseRecordData.getStatus();
                               referredFromId=caseRecordData.getReferredFromId();
                               referredFromOrgUserName=caseRecordData.getReferredFromOrgUserName();
                               statusByOrg=caseRecordData.getStatusByOrg();
                               patientName=caseRecordData.getPatientName();
                               caseRecordNo=caseRecordData.getCaseRecordNo();
                               caseId=caseRecordData.getCaseId();
                               mobileNumber=caseRecordData.getPatientMobileNo();
                               emailId=caseRecordData.getPatientEmail();
                               patientProofType=caseRecordData.getPatientProofType();

                               if(patientName!=null){
                                   patientName_textView.setText(patientName);
                               }

                               if(patientName!=null){
                                   patientNameTxtView.setText(patientName);
                               }

                               if(mobileNumber!=null){
                                   patientMobileNoTxtView.setText(mobileNumber);
                               }

                               if(emailId!=null){
                                   patientEmailIdTxtView.setText(emailId);
                               }

                               // statusByOrg is a JSON string holding a list of objects, one per
                               // organisation. An entry whose orgUserName matches
                               // User.organizationUserName, ignoring case, supplies the new ids,
                               // the accomplished flag and a nested "status" object. If several
                               // entries match, the last one wins.
                               if(statusByOrg!=null && !statusByOrg.isEmpty()){
                                   List<Map<String,Object>> statusObj = new Gson().fromJson(statusByOrg, new TypeToken<List<Map<String,Object>>>(){}.getType());
                                   for(int i=0;i<statusObj.size();i++){
                                       Map<String,Object> statusByOrgInfo=statusObj.get(i);
                                       String organizationUserName=(String)statusByOrgInfo.get("orgUserName");
                                       if(organizationUserName.equalsIgnoreCase(User.organizationUserName)) {
                                           newCaseId = (String) statusByOrgInfo.get("newCaseId");
                                           newCaseRecordNo = (String) statusByOrgInfo.get("newCaseRecordNo");
                                           newPatientId = (String) statusByOrgInfo.get("newPatientId");
                                           // Gson turns a JSON true/false into a Boolean here,
                                           // which is what this cast expects.
                                           accomplished=(Boolean) statusByOrgInfo.get("accomplished");
                                       }

                                       if(organizationUserName.equalsIgnoreCase(User.organizationUserName)) {
                                           // The nested object's "status" text decides the view.
                                           // For example, {"status":"denied","time":...} shows the
                                           // deny card, "added" shows the add card, and anything
                                           // else brings back the footer with the action buttons.
                                           Map<String, Object> statusTemp = (Map<String, Object>) statusByOrgInfo.get("status");
                                           status = (String) statusTemp.get("status");
                                           // Already added by this organisation: the action footer
                                           // is hidden and the add card shows the new patient id
                                           // and new record number instead of the original ones.
                                           if("added".equalsIgnoreCase(status)){
                                               relativeLayout.setVisibility(View.GONE);
                                               addLinearCardLayout.setVisibility(View.VISIBLE);

                                               patientNameTxtView.setVisibility(View.VISIBLE);
                                               if(patientName!=null){
                                                   patientNameTxtView.setText(patientName);
                                               }
                                               patientHrid.setVisibility(View.VISIBLE);
                                               if(newPatientId!=null) {
                                                   patientHrid.setText(newPatientId);
                                               }

                                               patientCaseRecordTxtView.setVisibility(View.VISIBLE);
                                               if(newCaseRecordNo!=null) {
                                                   patientCaseRecordTxtView.setText(newCaseRecordNo);
                                               }

                                               patientMobileNoTxtView.setVisibility(View.VISIBLE);
                                               if(mobileNumber!=null){
                                                   patientMobileNoTxtView.setText(mobileNumber);
                                               }

                                               patientEmailIdTxtView.setVisibility(View.VISIBLE);
                                               if(emailId!=null){
                                                   patientEmailIdTxtView.setText(emailId);
                                               }

                                           }else if("denied".equalsIgnoreCase(status)){
                                               // For a denial, the time, reason and comment come
                                               // from the nested status object; the time is a unix
                                               // value converted for display.
                                               dateAndTime=(String)statusTemp.get("time");
                                               denyReason=(String) statusTemp.get("denyReason");
                                               denyComment=(String)statusTemp.get("denyComment");

                                               relativeLayout.setVisibility(View.GONE);
                                               denyLinearCardLayout.setVisibility(View.VISIBLE);
                                               denyReasonTxtView.setVisibility(View.VISIBLE);
                                               denyCommentTxtView.setVisibility(View.VISIBLE);
                                               denyDateTxtView.setVisibility(View.VISIBLE);
                                               commentIdTextView.setVisibility(View.VISIBLE);
                                               if(dateAndTime!=null) {
                                                   denyDateTxtView.setText(Util.convertUnixTimeToDate(dateAndTime));
                                               }
                                               if(denyReason!=null){
                                                   denyReasonTxtView.setText(denyReason);
                                               }
                                               if(denyComment!=null){
                                                   denyCommentTxtView.setText(denyComment);
                                               }
                                               if("Others".equalsIgnoreCase(denyReason)){
                                                   commentIdTextView.setText("Other Reasons :");
                                               }else{
                                                   commentIdTextView.setText("Comments :");
                                               }

                                           }else{
                                               // Any other status keeps the actions available. When
                                               // no entry matches at all, none of these three
                                               // branches runs and the cards keep their layout
                                               // visibility.
                                               relativeLayout.setVisibility(View.VISIBLE);
                                               denyLinearCardLayout.setVisibility(View.GONE);
                                               addLinearCardLayout.setVisibility(View.GONE);
                                           }

                                       }
                                   }
                               }

                               // The header shows the new record number only when this
                               // organisation's entry is marked accomplished. Otherwise, including
                               // when no entry matched, it shows the record's own number.
                               if(accomplished){
                                   if(newCaseRecordNo!=null){
                                       caseRecordNo_textView.setText(newCaseRecordNo);
                                   }
                               }else{
                               if(caseRecordNo!=null) {
                                   caseRecordNo_textView.setText(caseRecordNo);
                               }
                               }

                               // Opens the history-taking screen with the ids from this
                               // organisation's status entry and added=true. A successful add
                               // later replaces this listener with one using the add reply's ids.
                               if (caseRecordViewLayout != null) {
                                   caseRecordViewLayout.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Intent intent = new Intent(NAReferencePanelActivity.this, NAHistoryTakingActivity.class);
                                           intent.putExtra("patient", patientName);
                                           intent.putExtra("patientKey", newPatientId);
                                           intent.putExtra("patientVerified", true);
                                           intent.putExtra("isGshAccount", true);
                                           intent.putExtra("caseRecordNo", newCaseRecordNo);
                                           intent.putExtra("caseId", newCaseId);
                                           intent.putExtra("proofType", patientProofType);
                                           intent.putExtra("added", true);
                                           intent.putExtra("isEmergency", isEmergency);
                                           intent.putExtra("fromApp", fromApp);
                                           startActivity(intent);
                                       }
                                   });
                               }


                               // The adapter receives the full record rather than the template
                               // list alone.
                               listAdapter = new ExpandableAdminReferCaseRecordListAdapter(context, caseRecordData);
                               // attaching adapter to expandedListView
                               expListView.setAdapter(listAdapter);

                               // Assigned after the adapter is set. From here on, the
                               // expand/collapse loops and the two check methods iterate over this
                               // many groups.
                               dataList=caseRecordData.getTemplates();

                           }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },"Retrieving data from server").execute(parameters);

    }
    /**
     * Stops at the first collapsed group. The collapse icon is shown only when every group is
     * open, so an empty dataList counts as all expanded and shows the collapse icon.
     */
    private void checkAllGroupsExpanded() {
        boolean allExpanded = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!expListView.isGroupExpanded(i)) {
                allExpanded = false;
                break;
            }
        }
        expand.setVisibility(allExpanded ? View.GONE : View.VISIBLE);
        collapse.setVisibility(allExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops at the first open group. An empty dataList counts as all collapsed and shows the
     * expand icon.
     */
    private void checkAllGroupsCollapsed() {
        boolean allCollapsed = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (expListView.isGroupExpanded(i)) {
                allCollapsed = false;
                break;
            }
        }
        expand.setVisibility(allCollapsed ? View.VISIBLE : View.GONE);
        collapse.setVisibility(allCollapsed ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns "1" only for a non-null, checked box; a null box gives "0", the same as unchecked.
     */
    private String getBooleanInString(CheckBox checkBox) {
        if (checkBox != null && checkBox.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }


    /**
     * Finishes the activity without further handling, so both the system back action and the
     * header back arrow simply close this screen.
     */
    @Override
    public void onBackPressed(){
        finish();
    }
}
