// Stand-in for Play Billing: the Play Store is not here, so every purchase flow is cancelled unless a test pays for it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    // The store is device-wide, shared by every client. After testPurchase, it is changed only on the main thread.
    private static final Map<String, Purchase> paidNext = new HashMap<>(); // by sku: reported by the next flow
    private static final Map<String, Owned> owned = new LinkedHashMap<>(); // by sku: bought, not yet consumed
    private static int purchaseCount;

    private record Owned(String type, Purchase purchase) {
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase flow for sku is paid; returns the purchase it will report */
    public static Purchase testPurchase(String sku) {
        int n = ++purchaseCount;
        Purchase purchase = new Purchase("GPA.test-" + n, sku, "test-token-" + n, "test-signature-" + n);
        paidNext.put(sku, purchase);
        return purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        onMainThread(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** The owned, unconsumed purchases of that type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Owned o : owned.values()) {
            if (o.type().equals(skuType)) {
                purchases.add(o.purchase());
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** The store lists every product asked for, of the type asked. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        onMainThread(() -> {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type));
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
        });
    }

    /** Returns OK, then reports ITEM_ALREADY_OWNED, the purchase a test paid for, or USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.skuDetails;
        String sku = details.getSku();
        onMainThread(() -> {
            if (owned.containsKey(sku)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
            } else if (paidNext.containsKey(sku)) {
                Purchase purchase = paidNext.remove(sku);
                owned.put(sku, new Owned(details.getType(), purchase));
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Always OK in this stub, unlike Play Billing, which reports FEATURE_NOT_SUPPORTED where the
     * device lacks the feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        onMainThread(() -> {
            String sku = ownedSku(params.purchaseToken);
            if (sku != null) {
                owned.remove(sku);
            }
            responseListener.onConsumeResponse(answer(sku), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        onMainThread(() -> {
            String sku = ownedSku(params.purchaseToken);
            if (sku != null) {
                owned.get(sku).purchase().acknowledged = true;
            }
            responseListener.onAcknowledgePurchaseResponse(answer(sku));
        });
    }

    private static String ownedSku(String purchaseToken) {
        for (Map.Entry<String, Owned> e : owned.entrySet()) {
            if (e.getValue().purchase().getPurchaseToken().equals(purchaseToken)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static BillingResult answer(String ownedSku) {
        return new BillingResult(ownedSku != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    private static void onMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A missing listener or enablePendingPurchases call passes in this stub, unlike Play
         * Billing, whose build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }
}
