/*
 * Handles clicks on the reset entry. It fills the fragment's shared reset dialog with title and
 * message and shows it in the child fragment manager. It passes a ResetConfirmListener wrapping
 * this listener so the positive button can reach the fragment.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import androidx.preference.Preference;

import ich.andre.partialscreeo.R;

class ResetClickListener implements Preference.OnPreferenceClickListener{

    final SettingsFragment fragment;

    ResetClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.resetDialog.setTitle(fragment.getString(R.string.settings_reset_dialog_header));
        fragment.resetDialog.setMessage(fragment.getString(R.string.settings_reset_dialog_message));
        fragment.resetDialog.showOnce(fragment.getChildFragmentManager(), new ResetConfirmListener(this));
        return true;
    }

}
