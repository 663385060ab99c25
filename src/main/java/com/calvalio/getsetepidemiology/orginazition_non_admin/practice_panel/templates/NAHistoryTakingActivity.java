package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;

/**
 * The case-record screen of HistoryTakingActivity for a non-admin member of the organisation: the
 * network icon goes to the non-admin home, and forms and diagnosis are added through the non-admin
 * screens.
 */
public class NAHistoryTakingActivity extends HistoryTakingActivity {

    @Override
    protected Class<?> addFormScreen() {
        return NAAddFormActivity.class;
    }

    @Override
    protected Class<?> diagnosisScreen() {
        return NADiagnosisTabsActivity.class;
    }

    @Override
    protected Class<?> referFormScreen() {
        return NAReferFormActivity.class;
    }

    @Override
    protected void goHome() {
        ActivityUtils.redirectToNAHome(this);
    }
}
