/*
 * Sends touches on the floating lock view to its drag handling. Once release() has cleared the
 * gesture detector, touches are reported as not handled.
 */
package ich.andre.partialscreeo.view.components;

import android.view.MotionEvent;
import android.view.View;

class FloatingLockTouchListener implements View.OnTouchListener {

final FloatingLockView lockView;

FloatingLockTouchListener(FloatingLockView lockView) {
    this.lockView = lockView;
}

@Override
public boolean onTouch(View v, MotionEvent event) {
    return (lockView.gestureDetector != null) && lockView.handleTouch(event);
}
}
