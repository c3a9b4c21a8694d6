/*
 * Listens to the full-overlay switch; it may show a hint but never blocks the change. wasEnabled
 * is the stored state from when the fragment built its preferences. The hint therefore appears
 * only when the new value differs from that state and the shared overlay data has an Analyze or
 * Dragged area enabled.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.widget.Toast;

import androidx.preference.Preference;

import app.model.OverlayData;
import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.database.ScreenValues;

class FullOverlayChangeListener implements Preference.OnPreferenceChangeListener{

    final SettingsFragment fragment;
    final boolean wasEnabled;

    FullOverlayChangeListener(SettingsFragment fragment, boolean wasEnabled) {
        this.fragment = fragment;
        this.wasEnabled = wasEnabled;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enable = (boolean) newValue;
        OverlayData areas = AppComponents.getInstance().getAreas();
        // Because wasEnabled is fixed, toggling back to the original state shows no hint: stored
        // false, checking shows it, unchecking again does not. Null areas skip the check.
        if (areas != null && enable != wasEnabled) {
            boolean analyzeEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Analyze);
            boolean draggedEnabled = areas.isAreaEnabled(ScreenValues.AreaType.Dragged);
            if (analyzeEnabled || draggedEnabled) {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.settings_use_full_overlay_hint), Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

}
