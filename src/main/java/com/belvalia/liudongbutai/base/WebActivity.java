/*
 * Shows a web page whose title and address come from the launching Intent's "title" and "url"
 * extras, with JavaScript enabled and a WebPageNavigationJsObject bound into the page.
 */
package com.belvalia.liudongbutai.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.home.WebPageNavigationJsObject;

///----   网页 -- 标题 title, 地址 url
public class WebActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleTextView = findViewById(R.id.title_textView);
        titleTextView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_imageView).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge object through the global name "android".
        webView.addJavascriptInterface(new WebPageNavigationJsObject(this), "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
