/*
 * Builds a QR code image from the id passed in the starting intent, shows it, and lets the user
 * save it to external storage or share it. onCreate reads the extras, sets up the toolbar and
 * views, and starts QRCodeGenerationAsync, which runs GenerateClick and CreateQRCode off the main
 * thread. The result passes through the finalBitmap field to onPostExecute, which displays it.
 * Taps on the share and download layouts first reach onClick, which calls callPopupMethod to
 * install their real listeners; a permission grant installs the same listeners. Both listeners
 * write the bitmap through getLocalBitmapUri to one fixed file before acting.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.calvalio.getsetepidemiology.orginazition_non_admin.NAHelper;
import com.nortaria.getsetepidemiology.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PatientQRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context = this;
    private TextView tv_APQ_hrid, tv_APQ_share, tv_APQ_download;
    private LinearLayout ll_APQ_share, ll_APQ_download;
    private ImageView back;
    private ImageView right;
    private Toolbar toolbar;
    private ImageView iv_APQ_share, iv_APQ_download, iv_APQ_background, iv_ASQ;
    private ProgressBar pb_ASQ;
    /**
     * Hand-off between background generation and the main thread: written by CreateQRCode, read by
     * onPostExecute and getLocalBitmapUri, and null until generation succeeds.
     */
    private Bitmap finalBitmap;
    private Animation anim;
    /**
     * Reassigned on every download tap and dismissed by scheduleDismiss two seconds later.
     */
    KProgressHUD hud;
    private String hrid;
    private String name;
    private TextView tv_ASQ_cancel;
    /**
     * Read comes first, so for the combined request isPermissionGranted decides on the read result
     * alone.
     */
    private static final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * The two codes tell onRequestPermissionsResult which request answered; both are handled the
     * same way.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private static final int PERMISSION_REQUEST_WRITE = 1003;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_qrcode);
        // The starting intent must carry extras; if getExtras() returned null this line would
        // throw.
        hrid = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        // toolBar runs before initialize so that right exists before the generation task it starts
        // can enable it.
        toolBar();
        initialize();
        // Runs after the views exist because, below M, checkPermissions calls callPopupMethod at
        // once, and that needs both layouts.
        checkPermissions();
    }

    private void toolBar() {
        toolbar         = findViewById(R.id.toolbar);                                           // Find a toolbar id by findViewById.
        if (toolbar != null) { toolbar.setTitle("QR Code");                                     // Set toolbar title here.
                               setSupportActionBar(toolbar);                                    // Set toolbar as ActionBar.
                               getSupportActionBar().setDisplayHomeAsUpEnabled(false);          // Hide Home as Up navigation.
        }
        back            = findViewById(R.id.back);
        back.setOnClickListener(this);
        right           = findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);
        right.setOnClickListener(this);
        // Stays disabled until onPostExecute enables it, so the home shortcut cannot be used while
        // the code is still being generated.
        right.setClickable(false);
    }

    private void initialize() {
        tv_APQ_hrid     = findViewById(R.id.tv_APQ_hrid);
        // A null or empty id leaves the label with its layout text.
        if (hrid != null && !hrid.isEmpty()) { tv_APQ_hrid.setText(hrid); }
        ll_APQ_share    = findViewById(R.id.ll_APQ_share);                                      // Call this layout click method to share the bitmap.
        ll_APQ_share.setOnClickListener(this);
        iv_APQ_share    = findViewById(R.id.iv_APQ_share);
        tv_APQ_share    = findViewById(R.id.tv_APQ_share);
        ll_APQ_download = findViewById(R.id.ll_APQ_download);                                   // Call this layout click method to download the bitmap.
        ll_APQ_download.setOnClickListener(this);
        iv_APQ_download = findViewById(R.id.iv_APQ_download);
        tv_APQ_download = findViewById(R.id.tv_APQ_download);
        iv_APQ_background = findViewById(R.id.iv_APQ_background);
        iv_ASQ          = findViewById(R.id.iv_ASQ);
        tv_ASQ_cancel   = findViewById(R.id.tv_ASQ_cancel);
        tv_ASQ_cancel.setOnClickListener(this);
        pb_ASQ          = findViewById(R.id.pb_ASQ);
        // Loaded before the task starts because onPostExecute plays it.
        anim            = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        new QRCodeGenerationAsync().execute();                                                    // Call asynk method to get QR code of hrid.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:             onBackPressed();
                                        break;
            case R.id.ll_APQ_share:
            // The tap installs the real share and download listeners, replacing this one, and is
            // then passed on to them so it acts at once.
            case R.id.ll_APQ_download:  callPopupMethod();
                                        v.performClick();
                                        break;
            // Opens HomeActivity on top of this one; this activity is not finished.
            case R.id.rightImage:       Intent navigate = new Intent(this, HomeActivity.class);
                                        startActivity(navigate);
                                        break;
            case R.id.tv_ASQ_cancel:    onBackPressed();
                                        break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////    Generate QR Code       ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void GenerateClick() {
        try {
            // Worked example: 1080 doubles to 2160, and a third of that is 720, so the code is
            // requested at 720 by 720.
            int screenResolution = NAHelper.getScreenResolution(this);
            screenResolution = (screenResolution*2);
            int imgHeight = screenResolution/3;
            int imgWidth = screenResolution/3;
            // Both sides come from the same value, so this keeps them equal and the requested
            // image square.
            imgHeight = imgHeight > imgWidth ? imgWidth : imgHeight;
            imgWidth = imgHeight;

            Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();

            // H is the highest QR error correction level, which lets the code still scan with its
            // centre covered by the overlay that mergeBitmaps draws.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // Height is passed before width, matching CreateQRCode's parameter order.
            CreateQRCode(hrid, "UTF-8", hintMap, imgHeight, imgWidth);
        } catch (Exception e) {
            // Any failure here, including one from the screen resolution lookup, is only logged
            // and finalBitmap keeps its previous value.
            Log.e("QrGenerate",e.getMessage());
        }
    }

    public void CreateQRCode(String qrCodeData, String charset,
                                    Map hintMap, int qrCodeheight, int qrCodewidth) {
        try {

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The data is turned into bytes and back with the same charset before encoding; encode
            // takes width before height.
            BitMatrix matrix = multiFormatWriter.encode(
                    new String(qrCodeData.getBytes(charset), charset),
                    BarcodeFormat.QR_CODE, qrCodewidth, qrCodeheight, hintMap);
            // The bitmap takes the matrix's own size, which ZXing can make larger than the
            // requested size when the code needs more room.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row, so row y starts at y times width; in a 720-wide
                // matrix, x 5 of row 2 is index 1445.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Dark modules use the black colour resource; light modules are white.
                    pixels[offset + x] = matrix.get(x, y) ? ResourcesCompat.getColor(getResources(),R.color.black, null) : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // The drawable is decoded fresh on each call and drawn centred over the QR image.
            finalBitmap = mergeBitmaps(BitmapFactory.decodeResource(getResources(), R.drawable.wheelchair_30dp), bitmap);

        } catch (Exception e) {
            // finalBitmap is not reassigned on failure, so onPostExecute shows whatever it held,
            // null if generation never succeeded.
            Log.e("QrGenerate",e.getMessage());
        }
    }

    /**
     * Returns a new bitmap the size of bitmap, with bitmap drawn at the origin and overlay centred
     * on top; for a 720-pixel square and a 60-pixel overlay, the overlay starts at (720 - 60) / 2
     * = 330 on each axis, and odd differences round down.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {
        int height = bitmap.getHeight();
        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int width = canvas.getWidth();
        int height1 = canvas.getHeight();
        // The QR is drawn first so the overlay covers its centre rather than being covered by it.
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlay, ((width - overlay.getWidth()) / 2), ((height1 - overlay.getHeight()) / 2), null);
        return combined;
    }

    // Writes the QR bitmap to external storage and returns its content URI, or null on failure.
    private Uri getLocalBitmapUri() {

        String extStorageDirectory  = Environment.getExternalStorageDirectory().toString();
        // One fixed name, so each download or share overwrites the same file.
        File file                   = new File(extStorageDirectory, "GSC_QRCode.jpg");
        Uri contentUri = null;
        try {
            // The old file is removed so each write starts from a new empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            OutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // URI is built so the file is complete when it is shared.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The authority must match a FileProvider declared for the app, with this file under a
            // path it exposes, or getUriForFile throws IllegalArgumentException, which this catch
            // does not take and which so reaches the caller.
            contentUri = FileProvider.getUriForFile(this, "com.nortaria.getsetepidemiology.provider", file);

        } catch (IOException e) {
            // An IOException leaves contentUri null, which both listeners treat as failure.
            e.printStackTrace();
        }
        return contentUri;
    }

    /**
     * Uses the hud the caller just created; a Handler built without a looper argument posts to the
     * current thread, here the main thread, and runs the callback after 2000 ms.
     */
    private void scheduleDismiss() {
        // The progress indicator is shown for a fixed two seconds after the file is already
        // written; callers schedule this only after writing succeeded.
        new Handler().postDelayed(new Runnable () {
            @Override
            public void run() {
                hud.dismiss();
                Toast.makeText(PatientQRCodeActivity.this, "Downloaded Successfully.", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////          AsyncTask       /////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class QRCodeGenerationAsync extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before doInBackground and shows the spinner that onPostExecute
         * hides.
         */
        @Override
        protected void onPreExecute() {
            pb_ASQ.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the main thread; the returned string carries nothing, since the result travels
         * through finalBitmap.
         */
        @Override
        protected String doInBackground(String... s_url) {
            GenerateClick();
            return "";
        }

        @Override
        protected void onPostExecute(String s_str) {
            // Runs on the main thread after doInBackground returns, so the finalBitmap written
            // there is seen here; the image fades in, the spinner hides and the home shortcut is
            // enabled.
            iv_ASQ.startAnimation(anim);
            iv_ASQ.setImageBitmap(finalBitmap);
            pb_ASQ.setVisibility(View.GONE);
            right.setClickable(true);
        }
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////   Share / Download Popup  ///////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void checkPermissions() {
        // Below M, callPopupMethod is called at once. On M and later, a missing read permission
        // requests read and write together; otherwise write alone is requested, and the listeners
        // are installed only when onRequestPermissionsResult reports a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!canReadExternalStorage()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE);
                }
                else { callPopupMethod(); }
            }
        }
        else { callPopupMethod(); }
    }

    public Boolean canReadExternalStorage() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Below M this reports false; checkPermissions calls it only on M and later.
     */
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    /**
     * Replaces the activity as click listener of both layouts, so onClick no longer sees their
     * taps; calling it again just installs fresh listeners.
     */
    private void callPopupMethod() {
        ll_APQ_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The call writes the file; a null URI means writing failed.
                    if (getLocalBitmapUri() == null) {
                        Toast.makeText(PatientQRCodeActivity.this, "Download failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The indicator appears only after the file is written, because
                    // getLocalBitmapUri runs synchronously above.
                    hud = KProgressHUD.create(PatientQRCodeActivity.this)
                                       .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                       .setLabel("Downloading Image!")
                                       .show();
                    scheduleDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_APQ_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // Nothing is shared when writing the file failed.
                    Uri uri = getLocalBitmapUri();
                    if (uri == null) {
                        Toast.makeText(PatientQRCodeActivity.this, "Share failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    // Throws ActivityNotFoundException when no app accepts the intent; the catch
                    // below only prints it.
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////        Check RunTime Permission       //////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Both codes are handled the same way, so a grant from either request installs the
        // listeners.
        switch (requestCode) {
            case PERMISSION_REQUEST:        isPermissionGranted(grantResults); // If request is cancelled, the result arrays are empty.
                                            break;
            case PERMISSION_REQUEST_WRITE:  isPermissionGranted(grantResults);  // If request is cancelled, the result arrays are empty.
                                            break;
        }
    }

    private void isPermissionGranted(int[] grantResults) {
        // Only the first result is checked: read for the combined request, write for the single
        // one. A cancelled request yields an empty array and installs nothing, leaving taps to
        // onClick.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPopupMethod();
        }
    }
}
