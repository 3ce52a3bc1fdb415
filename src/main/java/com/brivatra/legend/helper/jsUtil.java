/*
 * Sends a command name into a WebView page by building a JSON object with a cmd field and passing
 * its text, as a quoted string, to the page's jsBridge.callJs function. The choice between loadUrl
 * and evaluateJavascript depends on the SDK level and on LogicTools results, and any exception,
 * including one from building the JSON, is swallowed, so callers get no failure signal.
 */
package com.brivatra.legend.helper;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brivatra.legend.lerp.LogicTools;

import org.json.JSONObject;

public class jsUtil {
    public static void toLogicCmd(String funcName, WebView webView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", funcName);
            // The JSON text is passed as a properly escaped JS string literal
            String javaScriptCode = "javascript:jsBridge.callJs(" + JSONObject.quote(jsonObject.toString()) + ")";

            final int sdkInt = Build.VERSION.SDK_INT;

            if( LogicTools.GetZero(1)>-2 ) {
                // Below JELLY_BEAN_MR2, GetOne picks loadUrl or evaluateJavascript; from that
                // level up, evaluateJavascript runs only when GetOne returns a positive value, and
                // otherwise nothing is sent.
                if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if( LogicTools.GetOne(sdkInt)>0 ) {
                        webView.loadUrl(javaScriptCode);
                    }
                    else{
                        webView.evaluateJavascript(javaScriptCode, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String result) {
                                // result is available here
                            }
                        });
                    }
                }
                else {
                    if( LogicTools.GetOne(sdkInt)>0 ){
                        webView.evaluateJavascript(javaScriptCode, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String result) {
                                // result is available here
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {}
    }
}
