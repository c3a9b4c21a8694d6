/*
 * Checks the billing gate: with no purchase, the first launch pulls paid preferences back to free
 * values, and a subscription plus one coin bought later are picked up on the next resume.
 */
package ich.andre.partialscreeo;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import app.purchase.billing.ProductIds;
import app.state.FlaggedValue;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillingGateTest extends AppHost {

    private String key(int id) {
        return app.getString(id);
    }

    @Test
    public void noPurchasesClampThenFoundPurchasesSubscribeAndCount() {
        // Values above the free limits, stored before launch so the first purchase query finds
        // them.
        Prefs.putInt(app, key(R.string.pref_overlay_analyzer_duration), 1);
        Prefs.putInt(app, key(R.string.pref_overlay_max_count_new), 100);
        Prefs.putBoolean(app, key(R.string.pref_use_full_overlays), true);
        Prefs.putBoolean(app, key(R.string.pref_use_run_on_boot), true);
        Prefs.putBoolean(app, key(R.string.pref_overlay_service_floating_status), true);
        startActivity();
        FlaggedValue billing = AppComponents.getInstance().getBilling();
        assertFalse(billing.isFlag());
        // 100 is clamped to 45, and the hint count is set to the same 45.
        assertEquals(45, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_count_new)));
        assertEquals(45, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_hint_count)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_full_overlays)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_run_on_boot)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_overlay_service_floating_status)));

        // Bought away from the app: found by the query on the next resume.
        subscribe();
        BillingClient.addPurchase("inapp", ProductIds.SKU_COIN_1);
        // Pausing and resuming starts the query again, and idle delivers its result.
        activityController.pause().resume();
        idle();
        assertTrue(billing.isFlag());
        // With the subscription the hint limit rises to 150; the one coin counts as billing value
        // 1 and is stored in the thankcoin preference.
        assertEquals(150, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_hint_count)));
        assertEquals(1, billing.getValue());
        assertEquals(1, Prefs.getIntOrZero(app, key(R.string.pref_billing_thankcoin)));
    }
}
