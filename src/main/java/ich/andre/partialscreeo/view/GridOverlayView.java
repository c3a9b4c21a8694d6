/*
 * Records which 10-pixel cells of the view have been touched, counts them, and paints the marked
 * cells cyan. Every pointer in a touch event marks the cell under it. A cell is counted only the
 * first time, and each new cell notifies the listener with the running total. The grid starts as
 * 10x10 and is resized to fit the view at its first non-zero size. clear unmarks everything and
 * reports zero. release drops the grid, paint and listener, and onDraw copes with the null grid.
 */
package ich.andre.partialscreeo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.util.DataStore;

public class GridOverlayView extends FrameLayout implements DataStore {
    private static final int CELL_SIZE = 10;
    /**
     * Indexed [x cell][y cell]; this default is replaced once the view has a real size.
     */
    private int[][] grid = new int[10][10];
    private Paint paint;
    private OnCountChangeListener listener;
    private int cellCount;
    private boolean initialized;

    public GridOverlayView(Context context) {
        super(context);
        paint = new Paint();
    }

    public GridOverlayView(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
    }

    public GridOverlayView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        paint = new Paint();
    }

    private void markCell(int x, int y) {
        // Touches outside the grid are ignored, as are cells that are already marked, so the count
        // never counts a cell twice.
        if (x >= 0 && x < grid.length && y >= 0 && y < grid[0].length) {
            if (grid[x][y] != 1) {
                grid[x][y] = 1; //Mark as checked.
                cellCount++;
                invalidate();
                if (listener != null) {
                    listener.onCountChanged(cellCount);
                }
            }
        }
    }

    private void resetGrid(int width, int height) {
        paint = new Paint();
        paint.setColor(Color.CYAN);
        // Integer division drops partial cells: a view 1085 pixels wide gets 108 columns, so the
        // last 5 pixel strip can't be marked.
        grid = new int[width / CELL_SIZE][height / CELL_SIZE];
    }

    public void clear() {
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid[0].length; col++) {
                grid[row][col] = 0;
            }
        }
        cellCount = 0;
        if (listener != null) {
            listener.onCountChanged(cellCount);
        }
        invalidate();
    }

    public void release() {
        grid = null;
        paint = null;
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer index is the x cell, so row supplies the left edge and col supplies the top.
        for (int row = 0; grid != null && row < grid.length; row++) {
            for (int col = 0; col < grid[row].length; col++) {
                if (grid[row][col] == 1) {
                    int left = row * CELL_SIZE;
                    int top = col * CELL_SIZE;
                    canvas.drawRect(left, top, left + CELL_SIZE, top + CELL_SIZE, paint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size resizes the grid; later size changes keep the old grid and
        // its marks.
        if (!initialized & w != 0 & h != 0) {
            initialized = true;
            resetGrid(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses only each pointer's current position, not the batched history, so a fast swipe can
        // skip cells between events.
        for (int i = 0; i < event.getPointerCount(); ++i) {
            int x = (int) event.getX(i);
            int y = (int) event.getY(i);
            markCell(x / CELL_SIZE, y / CELL_SIZE);
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }
}
