package ich.andre.partialscreeo.service;

import android.view.MotionEvent;
import android.view.View;

import app.area.Point2;

/**
 * Records every finger that goes down on the scanner as a touch point; the scanner keeps all
 * touches.
 */
class OverlayTouchListener implements View.OnTouchListener {

    final OverlayService overlayService;

    OverlayTouchListener(OverlayService overlayService) {
        this.overlayService = overlayService;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // getPointerCount includes fingers already down, so a second finger also records the
            // first finger's current place.
            for (int i = 0; i < event.getPointerCount(); i++) {
                overlayService.analyzerState.addTouch(new Point2((int) event.getX(i), (int) event.getY(i)));
            }
        }
        // Every touch is consumed, so none passes through the scanner.
        return true;
    }
}
