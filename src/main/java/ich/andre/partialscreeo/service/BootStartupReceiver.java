/*
 * Starts OverlayService when its broadcast arrives, but only if the app may draw overlays and the
 * run-on-boot preference is set. Without the overlay permission it shows a toast and starts
 * nothing.
 */
package ich.andre.partialscreeo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.R;

public class BootStartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Lists.canDrawOverlays(context)) {
            Toast.makeText(context, context.getString(R.string.no_permission_toast_text), Toast.LENGTH_LONG).show();
            return;
        }

        boolean runOnBoot = Prefs.getBoolean(context, context.getString(R.string.pref_use_run_on_boot));

        if (runOnBoot) {
            // On API 26 and later a service started from the background must be started with
            // startForegroundService; OverlayService calls startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, OverlayService.class));
            } else {
                context.startService(new Intent(context, OverlayService.class));
            }
        }
    }
}
