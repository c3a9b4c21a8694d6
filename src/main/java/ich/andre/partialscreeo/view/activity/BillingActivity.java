/*
 * Base activity that owns a billing manager for its own lifetime. onCreate builds a purchase
 * listener, wraps it in a BillingManager and registers that manager as the app-wide service
 * controller. onResume queries purchases again on every resume while the manager exists. onDestroy
 * destroys the manager and drops it. Subclasses reach the manager through the BillingHost
 * accessors.
 */
package ich.andre.partialscreeo.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.purchase.PurchaseListener;
import app.purchase.billing.BillingHost;
import app.purchase.billing.BillingManager;
import ich.andre.partialscreeo.app.AppComponents;

public class BillingActivity extends AppCompatActivity implements BillingHost {

private static final String TAG = "a";

private PurchaseListener billingClient;
private BillingManager billingHelper;

@Override
public Context getContext() {
    return getApplicationContext();
}

@Override
public BillingManager getBillingManager() {
    return billingHelper;
}

@Override
public boolean isDestroyed() {
    return super.isDestroyed();
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    billingClient = new PurchaseListener(this);
    // The listener is created first because the manager is built around it.
    billingHelper = new BillingManager(this, billingClient);
    AppComponents.getInstance().setServiceController(billingHelper);
}

@Override
protected void onDestroy() {
    super.onDestroy();
    if (billingHelper != null) {
        billingHelper.destroy();
    }

    // Once this is cleared, getBillingManager returns null instead of a destroyed manager.
    billingHelper = null;
}

@Override
protected void onResume() {
    super.onResume();

    if (billingHelper != null) {
        Log.d(TAG, "queryPurchases");
        billingHelper.queryPurchases(null);
    }
}
}
