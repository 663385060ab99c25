package com.calvalio.getsetepidemiology.project;

import android.content.Context;

import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.dto.TemplatesDataDTO;

/**
 * Read-only expandable list of a case record received from another organisation (the reply of
 * rest/caserecord/view/{sno}): its forms drawn as ExpandableReferCaseRecordListAdapter draws a
 * record's forms. A received record carries no attachments, so there is no "Upload File" group.
 */
public class ExpandableAdminReferCaseRecordListAdapter extends ExpandableReferCaseRecordListAdapter {

    public ExpandableAdminReferCaseRecordListAdapter(Context context, TemplatesDataDTO caseRecord) {
        super(context, forms(caseRecord));
    }

    private static FormDataDTO forms(TemplatesDataDTO caseRecord) {
        FormDataDTO forms = new FormDataDTO();
        forms.setTemplates(caseRecord.getTemplates());
        return forms;
    }
}
