/*
 * Integer preference whose dialog layout is pref_text_dialog.
 * SettingsFragment.onDisplayPreferenceDialog matches this type and opens an OverlayLimitDialog for
 * its key instead of the library dialog.
 */
package ich.andre.partialscreeo.view.fragment.preference;

import android.content.Context;
import android.util.AttributeSet;

import ich.andre.partialscreeo.R;

public class FormattedTextDialogPreference extends BasePreference {

    public FormattedTextDialogPreference(Context context) {
        super(context);
    }

    public FormattedTextDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedTextDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.pref_text_dialog;
    }
}
