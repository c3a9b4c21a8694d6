/*
 * A draggable overlay button that lives in its own window. Dragging moves the window's layout
 * position, a double tap toggles floating mode through FloatingOverlayControl, and while active
 * the button fades out five seconds after the last touch. Setup runs in onFinishInflate, so the
 * view has to come from a layout inflation. release() cancels the fade and drops the window
 * manager, listener and gesture detector, after which touches are ignored. The last position and
 * rotation are kept in a ScreenArea for callers to read.
 */
package ich.andre.partialscreeo.view.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.area.AnalyzeArea;
import app.area.ScreenArea;
import app.util.Lists;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.service.FloatingOverlayControl;

public class FloatingLockView extends FrameLayout {

/**
 * These fields are package-visible so the alpha, gesture and touch listeners can read and change
 * them.
 */
View indicatorView;
FloatingOverlayControl eventListener;
GestureDetector gestureDetector;
ValueAnimator fadeAnimator;
boolean active;

private static final String TAG = FloatingLockView.class.getSimpleName();

/**
 * The tooltip toast appears only on the first attach of this instance.
 */
private boolean tooltipPending = true;
/**
 * Stores the distance from the touch point to the window origin at ACTION_DOWN, so the grab point
 * stays under the finger while dragging.
 */
private int touchOffsetX;
private int touchOffsetY;
private long downTime;
private WindowManager windowManager;
private ScreenArea rect;

public FloatingLockView(Context context) {
    super(context);
}

public FloatingLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public FloatingLockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
}

private void updateRect(int x, int y, int orientation) {
    rect.setX(x);
    rect.setY(y);
    rect.setOrientation(orientation);
}

final boolean handleTouch(MotionEvent event) {
    // Every event goes to the gesture detector first, so double taps are seen whatever the drag
    // logic returns.
    gestureDetector.onTouchEvent(event);
    WindowManager.LayoutParams paramsF = (WindowManager.LayoutParams) getLayoutParams();

    int action = event.getAction();
    int screenX = (int) event.getRawX();
    int screenY = (int) event.getRawY();

    if (action == MotionEvent.ACTION_DOWN) {
        downTime = event.getDownTime();
        // For example, a down at raw (300, 500) on a window at (250, 420) stores offsets (50, 80).
        // A later move to (400, 600) then places the window at (350, 520).
        touchOffsetX = screenX - paramsF.x;
        touchOffsetY = screenY - paramsF.y;
        // Rewinding to play time 0 sets the animated value back to 1, which restores full opacity
        // while the button is touched.
        if (active) fadeAnimator.setCurrentPlayTime(0);
        return true;
    } else if (action == MotionEvent.ACTION_MOVE && (event.getEventTime() - downTime) > 50) {
        paramsF.x = screenX - touchOffsetX;
        paramsF.y = screenY - touchOffsetY;
        if (windowManager != null) windowManager.updateViewLayout(this, paramsF);
        if (active) fadeAnimator.cancel();
        return true;
    } else if (action == MotionEvent.ACTION_UP) {
        // On release, the final position and the current rotation code are recorded, and the fade
        // restarts with its five-second delay.
        updateRect(paramsF.x, paramsF.y, Lists.getRotationCode(getContext()));
        if (active) fadeAnimator.start();
    }

    return false;
}

private void initViews() {
    Log.d(TAG, "init: ");
    indicatorView = findViewById(R.id.floating_button_indicator);
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    setOnTouchListener(new FloatingLockTouchListener(this));
    gestureDetector = new GestureDetector(getContext(), new FloatingLockGestureListener(this));

    // The fade runs from 1 to 0 over one second and starts five seconds after each start().
    fadeAnimator = ValueAnimator.ofFloat(1, 0);
    fadeAnimator.setDuration(1000);
    fadeAnimator.setStartDelay(5000);
    fadeAnimator.addUpdateListener(new FloatingLockAlphaListener(this));

    // rect exists only after inflation, and updateRect, captureRect and getRect all depend on it.
    rect = new AnalyzeArea();
}

public void release() {
    if (fadeAnimator != null) fadeAnimator.cancel();
    windowManager = null;
    eventListener = null;
    gestureDetector = null;
}

/**
 * Records the full window bounds. Later drags update only the position and the orientation.
 */
public void captureRect(WindowManager.LayoutParams params, int orientation) {
    rect.setWidth(params.width);
    rect.setHeight(params.height);
    rect.setX(params.x);
    rect.setY(params.y);
    rect.setOrientation(orientation);
}

/**
 * Restores full opacity and, when active, restarts the delayed fade.
 */
public void resetFade() {
    if (fadeAnimator != null) {
        fadeAnimator.setCurrentPlayTime(0);
        if (active) fadeAnimator.start();
    }
}

public ScreenArea getRect() {
    return rect;
}

@Override
protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (tooltipPending) {
        tooltipPending = false;
        Toast.makeText(getContext(), R.string.floating_tooltip_text, Toast.LENGTH_LONG).show();
    }
}

@Override
protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Cancelling here stops alpha updates from reaching a detached view.
    if (fadeAnimator != null) fadeAnimator.cancel();
}

@Override
protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
}

public void setEventListener(FloatingOverlayControl eventListener) {
    this.eventListener = eventListener;
}
}
