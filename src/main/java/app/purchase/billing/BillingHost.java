/*
 * Supplies context, billing manager and lifecycle state to purchase callbacks.
 */
package app.purchase.billing;

import android.content.Context;

public interface BillingHost {

    Context getContext();
    BillingManager getBillingManager();

    boolean isDestroyed();
}
