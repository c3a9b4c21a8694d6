/*
 * Turns a set of recorded touch points into rectangles and merges neighbouring ones into larger
 * areas. addTouch stores points. analyze first gives each point not already covered by an earlier
 * one its own area. It then takes these areas in order and greedily merges each one with the
 * candidates that overlap it, stretching it along its longer side after every merge round.
 * getAreas returns the result of the latest analyze, and reset clears both points and areas.
 * analyze empties the touch set, so a second call with no new touches returns early and keeps the
 * earlier areas.
 */
package ich.andre.partialscreeo.service.areaanalysis;

import android.graphics.Rect;
import android.util.Log;

import app.area.AnalyzeArea;
import app.area.Point2;
import app.util.Lists;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TouchAreaAnalyzer implements AreaAnalyzer {
    private static final String TAG = TouchAreaAnalyzer.class.getSimpleName();
    /**
     * analyze replaces this list as a whole rather than adding to it, and getAreas hands out this
     * same list.
     */
    private List<AnalyzeArea> areas = new ArrayList<>();
    /**
     * LinkedHashSet keeps the points in the order they were first added and drops a point equal to
     * one already stored.
     */
    private Set<Point2> touches = new LinkedHashSet<>();

    public void reset() {
        areas.clear();
        touches.clear();
    }

    /**
     * Returns the smallest rectangle that covers both inputs, e.g. (0,0,10,10) and (5,5,20,8) give
     * (0,0,20,10).
     */
    private Rect unionRect(Rect r1, Rect r2) {
        Rect unioined = new Rect();
        unioined.left = Math.min(r1.left, r2.left);
        unioined.top = Math.min(r1.top, r2.top);
        unioined.right = Math.max(r1.right, r2.right);
        unioined.bottom = Math.max(r1.bottom, r2.bottom);
        return unioined;
    }

    /**
     * Takes the first remaining touch, builds an area around it and removes every other touch
     * inside that area, repeating until no touches are left. Touches that are close together
     * therefore collapse into one seed area.
     */
    private List<AnalyzeArea> createAreas(int width) {
        List<AnalyzeArea> created = new ArrayList<>();
        List<Point2> remove = new ArrayList<>();
        while (!touches.isEmpty()) {
            Point2 start = touches.iterator().next();
            AnalyzeArea area = createArea(start, width);
            touches.remove(start);
            created.add(area);
            for (Point2 point : touches) {
                // Rect.contains treats the right and bottom edges as outside, so a point lying
                // exactly on them stays as a seed of its own.
                if (area.getRect().contains(point.getX(), point.getY())) {
                    remove.add(point);
                }
            }
            // Points are removed after the loop because removing them from the set during the
            // for-each would throw ConcurrentModificationException.
            touches.removeAll(remove);
            remove.clear();
        }
        return created;
    }

    /**
     * Starts with a 1x1 area at the touch, gives it a random translucent colour and then calls
     * expand(width) on it.
     */
    private AnalyzeArea createArea(Point2 start, int width) {
        AnalyzeArea.Builder builder = AnalyzeArea.builder();
        builder.withX(start.getX());
        builder.withY(start.getY());
        builder.withWidth(1);
        builder.withHeight(1);
        builder.withColor(Lists.randomTranslucentColor());
        AnalyzeArea area = builder.build();
        area.expand(width);
        return area;
    }

    /**
     * Both ends are inclusive.
     */
    private boolean inRange(int x, int start, int end) {
        return x >= start && x <= end;
    }

    /**
     * Two rectangles overlap when, on each axis, one left or top edge lies inside the other's
     * span. Because inRange is inclusive, edges that only touch count: x spans [0,10] and [10,20]
     * overlap.
     */
    private boolean overlaps(Rect rect1, Rect rect2) {
        boolean overlapsX = inRange(rect1.left, rect2.left, rect2.left + rect2.width()) ||
                inRange(rect2.left, rect1.left, rect1.left + rect1.width());
        boolean overlapsY = inRange(rect1.top, rect2.top, rect2.top + rect2.height()) ||
                inRange(rect2.top, rect1.top, rect1.top + rect1.height());
        return overlapsX && overlapsY;
    }

    /**
     * Tests each candidate against area inflated by width and merges the overlapping ones into
     * area, setting area's bounds to their union. After a merge, later candidates are tested
     * against area's new, uninflated rectangle. Merged candidates are removed from list after the
     * loop, and the method returns true if any merge happened.
     */
    private boolean tryCombine(AnalyzeArea area, Rect storeBefore, List<AnalyzeArea> list, int width) {
        boolean canCombine = false;
        Rect toRemove;
        List<AnalyzeArea> removeFromList = new ArrayList<>();
        toRemove = area.inflateRect(width);
        for (AnalyzeArea other : list) {
            if (overlaps(toRemove, other.getRect())) {
                // For a tall or square area whose storeBefore width is 100, a union 160 or more
                // wide is skipped; a wide area is tested the same way on height.
                Rect union = unionRect(area.getRect(), other.getRect());
                // Skip merges that stretch the area too far across its orientation.
                if ((area.getHeight() >= area.getWidth() && storeBefore.width() * 1.6 <= union.width()) ||
                        (area.getWidth() >= area.getHeight() && storeBefore.height() * 1.6 <= union.height())) {
                    Log.d(TAG, "canCombine: continue");
                    continue;
                }
                Log.d(TAG, "canCombine " + union);
                area.setBounds(union);
                removeFromList.add(other);
                canCombine = true;
                toRemove = area.getRect();
            }
        }
        list.removeAll(removeFromList);
        return canCombine;
    }

    /**
     * width sizes the seed areas and the storeBefore baseline; step inflates the search rectangle
     * in tryCombine and sets the growth per round to step/5. With integer division, a step below 5
     * gives no growth.
     */
    public void analyze(int width, int step) {
        Log.d(TAG, "analyze:: " + touches.size());
        if (touches.isEmpty())
            return;
        List<AnalyzeArea> combined = new ArrayList<>();
        List<AnalyzeArea> candidates = createAreas(width);
        while (!candidates.isEmpty()) {
            Log.d(TAG, "analyze: combinedAreas.size " + combined.size());
            // Candidates that tryCombine merges are removed from this list, so they never become
            // areas of their own.
            AnalyzeArea area = candidates.remove(0);
            combined.add(area);
            // Copied so this baseline stays fixed while area's bounds change during merging.
            Rect storeBefore = new Rect(area.inflateRect(width / 2));
            // Repeats until a round merges nothing; each successful round may move or lengthen
            // area along its longer side, which can bring more candidates into reach.
            while (tryCombine(area, storeBefore, candidates, step)) {
                if (area.getHeight() > area.getWidth()) {
                    //Vertical scaling.
                    if (storeBefore.top - storeBefore.height() > area.getY()) {
                        area.setY(area.getY() - step / 5);
                        Log.d(TAG, "while canCombine: 1");
                    }
                    if (storeBefore.bottom + storeBefore.height() > area.getY() + (area.getHeight() * 2)) {
                        area.setHeight(area.getHeight() + (step / 5));
                        Log.d(TAG, "while canCombine: 2");
                    }
                } else {
                    //Horizontal scaling.
                    if (storeBefore.left - storeBefore.width() > area.getX()) {
                        area.setX(area.getX() - step / 5);
                        Log.d(TAG, "while canCombine: 3");
                    }
                    if (storeBefore.right + storeBefore.width() > area.getX() + (area.getWidth() * 2)) {
                        area.setWidth(area.getWidth() + (step / 5));
                        Log.d(TAG, "while canCombine: 4");
                    }
                }
            }
        }
        // Only reached when there were touches, so an empty call leaves the earlier areas in
        // place.
        areas = combined;
        Log.d(TAG, "Areas size: " + areas.size());
    }

    public void addTouch(Point2 touch) {
        Log.d(TAG, "addTouch:: " + touch);
        touches.add(touch);
    }

    public List<AnalyzeArea> getAreas() {
        return areas;
    }
}
