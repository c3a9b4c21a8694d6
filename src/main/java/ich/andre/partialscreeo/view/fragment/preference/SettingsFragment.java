/*
 * Settings screen built from the settings XML, where several preferences get small listener
 * classes that hold this fragment and read its package-private fields such as cornerParamPref and
 * resetDialog. onCreatePreferences reads the subscription flag and the stored full-overlay state
 * once and hands them to listeners. It also shows or hides entries by SDK level and builds a
 * colored subscription summary. Custom BasePreference subclasses get their own picker dialogs
 * through onDisplayPreferenceDialog. As a SceneHost it reports the Settings scene and sends back
 * navigation to Main, and onDestroy detaches listeners and drops its preference references.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.OverlayController;
import app.util.Prefs;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.app.FragmentNavigator;
import ich.andre.partialscreeo.app.Scene;
import ich.andre.partialscreeo.view.fragment.SceneHost;
import ich.andre.partialscreeo.view.components.dialog.AlertDialogFragment;
import ich.andre.partialscreeo.view.fragment.preference.dialog.BasePickerDialog;
import ich.andre.partialscreeo.view.fragment.preference.dialog.ColorPickerDialog;
import ich.andre.partialscreeo.view.fragment.preference.dialog.NumberPickerDialog;
import ich.andre.partialscreeo.view.fragment.preference.dialog.OverlayLimitDialog;
import ich.andre.partialscreeo.view.fragment.preference.dialog.SeekBarDialog;

public class SettingsFragment extends PreferenceFragmentCompat implements SceneHost<OverlayController> {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Set by setNavigator and cleared by destroy; onBackPressed relies on it.
     */
    private FragmentNavigator navigator;

    /**
     * Package-private so ResetClickListener can configure and show it; a new instance is made on
     * each onCreatePreferences.
     */
    AlertDialogFragment resetDialog;

    private Preference layoutPref;
    private CheckBoxPreference fullOverlaysPref;
    private CheckBoxPreference runOnBootPref;
    private CheckBoxPreference doubleTapPref;
    private CheckBoxPreference englishPref;
    private Preference resetPref;
    private Preference subscribePref;
    private CheckBoxPreference cornerFeaturePref;
    /**
     * Package-private because CornerServiceChangeListener and CornerParamChangeListener act on it
     * directly.
     */
    ScreenCornersParamPreference cornerParamPref;

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    /**
     * Uses the navigator from AppComponents rather than the field, which may not be set yet during
     * recreation.
     */
    private void restoreState() {
        Log.d(TAG, "restoreInstanceState");
        FragmentNavigator navigator = AppComponents.getInstance().getNavigator();
        if (navigator != null) {
            navigator.restoreFragmentState(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only a fragment recreated from saved state asks the navigator to restore it.
        if (savedInstanceState != null) {
            restoreState();
        }
        return view;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        // isFlag() is read once. The enable calls, summaries and SubscribeClickListener all use
        // this snapshot, so a change shows only after the preferences are rebuilt.
        boolean isSubscribed = AppComponents.getInstance().getBilling().isFlag();
        // Read before the listener exists and passed as wasEnabled, so the hint logic compares
        // against the state at screen creation, not the previous toggle.
        boolean fullOverlaysEnabled = Prefs.getBoolean(getActivity(), getString(R.string.pref_use_full_overlays));
        layoutPref = findPreference(getString(R.string.pref_screen_corners_layout));
        // setVisible() gets true only up to SDK 30.
        layoutPref.setVisible(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R);

        cornerFeaturePref = findPreference(getString(R.string.pref_screen_corners_feature));
        cornerParamPref = findPreference(getString(R.string.pref_screen_corners_param_and_color));
        cornerFeaturePref.setOnPreferenceChangeListener(new CornerServiceChangeListener(this));
        // The parameters row starts in the switch's current state, and CornerServiceChangeListener
        // keeps it in step afterwards.
        cornerParamPref.setEnabled(cornerFeaturePref.isChecked());
        cornerParamPref.setOnPreferenceChangeListener(new CornerParamChangeListener(this));

        fullOverlaysPref = findPreference(getString(R.string.pref_use_full_overlays));
        // Shown only below API 26; resetToDefaults still unchecks it when it is hidden.
        fullOverlaysPref.setVisible(Build.VERSION.SDK_INT < Build.VERSION_CODES.O);
        fullOverlaysPref.setOnPreferenceChangeListener(new FullOverlayChangeListener(this, fullOverlaysEnabled));
        // For subscribers, setEnabled(true) is called on the full-overlay option and its summary is
        // switched to the off description.
        if (isSubscribed) {
            fullOverlaysPref.setEnabled(isSubscribed);
            fullOverlaysPref.setSummaryOff(R.string.settings_use_full_overlay_description_off);
        }

        runOnBootPref = findPreference(getString(R.string.pref_use_run_on_boot));
        if (isSubscribed) {
            runOnBootPref.setEnabled(isSubscribed);
            runOnBootPref.setSummaryOff(R.string.settings_run_on_boot_description_off);
        }

        doubleTapPref = findPreference(getString(R.string.pref_double_tap_apply_feature));
        englishPref = findPreference(getString(R.string.pref_use_default_english_language));
        englishPref.setOnPreferenceChangeListener(new EnglishLanguageChangeListener(this));
        resetDialog = new AlertDialogFragment();
        resetPref = findPreference(getString(R.string.pref_reset_to_default));
        resetPref.setOnPreferenceClickListener(new ResetClickListener(this));
        subscribePref = findPreference(getString(R.string.pref_billing_subscribe));
        String value = getString(isSubscribed ? R.string.billing_sku_subscribe : R.string.billing_sku_none_subscribe);
        int color = isSubscribed ? getResources().getColor(R.color.style_dark_cyan) : getResources().getColor(R.color.style_dark_red);
        // The chosen status string is inserted into the description and colored cyan when
        // subscribed or red otherwise; see formatColoredText for the span range.
        subscribePref.setSummary(formatColoredText(getString(R.string.settings_billing_subscribe_description), value, color));
        // The listener keeps the isSubscribed snapshot, so it buys or opens the store page
        // according to the state at creation.
        subscribePref.setOnPreferenceClickListener(new SubscribeClickListener(this, isSubscribed));
    }

    /**
     * Resets stored integer values directly, then unchecks the switches through setChecked(false) and
     * resets the corner row. Null checks cover a destroyed view.
     */
    final void resetToDefaults() {
        Resources resources = getResources();

        // These numeric settings are written straight to storage from resource defaults. The final
        // notifyDataSetChanged rebinds the rows, so summaries that read the persisted value show
        // the new numbers.
        Prefs.putInt(getActivity(), resources.getString(R.string.pref_overlay_analyzer_duration), resources.getInteger(R.integer.settings_duration_piker_default));
        Prefs.putInt(getActivity(), resources.getString(R.string.pref_overlay_compose_distance), resources.getInteger(R.integer.settings_compose_distance_default));
        Prefs.putInt(getActivity(), resources.getString(R.string.pref_overlay_blocker_rect_size), resources.getInteger(R.integer.settings_blocked_rect_default));
        Prefs.putInt(getActivity(), resources.getString(R.string.pref_overlay_max_count_new), resources.getInteger(R.integer.settings_maximum_overlays_count));

        if (cornerFeaturePref != null) {
            // setChecked alone does not invoke change listeners. Calling the listener first
            // disables the parameters row and sends the Add action with status false.
            cornerFeaturePref.callChangeListener(false);
            cornerFeaturePref.setChecked(false);
        }
        if (cornerParamPref != null) {
            // Runs after the feature switch is off, so the row ends up disabled with default size,
            // color and sides.
            cornerParamPref.restoreDefaults();
        }
        if (fullOverlaysPref != null) {
            // Only setChecked is used here, so FullOverlayChangeListener is not called and no hint
            // toast appears.
            fullOverlaysPref.setChecked(false);
        }
        if (runOnBootPref != null) {
            runOnBootPref.setChecked(false);
        }
        if (doubleTapPref != null) {
            doubleTapPref.setChecked(false);
        }
        if (englishPref != null) {
            // Running the listener switches back to the system locale before the box is unchecked.
            englishPref.callChangeListener(false);
            englishPref.setChecked(false);
        }

        // The list view can be null once the view is gone, in which case no refresh happens.
        RecyclerView view = getListView();
        RecyclerView.Adapter adapter = view != null ? view.getAdapter() : null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // colors the text from two characters before the end of the template onwards
    private Spannable formatColoredText(String template, String value, int color) {
        Spannable str = new SpannableString(String.format(template, value));
        // With a template ending in "%s" such as "Status: %s" (10 characters), the span starts at
        // index 8, exactly where the value was inserted, so only the value is colored.
        str.setSpan(new ForegroundColorSpan(color), template.length() - 2, str.length(), 0);
        return str;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // The four checked classes each extend BasePreference directly and none extends another,
        // so at most one branch assigns the dialog.
        BasePickerDialog dialog = null;
        if (preference instanceof FormattedTextDialogPreference) {
            dialog = OverlayLimitDialog.newInstance(preference.getKey());
        }
        if (preference instanceof SeekBarDialogPreference) {
            dialog = SeekBarDialog.newInstance(preference.getKey());
        }
        if (preference instanceof NumberPickerDialogPreference) {
            dialog = NumberPickerDialog.newInstance(preference.getKey());
        }
        if (preference instanceof ScreenCornersParamPreference) {
            dialog = ColorPickerDialog.newInstance(preference.getKey());
        }
        if (dialog != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // The tag is the dialog's simple class name, so a second request while the same kind
            // of dialog is attached shows nothing; a null manager also skips showing.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(dialog.getClass().getSimpleName()) == null) {
                dialog.setTargetFragment(this, 0);
                dialog.show(fragmentManager, dialog.getClass().getSimpleName());
            }
        } else {
            // Any other preference type gets the library's own dialog handling.
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void setViewModel(OverlayController viewModel) {
    }

    @Override
    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setExtra(Object extra) {
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Scene getScene() {
        return Scene.Settings;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed for the host to handle.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the Main scene, and getNavigator() must not be null at that point.
        getNavigator().openSceneWithBack(Scene.Main, true);
        return true;
    }

    @Override
    public void destroy() {
        this.navigator = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cornerFeaturePref != null) {
            cornerFeaturePref.setOnPreferenceChangeListener(null);
        }
        if (fullOverlaysPref != null) {
            fullOverlaysPref.setOnPreferenceChangeListener(null);
        }
        if (englishPref != null) {
            englishPref.setOnPreferenceClickListener(null);
        }
        if (resetPref != null) {
            resetPref.setOnPreferenceClickListener(null);
        }
        if (subscribePref != null) {
            subscribePref.setOnPreferenceClickListener(null);
        }
        if (cornerParamPref != null) {
            cornerParamPref.setOnPreferenceChangeListener(null);
        }
        cornerFeaturePref = null;
        cornerParamPref = null;
        fullOverlaysPref = null;
        runOnBootPref = null;
        doubleTapPref = null;
        englishPref = null;
        resetPref = null;
        subscribePref = null;
        resetDialog = null;
    }

}
