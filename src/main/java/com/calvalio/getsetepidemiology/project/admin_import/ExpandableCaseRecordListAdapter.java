/*
 * Reuses the parent's groups, children and child views, and replaces only the group row, which it
 * inflates from its own layout with a selection box. Each template's isSelected flag holds the
 * choice, so the choice survives scrolling and collapsing. The box is set from the flag on every
 * bind, and the flag is written back on every click before the screen is told.
 */
package com.calvalio.getsetepidemiology.project.admin_import;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.dto.FormDTO;
import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.project.CheckBoxCallBack;
import com.calvalio.getsetepidemiology.project.ExpandableReferCaseRecordListAdapter;
import com.nortaria.getsetepidemiology.R;

import java.util.List;

/**
 * The case record of ExpandableReferCaseRecordListAdapter (one group per template, the filled-in
 * form as its child, attachments as a last "upload_file" group) with a checkbox on each group, so
 * the templates to import can be picked; every tick is reported through CheckBoxCallBack.
 */
public class ExpandableCaseRecordListAdapter extends ExpandableReferCaseRecordListAdapter {

    /**
     * Kept for inflating group rows; the parent gets the same activity.
     */
    private final Activity activity;
    private final List<FormDTO> templates;
    private final CheckBoxCallBack checkBoxCallBack;

    /**
     * The cookie is accepted as the import screens pass it; the attachment previews read the
     * session from CookieManager, so it is not needed here.
     */
    public ExpandableCaseRecordListAdapter(Activity activity, FormDataDTO caseRecordData, String cookie, CheckBoxCallBack checkBoxCallBack) {
        super(activity, caseRecordData);
        this.activity = activity;
        // The same list the groups are drawn from, so the callback hands back what the screen shows.
        this.templates = caseRecordData.getTemplates();
        this.checkBoxCallBack = checkBoxCallBack;
    }

    @Override
    public View getGroupView(final int groupIndex, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled, so the title, the box state and the listener are all set again below
        // for whichever group the row now shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_import_caserecord_group, parent, false);
        }
        final FormDTO template = (FormDTO) getGroup(groupIndex);
        TextView title = convertView.findViewById(R.id.tv_ITEE_listTitle);
        title.setText(template.getDisplayTemplateName());

        final CheckBox checkBox = convertView.findViewById(R.id.cb_IELEI_formShareCheckBox);
        checkBox.setChecked(template.isSelected());
        // A click listener, not a checked-change one, so re-binding a recycled row does not report.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written first, so the templates list handed to the callback already
                // holds the new choice.
                template.setIsSelected(checkBox.isChecked());
                // groupIndex is the one captured at this bind, and it matches the row because each
                // bind replaces the listener.
                checkBoxCallBack.onMultiCheckBox(templates, groupIndex, v);
            }
        });
        return convertView;
    }
}
