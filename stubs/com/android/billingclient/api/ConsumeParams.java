// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing 3.x), which is not
// served here. Written from the calls in app/purchase; the stand-in answers unpaid.
package com.android.billingclient.api;

/**
 * The purchase to consume.
 */
public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
