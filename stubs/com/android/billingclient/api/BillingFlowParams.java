// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing 3.x), which is not
// served here. Written from the calls in app/purchase; the stand-in answers unpaid.
package com.android.billingclient.api;

/**
 * What a purchase flow is to buy.
 */
public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
