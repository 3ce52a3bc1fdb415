package com.brivatra.legend.huoage;

import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

// The "click here" span of the refresh tip: tapping it reloads the game page.
public class WebLinkSpan extends ClickableSpan {
    private final WebView webView;

    public WebLinkSpan(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View widget) {
        webView.reload();
    }
}
