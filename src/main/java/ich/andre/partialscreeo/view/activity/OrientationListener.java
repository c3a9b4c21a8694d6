/*
 * Turns raw device tilt angles into requested screen orientations for PartialScreenActivity, and
 * only ever asks for one of the two portrait modes.
 */
package ich.andre.partialscreeo.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

final PartialScreenActivity activity;

OrientationListener(PartialScreenActivity activity, Context context) {
    super(context);
    this.activity = activity;
}

@Override
public void onOrientationChanged(int orientation) {
    Log.d(PartialScreenActivity.TAG, "orientation " + orientation);

    // Device upright -> portrait, upside down -> reverse portrait, otherwise unchanged.
    if ((orientation > 0 && orientation < 70) || (orientation > 300)) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else if ((orientation < 230) && (orientation > 130)) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
    }
}
}
