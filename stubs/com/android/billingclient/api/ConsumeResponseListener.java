// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing 3.x), which is not
// served here. Written from the calls in app/purchase; the stand-in answers unpaid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
