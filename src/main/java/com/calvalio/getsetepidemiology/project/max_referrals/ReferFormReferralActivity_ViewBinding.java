/*
 * Connects each view field of ReferFormReferralActivity to its view in the layout by id, and
 * clears those fields again on unbind. One binding object serves one activity. It looks up all
 * fifteen views in its constructor and keeps the activity only so that unbind can null the same
 * fields later.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortaria.getsetepidemiology.R;

public class ReferFormReferralActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the binding as already cleared.
     */
    private ReferFormReferralActivity target;

    public ReferFormReferralActivity_ViewBinding(ReferFormReferralActivity target) {
        // Uses the window's decor view as the root, so setContentView must run before this or the
        // lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public ReferFormReferralActivity_ViewBinding(ReferFormReferralActivity target, View source) {
        // Every field below is written straight onto the activity, so their package-private access
        // is what allows this class to reach them.
        this.target = target;

        // Utils.findRequiredViewAsType throws IllegalStateException when the id is absent or the
        // view has another class, and the quoted field name goes into that message.
        target.tv_ARC_patientNameInfo = Utils.findRequiredViewAsType(source, R.id.tv_ARC_patientNameInfo, "field 'tv_ARC_patientNameInfo'", TextView.class);
        target.tv_ARC_caseRecordNo = Utils.findRequiredViewAsType(source, R.id.tv_ARC_caseRecordNo, "field 'tv_ARC_caseRecordNo'", TextView.class);
        target.et_ARC_addComments = Utils.findRequiredViewAsType(source, R.id.et_ARC_addComments, "field 'et_ARC_addComments'", EditText.class);
        target.et_ARC_searchreferrals = Utils.findRequiredViewAsType(source, R.id.et_ARC_searchreferrals, "field 'et_ARC_searchreferrals'", EditText.class);
        target.tv_ARC_nodata = Utils.findRequiredViewAsType(source, R.id.tv_ARC_nodata, "field 'tv_ARC_nodata'", TextView.class);
        target.rv_ARC_referOrgList = Utils.findRequiredViewAsType(source, R.id.rv_ARC_referOrgList, "field 'rv_ARC_referOrgList'", RecyclerView.class);
        target.rl_ARC_maxReferrals_submit = Utils.findRequiredViewAsType(source, R.id.rl_ARC_maxReferrals_submit, "field 'rl_ARC_maxReferrals_submit'", RelativeLayout.class);
        target.iv_ARC_referbutton = Utils.findRequiredViewAsType(source, R.id.iv_ARC_referbutton, "field 'iv_ARC_referbutton'", ImageView.class);
        target.tv_ARC_max_org_submit = Utils.findRequiredViewAsType(source, R.id.tv_ARC_max_org_submit, "field 'tv_ARC_max_org_submit'", TextView.class);
        target.iv_ARC_navigation = Utils.findRequiredViewAsType(source, R.id.iv_ARC_navigation, "field 'iv_ARC_navigation'", ImageView.class);
        // The toolbar views use the ids back, toolbar, rightImage and leftImage rather than the
        // ARC ids, so the layout must provide those ids as well.
        target.iv_ATL_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_ATL_back'", ImageView.class);
        target.t_ATL_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 't_ATL_toolbar'", Toolbar.class);
        target.iv_ATL_rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'iv_ATL_rightImage'", ImageView.class);
        target.iv_ATL_leftImage = Utils.findRequiredViewAsType(source, R.id.leftImage, "field 'iv_ATL_leftImage'", ImageView.class);
        target.nsv_ARC_scrollview = Utils.findRequiredViewAsType(source, R.id.nsv_ARC_scrollview, "field 'nsv_ARC_scrollview'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Clears target before nulling the fields, so a second call finds null and throws instead
        // of clearing twice.
        ReferFormReferralActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that touches these view fields gets a
        // NullPointerException.
        target.tv_ARC_patientNameInfo = null;
        target.tv_ARC_caseRecordNo = null;
        target.et_ARC_addComments = null;
        target.et_ARC_searchreferrals = null;
        target.tv_ARC_nodata = null;
        target.rv_ARC_referOrgList = null;
        target.rl_ARC_maxReferrals_submit = null;
        target.iv_ARC_referbutton = null;
        target.tv_ARC_max_org_submit = null;
        target.iv_ARC_navigation = null;
        target.iv_ATL_back = null;
        target.t_ATL_toolbar = null;
        target.iv_ATL_rightImage = null;
        target.iv_ATL_leftImage = null;
        target.nsv_ARC_scrollview = null;
    }
}
