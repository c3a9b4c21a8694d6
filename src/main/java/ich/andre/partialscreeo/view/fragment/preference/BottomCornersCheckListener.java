/*
 * Listens to the bottom-corners checkbox. Each toggle writes the checked state under the
 * bottom-corners key through Prefs, then calls sendUpdateAction on the owning preference to send
 * an Update action with status true.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.widget.CompoundButton;

import app.util.Prefs;
import ich.andre.partialscreeo.R;

class BottomCornersCheckListener implements CompoundButton.OnCheckedChangeListener{

    final ScreenCornersParamPreference preference;

    BottomCornersCheckListener(ScreenCornersParamPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean(preference.getContext(), preference.getContext().getString(R.string.pref_screen_corners_param_bottom), isChecked);
        preference.sendUpdateAction();
    }
}
