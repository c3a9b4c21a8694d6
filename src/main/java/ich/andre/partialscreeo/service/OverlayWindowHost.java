/*
 * Callbacks a window host provides: display size, reaction to orientation changes, and adding and
 * updating area windows. OverlayService implements it and hands itself to OverlayWindowManager.
 */
package ich.andre.partialscreeo.service;

import android.graphics.Point;
import android.view.ViewGroup;
import android.view.WindowManager;

import ich.andre.partialscreeo.view.AreaView;

public interface OverlayWindowHost {

    Point getDisplaySize();

    void updateViewOrientation(int deviceOrientation);

    void updateView(AreaView v, WindowManager.LayoutParams params);

    boolean addView(AreaView v, ViewGroup.LayoutParams params);
}
