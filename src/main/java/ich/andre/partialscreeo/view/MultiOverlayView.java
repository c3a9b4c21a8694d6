/*
 * Hosts one child frame that the user drags with one finger and resizes with a two-finger pinch.
 * onTouchEvent tracks the mode and the grab offset and moves the frame by changing its margins.
 * With two fingers down, it picks a scale direction from the finger spread and feeds the
 * ScaleGestureDetector. The detector's listener saves the frame's start geometry and builds up a
 * scale factor for each axis. onDraw applies those factors to the frame relative to the start
 * geometry. Double taps reach doubleTapListener through DoubleTapForwarder, and getViewArea
 * reports the frame's current bounds.
 */
package ich.andre.partialscreeo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import app.area.DraggedArea;
import app.util.DataStore;
import app.util.Lists;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.view.components.CompletionCallback;

public class MultiOverlayView extends FrameLayout implements DataStore {
    private static final String TAG = MultiOverlayView.class.getSimpleName();
    /**
     * Package-private so DoubleTapForwarder can read it when a double tap fires.
     */
    CompletionCallback doubleTapListener;
    private ScaleGestureDetector scaleDetector;
    private FrameLayout dragView;
    /**
     * Snapshot taken at pinch start; scaled sizes are always computed from it, never from the
     * frame's current size.
     */
    private LayoutParams dragStartParams;
    /**
     * Set when the second finger lifts; moves within 200 ms after that only re-anchor the drag, so
     * the finger left on the screen does not make the frame jump.
     */
    private long lastTouchTime;
    /**
     * The finger's offset from the frame's top-left corner, taken as raw screen coordinates minus
     * the margins.
     */
    private Point lastTouch;
    private ViewMode mode;
    private ScaleState scaleState;
    private GestureDetector gestureDetector;

    /**
     * Centres a half-size frame: 1080x1920 gives x 270, y 480, 540x960.
     */
    public MultiOverlayView(Context context, int width, int height) {
        this(context, width / 4, height / 4, width / 2, height / 2);
    }

    public MultiOverlayView(Context context, int x, int y, int width, int height) {
        super(context);
        setUpViews(context, x, y, width, height);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void setUpViews(Context context, int x, int y, int width, int height) {
        lastTouch = new Point();
        scaleState = new ScaleState();
        dragStartParams = new LayoutParams(0, 0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new DoubleTapForwarder(this));

        dragView = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        dragView.setLayoutParams(layoutParams);
        dragView.setBackgroundColor(context.getResources().getColor(R.color.drag_overlay_color));
        addView(dragView);
    }

    /**
     * Uses the positions of pointers 0 and 1. A vertical gap under 200 px means Horizontal;
     * otherwise a horizontal gap under 200 px means Vertical; both gaps over 200 mean Both. A gap
     * of exactly 200 in one axis leaves the previous direction. For example (100,500) and
     * (600,560) differ by 60 vertically, which gives Horizontal.
     */
    private void updateScaleDirection(MotionEvent event) {
        MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
        event.getPointerCoords(0, coords1);
        MotionEvent.PointerCoords coords2 = new MotionEvent.PointerCoords();
        event.getPointerCoords(1, coords2);
        float threshold = 200f;
        if (Math.abs(coords1.y - coords2.y) < threshold) {
            scaleState.setDirection(DirectionType.Horizontal);
        } else if (Math.abs(coords1.x - coords2.x) < threshold) {
            scaleState.setDirection(DirectionType.Vertical);
        } else if (Math.abs(coords1.y - coords2.y) > threshold && Math.abs(coords1.x - coords2.x) > threshold) {
            scaleState.setDirection(DirectionType.Both);
        }
    }

    /**
     * With start left 100, start width 200 and scale 1.5, the width becomes 300 and the left edge
     * 50. The width is capped at the parent width first, so the left edge can then be clamped to
     * keep the whole frame inside.
     */
    private void applyHorizontalScale(LayoutParams layoutParams) {
        Log.d(TAG, "drawHorizontal:: scale= " + scaleState.getScale(DirectionType.Horizontal));
        int updatedWidth = (int) (dragStartParams.width * scaleState.getScale(DirectionType.Horizontal));
        // Centering uses the newly computed width, so the box grows evenly about its start centre.
        int updatedLeft = dragStartParams.leftMargin - (updatedWidth - dragStartParams.width) / 2;
        if (updatedWidth >= getWidth())
            updatedWidth = getWidth();
        if (updatedLeft <= 0)
            updatedLeft = 0;
        if (updatedLeft + updatedWidth >= getWidth())
            updatedLeft = getWidth() - updatedWidth;
        layoutParams.width = updatedWidth;
        layoutParams.leftMargin = updatedLeft;
    }

    /**
     * Same steps as the horizontal case, applied to height and the top margin.
     */
    private void applyVerticalScale(LayoutParams layoutParams) {
        Log.d(TAG, "drawVertical:: scale= " + scaleState.getScale(DirectionType.Vertical));
        int updatedHeight = (int) ((dragStartParams.height * scaleState.getScale(DirectionType.Vertical)));
        int updatedTop = dragStartParams.topMargin - (updatedHeight - dragStartParams.height) / 2;
        if (updatedHeight >= getHeight())
            updatedHeight = getHeight();
        if (updatedTop <= 0)
            updatedTop = 0;
        if (updatedTop + updatedHeight >= getHeight())
            updatedTop = getHeight() - updatedHeight;
        layoutParams.height = updatedHeight;
        layoutParams.topMargin = updatedTop;
    }

    private ViewMode getMode() {
        return mode;
    }

    private void setMode(ViewMode mode) {
        this.mode = mode;
    }

    /**
     * Position and size come from the frame's last layout pass, not its pending layout params;
     * every call picks a new random colour.
     */
    public DraggedArea getViewArea() {
        DraggedArea area = new DraggedArea();
        area.setX((int) dragView.getX());
        area.setY((int) dragView.getY());
        area.setWidth(dragView.getWidth());
        area.setHeight(dragView.getHeight());
        area.setColor(Lists.randomTranslucentColor());
        return area;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This params object is changed in place and then set again so that a new layout is
        // requested.
        LayoutParams layoutParams = (LayoutParams) dragView.getLayoutParams();
        Log.d(TAG, "onDraw:: x= " + layoutParams.leftMargin + " y= " + layoutParams.topMargin + " width= " + layoutParams.width + " height= " + layoutParams.height);
        if (scaleState.isScalingHorizontal()) {
            applyHorizontalScale(layoutParams);
        } else if (scaleState.isScalingVertical() || scaleState.isScalingBoth()) {
            if (scaleState.isScalingBoth()) {
                applyHorizontalScale(layoutParams);
            }
            applyVerticalScale(layoutParams);
        } else {
            // Outside a pinch the layout is left alone, so the frame keeps the size it had when
            // the last pinch ended.
            return;
        }
        dragView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "MultiOverlayView::onTouchEvent:: x= " + event.getX() + " y= " + event.getY());
        // Events with more than two pointers are rejected before either detector sees them.
        if (event.getPointerCount() > 2)
            return false;
        int newX, newY;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        LayoutParams layoutParams = (LayoutParams) dragView.getLayoutParams();
        // Masking removes the pointer index bits, so the pointer down and up actions match
        // whichever finger they came from.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setMode(ViewMode.Drag);
                lastTouch.set(x - layoutParams.leftMargin, y - layoutParams.topMargin);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                setMode(ViewMode.Resize);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                setMode(ViewMode.Drag);
                lastTouchTime = event.getEventTime();
                lastTouch.set(x - layoutParams.leftMargin, y - layoutParams.topMargin);
                break;
            case MotionEvent.ACTION_UP:
                setMode(ViewMode.Normal);
                break;
            case MotionEvent.ACTION_MOVE:
                // Before any second finger has lifted, lastTouchTime is 0, so the elapsed time is
                // large and dragging proceeds.
                long elapsedTime = event.getEventTime() - lastTouchTime;
                if (!scaleState.isScaling() && getMode() == ViewMode.Drag) {
                    if (elapsedTime <= 200L) {
                        lastTouch.set(x - layoutParams.leftMargin, y - layoutParams.topMargin);
                    } else {
                        // New margin = finger position minus grab offset, clamped to at least 0
                        // and so the frame stays within the parent: with parent width 1080 and
                        // frame width 540, newX 600 becomes 540.
                        int updatedLeft = x - lastTouch.x;
                        int updatedTop = y - lastTouch.y;
                        newX = updatedLeft <= 0 ? 0 : updatedLeft;
                        newY = updatedTop <= 0 ? 0 : updatedTop;
                        if (layoutParams.width + newX >= getWidth())
                            newX = getWidth() - layoutParams.width;
                        if (layoutParams.height + newY >= getHeight())
                            newY = getHeight() - layoutParams.height;
                        layoutParams.leftMargin = newX;
                        layoutParams.topMargin = newY;
                        dragView.setLayoutParams(layoutParams);
                        invalidate();
                    }
                }
                break;
        }
        // The direction is updated on every two-pointer event, including those before the detector
        // reports that scaling has begun.
        if (event.getPointerCount() == 2) {
            updateScaleDirection(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    public void setDoubleTapListener(CompletionCallback callback) {
        doubleTapListener = callback;
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setDragBackgroundColor(int id) {
        dragView.setBackgroundColor(getResources().getColor(id));
    }

    private enum ViewMode {
        Normal, Drag, Resize
    }

    /**
     * Only Horizontal (0) and Vertical (1) have ordinals that are valid indices into ScaleState's
     * scales array.
     */
    public enum DirectionType {
        Horizontal, Vertical, None, Both
    }

    private class ScaleState {
        /**
         * scales[0] is horizontal and scales[1] is vertical; 1 means unscaled.
         */
        private float[] scales = new float[]{1, 1};
        private DirectionType direction;
        private boolean scaling;

        public float getScale(DirectionType type) {
            return scales[type.ordinal()];
        }

        public void setScale(DirectionType type, float scale) {
            scales[type.ordinal()] = scale;
        }

        public void setScaling(boolean scaling) {
            this.scaling = scaling;
            // Ending a pinch resets direction and scales, so the next pinch starts from 1 relative
            // to its own start snapshot.
            if (!scaling) {
                direction = DirectionType.None;
                scales[0] = scales[1] = 1;
            }
        }

        public boolean isScaling() {
            return scaling;
        }

        public void setDirection(DirectionType direction) {
            this.direction = direction;
        }

        /**
         * All three checks need scaling to be true, so a direction chosen before onScaleBegin has
         * no effect until the pinch is recognised.
         */
        public boolean isScalingBoth() {
            return scaling && (direction == DirectionType.Both);
        }

        public boolean isScalingHorizontal() {
            return scaling && (direction == DirectionType.Horizontal);
        }

        public boolean isScalingVertical() {
            return scaling && (direction == DirectionType.Vertical);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.d(TAG, "onScale:: x= " + detector.getFocusX() + " y= " + detector.getFocusY());
            float minScale = 0.1f;
            float maxScale = 10.0f;
            float scale;
            if (scaleState.isScalingHorizontal()) {
                scale = scaleState.getScale(DirectionType.Horizontal) * detector.getScaleFactor();
                scaleState.setScale(DirectionType.Horizontal, Math.max(minScale, Math.min(scale, maxScale)));
            } else if (scaleState.isScalingVertical()) {
                scale = scaleState.getScale(DirectionType.Vertical) * detector.getScaleFactor();
                scaleState.setScale(DirectionType.Vertical, Math.max(minScale, Math.min(scale, maxScale)));
            } else if (scaleState.isScalingBoth()) {
                scale = scaleState.getScale(DirectionType.Horizontal) * detector.getScaleFactor();
                scaleState.setScale(DirectionType.Horizontal, Math.max(minScale, Math.min(scale, maxScale)));
                scale = scaleState.getScale(DirectionType.Vertical) * detector.getScaleFactor();
                scaleState.setScale(DirectionType.Vertical, Math.max(minScale, Math.min(scale, maxScale)));
            } else {
                // No direction chosen yet: the view just redraws and no scale is stored.
                invalidate();
                return true;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleState.setScaling(true);
            LayoutParams params = (LayoutParams) dragView.getLayoutParams();
            dragStartParams.width = params.width;
            dragStartParams.height = params.height;
            dragStartParams.leftMargin = params.leftMargin;
            dragStartParams.topMargin = params.topMargin;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The frame keeps its last applied layout, because onDraw stops changing it once
            // scaling is false.
            scaleState.setScaling(false);
            super.onScaleEnd(detector);
        }
    }
}
