/*
 * Touch listener for the floating layout: each touch resets the floating lock view's fade when
 * that view exists, and returning true consumes the event.
 */
package ich.andre.partialscreeo.service;

import android.view.MotionEvent;
import android.view.View;

class LockViewTouchListener implements View.OnTouchListener {

    final OverlayService overlayService;

    LockViewTouchListener(OverlayService overlayService) {
        this.overlayService = overlayService;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (overlayService.lockView != null) {
            overlayService.lockView.resetFade();
        }
        return true;
    }
}
