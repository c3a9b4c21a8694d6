/*
 * Exercises the overlay service as the app reaches it: the Main screen toggles, actions sent to
 * the service, the saved-file preload, the boot broadcast, a sticky restart, rotation and the
 * foreground notification. Most tests set a high limit through prefs() and store areas through the
 * database so the list learns of them. They then check which AreaView, lock, layer and corner
 * windows are attached, and where their layout params place them. The windows list can hold views
 * that were taken down, so shown() and the getParent() checks separate what is on screen from what
 * was only added.
 */
package ich.andre.partialscreeo;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.area.AnalyzeArea;
import app.area.DraggedArea;
import app.area.ScreenArea;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.database.ScreenValues.AreaType;
import ich.andre.partialscreeo.service.OverlayService;
import ich.andre.partialscreeo.view.AreaView;
import ich.andre.partialscreeo.view.activity.PartialScreenActivity;
import ich.andre.partialscreeo.view.components.FloatingLockView;
import ich.andre.partialscreeo.view.components.OverlayCornersView;
import ich.andre.partialscreeo.view.components.toggle.ToggleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service's jobs as the Main screen, the notification, the boot and the system reach them. */
public class ServiceJobsTest extends AppHost {
    /**
     * The action passed to send() with a number and a flag; in these tests, 0 with true is
     * followed by the analyzed-area windows and 3 with true by the lock window.
     */
    private static final String CHANGE = "overlay_service_action_change_service";

    @Test
    public void mainTogglesShowAndHideAreasAndTheLockOnlyForSubscribers() {
        prefs();
        store(new AnalyzeArea(), 10, 20, 100, 50);
        store(new DraggedArea(), 200, 300, 80, 40);
        startActivity();
        List<ToggleView> toggles = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), toggles);
        // The third toggle, the lock, stays hidden from a user who has not subscribed.
        assertEquals(View.GONE, toggles.get(2).getVisibility());

        // Toggle 0 switches the analyzed areas and toggle 1 the dragged ones, each independently
        // of the other.
        click(toggles.get(0));
        assertEquals(List.of(AreaType.Analyze), shownTypes());
        click(toggles.get(1));
        assertEquals(List.of(AreaType.Analyze, AreaType.Dragged), shownTypes());
        click(toggles.get(0));
        assertEquals(List.of(AreaType.Dragged), shownTypes());
        click(toggles.get(1));
        assertTrue(shownTypes().isEmpty());

        subscribe();
        // Pausing and resuming makes the activity read the subscription again, which shows the
        // third toggle.
        activityController.pause().resume();
        idle();
        assertEquals(View.VISIBLE, toggles.get(2).getVisibility());
        click(toggles.get(2));
        FloatingLockView lock = windows(FloatingLockView.class).get(0);
        assertTrue(lock.getParent() != null);
        click(toggles.get(2));
        assertNull(lock.getParent());
    }

    @Test
    public void doubleTapOnTheLockAddsTheFullScreenLayerAndAgainRemovesIt() {
        send(CHANGE, 3, true);
        send(CHANGE, 3, true); // a second show keeps it
        FloatingLockView lock = windows(FloatingLockView.class).get(0);
        // Two taps 100 ms apart count as a double tap.
        doubleTap(lock);
        idle();
        View layer = layer();
        assertTrue(layer.getParent() != null);
        // The button is added again above the layer, or the screen could not be unlocked.
        assertTrue(windows(View.class).indexOf(lock) > windows(View.class).indexOf(layer));
        doubleTap(lock);
        idle();
        // The second double tap removes only the layer; the lock stays.
        assertNull(layer.getParent());
        assertTrue(lock.getParent() != null);
        // Destroying the service also takes the lock window down.
        serviceController.destroy();
        assertNull(lock.getParent());
    }

    @Test
    public void preloadShowsTheEnabledAreasOfTheSavedFileOnlyForASubscriber() throws Exception {
        prefs();
        // The file can only be read once this permission is granted to the test app.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "partialscreen_areas.xml");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("<areas full=\"false\"><area enable=\"true\"><x>25</x><y>50</y><width>50</width>"
                    + "<height>25</height><color>#80FF0000</color></area><area enable=\"false\"><x>0</x><y>0</y>"
                    + "<width>10</width><height>10</height></area></areas>");
        }
        startActivity();
        // Without a subscription, nothing from the file is shown.
        assertTrue(shown().isEmpty());

        subscribe();
        activityController.pause().resume();
        // The volume keys on the Main screen turn the preloaded areas off and on again.
        for (int i = 0; i < 2; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        idle();
        List<AreaView> shown = shown();
        assertEquals(1, shown.size());
        // Areas from the file have type None, and only the enabled one is shown.
        assertEquals(AreaType.None, shown.get(0).getType());
        Point size = Lists.getDisplaySize(app);
        WindowManager.LayoutParams p = params(shown.get(0));
        // Percent geometry: 25, 50, 50 and 25 of the display give x/4, y/2, x/2 and y/4.
        assertEquals(List.of(size.x / 4, size.y / 2, size.x / 2, size.y / 4), List.of(p.x, p.y, p.width, p.height));
    }

    @Test
    public void bootStartsTheServiceAndRestoresTheAreasOnlyWhenRunOnBootIsSet() {
        prefs();
        store(new AnalyzeArea(), 10, 20, 100, 50);
        Prefs.putAreaFlag(app, AreaType.Analyze, true);
        // Running onCreate again makes the app read the stored flag and areas, as it would at
        // process start.
        app.onCreate(); // the process starting at boot reads the saved state
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        app.sendBroadcast(boot);
        idle();
        // Without the run-on-boot setting, the boot broadcast shows nothing.
        assertTrue(shown().isEmpty());

        Prefs.putBoolean(app, app.getString(R.string.pref_use_run_on_boot), true);
        app.sendBroadcast(boot);
        idle();
        assertEquals(List.of(AreaType.Analyze), shownTypes());
    }

    @Test
    public void stickyRestartRestoresTheOverlaysAndRotationLaysThemOutAgain() {
        prefs();
        store(new DraggedArea(), 10, 20, 100, 50);
        Prefs.putAreaFlag(app, AreaType.Dragged, true);
        Prefs.putBoolean(app, app.getString(R.string.pref_screen_corners_feature), true);
        app.onCreate();
        // A null intent, as the system passes when it restarts a sticky service.
        service.onStartCommand(null, 0, 1);
        idle();
        AreaView area = shown().get(0);
        assertEquals(10, params(area).x);
        OverlayCornersView corners = windows(OverlayCornersView.class).get(0);
        assertTrue(corners.getParent() != null);

        rotate(Surface.ROTATION_180);
        // Turned upside down, the area is mirrored: x becomes the width minus its right edge of 10
        // + 100 = 110.
        assertEquals(service.getDisplaySize().x - 110, params(area).x);
        rotate(Surface.ROTATION_90);
        // Turned sideways, the corners window spans the display's largest side.
        assertEquals(Lists.getLargestSide(app), params(corners).width);

        // A window the system refuses is not kept, and destroy takes every window down.
        assertFalse(service.addView(new AreaView(app, AreaType.Dragged), new ViewGroup.LayoutParams(1, 1)));
        serviceController.destroy();
        assertNull(area.getParent());
        assertNull(corners.getParent());
    }

    @Test
    public void notificationStopsTheServiceAndOpensTheSettings() throws Exception {
        prefs();
        store(new AnalyzeArea(), 10, 20, 100, 50);
        send(CHANGE, 0, true);
        send(CHANGE, 3, true);
        assertEquals(1, shown().size());
        FloatingLockView lock = windows(FloatingLockView.class).get(0);
        doubleTap(lock); // the whole screen locked
        idle();
        View layer = layer();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // The first action stops the service: every window, including the lock and the full-screen
        // layer, is taken down and the foreground state ends.
        notification.actions[0].actionIntent.send();
        idle();
        assertTrue(shown().isEmpty());
        assertNull(lock.getParent());
        assertNull(layer.getParent());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The content intent starts the activity; an activity built from that intent opens the
        // Settings scene.
        notification.contentIntent.send();
        activityController = Robolectric.buildActivity(PartialScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        assertEquals(Scene.Settings, scene());
    }

    @Test
    public void areaWindowsAreMirroredOnlyBetweenReverseOrientations() {
        prefs();
        ScreenArea portrait = store(new AnalyzeArea(), 10, 20, 100, 50);
        ScreenArea reverse = new AnalyzeArea();
        // The three areas share one rectangle and differ only in the orientation number stored
        // with them.
        reverse.setOrientation(9);
        store(reverse, 10, 20, 100, 50);
        ScreenArea landscape = new AnalyzeArea();
        landscape.setOrientation(0);
        store(landscape, 10, 20, 100, 50);
        send(CHANGE, 0, true);
        Point size = service.getDisplaySize();
        int nav = Lists.getNavigationBarHeight(app, 1);
        assertPlace(portrait, 10, 20);
        // Mirrored: x = width − (10 + 100) and y = height − (20 + 50) − the navigation bar height.
        assertPlace(reverse, size.x - 110, size.y - 70 - nav);
        assertPlace(landscape, 10, 20);

        // After ROTATION_270 the first two appear as stored, and only the area with orientation 0
        // is mirrored.
        rotate(Surface.ROTATION_270);
        size = service.getDisplaySize();
        assertPlace(portrait, 10, 20);
        assertPlace(reverse, 10, 20);
        assertPlace(landscape, size.x - 110, size.y - 70 - nav);
    }

    /**
     * The same settings as a returning user in ScreenDriver, but with a limit of 20, so the limit
     * is never reached here.
     */
    private void prefs() {
        Prefs.putInt(app, app.getString(R.string.pref_overlay_analyzer_duration), 1);
        Prefs.putInt(app, app.getString(R.string.pref_overlay_max_count_new), 20);
    }

    /** Stores an enabled area through the app's database; the provider's observer adds it to the list. */
    private ScreenArea store(ScreenArea area, int x, int y, int width, int height) {
        area.setX(x);
        area.setY(y);
        area.setWidth(width);
        area.setHeight(height);
        area.setEnabled(true);
        AppComponents.getInstance().getDatabase().insertArea(area, true);
        idle();
        // Returns the object it was given; assertPlace compares its id with the windows' ids, so
        // the insert must set that id.
        return area;
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Only windows that are still attached count.
     */
    private List<AreaView> shown() {
        List<AreaView> shown = new ArrayList<>();
        for (AreaView view : windows(AreaView.class)) if (view.getParent() != null) shown.add(view);
        return shown;
    }

    private List<AreaType> shownTypes() {
        List<AreaType> types = new ArrayList<>();
        for (AreaView view : shown()) types.add(view.getType());
        return types;
    }

    /**
     * Fails when no attached window carries the area's id.
     */
    private void assertPlace(ScreenArea area, int x, int y) {
        for (AreaView view : shown()) {
            if (view.getId() == area.getId()) {
                assertEquals(List.of(x, y), List.of(params(view).x, params(view).y));
                return;
            }
        }
        throw new AssertionError("no window for area " + area.getId());
    }

    private void rotate(int rotation) {
        // Changes the default display's rotation through its shadow, then idles so the service can
        // lay its windows out again.
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
        idle();
    }

    /** The full-screen lock layer that a double tap on the lock adds. */
    private View layer() {
        // Keeps the last plain FrameLayout among the windows; returns null when none was added.
        View layer = null;
        for (View view : windows(View.class)) if (view.getClass() == FrameLayout.class) layer = view;
        return layer;
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /**
     * Does not look inside a ToggleView, so toggles nested in one are not collected.
     */
    private static void collect(View root, List<ToggleView> found) {
        if (root instanceof ToggleView) found.add((ToggleView) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), found);
        }
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Runs twice, at t and at t + 100, each time a 10 ms tap at 20,20.
        for (long down = t; down <= t + 100; down += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        }
    }
}
