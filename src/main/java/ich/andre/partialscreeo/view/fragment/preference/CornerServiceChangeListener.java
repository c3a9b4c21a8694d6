/*
 * Listens to the corner feature switch. It casts the new value to boolean and enables or disables
 * the corner parameters row to match. It then sends an Add action for the corner service with that
 * boolean as status, and returning true lets the switch keep it.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import androidx.preference.Preference;

import app.util.Lists;
import ich.andre.partialscreeo.service.OverlayActionType;

class CornerServiceChangeListener implements Preference.OnPreferenceChangeListener{

    final SettingsFragment fragment;

    CornerServiceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean value = (boolean) newValue;
        fragment.cornerParamPref.setEnabled(value);
        Lists.sendActionWithStatus(fragment.getContext(), "overlay_service_action_corner_service", OverlayActionType.Add, value);
        return true;
    }
}
