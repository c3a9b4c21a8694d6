/*
 * Tests the first-run touch scan. With no earlier settings, starting the activity shows a
 * ScanOverlayView window, and taps on it are collected until the scan time has passed. The taps
 * are then grouped into areas, which are stored, added to the list and shown as windows. The tests
 * also cover the finished-scan notification's rescan action, a double back press that ends the
 * scan early, and TouchAreaAnalyzer's grouping rules on their own. In those rules each touch spans
 * a rectangle of the given reach, and rectangles close enough together merge.
 */
package ich.andre.partialscreeo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.area.AnalyzeArea;
import app.area.Point2;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.service.areaanalysis.TouchAreaAnalyzer;
import ich.andre.partialscreeo.view.AreaView;
import ich.andre.partialscreeo.view.ScanOverlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan: the first launch starts it, the touches on the scanner become areas when the time is up. */
public class ScanJobTest extends AppHost {

    @Test
    public void touchesBecomeStoredAreasShownAtTheEndAndTheNotificationRescans() throws Exception {
        // While paused, frame callbacks run only as the looper clock is advanced, not straight
        // away.
        ShadowChoreographer.setPaused(true);
        startActivity();
        ScanOverlayView scanner = windows(ScanOverlayView.class).get(0);
        touch(scanner, 100, 300);
        touch(scanner, 120, 320);
        // The first two taps lie close together and the third lies far away, which gives the two
        // windows asserted below.
        touch(scanner, 600, 1000);
        // Advances the main looper's clock by two minutes so the scan's timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        idle();

        assertNull(scanner.getParent());
        List<AreaView> shown = shown();
        assertEquals(2, shown.size());
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) shown.get(0).getLayoutParams();
        // This fits a 60 px reach around the tap at 100,300: 40 = 100 − 60, 240 = 300 − 60, and
        // 121 = 2 × 60 + 1.
        assertEquals(List.of(40, 240, 121, 121), List.of(p.x, p.y, p.width, p.height));
        for (AreaView view : shown) {
            assertNotNull(AppComponents.getInstance().getDatabase().getArea(view.getId()));
            assertNotNull(AppComponents.getInstance().getAreas().findById(view.getId()));
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 324 when the scan ends; its first action is expected to
        // start the scan again.
        Notification done = shadowOf(manager).getNotification(324);
        done.actions[0].actionIntent.send();
        idle();
        assertTrue(scanner.getParent() != null);
        // The rescan hides the areas from the last scan but leaves them in the database.
        assertTrue(shown().isEmpty());
        assertNull(shadowOf(manager).getNotification(324));
        for (AreaView view : shown) {
            assertNotNull(AppComponents.getInstance().getDatabase().getArea(view.getId()));
        }
    }

    @Test
    public void backPressedTwiceWithinASecondAbortsTheScanOncePressedItIsKept() {
        ShadowChoreographer.setPaused(true);
        startActivity();
        assertTrue(service.isAnalyzerShowing());
        activity.onBackPressed();
        // The first press only warns with a toast; the scan keeps running.
        assertEquals(app.getString(R.string.main_double_back_press_toast_text), ShadowToast.getTextOfLatestToast());
        assertTrue(service.isAnalyzerShowing());
        // After a second the pending press is reset: the next press is a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.onBackPressed();
        assertTrue(service.isAnalyzerShowing());
        activity.onBackPressed();
        assertFalse(service.isAnalyzerShowing());
        // Ending the scan keeps the activity open; only the next press finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchesGroupIntoAreasByTheRectAndTheMergeDistance() {
        // With a reach of 60, touches at 100,500 and 150,550 overlap and give one area.
        assertEquals(1, group(60, 20, 100, 500, 150, 550).size());
        // Rects 9 px apart merge within 20 px into one area over both.
        List<AnalyzeArea> near = group(60, 20, 100, 500, 230, 500);
        assertEquals(1, near.size());
        // The rect is 100 − 60, 500 − 60, 230 + 60 + 1 and 500 + 60 + 1; the first rect ends at
        // 161 and the second starts at 170, a gap of 9.
        assertEquals(new Rect(40, 440, 291, 561), near.get(0).getRect());
        // At x 250 the second rect starts at 190, 29 px after 161, which is beyond the 20 px step.
        assertEquals(2, group(60, 20, 100, 500, 250, 500).size());
        // A step of 40 covers that 29 px gap.
        assertEquals(1, group(60, 40, 100, 500, 250, 500).size());
        // Within reach, but the merge would stretch the area too far.
        assertEquals(2, group(60, 60, 100, 500, 275, 500).size());
    }

    /**
     * Reads xy as x,y pairs, so it needs an even count; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static List<AnalyzeArea> group(int width, int step, int... xy) {
        TouchAreaAnalyzer analyzer = new TouchAreaAnalyzer();
        for (int i = 0; i < xy.length; i += 2) analyzer.addTouch(new Point2(xy[i], xy[i + 1]));
        analyzer.analyze(width, step);
        return analyzer.getAreas();
    }

    /**
     * A tap: down and up at the same point, 50 ms apart, sharing one down time.
     */
    private static void touch(ScanOverlayView scanner, int x, int y) {
        long t = SystemClock.uptimeMillis();
        scanner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scanner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * windows() can still hold views that were taken down, as the scanner shows, so only attached
     * views count as shown.
     */
    private List<AreaView> shown() {
        List<AreaView> shown = new ArrayList<>();
        for (AreaView view : windows(AreaView.class)) if (view.getParent() != null) shown.add(view);
        return shown;
    }
}
