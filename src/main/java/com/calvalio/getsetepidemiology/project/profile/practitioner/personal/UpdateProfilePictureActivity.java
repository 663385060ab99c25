/*
 * Builds the camera-or-gallery chooser once in onCreate and shows it from the change button. The
 * camera route goes through the runtime permission check in openCamera and can loop back through
 * onRequestPermissionsResult. Either source ends in onActivityResult with a local file path stored
 * in filepath. The picture is then shown and uploadProfilePhoto posts that path through
 * AsyncWorkerNetwork.
 */
package com.calvalio.getsetepidemiology.project.profile.practitioner.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.calvalio.getsetepidemiology.project.ActionCallback;
import com.calvalio.getsetepidemiology.project.AsyncWorkerNetwork;
import com.calvalio.getsetepidemiology.project.Util;
import com.calvalio.getsetepidemiology.project.utility.ActivityUtils;
import com.calvalio.getsetepidemiology.project.utility.ServerUtil;
import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the practitioner's photo and name (extras photoUrl, firstname, lastname) and replaces the
 * photo with one taken by the camera or picked from the gallery. The picked image is uploaded at
 * once; a successful upload ends the screen with RESULT_OK.
 */
public class UpdateProfilePictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three request codes are distinct so each activity result and the permission callback can
     * be told apart.
     */
    private static final int CAMERA_REQUEST = 0;
    private static final int GALLERY_REQUEST = 2;
    private static final int CAMERA_PERMISSION_REQUEST = 100;
    private static String uploadPhotoURL = ServerUtil.serverUrl + "rest/provider/profile/photo/update";

    private ImageView iv_AUPP_photo;
    private AlertDialog chooserDialog;
    /**
     * Set by onActivityResult just before uploadProfilePhoto reads it. A rejected gallery pick
     * sets it back to null.
     */
    private String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile_picture);
        String photoUrl = null, firstName = null, lastName = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photoUrl = bundle.getString("photoUrl");
            firstName = bundle.getString("firstname");
            lastName = bundle.getString("lastname");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Profile Picture");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(this);
        ImageView rightImage = findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_network);
        rightImage.setOnClickListener(this);

        iv_AUPP_photo = findViewById(R.id.iv_AUPP_photo);
        // The stored photo is a relative path appended to ServerUtil.profileUrl; a null or empty
        // value shows the bundled placeholder.
        if (photoUrl != null && !photoUrl.isEmpty()) {
            Picasso.with(this).load(ServerUtil.profileUrl + photoUrl).into(iv_AUPP_photo);
        } else {
            iv_AUPP_photo.setImageResource(R.drawable.profile_pic);
        }
        TextView tv_AUPP_name = findViewById(R.id.tv_AUPP_name);
        // Missing name parts become empty strings, so with both missing the label is a single
        // space.
        tv_AUPP_name.setText((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : ""));
        findViewById(R.id.tv_AUPP_change).setOnClickListener(this);

        // Same chooser as the organisation profile photo: position 0 camera, 1 gallery.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Complete Action Using");
        builder.setItems(new CharSequence[]{"Take from camera", "Select from gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    openCamera();
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Image From Gallery"), GALLERY_REQUEST);
                }
            }
        });
        // Created once and shown again on every tap of the change button.
        chooserDialog = builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rightImage:
                ActivityUtils.redirectToAccountRoom(this);
                break;
            case R.id.tv_AUPP_change:
                chooserDialog.show();
                break;
        }
    }

    /**
     * The app declares the camera permission, so the camera may only be started once it is granted;
     * otherwise it is asked for and the camera opens from onRequestPermissionsResult.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grant array counts as a refusal, like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                NAHelper.showShortToast(this, "Camera permission is needed to take a photo");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery, or a result without data, changes nothing and uploads
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // Without an output file the camera returns the picture as a bitmap in "data"; it is
            // written to the app's cache so it can be uploaded as a file.
            Bitmap photo = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            if (photo == null) {
                return;
            }
            // The fixed name in the cache directory means each capture overwrites the previous
            // one.
            File file = new File(getCacheDir(), "profile_photo.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90. If writing fails, the method returns before filepath is set,
                // so nothing is shown or uploaded.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            filepath = file.getAbsolutePath();
        } else if (requestCode == GALLERY_REQUEST) {
            filepath = Util.getPath(this, data.getData());
            if (!Util.isValidFile(filepath)) {
                filepath = null;
                NAHelper.showShortToast(this, "Not A Valid File Only Images are allowed");
                return;
            }
        } else {
            // Unknown request codes are ignored before any upload.
            return;
        }
        // The new picture is shown before the upload; a failed upload leaves the screen open.
        Picasso.with(this).load(new File(filepath)).into(iv_AUPP_photo);
        uploadProfilePhoto();
    }

    private void uploadProfilePhoto() {
        Map<String, String> params = new HashMap<>();
        params.put("serverUrl", uploadPhotoURL);
        // The photo is handed to the worker as its local path under "inputfile".
        params.put("inputfile", filepath);
        params.put("operationType", "signup");
        new AsyncWorkerNetwork(this, new ActionCallback() {
            @Override
            public void onCallback(Map<String, String> result) {
                if (result.get("result") == null) {
                    NAHelper.showShortToast(UpdateProfilePictureActivity.this, result.get("error"));
                    return;
                }
                try {
                    HashMap response = new Gson().fromJson(result.get("result"), HashMap.class);
                    // isUpdated may come as a JSON boolean or as the text "true".
                    if (response != null && Boolean.valueOf(String.valueOf(response.get("isUpdated")))) {
                        NAHelper.showShortToast(UpdateProfilePictureActivity.this, (String) response.get("message"));
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        // Also shown when the reply parses to null; the screen stays open so
                        // another picture can be tried.
                        NAHelper.showShortToast(UpdateProfilePictureActivity.this, "Failed To Update Profile Pic Upload");
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is only logged, with no toast, and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }
        }, ActivityUtils.sendingDataMessage).execute(params);
    }
}
