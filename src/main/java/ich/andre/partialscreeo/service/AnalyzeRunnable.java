package ich.andre.partialscreeo.service;

import android.content.Context;

import app.area.AnalyzeArea;
import app.model.OverlayData;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;

/**
 * Ends a scan on the main thread: groups the touches into areas, stores and shows them, removes the
 * scanner and posts the notification that offers a new scan. The areas stay in the analyzer so a
 * new scan can save them first.
 */
class AnalyzeRunnable implements Runnable {

    final OverlayService.TimeoutTask task;

    AnalyzeRunnable(OverlayService.TimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        OverlayService service = task.getService();
        // The service may be gone by now, since its timeout is never removed on destroy.
        if (!service.isAnalyzerShowing()) return;

        Context context = service.context;
        int width = Prefs.getIntOrZero(context, context.getString(R.string.pref_overlay_blocker_rect_size));
        int step = Prefs.getIntOrZero(context, context.getString(R.string.pref_overlay_compose_distance));
        // Groups the touches collected in analyzerState; getAreas below returns the result.
        service.analyzerState.analyze(width, step);

        OverlayData areas = AppComponents.getInstance().getAreas();
        // Read once and used for every area of this scan.
        int orientation = Lists.getRotationCode(context);
        for (AnalyzeArea area : service.analyzerState.getAreas()) {
            // Enables the area only while the limit allows it; the scan ran in portrait, the area's
            // default orientation.
            boolean enabled = Lists.checkOverlayLimit(context, area);
            AppComponents.getInstance().getDatabase().insertArea(area, false);
            areas.add(area);
            // The area is stored and listed even when the limit leaves it disabled; only its
            // window is withheld.
            if (enabled) {
                service.overlayManager.addViewArea(area, orientation);
            }
        }

        // The scanner is removed only after the results have been stored and shown.
        service.windowManager.removeView(service.analyzerView);
        service.overlayManager.releaseWakeLock();
        // A fixed id, so each later post replaces this notification instead of adding another.
        service.notificationManager.notify(324, service.layoutFactory.createAnalyzeNotification());
    }
}
