/*
 * Drives the Settings screen under Robolectric. Each test starts the activity, reaches Settings
 * through Main's button, then clicks preferences, touches widgets and answers dialogs. It checks
 * both the values stored through Prefs and what they change on screen: the corner overlay windows,
 * the app locale and the next started activity. The helpers share the settings field that
 * openSettings fills, so openSettings must run before click. press acts on the latest dialog, so
 * each press must follow the click that opened that dialog.
 */
package ich.andre.partialscreeo;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import app.util.Prefs;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.components.OverlayCornersView;
import ich.andre.partialscreeo.view.fragment.preference.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobTest extends AppHost {

    private SettingsFragment settings;

    /** Starts past the first run (no scan) and opens Settings from Main's button. */
    private void openSettings() {
        // This must come before startActivity, because the value has to exist when Main first
        // shows.
        Prefs.putInt(app, key(R.string.pref_overlay_analyzer_duration), 1);
        startActivity();
        // The button is found by its label text, so a changed string resource changes what gets
        // clicked.
        find(activity.getWindow().getDecorView(), Button.class, app.getString(R.string.main_button_settings)).performClick();
        idle();
        assertEquals(Scene.Settings, scene());
        // The cast holds only while Settings is the navigator's current view, which the scene
        // assertion just above confirms.
        settings = (SettingsFragment) AppComponents.getInstance().getNavigator().getCurrentView();
    }

    private String key(int id) {
        return app.getString(id);
    }

    private void click(int keyId) {
        // findPreference gives null for an unknown key, so a key missing from the screen fails
        // here as a NullPointerException rather than as an assertion.
        Preference preference = settings.findPreference(key(keyId));
        preference.performClick();
        idle();
    }

    private void press(int buttonId) {
        // getLatestDialog is the most recently shown dialog, which is the one opened by the
        // preceding click.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    private View cornerChild(int id) {
        // get(0) needs the corner window to be up; once the feature is off the list is empty and
        // this throws.
        return windows(OverlayCornersView.class).get(0).findViewById(id);
    }

    @Test
    public void subscriberCornerOverlayAndOwnSwitches() {
        subscribe(); // the colour dialog's hex field is for subscribers
        // The corner category is shown only up to Android 11.
        int sdk = Build.VERSION.SDK_INT;
        // 30 is the API level of Android 11, which keeps the corner category shown. The override
        // lasts only while Settings is built, and the finally restores the real level even if
        // openSettings fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            openSettings();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        click(R.string.pref_screen_corners_feature);
        assertTrue(Prefs.getBoolean(app, key(R.string.pref_screen_corners_feature)));
        assertNotNull(windows(OverlayCornersView.class).get(0).getParent());

        SeekBar size = activity.findViewById(R.id.preference_corners_size);
        long now = SystemClock.uptimeMillis();
        // A press and release at x equal to the bar's width drives the seek bar to its right end,
        // which the test expects to store 25.
        size.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, size.getWidth(), 5, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, size.getWidth(), 5, 0));
        idle();
        assertEquals(25, Prefs.getIntOrZero(app, key(R.string.pref_screen_corners_param_size)));
        // The stored size is applied unchanged as the corner view's layout width, 25 in both
        // places.
        assertEquals(25, cornerChild(R.id.corner_start_top).getLayoutParams().width);

        // Corners start hidden. The top-corners box reveals only the top pair, so a bottom corner
        // stays GONE.
        assertEquals(View.GONE, cornerChild(R.id.corner_start_top).getVisibility());
        ((CheckBox) activity.findViewById(R.id.preference_use_top_corners)).performClick();
        idle();
        assertEquals(View.VISIBLE, cornerChild(R.id.corner_start_top).getVisibility());
        assertEquals(View.GONE, cornerChild(R.id.corner_end_bottom).getVisibility());

        activity.findViewById(R.id.preference_color_container).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.picker_color_hex)).setText("ff00ff00");
        press(R.id.alert_dialog_positive_button);
        // The hex text is read as ARGB, so ff00ff00 gives alpha ff and green ff, equal to the
        // literal 0xff00ff00.
        assertEquals(0xff00ff00, Prefs.getIntOrZero(app, key(R.string.pref_screen_corners_param_and_color)));
        // The colour reaches each corner as an SRC_IN tint on its background.
        // PorterDuffColorFilter compares by colour and mode, so a fresh filter can be used for
        // equality.
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN),
                cornerChild(R.id.corner_end_top).getBackground().getColorFilter());

        // A second click toggles the feature off. The window is removed outright, not just hidden.
        click(R.string.pref_screen_corners_feature);
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_screen_corners_feature)));
        assertTrue(windows(OverlayCornersView.class).isEmpty());

        // A subscriber may set the subscriber-only switches, and subscribe opens the store page.
        click(R.string.pref_use_full_overlays);
        click(R.string.pref_use_run_on_boot);
        assertTrue(Prefs.getBoolean(app, key(R.string.pref_use_full_overlays)));
        assertTrue(Prefs.getBoolean(app, key(R.string.pref_use_run_on_boot)));
        click(R.string.pref_billing_subscribe);
        // For a subscriber, subscribe opens a market: URI instead of starting a billing flow.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void freeUserSwitchesAndSubscribe() {
        openSettings();
        // For a free user both switches refuse the click: nothing is stored and run-on-boot is
        // disabled. In the subscriber test the same two clicks store true.
        click(R.string.pref_use_full_overlays);
        click(R.string.pref_use_run_on_boot);
        assertFalse(settings.findPreference(key(R.string.pref_use_run_on_boot)).isEnabled());
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_full_overlays)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_run_on_boot)));

        click(R.string.pref_use_default_english_language);
        // new Locale("en") carries no country, so it matches only a configuration set to bare
        // English.
        assertEquals(new Locale("en"), app.getResources().getConfiguration().getLocales().get(0));
        click(R.string.pref_use_default_english_language);
        assertEquals(Locale.getDefault(), app.getResources().getConfiguration().getLocales().get(0));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_default_english_language)));

        // The stand-in's billing flow buys nothing: the user stays unsubscribed.
        click(R.string.pref_billing_subscribe);
        // The cancel answer is posted to the main looper, so it shows up only after the idle
        // inside click.
        assertTrue(ShadowLog.getLogsForTag("i").stream().anyMatch(l -> l.msg.contains("cancelled")));
        assertFalse(AppComponents.getInstance().getBilling().isFlag());
        // Unlike the subscriber case, no market page opens, so the next started activity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Double tap applies: the Drag scene tells the user so.
        click(R.string.pref_double_tap_apply_feature);
        assertTrue(Prefs.getBoolean(app, key(R.string.pref_double_tap_apply_feature)));
        // Back leaves Settings for Main, where the new-area button lives.
        activity.onBackPressed();
        idle();
        find(activity.getWindow().getDecorView(), Button.class, app.getString(R.string.main_button_new_area)).performClick();
        idle();
        assertEquals(Scene.Drag, scene());
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class,
                app.getString(R.string.drag_fragment_text_instruction_tap)));
    }

    @Test
    public void numberDialogsStoreTheirPick() {
        openSettings();
        click(R.string.pref_overlay_analyzer_duration);
        // Each number dialog puts its widget under the same id, alert_dialog_message, so the cast
        // type depends on which preference opened the dialog.
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message);
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(7);
        press(R.id.alert_dialog_positive_button);
        assertEquals(7, Prefs.getIntOrZero(app, key(R.string.pref_overlay_analyzer_duration)));

        click(R.string.pref_overlay_blocker_rect_size);
        SeekBar seekBar = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message);
        assertEquals(160, seekBar.getMax());
        seekBar.setProgress(160);
        press(R.id.alert_dialog_positive_button);
        // The stored size is progress plus 20: progress 160, the bar's maximum, stores 180.
        assertEquals(180, Prefs.getIntOrZero(app, key(R.string.pref_overlay_blocker_rect_size)));

        click(R.string.pref_overlay_max_count_new);
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message);
        assertEquals("0 to 45", text.getHint().toString());
        // Digits are appended one at a time so the input filter judges each keystroke as typing
        // would. 30 lies within the hinted 0 to 45.
        text.getText().append("3");
        text.getText().append("0");
        press(R.id.alert_dialog_positive_button);
        assertEquals(30, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_count_new)));
        // Non-digits are stripped so the check does not depend on the summary's wording.
        assertEquals("30", settings.findPreference(key(R.string.pref_overlay_max_count_new)).getSummary().toString()
                .replaceAll("\\D", ""));
    }

    @Test
    public void overlayLimitDialogFiltersAndDiscards() {
        openSettings();
        // The limit refuses input over the hint, judges a typed-over selection by the new text,
        // and neither empty input nor cancel stores anything.
        Prefs.putInt(app, key(R.string.pref_overlay_max_count_new), 20);
        click(R.string.pref_overlay_max_count_new);
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message);
        text.getText().append("4");
        text.getText().append("6");
        // 46 exceeds the limit of 45, so the second digit is refused and the text stays "4".
        assertEquals("4", text.getText().toString());
        text.getText().append("5");
        text.getText().replace(0, 2, "3");
        // "45" is allowed. Replacing its two characters with "3" is judged by the resulting "3",
        // so it is accepted.
        assertEquals("3", text.getText().toString());
        text.getText().clear();
        press(R.id.alert_dialog_positive_button);
        // Confirming an empty field keeps the earlier 20.
        assertEquals(20, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_count_new)));
        click(R.string.pref_overlay_max_count_new);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_message)).setText("9");
        press(R.id.alert_dialog_negative_button);
        // Cancel discards the typed 9.
        assertEquals(20, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_count_new)));
    }

    @Test
    public void resetRestoresDefaultsAndStopsCornersAndEnglish() {
        openSettings();
        click(R.string.pref_screen_corners_feature);
        click(R.string.pref_use_default_english_language);
        click(R.string.pref_double_tap_apply_feature);
        // These values are written directly so the reset has non-default values to undo.
        Prefs.putInt(app, key(R.string.pref_overlay_max_count_new), 3);
        Prefs.putInt(app, key(R.string.pref_screen_corners_param_size), 15);
        assertEquals(1, windows(OverlayCornersView.class).size());

        click(R.string.pref_reset_to_default);
        press(R.id.alert_dialog_positive_button);
        assertEquals(20, Prefs.getIntOrZero(app, key(R.string.pref_overlay_max_count_new)));
        // The reset brings back 20 for the overlay limit and 5 for the corner size.
        assertEquals(5, Prefs.getIntOrZero(app, key(R.string.pref_screen_corners_param_size)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_double_tap_apply_feature)));
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_use_default_english_language)));
        assertEquals(Locale.getDefault(), app.getResources().getConfiguration().getLocales().get(0));
        assertTrue(windows(OverlayCornersView.class).isEmpty());
        // With corners off after the reset, the colour preference is disabled.
        assertFalse(settings.findPreference(key(R.string.pref_screen_corners_param_and_color)).isEnabled());
        // Leaving the app keeps the corner setting off.
        activityController.pause().stop();
        assertFalse(Prefs.getBoolean(app, key(R.string.pref_screen_corners_feature)));
    }
}
