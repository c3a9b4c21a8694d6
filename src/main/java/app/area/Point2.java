/*
 * Holds one touch point as two final ints, so a point never changes after construction and its
 * hash stays stable while it sits in a set or map.
 */
package app.area;

/**
 * An immutable touch point; equal coordinates make equal points.
 */
public class Point2 {
    private final int x;
    private final int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point2)) return false;
        Point2 other = (Point2) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // Example: (1, 2) hashes to 31 + 2 = 33; equal points always hash alike.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "Point2(" + x + ", " + y + ")";
    }
}
