/*
 * Loads the one address in Constants.GOV_RATING_FOOD once, in onCreate. Both the back key and the
 * toolbar home arrow leave the screen through onBackPressed, which finishes the activity and then
 * calls Util's backActivity, so the back key does not step back through the pages opened in the
 * WebView.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollero.utils.Constants;
import com.sollero.utils.Util;

/**
 * Shows the food hygiene rating site (the link on a restaurant's Info tab) in a WebView.
 */
public class LoadUrlInWebViewActivity extends AppCompatActivity {

    private WebView webViewLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_url_in_webview);
        setTitle("Food Hygiene Rating");
        webViewLoadUrl = (WebView) findViewById(R.id.webViewLoadUrl);
        // Followed links stay in this WebView.
        webViewLoadUrl.setWebViewClient(new WebViewClient());
        // JavaScript is switched on before loadUrl, so scripts run on the first page load.
        webViewLoadUrl.getSettings().setJavaScriptEnabled(true);
        webViewLoadUrl.loadUrl(Constants.GOV_RATING_FOOD);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.getInstance(this).backActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
