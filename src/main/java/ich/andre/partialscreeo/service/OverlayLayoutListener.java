package ich.andre.partialscreeo.service;

import android.view.ViewTreeObserver;

/**
 * Runs once the full lock layer is laid out: the lock button is added again so it sits above the
 * layer, and the listener removes itself.
 */
class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OverlayService overlayService;

    OverlayLayoutListener(OverlayService overlayService) {
        this.overlayService = overlayService;
    }

    @Override
    public void onGlobalLayout() {
        // It removes itself before showing the lock so the lock is added only once. If it stayed
        // registered, every later layout pass would add the lock again.
        overlayService.floatingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        overlayService.showFloatingLock();
    }
}
