/*
 * Binds the six view fields of a referral list row holder: each field is looked up by resource id
 * in the row view and cast to its expected widget type, failing at once if a view is absent.
 * unbind clears those fields and the stored holder, and it may run only once per binding.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortaria.getsetepidemiology.R;

/**
 * The adapter's ViewHolder constructor calls ButterKnife.bind on its item view, and ButterKnife
 * uses this class for that holder.
 */
public class ReferralOrganizationListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReferralOrganizationListAdapter.ViewHolder target;

  /**
   * The "field '…'" strings only name the field in the error raised when a required view is
   * missing or has the wrong type.
   */
  public ReferralOrganizationListAdapter$ViewHolder_ViewBinding(
      ReferralOrganizationListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_IRA_org_referral_image = Utils.findRequiredViewAsType(source, R.id.iv_IRA_org_referral_image, "field 'iv_IRA_org_referral_image'", ImageView.class);
    target.tv_IRA_referralcenter_name = Utils.findRequiredViewAsType(source, R.id.tv_IRA_referralcenter_name, "field 'tv_IRA_referralcenter_name'", TextView.class);
    target.tv_IRA_location = Utils.findRequiredViewAsType(source, R.id.tv_IRA_location, "field 'tv_IRA_location'", TextView.class);
    target.cb_IRA_selectReferralCenter = Utils.findRequiredViewAsType(source, R.id.cb_IRA_selectReferralCenter, "field 'cb_IRA_selectReferralCenter'", CheckBox.class);
    target.ll_IRA_refer = Utils.findRequiredViewAsType(source, R.id.ll_IRA_refer, "field 'll_IRA_refer'", LinearLayout.class);
    target.cv_IRA_cardView = Utils.findRequiredViewAsType(source, R.id.cv_IRA_cardView, "field 'cv_IRA_cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ReferralOrganizationListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before nulling its fields also makes any later unbind call
    // fail the check above.
    this.target = null;

    target.iv_IRA_org_referral_image = null;
    target.tv_IRA_referralcenter_name = null;
    target.tv_IRA_location = null;
    target.cb_IRA_selectReferralCenter = null;
    target.ll_IRA_refer = null;
    target.cv_IRA_cardView = null;
  }
}
