/*
 * Shows referral candidates in a RecyclerView, one row per practitioner with name, an optional
 * qualification and the organisation name, plus a checkbox. Checking a row adds a chip to
 * addListLinearLayout, tagged with that row's DTO. Unchecking the row, or tapping the chip,
 * removes the chip again. The Refer button reads the org user names from the chips and posts one
 * of two requests through AsyncWorkerNetwork. With no idKey it refers the form ids, case id and
 * description; with an idKey it forwards that id. A confirmation dialog appears when the reply's
 * flag is true. Selection lives on each DTO, so it survives view recycling.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.calvalio.getsetepidemiology.dto.FormReferDetailsDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.User;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAReferOrganizationListAdapter extends RecyclerView.Adapter<NAReferOrganizationListAdapter.ViewHolder> {
    private Context context;
    private Map<String, String> orgMap,userNameMap;
    private List<String> orgList;
    LinearLayout addListLinearLayout;
    List<FormReferDetailsDTO> referOrgList;
    /**
     * Both endpoints are built from ServerUtil.serverUrl when the adapter is created, so a later
     * change to serverUrl does not reach an existing adapter.
     */
    private String referCaseRecordUrl = ServerUtil.serverUrl + "rest/caserecord/refer";
    private String forwardUrl = ServerUtil.serverUrl + "rest/caserecord/forward";
    String id,description,caseId;
    List<Integer> formIds;
    EditText descText;
    String[] orgNames;
    Button referButton;
    String idData, idKey, userName,patientName,patientDetails;
    private List<String> orgUserNameList,addList;
    String orgUserName;
    private int clearDrawable;
    private String ccString;
    String org_title;
    LinearLayout.LayoutParams txtParams;
    TextView textView,doctorTextView;

    /**
     * The list reference is stored as given, not copied, so removeAt and setSelected change the
     * caller's list and DTOs as well.
     */
    public NAReferOrganizationListAdapter(Context context, List<FormReferDetailsDTO> referOrgList, LinearLayout addListLinearLayout
            , List<String> orgList, Map<String, String> orgMap, Button referButton, EditText descText, String caseId, List<Integer> formIds,String idKey, String patientName, String patientDetails, String org_title) {
        this.referOrgList = referOrgList;
        this.context = context;
        this.addListLinearLayout = addListLinearLayout;
        this.orgList = orgList;
        this.orgMap = orgMap;
        this.referButton = referButton;
        this.descText = descText;
        this.caseId = caseId;
        this.formIds = formIds;
        this.idKey=idKey;
        this.patientName=patientName;
        this.patientDetails=patientDetails;
        this.org_title=org_title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_refer_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The DTO for this position is captured by the listeners below, so later clicks act on
        // this row's data even after the holder is rebound.
        FormReferDetailsDTO data = referOrgList.get(position);

        holder.doctorName.setText(data.getDoctorName());
        if(data.getDoctorQualification() != null && !data.getDoctorQualification().trim().isEmpty()){
            holder.doctorBranch.setText(data.getDoctorQualification());
            holder.doctorBranch.setVisibility(View.VISIBLE);
        }else{
            holder.doctorBranch.setVisibility(View.GONE);
        }
        holder.clinicName.setText(data.getOrgName());

        // The old listener must be detached first, because a recycled holder still carries the
        // previous row's listener. Without this, setChecked would add or remove a chip for that
        // other row.
        holder.selectDoctor.setOnCheckedChangeListener(null);

        // The checkbox is restored from the DTO, not from the recycled view's state.
        holder.selectDoctor.setChecked(data.isSelected());
        holder.selectDoctor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    data.setSelected(isChecked);
                    // These collections are created fresh on each check; they are reset here but
                    // not read in this class.
                    addList = new ArrayList<>();
                    userNameMap = new HashMap<>();
                    orgMap = new HashMap<String, String>();
                    clearDrawable=R.drawable.ic_close_black_24dp;
                    // The chip is inflated without a parent and then appended to
                    // addListLinearLayout, so chips appear in the order rows were checked.
                    final View finalView = LayoutInflater.from(context).inflate(R.layout.activity_doctorslist, null, false);
                    // The chip is tagged with its row (two practitioners can share an org user
                    // name) so the unchecked branch can find and remove it with findViewWithTag;
                    // Refer sends the tags' org user names.
                    finalView.setTag(data);
                    textView=finalView.findViewById(R.id.value);
                    textView.setText(data.getDoctorName());
                    addListLinearLayout.addView(finalView);

                    // Tapping a chip removes it, unsets its row and redraws the list shown (after a
                    // search this holder belongs to a discarded adapter).
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chip is hidden and cleared, its row is marked unselected, and
                            // then the chip is removed from the strip.
                            v.setVisibility(View.GONE);
                            ((TextView) v).setText("");
                            finalView.setVisibility(View.GONE);
                            data.setSelected(false);
                            addListLinearLayout.removeView(finalView);
                            ((RecyclerView) addListLinearLayout.getRootView().findViewById(R.id.referOrgList)).getAdapter().notifyDataSetChanged();
                        }
                    });
                } else {
                    data.setSelected(false);
                    // The chip is found by its tag. If it was already removed by tapping it, view
                    // is null and nothing else happens.
                    View view = addListLinearLayout.findViewWithTag(data);
                    if (view != null) {
                        addListLinearLayout.removeView(view);
                    }
                }
            }
        });
            // Every bind installs a new listener on the one shared Refer button, so the adapter
            // bound last handles the click. This works because the names are read from the chips,
            // not from this adapter's list.
            referButtonDetails();
    }

    @Override
    public int getItemCount() {
        return referOrgList.size();
    }

    /**
     * Removes the row and then rebinds the rows from that position onward so their positions stay
     * current. For example, removing position 1 from 5 rows leaves 4 and refreshes rows 1 to 3.
     */
    public void removeAt(int position) {
        referOrgList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, referOrgList.size());
    }

    private void referButtonDetails() {
        if (this.referButton != null) {
            this.referButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The description is trimmed, so whitespace-only text is sent as an empty
                    // string.
                    description = descText.getText().toString().trim();
                    // The practitioners the chips show, whichever adapter (search) made them.
                    orgUserNameList = new ArrayList<>();
                    for (int i = 0; i < addListLinearLayout.getChildCount(); i++) {
                        // Only tagged children count, so other views in the strip are skipped.
                        // There is one name per chip, in display order, and a name is repeated if
                        // two chips share it.
                        if (addListLinearLayout.getChildAt(i).getTag() != null) orgUserNameList.add(((FormReferDetailsDTO) addListLinearLayout.getChildAt(i).getTag()).getOrgUserName());
                    }
                    // With no idKey the button refers forms; with an idKey it forwards the
                    // existing record.
                    if(idKey == null){
                        if (orgUserNameList == null || orgUserNameList.isEmpty()) {
                            Toast.makeText(context, "No organizations selected to refer", Toast.LENGTH_SHORT).show();
                        } else {
                            // When formIds is null or empty, nothing is sent and no message is
                            // shown.
                            if (formIds != null && !formIds.isEmpty()) {

                                Map<String, Object> data = new HashMap<>();
                                data.put("ids", formIds);
                                data.put("caseId", caseId);
                                data.put("description", description);
                                data.put("orgUserNames", orgUserNameList);

                                // The JSON body has the keys ids, caseId, description and
                                // orgUserNames. It is kept in the id field, which referForms
                                // reads, so this must run before that call.
                                id = new Gson().toJson(data);

                                // Of the eight combinations of the three flags, every one except
                                // all-false calls referForms. For example, proof false, email
                                // false and mobile true reaches the branch that refers. Only all
                                // three false shows the toast.
                                if(User.patientProofVerified == true && User.patientEmailVerified == true && User.patientMobileVerified == true){
                                    referForms();
                                }else if(User.patientProofVerified == true && User.patientEmailVerified == true && User.patientMobileVerified == false){
                                    referForms();
                                }else if(User.patientProofVerified == true && User.patientEmailVerified == false && User.patientMobileVerified == true){
                                    referForms();
                                }else if(User.patientProofVerified == true && User.patientEmailVerified == false && User.patientMobileVerified == false){
                                    referForms();
                                }else if(User.patientProofVerified == false && User.patientEmailVerified == true && User.patientMobileVerified == true){
                                    referForms();
                                }else if(User.patientProofVerified == false && User.patientEmailVerified == false && User.patientMobileVerified == true){
                                    referForms();
                                }else if(User.patientProofVerified == false && User.patientEmailVerified == true && User.patientMobileVerified == false){
                                    referForms();
                                }else {
                                    Toast.makeText(context, "Patient proof must be verified", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if(idKey != null){
                        if (orgUserNameList == null || orgUserNameList.isEmpty()) {
                            Toast.makeText(context, "No organizations selected to forward", Toast.LENGTH_SHORT).show();
                        } else {
                            // The forward body has only the record id and the chip names; the
                            // description and form ids are not sent.
                            Map<String, Object> data = new HashMap<>();
                            data.put("id", idKey);
                            data.put("orgUserNames", orgUserNameList);

                            idData = new Gson().toJson(data);
                            forwardRecord();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the JSON that the button handler stored in id under the key refer, with operation type
     * sendDataRefer. The label passed last is the worker's progress text.
     */
    private void referForms() {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", referCaseRecordUrl);
        data.put("refer", id);
        data.put("operationType", "sendDataRefer");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    // Gson parses the reply into a plain HashMap. Success requires an isReferred
                    // entry whose text is true, ignoring case.
                    Map<String, String> resultData = new Gson().fromJson(result.get("result"), HashMap.class);
                    if (resultData != null && resultData.get("isReferred") != null && Boolean.valueOf(resultData.get("isReferred"))) {
                        AlertDialog.Builder builder;
                        // The Material light alert theme is used on API 21 and above; older
                        // versions get the default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        // The dialog cannot be dismissed by back or outside taps, so the user must
                        // choose Ok or Cancel. Only Ok shows the confirmation toast.
                        builder.setCancelable(false);
                        builder.setTitle("Success !!")
                                .setMessage("Case Record successfully referred")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Case Record Referred", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // A missing or false isReferred shows this toast. An empty result map
                        // shows nothing at all.
                        Toast.makeText(context, "Failed To Referred Case Record", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "Refering Form").execute(data);
    }


    /**
     * Mirrors referForms but posts idData to the forward endpoint and checks isForwarded. A
     * missing or false flag shows no message.
     */
    private void forwardRecord() {
        Map<String, String> data = new HashMap<>();
        data.put("serverUrl", forwardUrl);
        data.put("refer", idData);
        data.put("operationType", "sendDataRefer");
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (!result.isEmpty() && (result.get("result") != null || result.get("result") != "null")) {
                    Map<String, String> resultData = new Gson().fromJson(result.get("result"), HashMap.class);
                    if (resultData != null && resultData.get("isForwarded") != null && Boolean.valueOf(resultData.get("isForwarded"))) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        builder.setCancelable(false);
                        builder.setTitle("Success !!")
                                .setMessage("Case Record successfully forwarded")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Case Record Successfully Forwarded", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        }, "Redirecting to Forward Record").execute(data);
    }


    /**
     * Looks up the row's views once per holder so binding only sets text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView doctorName, doctorBranch, clinicName;
        private CheckBox selectDoctor;
        private ImageView org_referal_image;

        public ViewHolder(View v) {
            super(v);
            doctorName = (TextView) v.findViewById(R.id.doctorName);
            doctorBranch = (TextView) v.findViewById(R.id.doctorBranch);
            clinicName = (TextView) v.findViewById(R.id.clinicName);
            selectDoctor = (CheckBox) v.findViewById(R.id.selectDoctor);
            org_referal_image=(ImageView)v.findViewById(R.id.org_referal_image);
        }
    }
}
