/*
 * Shows a preview of the image at the "downloadUrl" extra and lets the user save it or close the
 * screen. The preview is loaded by a Picasso instance built for this activity, whose downloader
 * adds the WebView's cookies for the URL's host to each request. The download icon starts a
 * DownloadTask on the same URL, and DownloadTask fetches with the same cookies and shows its own
 * progress dialog. onDestroy shuts the Picasso instance down.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

public class FilePreviewActivity extends AppCompatActivity {

    private Context context = this;
    ProgressBar progressBar;
    String downloadUrl;
    String fileDisplayName;
    String fileName;
    String cookie;
    private Picasso picasso;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);

        // All four extras are read from the launching intent, and getExtras must not be null or
        // this line throws.
        downloadUrl = getIntent().getExtras().getString("downloadUrl");
        fileName = getIntent().getExtras().getString("fileName");
        fileDisplayName = getIntent().getExtras().getString("fileDisplayName");
        cookie = getIntent().getExtras().getString("cookie");

        ImageView img = findViewById(R.id.preview);
        ImageView download = findViewById(R.id.download);




        TextView tv_displayFileName = findViewById(R.id.tv_AO_displayFileName);
        progressBar = findViewById(R.id.loading);

        // Without a display name the title keeps its layout text.
        if (fileDisplayName != null) {
            tv_displayFileName.setText(fileDisplayName);
        }

        // This is for preview
        picasso = new Picasso.Builder(context)
                .downloader(new CookieImageDownloader(context)).build();

        // Picasso loads asynchronously and sets the image when it arrives; the request goes
        // through CookieImageDownloader.
        picasso.load(downloadUrl).into(img);

        // This is for download
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is made visible here; this listener never hides it again.
                progressBar.setVisibility(View.VISIBLE);
                ProgressDialog mPDialog = new ProgressDialog(context);
                mPDialog.setMessage("A message");
                mPDialog.setIndeterminate(true);
                mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mPDialog.setCancelable(true);
                // DownloadTask saves under the name from the response's Content-Disposition
                // header, or FILE_1.jpg, in the public Downloads directory.
                final DownloadTask downloadTask = new DownloadTask(context, new File("abc"), "file downloading");
                downloadTask.execute(downloadUrl);
                mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        downloadTask.cancel(true);
                    }
                });
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        });

        ImageView closeIcon = findViewById(R.id.close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Shutting down releases the dedicated Picasso instance's resources, and it cannot load
        // images afterwards.
        if (picasso != null) {
            picasso.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Inner class used only as the preview's downloader, so image requests send the same session
     * cookies as the WebView.
     */
    class CookieImageDownloader extends UrlConnectionDownloader {

        public CookieImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri uri) throws IOException {
            HttpURLConnection connection = super.openConnection(uri);
            // Cookies are matched by host only; with none stored an empty Cookie header is sent.
            String cookies = CookieManager.getInstance().getCookie(connection.getURL().getHost());
            connection.setRequestProperty("Cookie", cookies != null ? cookies : "");
            return connection;
        }

    }

}
