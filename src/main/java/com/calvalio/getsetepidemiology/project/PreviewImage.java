/*
 * Dialog that shows the image at the downloadUrl argument, loaded through its own Picasso instance
 * built with CookieImageDownloader, with buttons to download the file and to close. The download
 * button starts a DownloadTask on the same URL and shows a toast. Each onCreateView builds a new
 * Picasso instance, and onDestroyView shuts it down.
 */
package com.calvalio.getsetepidemiology.project;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.nortaria.getsetepidemiology.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewImage extends DialogFragment {

    private Picasso picasso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.upload_preview_layout, container);
        // Arguments with a downloadUrl must be set before the dialog is shown; without them
        // getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        String downloadUrl = bundle.getString("downloadUrl");
        bundle.getString("fileName");

        ImageView img = (ImageView) view.findViewById(R.id.preview);
        ImageView download_button = (ImageView) view.findViewById(R.id.download);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);

        // Built from getContext, so the fragment must be attached when its view is created.
        picasso = new Picasso.Builder(getContext())
                .downloader(new CookieImageDownloader(getContext()))
                .build();

        picasso.load(downloadUrl).into(img);

        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                final ProgressDialog mProgressDialog;
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("A message");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(true);

                final DownloadTask downloadTask = new DownloadTask(getContext(), new File("abc"),"file downloading");
                // Runs asynchronously; the cancel listener set next stops the task with
                // cancel(true) if that dialog is cancelled.
                downloadTask.execute(downloadUrl);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadTask.cancel(true);
                    }
                });
                Toast.makeText(getContext(), "Downloading...", Toast.LENGTH_SHORT).show();
            }
        });

        ImageView button = (ImageView)view.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing removes the fragment, which leads to onDestroyView and the Picasso
                // shutdown.
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // picasso is null when onCreateView never ran. After shutdown this instance can't load
        // again, which is why the next view builds a fresh one.
        if (picasso != null) {
            picasso.shutdown();
        }
        super.onDestroyView();
    }



}
