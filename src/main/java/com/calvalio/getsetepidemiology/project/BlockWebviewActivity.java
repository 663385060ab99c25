/*
 * Loads the URL from the "url" intent extra into a full-screen WebView with JavaScript enabled.
 * When a page fails to load, a toast shows the error description.
 */
package com.calvalio.getsetepidemiology.project;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaria.getsetepidemiology.R;

public class BlockWebviewActivity extends AppCompatActivity {

    private WebView mWebview ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_webview);

        mWebview  = new WebView(this);

        mWebview.getSettings().setJavaScriptEnabled(true); // enable javascript

        mWebview.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(BlockWebviewActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });

        // The intent that starts this screen must carry a "url" string extra.
        String url = getIntent().getExtras().getString("url");
        mWebview.loadUrl(url);
        // The WebView replaces the layout set above as the screen's content.
        setContentView(mWebview);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen and does not step back through the WebView's page history.
        finish();
    }

}
