package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvalio.getsetepidemiology.dto.ReferralCenterDTO;
import com.calvalio.getsetepidemiology.project.max_referrals.ReferralOrganizationListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Referral centres to tick for NAReferFormReferralActivity; the host's submit control refers the
 * case record to the ticked centres, as the admin's ReferralOrganizationListAdapter does.
 */
public class NAReferralOrganizationListAdapter extends ReferralOrganizationListAdapter {

    public NAReferralOrganizationListAdapter(Context context, List<ReferralCenterDTO> referOrgList, List<String> orgList, Map<String, String> orgMap, EditText descText, String caseId, List<Integer> formIds, String idKey, String patientName, String patientDetails, RelativeLayout rl_ARC_maxReferrals_submit, TextView tv_ARC_max_org_submit, ImageView iv_ARC_navigation, ImageView iv_ARC_referbutton, boolean patientVerified) {
        super(context, referOrgList, orgList, orgMap, descText, caseId, formIds, idKey, patientName, patientDetails, rl_ARC_maxReferrals_submit, tv_ARC_max_org_submit, iv_ARC_navigation, iv_ARC_referbutton, patientVerified);
    }
}
