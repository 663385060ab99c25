/*
 * Lets the user supply a patient id in one of three ways and returns it to the launching activity:
 * live camera scanning through the ZXing view, decoding a QR code from a picked gallery image with
 * the Play Services barcode detector, or typing a register id. All three paths meet in readQRCode,
 * which either finishes with RESULT_OK and the code in the "code" extra or shows an invalid-code
 * popup. Typed ids are debounced: each edit cancels the pending timer, and a valid id is submitted
 * only after two quiet seconds. The gallery path first passes a storage-permission check, then the
 * picked image comes back in onActivityResult.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.Result;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.nortaria.getsetepidemiology.R;

import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ZXing's ResultHandler so that codes decoded from the live camera arrive in
 * handleResult.
 */
public class QRCodeScanningActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Request code for the storage permission dialog; onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int PERMISSION_REQUEST = 1002;
// Permissions

    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code for the image picker started by callQRCodeScanning and matched in
     * onActivityResult.
     */
    private static final int PICK_FILE_REQUEST = 1;

    ZXingScannerView mScannerView;
    BarcodeDetector barcodeDetector;
    /**
     * Set when the instance is constructed; used as the context for inflating and building the
     * invalid-code popup.
     */
    Context context = QRCodeScanningActivity.this;
    private String filepath;
    final int RequestCameraPermissionID = 1001;
    private static final String LOG_TAG = "Barcode Scanner API";
    TextView tv_AQR_cancel;
    ImageView iv_qrcode_back;
    private EditText et_AQS_registerId;
    private String registerId;
    private AlertDialog dialog;
    public Dialog Invalid= null;
    String TAG = "QRREADER";
    private long current_time = 0;
    /**
     * Pending debounce timer for typed ids; it is cancelled on every edit, so only the last quiet
     * period submits.
     */
    private Timer timer = null;
    /**
     * Created once in onCreate and started at the top of every readQRCode call, whether the code
     * is accepted or not.
     */
    MediaPlayer mp;
    /**
     * Debounce delay between the last edit of the register id and its submission.
     */
    private static final long WAIT_TIME = 2000L; //2 seconds

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qrcodewithid_scanning);
        mScannerView = (ZXingScannerView) findViewById(R.id.zingLib);
        mp = MediaPlayer.create(this,R.raw.plucky);
        // Used for getting results from gallery images
        barcodeDetector =
                new BarcodeDetector.Builder(getApplicationContext())
                        .setBarcodeFormats(Barcode.DATA_MATRIX | Barcode.QR_CODE)
                        .build();
        // If the detector is not operational, the method returns here and none of the click or
        // text listeners below are attached.
        if(!barcodeDetector.isOperational()){
            NAHelper.showShortToast(this, "Could not set up the detector!");
            return;
        }
        // Replaces the first detector, so gallery decoding recognizes only QR codes; the first one
        // served only for the operational check above.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        iv_qrcode_upload = (ImageView) findViewById(R.id.iv_na_qrcode_upload);
        // The upload icon is optional in the layout; without it onActivityResult also ignores
        // picked images.
        if(iv_qrcode_upload != null) {
            iv_qrcode_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissions();
                }
            });
        }


        // The back arrow and the cancel text both route through onBackPressed, which returns
        // RESULT_CANCELED.
        iv_qrcode_back = (ImageView) findViewById(R.id.iv_na_qrcode_back);
        iv_qrcode_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_AQR_cancel = (TextView)findViewById(R.id.tv_AQR_cancel);
        tv_AQR_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Used for getting the patient data with the help of the entered register id
        et_AQS_registerId = (EditText) findViewById(R.id.et_AQS_registerId);
        if(et_AQS_registerId != null){
        et_AQS_registerId.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Stores the trimmed text, so registerIdValidations never sees spaces typed around
                // the id.
                registerId = s.toString().trim();
                current_time =  System.currentTimeMillis();
                // Any edit cancels a pending submission; a cancelled Timer cannot be reused, which
                // is why afterTextChanged creates a new one.
                if(timer != null){
                    timer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so registerId already holds the current text; an empty
                // field neither schedules a submission nor shows an error.
                if(!registerId.isEmpty()) {
                    if (registerIdValidations(registerId)) {
                        et_AQS_registerId.setError(null);
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            // The TimerTask runs on the timer's background thread; posting to the
                            // main looper keeps readQRCode's UI work on the UI thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (registerIdValidations(registerId))
                                            readQRCode(registerId);
                                    }
                                });
                            }
                        }, WAIT_TIME);
                    } else {
                        // Keeps focus on the field with an inline error; no timer is scheduled,
                        // and the one from the previous edit was already cancelled.
                        et_AQS_registerId.requestFocus();
                        et_AQS_registerId.setError("Register Id should be alpha-numeric length of 22 or 23");
                    }
                }
            }
        });
    }}
    /**
     * Accepts GHID or DHID (either case) followed by 19 digits, 23 characters in total, or a
     * three- or four-letter SID/SHID prefix followed by 19 digits, 22 or 23 characters in total.
     * The regex tests the untrimmed string and its letter part accepts any case.
     */
    private boolean registerIdValidations(String registerId) {
        // The prefix checks accept only all-upper or all-lower forms, so "Ghid" plus 19 digits
        // fails here even though the regex alone would accept it.
        if (registerId.trim().startsWith("GHID") || registerId.trim().startsWith("ghid")) {
            // Example: "GHID" followed by 19 digits is 23 characters and matches; with 18 digits
            // it fails.
            if (registerId.matches("[A-Za-z]{4}(\\d){19}"))
                return true;
        } else if (registerId.trim().startsWith("DHID") || registerId.trim().startsWith("dhid")) {
            if (registerId.matches("[A-Za-z]{4}(\\d){19}"))
                return true;
        } else if (registerId.trim().startsWith("SHID") || registerId.trim().startsWith("shid") || registerId.trim().startsWith("SID") || registerId.trim().startsWith("sid")) {
            // For example, "SID" plus 19 digits and "SHID" plus 19 digits both pass.
            if (registerId.matches("[A-Za-z]{3,4}(\\d){19}")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set on each resume before starting the camera, so decoded frames reach
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume starts it
        // again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(final Result rawResult) {
        Log.v(TAG, rawResult.getText());
        Log.v(TAG, rawResult.getBarcodeFormat().toString());
        readQRCode(rawResult.getText());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under PICK_FILE_REQUEST, with an upload icon in the layout and a
        // non-null Uri, is processed; anything else is ignored without feedback.
        if (resultCode == RESULT_OK){
            if(iv_qrcode_upload != null){
                if (requestCode == PICK_FILE_REQUEST) {
                    if (data.getData() != null) {
                        launchMediaScanIntent();
                        Bitmap scanBitmap = null;
                        try {
                            imageUri = data.getData();
                            scanBitmap = decodeBitmapUri(this, imageUri);
                            // Decoding needs both an operational detector and a decoded bitmap; a
                            // null bitmap from an unreadable image also lands in the else branch.
                            if (barcodeDetector.isOperational() && scanBitmap != null) {
                                Frame frame = new Frame.Builder().setBitmap(scanBitmap).build();
                                SparseArray<Barcode> barcodes = barcodeDetector.detect(frame);
                                for (int index = 0; index < barcodes.size(); index++) {
                                    Barcode code = barcodes.valueAt(index);
                                    // Logs the data based on the barcode or qr code format i.e email, phone, sms etc.
                                    switch (barcodes.valueAt(index).valueFormat) {
                                        case Barcode.CONTACT_INFO:
                                            Log.i(LOG_TAG, code.contactInfo.title);
                                            break;
                                        case Barcode.EMAIL:
                                            Log.i(LOG_TAG, code.email.address);
                                            break;
                                        case Barcode.ISBN:
                                            Log.i(LOG_TAG, code.rawValue);
                                            break;
                                        case Barcode.PHONE:
                                            Log.i(LOG_TAG, code.phone.number);
                                            break;
                                        case Barcode.PRODUCT:
                                            Log.i(LOG_TAG, code.rawValue);
                                            break;
                                        case Barcode.SMS:
                                            Log.i(LOG_TAG, code.sms.message);
                                            break;
                                        case Barcode.TEXT:
                                            Log.i(LOG_TAG, code.rawValue);
                                            break;
                                        case Barcode.URL:
                                            Log.i(LOG_TAG, "url: " + code.url.url);
                                            break;
                                        case Barcode.WIFI:
                                            Log.i(LOG_TAG, code.wifi.ssid);
                                            break;
                                        case Barcode.GEO:
                                            Log.i(LOG_TAG, code.geoPoint.lat + ":" + code.geoPoint.lng);
                                            break;
                                        case Barcode.CALENDAR_EVENT:
                                            Log.i(LOG_TAG, code.calendarEvent.description);
                                            break;
                                        case Barcode.DRIVER_LICENSE:
                                            Log.i(LOG_TAG, code.driverLicense.licenseNumber);
                                            break;
                                        default:
                                            Log.i(LOG_TAG, code.rawValue);
                                            break;
                                    }

                                    // Called once per detected code, so an image holding several
                                    // codes can call readQRCode several times.
                                    readQRCode(code.displayValue);
                                }

                                // This message starts with none of the accepted prefixes, so
                                // readQRCode shows the invalid-code popup instead of returning it.
                                if (barcodes.size() == 0) {
                                    readQRCode("Scan Failed: Found nothing to scan");
                                }
                            } else {
                                // Also rejected by isAcceptedCode, so the user sees the
                                // invalid-code popup.
                                readQRCode("Could not set up the detector!");
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, "Failed to load Image", Toast.LENGTH_SHORT)
                                    .show();
                            Log.e(LOG_TAG, e.toString());
                        }
                    }

                }
            }
        }
    }
    /**
     * Uri of the most recently picked image, assigned in onActivityResult.
     */
    private Uri imageUri;
    // Asks the media scanner to scan the picked image.
    private void launchMediaScanIntent() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imageUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes in two passes, opening the stream twice, because the first pass consumes its stream
     * while reading only the image bounds.
     */
    private Bitmap decodeBitmapUri(Context ctx, Uri Uri) throws FileNotFoundException {
        int targetW = 600;
        int targetH = 600;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(ctx.getContentResolver()
                .openInputStream(Uri), null, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Example: a 2400x1800 photo gives min(4, 3) = 3, which the decoder rounds down to the
        // power of two 2, so it yields 1200x900. A photo under 600 on either side gives 0, which
        // BitmapFactory treats as 1, so it is decoded at full size.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        return BitmapFactory.decodeStream(ctx.getContentResolver()
                .openInputStream(Uri), null, bmOptions);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST:
                isPermissionGranted(grantResults);
                break;
        }
    }

    private void isPermissionGranted(int[] grantResults) {
        // Only the first grant result is checked, matching the single permission in PERMISSIONS;
        // on denial nothing happens and the picker does not open.
        if (grantResults.length > 0 && Boolean.valueOf(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            callQRCodeScanning();
        }
    }

    // Check if the READ_EXTERNAL_STORAGE permission is enabled or not
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Before Marshmallow, storage permission is granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canReadExternalStorage()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                callQRCodeScanning();
            }
        } else {
            callQRCodeScanning();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public Boolean canReadExternalStorage() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns false below Marshmallow, where checkSelfPermission is unavailable; checkPermissions
     * reaches this only on Marshmallow or later.
     */
    public boolean hasPermission(String perm) {
        return(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(perm)== PackageManager.PERMISSION_GRANTED);
    }


    ImageView iv_qrcode_upload;

    private void callQRCodeScanning() {
        // Offers any openable image; the chosen Uri comes back through onActivityResult under
        // PICK_FILE_REQUEST.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("image/*"); // all image types
        String pickTitle = "Select location";
        Intent chooserIntent = Intent.createChooser(getContentIntent, pickTitle);
        startActivityForResult(chooserIntent, PICK_FILE_REQUEST);
    }

    /**
     * Plays the sound for every outcome. Only isAcceptedCode's prefix is checked, so HRID codes and
     * unvalidated scanned codes are accepted too. The caller's own launch intent is reused to
     * carry the result back.
     */
    private void readQRCode(String code) {
        mp.start();
        if (isAcceptedCode(code)) {
            Intent params = getIntent();
            // The caller reads the text from "code"; "qrcodescan" is set to "qrcode".
            params.putExtra("code", code);
            params.putExtra("qrcodescan", "qrcode");
            setResult(RESULT_OK, params);
            finish();
        } else {

            LayoutInflater inflater = LayoutInflater.from(context);
            // Each rejection builds and shows a new popup and stores it in dialog, the field that
            // the dismiss listener reads.
            View subView = inflater.inflate(R.layout.activity_qrcode_popup, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(subView);
            TextView tv_AQP_qrcodeInvalid = (TextView) subView.findViewById(R.id.tv_AQP_qrcodeInvalid);
            this.dialog = builder.create();
            if(tv_AQP_qrcodeInvalid !=null) {
                tv_AQP_qrcodeInvalid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QRCodeScanningActivity.this.dialog.dismiss();
                        // After the dialog is dismissed, resuming the camera preview re-arms the
                        // result handler so scanning can continue.
                        mScannerView.resumeCameraPreview(QRCodeScanningActivity.this);
                    }
                });
            }
            this.dialog.show();

        }

    }
    /** Whether a read code is returned to the caller: here a patient's id, told by its prefix. */
    protected boolean isAcceptedCode(String code) {
        // Each code is trimmed before the prefix tests, so " hrid42" is accepted while "Hrid42" is
        // not.
        boolean resultGHID = code.trim().startsWith("GHID") || code.trim().startsWith("ghid");
        boolean resultDHID = code.trim().startsWith("DHID") || code.trim().startsWith("dhid");
        boolean resultSHID = code.trim().startsWith("SHID") || code.trim().startsWith("shid") || code.trim().startsWith("SID") || code.trim().startsWith("sid") ;
        boolean resultHRID = code.trim().startsWith("HRID") || code.trim().startsWith("hrid");
        return resultGHID || resultDHID || resultSHID || resultHRID;
    }

    @Override
    public void onBackPressed() {
        // Returns the launching intent unchanged with RESULT_CANCELED, so the caller receives no
        // code.
        Intent params = getIntent();
        setResult(RESULT_CANCELED,params);
        finish();
    }
}
