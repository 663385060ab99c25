/*
 * Shows one referral's details screen with a fixed toolbar title, a static map preview and Take up
 * and Deny buttons, and handles its clicks. onCreate sets the layout, then binds the views through
 * ButterKnife, then runs toolBar and initialize, which both rely on the bound fields. Clicks on
 * the map, "view more", doctor card and both buttons all go to the activity's own onClick, which
 * sends them by view id to an activity launch, a dialog or a maps intent. The two dialog builders
 * share the single dialog field.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

/**
 * Implements View.OnClickListener so that initialize can register this one object on five views,
 * and onClick tells them apart by id.
 */
public class DiseaseReferralActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds whichever dialog denyDetails or takeupDetails built most recently. Each submit
     * listener reads this field only when it is clicked.
     */
    private AlertDialog dialog;

    // Header bindings
    @BindView(R.id.tv_ADHI_diseaseName)
    TextView tv_ADHI_diseaseName;

    @BindView(R.id.tv_ADHI_priority)
    TextView tv_ADHI_priority;

    @BindView(R.id.tv_ADHI_date)
    TextView tv_ADHI_date;

    @BindView(R.id.tv_ADHI_comments)
    TextView tv_ADHI_comments;

    // Hospital Info card bindings
    @BindView(R.id.iv_ADHI_orgImage)
    ImageView iv_ADHI_orgImage;

    @BindView(R.id.tv_ADHI_orgName)
    TextView tv_ADHI_orgName;

    @BindView(R.id.iv_ADHI_phoneImage)
    ImageView iv_ADHI_phoneImage;

    @BindView(R.id.tv_ADHI_phoneNumber)
    TextView tv_ADHI_phoneNumber;

    @BindView(R.id.iv_ADHI_stethoscopeImage)
    ImageView iv_ADHI_stethoscopeImage;

    @BindView(R.id.tv_ADHI_specialities)
    TextView tv_ADHI_specialities;

    @BindView(R.id.iv_ADHI_dotSymbol)
    ImageView iv_ADHI_dotSymbol;

    @BindView(R.id.tv_ADHI_generalRole)
    TextView tv_ADHI_generalRole;

    @BindView(R.id.iv_ADHI_dotSymbol1)
    ImageView iv_ADHI_dotSymbol1;

    @BindView(R.id.tv_ADHI_generalRole1)
    TextView tv_ADHI_generalRole1;

    @BindView(R.id.iv_ADHI_dotSymbol2)
    ImageView iv_ADHI_dotSymbol2;

    @BindView(R.id.tv_ADHI_generalRole2)
    TextView tv_ADHI_generalRole2;

    @BindView(R.id.rb_ADHI_starRating)
    RatingBar rb_ADHI_starRating;

    @BindView(R.id.tv_ADHI_rating)
    TextView tv_ADHI_rating;

    @BindView(R.id.iv_ADHI_alaramImage)
    ImageView iv_ADHI_alaramImage;

    @BindView(R.id.tv_ADHI_alaramTime)
    TextView tv_ADHI_alaramTime;

    @BindView(R.id.iv_ADHI_wheelChairImage)
    ImageView iv_ADHI_wheelChairImage;

    @BindView(R.id.iv_ADHI_signalLightImage)
    ImageView iv_ADHI_signalLightImage;

    @BindView(R.id.iv_ADHI_abulanceImage)
    ImageView iv_ADHI_abulanceImage;

    // Location & Images card binding
    @BindView(R.id.iv_ADHI_locationImage)
    ImageView iv_ADHI_locationImage;

    @BindView(R.id.tv_ADHI_location)
    TextView tv_ADHI_location;

    @BindView(R.id.ll_ADHI_locationImages)
    LinearLayout ll_ADHI_locationImages;

    @BindView(R.id.iv_ADHI_locationImage1)
    ImageView iv_ADHI_locationImage1;

    @BindView(R.id.iv_ADHI_locationImage2)
    ImageView iv_ADHI_locationImage2;

    @BindView(R.id.iv_ADHI_locationImage3)
    ImageView iv_ADHI_locationImage3;

    @BindView(R.id.iv_ADHI_locationImage4)
    ImageView iv_ADHI_locationImage4;

    @BindView(R.id.tv_ADHI_viewMore)
    TextView tv_ADHI_viewMore;

    // Location Map card bindings
    @BindView(R.id.iv_ADHI_location)
    ImageView iv_ADHI_location;

    @BindView(R.id.tv_ADHI_distance_km)
    TextView tv_ADHI_distance_km;

    @BindView(R.id.iv_ADHI_map)
    ImageView iv_ADHI_map;

    // Select doctor card bindings
    @BindView(R.id.iv_ADHI_org_doctor_image)
    ImageView iv_ADHI_org_doctor_image;

    @BindView(R.id.tv_ADHI_doctorName)
    TextView tv_ADHI_doctorName;

    @BindView(R.id.iv_ADHI_org_admin_image)
    ImageView iv_ADHI_org_admin_image;

    @BindView(R.id.tv_ADHI_doctorDegree)
    TextView tv_ADHI_doctorDegree;

    @BindView(R.id.tv_ADHI_doctorSpecialization)
    TextView tv_ADHI_doctorSpecialization;

    @BindView(R.id.tv_ADHI_doctorExperience)
    TextView tv_ADHI_doctorExperience;

    @BindView(R.id.rb_ADHI_doctor_starRating)
    RatingBar rb_ADHI_doctor_starRating;

    @BindView(R.id.tv_ADHI_doctor_rating)
    TextView tv_ADHI_doctor_rating;

    @BindView(R.id.iv_ADHI_selectDoctor_nav)
    ImageView iv_ADHI_selectDoctor_nav;

    /**
     * Clickable card; onClick opens the same full details activity as the "view more" text.
     */
    @BindView(R.id.cv_ADHI_doctor_info)
    CardView cv_ADHI_doctor_info;

    // deny or takeup button binding
    @BindView(R.id.bt_ADHI_takeUp)
    Button bt_ADHI_takeUp;

    @BindView(R.id.bt_ADHI_deny)
    Button bt_ADHI_deny;

    // toolbar binding
    @BindView(R.id.iv_ATL_back)
    ImageView iv_ATL_back;

    /**
     * After binding, toolBar installs this view as the support action bar.
     */
    @BindView(R.id.t_ATL_toolbar)
    Toolbar t_ATL_toolbar;

    @BindView(R.id.iv_ATL_rightImage)
    ImageView iv_ATL_rightImage;

    @BindView(R.id.iv_ATL_leftImage)
    ImageView iv_ATL_leftImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the generated binding searches the
        // window's decor view for every id.
        setContentView(R.layout.activity_referral_disease_info);

        //Bind injected view's
        ButterKnife.bind(this);

        //initialize toolbar
        toolBar();

        //initialize the view's
        initialize();
    }

    /**
     * Sets the tool bar
     * Toolbar title name
     */
    private void toolBar() {
        if (t_ATL_toolbar != null) {

            // getColor(int, Theme) exists only from API 23 (M). Older devices use the one-argument
            // overload. Both branches set the same fixed title string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                t_ATL_toolbar.setTitle("R50.9 Fever UnSpecified");
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.red, null));
            } else {
                t_ATL_toolbar.setTitle("R50.9 Fever UnSpecified");
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.red));
            }

            // After setSupportActionBar, getSupportActionBar returns this toolbar, so the next
            // call does not get null. The home-as-up arrow is turned off because iv_ATL_back
            // handles going back.
            setSupportActionBar(t_ATL_toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        //left side icon handled
        iv_ATL_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed below, which finishes the activity.
                onBackPressed();
            }
        });

        // GONE rather than INVISIBLE, so the hidden icon also takes up no layout space.
        iv_ATL_leftImage.setVisibility(View.GONE);

        //right side icon handled
        iv_ATL_rightImage.setImageResource(R.drawable.star_red_24dp);
        iv_ATL_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to ActivityUtils with this activity as the context.
                redirectOrgURLtoARM();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since every listener is set on a bound field.
     */
    private void initialize() {
        iv_ADHI_map.setOnClickListener(this);
        tv_ADHI_viewMore.setOnClickListener(this);

        bt_ADHI_takeUp.setOnClickListener(this);
        bt_ADHI_deny.setOnClickListener(this);

        cv_ADHI_doctor_info.setOnClickListener(this);

        // Static map URL with one red marker labelled G at the same coordinates that openMap uses,
        // at zoom 18 and 700x300 pixels. Loading is done by ActivityUtils.
        ActivityUtils.loadPicassoImageBackground(DiseaseReferralActivity.this,true,iv_ADHI_map,"http://maps.google.com/maps/api/staticmap?markers=color:red|label:G|17.3616,78.4747&zoom=18&size=700x300&sensor=false&maptype=roadmap");
    }

    private void denyDetails() {
        LayoutInflater inflater = LayoutInflater.from(DiseaseReferralActivity.this);
        // Inflated with no parent, because AlertDialog supplies the container once setView is
        // called.
        View subView = inflater.inflate(R.layout.dialog_refer_deny, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(DiseaseReferralActivity.this);
        builder.setView(subView);

        // Looked up on subView, not the activity, because these views exist only in the inflated
        // dialog layout.
        RadioButton rb_DRD_ic_information = subView.findViewById(R.id.rb_DRD_ic_information);
        RadioButton rb_DRD_i_organisation = subView.findViewById(R.id.rb_DRD_i_organisation);
        RadioButton rb_DRD_others = subView.findViewById(R.id.rb_DRD_others);

        EditText et_DRD_addDenyComments = subView.findViewById(R.id.et_DRD_addDenyComments);
        Button bt_DFD_denySubmitButton = subView.findViewById(R.id.bt_DFD_denySubmitButton);

        // Overwrites the shared field. The submit handler below dismisses whatever dialog the
        // field holds when it is clicked.
        dialog = builder.create();

        // findViewById returns null if the layout lacks this id. In that case the dialog is still
        // shown, but it can be closed only by the usual dialog cancel paths.
        if (bt_DFD_denySubmitButton != null) {
            bt_DFD_denySubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // show() is called on the field just assigned, so this displays the newly built deny
        // dialog.
        dialog.show();
    }

    /**
     * Builds and shows the take-up dialog from dialog_refer_takeup. The entered comment is never
     * read, and submit only dismisses the dialog.
     */
    private void takeupDetails() {
        LayoutInflater inflater = LayoutInflater.from(DiseaseReferralActivity.this);
        View subView = inflater.inflate(R.layout.dialog_refer_takeup, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(DiseaseReferralActivity.this);
        builder.setView(subView);

        EditText et_DRT_addTakeUpComments = subView.findViewById(R.id.et_DRT_addTakeUpComments);
        Button bt_DFT_takeUpSubmitButton = subView.findViewById(R.id.bt_DFT_takeUpSubmitButton);

        // Replaces any dialog earlier stored by denyDetails. The submit listener resolves the
        // field at click time, just as in denyDetails.
        dialog = builder.create();

        if (bt_DFT_takeUpSubmitButton != null) {
            bt_DFT_takeUpSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }
    /**
     * Handles only the ids registered in initialize. Any other id falls through the switch and
     * nothing happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both this case and the doctor card case start MAX_Full_HospitalDetailsActivity with
            // no extras.
            case R.id.tv_ADHI_viewMore:
                startActivity(new Intent(DiseaseReferralActivity.this, MAX_Full_HospitalDetailsActivity.class));
                break;
            case R.id.bt_ADHI_takeUp:
                takeupDetails();
                break;
            case R.id.bt_ADHI_deny:
                denyDetails();
                break;
            case R.id.cv_ADHI_doctor_info: {
                startActivity(new Intent(DiseaseReferralActivity.this, MAX_Full_HospitalDetailsActivity.class));
                break;
            }
            // The map preview opens navigation, not a larger image.
            case R.id.iv_ADHI_map:
                openMap();
                break;
        }
    }

    /**
     * Builds a maps URL whose daddr parameter is the same latitude,longitude pair drawn in the
     * static map.
     */
    private void openMap() {
        String destination = "17.3616,78.4747";
        String uri = "http://maps.google.com/maps?daddr=" + destination;

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limits the intent to that package, so no app chooser is shown.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(DiseaseReferralActivity.this);
    }

    /**
     * Calls finish() directly instead of super, so this activity closes and nothing else runs on
     * back.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only calls super; there is no screen state to refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
