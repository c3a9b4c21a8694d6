/*
 * Listens to the corner size seek bar, whose progress is stored offset by 5, so progress 0 means
 * size 5. While dragging it only updates the value label. Storing the size and sending the update
 * action happen once, on release.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.widget.SeekBar;

import app.util.Prefs;
import ich.andre.partialscreeo.R;

class CornersSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ScreenCornersParamPreference preference;

    CornersSeekBarListener(ScreenCornersParamPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 7 snaps to 5 and the label shows 10; progress 8 snaps to 10 and shows 15.
        int value = preference.snapToStep(progress);
        preference.valueText.setText(value + 5 + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = preference.snapToStep(seekBar.getProgress());
        int resultValue = value + 5;
        Prefs.putInt(preference.getContext(), preference.getContext().getString(R.string.pref_screen_corners_param_size), resultValue);
        preference.sendUpdateAction();
    }

}
