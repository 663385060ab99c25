/*
 * Feeds an ExpandableListView with one group row per FormTitleDTO and one child row per form in
 * that title's list. Tapping a child's text finishes the hosting activity with RESULT_CANCELED for
 * "diagnosis", and otherwise opens the form through AddFormActivity.formsBackCalling. Tapping the
 * star sends a GET to the favourite endpoint. When the reply arrives, it shows the server's
 * message and calls getFormsData, which replaces this adapter with a fresh one. Because of the
 * casts in the click handlers, the Activity passed in must be an AddFormActivity.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.FormFieldsDTO;
import com.calvalio.getsetepidemiology.dto.FormTitleDTO;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFormExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Cast to AddFormActivity in the click handlers, so another Activity type would fail at the
     * first tap.
     */
    private Activity context;
    List<FormTitleDTO> formTitleDTOs;
    /**
     * Holds the arrow of the group row bound most recently; each getGroupView call overwrites it.
     */
    public ImageView expand;
    String templateName;
    String displayTemplateName;
    /**
     * Only the holder bound last. Each row's own holder lives in its view tag.
     */
    private ViewHolder viewHolder;
    String caseId;
    String caseRecordNo;
    private boolean patientVerified;
    private String templateParentId;

    public AddFormExpandableAdapter(Activity context,List<FormTitleDTO> formTitleDTOs,String caseId,String caseRecordNo,boolean patientVerified,String templateParentId) {
        this.context = context;
        this.formTitleDTOs = formTitleDTOs;
        this.caseId = caseId;
        this.caseRecordNo = caseRecordNo;
        this.patientVerified = patientVerified;
        this.templateParentId = templateParentId;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Indexes title then form: (1, 2) returns the third form of the second title.
        return this.formTitleDTOs.get(listPosition).getForms().get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are positions within one group, so they repeat across groups. hasStableIds reports
        // false to match.
        return expandedListPosition;
    }

    public class ViewHolder {
        private TextView textView;
        private ImageView favourite;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final FormFieldsDTO form = (FormFieldsDTO) getChild(listPosition, expandedListPosition);
        // A row is inflated only when there is none to recycle, and its holder is saved as the
        // view's tag for reuse.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_addform_expandable_child_list, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView
                    .findViewById(R.id.tv_AFA_child);
            viewHolder.favourite = (ImageView) convertView.findViewById(R.id.favEmptyStar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(form.getDisplayFormName());
        // Set again on every bind so the listener captures this row's current form, not one a
        // recycled row showed before.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("diagnosis".equalsIgnoreCase(form.getFormName())){
                    Intent resultIntent = context.getIntent();
                    context.setResult(Activity.RESULT_CANCELED, resultIntent);
                    context.finish();
                } else {
                    ((AddFormActivity) context).formsBackCalling(true, form.getFormName(), form.getDisplayFormName(),caseId, caseRecordNo, patientVerified, templateParentId);
                }
            }
        });

        // The star reflects the favourite flag from the last load, and it changes only after a
        // reload.
        if(form.isFavourite()){
            viewHolder.favourite.setImageResource(R.drawable.ic_fav_fill_24dp);
        } else {
            viewHolder.favourite.setImageResource(R.drawable.ic_fav_empty_24dp);
        }

        viewHolder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The internal form name is appended to the endpoint, so form "x" requests
                // favFormUrl + "x".
                String favFormUrl = ServerUtil.serverUrl + "rest/caserecord/form/favourite/";
                Map<String,String> serverparams = new HashMap<>();
                serverparams.put("serverUrl", favFormUrl + form.getFormName());
                serverparams.put("operationType", "get");
                AsyncWorkerNetwork serveractionCaller = new AsyncWorkerNetwork(context , new ActionCallback() {
                    @Override
                    public void onCallback(Map<String,String> outputParams) {
                        try {
                            // get on an empty map returns null, so checking the result first also
                            // covers an empty reply.
                            if(outputParams.get("result") != null && !outputParams.isEmpty()) {
                                Gson gson = new Gson();
                                // The reply is parsed into a raw HashMap. A non-string "message"
                                // throws ClassCastException, which the catch below handles.
                                HashMap response = gson.fromJson(outputParams.get("result"), HashMap.class);
                                String message = (String) response.get("message");
                                // The list is reloaded after either answer, so the star shows
                                // whether the form is a favourite now.
                                ((AddFormActivity) context).getFormsData();
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception exception) {
                            // A failure is only logged: no reload happens and no toast shows.
                            Log.e("com.calvalio.ajiti", exception.getMessage());
                        }
                    }
                }, "Retrieving data from server");
                serveractionCaller.execute(serverparams);

        }});


        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.formTitleDTOs.get(listPosition).getForms().size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.formTitleDTOs.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups. The other methods index the list directly and are
        // reached only for positions below this count.
        return (this.formTitleDTOs != null) ? this.formTitleDTOs.size() : 0;
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FormTitleDTO formTitleDTO = (FormTitleDTO) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_addform_expandable_parent_list, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.tv_AFA_parent);
        // The arrow image follows the expanded state on every bind, so recycled rows don't show a
        // stale arrow.
        expand = convertView.findViewById(R.id.img_expand);

        if(isExpanded){
            expand.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        } else{
            expand.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        }
        // Reset on every bind so a recycled row keeps the normal typeface.
        listTitleTextView.setTypeface(null, Typeface.NORMAL);
        listTitleTextView.setText(formTitleDTO.getDisplayTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift whenever the list is rebuilt.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // True so child rows accept clicks.
        return true;
    }
}
