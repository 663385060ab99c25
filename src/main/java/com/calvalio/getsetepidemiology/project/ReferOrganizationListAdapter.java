/*
 * Lists organizations a case can be sent to, lets the user tick them, and sends the choice to the
 * server either as a referral of case forms or as a forward of one record. Ticking a row inflates
 * a chip into the shared addListLinearLayout, tagged with the organization user name. Unticking
 * the row or tapping the chip removes it. The Refer button is rebound on every bind and gathers
 * the tags of all chips at click time. It then picks the mode from idKey: null refers formIds with
 * caseId and the description, any other value forwards idKey. On a reported success a dialog
 * offers to open ReferenceActivity with the patient extras.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ReferralDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection state lives in each ReferralDTO's selected flag, not in the holders, so it survives
 * recycling and redraws; the chosen organizations themselves are read back from the chips in
 * addListLinearLayout when Refer is pressed.
 */
public class ReferOrganizationListAdapter extends RecyclerView.Adapter<ReferOrganizationListAdapter.ViewHolder> {

    /**
     * Backing list for the rows; held by reference, so removeAt also shrinks the list the caller
     * passed in.
     */
    List<ReferralDTO> referOrgList;
    private Context context;
    /**
     * Chip container owned by the screen; every child with a non-null tag counts as a selected
     * organization when Refer is pressed.
     */
    LinearLayout addListLinearLayout;
    private List<String> orgList;
    private Map<String, String> orgMap;
    Button referButton;
    EditText descText;
    String caseId;
    List<Integer> formIds;
    /**
     * Picks the mode: null sends a referral of formIds for caseId, any other value forwards that
     * record.
     */
    String idKey;
    private int clearDrawable;
    private List<String> orgUserNameList;
    private List<String> addList;
    TextView doctorTextView, textView;
    String[] orgNames;
    String patientName, patientDetails;
    LinearLayout.LayoutParams txtParams;
    private Map<String, String> userNameMap;
    private String ccString;
    /**
     * Both endpoints are built once, from ServerUtil.serverUrl, when the adapter is created.
     */
    private String referCaseRecordUrl = ServerUtil.serverUrl + "rest/caserecord/refer";
    private String forwardUrl = ServerUtil.serverUrl + "rest/caserecord/forward";
    /**
     * description and id are written by the Refer click just before referForms reads id, and
     * idData just before forwardRecord reads it, so those two methods depend on the click running
     * first.
     */
    String description, id, userName, orgUserName, idData;

    /**
     * Only stores its arguments; the list, map and views are kept as given, and nothing is drawn
     * until RecyclerView binds rows.
     */
    public ReferOrganizationListAdapter(Context context, List<ReferralDTO> dtoList,
                                        LinearLayout addListLinearLayout, List<String> orgList,
                                        Map<String, String> orgMap, Button referButton,
                                        EditText descText, String caseId,
                                        List<Integer> formId, String idKey,
                                        String patientName, String patientDetails) {
        this.referOrgList = dtoList;
        this.context = context;
        this.addListLinearLayout = addListLinearLayout;
        this.orgList = orgList;
        this.orgMap = orgMap;
        this.referButton = referButton;
        this.descText = descText;
        this.caseId = caseId;
        this.formIds = formId;
        this.idKey = idKey;
        this.patientName = patientName;
        this.patientDetails = patientDetails;
    }

    /**
     * Holds the row's views, looked up once per inflated row so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView doctorName, doctorBranch, clinicName;
        private CheckBox selectDoctor;
        private ImageView org_referal_image;

        public ViewHolder(View view) {
            super(view);

            doctorName = view.findViewById(R.id.doctorName);
            doctorBranch = view.findViewById(R.id.doctorBranch);
            clinicName = view.findViewById(R.id.clinicName);
            selectDoctor = view.findViewById(R.id.selectDoctor);
            org_referal_image = view.findViewById(R.id.org_referal_image);
        }
    }

    /**
     * The second parameter is the view type and is ignored because every row uses the same layout;
     * it is inflated without attaching so RecyclerView can add it itself.
     */
    @Override
    public ReferOrganizationListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_refer_adapter, viewGroup, false);
        ReferOrganizationListAdapter.ViewHolder viewholder = new ReferOrganizationListAdapter.ViewHolder(view);

        return viewholder;
    }

    /**
     * Fills one row from its DTO and wires the checkbox; it also rebinds the Refer button, so
     * whichever adapter bound a row last owns that click.
     */
    @Override
    public void onBindViewHolder(ReferOrganizationListAdapter.ViewHolder viewHolder, final int position) {

        final ReferralDTO data = referOrgList.get(position);

        viewHolder.doctorName.setText(data.getOrganizationName());

        // A null or blank address hides the branch line; both branches set visibility so a
        // recycled row never keeps the previous item's address.
        if (data.getAddress() != null && !data.getAddress().trim().isEmpty()) {
            viewHolder.doctorBranch.setText(data.getAddress());
            viewHolder.doctorBranch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.doctorBranch.setVisibility(View.GONE);
        }
        // Picasso loads the photo from ServerUtil.profileUrl plus the stored path; without a path
        // the default clinic picture is shown.
        if (data.getProfilePhotoUrl() != null) {
            Picasso.with(context).load(ServerUtil.profileUrl + data.getProfilePhotoUrl()).into(viewHolder.org_referal_image);
        } else {
            viewHolder.org_referal_image.setImageResource(R.drawable.clinic_pic_120dp);
        }
        // The clinic line shows the organization's state field.
        viewHolder.clinicName.setText(data.getState());
        // Detaches the listener left from the item this recycled holder showed before, so it can't
        // act on the previous item's data, and shows this row's own selection.
        viewHolder.selectDoctor.setOnCheckedChangeListener(null);
        // setChecked runs while no listener is attached, so restoring an already ticked row does
        // not inflate another chip.
        viewHolder.selectDoctor.setChecked(data.isSelected());
        viewHolder.selectDoctor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Checking flags the DTO and appends a chip at the end of addListLinearLayout, so
                // the chip order is the order of ticking and becomes the order of orgUserNames
                // sent; ticking B then A gives [B, A].
                if (isChecked) {
                    data.setSelected(isChecked);
                    addList = new ArrayList<>();
                    userNameMap = new HashMap<>();
                    orgMap = new HashMap<>();
                    clearDrawable = R.drawable.ic_close_black_24dp;
                    // Inflated with a null parent, so the layout's root layout params are not
                    // applied and the chip gets the container's default params when added.
                    final View finalView = LayoutInflater.from(context).inflate(R.layout.activity_doctorslist, null, false);
                    // The tag is the organization user name. The unchecked branch relies on it to
                    // find this chip again through findViewWithTag, and Refer sends the tags.
                    finalView.setTag(data.getOrganizationUserName());
                    textView = finalView.findViewById(R.id.value);
                    textView.setText(data.getOrganizationName());
                    addListLinearLayout.addView(finalView);

                    // Tapping the chip's text is the other way to deselect: it clears and removes
                    // the chip, unsets the DTO, then refreshes the list found by id referOrgList
                    // from the root view so its checkbox shows unticked.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setVisibility(View.GONE);
                            ((TextView) view).setText("");
                            finalView.setVisibility(View.GONE);
                            // After a search this holder belongs to a discarded adapter, so the row
                            // is unset here and the list shown is redrawn.
                            data.setSelected(false);
                            addListLinearLayout.removeView(finalView);
                            ((RecyclerView) addListLinearLayout.getRootView().findViewById(R.id.referOrgList)).getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    // An uncheck unsets this row and drops only its organization's chip.
                    data.setSelected(false);
                    // Looks the chip up by the tag set when the row was ticked; if it is already
                    // gone, for example after the chip was tapped, nothing is removed.
                    View finalView = addListLinearLayout.findViewWithTag(data.getOrganizationUserName());
                    if (finalView != null) {
                        addListLinearLayout.removeView(finalView);
                    }
                }
            }
        });
        referButtonDetails();
    }

    @Override
    public int getItemCount() {
        return referOrgList.size();
    }

    /**
     * Removes a row and notifies the removal, then marks the rows from that position on as changed
     * so their holders rebind with the shifted positions; position must be inside the list or
     * remove throws.
     */
    public void removeAt(int position) {
        referOrgList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, referOrgList.size());
    }

    /**
     * Does nothing when no button was passed. Each call replaces the button's single click
     * listener, so the listener from the most recent bind is the one that runs.
     */
    private void referButtonDetails() {
        if (referButton != null) {
            referButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time and trimmed, so the text current when Refer is pressed is
                    // sent.
                    description = descText.getText().toString().trim();
                    // The organizations the chips show, whichever adapter (search) made them.
                    orgUserNameList = new ArrayList<>();
                    // Children without a tag are skipped; names follow the chip order in the
                    // container, so chips tagged a then b give [a, b].
                    for (int i = 0; i < addListLinearLayout.getChildCount(); i++) {
                        if (addListLinearLayout.getChildAt(i).getTag() != null) orgUserNameList.add((String) addListLinearLayout.getChildAt(i).getTag());
                    }
                    // Refer mode needs at least one chip and a non-empty formIds; with no form ids
                    // the click sends nothing.
                    if (idKey == null) {
                        if (orgUserNameList != null && !orgUserNameList.isEmpty()) {
                            if (formIds != null && !formIds.isEmpty()) {
                                Map<String, Object> referMap = new HashMap<>();
                                referMap.put("ids", formIds);
                                referMap.put("caseId", caseId);
                                referMap.put("description", description);
                                referMap.put("orgUserNames", orgUserNameList);
                                // Gson turns the map into one JSON object such as
                                // {"ids":[4,9],"caseId":"c1","description":"urgent","orgUserNames":["a","b"]},
                                // with key order left to HashMap.
                                id = new Gson().toJson(referMap);

                                // Of the eight combinations of the three User verification flags,
                                // seven call referForms; only when proof, email and mobile are all
                                // unverified does the toast show instead.
                                if (User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                                    referForms();
                                } else if (User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                                    referForms();
                                } else if (User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                                    referForms();
                                } else if (User.patientProofVerified && !User.patientEmailVerified && !User.patientMobileVerified) {
                                    referForms();
                                } else if (!User.patientProofVerified && User.patientEmailVerified && User.patientMobileVerified) {
                                    referForms();
                                } else if (!User.patientProofVerified && !User.patientEmailVerified && User.patientMobileVerified) {
                                    referForms();
                                } else if (!User.patientProofVerified && User.patientEmailVerified && !User.patientMobileVerified) {
                                    referForms();
                                } else {
                                    Toast.makeText(context, "Patient proof must be verified", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(context, "No organizations selected to refer", Toast.LENGTH_SHORT).show();
                        }
                    } else if (idKey != null) {
                        if (orgUserNameList != null && !orgUserNameList.isEmpty()) {
                            Map<String, Object> referMap = new HashMap<>();
                            referMap.put("id", idKey);
                            referMap.put("orgUserNames", orgUserNameList);
                            idData = new Gson().toJson(referMap);
                            forwardRecord();
                        } else {
                            Toast.makeText(context, "No organizations selected to forward", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends id to the refer endpoint through AsyncWorkerNetwork, keyed as serverUrl, refer and
     * operationType, with the given progress text; the reply comes back in onCallback under the
     * key result.
     */
    private void referForms() {
        Map<String, String> inputParams = new HashMap<>();
        inputParams.put("serverUrl", referCaseRecordUrl);
        inputParams.put("refer", id);
        inputParams.put("operationType", "sendDataRefer");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    // The reply is parsed as a JSON object into a raw HashMap; isReferred is read
                    // as a String and counts as success only when Boolean.valueOf finds it equal
                    // to true, ignoring case.
                    HashMap responseMap = new Gson().fromJson(result.get("result"), HashMap.class);
                    if (responseMap != null && responseMap.get("isReferred") != null && Boolean.valueOf((String) responseMap.get("isReferred"))) {
                        boolean isReferred = Boolean.valueOf((String) responseMap.get("isReferred"));
                        AlertDialog.Builder alertDialogBuilder;
                        // API 21 and up get the Material light alert theme; older versions use the
                        // context's default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(context);
                        }
                        // Not cancelable, so the user must choose Ok or Cancel; Cancel only closes
                        // the dialog and leaves this screen as it is.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Success !!");
                        alertDialogBuilder.setMessage("Case Record successfully referred");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Toast.makeText(context, "Case Record Referred", Toast.LENGTH_SHORT).show();
                                // Ok starts ReferenceActivity as a new task and clears the current
                                // one, so Back does not return here; selectedPostion 2 opens it on
                                // the page whose fragment is ReferredFragment.
                                Intent intent = new Intent(context, ReferenceActivity.class);
                                intent.putExtra("isReferred", isReferred);
                                intent.putExtra("patient", patientName);
                                intent.putExtra("patientKey", patientDetails);
                                intent.putExtra("selectedPostion", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // Shown when the reply parses but the map is null, isReferred is missing,
                        // or its value is not true.
                        Toast.makeText(context, "Failed To Referred Case Record", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Refering Form").execute(inputParams);
    }

    /**
     * Same request shape and operationType as referForms, but with idData and the forward
     * endpoint; success is read from isForwarded.
     */
    private void forwardRecord() {
        Map<String, String> inputParams = new HashMap<>();
        inputParams.put("serverUrl", forwardUrl);
        inputParams.put("refer", idData);
        inputParams.put("operationType", "sendDataRefer");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    HashMap responseMap = new Gson().fromJson(result.get("result"), HashMap.class);
                    if (responseMap != null && responseMap.get("isForwarded") != null && Boolean.valueOf((String) responseMap.get("isForwarded"))) {
                        AlertDialog.Builder alertDialogBuilder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(context);
                        }
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Success !!");
                        alertDialogBuilder.setMessage("Case Record successfully forwarded");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Toast.makeText(context, "Case Record Successfully Forwarded", Toast.LENGTH_SHORT).show();
                                // No selectedPostion extra is put here, so ReferenceActivity reads
                                // 0 and opens on its first tab, Received.
                                Intent intent = new Intent(context, ReferenceActivity.class);
                                intent.putExtra("patient", patientName);
                                intent.putExtra("patientKey", patientDetails);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        }, "Redirecting to Forward Record").execute(inputParams);
    }
}
