/*
 * Receives the billing client's connection result and runs the pending callback only when setup
 * reports OK. A failed setup drops the callback without notice, and a disconnect is only logged,
 * so the next runWhenConnected call finds the client not ready and reconnects.
 */
package app.purchase.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {

    final BillingManager manager;
    final Runnable setupCallback;

    BillingSetupListener(BillingManager billingManager, Runnable callback) {
        this.manager = billingManager;
        this.setupCallback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i(BillingManager.tag, "onBillingSetupFinished");
        if (manager.isResultOk(billingResult)) {
            if (setupCallback != null) setupCallback.run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i(BillingManager.tag, "onBillingServiceDisconnected");
    }
}
