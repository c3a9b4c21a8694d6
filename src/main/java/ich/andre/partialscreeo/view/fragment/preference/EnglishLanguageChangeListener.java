package ich.andre.partialscreeo.view.fragment.preference;

import androidx.preference.Preference;

import app.util.Lists;

/**
 * Calls Lists.setEnglishLocale or Lists.setSystemLocale on the application context to match the new value, always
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
            Lists.setEnglishLocale(fragment.getContext().getApplicationContext());
        } else {
            Lists.setSystemLocale(fragment.getContext().getApplicationContext());
        }
        return true;
    }

}
