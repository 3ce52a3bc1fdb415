package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brivatra.legend.sdk.AndroidDemo;
import com.brivatra.legend.sdk.GGPay;
import com.brivatra.legend.sdk.PerfUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private TestServer server;
    private Activity activity;
    private AndroidDemo bridge;

    @Before
    public void launch() throws Exception {
        server = new TestServer();
        activity = AppHost.launch();
        bridge = AppHost.bridge(activity);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static String pay(String product, String order, String cpUid) {
        return "{\"product_id\":\"" + product + "\",\"order_id\":\"" + order + "\",\"uid\":\"u-7\",\"cp_uid\":\""
                + cpUid + "\",\"app_id\":\"1001\"}";
    }

    // Lets the pay thread and the main looper run until the log line has come.
    private static void awaitLog(String tag, String message) throws InterruptedException {
        awaitLog(tag, message, 1);
    }

    private static void awaitLog(String tag, String message, int times) throws InterruptedException {
        for (int i = 0; i < 400 && GameScreenTest.logCount(tag, message) < times; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(message, times, GameScreenTest.logCount(tag, message));
    }

    private String savedOrder(String googleOrderId) {
        return activity.getSharedPreferences("luosu_perf", Context.MODE_PRIVATE).getString(googleOrderId, null);
    }

    // The form of the last verification, each field between '&'s.
    private String verification() {
        return URLDecoder.decode(server.lastPosted(TestServer.PAY), StandardCharsets.UTF_8) + "&";
    }

    @Test
    public void unpaidPurchaseAnswersTheStoreCode() throws Exception {
        bridge.GooglePay_LnhtcA(pay("gem_small", "eg-1", "c-1"));
        awaitLog("tag**", "PayGoBack--------code---1");
        assertNull(server.lastPosted(TestServer.PAY));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndAnsweredZero() throws Exception {
        server.answers.put(TestServer.PAY, "{\"code\":\"0\"}");
        Purchase purchase = BillingClient.testPurchase("gem_big");
        bridge.GooglePay_LnhtcA(pay("gem_big", "eg-2", ""));
        awaitLog("tag**", "PayGoBack--------code---0");
        String form = verification();
        assertTrue(form, form.contains("&eg_order_id=eg-2&") && form.contains("&cp_uid=11111&"));
        assertTrue(form, form.contains("&signed_data=" + purchase.getOriginalJson() + "&"));
        assertTrue(form, form.contains("&google_signature=" + purchase.getSignature() + "&"));
        assertNull(savedOrder(purchase.getOrderId()));
    }

    // As after a restart: a new game screen, and a GGPay that has begun no purchase in this run.
    private void restart() throws Exception {
        Field instance = GGPay.class.getDeclaredField("mGGPay");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowLog.clear();
        activity = AppHost.launch();
        bridge = AppHost.bridge(activity);
    }

    // Pays for sku with a verification that fails, so that the purchase stays owned for a repair.
    private Purchase unverifiedPurchase(String sku, String order) throws Exception {
        server.answers.put(TestServer.PAY, "{\"code\":3}");
        Purchase purchase = BillingClient.testPurchase(sku);
        bridge.GooglePay_LnhtcA(pay(sku, order, "c-1"));
        awaitLog("AppsFlyer", "event: keGetSdkMsg {}");
        assertEquals(order, savedOrder(purchase.getOrderId()));
        return purchase;
    }

    private void startRepairAfterRestart() throws Exception {
        restart();
        server.answers.put(TestServer.PAY, "{\"code\":0}");
        server.posted.clear();
        bridge.RepairGpOrder_LnhtcA("{\"uid\":\"u-7\",\"cp_uid\":\"c-1\",\"app_id\":\"1001\",\"player_role_id\":\"r-1\","
                + "\"player_role_name\":\"Ann\",\"player_role_level\":\"12\",\"server_id\":\"s-3\"}");
    }

    private void repairAfterRestart() throws Exception {
        startRepairAfterRestart();
        awaitLog("tag**", "PayGoBack--------code---0");
        assertNotNull("verified with the pay server", server.lastPosted(TestServer.PAY));
    }

    @Test
    public void failedVerificationIsRepairedAfterARestart() throws Exception {
        Purchase purchase = unverifiedPurchase("gem_mid", "eg-3");
        // still owned: buying it again is refused by the store
        bridge.GooglePay_LnhtcA(pay("gem_mid", "eg-4", "c-1"));
        awaitLog("tag**", "PayGoBack--------code---2");
        assertEquals(0, GameScreenTest.logCount("tag**", "PayGoBack--------code---0"));

        // the saved game order goes to the pay server
        repairAfterRestart();
        assertTrue(verification(), verification().contains("&eg_order_id=eg-3&"));
        assertFalse(verification().contains("player_role_id"));
        assertNull(savedOrder(purchase.getOrderId()));

        // no saved game order (the app's data was cleared): order 0 with the player's role
        purchase = unverifiedPurchase("gem_mid", "eg-5");
        PerfUtils.getInstance().removeGoogleOrder(activity, purchase.getOrderId());
        repairAfterRestart();
        String form = verification();
        assertTrue(form, form.contains("&eg_order_id=0&") && form.contains("&player_role_id=r-1&")
                && form.contains("&player_role_name=Ann&") && form.contains("&player_role_level=12&")
                && form.contains("&server_id=s-3&"));
    }

    @Test
    public void severalPurchasesAreRepairedEachWithItsOwnOrder() throws Exception {
        Purchase first = unverifiedPurchase("gem_red", "eg-6");
        ShadowLog.clear();
        Purchase second = unverifiedPurchase("gem_blue", "eg-7");
        startRepairAfterRestart();
        awaitLog("tag**", "PayGoBack--------code---0", 2);
        String posts = String.join("&", server.posted) + "&";
        for (String post : server.posted) {
            String form = URLDecoder.decode(post, StandardCharsets.UTF_8) + "&";
            assertEquals(form, form.contains("=" + first.getSignature() + "&"), form.contains("&eg_order_id=eg-6&"));
            assertEquals(form, form.contains("=" + second.getSignature() + "&"), form.contains("&eg_order_id=eg-7&"));
        }
        assertTrue(posts, posts.contains("eg_order_id=eg-6&") && posts.contains("eg_order_id=eg-7&"));
    }
}
