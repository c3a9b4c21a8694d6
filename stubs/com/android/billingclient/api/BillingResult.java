// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing 3.x), which is not
// served here. Written from the calls in app/purchase; the stand-in answers unpaid.
package com.android.billingclient.api;

/**
 * The response code of a billing call.
 */
public class BillingResult {
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult(" + responseCode + ")";
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }
}
