package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

// Creates a downloader with the cookie request property set to the Cookie in the Cookie Manager
// for the given url.
class CookieImageDownloader extends UrlConnectionDownloader {
    public CookieImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection openConnection(Uri path) throws IOException {
        HttpURLConnection connection = super.openConnection(path);
        // The cookie is looked up by the host of the resolved connection URL, so cookies stored
        // for a different host are not sent.
        String cookie = CookieManager.getInstance().getCookie(connection.getURL().getHost());
        // A missing cookie becomes an empty string, so the Cookie header is always set, possibly
        // to an empty value.
        cookie = cookie != null ? cookie : "";
        connection.setRequestProperty("Cookie", cookie);
        return connection;
    }
}
