/*
 * Listens for changes on the corner size-and-color preference. It ignores the new value, calls the
 * fragment's cornerParamPref.sendUpdateAction(), and returns true so the change is always
 * accepted.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import androidx.preference.Preference;

class CornerParamChangeListener implements Preference.OnPreferenceChangeListener{

    final SettingsFragment fragment;

    CornerParamChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.cornerParamPref.sendUpdateAction();
        return true;
    }
}
