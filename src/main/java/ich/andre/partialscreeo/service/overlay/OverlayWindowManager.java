package ich.andre.partialscreeo.service.overlay;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.WindowManager;

import app.area.ScreenArea;
import app.util.Lists;
import ich.andre.partialscreeo.service.OverlayWindowHost;
import ich.andre.partialscreeo.view.AreaView;

/**
 * Places the service's windows: area views, the floating lock and the corner window, for the
 * current orientation (the codes of Lists.getRotationCode). It tells the host when the display
 * turns, and holds the wake lock during a scan.
 */
public class OverlayWindowManager implements DisplayManager.DisplayListener {
    private static final String TAG = OverlayWindowManager.class.getSimpleName();

    private Context context;
    private OverlayWindowHost host;
    private DisplayManager displayManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * The last rotation code seen. Only a different code reaches the host.
     */
    private int orientation;

    public OverlayWindowManager(Context context, OverlayWindowHost host) {
        this.context = context;
        this.host = host;
    }

    /**
     * A display listener rather than a configuration change, because a turn by 180 degrees
     * changes no configuration.
     */
    public void startOrientationListener() {
        orientation = Lists.getRotationCode(context);
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // With a null handler, callbacks arrive on the looper of the calling thread.
        displayManager.registerDisplayListener(this, null);
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // This fires for any display change, such as brightness. Comparing the rotation code
        // filters out everything but turns.
        int code = Lists.getRotationCode(context);
        if (code != orientation) {
            orientation = code;
            host.updateViewOrientation(code);
        }
    }

    public void addViewArea(ScreenArea area, int orientation) {
        AreaView view = new AreaView(context, area.getType());
        view.setId(area.getId());
        view.setBackgroundColor(area.getColor());
        WindowManager.LayoutParams params = createAreaParams();
        updateParamsByOrientation(area, params, orientation);
        host.addView(view, params);
    }

    public void updateViewArea(AreaView view, ScreenArea area, int orientation) {
        view.setBackgroundColor(area.getColor());
        WindowManager.LayoutParams params = createAreaParams();
        updateParamsByOrientation(area, params, orientation);
        host.updateView(view, params);
    }

    /**
     * Touchable, so the area swallows the touches; the origin is the same as that of the scenes
     * the areas were drawn in (below the status bar).
     */
    private WindowManager.LayoutParams createAreaParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return Lists.applyOverlayType(context, params);
    }

    /**
     * An area stored in the reverse of the current orientation (portrait and reverse portrait, or
     * the two landscapes) is mirrored as EditFragment mirrors it; otherwise it is placed as stored.
     */
    public void updateParamsByOrientation(ScreenArea area, WindowManager.LayoutParams params, int orientation) {
        int x = area.getX();
        int y = area.getY();
        // Only a flip within the same family is mirrored. An area stored in portrait keeps its
        // stored place in landscape.
        if (area.getOrientation() != orientation && isPortrait(area.getOrientation()) == isPortrait(orientation)) {
            Point size = host.getDisplaySize();
            // Mirrored around the display: with width 1080, an area at x 100 and 200 wide lands at
            // 1080 - 300 = 780. For y, the portrait navigation bar height is taken off as well.
            x = size.x - (area.getX() + area.getWidth());
            y = (size.y - (area.getY() + area.getHeight())) - Lists.getNavigationBarHeight(context, Configuration.ORIENTATION_PORTRAIT);
        }
        params.x = x;
        params.y = y;
        params.width = area.getWidth();
        params.height = area.getHeight();
    }

    /**
     * The lock button keeps TOP|LEFT, because it is dragged by raw coordinates; in another
     * orientation its place is mirrored, and it is kept inside the display.
     */
    public void positionRect(ScreenArea rect, WindowManager.LayoutParams params, int orientation) {
        Point size = host.getDisplaySize();
        int x = rect.getX();
        int y = rect.getY();
        // Unlike areas, the button is mirrored for any different orientation.
        if (rect.getOrientation() != orientation) {
            x = size.x - (rect.getX() + rect.getWidth());
            y = size.y - (rect.getY() + rect.getHeight());
        }
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Clamped to [0, size - width]: on a 1080 display with a 150-wide button, x 1000 becomes
        // 930 and -20 becomes 0. A button wider than the display gets 0.
        params.x = Math.max(0, Math.min(x, size.x - rect.getWidth()));
        params.y = Math.max(0, Math.min(y, size.y - rect.getHeight()));
    }

    /**
     * Sizes the corner window to the real screen of the orientation.
     */
    public void setGravityForOrientation(WindowManager.LayoutParams params, int orientation) {
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        if (isPortrait(orientation)) {
            params.width = Lists.getSmallestSide(context);
            params.height = Lists.getLargestSide(context);
        } else {
            params.width = Lists.getLargestSide(context);
            params.height = Lists.getSmallestSide(context);
        }
    }

    private static boolean isPortrait(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    public void acquireWakeLock() {
        // The lock is created once and reused. acquire has no timeout, so the lock stays held
        // until releaseWakeLock.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }
        // Wake locks count references by default, so the isHeld check keeps acquisitions from
        // stacking beyond what one release undoes.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void release() {
        if (displayManager != null) {
            // The listener is unregistered before host is cleared, so no display callback reaches
            // a null host.
            displayManager.unregisterDisplayListener(this);
        }
        releaseWakeLock();
        displayManager = null;
        wakeLock = null;
        host = null;
        context = null;
    }
}
