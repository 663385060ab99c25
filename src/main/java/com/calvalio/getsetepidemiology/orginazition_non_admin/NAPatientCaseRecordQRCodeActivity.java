/*
 * Shows a case record number as a QR code and lets the user save or share the image. onCreate
 * reads the number from the launching intent, and an AsyncTask renders the code off the main
 * thread into finalBitmap with an icon stamped in its centre, then displays it and enables the
 * home button. Share and download first go through checkPermissions; once storage permission is
 * granted, or the check is skipped on the running API level, callPopupMethod installs the real
 * actions and replays the tapped button. Both actions write finalBitmap to one fixed JPEG file and
 * hand out a FileProvider URI for it.
 */
package com.calvalio.getsetepidemiology.orginazition_non_admin;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.nortaria.getsetepidemiology.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself handles clicks for back, the home icon, cancel, and the first taps on share
 * and download.
 */
public class NAPatientCaseRecordQRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Animation anim;
    private ImageView back, right, iv_APCQ_download, iv_APCQ_share, iv_APCQ_background, iv_APCQ_qrcode;
    private LinearLayout ll_APCQ_download, ll_APCQ_share;
    private ProgressBar pb_APCQ_progressbar;
    private TextView tv_APCQ_download, tv_APCQ_share, tv_APCQ_cancel, tv_APCQ_caseRecordNo;
    /**
     * Set by the background task in CreateQRCode and read on the UI thread in onPostExecute and by
     * the save and share actions; it stays null if generation fails.
     */
    private Bitmap finalBitmap;
    KProgressHUD hud;
    private Context context = this;
    private String hrid, name, caseRecordNo, caseId;
    /**
     * Holds the share or download button tapped before permission was settled; callPopupMethod
     * clicks it again once the real listeners are in place, then clears it.
     */
    private View pendingAction;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_patient_caserecord_qrcode);
        // Only caseRecordNo feeds the QR code; a missing extra leaves its field null.
        hrid = getIntent().getExtras().getString("id");
        name = getIntent().getExtras().getString("name");
        caseRecordNo = getIntent().getExtras().getString("caseRecordNo");
        caseId = getIntent().getExtras().getString("caseId");
        toolBar();
        initialize();
    }

    private void toolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("QR Code");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        right = (ImageView) findViewById(R.id.rightImage);
        right.setImageResource(R.drawable.ic_network);

        // setOnClickListener makes a view clickable, so setClickable(false) has to follow it; the
        // icon stays inert until onPostExecute enables it once the QR code is shown.
        right.setOnClickListener(this);
        right.setClickable(false);
    }

    private void initialize() {
        tv_APCQ_caseRecordNo = findViewById(R.id.tv_APCQ_caseRecordNo);
        // A null or empty number keeps the layout's own text; a null number also makes
        // CreateQRCode throw and log, so no code is drawn.
        if(caseRecordNo != null && !caseRecordNo.isEmpty()){
            tv_APCQ_caseRecordNo.setText(caseRecordNo);
        }

        ll_APCQ_share = findViewById(R.id.ll_APCQ_share);
        ll_APCQ_share.setOnClickListener(this);
        iv_APCQ_share = findViewById(R.id.iv_APCQ_share);
        tv_APCQ_share = findViewById(R.id.tv_APCQ_share);
        ll_APCQ_download = findViewById(R.id.ll_APCQ_download);
        ll_APCQ_download.setOnClickListener(this);
        iv_APCQ_download = findViewById(R.id.iv_APCQ_download);
        tv_APCQ_download = findViewById(R.id.tv_APCQ_download);
        iv_APCQ_background = findViewById(R.id.iv_APCQ_background);
        iv_APCQ_qrcode = findViewById(R.id.iv_APCQ_qrcode);
        tv_APCQ_cancel = findViewById(R.id.tv_APCQ_cancel);
        tv_APCQ_cancel.setOnClickListener(this);
        pb_APCQ_progressbar = findViewById(R.id.pb_APCQ_progressbar);

        anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Generation starts as soon as the views are bound, and the progress bar stays visible
        // until onPostExecute hides it.
        QRCodeGenerationAsync qrCodeGenerationAsync = new QRCodeGenerationAsync();
        qrCodeGenerationAsync.execute();
    }

    /**
     * doInBackground runs GenerateClick on a worker thread, while onPreExecute and onPostExecute
     * run on the UI thread, so only they touch views.
     */
    private class QRCodeGenerationAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            GenerateClick();
            return "";
        }

        @Override
        protected void onPostExecute(String message) {
            iv_APCQ_qrcode.startAnimation(anim);
            // If generation failed, finalBitmap is still null and the image view is cleared, yet
            // the home icon is enabled all the same.
            iv_APCQ_qrcode.setImageBitmap(finalBitmap);
            pb_APCQ_progressbar.setVisibility(View.GONE);
            right.setClickable(true);
        }

        @Override
        protected void onPreExecute() {
            pb_APCQ_progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            // Reachable only after onPostExecute has made the icon clickable.
            case R.id.rightImage:
                Intent intent = new Intent(this, NAHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_APCQ_share:
                // The first tap on share or download checks storage permission, then swaps in
                // the real listeners from callPopupMethod and runs the tapped action.
                pendingAction = v;
                checkPermissions();
                break;
            case R.id.ll_APCQ_download:
                pendingAction = v;
                checkPermissions();
                break;
            case R.id.tv_APCQ_cancel:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The requested size is two thirds of the value from NAHelper.getScreenResolution: 1080
     * becomes 2160, then 2160 / 3 = 720 pixels per side. Error correction level H lets a QR code
     * be read with about 30 percent of it damaged, which leaves room for the icon mergeBitmaps
     * draws over the centre. Any exception is logged and finalBitmap is left as it was.
     */
    public void GenerateClick() {

        try {
            int screenDimension = NAHelper.getScreenResolution(this);
            screenDimension = 2*screenDimension;
            int downSizeBarcode;
            int multiplier = 3;
            downSizeBarcode = screenDimension / multiplier;

            String textToGenerateQrCode = caseRecordNo;
            String characterSet = "UTF-8";
            Map<EncodeHintType, ErrorCorrectionLevel> hintMap = new HashMap<EncodeHintType, ErrorCorrectionLevel>();
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            CreateQRCode(textToGenerateQrCode, characterSet, hintMap, downSizeBarcode, downSizeBarcode);
        } catch (Exception e) {
            Log.e("QrGenerate", e.getMessage());
        }
    }

    /**
     * encode takes width before height, so qR_CODE_DIMENSION is the width and smallerDimension the
     * height; GenerateClick passes the same value for both.
     */
    public void CreateQRCode(String qR_CODE_DATA_TO_ENCODE, String qR_CODE_CHARACTERSET, Map<EncodeHintType, ErrorCorrectionLevel> hintMap, int smallerDimension, int qR_CODE_DIMENSION) {
        try {

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = null;
            // Encoding to UTF-8 bytes and decoding back gives the same text for well-formed
            // strings; a null input throws here and is logged by the catch below.
            String data = new String(qR_CODE_DATA_TO_ENCODE.getBytes(qR_CODE_CHARACTERSET), qR_CODE_CHARACTERSET);

            bitMatrix = multiFormatWriter.encode(data,
                    BarcodeFormat.QR_CODE, qR_CODE_DIMENSION, smallerDimension, hintMap);

            int matrixWidth = bitMatrix.getWidth();
            int matrixHeight = bitMatrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            // Pixels are filled row by row at index y * width + x, so with width 720 the module at
            // x 5, y 2 lands at 1445. Set modules take the app's black colour and the rest are
            // white.
            for (int y = 0; y < matrixHeight; y++) {
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? ResourcesCompat.getColor(getResources(), R.color.black, null) : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

            // The icon is drawn at the size the resource decodes to and is not scaled to the code.
            Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.wheelchair_30dp);
            finalBitmap = mergeBitmaps(bit, bitmap);
        } catch (Exception e) {
            Log.e("QrGenerate", e.getMessage());
        }
    }

    /**
     * Returns a new bitmap the size of bitmap with overlay centred on it, leaving both inputs
     * unchanged. Offsets use integer division: a 720-pixel code and a 90-pixel icon give (720 -
     * 90) / 2 = 315. An icon larger than the code gets negative offsets and is clipped at the
     * edges.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Bitmap combined = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);
        int centreX = (canvasWidth - overlay.getWidth()) / 2;
        int centreY = (canvasHeight - overlay.getHeight()) / 2;
        canvas.drawBitmap(overlay, centreX, centreY, null);
        return combined;
    }

    /**
     * Writes finalBitmap to a fixed file name in the root of external storage, replacing any
     * earlier copy, and returns a FileProvider URI for it. Throws IllegalStateException on IOException. If
     * finalBitmap is null, a NullPointerException is thrown and is not caught here.
     */
    private Uri getLocalBitmapUri() {
        String root = Environment.getExternalStorageDirectory().toString();
        String fname = "GSC_CaseRecord_QRCode.jpg";
        File file = new File(root, fname);

        Uri bmpUri = null;
        try {

            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // FileProvider throws IllegalArgumentException if this authority or the file's
            // location is not configured for the app, and that is not caught here.
            bmpUri = FileProvider.getUriForFile(this, "com.nortaria.getsetepidemiology.provider", file);

        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        return bmpUri;

    }

    // dismiss Dialog after sometime
    private void scheduleDismiss() {
        // Handler() binds to the calling thread's looper, here the UI thread, since
        // scheduleDismiss is called from a click. The spinner is only shown for a fixed two
        // seconds: the file is already written before it appears, and the toast follows its
        // dismissal.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hud.dismiss();
                Toast.makeText(NAPatientCaseRecordQRCodeActivity.this, "Downloaded Successfully.", Toast.LENGTH_SHORT).show();
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    //check permission for external storage permission
    private static final String PERMISSIONS[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both request codes lead to the same handling in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1002;
    private static final int PERMISSION_REQUEST_WRITE = 1003;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                isPermissionGranted(grantResults);
                break;
            case PERMISSION_REQUEST_WRITE:
                isPermissionGranted(grantResults);
                break;
        }
    }

    /**
     * Only the first result is checked: READ_EXTERNAL_STORAGE for PERMISSION_REQUEST and
     * WRITE_EXTERNAL_STORAGE for PERMISSION_REQUEST_WRITE. An empty array from an interrupted
     * request, or a denial, leaves the activity's own listeners and pendingAction in place, so the
     * next tap asks again.
     */
    private void isPermissionGranted(int[] grantResults) {
        if (grantResults.length > 0) {
            Boolean permissionAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (permissionAccepted) {
                callPopupMethod();
            }
        }
    }

    /**
     * From API 23 up to 32 this always requests a permission. The inner SDK check is always true, so
     * the callPopupMethod branch inside it is never reached. From API 33 on, storage permissions are
     * never granted to this app, so the actions are installed at once.
     */
    private void checkPermissions() {
        // Below API 23 runtime permissions do not exist, so that range also falls to the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!canReadExternalStorage()) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE);
                } else {
                    callPopupMethod();
                }
            }
        } else {
            callPopupMethod();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public Boolean canReadExternalStorage() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        // Returns false below API 23, though checkPermissions only reaches it from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    //sets the download and share actions on their buttons
    private void callPopupMethod() {
        // These listeners replace the activity as handler for both buttons, so later taps go
        // straight to the action without another permission check; calling this again just
        // installs fresh ones.
        ll_APCQ_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The returned URI is not needed for download; the call is made to write the
                    // file. If it throws, no spinner is shown and the stack trace is printed.
                    getLocalBitmapUri();
                    hud = KProgressHUD.create(NAPatientCaseRecordQRCodeActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Downloading Image!")
                            .show();

                    scheduleDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_APCQ_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // A failed write throws before the share intent is started.
                    share.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri());
                    share.setType("image/*");
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // pendingAction is cleared before the replayed click so a later call does not repeat it;
        // performClick now reaches the listener set just above.
        if (pendingAction != null) {
            View action = pendingAction;
            pendingAction = null;
            action.performClick();
        }
    }


}
