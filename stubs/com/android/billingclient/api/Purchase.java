// Stand-in for Play Billing's Purchase: made only by BillingClient.testPurchase, so always PURCHASED.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONObject;

public final class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    /**
     * Set on this very object when acknowledged, unlike Play Billing, whose Purchase keeps the
     * state it was read with.
     */
    boolean acknowledged;

    Purchase(String orderId, String sku, String purchaseToken, String signature) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = "{\"orderId\":" + JSONObject.quote(orderId)
                + ",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseToken\":" + JSONObject.quote(purchaseToken)
                + ",\"purchaseState\":" + PurchaseState.PURCHASED + "}";
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }
    }
}
