/*
 * Shows an organisation profile screen. On every resume it fetches the profile JSON from the
 * server, copies the fields onto the activity and fills the text views and round photo. Tapping
 * the photo or its edit label opens a chooser dialog built in onCreate. The chooser starts either
 * a camera capture (request code 0) or a gallery pick (request code 2), and onActivityResult turns
 * the chosen image into a file path, previews it and uploads it. The two detail icons open other
 * activities, passing the stored profile fields as extras, so those screens receive whatever the
 * last fetch loaded.
 */
package com.calvalio.getsetepidemiology.project.profile.organisation.mas_details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.dto.MASProfileDTO;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OrgProfileActivity extends AppCompatActivity implements  View.OnClickListener {

    /**
     * Request code for the startup camera permission request in EnableRuntimePermission;
     * onRequestPermissionsResult has no case for it, so that request's outcome produces no toast.
     */
    public static final int RequestPermissionCode = 1;
    private static final String IMAGE_DIRECTORY_NAME = "Test_Dir";
    /**
     * Used as the request code for camera permission requests, not for activity results;
     * onRequestPermissionsResult reports success or denial by toast only for this code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Both URLs are joined to ServerUtil.serverUrl once, during class initialisation, so a later
     * change to serverUrl would not reach them.
     */
    private static String uploadPhotoURL = ServerUtil.serverUrl + "rest/org/profile/photo/update";
    public static String getMASProfileURL =  ServerUtil.serverUrl + "rest/org/info";
    /**
     * Holds the activity itself; the permission code casts it back to Activity when calling
     * ActivityCompat.
     */
    private Context context =  this;
    
    private Toolbar toolbar;
    private ImageView iv_OPA_MASD, iv_OPA_MASCD;

    private CircularImageView civ_AOP_orgphotoView;
    private TextView tv_AOP_orgPhotoEdit;
    private TextView tv_AOP_masName, tv_AOP_masUserName, tv_AOP_dateOFCreation,tv_AOP_mobileNo,
            tv_AOP_emailId, tv_AOP_website,tv_AOP_address, tv_AOP_houseNo, tv_AOP_landMark;

    /**
     * Image source chooser created in captureImageInitialization; onClick shows this same
     * instance, so it must exist before the photo views can be clicked.
     */
    private AlertDialog dialog;
    /**
     * Uri of the image being handled: a fresh file Uri before each camera capture, or the picked
     * content Uri after a gallery pick; onActivityResult reads it to find the captured file.
     */
    private Uri fileUri;
    Intent CamIntent, GalIntent, CropIntent;
    File file;
    /**
     * filepath is the local path resolved in onActivityResult and sent by uploadProfilePhoto as
     * inputfile; it is set back to null when Util.isValidFile rejects it.
     */
    String mime, filepath;

    // profile info
    private String profilePhotoUrl, masName, masUserName, orgType, displayOrgType, name, countryCode, mobileNo, email,
            address, houseNo, landMark, country, state, district, pincode, website, creationTime;
    private boolean upgraded, admin, verified,inactive;
    /**
     * These profile fields are filled by the getMASProfileData callback and read by onClick when
     * starting the detail screens; before the first fetch returns, the String extras carry null.
     */
    int profileCompletion,profileFileId;
    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_profile);

        // Order matters: initiate finds the views and registers the listeners, then
        // captureImageInitialization creates the dialog those listeners show.
        toolBar();
        initiate();
        captureImageInitialization();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Requests camera permission at startup unless Android says a rationale is due, in which
        // case only a toast appears.
        EnableRuntimePermission();

        // Without a camera feature the activity closes right after creation; the permission
        // request above has already been issued by then.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The title is set only when a toolbar view exists, but the back and right-hand icons are
     * looked up and wired unconditionally, so the layout must contain both.
     */
    private void toolBar(){
        toolbar = findViewById(R.id.toolbar);
        if(toolbar!=null) {
            toolbar.setTitle("Medical Aid Square - Profile");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView rightImage = findViewById(R.id.rightImage);
        // The right-hand icon hands off to ActivityUtils.redirectOrgURLtoARM through the small
        // wrapper method further down.
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectOrgURLtoARM();
            }
        });
    }
    /**
     * Binds the views. Only the two detail icons, the photo and its edit label get this activity
     * as click listener, and onClick dispatches on their ids.
     */
    private void initiate(){
        iv_OPA_MASD = findViewById(R.id.iv_OPA_MASD);
        iv_OPA_MASD.setOnClickListener(this);
        iv_OPA_MASCD = findViewById(R.id.iv_OPA_MASCD);
        iv_OPA_MASCD.setOnClickListener(this);

        civ_AOP_orgphotoView = findViewById(R.id.civ_AOP_orgphotoView);
        civ_AOP_orgphotoView.setOnClickListener(this);
        tv_AOP_orgPhotoEdit = findViewById(R.id.tv_AOP_orgPhotoEdit);
        tv_AOP_orgPhotoEdit.setOnClickListener(this);

        tv_AOP_masName = findViewById(R.id.tv_AOP_masName);
        tv_AOP_masUserName = findViewById(R.id.tv_AOP_masUserName);
        tv_AOP_dateOFCreation = findViewById(R.id.tv_AOP_dateOFCreation);
        tv_AOP_mobileNo = findViewById(R.id.tv_AOP_mobileNo);
        tv_AOP_emailId = findViewById(R.id.tv_AOP_emailId);
        tv_AOP_website = findViewById(R.id.tv_AOP_website);
        tv_AOP_address = findViewById(R.id.tv_AOP_address);
        tv_AOP_houseNo = findViewById(R.id.tv_AOP_houseNo);
        tv_AOP_landMark = findViewById(R.id.tv_AOP_landMark);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            // The photo and its edit label behave alike: the chooser dialog opens first, then
            // checkPermission may add a rationale dialog or system prompt on top. Its boolean
            // result does not decide whether the chooser shows.
            case R.id.civ_AOP_orgphotoView:
                dialog.show();
                checkPermission();
                break;
            // The contact details screen receives the address-related fields from the latest
            // fetch; the address travels under the key addressData, not address.
            case R.id.iv_OPA_MASCD:
                intent = new Intent(this, OrgContactDetailsActivity.class);
                intent.putExtra("website",website);
                intent.putExtra("addressData",address);
                intent.putExtra("houseNo",houseNo);
                intent.putExtra("landMark",landMark);
                intent.putExtra("country",country);
                intent.putExtra("state",state);
                intent.putExtra("district",district);
                intent.putExtra("pincode",pincode);
                startActivity(intent);
                break;
            // Only the name and user name are passed to the details screen; it gets nothing else
            // from this activity.
            case R.id.iv_OPA_MASD:
                intent = new Intent(this, OrgMASDetailsActivity.class);
                intent.putExtra("masName",masName);
                intent.putExtra("masUserName",masUserName);
                startActivity(intent);
                break;
            case R.id.tv_AOP_orgPhotoEdit:
                dialog.show();
                checkPermission();
                break;
        }
    }
    /**
     * Uploads the file at filepath to the photo update endpoint through AsyncWorkerNetwork, with
     * the serverUrl, inputfile and operationType keys in the map. Callers must have validated
     * filepath first, which onActivityResult does before calling here.
     */
    private void uploadProfilePhoto() {

        Map<String, String> asyncTasksParms = new HashMap<String, String>();
        asyncTasksParms.put("serverUrl", uploadPhotoURL);
        asyncTasksParms.put("inputfile", filepath);
        asyncTasksParms.put("operationType", "signup");

        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                // A reply without a result entry produces no toast at all.
                if (result.get("result") != null && !result.isEmpty()) {
                    String json = result.get("result");
                    final Gson gson = new Gson();
                    HashMap response = gson.fromJson(json, HashMap.class);
                    String message = (String) response.get("message");

                    // Success needs isUpdated present and equal to the string true, ignoring case
                    // as Boolean.valueOf does: "TRUE" passes, while "yes" or a missing key shows
                    // the fixed failure toast. On success the server's message is shown instead.
                    if (response == null || response.get("isUpdated") == null || !Boolean.valueOf((String) response.get("isUpdated"))) {
                        NAHelper.showShortToast(OrgProfileActivity.this, "Failed To Update Profile Pic Upload");
                    }else {
                        NAHelper.showShortToast(OrgProfileActivity.this, message);
                    }
                }
            }
        };

        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this, callback, "Sending data to server");
        asyncWorkerNetwork.execute(asyncTasksParms);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //capture image --------------------------------------------------------------------------------
    public void captureImageInitialization() {
        // Item positions map to actions in the listener below: 0 starts the camera capture and 1
        // the gallery pick, so reordering ITEMS would swap them.
        final CharSequence[] ITEMS = {"Take from camera", "Select from gallery"};
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_item, ITEMS);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title is HTML so it can be coloured; Html.fromHtml turns the font tag into styled
        // text.
        builder.setTitle(Html.fromHtml("<ul><font color='#004D40'>Complete Action Using</font></ul>"));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        ClickImageFromCamera();
                        break;
                    case 1:
                        GetImageFromGallery();
                        break;
                }
            }
        });
        // The dialog is only built here, not shown; onClick shows it on demand.
        dialog = builder.create();
    }
    /**
     * Names the output file tmp_avatar_ plus the current milliseconds plus .jpg in the external
     * storage root, so each capture gets a distinct name. It passes that Uri as EXTRA_OUTPUT and
     * starts the camera under request code 0. The camera permission request is issued beside the
     * launch and not waited for, so the capture starts even while the permission prompt is open.
     */
    public void ClickImageFromCamera() {
        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every API level gets an EXTRA_OUTPUT file, so fileUri always points at the new capture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else {
            fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        // onActivityResult does not read the returned Intent for request code 0; it takes the
        // image from fileUri.
        CamIntent.putExtra("return-data", true);
        startActivityForResult(CamIntent, 0);
    }
    public void GetImageFromGallery() {
        GalIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser wraps the pick intent, and its result comes back under request code 2.
        startActivityForResult(Intent.createChooser(GalIntent, "Select Image From Gallery"), 2);
    }
    /**
     * Asks whichever activity handles the CROP action for a 180 by 180 square crop (aspect 1:1) of
     * fileUri under request code 1. If no activity handles it, the exception is printed and
     * nothing starts. onActivityResult has no branch for request code 1.
     */
    public void ImageCropFunction() {
        // Image Crop Code
        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(fileUri, "image/*");

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 1);
            CropIntent.putExtra("aspectY", 1);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, 1);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote the image to fileUri, so the path comes from fileUri rather than from
        // data.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            filepath = Util.getPath(this, fileUri);
            // A rejected path is cleared, and nothing is previewed or uploaded.
            if(!Util.isValidFile(filepath))
            {
                filepath = null;
                Toast.makeText(this, "Not A Valid File Only Images are allowed", Toast.LENGTH_SHORT).show();
                return;
            }

            // The local file is previewed before the upload starts, so the picture shows whatever
            // the server replies; the next resume reloads the photo from the server through
            // getMASProfileData.
            Picasso.with(this).load(Uri.fromFile(new File(filepath))).into(civ_AOP_orgphotoView);

            uploadProfilePhoto();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A gallery pick with no returned Intent leaves fileUri and filepath as they were.
            if (data == null) {
                return;
            }
            // fileUri is overwritten with the picked content Uri. The next camera capture replaces
            // it with a new file Uri.
            fileUri = data.getData();
            filepath = Util.getPath(this, fileUri);
            if(!Util.isValidFile(filepath))
            {
                filepath = null;
                Toast.makeText(this, "Not A Valid File Only Images are allowed", Toast.LENGTH_SHORT).show();
                return;
            }
            Picasso.with(this).load(Uri.fromFile(new File(filepath))).into(civ_AOP_orgphotoView);
            uploadProfilePhoto();
        }
    }
    /**
     * Runs once from onCreate; when a rationale is due it only shows a toast and issues no
     * request.
     */
    public void EnableRuntimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(OrgProfileActivity.this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(OrgProfileActivity.this, new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);
        }
    }

    //check permissions----------------------------------------------------------------------------
    // Returns true if the camera permission is already granted; otherwise requests it and returns false.
    @SuppressLint("NewApi")
    public boolean checkPermission() {
        // Before API 23 permissions are granted at install time, so this returns true.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // When Android asks for a rationale, a cancelable dialog comes first and only its yes
        // button requests again; dismissing it issues no request. Every path past the granted
        // check returns false, since the answer arrives later in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Allow permission is necessary!!!");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }

        return false;
    }

    /**
     * Unlike checkPermission, this returns false below API 23, where Activity.checkSelfPermission
     * is not available.
     */
    public boolean hasPermission(String permission) {
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            return false;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns a boxed Boolean taken from hasPermission, so it is false on API levels below 23.
     */
    public Boolean canReadExternalStorage() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean isDeviceSupportCamera() {
        // FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
        // fails this check and onCreate finishes the activity.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Only the first result is checked, which fits the single CAMERA permission in
                // each request with this code; an empty array, as after a cancelled prompt, counts
                // as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void redirectOrgURLtoARM(){
        ActivityUtils.redirectOrgURLtoARM(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the profile on every return to this screen, including from the
        // detail activities and the image pickers.
        getMASProfileData();
    }

    /**
     * Fetches the profile with operationType get; the callback parses the JSON into MASProfileDTO,
     * copies its fields onto the activity, then fills the views from those fields.
     */
    public void getMASProfileData(){
        Map<String, String> asyncTasksParms = new HashMap<String, String>();
        asyncTasksParms.put("serverUrl", getMASProfileURL);
        asyncTasksParms.put("operationType", "get");

        ActionCallback callback = new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                try {
                    if (result.get("result") != null && !result.isEmpty()) {
                        String json = result.get("result");
                        final Gson gson = new Gson();
                        MASProfileDTO masProfileDTO = gson.fromJson(json, MASProfileDTO.class);
                        // If parsing yields null, the fields keep their values from an earlier
                        // fetch, and the views below are refilled from them.
                        if (masProfileDTO != null) {
                            masName = masProfileDTO.getOrganizationName();
                            masUserName = masProfileDTO.getOrganizationUserName();
                            name = masProfileDTO.getName();
                            countryCode = masProfileDTO.getCountryCode();
                            mobileNo = masProfileDTO.getMobileNo();
                            email = masProfileDTO.getEmail();
                            address = masProfileDTO.getAddress();
                            country = masProfileDTO.getCountry();
                            state = masProfileDTO.getState();
                            district = masProfileDTO.getDistrict();
                            pincode = masProfileDTO.getPincode();
                            upgraded = masProfileDTO.isUpgraded();
                            orgType = masProfileDTO.getOrgType();
                            displayOrgType = masProfileDTO.getDisplayOrgType();
                            creationTime = masProfileDTO.getCreationTime();
                            admin = masProfileDTO.isAdmin();
                            website = masProfileDTO.getWebsite();
                            profilePhotoUrl = masProfileDTO.getProfilePhotoUrl();
                            profileFileId = masProfileDTO.getProfileFileId();
                            verified = masProfileDTO.isVerified();
                            latitude = masProfileDTO.getLatitude();
                            longitude = masProfileDTO.getLongitude();
                            inactive = masProfileDTO.isInactive();
                            profileCompletion = masProfileDTO.getProfileCompletion();
                            houseNo = masProfileDTO.getHouseNo();
                            landMark = masProfileDTO.getLandMark();
                        }
                        // The relative photo path is appended to ServerUtil.profileUrl; an empty
                        // or missing path shows the bundled org_image instead, so a stale picture
                        // is not left behind.
                        if(profilePhotoUrl != null && !profilePhotoUrl.isEmpty()){
                            Picasso.with(OrgProfileActivity.this).load(ServerUtil.profileUrl + profilePhotoUrl).into(civ_AOP_orgphotoView);
                        }else {
                            civ_AOP_orgphotoView.setImageResource(R.drawable.org_image);
                        }
                        tv_AOP_masName.setText(masName);
                        tv_AOP_masUserName.setText(masUserName);
                        // creationTime is passed on as the DTO's string;
                        // Util.convertUnixTimeToDateMonth does the conversion to display text.
                        tv_AOP_dateOFCreation.setText(Util.convertUnixTimeToDateMonth(creationTime));
                        tv_AOP_mobileNo.setText(mobileNo);
                        tv_AOP_emailId.setText(email);
                        tv_AOP_website.setText(website);
                        tv_AOP_address.setText(address);
                        // A null house number or landmark sets its view to empty text rather than
                        // leaving earlier text in place.
                        if (houseNo != null)
                            tv_AOP_houseNo.setText(houseNo);
                        else
                            tv_AOP_houseNo.setText("");
                        if (landMark != null)
                            tv_AOP_landMark.setText(landMark);
                        else
                            tv_AOP_landMark.setText("");
                    }
                }catch(Exception e){
                    // Any exception while parsing or filling the views is printed and the rest of
                    // the update is skipped, which can leave the views partly filled.
                    e.printStackTrace();
                }
            }
        };
        // The message argument accompanies the request; the callback above runs once the worker
        // delivers the server reply.
        AsyncWorkerNetwork asyncWorkerNetwork = new AsyncWorkerNetwork(this, callback, "Retrieving data from server");
    asyncWorkerNetwork.execute(asyncTasksParms);
}
}
