/*
 * ButterKnife binding for NAReferFormReferralActivity: the constructor looks up each view id in a
 * root view and stores it in the activity field of the same name, and unbind clears them all.
 * ButterKnife.bind(this) in the activity's onCreate creates it, which must come after
 * setContentView because the lookups need the inflated layout.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin.reference_panel;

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

public class NAReferFormReferralActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the bindings as already cleared.
   */
  private NAReferFormReferralActivity target;

  public NAReferFormReferralActivity_ViewBinding(NAReferFormReferralActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's hierarchy, toolbar
    // included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NAReferFormReferralActivity_ViewBinding(NAReferFormReferralActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class; the quoted text names the field in that error.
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
    target.iv_ATL_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'iv_ATL_back'", ImageView.class);
    target.t_ATL_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 't_ATL_toolbar'", Toolbar.class);
    target.iv_ATL_rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'iv_ATL_rightImage'", ImageView.class);
    target.iv_ATL_leftImage = Utils.findRequiredViewAsType(source, R.id.leftImage, "field 'iv_ATL_leftImage'", ImageView.class);
    target.nsv_ARC_scrollview = Utils.findRequiredViewAsType(source, R.id.nsv_ARC_scrollview, "field 'nsv_ARC_scrollview'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    NAReferFormReferralActivity target = this.target;
    // Calling unbind a second time fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so this binding no longer holds the activity.
    this.target = null;

    // Nulling the fields releases the activity's references to these views once unbinding is done.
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
