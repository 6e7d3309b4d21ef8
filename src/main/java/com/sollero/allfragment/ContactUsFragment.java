package com.sollero.allfragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sollero.R;

/**
 * "Contact us" from the drawer: the contact web page, shown like the help pages.
 */
public class ContactUsFragment extends HelpandTermFragment {

    @Override
    public void initialization(View view) {
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        webView = (WebView) view.findViewById(R.id.webView);
        progress.setVisibility(View.GONE);
        progress.bringToFront();
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://takeaway-app.example/android/contact.html");
    }
}
