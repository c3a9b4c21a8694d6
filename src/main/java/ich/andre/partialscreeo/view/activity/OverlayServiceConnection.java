/*
 * Receives the overlay service binding for PartialScreenActivity. It stores the bound service on
 * the activity and sets the binding flag that onStop reads to decide whether to unbind.
 */
package ich.andre.partialscreeo.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ich.andre.partialscreeo.service.OverlayService;

class OverlayServiceConnection implements ServiceConnection {

final PartialScreenActivity activity;

OverlayServiceConnection(PartialScreenActivity activity) {
    this.activity = activity;
}

@Override
public void onServiceConnected(ComponentName className, IBinder service) {
    // The cast expects the service to hand back its own LocalBinder, which means it runs in this
    // process.
    OverlayService.LocalBinder binder = (OverlayService.LocalBinder) service;

    activity.overlayService = binder.getService();
    activity.overlayService.resumeForegroundService();
    activity.serviceBound = true;
}

@Override
public void onServiceDisconnected(ComponentName name) {
    // Only the flag drops here; overlayService keeps its last reference.
    activity.serviceBound = false;
}
}
