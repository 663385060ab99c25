package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import com.calvalio.getsetepidemiology.project.HistoryTakingActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;

/**
 * The case-record screen of HistoryTakingActivity for a non-admin member of the organisation; only
 * the network icon differs: it goes to the non-admin home.
 */
public class NAHistoryTakingActivity extends HistoryTakingActivity {

    @Override
    protected void goHome() {
        ActivityUtils.redirectToNAHome(this);
    }
}
