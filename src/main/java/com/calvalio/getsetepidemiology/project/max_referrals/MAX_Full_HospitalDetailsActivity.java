/*
 * Shows a hospital's details for a referral and sends taps on its rows and buttons to map, mail,
 * web, phone and dialog actions. onCreate inflates the layout and binds the views with
 * ButterKnife. It then sets up the toolbar and calls initialize, which attaches the banner
 * adapter, makes this activity the click listener, loads a static map image, and builds the
 * page-indicator dots and the two-column services and specialities grids from the fixed arrays.
 * onClick chooses the action by view id. A phone call first passes a runtime CALL_PHONE check and
 * is placed either at once or from onRequestPermissionsResult once the grant arrives.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.reference_panel.ReferredPatientDetailsActivity;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.nortaria.getsetepidemiology.R;

public class MAX_Full_HospitalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches to know the result belongs to the
     * CALL_PHONE request made in checkPermissions.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Holds the most recently built take-up or deny dialog; the submit listeners read this field
     * when clicked, so they dismiss whichever dialog was created last.
     */
    private AlertDialog dialog;
    /**
     * Each entry becomes one cell of the services grid, and setServicesIcons picks its icon by a
     * case-insensitive match on this exact text, so an entry added here without a matching branch
     * there gets no icon set.
     */
    String[] servicesArr = new String[]{"ICU", "Diagnostic Center", "Ambulance", "MRI", "24/7 Emergency", "CT Scan", "WeelChair"};
    /**
     * Laid out two per row by specialitiesTableLogic; with 8 entries that gives 4 full rows.
     */
    String[] specialitiesArr = new String[]{"Neurology", "Neuro Surgery", "General Surgery", "Gynaecology", "General Medicine", "Pulmonolgy", "Opthamology", "Internal Medicine"};
    @BindView(R.id.bt_AFHD_takeUp)
    Button bt_AFHD_takeUp;
    @BindView(R.id.bt_AFHD_deny)
    Button bt_AFHD_deny;
    @BindView(R.id.cv_AFHD_doctor_info)
    CardView cv_AFHD_doctor_info;
    @BindView(R.id.rb_AFHD_doctor_starRating)
    RatingBar rb_AFHD_doctor_starRating;
    @BindView(R.id.rb_AFHD_starRating)
    RatingBar rb_AFHD_starRating;
    @BindView(R.id.tv_AFHD_comments)
    TextView tv_AFHD_comments;
    @BindView(R.id.tv_AFHD_date)
    TextView tv_AFHD_date;
    @BindView(R.id.tv_AFHD_diseaseName)
    TextView tv_AFHD_diseaseName;
    @BindView(R.id.tv_AFHD_doctorDegree)
    TextView tv_AFHD_doctorDegree;
    @BindView(R.id.tv_AFHD_doctorExperience)
    TextView tv_AFHD_doctorExperience;
    @BindView(R.id.tv_AFHD_doctorName)
    TextView tv_AFHD_doctorName;
    @BindView(R.id.tv_AFHD_doctorSpecialization)
    TextView tv_AFHD_doctorSpecialization;
    @BindView(R.id.tv_AFHD_doctor_rating)
    TextView tv_AFHD_doctor_rating;
    @BindView(R.id.tv_AFHD_location)
    TextView tv_AFHD_location;
    @BindView(R.id.tv_AFHD_mail)
    TextView tv_AFHD_mail;
    @BindView(R.id.tv_AFHD_orgAddress)
    TextView tv_AFHD_orgAddress;
    @BindView(R.id.tv_AFHD_orgName)
    TextView tv_AFHD_orgName;
    @BindView(R.id.tv_AFHD_priority)
    TextView tv_AFHD_priority;
    @BindView(R.id.tv_AFHD_rating)
    TextView tv_AFHD_rating;
    @BindView(R.id.tv_AFHD_timings)
    TextView tv_AFHD_timings;
    @BindView(R.id.tv_AFHD_view_all_timings)
    TextView tv_AFHD_view_all_timings;
    @BindView(R.id.tv_AFHD_view_more_doctors)
    TextView tv_AFHD_view_more_doctors;
    @BindView(R.id.tv_AFHD_web)
    TextView tv_AFHD_web;
    @BindView(R.id.tv_AFHD_phone)
    TextView tv_AFHD_phone;
    @BindView(R.id.ll_AFHD_web)
    LinearLayout ll_AFHD_web;
    @BindView(R.id.ll_AFHD_sliderDots)
    LinearLayout ll_AFHD_sliderDots;
    @BindView(R.id.ll_AFHD_services)
    LinearLayout ll_AFHD_services;
    @BindView(R.id.ll_AFHD_Specialities)
    LinearLayout ll_AFHD_Specialities;
    @BindView(R.id.ll_AFHD_view_all_timings)
    LinearLayout ll_AFHD_view_all_timings;
    @BindView(R.id.ll_AFHD_view_more_doctors)
    LinearLayout ll_AFHD_view_more_doctors;
    @BindView(R.id.ll_AFHD_phone)
    LinearLayout ll_AFHD_phone;
    /**
     * The field name differs from the id, but the id is what onClick switches on, so the
     * R.id.ll_AFHD_mail case still matches this view.
     */
    @BindView(R.id.ll_AFHD_mail)
    LinearLayout ll_AFHD_maill;
    @BindView(R.id.iv_AFHD_map)
    ImageView iv_AFHD_map;
    @BindView(R.id.iv_AFHD_org_admin_image)
    ImageView iv_AFHD_org_admin_image;
    @BindView(R.id.iv_AFHD_timings_icon)
    ImageView iv_AFHD_timings_icon;
    @BindView(R.id.iv_AFHD_location_icon)
    ImageView iv_AFHD_location_icon;
    @BindView(R.id.iv_AFHD_org_doctor_image)
    ImageView iv_AFHD_org_doctor_image;
    @BindView(R.id.iv_AFHD_selectDoctor_nav)
    ImageView iv_AFHD_selectDoctor_nav;
    @BindView(R.id.vp_AFHD_banner)
    ViewPager vp_AFHD_banner;
    @BindView(R.id.v_AFHD_timings)
    View v_AFHD_timings;
    @BindView(R.id.v_AFHD_doctors)
    View v_AFHD_doctors;
    @BindView(R.id.tv_AFHD_doctors)
    TextView tv_AFHD_doctors;
    /**
     * One indicator image per banner page, created in viewPagerLogic and restyled by the
     * page-change listener; dotscount caches the array length for that listener's loop.
     */
    private ImageView[] dots;
    private int dotscount;

    @BindView(R.id.t_ATL_toolbar)
    Toolbar t_ATL_toolbar;
    @BindView(R.id.iv_ATL_back)
    ImageView iv_ATL_back;
    @BindView(R.id.iv_ATL_leftImage)
    ImageView iv_ATL_leftImage;
    @BindView(R.id.iv_ATL_rightImage)
    ImageView iv_ATL_rightImage;

    /**
     * Order matters: the layout must be set before ButterKnife.bind can find the views, and
     * binding must finish before toolBar and initialize touch the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_full_hospital_details);
        ButterKnife.bind(this);
        toolBar();
        initialize();
    }

    /**
     * Sets a fixed red title on the bound toolbar and wires the custom back and star images in
     * place of the action bar's own up button.
     */
    private void toolBar() {

        if (t_ATL_toolbar != null) {

            // The two-argument getColor with a theme exists only from API 23, so older devices use
            // the single-argument form; both branches set the same title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                t_ATL_toolbar.setTitle("R50.9 Fever UnSpecified");
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.red, null));

            } else {
                t_ATL_toolbar.setTitle("R50.9 Fever UnSpecified");
                t_ATL_toolbar.setTitleTextColor(getResources().getColor(R.color.red));

            }

            setSupportActionBar(t_ATL_toolbar);
            // Up navigation is turned off because the separate back image handles leaving the
            // screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }


        iv_ATL_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the back image and the star on the right are used here; the star delegates to
        // ActivityUtils through redirectOrgURLtoARM.
        iv_ATL_leftImage.setVisibility(View.GONE);
        iv_ATL_rightImage.setImageResource(R.drawable.star_red_24dp);
        iv_ATL_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectOrgURLtoARM();
            }
        });

    }

    /**
     * The adapter must be set before viewPagerLogic runs, because that method sizes the dot array
     * from the adapter's page count.
     */
    private void initialize() {
        viewPagerAdapter = new ViewPagerAdapter(this);
        vp_AFHD_banner.setAdapter(viewPagerAdapter);
        iv_AFHD_map.setOnClickListener(this);
        ll_AFHD_phone.setOnClickListener(this);
        ll_AFHD_maill.setOnClickListener(this);
        ll_AFHD_web.setOnClickListener(this);
        bt_AFHD_takeUp.setOnClickListener(this);
        bt_AFHD_deny.setOnClickListener(this);
        cv_AFHD_doctor_info.setOnClickListener(this);

        //inser lat & log in below code. Check in google maps pickup from where you want to show lat & log
        String url = "http://maps.google.com/maps/api/staticmap?markers=color:red|label:G|" + 17.3616 + "," + 78.4747
                + "&zoom=18&size=700x300&sensor=false&maptype=roadmap";
        // The static map request embeds a fixed marker position, zoom 18 and a 700x300 size; the
        // same coordinates are passed to the maps app in openMap.
        ActivityUtils.loadPicassoImageBackground(this, true, iv_AFHD_map, url);
        viewPagerLogic();
        servicesTableLogic();
        specialitiesTableLogic();
    }

    /**
     * Builds one dot per banner page and keeps the dot for the current page in the distinct
     * drawable. It indexes dots[0] unconditionally, so it expects the adapter to report at least
     * one page.
     */
    private void viewPagerLogic() {

        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // These margins are raw pixels, not dp, so the gap between dots varies with screen
            // density.
            params.setMargins(8, 0, 8, 0);
            ll_AFHD_sliderDots.addView(dots[i], params);
        }

        // Marks the first dot as current, because the pager starts on page 0 and onPageSelected is
        // not called for that first page.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
        vp_AFHD_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Resets every dot first so that only the newly selected page keeps the distinct
                // drawable; position always falls within the dot array because both come from the
                // same adapter count.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Lays the services out two per row by inflating one row layout per pair. The row count rounds
     * up: 7 services give 7/2 + 1 = 4 rows, so rows 0 to 2 show indexes 0 to 5 in pairs.
     */
    private void servicesTableLogic() {
        int rows;
        if (servicesArr.length % 2 == 0)
            rows = servicesArr.length / 2;
        else
            rows = servicesArr.length / 2 + 1;

        for (int rw = 0; rw < rows; rw++) {
            View tableRow = getLayoutInflater().inflate(R.layout.item_org_services, ll_AFHD_services, false);

            LinearLayout left = tableRow.findViewById(R.id.ll_IOS_left);
            TextView tv_left = tableRow.findViewById(R.id.tv_IOS_left);
            tv_left.setText(servicesArr[rw * 2]);
            ImageView iv_left = tableRow.findViewById(R.id.iv_IOS_left);
            setServicesIcons(iv_left, servicesArr[rw * 2]);


            LinearLayout right = tableRow.findViewById(R.id.ll_IOS_right);
            TextView tv_right = tableRow.findViewById(R.id.tv_IOS_right);
            // This branch is taken only for the last row when the count is even, where rows equals
            // length/2; with 7 entries rows is 4 and 7/2 is 3, so the else-if runs instead.
            if (rw == (rows - 1) && rows == (servicesArr.length / 2)) {
                tv_right.setText(servicesArr[rw * 2 + 1]);
                right.setVisibility(View.VISIBLE);
                ImageView iv_right = tableRow.findViewById(R.id.iv_IOS_right);
                setServicesIcons(iv_right, servicesArr[rw * 2 + 1]);

            } else if (rw == (rows - 1)) {
                tv_right.setText("");
                // For an odd count, the last row's left cell holds the final item (index 6 for 7
                // services). INVISIBLE, unlike GONE, keeps the empty right cell's space in the
                // layout.
                right.setVisibility(View.INVISIBLE);
            } else {
                tv_right.setText(servicesArr[rw * 2 + 1]);
                right.setVisibility(View.VISIBLE);
                ImageView iv_right = tableRow.findViewById(R.id.iv_IOS_right);
                setServicesIcons(iv_right, servicesArr[rw * 2 + 1]);
            }
            ll_AFHD_services.addView(tableRow);
        }
    }

    /**
     * Matches the service text ignoring case and sets the matching drawable; text that matches no
     * branch leaves the image as the row layout defines it.
     */
    private void setServicesIcons(ImageView iv_image, String status) {
        if (status.equalsIgnoreCase("ICU"))
            iv_image.setImageResource(R.drawable.icu_black);
        else if (status.equalsIgnoreCase("Diagnostic Center"))
            iv_image.setImageResource(R.drawable.diagnostic_center_black);
        else if (status.equalsIgnoreCase("Ambulance"))
            iv_image.setImageResource(R.drawable.ambulance_black);
        else if (status.equalsIgnoreCase("MRI"))
            iv_image.setImageResource(R.drawable.mri_black);
        else if (status.equalsIgnoreCase("24/7 Emergency"))
            iv_image.setImageResource(R.drawable.emergency_black);
        else if (status.equalsIgnoreCase("CT Scan"))
            iv_image.setImageResource(R.drawable.ct_scan_black);
        else if (status.equalsIgnoreCase("WeelChair"))
            iv_image.setImageResource(R.drawable.weelchair_black);
    }

    /**
     * Same two-per-row, rounded-up layout as servicesTableLogic but without icons; with 8
     * specialities the last row takes the first branch and shows index 7 on the right.
     */
    private void specialitiesTableLogic() {
        int rows;
        if (specialitiesArr.length % 2 == 0)
            rows = specialitiesArr.length / 2;
        else
            rows = specialitiesArr.length / 2 + 1;

        for (int rw = 0; rw < rows; rw++) {
            View tableRow = getLayoutInflater().inflate(R.layout.item_org_specialities, ll_AFHD_Specialities, false);

            LinearLayout left = tableRow.findViewById(R.id.ll_IOSP_left);
            TextView tv_left = tableRow.findViewById(R.id.tv_IOSP_left);
            tv_left.setText(specialitiesArr[rw * 2]);


            LinearLayout right = tableRow.findViewById(R.id.ll_IOSP_right);
            TextView tv_right = tableRow.findViewById(R.id.tv_IOSP_right);
            if (rw == (rows - 1) && rows == (specialitiesArr.length / 2)) {
                tv_right.setText(specialitiesArr[rw * 2 + 1]);
                right.setVisibility(View.VISIBLE);
            } else if (rw == (rows - 1)) {
                tv_right.setText("");
                right.setVisibility(View.INVISIBLE);
            } else {
                tv_right.setText(specialitiesArr[rw * 2 + 1]);
                right.setVisibility(View.VISIBLE);
            }
            ll_AFHD_Specialities.addView(tableRow);
        }
    }

    /**
     * Opens directions to a fixed destination using the same coordinates as the static map image.
     */
    private void openMap() {

        Intent mapIntent;

        String destination = "17.3616,78.4747";
        mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps" + "?daddr=" + destination));
        // Pinning the package limits the intent to the maps app, so it resolves only when that app
        // is installed; no ActivityNotFoundException handler is set here.
        mapIntent.setPackage("com.google.android.apps.maps");

        startActivity(mapIntent);
    }

    //send mail capability
    private void sendMail() {
        // The address comes from the displayed mail text, trimmed; a mailto SENDTO intent resolves
        // only to apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", tv_AFHD_mail.getText().toString().trim(), null));

        try {
            startActivity(Intent.createChooser(emailIntent, null));
        } catch (ActivityNotFoundException e) {
            // Shown when startActivity throws ActivityNotFoundException, so a missing mail app
            // produces a short message instead of a crash.
            NAHelper.showShortToast(MAX_Full_HospitalDetailsActivity.this, "Mail account not configured");
        }
    }

    //open external link
    private void openWebSite() {
        Intent webViewIntent = new Intent(MAX_Full_HospitalDetailsActivity.this, WebViewActivity.class);
        webViewIntent.putExtra("url", "http://" + tv_AFHD_web.getText().toString().trim());
        startActivity(webViewIntent);
    }

    private void callShare() {
        String shareText="http://"+tv_AFHD_web.getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

    //deny Details
    private void denyDetails() {
        // Inflates the deny form with no parent, so the dialog's own container provides its layout
        // parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refer_deny, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        //radio buttons
        RadioButton rb_infor = view.findViewById(R.id.rb_DRD_ic_information);
        RadioButton rb_org = view.findViewById(R.id.rb_DRD_i_organisation);
        RadioButton rb_others = view.findViewById(R.id.rb_DRD_others);

        //et
        EditText et_comments = view.findViewById(R.id.et_DRD_addDenyComments);

        //buttons
        Button bt_approve = view.findViewById(R.id.bt_DFD_denySubmitButton);

        dialog = builder.create();
        // The null check lets the dialog still open if the layout lacks the submit id, but then
        // the dialog has no submit handler.
        if (bt_approve != null) {
            bt_approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    //takeup Details
    private void takeupDetails() {
        // Same dialog pattern as denyDetails, using the take-up layout and its comment field and
        // submit button.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refer_takeup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        //et
        EditText et_comments = view.findViewById(R.id.et_DRT_addTakeUpComments);

        //buttons
        Button bt_approve = view.findViewById(R.id.bt_DFT_takeUpSubmitButton);

        // Overwrites the shared dialog field, which is what the submit listener below dismisses.
        dialog = builder.create();
        if (bt_approve != null) {
            bt_approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each case calls one helper; the phone row goes through checkPermissions rather than
        // calling directly, so the call only happens once permission is granted.
        switch (v.getId()) {
            case R.id.iv_AFHD_map: {
                //open google maps
                openMap();
            }
            break;

            case R.id.ll_AFHD_web: {
                openWebSite();
            }
            break;
            case R.id.ll_AFHD_mail: {
                sendMail();
            }
            break;
            case R.id.ll_AFHD_phone: {
                checkPermissions();
            }
            break;
            case R.id.bt_AFHD_takeUp: {
                takeupDetails();
            }
            break;
            case R.id.bt_AFHD_deny: {
                denyDetails();
            }
            break;
            case R.id.cv_AFHD_doctor_info: {
                // Opens the referred patient details screen with no extras attached.
                startActivity(new Intent(MAX_Full_HospitalDetailsActivity.this, ReferredPatientDetailsActivity.class));
            }
            break;
            default:
                break;
        }
    }


    //call permissions logic only for version 23+ devices
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code sent from checkPermissions is handled; any other code is ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST:
                isPermissionGranted(grantResults);
                break;
        }
    }

    /**
     * Only the first result is checked because only CALL_PHONE is requested. An empty array, which
     * the system can deliver when the request is interrupted, or a denial places no call.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0) {
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionGranted) {
                makePhoneCall();
            }
        }
    }

    /**
     * On API 23 and later CALL_PHONE is granted at run time, so the call waits for the user's
     * answer when the permission is not yet held. Below that the permission is granted at install,
     * so the call is placed directly.
     */
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!canCallPhone())
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            else
                makePhoneCall();
        } else
            makePhoneCall();
    }

    /**
     * Returns a boxed Boolean that is always non-null, because it wraps the primitive result of
     * hasPermission.
     */
    public Boolean canCallPhone() {
        return (hasPermission(Manifest.permission.CALL_PHONE));
    }

    /**
     * The SDK check comes first so checkSelfPermission, an API 23 method, is never reached on
     * older devices, where this returns false; checkPermissions only calls it on API 23 and later.
     */
    public boolean hasPermission(String perm) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * ACTION_CALL dials immediately without a confirmation screen, which is why it needs
     * CALL_PHONE. The number is the displayed phone text, used untrimmed.
     */
    private void makePhoneCall() {
        Intent call = new Intent(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + tv_AFHD_phone.getText().toString()));
        startActivity(call);
    }

    private void redirectOrgURLtoARM() {
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    /**
     * Finishes the activity directly, which the toolbar's back image also reaches through
     * onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
