/*
 * Drives the scenes that create, edit and draw on areas. New area opens the Drag scene, whose
 * MultiOverlayView box is moved by one finger and widened by a pinch; the volume-up key then
 * applies it, storing the area and opening its window. The Manager's edit button does the same for
 * a stored area and returns to the Manager. Over the enable limit, a new area is stored off and a
 * toast is shown. The Drawing scene counts touched grid cells, and volume-down clears them. The
 * gestures come from ScreenDriver, and each step idles before checking.
 */
package ich.andre.partialscreeo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.area.ScreenArea;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ScreenValues;
import ich.andre.partialscreeo.view.AreaView;
import ich.andre.partialscreeo.view.GridOverlayView;
import ich.andre.partialscreeo.view.MultiOverlayView;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SceneJobsTest extends ScreenDriver {

    @Test
    public void dragStoresAndShowsNewAreaOverTheLimitStoredOff() {
        // A limit of one area on, so the second new area is over the limit.
        returningUser(1);
        // Turns on the double-tap apply feature, which the second area uses.
        Prefs.putBoolean(app, app.getString(R.string.pref_double_tap_apply_feature), true);
        startActivity();
        all(root(), ToggleView.class).get(1).performClick(); // dragged areas on
        idle();
        click("New area");
        assertEquals(Scene.Drag, scene());
        MultiOverlayView box = find(root(), MultiOverlayView.class, null);
        View frame = box.getChildAt(0); // a centred box of half the scene: 80,117 160x235
        // Grabs 5 px inside the frame's corner so the touch lands on the box, then moves it by
        // 10,20, taking 80,117 to 90,137.
        drag(box, frame.getLeft() + 5, frame.getTop() + 5, 10, 20);
        // pinchWider scales by 360 / 240 = 1.5, so 160 becomes 240; the centre x of 90 + 80 = 170
        // stays, giving a left edge of 170 − 120 = 50.
        pinchWider(box, 160);
        key(KeyEvent.KEYCODE_VOLUME_UP);

        assertEquals(Scene.Main, scene());
        List<ScreenArea> items = AppComponents.getInstance().getAreas().getItems();
        assertEquals(1, items.size());
        ScreenArea area = AppComponents.getInstance().getDatabase().getArea(items.get(0).getId());
        assertEquals(ScreenValues.AreaType.Dragged, area.getType());
        assertTrue(area.isEnabled());
        // moved to 90,137, then widened to 240 about its centre
        assertEquals("50,137 240x235", area.getX() + "," + area.getY() + " " + area.getWidth() + "x" + area.getHeight());
        List<AreaView> shown = windows(AreaView.class);
        assertEquals(1, shown.size());
        assertEquals(area.getId(), shown.get(0).getId());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) shown.get(0).getLayoutParams();
        // The window's layout params carry the same numbers as the stored area.
        assertEquals("50,137 240x235", lp.x + "," + lp.y + " " + lp.width + "x" + lp.height);

        click("New area");
        box = find(root(), MultiOverlayView.class, null);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) { // double tap applies
            box.dispatchTouchEvent(touch(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 100, 200));
            box.dispatchTouchEvent(touch(t + 100 * i, t + 100 * i + 50, MotionEvent.ACTION_UP, 100, 200));
        }
        idle();
        assertEquals(Scene.Main, scene());
        // items is the live list, so the second area shows up in it without being fetched again.
        assertEquals(2, items.size());
        // The area is stored but off, and no second window opens.
        assertFalse(AppComponents.getInstance().getDatabase().getArea(items.get(1).getId()).isEnabled());
        assertEquals(1, windows(AreaView.class).size());
        assertEquals(String.format(app.getString(R.string.drag_toast_max_enable_text), 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editMovesAndResizesAreaStoresItAndUpdatesItsWindow() {
        // A limit of 5, so the edited area stays on.
        returningUser(5);
        ScreenArea area = stored(false, 0x80ff0000, true, 40, 60, 160, 100);
        startActivity();
        all(root(), ToggleView.class).get(1).performClick();
        idle();
        assertEquals(1, windows(AreaView.class).size());
        click("Manager");
        tap(root().findViewById(R.id.manager_list_item_edit)); // through its label
        idle();
        assertEquals(Scene.Edit, scene());
        assertTrue(windows(AreaView.class).isEmpty()); // its window leaves while the box is edited
        MultiOverlayView box = find(root(), MultiOverlayView.class, null);
        View frame = box.getChildAt(0);
        assertEquals("40,60", frame.getLeft() + "," + frame.getTop());
        // Starts inside the frame at 40,60 and moves it by 10,20 to 50,80.
        drag(box, 50, 70, 10, 20);
        // 160 × 1.5 = 240 about the centre 50 + 80 = 130, so the left edge becomes 130 − 120 = 10;
        // the height does not change.
        pinchWider(box, 100);
        key(KeyEvent.KEYCODE_VOLUME_UP);

        assertEquals(Scene.Manager, scene());
        ScreenArea saved = AppComponents.getInstance().getDatabase().getArea(area.getId());
        // moved to 50,80, then widened to 240 about its centre
        assertEquals("10,80 240x100", saved.getX() + "," + saved.getY() + " " + saved.getWidth() + "x" + saved.getHeight());
        // Editing keeps the area's colour.
        assertEquals(0x80ff0000, saved.getColor());
        List<AreaView> shown = windows(AreaView.class);
        assertEquals(1, shown.size());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) shown.get(0).getLayoutParams();
        assertEquals("10,80 240x100", lp.x + "," + lp.y + " " + lp.width + "x" + lp.height);

        // Restored after its process ended, Edit has no area: the volume key has nothing to apply.
        tap(root().findViewById(R.id.manager_list_item_edit));
        idle();
        Bundle state = new Bundle();
        // Saves the state, tears the activity down and builds a new one from that Bundle, as
        // happens when the process ends and is restored.
        activityController.saveInstanceState(state).pause().stop().destroy();
        activityController = Robolectric.buildActivity(PartialScreenActivity.class).setup(state);
        activity = activityController.get();
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // The key press leaves the scene at Edit.
        assertEquals(Scene.Edit, scene());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawingCountsTouchedCells() {
        returningUser(5);
        startActivity();
        click("Drawing");
        GridOverlayView grid = find(root(), GridOverlayView.class, null);
        TextView count = (TextView) root().findViewById(R.id.drawing_touch_count);
        assertEquals("0 touches", count.getText().toString());
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 5, 5));
        grid.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_MOVE, 8, 8)); // same 10 px cell
        // 25,5 lies two cells to the right, a second touched cell; the move to 25,45 below makes a
        // third.
        grid.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, 25, 5));
        grid.dispatchTouchEvent(touch(t, t + 30, MotionEvent.ACTION_UP, 25, 45));
        assertEquals("3 touches", count.getText().toString());
        View scene = (View) grid.getParent(); // drawn as the window draws it: the marked cells are painted
        Bitmap picture = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(picture));
        // 5,5 inside the grid lies in the first touched cell, so that pixel must be painted cyan.
        assertEquals(Color.CYAN, picture.getPixel(grid.getLeft() + 5, grid.getTop() + 5));
        // Volume down resets the count.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("0 touches", count.getText().toString());
    }
}
