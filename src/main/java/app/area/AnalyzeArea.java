package app.area;

import android.graphics.Rect;

import ich.andre.partialscreeo.database.ScreenValues;

/**
 * An area found by the touch analyzer.
 */
public class AnalyzeArea extends ScreenArea {

    public AnalyzeArea() {
        type = ScreenValues.AreaType.Analyze;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Rect getRect() {
        // Right and bottom are x + width and y + height, so an area at 10,20 sized 30×40 gives
        // Rect(10, 20, 40, 60).
        return new Rect(getX(), getY(), getX() + getWidth(), getY() + getHeight());
    }

    /**
     * A new rect grown by d on every side; the area itself is not changed.
     */
    public Rect inflateRect(int d) {
        // With d = 5 that area gives Rect(5, 15, 45, 65); a negative d shrinks the rect instead.
        return new Rect(getX() - d, getY() - d, getX() + getWidth() + d, getY() + getHeight() + d);
    }

    public void setBounds(Rect r) {
        setX(r.left);
        setY(r.top);
        // width() and height() are right - left and bottom - top, so the area keeps the rect's
        // exact size.
        setWidth(r.width());
        setHeight(r.height());
    }

    /**
     * Grows the area itself by d on every side.
     */
    public void expand(int d) {
        setBounds(inflateRect(d));
    }

    public static class Builder {
        private final AnalyzeArea area = new AnalyzeArea();

        public Builder withX(int x) {
            area.setX(x);
            return this;
        }

        public Builder withY(int y) {
            area.setY(y);
            return this;
        }

        public Builder withWidth(int width) {
            area.setWidth(width);
            return this;
        }

        public Builder withHeight(int height) {
            area.setHeight(height);
            return this;
        }

        public Builder withColor(int color) {
            area.setColor(color);
            return this;
        }

        /**
         * Returns the builder's single instance, so with-calls made after build still change that
         * area.
         */
        public AnalyzeArea build() {
            return area;
        }
    }
}
