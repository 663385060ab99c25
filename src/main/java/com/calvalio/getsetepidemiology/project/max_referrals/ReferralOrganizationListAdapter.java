/*
 * Shows referral organisations as checkable rows and sends the chosen ones, with the case's form
 * ids and a description, to the refer endpoint. Each checkbox toggle updates the row's DTO
 * selected flag and rebuilds or trims orgUserNameList, a shared field. The submit click handler,
 * set again on every bind, reads that list at click time. referForms then hands a JSON payload to
 * AsyncWorkerNetwork. On a positive reply a dialog opens ReferenceActivity in a fresh task.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.ReferralCenterDTO;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.ReferenceActivity;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferralOrganizationListAdapter extends RecyclerView.Adapter<ReferralOrganizationListAdapter.ViewHolder> {
    /**
     * Row data; each DTO's selected flag is the source of truth for checkbox state across view
     * recycling.
     */
    List<ReferralCenterDTO> referOrgList;
    private Context context;
    ImageView iv_ARC_referbutton, iv_ARC_navigation;
    TextView tv_ARC_max_org_submit;
    EditText descText;
    private List<String> orgList;
    private Map<String,String> orgMap;
    /**
     * Organisation user names of the selected rows; stays null until a row is first checked.
     */
    private List<String> orgUserNameList;
    String caseId;
    List<Integer> formIds;
    String description;
    /**
     * Holds the JSON refer payload built on submit; the dialog's cancel listener has its own
     * parameter of the same name.
     */
    String id, patientName;
    String patientDetails, idData;
    String idKey;
    /**
     * Fixed when the adapter is built, from whatever ServerUtil.serverUrl holds at that moment.
     */
    private String referCaseRecordUrl = ServerUtil.serverUrl + "rest/caserecord/refer";
    boolean patientVerified;
    RelativeLayout rl_ARC_maxReferrals_submit;


    /**
     * Keeps references to views owned by the host screen, so checkbox and submit handlers can
     * change that screen's label, icons and click listener directly.
     */
    public ReferralOrganizationListAdapter(Context context, List<ReferralCenterDTO> referOrgList, List<String> orgList, Map<String, String> orgMap, EditText descText, String caseId, List<Integer> formIds, String idKey, String patientName, String patientDetails, RelativeLayout rl_ARC_maxReferrals_submit, TextView tv_ARC_max_org_submit, ImageView iv_ARC_navigation, ImageView iv_ARC_referbutton, boolean patientVerified) {
        this.referOrgList = referOrgList;
        this.context = context;
        this.orgList = orgList;
        this.orgMap = orgMap;
        this.descText = descText;
        this.caseId = caseId;
        this.formIds = formIds;
        this.idKey = idKey;
        this.patientName = patientName;
        this.patientDetails = patientDetails;
        this.rl_ARC_maxReferrals_submit = rl_ARC_maxReferrals_submit;
        this.tv_ARC_max_org_submit = tv_ARC_max_org_submit;
        this.iv_ARC_navigation = iv_ARC_navigation;
        this.iv_ARC_referbutton = iv_ARC_referbutton;
        this.patientVerified = patientVerified;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referralcenterslist_adapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Each row binds to the DTO at its position; a null entry leaves the row's views as they
        // were.
        final ReferralCenterDTO data = referOrgList.get(position);

        if (data != null) {
            // An empty or null name or district leaves the old text, which on a recycled holder
            // belongs to the row it showed before.
            if (data.getOrganizationName() != null && !data.getOrganizationName().isEmpty()) {
                holder.tv_IRA_referralcenter_name.setText(data.getOrganizationName());
            }
            if (data.getDistrict() != null && !data.getDistrict().isEmpty()) {
                holder.tv_IRA_location.setText(data.getDistrict());
            }
            // The image URL is ServerUtil.profileUrl followed by the trimmed photo path, scaled to
            // 100 by 100 pixels.
            if (data.getProfilePhotoUrl() != null && !data.getProfilePhotoUrl().isEmpty()) {
                // Images load on every API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IRA_org_referral_image);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IRA_org_referral_image);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IRA_org_referral_image);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IRA_org_referral_image);
                } else {
                    Picasso.with(context)
                            .load(ServerUtil.profileUrl + data.getProfilePhotoUrl().trim())
                            .resize(100, 100)
                            .into(holder.iv_IRA_org_referral_image);
                }
            } else {
                // Without a photo path the row falls back to the bundled clinic drawable.
                holder.iv_IRA_org_referral_image.setImageResource(R.drawable.clinic_pic_120dp);
            }
            // The old listener is detached first so setting the recycled checkbox's state does not
            // fire the handler of the row it showed before.
            holder.cb_IRA_selectReferralCenter.setOnCheckedChangeListener(null);
            // Restores the checkbox from the DTO so scrolling does not lose or move selections.
            holder.cb_IRA_selectReferralCenter.setChecked(data.isSelected());
            holder.cb_IRA_selectReferralCenter.setFocusable(false);
            holder.cb_IRA_selectReferralCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        data.setSelected(true);
                        holder.cb_IRA_selectReferralCenter.setChecked(true);
                        // Any check relabels the submit control "Refer" and hides both header
                        // icons.
                        tv_ARC_max_org_submit.setText("Refer");
                        iv_ARC_referbutton.setVisibility(View.GONE);
                        iv_ARC_navigation.setVisibility(View.GONE);
                        // The list is rebuilt from every selected DTO rather than appended to, so
                        // duplicates cannot build up; with rows A and C selected it becomes
                        // [userA, userC].
                        orgUserNameList = new ArrayList<>();
                        orgMap = new HashMap<>();
                        for (ReferralCenterDTO rcdto : referOrgList) {
                            if (rcdto != null && rcdto.isSelected()) {
                                orgUserNameList.add(rcdto.getOrganizationUserName());
                            }
                        }

                    } else {
                        // Unchecking clears this row's flag and drops its name from orgUserNameList.
                        iv_ARC_referbutton.setVisibility(View.GONE);
                        iv_ARC_navigation.setVisibility(View.GONE);
                        data.setSelected(false);
                        // Removes only the first matching entry, by equality of the user name
                        // string.
                        orgUserNameList.remove(data.getOrganizationUserName());
                        holder.cb_IRA_selectReferralCenter.setChecked(false);
                    }
                }
            });
        }
        // Runs on every bind and replaces the submit click listener each time; the listener reads
        // current field values when clicked.
        referButtonDetails();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return referOrgList != null ? referOrgList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_IRA_org_referral_image)
        ImageView iv_IRA_org_referral_image;
        @BindView(R.id.tv_IRA_referralcenter_name)
        TextView tv_IRA_referralcenter_name;
        @BindView(R.id.tv_IRA_location)
        TextView tv_IRA_location;
        @BindView(R.id.cb_IRA_selectReferralCenter)
        CheckBox cb_IRA_selectReferralCenter;
        @BindView(R.id.ll_IRA_refer)
        LinearLayout ll_IRA_refer;

        @BindView(R.id.cv_IRA_cardView)
        CardView cv_IRA_cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void removeAt(int position) {
        // Indexes after position shift down by one, so the following notifyItemRangeChanged
        // rebinds rows from position onward.
        referOrgList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, referOrgList.size());
    }

    // Sends the selected organisations and forms to the backend when submit is tapped.
    private void referButtonDetails() {
        // With no submit view, bind sets no click handler and nothing can be referred.
        if (rl_ARC_maxReferrals_submit != null) {
            rl_ARC_maxReferrals_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The description is read and trimmed at click time, so edits made after
                    // selection are included.
                    description = descText.getText().toString().trim();
                    if (orgUserNameList != null && !orgUserNameList.isEmpty()) {
                        // With organisations selected but no form ids, the click silently does
                        // nothing.
                        if (formIds != null && !formIds.isEmpty()) {
                            Map<String, Object> refer = new HashMap<String, Object>();
                            refer.put("ids", formIds);
                            refer.put("caseId", caseId);
                            refer.put("description", description);
                            refer.put("orgUserNames", orgUserNameList);

                            // The payload takes the form
                            // {"ids":[3,7],"caseId":"…","description":"…","orgUserNames":["userA"]}.
                            id = new Gson().toJson(refer);
                            referForms();
                        }
                    } else {
                        Toast.makeText(context, "No organizations selected to refer", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void referForms() {
        // The refer JSON goes in as a string under "refer", next to the target URL and an
        // operation tag, for AsyncWorkerNetwork to use.
        Map<String, Object> post = new HashMap<String, Object>();
        post.put("serverUrl", referCaseRecordUrl);
        post.put("refer", id);
        post.put("operationType", "sendDataRefer");

        // Execute the background task to return the server response.
        // After getting the response call the ActionCallback to update the view
        new AsyncWorkerNetwork(context, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> resultData) {
                // An empty result map, or a result that is null or the text "null", shows nothing
                // at all.
                if (!resultData.isEmpty()) {
                    if (resultData.get("result") != null && !"null".equals(resultData.get("result"))) {
                        HashMap arrMap = new Gson().fromJson(resultData.get("result"), HashMap.class);

                        String msg = arrMap != null ? (String) arrMap.get("message") : null;
                        // isReferred is read as a string; Boolean.valueOf gives true only for
                        // "true" in any letter case, so other text takes the toast branch.
                        if (arrMap != null && Boolean.valueOf((String) arrMap.get("isReferred"))) {
                            final boolean isReferred = Boolean.valueOf((String) arrMap.get("isReferred"));
                            AlertDialog.Builder alertDialogBuilder = null;
                            // API 21 and above get the Material light alert theme; older devices
                            // use the default dialog theme.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                            } else {
                                alertDialogBuilder = new AlertDialog.Builder(context);
                            }
                            // The dialog closes only through its buttons, not by back or an
                            // outside tap.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setTitle("Success !!");
                            alertDialogBuilder.setMessage(msg);
                            // On Ok, open the reference screen passing the patient details.
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // go to reference activity
                                    Toast.makeText(context, "Case Record Referred", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, ReferenceActivity.class);
                                    intent.putExtra("isReferred", isReferred);
                                    intent.putExtra("patient", patientName);
                                    intent.putExtra("patientKey", patientDetails);
                                    intent.putExtra("selectedPostion", 2);
                                    // NEW_TASK with CLEAR_TASK makes ReferenceActivity the root of
                                    // a fresh task, so back does not return to this referral
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            });
                            // Dismiss the dialog on cancel.
                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        } else {
                            // The toast shows the server's message, which may be null if the reply
                            // had none.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, "Sending data to server").execute(post);
    }
}
