package ich.andre.partialscreeo;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.area.AnalyzeArea;
import app.area.DraggedArea;
import app.area.ScreenArea;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;

/** What a user does on the screens: taps, drags, pinches and keys; and the state of a returning user. */
abstract class ScreenDriver extends AppHost {

    /** The shared toast is made anew in each test (a text toast with no view, as on newer Android). */
    @After
    public void dropToast() throws Exception {
        // The field is static, so the target is null. Clearing it keeps one test's toast from
        // carrying into the next.
        sharedToast().set(null, null);
    }

    private static Field sharedToast() throws Exception {
        // A private field found by name; renaming it makes this throw NoSuchFieldException after
        // every test.
        Field shared = Lists.class.getDeclaredField("toast");
        shared.setAccessible(true);
        return shared;
    }

    /** Settings of an earlier run (so no first-run scan), with the overlay limit. */
    protected void returningUser(int maxOn) {
        Prefs.putInt(app, app.getString(R.string.pref_overlay_analyzer_duration), 1);
        Prefs.putInt(app, app.getString(R.string.pref_overlay_max_count_new), maxOn);
    }

    /** An area stored earlier; the provider's notification adds it to the in-memory list. */
    protected ScreenArea stored(boolean analyzed, int color, boolean on, int x, int y, int w, int h) {
        ScreenArea area = analyzed ? new AnalyzeArea() : new DraggedArea();
        area.setColor(color);
        area.setEnabled(on);
        area.setX(x);
        area.setY(y);
        area.setWidth(w);
        area.setHeight(h);
        AppComponents.getInstance().getDatabase().insertArea(area, true);
        // Idles so the provider's notification reaches the list. The list's own instance is
        // returned, so the tests see later changes made to it.
        idle();
        return AppComponents.getInstance().getAreas().findById(area.getId());
    }

    protected View root() {
        return activity.getWindow().getDecorView();
    }

    protected void click(String text) {
        // Takes the first button with exactly this text, then idles.
        find(root(), Button.class, text).performClick();
        idle();
    }

    protected void key(int code) {
        idle(); // the frames drawn before the key is pressed
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /** A finger put down on the view at its window position and lifted again. */
    protected void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The view's centre in window coordinates. Dispatching from the root lets hit testing pick
        // whatever view lies on top there.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        root().dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
        root().dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, x, y));
    }

    /** One finger grabs the box at (x, y) and moves it by (dx, dy) after holding it past 200 ms. */
    protected static void drag(View box, int x, int y, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
        // 300 ms after the down, past the 200 ms hold.
        box.dispatchTouchEvent(touch(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy));
        box.dispatchTouchEvent(touch(t, t + 310, MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    /** Two fingers on one line spread from 180 px apart: the scaling starts at 240 px, and 360 px widens the box 1.5 times. */
    protected static void pinchWider(View box, int y) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action, for the second finger's down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        box.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 60, y));
        box.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 60, 240, y));
        // 240 px apart: the scaling starts here.
        box.dispatchTouchEvent(fingers(t, t + 20, MotionEvent.ACTION_MOVE, 40, 280, y));
        // 360 / 240 = 1.5 times wider.
        box.dispatchTouchEvent(fingers(t, t + 30, MotionEvent.ACTION_MOVE, 0, 360, y));
        // the frame the view asks for while scaling (Robolectric draws none by itself)
        box.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        box.dispatchTouchEvent(fingers(t, t + 40, MotionEvent.ACTION_POINTER_UP | second, 0, 360, y));
        box.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, 0, y));
    }

    protected static MotionEvent touch(long down, long at, int action, float x, float y) {
        return MotionEvent.obtain(down, at, action, x, y, 0);
    }

    private static MotionEvent fingers(long down, long at, int action, float x1, float x2, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x1 : x2;
            coords[i].y = y;
        }
        // Two pointers; metaState, buttonState, deviceId, edgeFlags, source and flags are 0, and
        // both precisions are 1.
        return MotionEvent.obtain(down, at, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
