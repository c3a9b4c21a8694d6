/*
 * Handles double taps on the floating lock view. It toggles floating mode through the view's event
 * listener, then shows or hides the indicator and starts or cancels the fade to match the returned
 * state.
 */
package ich.andre.partialscreeo.view.components;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class FloatingLockGestureListener extends GestureDetector.SimpleOnGestureListener {

final FloatingLockView lockView;

FloatingLockGestureListener(FloatingLockView lockView) {
    this.lockView = lockView;
}

@Override
public boolean onDoubleTap(MotionEvent e) {
    if (lockView.eventListener != null) {
        // The listener's return value sets the new active state; no local flip is done. Without a
        // listener, a double tap changes nothing.
        lockView.active = lockView.eventListener.toggleFloating();

        if (lockView.active) {
            lockView.fadeAnimator.start();
            lockView.indicatorView.setVisibility(View.VISIBLE);
        } else {
            lockView.indicatorView.setVisibility(View.GONE);
            lockView.fadeAnimator.cancel();
        }
    }
    return super.onDoubleTap(e);
}
}
