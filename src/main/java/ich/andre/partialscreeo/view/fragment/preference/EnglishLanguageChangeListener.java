package ich.andre.partialscreeo.view.fragment.preference;

import androidx.preference.Preference;

import app.common.core.util.Lists;

/**
 * Calls Lists.enable or Lists.disable on the application context to match the new value, always
 * accepting it.
 */
class EnglishLanguageChangeListener implements Preference.OnPreferenceChangeListener{

    final SettingsFragment fragment;

    EnglishLanguageChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enable = (boolean) newValue;
        if (enable) {
            Lists.enable(fragment.q().getApplicationContext());
        } else {
            Lists.disable(fragment.q().getApplicationContext());
        }
        return true;
    }

}
