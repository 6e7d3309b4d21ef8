/*
 * Shows a help or legal web page in a WebView, or an about panel with version text, chosen by the
 * "position" argument. Which number means which page depends on the login flag: logged-in
 * positions are 4 higher than logged-out ones, except the about panel, which is 11 versus 7.
 * MyWebViewClient keeps followed links inside the WebView and shows the progress bar while each
 * page loads.
 */
package com.sollero.allfragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.utils.GetSharePreference;

public class HelpandTermFragment extends Fragment{
    WebView webView;
    ProgressBar progress;
    private TextView txtVersionCode;
    private LinearLayout linLayAboutUsPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.helpandterm, container, false);
        initialization(rootView);

        return rootView;
    }

    /**
     * Expects arguments holding "position"; with no arguments, the getInt calls throw a
     * NullPointerException.
     */
    public void initialization(View view){
        progress = (ProgressBar)view.findViewById(R.id.progressBar);
        webView = (WebView) view.findViewById(R.id.webView);
        progress.setVisibility(View.GONE);
        // Hidden at first and drawn above the WebView, so when onPageStarted shows it, the bar is
        // not covered by the page.
        progress.bringToFront();
        linLayAboutUsPage = (LinearLayout)view.findViewById(R.id.linLayAboutUsPage);
        txtVersionCode = (TextView) linLayAboutUsPage.findViewById(R.id.txtVersionCode);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle bundle = getArguments();
        // For example, position 7 loads the first page for a logged-in user but shows the about
        // panel for a logged-out one.
        if(GetSharePreference.getInstance(getActivity()).getBooleanPrefrences("isLogin")) {
            if (bundle.getInt("position") == 7) {
                webView.loadUrl("https://takeaway-app.example/android/fac.html");
            } else if (bundle.getInt("position") == 8) {
                webView.loadUrl("https://takeaway-app.example/android/faqs.html");
            } else if (bundle.getInt("position") == 9) {
                webView.loadUrl("https://takeaway-app.example/android/terms.html");
            } else if(bundle.getInt("position") == 11){
                txtVersionCode.setText("Version 1.1.5 (65797)");
                webView.setVisibility(View.GONE);
                linLayAboutUsPage.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl("https://takeaway-app.example/android/privacy.html");
            }
        } else {
            if (bundle.getInt("position") == 3) {
                webView.loadUrl("https://takeaway-app.example/android/fac.html");
            } else if (bundle.getInt("position") == 4) {
                webView.loadUrl("https://takeaway-app.example/android/faqs.html");
            } else if (bundle.getInt("position") == 5) {
                webView.loadUrl("https://takeaway-app.example/android/terms.html");
            } else if(bundle.getInt("position") == 7){
                txtVersionCode.setText("Version 1.1.5 (65797)");
                webView.setVisibility(View.GONE);
                linLayAboutUsPage.setVisibility(View.VISIBLE);
            } else {
                webView.loadUrl("https://takeaway-app.example/android/privacy.html");
            }
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override 
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override 
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
