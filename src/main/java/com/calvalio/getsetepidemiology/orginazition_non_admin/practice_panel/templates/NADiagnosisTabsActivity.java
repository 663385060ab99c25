/*
 * Swaps the two tab fragments for NA variants through the parent's factory methods; the rest of
 * DiagnosisTabsActivity runs as it is.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.practice_panel.templates;

import androidx.fragment.app.Fragment;

import com.calvalio.getsetepidemiology.project.DiagnosisTabsActivity;

/**
 * The diagnosis tabs of DiagnosisTabsActivity for a non-admin member of the organisation, opened
 * from NAHistoryTakingActivity; only the tab fragments differ (the NA ones, which cast to this
 * class).
 */
public class NADiagnosisTabsActivity extends DiagnosisTabsActivity {

    @Override
    protected Fragment provisionalDiagnosisFragment() {
        // Returns a new instance on each call, so no fragment is shared between tab setups.
        return new NAProvisionalDiagnosisFragment();
    }

    @Override
    protected Fragment finalDiagnosisFragment() {
        return new NAFinalDiagnosisFragment();
    }
}
