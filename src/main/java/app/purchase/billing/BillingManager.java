package app.purchase.billing;

import android.app.Activity;
import android.util.Log;

import app.util.Lists;
import app.util.ResultCallback;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles all the interactions with Play Store via the Billing library.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * syncPurchases runs after a successful setup. onPurchasesLoaded receives the cached list.
     * onPurchaseConsumed runs once for each coin token consumed successfully.
     */
    public interface Listener {
        void syncPurchases();
        void onPurchasesLoaded(List<Purchase> purchases);
        void onPurchaseConsumed(String sku, String purchaseToken);
    }

    final static String tag = "i";
    BillingClient billingClient;

    /**
     * The purchases last reported. This same list instance is handed to the listener, so later
     * clears and additions change what the listener holds.
     */
    final private List<Purchase> purchases = new ArrayList<>();
    final Listener listener;

    private final Activity activity;

    public BillingManager(Activity activity, Listener billingUpdatesListener) {

        Log.d(tag, "Creating Billing client.");
        this.activity = activity;
        this.listener = billingUpdatesListener;
        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        // The Billing library refuses to build a client unless pending purchases are enabled.
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();

        Log.d(tag, "Starting setup.");
        // The setup runnable runs only if setup returns OK, and it triggers the first purchase
        // sync.
        startConnection(new SetupRunnable(this));
    }

    /**
     * When the client is not ready, the callback waits for a new connection. If that setup fails,
     * the callback is dropped.
     */
    private void runWhenConnected(Runnable executeOnSuccess) {
        // Run right away when the client is connected
        if (billingClient != null && billingClient.isReady()) {
            executeOnSuccess.run();
        } else {            // reconnect and execute this callback once set up
            startConnection(executeOnSuccess);
        }
    }

    /**
     * Starts In-app Billing purchase flow for SKU. It will be delivered via {@link PurchasesUpdatedListener}
     *
     * @param skuId SKU to purchase.
     * @param skuType SKU_TYPE_INAPP or SKU_TYPE_SUBSCRIPTION.
     */
    private void startPurchase(String skuId, String skuType) {
        // Nothing happens if the client is not ready or if no details come back, so the purchase
        // flow simply does not open.
        findPurchase(skuType, skuId, purchase->{
            if (purchase != null) {
                launchBillingFlow(purchase);
            }
        });
    }

    private void consumePurchase(String sku, String token) {
        Log.d(tag, "consumePurchase: "+token);
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(token);
        ConsumeParams consumeParams = builder.build();
        if (billingClient != null) {
            // The listener hears only about successful consumption. A coin left unconsumed shows
            // up again in a later query, and consumption is tried again then.
            billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
                if (isResultOk(billingResult)) {
                    Log.d(tag, "consumeResponseOk: "+token);
                    listener.onPurchaseConsumed(sku, token);
                }
            });
        }
    }

    /**
     * Call billingClient and query the SKU details for a particular skuId
     * @param skuType - SKU_TYPE_INAPP or SKU_TYPE_SUBSCRIPTION
     * @param skuId - in-app purchase skuId
     * @param purchaseCallback - receives the details of skuId, or null if the query failed or returned nothing;
     *                         nothing is done if billingClient is not ready
     */
    private void findPurchase(String skuType, String skuId, ResultCallback<SkuDetails> purchaseCallback) {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(Collections.singletonList(skuId)).setType(skuType);
        SkuDetailsParams params = builder.build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // On failure or an empty list the callback receives null. If the list has no entry for
            // skuId, the callback is never called.
            if (!isResultOk(billingResult) || Lists.isNullOrEmpty(list)) {
                purchaseCallback.onResult(null);
                return;
            }
            for (SkuDetails skuDetails : list) {
                if (skuId.equals(skuDetails.getSku())) { // find the details for this sku id
                    purchaseCallback.onResult(skuDetails);
                    break;
                }
            }
        });
    }
    /**
     * Handle a callback that purchases were loaded from the Billing library
     */
    void processPurchases(List<Purchase> mpurchases) {
        Log.d(tag, "onQueryPurchasesFinished.");
        // Builds an OK result so that queried purchases take the same path as purchase updates.
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(BillingResponseCode.OK);
        BillingResult result = builder.build();
        // Cleared first so the cache holds only this query's purchases.
        purchases.clear();

        onPurchasesUpdated(result, mpurchases);
    }

    /**
     * Acknowledges a purchase by its token.
     */
    private void acknowledgePurchase(String purchaseToken) {
        Log.d(tag, "acknowledgePurchase: "+purchaseToken);
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchaseToken);
        AcknowledgePurchaseParams acknowledgeParams = builder.build();
        if (billingClient != null) {
            billingClient.acknowledgePurchase(acknowledgeParams, billingResult -> {
                if (isResultOk(billingResult)) {
                    Log.d(tag, "acknowledgeResponseOk: "+purchaseToken);
                    // After a successful acknowledgement the listener gets the cache again, so it
                    // sees the acknowledged state.
                    listener.onPurchasesLoaded(purchases);
                }
            });
        }
    }

    boolean isResultOk(BillingResult billingResult) {
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Returns false once destroy has cleared the client. The result only says whether the flow
     * launched; the purchase outcome arrives in onPurchasesUpdated.
     */
    private boolean launchBillingFlow(SkuDetails purchase) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(purchase);
        BillingFlowParams params = builder.build();
        BillingClient client = this.billingClient;
        if (client == null) {
            return false;
        }
        BillingResult br = client.launchBillingFlow(activity, params);
        return isResultOk(br);
    }

    /**
     * Connects the billing client
     * @param setupCallback run after a successful setup, may be null
     */
    private void startConnection(Runnable setupCallback) {
        // After destroy the client is null, so every later connect does nothing.
        if (billingClient == null) return;
        billingClient.startConnection(new BillingSetupListener(this, setupCallback));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A coin is consumed only when its state is PURCHASED, so pending coins wait. Other SKUs
        // are acknowledged once, and only when purchased.
        if (isResultOk(billingResult) && !Lists.isNullOrEmpty(list)) {
            for (Purchase purchase : list) {
                if (ProductIds.isThankCoinSku(purchase.getSku())) {
                    if (isPurchased(purchase)) {
                        consumePurchase(purchase.getSku(), purchase.getPurchaseToken());
                    }
                } else {
                    if (!purchase.isAcknowledged()) {    // not acknowledged yet
                        if (isPurchased(purchase)) {   // as subscription purchase
                            acknowledgePurchase(purchase.getPurchaseToken());
                            continue;
                        }
                    }
                }
            }
            // The whole list is cached, including pending purchases and those still being
            // acknowledged or consumed.
            Lists.addAllNonEmpty(purchases, list);
        } else if (isUserCanceled(billingResult)) {
        // Handle an error caused by a user cancelling the purchase flow.
            Log.i(tag, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {        // Handle any other error codes.
            Log.w(tag, "onPurchasesUpdated() got unknown resultCode: " + billingResult);
            // On any other error the cache is replaced by whatever list came with the error, which
            // may be empty.
            purchases.clear();
            Lists.addAllNonEmpty(purchases, list);
        }
        // Runs in every branch. On user cancel the cache is reported unchanged.
        listener.onPurchasesLoaded(purchases);
    }

    static boolean isUserCanceled(BillingResult purchaseResult) {
        return purchaseResult.getResponseCode() == BillingResponseCode.USER_CANCELED;
    }

    /**
     * fire startPurchase with the Inapp SKU_TYPE
     * @param skuId SKU to purchase. {@link ProductIds}
     */
    public void buyInApp(String skuId) {
        // "inapp" is the Billing library's in-app SKU type value.
        startPurchase(skuId, "inapp");
    }

    /**
     * fire startPurchase with the Subscription SKU_TYPE
     * @param skuId SKU to purchase. {@link ProductIds}
     */
    public void buySubscription(String skuId) {
        // "subs" is the Billing library's subscription SKU type value.
        startPurchase(skuId, "subs");
    }

    public static boolean isPurchased(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    public void queryPurchases(String skuType) {
        runWhenConnected(new QueryPurchasesRunnable(this, skuType));
    }

    public void destroy() {
        Log.d(tag, "Destroying the manager.");

        // The client is released and nulled only when it is ready. A client that is not ready is
        // kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

}
