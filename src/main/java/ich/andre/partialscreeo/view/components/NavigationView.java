/*
 * A RelativeLayout that, while intercept mode is on, takes every touch gesture for itself so its
 * children receive none. With the mode off, interception follows the default layout behaviour.
 */
package ich.andre.partialscreeo.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NavigationView extends RelativeLayout {

private boolean intercepting;

public NavigationView(Context context) {
    super(context);
}

public NavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
}

public boolean isIntercepting() {
    return intercepting;
}

public void enableIntercept() {
    intercepting = true;
}

public void disableIntercept() {
    intercepting = false;
}

@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true sends the rest of the gesture to this view's own onTouchEvent instead of to
    // the children.
    return intercepting || super.onInterceptTouchEvent(ev);
}
}
