package ich.andre.partialscreeo.view.fragment.preference;

import android.content.Context;
import android.util.AttributeSet;

import ich.andre.partialscreeo.R;

/**
 * Integer preference with the pref_seekbar_dialog layout; SettingsFragment opens it with
 * SeekBarDialog.
 */
public class SeekBarDialogPreference extends BasePreference {

    public SeekBarDialogPreference(Context context) {
        super(context);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_seekbar_dialog;
    }
}
