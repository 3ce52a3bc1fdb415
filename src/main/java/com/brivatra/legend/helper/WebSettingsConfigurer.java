/*
 * Sets groups of WebView options on a WebSettings object for WebSettingsConfigurator. Most
 * assignments sit behind a LogicTools or CodeLerp check, and some also sit behind a
 * Build.VERSION.SDK_INT floor, so on a given device only some of them may take effect.
 */
package com.brivatra.legend.helper;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.brivatra.legend.lerp.CodeLerp;
import com.brivatra.legend.lerp.LogicTools;

public class WebSettingsConfigurer {

    public static void setScriptAndZoom(WebSettings settings) {
        if (LogicTools.GetTrue4() || LogicTools.TryGetFalse2()) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Without multiple-window support, a window.open or target=_blank request loads in
            // this same WebView.
            settings.setSupportMultipleWindows(false);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true); // True if the zoom mechanisms built into WebView are used, false otherwise.
        }
        // This runs whatever the check returns, so pinch zoom can work while the on-screen zoom
        // buttons stay hidden.
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
    }

    public static void setStorageAndViewport(WebSettings settings) {
        if (LogicTools.GetTrue1()) {
            settings.setAllowFileAccess(true);
        }

        if (LogicTools.GetTrue3()) {
            settings.setDomStorageEnabled(true); //true启用 DOM 存储 api.
            settings.setGeolocationEnabled(true);
        }

        settings.setLoadWithOverviewMode(true); //True if the WebView loads pages in overview mode, that is,
        // zooms out the content to fit on screen by width, 配合 setUseWideViewPort(boolean) 一起使用.
        settings.setUseWideViewPort(true);
    }

    public static void setTextMediaAndFileAccess(WebSettings settings) {
        if (LogicTools.GetTrue4()) {
            // Fixes text at 100 percent, so the system font scale does not resize page text.
            settings.setTextZoom(100);
        }

        // The strict greater-than test allows autoplay without a gesture only on API 18 and above.
        if (LogicTools.GetTrue5() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (LogicTools.GetTrue6() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs cannot read other files or content from other origins.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (CodeLerp.CheckCondition2()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CodeLerp.ExecFuncDouble("ccc");
                CookieManager.getInstance();
            }
        }
    }

    public static void setMixedContent(WebSettings settings) {
        if (LogicTools.GetTrue5() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load some insecure content, such as images, while riskier
            // insecure content stays blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
