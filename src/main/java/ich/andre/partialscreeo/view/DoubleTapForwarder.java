/*
 * Gesture listener that passes double taps to the overlay's doubleTapListener, if one is set, and
 * returns false so the tap does not count as consumed.
 */
package ich.andre.partialscreeo.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapForwarder extends GestureDetector.SimpleOnGestureListener {
    final MultiOverlayView overlay;

    DoubleTapForwarder(MultiOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (overlay.doubleTapListener != null)
            overlay.doubleTapListener.onComplete();
        return false;
    }
}
