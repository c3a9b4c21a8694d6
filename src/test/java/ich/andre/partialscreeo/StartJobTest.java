/*
 * Covers the first launch without overlay permission. The Permission scene appears while no
 * analyzer duration is stored. The grant button asks the system screen with request code 9999.
 * After the result returns with permission granted, the app reaches Main, stores the default
 * duration and shows exactly one scan overlay while the service reports its analyzer showing.
 */
package ich.andre.partialscreeo;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import app.util.Prefs;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.ScanOverlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartJobTest extends AppHost {

    @Test
    public void permissionThenMainWritesDefaultsAndStartsScan() {
        ShadowSettings.setCanDrawOverlays(false);
        startActivity();
        assertEquals(Scene.Permission, scene());
        String durationKey = app.getString(R.string.pref_overlay_analyzer_duration);
        // The key is absent here, so the later check proves Main wrote the default itself.
        assertFalse(Prefs.contains(app, durationKey));

        find(activity.getWindow().getDecorView(), Button.class, null).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, asked.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // The scanner's endless animations would otherwise run the clock to the end of the scan.
        ShadowChoreographer.setPaused(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals(Scene.Main, scene());
        assertEquals(app.getResources().getInteger(R.integer.settings_duration_piker_default),
                Prefs.getIntOrZero(app, durationKey));
        assertEquals(1, windows(ScanOverlayView.class).size());
        assertTrue(service.isAnalyzerShowing());
    }
}
