/*
 * Integer preference that declares the pref_number_picker_dialog layout. When its dialog is
 * requested, SettingsFragment opens a NumberPickerDialog keyed by this preference. Min, max and
 * value handling come from BasePreference.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.Context;
import android.util.AttributeSet;

import ich.andre.partialscreeo.R;

public class NumberPickerDialogPreference extends BasePreference {

    public NumberPickerDialogPreference(Context context) {
        super(context);
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_number_picker_dialog;
    }
}
