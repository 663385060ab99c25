/*
 * Shows one referred case record, loaded from the server by the integer sno extra, and lets the
 * user add, assign or deny it. onCreate reads the intent extras, starts getpatientDetails, then
 * looks up views and wires the back, home, expand/collapse and three action buttons. The load
 * reply fills the patient views and picks this organisation's entry from the statusByOrg JSON to
 * show the added card, the denied card or the action footer. Each action button builds a bottom
 * dialog whose confirm step calls patientAdded, patientAssign or patientDeny, which post through
 * AsyncWorkerNetwork and update the same shared views on success.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are shared between onCreate's listeners and the network callbacks. Dialog and
 * inflated-view fields are replaced each time a dialog is opened, so a callback acts on whichever
 * dialog was built most recently.
 */
public class ReferencePanelActivity extends AppCompatActivity {

	/**
	 * Kept as a field so the anonymous listeners and callbacks can hand the activity to
	 * AsyncWorkerNetwork and the adapter as a Context.
	 */
	private Context context = this;
	
	/**
	 * Each URL is concatenated once, when the class is initialised, so a later change to
	 * ServerUtil.serverUrl does not reach these strings. Only the view URL gets the record number
	 * appended; the add, deny and assign calls send it as the "id" entry instead.
	 */
	private static String redirectOrgtoAURL             = ServerUtil.serverUrl + "rest/org/redirect";
	private static String getPatientDataURL             = ServerUtil.serverUrl + "rest/caserecord/view/";
	private static String patientAddedURL               = ServerUtil.serverUrl + "rest/caserecord/add";
	private static String patientDenyURL                = ServerUtil.serverUrl + "rest/caserecord/deny";
	private static String patientAssignURL              = ServerUtil.serverUrl + "rest/caserecord/assign";
     
	
	
	TextView textHeader;
	RelativeLayout mRelativeLayout;
	Toolbar toolbar;
	boolean flag = false;
	/**
	 * Set from this organisation's entry in statusByOrg; when true the header shows the new case
	 * record number instead of the original one.
	 */
	boolean accomplished = false;
	TextView patientNameTxtView,patientCaseRecordTxtView,patientMobileNoTxtView,patientEmailIdTxtView, patientHrid;
	
	TextView patientNameTextView;
    Button addButton, denyButton, assignButton, add, cancel;
    
    /**
     * Stays null until the load reply arrives; the expand handler returns early while it is null,
     * and its size is the group count that the expand/collapse loops and checks walk.
     */
    List<FormDTO> dataList;
    ExpandableListView expListView;
    ExpandableAdminReferCaseRecordListAdapter listAdapter;
    /**
     * Used as the loop counter by both the expand and collapse handlers, so after either loop it
     * holds dataList.size().
     */
    int groupPosition = 0;
    /**
     * The parsed load reply; it feeds both the patient fields copied in getpatientDetails and the
     * list adapter.
     */
    private TemplatesDataDTO caseRecordData;
    Button submitButton;
    /**
     * Trimmed comment text captured by the deny dialog's submit handler and sent by patientDeny as
     * "description"; it may be an empty string.
     */
    String commentOrReason;
    RelativeLayout caseRecordViewRelativeLayout,relativeLayout;
    LinearLayout addLinearCardLayout;
    String patientName, patientProofType;
    String caseRecordNo,caseId,mobileNumber,emailId,status,referredFromOrgUserName,statusByOrg;
    long referredFromId;
    
    private TextView patientName_textView;
    private TextView caseRecordNo_textView;
    TextView expandFiles_textView;
    
    LinearLayout caseRecordViewLayout, denyLinearCardLayout;
    
    int sno;
    boolean isExpanded;
    
    CheckBox irRelevantCheckBox, inCompleteCheckBox, othersCheckBox;
    View viewDeny;
    LinearLayout checkBoxLayoutInfo;
    
    ImageView collapse,expand;
    long id;
    LayoutInflater inflater;
    Dialog dialogDenyPatient;
    Dialog dialogAddPatient;
    Dialog dialogAssignPatient;
    View viewAdd,viewAssign;
    EditText commentEditText;
    EditText commentOtherEditText;
    int count;
    String diseaseName, diseaseId;
    String title, orgName;
    /**
     * reasonData is set by the deny submit handler from whichever checkbox is ticked and sent as
     * "reason"; denyReason and denyComment hold the values read back from a "denied" status entry.
     */
    String othersData, reasonData, denyComment, denyReason;
    String inCompleteData;
    String relevantData;
    TextView caseRecordTextView, commentIdTextView;
    String patientEmail;
    String fromApp, receivedFromApp;
    private Snackbar mSnackbar;
    String caseRecordNumber, dateAndTime;
    String creationTime;
    boolean isAdded, isDenied, isAssigned;
    String hridNo;
    /**
     * Ids that this organisation received for the case, taken from its statusByOrg entry; the
     * history-taking link set up after loading passes these rather than the original ids.
     */
    String newPatientId, newCaseId, newCaseRecordNo;
    TextView denyReasonTxtView, denyCommentTxtView, denyDateTxtView;
    CoordinatorLayout coordinatorLayout;
    boolean isEmergency;
    TextView emailIdTextView, mobileTextView;
    Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_reference_panel);
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar is optional in the layout; when present its up arrow is turned off, and the
		// back ImageView below closes the screen instead.
		if (toolbar != null) {
 		    setSupportActionBar(this.toolbar);
 		    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
 		}
		
		// Without extras every field keeps its default, so sno is 0 and the load asks for record
		// 0. Several of these values (status, statusByOrg, patientName, email, mobile, emergency)
		// are overwritten later when the load reply arrives.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.sno    = bundle.getInt("sno");
			this.id    = bundle.getLong("id");
			this.title = bundle.getString("title");
			this.diseaseId  = bundle.getString("diseaseId");
			this.diseaseName = bundle.getString("diseaseName");
			this.caseRecordNumber  = bundle.getString("caseRecordNo");
			this.dateAndTime = bundle.getString("creationTime");
			this.orgName = bundle.getString("orgName");
			this.count = bundle.getInt("count");
			this.status = bundle.getString("status");
			this.hridNo = bundle.getString("hrid");
			this.patientName = bundle.getString("patientName");
			this.emailId = bundle.getString("patientEmail");
			this.mobileNumber = bundle.getString("patientMobileNo");
			this.receivedFromApp = bundle.getString("receivedFromApp");
			this.isEmergency = bundle.getBoolean("emergency");
			this.statusByOrg = bundle.getString("statusByOrg");
		}
		
		// The request starts before the views below are looked up; its reply handler writes into
		// those views, so they must all be found by the end of onCreate.
		getpatientDetails(sno);

        ImageView back = (ImageView) findViewById(R.id.back);
        // Routes the custom back image through onBackPressed, which finishes this activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
        
    	ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
    	rightImage.setImageResource(R.drawable.ic_network);
    	// Opens HomeActivity on top of this screen; this activity is not finished, so back from
    	// home returns here.
    	rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(ReferencePanelActivity.this, HomeActivity.class);
	            startActivity(intent);
            }
        });
        
        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        // The left image is given a notification icon but hidden, so it takes no space in the
        // toolbar.
        leftImage.setVisibility(View.GONE);
        
        expListView  = (ExpandableListView) findViewById(R.id.formsExp);
        
        expand      = (ImageView) findViewById(R.id.expand);
        collapse    = (ImageView) findViewById(R.id.collapse);
        
        patientName_textView = (TextView) findViewById(R.id.patientNameDetails);
        caseRecordNo_textView = (TextView) findViewById(R.id.caseRecordNumber);
        
        // Expanding each group fires onGroupExpand, which re-runs checkAllGroupsExpanded. With
        // three groups, the first two calls see a collapsed group and show the expand icon again;
        // the third sees all open and shows collapse, so the icons end matching the list. With an
        // empty list no event fires and the manual swap here stands.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (dataList == null) return;
            	isExpanded = false;
            	expand.setVisibility(View.GONE);
                collapse.setVisibility(View.VISIBLE);
                
                for (groupPosition = 0; groupPosition < dataList.size(); groupPosition++) {
                	expListView.expandGroup(groupPosition);
                }
            }
        });
        
        // The reverse of the expand handler: each collapseGroup fires onGroupCollapse, and the
        // last of those leaves the expand icon showing.
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	expand.setVisibility(View.VISIBLE);
                collapse.setVisibility(View.GONE);
               
                for(groupPosition =0;groupPosition < dataList.size() - 0 ; groupPosition++ ) {
                    expListView.collapseGroup(groupPosition);
                }
            }
        });
        
        // These keep the expand/collapse icons right when the user opens or closes single groups
        // by tapping them, not only through the icons.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {				
			@Override
			public void onGroupExpand(int groupPosition) {
			    checkAllGroupsExpanded();
			}
		});

		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			    checkAllGroupsCollapsed();
			}
		});
		
		caseRecordViewRelativeLayout = (RelativeLayout)findViewById(R.id.patientDetailsView);
		relativeLayout = (RelativeLayout)findViewById(R.id.footer);
		addButton = (Button) findViewById(R.id.addbutton);
        assignButton = (Button) findViewById(R.id.assignbutton);
        denyButton = (Button) findViewById(R.id.denybutton);
        addLinearCardLayout = (LinearLayout) findViewById(R.id.addPatientCard);
        caseRecordViewLayout = (LinearLayout) findViewById(R.id.caseRecordView);
        patientNameTxtView = (TextView)findViewById(R.id.patientname);
        patientHrid = (TextView) findViewById(R.id.hridNo);
        patientCaseRecordTxtView = (TextView) findViewById(R.id.crid);
        patientMobileNoTxtView = (TextView) findViewById(R.id.mobileNumberDetails);
        patientEmailIdTxtView = (TextView) findViewById(R.id.maiilid);
        denyLinearCardLayout = (LinearLayout) findViewById(R.id.denyCommentData);
        denyReasonTxtView = (TextView) findViewById(R.id.denyComment);
        denyCommentTxtView = (TextView) findViewById(R.id.commentsData);
        denyDateTxtView = (TextView) findViewById(R.id.date);
        commentIdTextView = (TextView) findViewById(R.id.commentId);
        
		// Each tap shows the action footer, then builds a fresh dialog and inflates a fresh view,
		// replacing the previous dialogAddPatient and viewAdd, which the add callback later
		// dismisses or hides.
		if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	relativeLayout.setVisibility(View.VISIBLE);
            		
                	dialogAddPatient = new Dialog(ReferencePanelActivity.this,R.style.MyDialog);
                	viewAdd = LayoutInflater.from(ReferencePanelActivity.this).inflate(R.layout.activity_refer_add, null);
                	
                	add = viewAdd.findViewById(R.id.addPatientRefer);
               	 	cancel = viewAdd.findViewById(R.id.cancelPatientRefer);
                	
               	 	// The add button only sends the request; the dialog stays open until
               	 	// patientAdded gets a success reply and dismisses it.
               	 	if (add!= null) {
						add.setOnClickListener(new View.OnClickListener() {
    		                @Override
    		                public void onClick(View v) {
    		                	patientAdded(sno);
    		                }
						});
					}
                	// Cancel hides the inflated view and dismisses the dialog without any request,
                	// leaving the footer visible.
                	if (cancel != null) {
						cancel.setOnClickListener(new View.OnClickListener() {
	 		                @Override
	 		                public void onClick(View v) {
	 		                	viewAdd.setVisibility(View.GONE);
	 	                		dialogAddPatient.dismiss();
	 		                }
						});
					}
                	
                	// Full screen width and content height; with bottom gravity below, the dialog
                	// sits along the bottom edge.
                	WindowManager.LayoutParams lp = dialogAddPatient.getWindow().getAttributes();
                    lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    
                    dialogAddPatient.setContentView( viewAdd);
                	dialogAddPatient.getWindow().setGravity(Gravity.BOTTOM);
                	dialogAddPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                	dialogAddPatient.show();
                }
            });
        }
		
		if (assignButton != null) {
            assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Same pattern as add: footer shown, a new dialog and view replace
                	// dialogAssignPatient and viewAssign on every tap.
                	relativeLayout.setVisibility(View.VISIBLE);
            		
                	dialogAssignPatient = new Dialog(ReferencePanelActivity.this,R.style.MyDialog);
                	viewAssign = LayoutInflater.from(ReferencePanelActivity.this).inflate(R.layout.activity_refer_assign, null);
             
                	WindowManager.LayoutParams lp = dialogAssignPatient.getWindow().getAttributes();
                    lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    
                    dialogAssignPatient.setContentView( viewAssign);
                	dialogAssignPatient.getWindow().setGravity(Gravity.BOTTOM);
                	dialogAssignPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                	dialogAssignPatient.show();
                	// The confirm button is looked up after show(); its listener is attached
                	// before any tap can reach it, so the order does not matter here.
                	Button assign = (Button) viewAssign.findViewById(R.id.assignPatientRefer);
                	if (assign != null) {
						assign.setOnClickListener(new View.OnClickListener() {
    		                @Override
    		                public void onClick(View v) {
                                // Unlike add, assign hides and dismisses the dialog straight away
                                // and shows the footer again; the reply only hides the footer if
                                // the server reports success.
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
		
		if (denyButton != null) {
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Each tap rebuilds the deny dialog, so the checkboxes start unticked and the
                	// comment hint is reset to "Comments".
                	relativeLayout.setVisibility(View.VISIBLE);
            		
                	dialogDenyPatient = new Dialog(ReferencePanelActivity.this,R.style.MyDialog);
                	viewDeny = LayoutInflater.from(ReferencePanelActivity.this).inflate(R.layout.activity_refer_deny, null);
                	
                	irRelevantCheckBox = viewDeny.findViewById(R.id.irrelevantCheckBox);
                	inCompleteCheckBox = viewDeny.findViewById(R.id.inCompleteCheckBox);
                	othersCheckBox = viewDeny.findViewById(R.id.othersCheckBox);
                	commentEditText = viewDeny.findViewById(R.id.addDenyComments);
                	commentEditText.setHint("Comments");
                	commentEditText.setHintTextColor(getResources().getColor(R.color.black));

					// Ticking "others" clears the other two boxes and relabels the text field as
					// "Other Reasons"; unticking it puts the "Comments" hint back.
					othersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								irRelevantCheckBox.setChecked(false);
								inCompleteCheckBox.setChecked(false);
								commentEditText.setHint("Other Reasons");
								commentEditText.setHintTextColor(getResources().getColor(R.color.black));
							} else {
								commentEditText.setHint("Comments");
								commentEditText.setHintTextColor(getResources().getColor(R.color.black));
							}
						}
					});

					// The three boxes behave as a single choice: ticking any one clears the other
					// two, so at most one is checked at submit time.
					irRelevantCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								inCompleteCheckBox.setChecked(false);
								othersCheckBox.setChecked(false);
							}
						}
					});

					inCompleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								irRelevantCheckBox.setChecked(false);
								othersCheckBox.setChecked(false);
							}
						}
					});
                	      
                	submitButton = (Button) viewDeny.findViewById(R.id.denySubmitButton);
                	if (submitButton != null) {
                		submitButton.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
                                // Each box becomes "1" when ticked and "0" otherwise, in the order
                                // irrelevant, incomplete, others.
                                ArrayList<String> list = new ArrayList<String>();

                                list.add(getBooleanInString(irRelevantCheckBox));
                                list.add(getBooleanInString(inCompleteCheckBox));
                                list.add(getBooleanInString(othersCheckBox));

                                // With nothing ticked the list is ["0","0","0"], so the error is
                                // shown on the first box and no request is sent; ticking any box
                                // and submitting again clears the error.
                                if (!list.contains("1")) {
                                    irRelevantCheckBox.getCompoundPaddingRight();
                                    irRelevantCheckBox.setError( "Atleast Select One" );
                                    return;
                                } else{
                                    irRelevantCheckBox.setError(null);
                                }

                                // Boxes are tested in a fixed order, so if more than one were
                                // ticked the earliest one here would decide reasonData; the
                                // listeners above keep it to one.
                                if(irRelevantCheckBox.isChecked()) {
                                    reasonData = "Due To Irrelevant Case";
                                }
                                else if(inCompleteCheckBox.isChecked()) {
                                    reasonData = "Due To Incomplete Details";
                                }
                                else if(othersCheckBox.isChecked()) {
                                    reasonData = "Others";
                                }
                                commentOrReason = commentEditText.getText().toString().trim();

                                // The dialog stays open; patientDeny's success reply dismisses it
                                // and shows the deny card.
                                patientDeny(sno);
                            }
                		});	
                	}
                			
                		WindowManager.LayoutParams lp = dialogDenyPatient.getWindow().getAttributes();
                		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
                		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
 		                    
                		dialogDenyPatient.setContentView( viewDeny);
                    	dialogDenyPatient.getWindow().setGravity(Gravity.BOTTOM);
                    	dialogDenyPatient.getWindow().setWindowAnimations(R.style.MyDialog);
                    	dialogDenyPatient.show();
 		                }
            		});
        }

	}
	
	/**
	 * Sends the record number as "id" to the assign URL. On a reply whose isAssigned flag reads
	 * true, the footer and assign view are hidden and the dialog dismissed; either way the
	 * server's message is shown as a toast.
	 */
	private void patientAssign(int sno) {
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("serverUrl", patientAssignURL);
        resultMap.put("id", String.valueOf(sno));
        resultMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {

                    @Override
                    public void onCallback(Map<String, String> map) {

                        // An empty map, a missing result or the literal text "null" ends the
                        // handler silently, with no toast and no view change.
                        if (!map.isEmpty() && map.get("result") != null && !"null".equals(map.get("result"))) {

                            HashMap<String,Object>     resultList  = new Gson().fromJson(map.get("result"), HashMap.class);
                            String message = (String)resultList.get("message");
                            // The flag is cast to String and passed to Boolean.valueOf, so only
                            // the text "true" in any letter case counts as success; "false" or
                            // other text goes to the else branch and only shows the message.
                            if (resultList != null && resultList.get("isAssigned") != null
                                    && Boolean.valueOf((String)resultList.get("isAssigned"))) {
                                relativeLayout.setVisibility(View.GONE);
                                viewAssign.setVisibility(View.GONE);
                                dialogAssignPatient.dismiss();
                                Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                "Sending data to server").execute(resultMap);
    }

	
	/**
	 * Sends the record number with the chosen reason and comment to the deny URL. On success it
	 * closes the dialog, hides the footer and fills the deny card from the reply rather than from
	 * what the user typed.
	 */
	private void patientDeny(int sno) {
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("serverUrl", patientDenyURL);
        resultMap.put("id", String.valueOf(sno));
        // Both values come from the deny submit handler, which sets them just before calling this
        // method.
        resultMap.put("reason", reasonData);
        resultMap.put("description", commentOrReason);
        resultMap.put("operationType", "sendData");
        new AsyncWorkerNetwork(context, new ActionCallback() {

                    @Override
                    public void onCallback(Map<String, String> map) {

                        if (!map.isEmpty() && map.get("result") != null && !"null".equals(map.get("result"))) {

                            HashMap<String,Object>     resultList  = new Gson().fromJson(map.get("result"), HashMap.class);
                            String message = (String)resultList.get("message");
                            if (resultList != null && resultList.get("isDenied") != null
                                    && Boolean.valueOf((String)resultList.get("isDenied"))) {
                                relativeLayout.setVisibility(View.GONE);
                                viewDeny.setVisibility(View.GONE);
                                dialogDenyPatient.dismiss();
                                denyLinearCardLayout.setVisibility(View.VISIBLE);
                                denyReasonTxtView.setVisibility(View.VISIBLE);
                                denyCommentTxtView.setVisibility(View.VISIBLE);
                                denyDateTxtView.setVisibility(View.VISIBLE);
                                commentIdTextView.setVisibility(View.VISIBLE);

                                // deniedTime is expected as text that Util.convertUnixTimeToDate
                                // turns into a display date; if the result is null the date view
                                // keeps its layout text.
                                String date = (String)resultList.get("deniedTime");

                                String timestamp = Util.convertUnixTimeToDate(date);
                                if(timestamp!=null) {
                                    denyDateTxtView.setText(timestamp);
                                }
                                String denyReasonData = (String)resultList.get("denyReason");
                                if(denyReasonData!=null) {
                                    denyReasonTxtView.setText(denyReasonData);
                                }

                                String denyCommentData = (String)resultList.get("denyComment");
                                if(denyCommentData!=null) {
                                    denyCommentTxtView.setText(denyCommentData);
                                }

                                // The label follows the reason returned by the server: "Others" in
                                // any letter case gets "Other Reasons :", everything else gets
                                // "Comments :". getpatientDetails applies the same rule to a
                                // stored denial.
                                if("Others".equalsIgnoreCase(denyReasonData)) {
                                    commentIdTextView.setText("Other Reasons :");
                                }
                                else{
                                    commentIdTextView.setText("Comments :");
                                }
                                Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                "Sending data to server").execute(resultMap);
    }
	
	/**
	 * Sends the record number to the add URL. On a reply whose isAdded flag reads true it closes
	 * the dialog, hides the footer, shows the added card with the new ids from the reply and
	 * points the case record view at history taking with those ids; otherwise only the message is
	 * shown.
	 */
	private void patientAdded(int sno) {
 	    Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("serverUrl", patientAddedURL);
        resultMap.put("id", String.valueOf(sno));
        resultMap.put("operationType", "sendData");
        
        Log.d("exception", "" + sno);
        
        new AsyncWorkerNetwork(context, new ActionCallback() {
        	
                @Override
                public void onCallback(Map<String, String> map) {

                    if (!map.isEmpty() && map.get("result") != null && !"null".equals(map.get("result"))) {

                        HashMap<String,Object>     resultList  = new Gson().fromJson(map.get("result"), HashMap.class);
                        String message = (String)resultList.get("message");
                        
                        if (resultList != null && resultList.get("isAdded") != null
                                && Boolean.valueOf((String)resultList.get("isAdded"))) {

                                // Copied into final locals so the click listener set below keeps
                                // these reply values even after the fields change.
                                final String caseRecordNo = (String)resultList.get("caseRecordNo");
                                final String patientId = (String)resultList.get("patientId");
                                final String caseId = (String)resultList.get("caseId");
                                final boolean isAdded = Boolean.valueOf((String)resultList.get("isAdded"));
                                
                                relativeLayout.setVisibility(View.GONE);
                                viewAdd.setVisibility(View.GONE);
                                dialogAddPatient.dismiss();
                                addLinearCardLayout.setVisibility(View.VISIBLE);
                                patientNameTxtView.setVisibility(View.VISIBLE);
                                patientHrid.setVisibility(View.VISIBLE);
                                
                                if(patientId!=null) {
                                	patientHrid.setText(patientId);
                                }
                                
                                patientCaseRecordTxtView.setVisibility(View.VISIBLE);
                                
                                if(caseRecordNo!=null) {
                                	patientCaseRecordTxtView.setText(caseRecordNo);
                                }
                                
                                // The mobile and email views are only made visible here; their
                                // text was already set from the load reply.
                                patientMobileNoTxtView.setVisibility(View.VISIBLE);
                                patientEmailIdTxtView.setVisibility(View.VISIBLE);
                                Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                                
                                if(caseRecordViewLayout != null){
                                	// This replaces the listener set when the record loaded. It
                                	// opens history taking with the ids from this reply.
                                	caseRecordViewLayout.setOnClickListener(new View.OnClickListener() {
                            			
                            			@Override
                            			public void onClick(View arg0) {
                            				Intent intent = new Intent(ReferencePanelActivity.this, HistoryTakingActivity.class);
                            				intent.putExtra("patient", patientName);
                            				intent.putExtra("patientKey", patientId);
                            				intent.putExtra("patientVerified", true);
                            				intent.putExtra("isGshAccount", true);
                            				intent.putExtra("caseRecordNo", caseRecordNo);
                            				intent.putExtra("caseId",caseId);
                            				intent.putExtra("proofType", patientProofType);
                            				intent.putExtra("added", isAdded);
                            				intent.putExtra("isEmergency", isEmergency);
                            				intent.putExtra("fromApp", fromApp);
                            				startActivity(intent);
                            			}
                            			
                            		});
                                }
                        } else {
                            Toast.makeText(ReferencePanelActivity.this,message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            },
            "Sending data to server").execute(resultMap);
    }
	
	/**
	 * Loads the record with a GET to the view URL and applies the reply to the whole screen. The
	 * order inside the handler matters: patient fields first, then the per-organisation status
	 * that decides which card or footer shows, then the header number, the history-taking link,
	 * and last the adapter and dataList.
	 */
	private void getpatientDetails(int sno) {

        Map<String, String> resultMap = new HashMap<String, String>();
        // For sno 42 the request goes to the view URL with "42" appended.
        resultMap.put("serverUrl", getPatientDataURL + sno);
        resultMap.put("operationType", "get");
        new AsyncWorkerNetwork(this, new ActionCallback() {

                    @Override
                    public void onCallback(Map<String, String> map) {

                    	// Any exception in the handler is caught and printed, so a malformed reply
                    	// stops the updates at that point and leaves the screen partly filled.
                    	try {
                    		
                            if (map.get("result") != null && !map.isEmpty()) {
                            	caseRecordData = new Gson().fromJson(map.get("result"), TemplatesDataDTO.class);
                            	if(caseRecordData != null) {
                            		// These overwrite the values taken from the intent extras, so
                            		// the server's data wins wherever both exist.
                            		fromApp = caseRecordData.getFromApp();
                            		isEmergency = caseRecordData.isEmergency();
                            		status = caseRecordData.getStatus();
                            		referredFromId = caseRecordData.getReferredFromId();
                            		referredFromOrgUserName = caseRecordData.getReferredFromOrgUserName();
                            		statusByOrg = caseRecordData.getStatusByOrg();
                            		patientName = caseRecordData.getPatientName();
                            		caseRecordNo = caseRecordData.getCaseRecordNo();
                            		caseId = caseRecordData.getCaseId();
                            		mobileNumber = caseRecordData.getPatientMobileNo();
                            		emailId = caseRecordData.getPatientEmail();
                            		patientProofType = caseRecordData.getPatientProofType();
                            		
                            		// A null value leaves the view with its layout text.
                            		if(patientName!= null) {
                                        patientName_textView.setText(patientName);
                            		}
                            		if(patientName!= null) {
                            			patientNameTxtView.setText(patientName);
                            		}
                            		if(mobileNumber!= null) {
                            			patientMobileNoTxtView.setText(mobileNumber);
                            		}
                            		if(emailId!= null) {
                            			patientEmailIdTxtView.setText(emailId);
                            		}
                            		
                            		// Take this organisation's entry from the per-organisation status list
                            		if (statusByOrg != null && !statusByOrg.isEmpty()) {
                            			// statusByOrg is a JSON array of objects, each with an
                            			// orgUserName, new ids, an accomplished flag and a nested
                            			// status object.
                            			List<Map<String, Object>> statusList = new Gson().fromJson(statusByOrg, new TypeToken<List<Map<String, Object>>>(){}.getType());
                            			int len = statusList.size();
                            			for (int i = 0; i < len; i++) {
                            				
                            				Map<String,Object> statusMap =statusList.get(i);
                            				String orgUserName = (String)statusMap.get("orgUserName");
                            				// Entries are matched to the signed-in organisation
                            				// ignoring case; if several match, the last one's
                            				// values stay, and if none match the cards and footer
                            				// keep their layout visibility.
                            				if (orgUserName.equalsIgnoreCase(User.organizationUserName)) {
                            					newCaseId = (String)statusMap.get("newCaseId");
                            					newCaseRecordNo = (String)statusMap.get("newCaseRecordNo");
                            					newPatientId = (String)statusMap.get("newPatientId");
                            					accomplished = (Boolean)statusMap.get("accomplished");
                            				}
                            				if (orgUserName.equalsIgnoreCase(User.organizationUserName)) {
                            					// The nested object's "status" field overwrites the
                            					// status field read from the record itself.
                            					Map<String,Object> statusJsonObj = (Map<String,Object>)statusMap.get("status");
	                            				status = (String)statusJsonObj.get("status");
	                            				// An "added" entry hides the footer and shows the
	                            				// added card with the ids issued to this
	                            				// organisation rather than the original record's
	                            				// ids.
	                            				if ("added".equalsIgnoreCase(status)) {
	                                    			relativeLayout.setVisibility(View.GONE);
	                                    			addLinearCardLayout.setVisibility(View.VISIBLE);
	                                    			patientNameTxtView.setVisibility(View.VISIBLE);
	                                    			
	                                    			if(patientName!=null) {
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
	                                                if(mobileNumber!=null) {
	                                                	patientMobileNoTxtView.setText(mobileNumber);
	                                                }
	                                                
	                                                patientEmailIdTxtView.setVisibility(View.VISIBLE);
	                                                if(emailId!=null) {
	                                                	patientEmailIdTxtView.setText(emailId);
	                                                }
	                                    		}
	                            				else if ("denied".equalsIgnoreCase(status)) {
	                            					// A "denied" entry hides the footer and shows the
	                            					// stored reason, comment and time, the time
	                            					// converted for display by
	                            					// Util.convertUnixTimeToDate.
	                            					dateAndTime = (String)statusJsonObj.get("time");
	                            					denyReason = (String)statusJsonObj.get("denyReason");
	                            					denyComment = (String)statusJsonObj.get("denyComment");
	                            					
	                            					relativeLayout.setVisibility(View.GONE);
	                            					denyLinearCardLayout.setVisibility(View.VISIBLE);
	                            		            denyReasonTxtView.setVisibility(View.VISIBLE);
	                            		            denyCommentTxtView.setVisibility(View.VISIBLE);
	                            		            denyDateTxtView.setVisibility(View.VISIBLE);
	                            		            commentIdTextView.setVisibility(View.VISIBLE);
	                            		            
	                            		            if(dateAndTime!=null) {
	                                    			String timestamp = Util.convertUnixTimeToDate(dateAndTime);
	                                    			denyDateTxtView.setText(timestamp);
	                            		            }
	                                               if(denyReason!=null) {
                                    			   denyReasonTxtView.setText(denyReason);
	                                                }
	                                                if (denyComment != null) {
                                    				 denyCommentTxtView.setText(denyComment);
	                                                }
	                                                if ("Others".equalsIgnoreCase(denyReason)) {
                                    				commentIdTextView.setText("Other Reasons :");
	                                                }
	                                                else{
                                    				commentIdTextView.setText("Comments :");
	                                                }
	                                    	} 
	                            			else{
                                    			// Any other status leaves the record open: footer
                                    			// shown, both cards hidden.
                                    			relativeLayout.setVisibility(View.VISIBLE);
                                    			denyLinearCardLayout.setVisibility(View.GONE);
                                    			addLinearCardLayout.setVisibility(View.GONE);
                                            }
                            			}
                        			}
                        		}
                            
                            // accomplished chooses the header number: true shows newCaseRecordNo,
                            // false shows the original caseRecordNo, each only when non-null.
                            if(accomplished) {
                            	if(newCaseRecordNo!= null) {
                            		caseRecordNo_textView.setText(newCaseRecordNo);
                            	}
                            }
                            else {
                            	if(caseRecordNo!= null) {
                            		caseRecordNo_textView.setText(caseRecordNo);
                            	}
                            }
                           
                            if(caseRecordViewLayout != null){
                            	// The listener reads the newPatientId, newCaseRecordNo and
                            	// newCaseId fields when clicked, so it passes null ids when no
                            	// matching status entry supplied them; a success in patientAdded
                            	// replaces this listener.
                            	caseRecordViewLayout.setOnClickListener(new View.OnClickListener() {
                        			
                        			@Override
                        			public void onClick(View arg0) {
                        				Intent intent = new Intent(ReferencePanelActivity.this, HistoryTakingActivity.class);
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
                            // Set up only when the reply parsed to a non-null record; dataList is
                            // assigned last, so until then the expand handler does nothing.
                            listAdapter = new ExpandableAdminReferCaseRecordListAdapter(context, caseRecordData);
			                expListView.setAdapter(listAdapter);
			                dataList = caseRecordData.getTemplates();
                            }
                        }
                    } 
                    catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            },
            "Retrieving data from server").execute(resultMap);
    }
	
	/**
	 * Walks every group and stops at the first collapsed one. With three groups of which two are
	 * open, allExpanded ends false and the expand icon shows; with no groups it stays true and the
	 * collapse icon shows.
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
	 * Mirror of the check above: any open group makes allCollapsed false and shows the collapse
	 * icon; with no groups the expand icon shows.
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

	@Override
	public void onBackPressed() {
		// Back ends this activity with finish(), returning to whatever screen started it.
		finish();
	}
	
	/**
	 * Turns a checkbox into the "1"/"0" strings the deny submit handler checks; a null box counts
	 * as "0".
	 */
	private String getBooleanInString(CheckBox checkBox){
        if (checkBox != null && checkBox.isChecked()) {
            return "1";
        }
        return "0";
    }
	
	private void redirectOrgURLtoARM() {
		// Hands this activity to ActivityUtils.redirectOrgURLtoARM, which does the redirect work.
		ActivityUtils.redirectOrgURLtoARM(ReferencePanelActivity.this);
 	}
}
