package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivatra.legend.sdk.AndroidDemo;
import com.brivatra.legend.ui.Lbihc5ng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private static final String SHELL = "http://127.0.0.1:18765/legend/1/index.html";

    static int logCount(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                n++;
            }
        }
        return n;
    }

    static WebResourceRequest request(String url, String method) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return !url.endsWith(".js"); } // a script is a subresource
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void launchSetsUpTheGameScreenAndLogsOpenApp() throws Exception {
        Activity activity = AppHost.launch();
        WebView web = AppHost.gameView(activity);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(((Lbihc5ng) activity).getSupportActionBar() != null
                && ((Lbihc5ng) activity).getSupportActionBar().isShowing());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidDemo") instanceof AndroidDemo);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(SHELL) + "\\?v=\\d+"));
        // first launch: the install flag and its events, then the events of every launch
        assertEquals("1", activity.getPreferences(Context.MODE_PRIVATE).getString("INSTALL_FLAG", ""));
        assertEquals(2, logCount("FacebookAppEvents", "event: open_app"));
        assertEquals(2, logCount("AppsFlyer", "event: af_open_app {}"));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        ShadowLog.clear();
        AppHost.launch();
        assertEquals(1, logCount("FacebookAppEvents", "event: open_app"));
        assertEquals(1, logCount("AppsFlyer", "event: af_open_app {}"));
    }

    @Test
    public void reviewAnswerDecidesWhichPageLoads() throws Exception {
        try (TestServer server = new TestServer()) {
            server.answers.put(TestServer.REVIEW, "{\"code\":0,\"result\":{\"is_open_game\":0}}");
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            Activity activity = AppHost.launch();
            String url = AppHost.awaitReviewAnswer(activity);
            assertTrue(url, url.startsWith("http://127.0.0.1:18765/legend/shenhe/index.html?v="));
            assertEquals("1", AppHost.bridge(activity).execFunc("{\"cmd\":\"getShenhe\"}"));
            String form = URLDecoder.decode(server.lastPosted(TestServer.REVIEW), StandardCharsets.UTF_8);
            assertTrue(form, form.contains("app_id=1001&client=android&phone_model="));
            JSONObject device = new JSONObject(form.substring(form.indexOf("device_msg=") + "device_msg=".length()));
            assertTrue(device.toString(), device.has("osver") && device.has("mem") && device.has("language"));
            assertEquals("a1b2c3d4e5f60718", device.optString("adid"));

            server.answers.put(TestServer.REVIEW, "{\"code\":0,\"result\":{\"is_open_game\":1}}");
            activity = AppHost.launch();
            url = AppHost.awaitReviewAnswer(activity);
            assertTrue(url, url.startsWith(SHELL + "?v="));
            assertEquals("0", AppHost.bridge(activity).execFunc("{\"cmd\":\"getShenhe\"}"));
        }
        // no server: the request fails and the game page stays
        Activity activity = AppHost.launch();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(AppHost.gameView(activity)).getLastLoadedUrl().startsWith(SHELL + "?v="));
        assertFalse(((Lbihc5ng) activity).getShenhe());
    }

    @Test
    public void linksInsideTheGameLoadThroughTheCacheAndOthersGoToOtherApps() throws Exception {
        Activity activity = AppHost.launch();
        WebView web = AppHost.gameView(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String inside = "http://127.0.0.1:18765/legend/1/shop.html";
        assertTrue(client.shouldOverrideUrlLoading(web, request(inside, "GET")));
        assertEquals(inside, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String outside = "https://forum.example.org/topic/1";
        assertTrue(client.shouldOverrideUrlLoading(web, request(outside, "GET")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(outside, started.getDataString());
        assertEquals(inside, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void requestsPassTheCacheAndErrorsReloadThePage() throws Exception {
        try (TestServer server = new TestServer()) {
            server.answers.put("/legend/1/index.html", "<html>game</html>");
            Activity activity = AppHost.launch();
            WebView web = AppHost.gameView(activity);
            WebViewClient client = shadowOf(web).getWebViewClient();
            WebResourceResponse page = client.shouldInterceptRequest(web, request(SHELL, "GET"));
            assertEquals("text/html", page.getMimeType());
            assertEquals("<html>game</html>", new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
            assertNull(client.shouldInterceptRequest(web, request(SHELL, "POST")));
            assertNull(client.shouldInterceptRequest(web, request("http://127.0.0.1:18765/missing.js", "GET")));

            WebResourceError error = new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return "connect failed"; }
            };
            WebResourceResponse serverError = new WebResourceResponse("text/html", "UTF-8",
                    500, "Server Error", Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
            // a script of the page that fails leaves the page as it is
            client.onReceivedError(web, request("http://127.0.0.1:18765/legend/1/game.js", "GET"), error);
            client.onReceivedHttpError(web, request("http://127.0.0.1:18765/legend/1/game.js", "GET"), serverError);
            assertEquals(0, shadowOf(web).getReloadInvocations());
            client.onReceivedError(web, request(SHELL, "GET"), error);
            client.onReceivedHttpError(web, request(SHELL, "GET"), serverError);
            assertEquals(2, shadowOf(web).getReloadInvocations());
        }
    }

    @Test
    public void refreshTipReloadsTheGameWhenClicked() throws Exception {
        Lbihc5ng activity = (Lbihc5ng) AppHost.launch();
        TextView tip = activity.findViewById(R.id.text_tip);
        assertEquals(View.GONE, tip.getVisibility());
        activity.showTip();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("If you can't enter the game,please click here to refresh", tip.getText().toString());
        assertTrue(tip.getMovementMethod() instanceof LinkMovementMethod);
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(" click here ", tip.getText().subSequence(
                ((Spanned) tip.getText()).getSpanStart(spans[0]), ((Spanned) tip.getText()).getSpanEnd(spans[0])).toString());
        spans[0].onClick(tip);
        assertEquals(1, shadowOf(AppHost.gameView(activity)).getReloadInvocations());
        activity.hideTip();
        assertEquals(View.GONE, tip.getVisibility());
    }
}
