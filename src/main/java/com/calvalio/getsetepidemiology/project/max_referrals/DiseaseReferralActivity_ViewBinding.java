/*
 * Copies each of the activity's 50 layout views into its matching field, checking the type, and
 * unbind sets all 50 back to null. The one-argument constructor finds views under the window's
 * decor view, so setContentView must already have run. Fields are written directly, so they must
 * stay non-private and in this package. Any lookup with a missing id or a wrong view class fails
 * inside the constructor, which stops binding.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortaria.getsetepidemiology.R;

/**
 * Implements Unbinder, so the object ButterKnife.bind returns can later clear the fields through
 * unbind.
 */
public class DiseaseReferralActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays non-null until unbind, which clears it and so marks the
   * bindings as released.
   */
  private DiseaseReferralActivity target;

  public DiseaseReferralActivity_ViewBinding(DiseaseReferralActivity target) {
    // Uses the decor view as the search root, which covers the whole content layout, including the
    // toolbar and the doctor card.
    this(target, target.getWindow().getDecorView());
  }

  public DiseaseReferralActivity_ViewBinding(DiseaseReferralActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the id and casts to the given class. The quoted
    // description appears in the error message if either step fails.
    target.tv_ADHI_diseaseName = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_diseaseName, "field 'tv_ADHI_diseaseName'", TextView.class);
    target.tv_ADHI_priority = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_priority, "field 'tv_ADHI_priority'", TextView.class);
    target.tv_ADHI_date = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_date, "field 'tv_ADHI_date'", TextView.class);
    target.tv_ADHI_comments = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_comments, "field 'tv_ADHI_comments'", TextView.class);
    // Hospital card views follow. The ImageView or TextView class passed must match the view in
    // the layout, not just the field's declared type.
    target.iv_ADHI_orgImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_orgImage, "field 'iv_ADHI_orgImage'", ImageView.class);
    target.tv_ADHI_orgName = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_orgName, "field 'tv_ADHI_orgName'", TextView.class);
    target.iv_ADHI_phoneImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_phoneImage, "field 'iv_ADHI_phoneImage'", ImageView.class);
    target.tv_ADHI_phoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_phoneNumber, "field 'tv_ADHI_phoneNumber'", TextView.class);
    target.iv_ADHI_stethoscopeImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_stethoscopeImage, "field 'iv_ADHI_stethoscopeImage'", ImageView.class);
    target.tv_ADHI_specialities = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_specialities, "field 'tv_ADHI_specialities'", TextView.class);
    target.iv_ADHI_dotSymbol = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_dotSymbol, "field 'iv_ADHI_dotSymbol'", ImageView.class);
    target.tv_ADHI_generalRole = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_generalRole, "field 'tv_ADHI_generalRole'", TextView.class);
    target.iv_ADHI_dotSymbol1 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_dotSymbol1, "field 'iv_ADHI_dotSymbol1'", ImageView.class);
    target.tv_ADHI_generalRole1 = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_generalRole1, "field 'tv_ADHI_generalRole1'", TextView.class);
    target.iv_ADHI_dotSymbol2 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_dotSymbol2, "field 'iv_ADHI_dotSymbol2'", ImageView.class);
    target.tv_ADHI_generalRole2 = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_generalRole2, "field 'tv_ADHI_generalRole2'", TextView.class);
    // Looked up as RatingBar. If the layout changes this id to another widget class, binding fails
    // at this line.
    target.rb_ADHI_starRating = Utils.findRequiredViewAsType(source, R.id.rb_ADHI_starRating, "field 'rb_ADHI_starRating'", RatingBar.class);
    target.tv_ADHI_rating = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_rating, "field 'tv_ADHI_rating'", TextView.class);
    target.iv_ADHI_alaramImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_alaramImage, "field 'iv_ADHI_alaramImage'", ImageView.class);
    target.tv_ADHI_alaramTime = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_alaramTime, "field 'tv_ADHI_alaramTime'", TextView.class);
    target.iv_ADHI_wheelChairImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_wheelChairImage, "field 'iv_ADHI_wheelChairImage'", ImageView.class);
    target.iv_ADHI_signalLightImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_signalLightImage, "field 'iv_ADHI_signalLightImage'", ImageView.class);
    target.iv_ADHI_abulanceImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_abulanceImage, "field 'iv_ADHI_abulanceImage'", ImageView.class);
    target.iv_ADHI_locationImage = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_locationImage, "field 'iv_ADHI_locationImage'", ImageView.class);
    target.tv_ADHI_location = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_location, "field 'tv_ADHI_location'", TextView.class);
    // Container for the four location image views bound next. Each is still bound on its own by
    // id.
    target.ll_ADHI_locationImages = Utils.findRequiredViewAsType(source, R.id.ll_ADHI_locationImages, "field 'll_ADHI_locationImages'", LinearLayout.class);
    target.iv_ADHI_locationImage1 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_locationImage1, "field 'iv_ADHI_locationImage1'", ImageView.class);
    target.iv_ADHI_locationImage2 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_locationImage2, "field 'iv_ADHI_locationImage2'", ImageView.class);
    target.iv_ADHI_locationImage3 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_locationImage3, "field 'iv_ADHI_locationImage3'", ImageView.class);
    target.iv_ADHI_locationImage4 = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_locationImage4, "field 'iv_ADHI_locationImage4'", ImageView.class);
    target.tv_ADHI_viewMore = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_viewMore, "field 'tv_ADHI_viewMore'", TextView.class);
    target.iv_ADHI_location = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_location, "field 'iv_ADHI_location'", ImageView.class);
    target.tv_ADHI_distance_km = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_distance_km, "field 'tv_ADHI_distance_km'", TextView.class);
    // The map view that initialize loads and registers for clicks, so its id must stay in the
    // layout.
    target.iv_ADHI_map = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_map, "field 'iv_ADHI_map'", ImageView.class);
    target.iv_ADHI_org_doctor_image = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_org_doctor_image, "field 'iv_ADHI_org_doctor_image'", ImageView.class);
    target.tv_ADHI_doctorName = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_doctorName, "field 'tv_ADHI_doctorName'", TextView.class);
    target.iv_ADHI_org_admin_image = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_org_admin_image, "field 'iv_ADHI_org_admin_image'", ImageView.class);
    target.tv_ADHI_doctorDegree = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_doctorDegree, "field 'tv_ADHI_doctorDegree'", TextView.class);
    target.tv_ADHI_doctorSpecialization = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_doctorSpecialization, "field 'tv_ADHI_doctorSpecialization'", TextView.class);
    target.tv_ADHI_doctorExperience = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_doctorExperience, "field 'tv_ADHI_doctorExperience'", TextView.class);
    target.rb_ADHI_doctor_starRating = Utils.findRequiredViewAsType(source, R.id.rb_ADHI_doctor_starRating, "field 'rb_ADHI_doctor_starRating'", RatingBar.class);
    target.tv_ADHI_doctor_rating = Utils.findRequiredViewAsType(source, R.id.tv_ADHI_doctor_rating, "field 'tv_ADHI_doctor_rating'", TextView.class);
    target.iv_ADHI_selectDoctor_nav = Utils.findRequiredViewAsType(source, R.id.iv_ADHI_selectDoctor_nav, "field 'iv_ADHI_selectDoctor_nav'", ImageView.class);
    // Both buttons are registered for clicks by initialize, which would fail with a null reference
    // if these were not bound.
    target.bt_ADHI_takeUp = Utils.findRequiredViewAsType(source, R.id.bt_ADHI_takeUp, "field 'bt_ADHI_takeUp'", Button.class);
    target.bt_ADHI_deny = Utils.findRequiredViewAsType(source, R.id.bt_ADHI_deny, "field 'bt_ADHI_deny'", Button.class);
    target.iv_ATL_back = Utils.findRequiredViewAsType(source, R.id.iv_ATL_back, "field 'iv_ATL_back'", ImageView.class);
    // Uses the androidx Toolbar class to match the activity field and setSupportActionBar. The
    // platform Toolbar would fail the cast.
    target.t_ATL_toolbar = Utils.findRequiredViewAsType(source, R.id.t_ATL_toolbar, "field 't_ATL_toolbar'", Toolbar.class);
    target.iv_ATL_rightImage = Utils.findRequiredViewAsType(source, R.id.iv_ATL_rightImage, "field 'iv_ATL_rightImage'", ImageView.class);
    target.iv_ATL_leftImage = Utils.findRequiredViewAsType(source, R.id.iv_ATL_leftImage, "field 'iv_ATL_leftImage'", ImageView.class);
    // Bound last though declared earlier in the activity. Position does not matter because each
    // lookup stands alone.
    target.cv_ADHI_doctor_info = Utils.findRequiredViewAsType(source, R.id.cv_ADHI_doctor_info, "field 'cv_ADHI_doctor_info'", CardView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the lines below can still reach the
    // activity.
    DiseaseReferralActivity target = this.target;
    // Calling unbind a second time finds the field already null and throws, instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a repeat call hits the check above even though the field resets below
    // have not run yet.
    this.target = null;

    // Each of the 50 bound fields is set to null in turn. After this, activity code that touches
    // these fields, such as toolBar or initialize, gets a null reference.
    target.tv_ADHI_diseaseName = null;
    target.tv_ADHI_priority = null;
    target.tv_ADHI_date = null;
    target.tv_ADHI_comments = null;
    target.iv_ADHI_orgImage = null;
    target.tv_ADHI_orgName = null;
    target.iv_ADHI_phoneImage = null;
    target.tv_ADHI_phoneNumber = null;
    target.iv_ADHI_stethoscopeImage = null;
    target.tv_ADHI_specialities = null;
    target.iv_ADHI_dotSymbol = null;
    target.tv_ADHI_generalRole = null;
    target.iv_ADHI_dotSymbol1 = null;
    target.tv_ADHI_generalRole1 = null;
    target.iv_ADHI_dotSymbol2 = null;
    target.tv_ADHI_generalRole2 = null;
    target.rb_ADHI_starRating = null;
    target.tv_ADHI_rating = null;
    target.iv_ADHI_alaramImage = null;
    target.tv_ADHI_alaramTime = null;
    target.iv_ADHI_wheelChairImage = null;
    target.iv_ADHI_signalLightImage = null;
    target.iv_ADHI_abulanceImage = null;
    target.iv_ADHI_locationImage = null;
    target.tv_ADHI_location = null;
    target.ll_ADHI_locationImages = null;
    target.iv_ADHI_locationImage1 = null;
    target.iv_ADHI_locationImage2 = null;
    target.iv_ADHI_locationImage3 = null;
    target.iv_ADHI_locationImage4 = null;
    target.tv_ADHI_viewMore = null;
    target.iv_ADHI_location = null;
    target.tv_ADHI_distance_km = null;
    target.iv_ADHI_map = null;
    target.iv_ADHI_org_doctor_image = null;
    target.tv_ADHI_doctorName = null;
    target.iv_ADHI_org_admin_image = null;
    target.tv_ADHI_doctorDegree = null;
    target.tv_ADHI_doctorSpecialization = null;
    target.tv_ADHI_doctorExperience = null;
    target.rb_ADHI_doctor_starRating = null;
    target.tv_ADHI_doctor_rating = null;
    target.iv_ADHI_selectDoctor_nav = null;
    target.bt_ADHI_takeUp = null;
    target.bt_ADHI_deny = null;
    target.iv_ATL_back = null;
    target.t_ATL_toolbar = null;
    target.iv_ATL_rightImage = null;
    target.iv_ATL_leftImage = null;
    // Last of the 50 resets, matching the constructor's final assignment. Keep this list and the
    // constructor's list the same, or a field stays referenced after unbind.
    target.cv_ADHI_doctor_info = null;
  }
}
