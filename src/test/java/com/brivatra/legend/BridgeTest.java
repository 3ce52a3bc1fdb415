package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brivatra.legend.sdk.AndroidDemo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Activity activity;
    private AndroidDemo bridge;

    @Before
    public void launch() throws Exception {
        activity = AppHost.launch();
        bridge = AppHost.bridge(activity);
        ShadowLog.clear();
    }

    private boolean secure() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void phoneModelIsModelAndRelease() {
        assertEquals(Build.MODEL + "," + Build.VERSION.RELEASE, bridge.GetPhonemodel_LnhtcA());
    }

    @Test
    public void openWindowHandsTheUrlToOtherApps() {
        bridge.OpenWindow_LnhtcA("{\"url\":\"https://support.example.org/faq\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://support.example.org/faq", started.getDataString());
    }

    @Test
    public void eventsGoToFacebookAndAppsFlyer() {
        bridge.FBLogEvent_LnhtcA("{\"Event\":\"level_up\"}");
        bridge.FBLogPurchase_LnhtcA("{\"Event\":\"buy\",\"Values\":4.99}");
        bridge.AppsFlyerLibEvent_LnhtcA("{\"Event\":\"af_purchase\",\"Values\":\"{\\\"af_revenue\\\":1.99,\\\"af_currency\\\":\\\"USD\\\"}\"}");
        bridge.AppsFlyerLibEvent_LnhtcA("{\"Event\":\"tutorial_done\"}");
        assertEquals(1, GameScreenTest.logCount("FacebookAppEvents", "event: level_up"));
        assertEquals(1, GameScreenTest.logCount("FacebookAppEvents", "purchase: 4.99 USD"));
        String purchase = ShadowLog.getLogsForTag("AppsFlyer").get(0).msg;
        assertTrue(purchase, purchase.startsWith("event: af_purchase {")
                && purchase.contains("af_revenue=1.99") && purchase.contains("af_currency=USD"));
        assertEquals(1, GameScreenTest.logCount("AppsFlyer", "event: tutorial_done {}"));
    }

    @Test
    public void forbidOneMakesTheWindowSecureAndZeroDoesNot() {
        bridge.ForbidScreenshots_LnhtcA("{\"forbid\":0}");
        assertTrue(!secure());
        bridge.ForbidScreenshots_LnhtcA("{\"forbid\":1}");
        assertTrue(secure());
    }

    @Test
    public void brokenJsonIsCaughtAndChangesNothing() {
        String broken = "{\"forbid\":";
        bridge.ForbidScreenshots_LnhtcA(broken);
        bridge.OpenWindow_LnhtcA(broken);
        bridge.GooglePay_LnhtcA(broken);
        bridge.RepairGpOrder_LnhtcA(broken);
        bridge.FBShare_LnhtcA(broken);
        bridge.FBLogEvent_LnhtcA(broken);
        assertEquals("", bridge.execFunc(broken));
        assertTrue(!secure());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(ShadowLog.getLogsForTag("FacebookAppEvents").isEmpty());
    }

    @Test
    public void videoPlaysOverTheGameAndTellsThePageWhenItEnds() {
        String url = "https://cdn.example.org/video/intro.mp4";
        bridge.execFunc("{\"cmd\":\"playVideo\",\"url\":\"" + url + "\"}");
        FrameLayout root = activity.findViewById(R.id.frame_root_layer);
        VideoView video = (VideoView) root.getChildAt(root.getChildCount() - 1);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(-1, root.indexOfChild(video));
        assertEquals("javascript:jsBridge.callJs(\"{\\\"cmd\\\":\\\"videoOver\\\"}\")",
                shadowOf(AppHost.gameView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void videoPlaysTheLocalCopyAndStreamsWhenItFails() throws Exception {
        String url = "https://cdn.example.org/video/boss.mp4";
        File local = new File(Environment.getExternalStorageDirectory(), "boss.mp4");
        local.getParentFile().mkdirs();
        assertTrue(local.createNewFile());
        bridge.execFunc("{\"cmd\":\"playVideo\",\"url\":\"" + url + "\"}");
        FrameLayout root = activity.findViewById(R.id.frame_root_layer);
        ShadowVideoView shadow = shadowOf((VideoView) root.getChildAt(root.getChildCount() - 1));
        assertEquals(local.getAbsolutePath(), shadow.getVideoPath());
        shadow.getOnErrorListener().onError(null, 1, 0);
        assertTrue(!local.exists());
        assertEquals(url, shadow.getVideoURIString());
    }
}
