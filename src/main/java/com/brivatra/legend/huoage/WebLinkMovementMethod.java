package com.brivatra.legend.huoage;

import android.text.method.LinkMovementMethod;

// Makes the tip's WebLinkSpan tappable in its TextView.
public class WebLinkMovementMethod extends LinkMovementMethod {
    private static WebLinkMovementMethod sInstance;

    public static WebLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new WebLinkMovementMethod();
        }
        return sInstance;
    }
}
