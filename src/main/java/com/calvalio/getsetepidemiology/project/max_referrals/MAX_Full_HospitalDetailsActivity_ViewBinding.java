/*
 * ButterKnife binding for MAX_Full_HospitalDetailsActivity: the constructor looks up each view by
 * id inside the given root and stores it in the activity's field, and unbind later sets every
 * field back to null. The look-ups are ordinary findViewById calls done once, so the fields point
 * at the views present when binding runs, and views added later are not seen. The quoted text
 * passed with each id, such as "field 'bt_AFHD_deny'", names the field in the exception thrown
 * when the view is missing or of another type.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortaria.getsetepidemiology.R;

/**
 * Assigns the activity's @BindView fields from its content view by id; every view is required, so a
 * layout missing one fails at bind time.
 */
public class MAX_Full_HospitalDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind clears it and uses that to tell a second unbind apart from
   * the first.
   */
  private MAX_Full_HospitalDetailsActivity target;

  /**
   * Binds against the window's decor view, so views anywhere in the window, including the toolbar,
   * are found; the content view must be set before this runs, or the required look-ups fail.
   */
  public MAX_Full_HospitalDetailsActivity_ViewBinding(MAX_Full_HospitalDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The general form: source is the root that is searched, and target only receives the results.
   */
  public MAX_Full_HospitalDetailsActivity_ViewBinding(MAX_Full_HospitalDetailsActivity target, View source) {
    this.target = target;

    // Each look-up is independent and fills exactly one field, so their order is free; the first
    // missing view stops binding and leaves the later fields unset.
    target.bt_AFHD_takeUp = Utils.findRequiredViewAsType(source, R.id.bt_AFHD_takeUp, "field 'bt_AFHD_takeUp'", Button.class);
    target.bt_AFHD_deny = Utils.findRequiredViewAsType(source, R.id.bt_AFHD_deny, "field 'bt_AFHD_deny'", Button.class);
    target.cv_AFHD_doctor_info = Utils.findRequiredViewAsType(source, R.id.cv_AFHD_doctor_info, "field 'cv_AFHD_doctor_info'", CardView.class);
    // AsType also checks the class: a view with the right id that is not a RatingBar throws here
    // instead of causing a ClassCastException later.
    target.rb_AFHD_doctor_starRating = Utils.findRequiredViewAsType(source, R.id.rb_AFHD_doctor_starRating, "field 'rb_AFHD_doctor_starRating'", RatingBar.class);
    target.rb_AFHD_starRating = Utils.findRequiredViewAsType(source, R.id.rb_AFHD_starRating, "field 'rb_AFHD_starRating'", RatingBar.class);
    // TextView fields run from here to tv_AFHD_phone, plus tv_AFHD_doctors further down; a Button
    // or EditText would also pass, being TextView subclasses.
    target.tv_AFHD_comments = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_comments, "field 'tv_AFHD_comments'", TextView.class);
    target.tv_AFHD_date = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_date, "field 'tv_AFHD_date'", TextView.class);
    target.tv_AFHD_diseaseName = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_diseaseName, "field 'tv_AFHD_diseaseName'", TextView.class);
    target.tv_AFHD_doctorDegree = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctorDegree, "field 'tv_AFHD_doctorDegree'", TextView.class);
    target.tv_AFHD_doctorExperience = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctorExperience, "field 'tv_AFHD_doctorExperience'", TextView.class);
    target.tv_AFHD_doctorName = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctorName, "field 'tv_AFHD_doctorName'", TextView.class);
    target.tv_AFHD_doctorSpecialization = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctorSpecialization, "field 'tv_AFHD_doctorSpecialization'", TextView.class);
    target.tv_AFHD_doctor_rating = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctor_rating, "field 'tv_AFHD_doctor_rating'", TextView.class);
    target.tv_AFHD_location = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_location, "field 'tv_AFHD_location'", TextView.class);
    target.tv_AFHD_mail = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_mail, "field 'tv_AFHD_mail'", TextView.class);
    target.tv_AFHD_orgAddress = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_orgAddress, "field 'tv_AFHD_orgAddress'", TextView.class);
    target.tv_AFHD_orgName = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_orgName, "field 'tv_AFHD_orgName'", TextView.class);
    target.tv_AFHD_priority = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_priority, "field 'tv_AFHD_priority'", TextView.class);
    target.tv_AFHD_rating = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_rating, "field 'tv_AFHD_rating'", TextView.class);
    target.tv_AFHD_timings = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_timings, "field 'tv_AFHD_timings'", TextView.class);
    target.tv_AFHD_view_all_timings = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_view_all_timings, "field 'tv_AFHD_view_all_timings'", TextView.class);
    target.tv_AFHD_view_more_doctors = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_view_more_doctors, "field 'tv_AFHD_view_more_doctors'", TextView.class);
    target.tv_AFHD_web = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_web, "field 'tv_AFHD_web'", TextView.class);
    target.tv_AFHD_phone = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_phone, "field 'tv_AFHD_phone'", TextView.class);
    // Like every typed look-up, these require the view to be a LinearLayout or one of its
    // subclasses.
    target.ll_AFHD_web = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_web, "field 'll_AFHD_web'", LinearLayout.class);
    target.ll_AFHD_sliderDots = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_sliderDots, "field 'll_AFHD_sliderDots'", LinearLayout.class);
    target.ll_AFHD_services = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_services, "field 'll_AFHD_services'", LinearLayout.class);
    target.ll_AFHD_Specialities = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_Specialities, "field 'll_AFHD_Specialities'", LinearLayout.class);
    target.ll_AFHD_view_all_timings = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_view_all_timings, "field 'll_AFHD_view_all_timings'", LinearLayout.class);
    target.ll_AFHD_view_more_doctors = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_view_more_doctors, "field 'll_AFHD_view_more_doctors'", LinearLayout.class);
    target.ll_AFHD_phone = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_phone, "field 'll_AFHD_phone'", LinearLayout.class);
    // The field ll_AFHD_maill takes the view with id ll_AFHD_mail; the message keeps the field's
    // own spelling.
    target.ll_AFHD_maill = Utils.findRequiredViewAsType(source, R.id.ll_AFHD_mail, "field 'll_AFHD_maill'", LinearLayout.class);
    // ImageView look-ups: a subclass such as an AppCompat image view passes the type check.
    target.iv_AFHD_map = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_map, "field 'iv_AFHD_map'", ImageView.class);
    target.iv_AFHD_org_admin_image = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_org_admin_image, "field 'iv_AFHD_org_admin_image'", ImageView.class);
    target.iv_AFHD_timings_icon = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_timings_icon, "field 'iv_AFHD_timings_icon'", ImageView.class);
    target.iv_AFHD_location_icon = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_location_icon, "field 'iv_AFHD_location_icon'", ImageView.class);
    target.iv_AFHD_org_doctor_image = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_org_doctor_image, "field 'iv_AFHD_org_doctor_image'", ImageView.class);
    target.iv_AFHD_selectDoctor_nav = Utils.findRequiredViewAsType(source, R.id.iv_AFHD_selectDoctor_nav, "field 'iv_AFHD_selectDoctor_nav'", ImageView.class);
    // The banner must be the androidx ViewPager imported here; a view of another pager class fails
    // the type check.
    target.vp_AFHD_banner = Utils.findRequiredViewAsType(source, R.id.vp_AFHD_banner, "field 'vp_AFHD_banner'", ViewPager.class);
    // findRequiredView does no class check, so these two fields accept any View subclass.
    target.v_AFHD_timings = Utils.findRequiredView(source, R.id.v_AFHD_timings, "field 'v_AFHD_timings'");
    target.v_AFHD_doctors = Utils.findRequiredView(source, R.id.v_AFHD_doctors, "field 'v_AFHD_doctors'");
    target.tv_AFHD_doctors = Utils.findRequiredViewAsType(source, R.id.tv_AFHD_doctors, "field 'tv_AFHD_doctors'", TextView.class);
    // The ATL ids carry a different screen prefix from the AFHD ones, but they are searched in the
    // same root and are equally required.
    target.t_ATL_toolbar = Utils.findRequiredViewAsType(source, R.id.t_ATL_toolbar, "field 't_ATL_toolbar'", Toolbar.class);
    target.iv_ATL_back = Utils.findRequiredViewAsType(source, R.id.iv_ATL_back, "field 'iv_ATL_back'", ImageView.class);
    target.iv_ATL_leftImage = Utils.findRequiredViewAsType(source, R.id.iv_ATL_leftImage, "field 'iv_ATL_leftImage'", ImageView.class);
    // Last look-up; once it returns, every annotated field holds a view.
    target.iv_ATL_rightImage = Utils.findRequiredViewAsType(source, R.id.iv_ATL_rightImage, "field 'iv_ATL_rightImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    MAX_Full_HospitalDetailsActivity target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; from here on, the binding holds nothing of the activity.
    this.target = null;

    // Nulling every field drops the activity's references to its views, so none of them can be
    // reached through these fields after unbind.
    target.bt_AFHD_takeUp = null;
    target.bt_AFHD_deny = null;
    target.cv_AFHD_doctor_info = null;
    target.rb_AFHD_doctor_starRating = null;
    target.rb_AFHD_starRating = null;
    target.tv_AFHD_comments = null;
    target.tv_AFHD_date = null;
    target.tv_AFHD_diseaseName = null;
    target.tv_AFHD_doctorDegree = null;
    target.tv_AFHD_doctorExperience = null;
    target.tv_AFHD_doctorName = null;
    target.tv_AFHD_doctorSpecialization = null;
    target.tv_AFHD_doctor_rating = null;
    target.tv_AFHD_location = null;
    target.tv_AFHD_mail = null;
    target.tv_AFHD_orgAddress = null;
    target.tv_AFHD_orgName = null;
    target.tv_AFHD_priority = null;
    target.tv_AFHD_rating = null;
    target.tv_AFHD_timings = null;
    target.tv_AFHD_view_all_timings = null;
    target.tv_AFHD_view_more_doctors = null;
    target.tv_AFHD_web = null;
    target.tv_AFHD_phone = null;
    target.ll_AFHD_web = null;
    target.ll_AFHD_sliderDots = null;
    target.ll_AFHD_services = null;
    target.ll_AFHD_Specialities = null;
    target.ll_AFHD_view_all_timings = null;
    target.ll_AFHD_view_more_doctors = null;
    target.ll_AFHD_phone = null;
    target.ll_AFHD_maill = null;
    target.iv_AFHD_map = null;
    target.iv_AFHD_org_admin_image = null;
    target.iv_AFHD_timings_icon = null;
    target.iv_AFHD_location_icon = null;
    target.iv_AFHD_org_doctor_image = null;
    target.iv_AFHD_selectDoctor_nav = null;
    target.vp_AFHD_banner = null;
    target.v_AFHD_timings = null;
    target.v_AFHD_doctors = null;
    target.tv_AFHD_doctors = null;
    target.t_ATL_toolbar = null;
    target.iv_ATL_back = null;
    target.iv_ATL_leftImage = null;
    // After this, the activity's view fields are all null, so code that touches them after unbind
    // throws NullPointerException.
    target.iv_ATL_rightImage = null;
  }
}
