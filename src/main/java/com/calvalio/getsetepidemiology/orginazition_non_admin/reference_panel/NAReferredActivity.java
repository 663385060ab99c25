/*
 * Sets up a screen titled "Referred" that shows one patient's case record. It has a toolbar, an
 * expandable list of forms, and several status sections whose visibility is fixed at start-up.
 * onCreate inflates the layout, then initiateAll looks up every view and wires its listeners, so
 * no view field is usable before that call. The expand and collapse icons act on list groups 0 to
 * dataList.size() - 1. The list's own expand and collapse listeners feed back through
 * checkAllGroupsExpanded and checkAllGroupsCollapsed, which keep one of the two icons visible and
 * the other gone. getPatientDetails hands a parameter map to AsyncWorkerNetwork and gets the reply
 * back as a map in a callback.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.ExpandableReferCaseRecordListAdapter;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAReferredActivity extends AppCompatActivity {

    private LinearLayout ll_ANAC_assignedToCard;
    private LinearLayout ll_ANPA_caseRecordView;
    private LinearLayout ll_ANPD_patientDenied;
    private LinearLayout ll_ANPA_pateintApproved;
    private LinearLayout ll_ANPR_patientReferred;
    private Toolbar toolbar;
    private ImageView back;
    private ImageView rightImage;
    private ImageView leftImage;
    private TextView patientname;

    private TextView tv_ANRA_patienName;
    private TextView tv_ANRA_recordNumber;
    private ImageView iv_ANRA_expand;
    private ImageView iv_ANRA_collapse;
    private ExpandableListView elv_ANRA_forms;

    private ImageView iv_ANPA_patientProfile;
    private TextView tv_ANPA_hridNo;
    private TextView tv_ANPA_crid;
    private TextView tv_ANPA_maiilid;
    private TextView tv_ANPA_mobileNumber;
    private ImageView iv_ANPA_verify;
    private ImageView iv_ANPA_mail;
    private ImageView iv_ANPA_phone;

    /**
     * Source of the group count for every expand, collapse and check loop below. The loops take
     * their bounds from its size, not from the list view, so while it is empty none of them
     * touches a group.
     */
    List<FormDTO> dataList = new ArrayList<>();
    boolean isExpanded;
    /**
     * Shared loop counter for the expand and collapse click handlers. After either loop it holds
     * dataList.size(). The listener parameters of the same name shadow it rather than use it.
     */
    int groupPosition = 0;
    ExpandableReferCaseRecordListAdapter listAdapter;
    private FormDataDTO caseRecordData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referred);

        // initiateAll must run after setContentView, since every findViewById in it searches the
        // layout inflated here.
        initiateAll();
    }

    private void initiateAll() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar lookup is null-checked. When the toolbar is present it gets the title,
        // becomes the support action bar and has the built-in up arrow turned off.
        if (toolbar != null) {
            toolbar.setTitle("Referred");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rightImage = (ImageView) findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        leftImage = (ImageView) findViewById(R.id.leftImage);
        leftImage.setImageResource(R.drawable.ic_notifications_white_24dp);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        tv_ANRA_patienName = findViewById(R.id.tv_ANRA_patienName);
        tv_ANRA_recordNumber = findViewById(R.id.tv_ANRA_recordNumber);
        iv_ANRA_expand = findViewById(R.id.iv_ANRA_expand);
        iv_ANRA_collapse = findViewById(R.id.iv_ANRA_collapse);
        elv_ANRA_forms = findViewById(R.id.elv_ANRA_forms);
        // Set expand icon functionality
        iv_ANRA_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = false;
                // The icons are swapped before the loop, but each expandGroup call below goes
                // through the group-expand listener registered further down, so
                // checkAllGroupsExpanded decides the final state. With three groups, opening group
                // 0 while 1 and 2 are still closed briefly restores the expand icon. Only once
                // group 2 opens does the collapse icon stay.
                iv_ANRA_expand.setVisibility(View.GONE);
                iv_ANRA_collapse.setVisibility(View.VISIBLE);
                for (groupPosition = 0; groupPosition < dataList.size(); groupPosition++) {
                    elv_ANRA_forms.expandGroup(groupPosition);
                }
            }
        });
        // Set collapse icon functionality
        iv_ANRA_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_ANRA_expand.setVisibility(View.VISIBLE);
                iv_ANRA_collapse.setVisibility(View.GONE);
                // Mirrors the expand loop: each collapseGroup call reaches
                // checkAllGroupsCollapsed, which keeps the collapse icon until the last open group
                // closes. With an empty dataList nothing runs, and the icon swap made just above
                // stands.
                for (groupPosition = 0; groupPosition < dataList.size() - 0; groupPosition++) {
                    elv_ANRA_forms.collapseGroup(groupPosition);
                }
            }
        });
        // Taps on single group headers also land here, so opening the last closed group by hand
        // switches to the collapse icon, just as the expand-all icon would.
        elv_ANRA_forms.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                checkAllGroupsExpanded();
            }
        });
        elv_ANRA_forms.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                checkAllGroupsCollapsed();
            }
        });


        tv_ANPA_hridNo = findViewById(R.id.tv_ANPA_hridNo);
        tv_ANPA_crid = findViewById(R.id.tv_ANPA_crid);
        tv_ANPA_maiilid = findViewById(R.id.tv_ANPA_maiilid);
        tv_ANPA_mobileNumber = findViewById(R.id.tv_ANPA_mobileNumber);
        iv_ANPA_verify = findViewById(R.id.iv_ANPA_verify);
        iv_ANPA_mail = findViewById(R.id.iv_ANPA_mail);
        iv_ANPA_patientProfile = findViewById(R.id.iv_ANPA_patientProfile);
        iv_ANPA_phone = findViewById(R.id.iv_ANPA_phone);

        // Fixed start-up state: the approved, case-record and referred sections are shown, while
        // the denied section and the assigned-to card are hidden. No other method in this class
        // changes them.
        ll_ANPA_pateintApproved = findViewById(R.id.ll_ANPA_pateintApproved);
        ll_ANPA_pateintApproved.setVisibility(View.VISIBLE);
        ll_ANPA_caseRecordView = findViewById(R.id.ll_ANPA_caseRecordView);
        ll_ANPA_caseRecordView.setVisibility(View.VISIBLE);
        ll_ANPR_patientReferred = findViewById(R.id.ll_ANPR_patientReferred);
        ll_ANPR_patientReferred.setVisibility(View.VISIBLE);
        ll_ANPD_patientDenied = findViewById(R.id.ll_ANPD_patientDenied);
        ll_ANPD_patientDenied.setVisibility(View.GONE);
        ll_ANAC_assignedToCard = findViewById(R.id.ll_ANAC_assignedToCard);
        ll_ANAC_assignedToCard.setVisibility(View.GONE);
    }

    /**
     * method to check if all the group is collapsed
     */
    private void checkAllGroupsCollapsed() {
        // Stops at the first open group. With an empty dataList the flag stays true, so the expand
        // icon is shown.
        boolean allCollapsed = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (elv_ANRA_forms.isGroupExpanded(i)) {
                allCollapsed = false;
                break;
            }
        }
        if (allCollapsed) {
            iv_ANRA_expand.setVisibility(View.VISIBLE);
            iv_ANRA_collapse.setVisibility(View.GONE);
        } else {
            iv_ANRA_expand.setVisibility(View.GONE);
            iv_ANRA_collapse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * method to check if all the group is expanded
     */
    private void checkAllGroupsExpanded() {
        // Stops at the first closed group. With an empty dataList the flag stays true, so this
        // check shows the collapse icon, the opposite of what the collapsed check shows for the
        // same empty list.
        boolean allExpanded = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!elv_ANRA_forms.isGroupExpanded(i)) {
                allExpanded = false;
                break;
            }
        }
        if (allExpanded) {
            iv_ANRA_expand.setVisibility(View.GONE);
            iv_ANRA_collapse.setVisibility(View.VISIBLE);
        } else {
            iv_ANRA_expand.setVisibility(View.VISIBLE);
            iv_ANRA_collapse.setVisibility(View.GONE);
        }

    }

    public void getPatientDetails() {
        // Builds a request map keyed the way NAReferredFragment keys its own, with "serverUrl"
        // plus request pairs, and runs it through AsyncWorkerNetwork. The reply reaches the
        // callback as a map whose "result" entry is checked before the map is looked at further.
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", "");
        data.put("", "");

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> valMap) {
                if (valMap.get("result") != null) {
                    if (!valMap.isEmpty()) {

                    }
                }
            }
        }, "");
        asyncWorkerNetwork.execute(data);
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity directly with finish() in place of the default back handling.
        finish();
    }

}
