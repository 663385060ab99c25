/*
 * Reuses the import template list adapter unchanged, so the non-admin import screen has its own
 * type while all behaviour stays the parent's.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.imports;

import android.app.Activity;

import com.calvalio.getsetepidemiology.dto.FormDataDTO;
import com.calvalio.getsetepidemiology.project.CheckBoxCallBack;
import com.calvalio.getsetepidemiology.project.admin_import.ExpandableCaseRecordListAdapter;

/**
 * The import template list of ExpandableCaseRecordListAdapter, used by the non-admin import screen.
 */
public class NAExpandableCaseRecordListAdapter extends ExpandableCaseRecordListAdapter {

    /**
     * Passes every argument straight through; the cookie and checkbox callback are handled by the
     * parent.
     */
    public NAExpandableCaseRecordListAdapter(Activity activity, FormDataDTO caseRecordData, String cookie, CheckBoxCallBack checkBoxCallBack) {
        super(activity, caseRecordData, cookie, checkBoxCallBack);
    }
}
