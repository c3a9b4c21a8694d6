/*
 * Turns billing results into app settings and UI state. syncPurchases asks the host's
 * BillingManager for all purchases, and they come back through onPurchasesLoaded. That method
 * publishes whether any subscription SKU is present as the flag of the shared FlaggedValue from
 * AppComponents, then writes overlay limits and feature switches to preferences.
 * onPurchaseConsumed adds coin amounts to the same FlaggedValue's value and stores the total. Each
 * callback returns early when the host has no Context.
 */
package app.purchase;

import android.content.Context;
import android.util.Log;

import androidx.databinding.BaseObservable;

import app.purchase.billing.BillingHost;
import app.purchase.billing.BillingManager;
import app.purchase.billing.ProductIds;
import app.state.FlaggedValue;
import app.util.Prefs;

import com.android.billingclient.api.Purchase;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.AreaRepository;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;

import java.util.List;

public class PurchaseListener implements BillingManager.Listener {
    private static final String TAG = "a";
    private final BillingHost host;

    public PurchaseListener(BillingHost billingHost) {
        this.host = billingHost;
    }

    /**
     * Skipped while the host has no Context or is destroyed. The null type makes
     * QueryPurchasesRunnable fetch both in-app and subscription purchases, and the answer arrives
     * later in onPurchasesLoaded.
     */
    @Override
    public void syncPurchases() {
        Context context = host.getContext();
        if (context == null || host.isDestroyed()) {
            return;
        }
        BillingManager billingManager = host.getBillingManager();
        if (billingManager != null) {
            Log.d(TAG, "syncPurchases");
            billingManager.queryPurchases(null);
        }
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        Context context = host.getContext();
        if (context == null) return;
        // One subscription SKU anywhere in the list is enough. An empty list leaves this false and
        // takes the downgrade path below.
        boolean hasAnySubscription = false;
        for (Purchase purchase : purchases) {
            switch (purchase.getSku()) {
                case ProductIds.SKU_MONTH_SUBSCRIBE_69:
                case ProductIds.SKU_MONTH_SUBSCRIBE_1M:
                case ProductIds.SKU_MONTH_SUBSCRIBE_79:
                    hasAnySubscription = true;
                    Log.d(TAG, "You have month subscribe" + purchase.getSku());
                    Prefs.putInt(context, context.getString(R.string.pref_overlay_max_hint_count), context.getResources().getInteger(R.integer.settings_maximum_overlays_hint_150));
                    break;
                // Coins are only logged here; they are counted when BillingManager reports a
                // consume through onPurchaseConsumed.
                case ProductIds.SKU_COIN_1:
                case ProductIds.SKU_COIN_5:
                case ProductIds.SKU_COIN_10:
                    Log.d(TAG, "You have thankcoin" + purchase.getSku());
                    break;
                default:
                    break;
            }
        }
        FlaggedValue billingCallback = AppComponents.getInstance().getBilling();
        if (billingCallback != null) {
            // Set on every load, so a lapsed subscription turns the flag back to false.
            billingCallback.setFlag(hasAnySubscription);


            FragmentNavigator fragmentNavigator = AppComponents.getInstance().getNavigator();
            // The Main presenter is told to refresh only when the FlaggedValue exists and the host
            // is still alive.
            if (fragmentNavigator != null && !this.host.isDestroyed()) {
                BaseObservable presenter = fragmentNavigator.getPresenter(Scene.Main);
                if (presenter != null) {
                    presenter.notifyPropertyChanged(2);
                }
            }
        }
        AreaRepository areaStore = AppComponents.getInstance().getAreaStore();
        if (!hasAnySubscription) {
            Log.d(TAG, "You does not have subscription");

            // Without a subscription the stored overlay maximum is capped at this value: a higher
            // stored value is lowered and a lower one is kept. When nothing is stored, the
            // settings_maximum_overlays_count default is compared instead.
            int someHintMax = context.getResources().getInteger(R.integer.settings_maximum_overlays_hint_45);
            int maxOverlays = Prefs.getInt(context, context.getString(R.string.pref_overlay_max_count_new), context.getResources().getInteger(R.integer.settings_maximum_overlays_count));

            if (maxOverlays > someHintMax) {
                Prefs.putInt(context, context.getString(R.string.pref_overlay_max_count_new), someHintMax);
            }
            Prefs.putInt(context, context.getString(R.string.pref_overlay_max_hint_count), someHintMax);
            // Full overlays are switched off only when an area store exists and has no saved file;
            // a null store leaves the setting alone.
            if (areaStore != null && !areaStore.hasSavedFile()) {
                Prefs.putBoolean(context, context.getString(R.string.pref_use_full_overlays), false);
            }
            // Run-on-boot and the floating status are always switched off on this path.
            Prefs.putBoolean(context, context.getString(R.string.pref_use_run_on_boot), false);
            Prefs.putBoolean(context, context.getString(R.string.pref_overlay_service_floating_status), false);
        }
    }

    @Override
    public void onPurchaseConsumed(String sku, String purchaseToken) {
        Context context = host.getContext();
        if (context == null) return;

        int addValue = 0;
        FlaggedValue thankCoinCallback = AppComponents.getInstance().getBilling();
        if (thankCoinCallback != null) {
            // Coin SKUs map to 1, 5 or 10, and any other SKU keeps addValue at 0 and the value
            // unchanged. Example: a value of 3 plus a consumed SKU_COIN_5 gives 8.
            switch (sku) {
                case ProductIds.SKU_COIN_1:
                    addValue = 1;
                    break;
                case ProductIds.SKU_COIN_5:
                    addValue = 5;
                    break;
                case ProductIds.SKU_COIN_10:
                    addValue = 10;
                    break;
            }
            if (addValue != 0) {
                thankCoinCallback.setValue(thankCoinCallback.getValue() + addValue);
            }
        }
        // The presenter is notified for any SKU, even when no coins were added.
        FragmentNavigator fragmentNavigator = AppComponents.getInstance().getNavigator();
        if (fragmentNavigator != null && !this.host.isDestroyed()) {
            BaseObservable presenter = fragmentNavigator.getPresenter(Scene.Main);
            if (presenter != null) {
                presenter.notifyPropertyChanged(15);
            }
        }
        if (thankCoinCallback != null) {
            Prefs.putInt(context, context.getString(R.string.pref_billing_thankcoin), thankCoinCallback.getValue());
        }
    }
}
