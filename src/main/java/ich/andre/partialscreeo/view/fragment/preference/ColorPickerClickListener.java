package ich.andre.partialscreeo.view.fragment.preference;

import android.view.View;

/**
 * Clicks the corner preference, which opens its color picker, when the color area is tapped.
 */
class ColorPickerClickListener implements View.OnClickListener{

    final ScreenCornersParamPreference preference;

    ColorPickerClickListener(ScreenCornersParamPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        preference.performClick();
    }
}
