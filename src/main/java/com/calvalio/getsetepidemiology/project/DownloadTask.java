/*
 * Downloads one URL into the public Downloads directory in the background, holding a partial wake
 * lock and showing a cancellable progress dialog. The constructor builds the dialog. onPreExecute
 * takes the wake lock and shows the dialog. doInBackground fetches the URL with the WebView's
 * cookies and writes the body to a file named from the Content-Disposition header. doInBackground
 * returns null on success and an error text otherwise, and onPostExecute uses that value to
 * release the lock, dismiss the dialog and choose its toast. Cancelling the dialog cancels the
 * task, so onCancelled runs instead of onPostExecute.
 */
package com.calvalio.getsetepidemiology.project;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The first execute argument is the URL; progress values are Integers; the String result is an
 * error message, or null on success.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private File mTargetFile;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Built in the constructor so that onPreExecute, onProgressUpdate and onPostExecute all drive
     * the same dialog.
     */
    private ProgressDialog mPDialog;


    public DownloadTask(Context c, File target, String message) {
        mContext = c;
        mTargetFile = target;

        mPDialog = new ProgressDialog(mContext);
        mPDialog.setMessage(message);
        // The dialog starts indeterminate, and onProgressUpdate switches it to a bar once the
        // first chunk has been read.
        mPDialog.setIndeterminate(true);
        mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPDialog.setCancelable(true);
        final DownloadTask me = this;
        // Back or an outside tap cancels the dialog, which calls cancel(true) on the task; the
        // read loop then sees isCancelled and stops.
        mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                me.cancel(true);
            }
        });
        Log.i("DownloadTask", "Constructor done");

    }

    @Override
    protected String doInBackground(String... params) {

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and the per-read timeouts are 70 seconds.
            conn.setReadTimeout(70000);
            conn.setConnectTimeout(70000);
            conn.setDoInput(true);

            // requestPermissions returns at once and only starts the system prompt, so the
            // download goes on without waiting for the answer; mContext must be an Activity or
            // this cast throws, and the exception is reported as the result.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234
                );
            }

            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345
                );
            }

            // Cookies are looked up by host alone from the WebView CookieManager, so the request
            // carries the same session the app's WebView holds; with no cookies an empty header is
            // sent.
            String cookies = CookieManager.getInstance().getCookie(conn.getURL().getHost());
            conn.setRequestProperty("Cookie", cookies != null ? cookies : "");
            conn.connect();

            // Any status other than 200 ends the task here; the status code and message become the
            // error text that onPostExecute toasts.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + conn.getResponseCode()
                        + " " + conn.getResponseMessage();
            } else {
                Log.i("DownloadTask", "Response " + conn.getResponseCode());
            }

            // Used as the saved name when the response has no Content-Disposition header.
            String fileName = "FILE_1.jpg";


            String disposition = conn.getHeaderField("content-disposition");

            if (disposition != null && !disposition.isEmpty()) {
                disposition = disposition.replace(" ", "");
                // Spaces are removed and everything after the first '=' is taken, so "attachment;
                // filename=report.pdf" becomes "report.pdf".
                fileName = disposition.substring(disposition.indexOf("=") + 1, disposition.length());
            }
            // getting file length
            conn.getContentLength();

            is = conn.getInputStream();

            File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // A name such as "../x.jpg" resolves to a canonical path outside Downloads, fails the
            // prefix test and ends the task with an error instead of a write.
            File targetFile = new File(targetDir + "/" + fileName);
            String targetDirPath = targetDir.getCanonicalPath();
            if (!targetFile.getCanonicalPath().startsWith(targetDirPath + File.separator)) {
                return "Invalid file name " + fileName;
            }

            // The false flag truncates any existing file with the same name.
            os = new FileOutputStream(targetFile, false);

            byte[] buffer = new byte[4096];
            int count = 0;
            long total = 0;
            // Each read moves up to 4096 bytes, and the published value is the count of reads so
            // far (1, 2, 3 ...), not a byte total.
            while ((count = is.read(buffer)) != -1) {
                // The check runs before writing, so a cancel leaves whatever earlier chunks were
                // already written.
                if (isCancelled()) {
                    Log.i("DownloadTask", "Cancelled");
                    is.close();
                    break;
                }
                total++;
                publishProgress((int) total);
                os.write(buffer, 0, count);
            }

            return null;

        } catch (Exception e) {
            // runs off the UI thread, so the failure is reported through onPostExecute
            return e.toString();
        } finally {
            // Close failures are swallowed so they cannot replace the value already returned from
            // the try or catch block.
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running with the screen off, and onPostExecute
        // or onCancelled releases it.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Acquired without a timeout, so the lock is held until onPostExecute or onCancelled
        // releases it.
        mWakeLock.acquire();
        mPDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Each update leaves indeterminate mode and sets the bar to the read count against a
        // maximum of 100.
        mPDialog.setIndeterminate(false);
        mPDialog.setMax(100);
        mPDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled(String result) {
        // AsyncTask calls this instead of onPostExecute after cancel, so releasing the lock here
        // keeps it from staying held.
        mWakeLock.release();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("DownloadTask", "Work Done! PostExecute");
        mWakeLock.release();
        mPDialog.dismiss();
        // A null result means doInBackground finished, including a loop that stopped on cancel
        // before onCancelled was chosen; any text is shown after "Download error: ".
        if (result != null)
            Toast.makeText(mContext, "Download error: " + result, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(mContext, "File Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }
}
