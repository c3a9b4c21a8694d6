/*
 * Runs after the first successful connection and asks the listener to sync purchases of both
 * product types.
 */
package app.purchase.billing;

import android.util.Log;

class SetupRunnable implements Runnable {

    final BillingManager manager;

    SetupRunnable(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public void run() {
        manager.listener.syncPurchases();
        Log.d(BillingManager.tag, "Setup successful.");
    }
}
