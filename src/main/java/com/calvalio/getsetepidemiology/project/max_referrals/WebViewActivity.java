/*
 * Shows a web page whose address arrives in the launching intent's "url" extra. Tapped links load
 * in the same WebView, JavaScript is enabled, and Back walks the WebView history before leaving
 * the activity.
 */
package com.calvalio.getsetepidemiology.project.max_referrals;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaria.getsetepidemiology.R;

public class WebViewActivity extends AppCompatActivity {

    private WebView wv_AWV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        wv_AWV = (WebView) findViewById(R.id.wv_AWV);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        String url = extras.getString("url");

        startWebView(url);
    }

    private void startWebView(String url) {

        // Create new webviewclient inner class
        WebViewClient webViewClient = new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        };

        // Assigning the webview client to webview
        wv_AWV.setWebViewClient(webViewClient);

        // Enable javascript
        WebSettings webSettings = wv_AWV.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Load the url in webview
        wv_AWV.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in the WebView, and closes the activity only when
        // no history is left.
        if (wv_AWV.canGoBack()) {
            wv_AWV.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
