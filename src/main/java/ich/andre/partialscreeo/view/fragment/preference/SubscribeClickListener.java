/*
 * Handles clicks on the subscription entry, choosing its action from the subscribed flag captured
 * when the fragment built its preferences. Without a subscription it asks the service controller
 * to buy a fixed subscription id. With one, it opens the app's store page through the market
 * scheme. If no activity handles that, it retries with the store's web address.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import ich.andre.partialscreeo.app.AppComponents;

class SubscribeClickListener implements Preference.OnPreferenceClickListener{

    final SettingsFragment fragment;
    final boolean subscribed;

    SubscribeClickListener(SettingsFragment fragment, boolean subscribed) {
        this.fragment = fragment;
        this.subscribed = subscribed;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!subscribed) {
            AppComponents.getInstance().getServiceController().buySubscription("market_partial_screen_1_m_subscribe");
        } else {
            try {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ich.andre.partialscreeo"));
                fragment.startActivity(appStoreIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ich.andre.partialscreeo"));
                fragment.startActivity(webIntent);
            }
        }
        return true;
    }
}
