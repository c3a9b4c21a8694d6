/*
 * Collects the purchases the billing client reports for one product type, or for both "inapp" and
 * "subs" when the type is null. It hands the combined list to BillingManager.processPurchases. It
 * runs through runWhenConnected, so the client is normally connected by the time it executes.
 */
package app.purchase.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

class QueryPurchasesRunnable implements Runnable {

    final String skuType;
    final BillingManager manager;

    QueryPurchasesRunnable(BillingManager billingManager, String type) {
        this.manager = billingManager;
        this.skuType = type;
    }

    @Override
    public void run() {
        List<Purchase> result = new ArrayList<>();
        // Collects the purchases of the given type, or of both types when no type is given.
        if (manager.billingClient != null) {
            if (skuType != null) {
                Purchase.PurchasesResult res = manager.billingClient.queryPurchases(skuType);
                List<Purchase> temp = res.getPurchasesList();

                // A null list from the client is skipped rather than added, so the result can be
                // empty.
                if (temp != null) {
                    result.addAll(temp);
                }
            } else {
                Purchase.PurchasesResult iaps = manager.billingClient.queryPurchases("inapp");
                Purchase.PurchasesResult subscriptions = manager.billingClient.queryPurchases("subs");
                List<Purchase> temp1 = iaps.getPurchasesList();
                List<Purchase> temp2 = subscriptions.getPurchasesList();

                if (temp1 != null) {
                    result.addAll(temp1);
                }
                if (temp2 != null) {
                    result.addAll(temp2);
                }
            }
        }
        // Called even when the client is null, for example after destroy. The empty list then
        // reaches the listener, which treats it as having no subscription.
        manager.processPurchases(result);
    }
}
