/*
 * Tests two rules through the ScreenDriver helpers. The first moves the stored areas and the limit
 * so that a new area falls below, at and above the overlay limit of Lists.checkOverlayLimit. The
 * second times taps, a back press and a fast scene switch against the navigator's lock while the
 * choreographer is paused.
 */
package ich.andre.partialscreeo;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.area.DraggedArea;
import app.area.ScreenArea;
import app.util.Lists;
import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LimitAndLockRulesTest extends ScreenDriver {

    @Test
    public void overlayLimitEnablesBelowItOnlyAndToastsAtOrAboveIt() {
        returningUser(2);
        stored(false, 0, true, 0, 0, 10, 10);
        ScreenArea below = new DraggedArea();
        // Below the limit the call enables the area itself and shows no toast.
        assertTrue(Lists.checkOverlayLimit(app, below));
        assertTrue(below.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With this second stored area the new one is refused, stays disabled, and the toast names
        // the limit of 2.
        stored(false, 0, true, 0, 20, 10, 10);
        ScreenArea at = new DraggedArea();
        assertFalse(Lists.checkOverlayLimit(app, at));
        assertFalse(at.isEnabled());
        assertEquals(String.format(app.getString(R.string.drag_toast_max_enable_text), 2), ShadowToast.getTextOfLatestToast());

        // A limit of 1, already under the current count, is refused the same way, and the toast
        // shows the new limit.
        Prefs.putInt(app, app.getString(R.string.pref_overlay_max_count_new), 1);
        ScreenArea above = new DraggedArea();
        assertFalse(Lists.checkOverlayLimit(app, above));
        assertFalse(above.isEnabled());
        assertEquals(String.format(app.getString(R.string.drag_toast_max_enable_text), 1), ShadowToast.getTextOfLatestToast());

        // Cleared as the app's release does, the list counts none and takes areas again.
        AppComponents.getInstance().getAreas().clear();
        // Once the list is empty the same area is accepted; adding it then gives one selected.
        assertTrue(Lists.checkOverlayLimit(app, above));
        AppComponents.getInstance().getAreas().add(above);
        assertEquals(1, AppComponents.getInstance().getAreas().countSelected());
    }

    @Test
    public void sceneLockSwallowsTouchesAndSwitchesUntilTheTransitionEnds() {
        returningUser(5);
        ScreenArea area = stored(false, 0, false, 0, 0, 10, 10);
        ShadowChoreographer.setPaused(true); // animation frames would move the clock on by themselves
        startActivity();
        FragmentNavigator navigator = AppComponents.getInstance().getNavigator();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        find(root(), Button.class, "Manager").performClick();
        // 300 ms after the click the transition is still running, so the navigator is locked.
        looper.idleFor(Duration.ofMillis(300));
        assertTrue(navigator.isLocked());
        CheckBox use = find(root(), CheckBox.class, null);
        // This tap and the back press both come while locked, so neither changes the area nor the
        // scene.
        tap(use);
        activity.onBackPressed(); // dropped
        looper.idleFor(Duration.ofMillis(10));
        assertFalse(area.isEnabled());
        // By 350 ms after the click the lock has lifted, and the dropped back press left the scene
        // on Manager.
        looper.idleFor(Duration.ofMillis(40));
        assertFalse(navigator.isLocked());
        assertEquals(Scene.Manager, scene());
        tap(use); // reaches the row now
        // idle runs the controller's enabling and hands on any service intent it started.
        idle();
        assertTrue(area.isEnabled());

        activityController.newIntent(new Intent("activity_start_fragment_action_settings")); // the fast switch
        // At 100 ms the switch is still locked; by 150 ms it has ended on Settings.
        looper.idleFor(Duration.ofMillis(100));
        assertTrue(navigator.isLocked());
        looper.idleFor(Duration.ofMillis(50));
        assertFalse(navigator.isLocked());
        assertEquals(Scene.Settings, scene());
    }
}
