/*
 * Shows the page at BaseUrl's base address in a WebView that is built in code and used as the
 * activity's whole content view.
 */
package com.meltero.myhips.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.meltero.myhips.Util.BaseUrl;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(new BaseUrl().getBaseurl());
    }
}
