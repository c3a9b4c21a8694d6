// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing 3.x), which is not
// served here. Written from the calls in app/purchase; the stand-in answers unpaid.
package com.android.billingclient.api;

import java.util.List;

/**
 * A purchase held by the stand-in; only BillingClient.addPurchase makes one.
 */
public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    final String skuType;
    private final String sku;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String skuType, String sku, String purchaseToken) {
        this.skuType = skuType;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Always PURCHASED here; the real library can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
